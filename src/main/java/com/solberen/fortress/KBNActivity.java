/*
 * Unity player activity that hands its lifecycle to a template object reached through
 * Provider.Instance().ProvideTemplate(), which is looked up again on every call. The constructors
 * register this activity with the template and then run its constructor hook. The lifecycle
 * callbacks and activity results are forwarded after the superclass handles them, except
 * onDestroy. The back key goes to the template instead of the default handling. Window focus is
 * passed to Unity only when the lock screen is not restricting input.
 */
package com.solberen.fortress;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.solberen.utility.Provider;
import com.unity3d.player.UnityPlayerActivity;

public class KBNActivity extends UnityPlayerActivity{
	
	/**
	 * SetActivity runs before onConstructor so that the template already holds this activity when
	 * its constructor hook runs.
	 */
	public KBNActivity(){
		Provider.Instance().ProvideTemplate().SetActivity(this);
		Provider.Instance().ProvideTemplate().onConstructor();
	}
	
	/**
	 * Same order as the default constructor; continueFrameCount is passed through unchanged.
	 */
	public KBNActivity(int continueFrameCount){
		Provider.Instance().ProvideTemplate().SetActivity(this);
		Provider.Instance().ProvideTemplate().onConstructor(continueFrameCount);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		Provider.Instance().ProvideTemplate().onCreate(savedInstanceState);
	}

	@Override
	  public void onResume() {
		super.onResume();
		Provider.Instance().ProvideTemplate().onResume();	
	  }

	@Override
	public void onDestroy() {
		// Unlike the other callbacks, the template's hook runs before super, while the superclass
		// has not yet torn down its own state.
		Provider.Instance().ProvideTemplate().onDestroy();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Provider.Instance().ProvideTemplate().onPause();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Provider.Instance().ProvideTemplate().onStart();
	}
	
	@Override
	public void onStop() {		
		super.onStop();
		Provider.Instance().ProvideTemplate().onStop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Provider.Instance().ProvideTemplate().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed () {
	    // super is not called, so the platform default of finishing the activity is skipped and
	    // the press is only logged.
	    Provider.Instance().ProvideLog("pressed", "back button pressed.");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {       	
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result;

		// The back key is routed to the template's onBackButton and reported as unhandled by
		// returning false, without reaching the superclass; all other keys go to
		// UnityPlayerActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Provider.Instance().ProvideTemplate().onBackButton();
			result = false;
		}
		else {
	    	result = super.onKeyDown(keyCode, event);
		}
        
        return result;
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);   
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only report focus to Unity while the screen is not locked
	        if (hasFocus) {
	                KeyguardManager keyguardManager=(KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
	                if (!keyguardManager.inKeyguardRestrictedInputMode()) {
	                        super.onWindowFocusChanged(true);
	                        Log.i("window-bug","super.onWindowFocusChanged(true);");
	                }
	                else {
	                        // For example, if the activity regains focus behind the lock screen,
	                        // hasFocus is true but the keyguard check is true, so the superclass
	                        // receives false.
	                        super.onWindowFocusChanged(false);
	                        Log.i("window-bug","super.onWindowFocusChanged(false);");
	                }
	        }
	        else
	        {
	                super.onWindowFocusChanged(false);
                        Log.i("window-bug","super.onWindowFocusChanged(false);");
	        }
	}
	
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {		
		return super.onKeyMultiple(keyCode, repeatCount, event); 
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event); 
	}
}
