package com.solberen.soda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.TextView;

import com.solberen.soda.auth.Auth;
import com.solberen.soda.auth.AuthCallback;
import com.solberen.soda.auth.AuthException;
import com.solberen.soda.auth.AuthSource;
import com.solberen.soda.auth.AuthTokenException;

import java.util.concurrent.TimeUnit;

/**
 * A screen for linking Soda to an existing Facebook or Google Plus account.
 * 
 * You should instantiate this fragment with two arguments:  the {@link com.solberen.soda.auth.AuthSource auth source} to use,
 * and a boolean indicating whether the account is associated with the current Soda account.
 * 
 * @see SettingsFragment
 */
public class SettingsConnectFragment extends TrackedFragment {

	private final static String TAG = "SettingsConnectFragment";

	// Maximum seconds to wait for loyalty info
	private static final long SECONDS_TO_GET_INFO = 5;
	
	// The source is set on the connection button or the disconnect link
	private AuthSource source = AuthSource.FACEBOOK;
	
	// Identifies the network that the authenticatedNetworks list of the current SolberenSession is modifying
	private static AuthSource currentAuthSource;
	
	// Identifies the action (Connect or Disconnect) that is being performed
	private static String currentAction = "";
	
	// Set when there is no auth token, so the user has to authenticate before disconnecting
	private boolean authenticatingToDisconnect = false;
	
	// Set while a disconnect is in progress
	private boolean disconnecting = false;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle arguments = getArguments();
    	String sourceName = arguments.getString("source");
    	// valueOf throws IllegalArgumentException if the "source" argument is missing or is not an
    	// AuthSource constant name, so both arguments must be set before the fragment is shown.
    	source = AuthSource.valueOf(sourceName);
		boolean isAuthenticated = arguments.getBoolean("isAuthenticated");

		// Build the visuals
        View v = inflater.inflate(KR.get("layout/solberen_soda_settings_connect"), null);

        Analytics.setViewOnClickTracker(v, "SettingsConnectFragment", getActivity());
        
        // An already linked network gets the disconnect link and loses the connect button; an
        // unlinked one keeps only the button.
        if (isAuthenticated) {
        	showDisconnectLink(v);
        } else {
        	showButton(v);
        }
        
		return v;
	}
	
	private void showButton(View v) {

        Button b = (Button)v.findViewById(KR.get("id/solberen_soda_settings_connect_button"));

        switch(source) {
	        case GOOGLEPLUS:
	        	Xlate.setTextAndContentDescription(b, "solberen.soda.settings.buttongoogle", getActivity());
		        b.setBackgroundColor(getResources().getColor(KR.get("color/solberen_soda_buttongoogle")));
	        	break;
	        // The default label sits on FACEBOOK, so any source other than GOOGLEPLUS gets
	        // Facebook text and colour.
	        default:
	        case FACEBOOK:
	        	Xlate.setTextAndContentDescription(b, "solberen.soda.settings.buttonfacebook", getActivity());
		        b.setBackgroundColor(getResources().getColor(KR.get("color/solberen_soda_buttonfacebook")));
	        	break;
        }

        b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// currentAuthSource and currentAction are static, so the last click on any
					// instance of this fragment decides what the shared callback reports and which
					// network it records.
					currentAuthSource = source;
					currentAction = "Connect";
					Analytics.sendEvent("Settings", currentAction + Analytics.nameOf(currentAuthSource), "Start", getActivity());
					Analytics.sendEvent("LogIn", Analytics.nameOf(currentAuthSource), "Settings", getActivity());
					connect();
				} catch (SolberenException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	private void showDisconnectLink(View v) {

        TextView tvLink = (TextView)v.findViewById(KR.get("id/solberen_soda_settings_disconnect_link"));
        
        TextView tvExplanation = (TextView)v.findViewById(KR.get("id/solberen_soda_settings_disconnect_explanation"));

        String explanationXlateKey;
        switch(source) {
	        case GOOGLEPLUS:
	        	Xlate.setTextAndContentDescription(tvLink, "solberen.soda.settings.linkgoogle", getActivity());
	        	explanationXlateKey = "solberen.soda.settings.explanationgoogle";
	        	break;
	        default:
	        case FACEBOOK:
	        	Xlate.setTextAndContentDescription(tvLink, "solberen.soda.settings.linkfacebook", getActivity());
	        	explanationXlateKey = "solberen.soda.settings.explanationfacebook";
	        	break;
        }
        
        String authToken = SolberenSession.getAuthToken();
        // The explanation text is set only when there is no auth token, because then disconnecting
        // first sends the user through a login.
        if (authToken == null || authToken.isEmpty()) {
        	Xlate.setTextAndContentDescription(tvExplanation, explanationXlateKey, getActivity());        	
        }
        
        tvLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					currentAuthSource = source;
					currentAction = "Disconnect";
					Analytics.sendEvent("LogOut", Analytics.nameOf(currentAuthSource) + "Start", null, getActivity());
					disconnect();
				} catch (SolberenException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
        
		// Remove the connect button
        Button b = (Button)v.findViewById(KR.get("id/solberen_soda_settings_connect_button"));
        // The connect button is removed from its parent rather than hidden, so it takes no space
        // in the layout of a linked network.
        ViewManager parent = (ViewManager)b.getParent();
        parent.removeView(b);
	}

	// Shared by connect() and disconnect()
	private AuthCallback authCallback = new AuthCallback() {

		private void replaceConnectionFragments() {
			try {
				SolberenSession.getSodaActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							SolberenSession.getSodaActivity().replaceConnectionFragments();
						} catch (SolberenException e) {
							Log.e(TAG, "replaceConnectionFragments(): cannot run(): " + e.getMessage(), e);
						}
					}
				});
			} catch (SolberenException e) {
				Log.e(TAG, "replaceConnectionFragments(): cannot runOnUiThread() " + e.getMessage(), e);
			}
		}
		
		@Override public void onComplete() {

			Log.d(TAG, "authCallback.onComplete authenticatingToDisconnect=" + authenticatingToDisconnect);
			
			// This completion belongs to the login started by disconnect() because there was no
			// token, so it goes on to the logout. disconnect() clears this flag first, so the next
			// completion takes the other branch.
			if (authenticatingToDisconnect) {
				
				try {
					disconnect();
				} catch (SolberenException e) {
					Log.e(TAG, "Auth.logout(): " + e.getMessage(), e);
				}
			}
			else {
				
				// disconnect() sets currentAuthSource to null, so after a logout the success event
				// is not sent and no network is recorded here.
				if(currentAuthSource != null) {
					SolberenSession.setAuthenticatedNetworks(currentAuthSource);
					String event = (currentAction.equals("Connect") ? "LogIn" : "LogOut");
					Analytics.sendEvent(Analytics.nameOf(currentAuthSource) + event, "Success", "Settings", getActivity());
				}
				
				replaceConnectionFragments();
				
				try {
					RewardsFragment.loadLoyaltyInformation(getActivity(), TimeUnit.SECONDS.toMillis(SECONDS_TO_GET_INFO));
				} catch (SolberenException e) {
					Log.e(TAG, "loadLoyaltyInformation(): " + e.getMessage());
				}
				
				// The flags are cleared only after the fragments and loyalty info are refreshed; a
				// completion that carries on into a disconnect keeps disconnecting set.
				clearState();
			}
		}
		
		@Override public void onCancel() {
			
			Log.d(TAG, "authCallback.onCancel");
			String event = (currentAction.equals("Connect") ? "LogIn" : "LogOut");
			// currentAuthSource can be null here after disconnect(), so nameOf receives null.
			Analytics.sendEvent(Analytics.nameOf(currentAuthSource) + event, "Cancel", "Settings", getActivity());
			
			clearState();
		}
		
		@Override public void onError(AuthException exception) {
			
			String event = (currentAction.equals("Connect") ? "LogIn" : "LogOut");
			Analytics.sendEvent(Analytics.nameOf(currentAuthSource) + event, "Fail", "Settings", getActivity());
			
			Log.d(TAG, "authCallback.onError");

			// A token error drops the stored token and repeats the same action. A retried
			// disconnect then has no token, so it logs in first. State is not cleared on this
			// path.
			if (exception instanceof AuthTokenException) {
				
				// The auth token is invalid: drop it and retry the pending action.
				
				SolberenSession.setAuthToken(null);
				
				try {
					if (disconnecting) {
						disconnect();
					} else {
						connect();
					}
				} catch (SolberenException e) {
					Log.e(TAG, "onError(): cannot call connect() or disconnect(): " + e.getMessage(), e);
				}
				
			} else {
				
				// Any other error is shown to the user and the state is reset. The source is kept
				// for a token retry, so a retried connect that succeeds records its network.
				currentAuthSource = null;
				
				final String message = exception.getLocalizedMessage();
				
				try {
					// The dialog is built on the UI thread because this callback may run on
					// another thread.
					SolberenSession.getSodaActivity().runOnUiThread(new Runnable() {
						public void run() {
							setUpAuthErrorDialog(message);
						}
					});
				} catch (SolberenException e) {
					Log.e(TAG, "onError(): cannot runOnUiThread() " + e.getMessage(), e);
				}

				// The fragments are replaced after any other error, so the screen shows the linked
				// state as it stands after the failure.
				replaceConnectionFragments();
				
				clearState();
			}
		}

		public void onBack() {
			Log.d(TAG, "authCallback.onBack");
			clearState();
		}

		private void setUpAuthErrorDialog(String message) {

			// getActivity() returns null once the fragment is detached, and then no dialog is
			// shown.
			Activity activity = getActivity();
			
			if (activity == null) {
				
				// The fragment may be detached, e.g. after a screen rotation.
				
		    	Log.e(TAG, "setUpAuthErrorDialog(): activity is null; did screen rotate?");

		    } else {
		    
				View dialog = DialogBuilder.getDialog(Xlate.getTranslation("solberen.soda.login.errortitle", activity), message, "solberen.soda.login.errormessage", DialogBuilder.DialogType.ERROR, activity);
				AlertDialog.Builder builder = DialogBuilder.getDialogBuilder(dialog, activity);		        
		        builder.setView(dialog);
		        
		        builder.setNeutralButton(Xlate.getTranslation("solberen.soda.login.errorclose", activity), new DialogInterface.OnClickListener() {
					
					@Override public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		        
		        builder.show();
		    }
		}
	};

	private void connect() throws SolberenException {
		Auth.authenticate(SolberenSession.getSodaActivity(), source, authCallback);
	}

	/**
	 * Disconnects the current account from the network.
	 * 
	 * If there is no auth token, the user is authenticated first and the disconnect
	 * continues once authentication completes.
	 * 
	 * @throws SolberenException
	 */
	private void disconnect() throws SolberenException {

    	authenticatingToDisconnect = false;
    	// disconnecting tells onError to retry a disconnect rather than a connect after a token
    	// error.
    	disconnecting = true;
    	currentAuthSource = null;

		String authToken = SolberenSession.getAuthToken();
				
		if (authToken == null || authToken.isEmpty()) {
			
			// We have no auth token. Log in, then disconnect with that token.
			
			authenticatingToDisconnect = true;
			// The extra true argument marks this login as the first step of a disconnect.
			Auth.authenticate(SolberenSession.getSodaActivity(), source, authCallback, true);
			
		} else {
			
			Auth.logout(SolberenSession.getSodaActivity(), source, authToken, authCallback);
		}
	}
	
	/**
	 * Only the instance flags are reset; the static source and action stay until the next click.
	 */
	private void clearState() {
		authenticatingToDisconnect = false;
		disconnecting = false;
	}
}
