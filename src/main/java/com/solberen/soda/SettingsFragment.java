package com.solberen.soda;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen with buttons for linking Soda to existing Facebook or Google Plus accounts.
 * 
 * @see {@link SettingsConnectFragment}
 *
 */
public class SettingsFragment extends TrackedFragment {

	static final String TAG = "SettingsFragment";
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Log.d(TAG, TAG + ".onCreateView");
		
        View v = inflater.inflate(KR.get("layout/solberen_soda_settings"), null);

        // Java cannot create a generic array directly, so a wildcard array is cast; it holds only
        // Integer/String pairs.
        @SuppressWarnings("unchecked")
		Pair<Integer,String>[] textviewsKeys = (Pair<Integer,String>[])new Pair<?,?>[] {
        		new Pair<Integer,String>(KR.get("id/solberen_soda_settings_text"),     "solberen.soda.settings.text")
        };
    
        // Swaps in translations
        Xlate.setTextAndContentDescription(v, textviewsKeys, getActivity());

    	return v;
	}
	
    public void onResume() {
    	Log.d(TAG, TAG + ".onResume");

		// super.onResume() is called first so the fragment has finished resuming before it changes
		// the activity's views.
		super.onResume();

		// Refresh the network connection fragments
		
    	((SodaActivity)getActivity()).replaceConnectionFragments();
    }
}
