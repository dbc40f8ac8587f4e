/*
 * Shows a non-cancelable dialog that offers Facebook or Google sign-in during the redeem flow, and
 * handles the outcome through one shared AuthCallback. A button click stores the chosen source in
 * a static field and starts Auth.authenticate against the session activity. The callback reads
 * that field for analytics and, on success, to record the authenticated network, then clears it.
 * Each close path unlocks the ConfirmRedeemFragment found by tag, and a successful login clicks
 * that fragment's redeem button again so the redeem continues.
 */
package com.solberen.soda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solberen.soda.auth.Auth;
import com.solberen.soda.auth.AuthCallback;
import com.solberen.soda.auth.AuthException;
import com.solberen.soda.auth.AuthSource;

import java.util.concurrent.TimeUnit;

public class LoginFragment extends TrackedDialogFragment
{
	/**
	 * Timeout for loadLoyaltyInformation after a successful login; TimeUnit turns 5 seconds into
	 * 5000 ms.
	 */
	private static final long SECONDS_TO_GET_INFO = 5;
	/**
	 * Static, so it outlives this instance: set on each button click, read by the callback, and
	 * cleared only in onError and onComplete. onCancel reads it but leaves it set until the next
	 * click overwrites it.
	 */
	private static AuthSource current_auth_source;
	static final String TAG = LoginFragment.class.getSimpleName();
	/**
	 * Kept so the callback can dismiss the dialog directly instead of going through the fragment.
	 */
	private Dialog loginDialog = null; // auth selector dialog
	private View loginView = null;

	/**
	 * Result of a dialog confirmation
	 *
	 */
	public enum DialogConfirmationResult
	{
		SUCCESS, FAILURE,
	}

	//
	// Lifecycle methods
	//
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
		// Retaining the instance keeps authCallback and loginDialog alive across a rotation while
		// an auth flow is still pending.
		setRetainInstance(true);
	}

	@Override
	public void onResume()
	{
		Log.d(TAG, "onResume");
		super.onResume();
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		Log.d(TAG, "onDismiss");
		super.onDismiss(dialog);
		// Unlocking here covers every route to dismissal, not only the Close button and the
		// callback paths.
		unlockConfirmDialog();
	}

	@Override
	public void show(FragmentManager manager, String tag)
	{
		// A fragment already registered under the tag blocks a second show, so repeated calls
		// never stack two login dialogs.
		if (manager.findFragmentByTag(tag) == null) { super.show(manager, tag); }
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreateDialog");
		super.onCreateDialog(savedInstanceState);
		final Activity activity = getActivity();

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Inflate the popup dialog from a layout xml file
		LayoutInflater inflater = getActivity().getLayoutInflater();

		// Kept in a field. Inflated with a null root because the AlertDialog supplies the parent
		// when the view is set.
		loginView = inflater.inflate(KR.get("layout/solberen_soda_redeem_auth"), null);
		Analytics.setViewOnClickTracker(loginView, getClass().getSimpleName(), getActivity());
		builder.setView(loginView); // create view for dialog

		setupAuthButtons(loginView);

		Xlate.setTextAndContentDescription((TextView) loginView.findViewById(KR.get("id/solberen_soda_redeem_authtitle")), "solberen.soda.redeem.authtitle", activity);
		Xlate.setTextAndContentDescription((TextView) loginView.findViewById(KR.get("id/solberen_soda_redeem_authinstructions")), "solberen.soda.redeem.authinstructions", activity);
		TextView authTerms = (TextView) loginView.findViewById(KR.get("id/solberen_soda_redeem_authterms"));
		Xlate.setTextAndContentDescription(authTerms, "solberen.soda.redeem.authterms", activity);
		authTerms.setMovementMethod(LinkMovementMethod.getInstance()); // need this for links to be clickable
		authTerms.setLinksClickable(true);

		// close login dialog with no changes
		builder.setNegativeButton(Xlate.getTranslation("solberen.soda.redeem.authclose", activity), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				Analytics.sendEvent("LogIn", "Close", "RedeemFlow", LoginFragment.this.getActivity());
				dialog.dismiss();
				unlockConfirmDialog();
				// Looked up by tag directly rather than through findConfirmRedeemFragment, so
				// nothing is logged when it is absent. Closing also resets the confirm fragment's
				// redeem retry count.
				ConfirmRedeemFragment confirmRedeemFragment = (ConfirmRedeemFragment) LoginFragment.this.getActivity().getSupportFragmentManager()
						.findFragmentByTag(ConfirmRedeemFragment.TAG);
				if (confirmRedeemFragment != null)
				{
					confirmRedeemFragment.resetRedeemRetryCount();
				}
			}
		});
		// Create the AlertDialog object
		loginDialog = builder.create();
		// Back presses then do not close the dialog, leaving the Close button and the auth
		// callback as the ways out.
		loginDialog.setCancelable(false);

		return loginDialog;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		Log.d(TAG, "onSaveInstanceState");
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroyView()
	{
		// keep a retained dialog from being dismissed when its view is destroyed
		if (getDialog() != null && getRetainInstance())
		{
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	/**
	 * hook up event listeners for login UI controls
	 */
	private void setupAuthButtons(View v)
	{

		// Both buttons follow the same pattern: log the analytics event, store the source, then
		// start authentication with the shared callback.
		Button btnFacebook = (Button) v.findViewById(KR.get("id/solberen_soda_redeem_authbutton_facebook"));
		Xlate.setTextAndContentDescription(btnFacebook, "solberen.soda.settings.buttonfacebook", getActivity());
		btnFacebook.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					Analytics.sendEvent("LogIn", "Facebook", "RedeemFlow", getActivity());
					// Stored before authenticate so that the callback, which can fire later, knows
					// which network to report and record.
					current_auth_source = AuthSource.FACEBOOK;
					// Auth runs against the session activity rather than this fragment's activity.
					// A SolberenException here is only logged, and the dialog stays open.
					Auth.authenticate(SolberenSession.getSodaActivity(), AuthSource.FACEBOOK, authCallback);
				}
				catch (SolberenException e)
				{
					Log.e(TAG, e.getMessage());
				}
			}
		});

		Button btnGoogle = (Button) v.findViewById(KR.get("id/solberen_soda_redeem_authbutton_google"));
		Xlate.setTextAndContentDescription(btnGoogle, "solberen.soda.settings.buttongoogle", getActivity());
		btnGoogle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					Analytics.sendEvent("LogIn", "Google", "RedeemFlow", getActivity());
					current_auth_source = AuthSource.GOOGLEPLUS;
					// A SolberenException is handled the same way as for Facebook: it is only
					// logged, and the dialog stays open.
					Auth.authenticate(SolberenSession.getSodaActivity(), AuthSource.GOOGLEPLUS, authCallback);
				}
				catch (SolberenException e)
				{
					Log.e(TAG, e.getMessage());
				}
			}
		});

	}

	/**
	 * callback for auth flow
	 */
	private AuthCallback authCallback = new AuthCallback()
	{
		/**
		 * attempt dismiss of auth dialog
		 */
		private void closeLoginDialog()
		{
			// Unlocks first, then dismisses. Dismissal also runs the fragment's onDismiss, so
			// unlockConfirmDialog can run twice for one close.
			Log.d(TAG, "AuthCallback.closeLoginDialog");
			unlockConfirmDialog();
			if (loginDialog != null)
			{
				try
				{
					Log.d(TAG, "loginDialog.dismiss()");
					loginDialog.dismiss();
				}
				catch (Exception e)
				{
					// Any exception from dismiss is logged and swallowed, so the callback goes on
					// to its next steps.
					Log.d(TAG, "Rare edge case where Login Dialog has been closed already yet isShowing returns true. ");
				}
			}
			else
			{
				Log.d(TAG, "AuthCallback.closeLoginDialog - authDialog is null");
			}
		}

		/**
		 * closes the login dialog and shows the error on the UI thread
		 */
		@Override
		public void onError(AuthException e)
		{
			// The event name is built from the source before the field is cleared; a null source
			// yields whatever Analytics.nameOf gives for null.
			Analytics.sendEvent(Analytics.nameOf(current_auth_source) + "LogIn", "Fail", "RedeemFlow", getActivity());
			current_auth_source = null;

			Log.d(TAG, "AuthCallback.onError(): " + e);
			closeLoginDialog();
			// With a null exception only the login dialog closes, and no error dialog appears.
			if (e != null)
			{
				final String message = e.getLocalizedMessage();
				try
				{
					// Posted with runOnUiThread so the error dialog is built on the UI thread
					// whichever thread delivers onError.
					SolberenSession.getSodaActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							setUpAuthErrorDialog(message);
						}
					});
				}
				catch (SolberenException e1)
				{
					Log.e(TAG, "onError() for " + e.getMessage() + ": " + e1.getMessage());
				}
			}
		}

		private void setUpAuthErrorDialog(String message)
		{
			Activity activity = getActivity();
			// getActivity() is null while the fragment is detached, for example mid-rotation; the
			// error is then only logged and no dialog is shown.
			if (activity == null)
			{
				Log.e(TAG, "setUpAuthErrorDialog(): activity is null; did screen rotate?");
			}
			else
			{
				View v = DialogBuilder.getDialog(Xlate.getTranslation("solberen.soda.redeem.failuretitle", activity), message, "solberen.soda.login.errormessage", DialogBuilder.DialogType.ERROR, activity);
				AlertDialog.Builder redeemErrorDialogBuilder = DialogBuilder.getDialogBuilder(v, activity);
				redeemErrorDialogBuilder.setView(v);
				redeemErrorDialogBuilder.setNegativeButton(Xlate.getTranslation("solberen.soda.redeem.failurecancel", activity), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Cancel dismisses the confirm fragment and abandons the redeem. Retry
						// dismisses only this error dialog, leaving the confirm dialog that
						// closeLoginDialog already unlocked.
						ConfirmRedeemFragment confirmRedeemFragment = findConfirmRedeemFragment("AuthErrorDialog:NegativeButton:onClick()", LoginFragment.this.getActivity());
						if (confirmRedeemFragment != null)
						{
							confirmRedeemFragment.dismiss();
						}
					}
				});
				redeemErrorDialogBuilder.setPositiveButton(Xlate.getTranslation("solberen.soda.redeem.failureretry", activity), new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.dismiss();
					}
				});

				redeemErrorDialogBuilder.show();
			}

		}


		@Override
		public void onComplete()
		{
			// The network is recorded before the source field is cleared a few lines below.
			SolberenSession.setAuthenticatedNetworks(current_auth_source);
			Analytics.sendEvent(Analytics.nameOf(current_auth_source) + "LogIn", "Success", "RedeemFlow", getActivity());
			current_auth_source = null;
			Log.d(TAG, "AuthCallback.onComplete");
			// A failed loyalty load is only logged; the dialog still closes and the redeem is
			// still retried.
			try
			{
				// get user's info now that they are authenticated
				RewardsFragment.loadLoyaltyInformation(LoginFragment.this.getActivity(), TimeUnit.SECONDS.toMillis(SECONDS_TO_GET_INFO));
			}
			catch (SolberenException e)
			{
				Log.e(TAG, "loadLoyaltyInformation(): " + e.getMessage());
			}

			closeLoginDialog();

			ConfirmRedeemFragment confirmRedeemFragment = findConfirmRedeemFragment("AuthErrorDialog:onComplete()", LoginFragment.this.getActivity());
			if (confirmRedeemFragment != null)
			{
				// Clicking redeem again resumes the redeem now that the user is signed in.
				confirmRedeemFragment.clickRedeemButton();
			}
		}

		@Override
		public void onCancel()
		{
			Log.d(TAG, "AuthCallback.onCancel");
			// Sends the cancel event but leaves current_auth_source set.
			Analytics.sendEvent(Analytics.nameOf(current_auth_source) + "LogIn", "Cancel", "RedeemFlow", getActivity());
			closeLoginDialog();
		}

		@Override
		public void onBack()
		{
			Log.d(TAG, "AuthCallback.onBack");
			// Back only closes the dialog; no analytics event is sent.
			closeLoginDialog();
		}

	};

	/**
	 * ME labels the warning logs. The method returns null when the activity, the FragmentManager
	 * or the tagged fragment is missing, and logs which of the three it was.
	 */
	private ConfirmRedeemFragment findConfirmRedeemFragment(final String ME, FragmentActivity activity)
	{
		ConfirmRedeemFragment confirmRedeemFragment = null;

		if (activity == null)
		{
			Log.w(TAG, ME + ": activity == null)");
		}
		else
		{
			FragmentManager fragmentMgr = activity.getSupportFragmentManager();
			if (fragmentMgr == null)
			{
				Log.w(TAG, ME + ": fragmentMgr == null)");
			}
			else
			{
				confirmRedeemFragment = (ConfirmRedeemFragment) fragmentMgr.findFragmentByTag(ConfirmRedeemFragment.TAG);
				if (confirmRedeemFragment == null)
				{
					Log.w(TAG, ME + ": ConfirmRedeemFragment not found)");
				}
			}
		}

		return confirmRedeemFragment;
	}

	private void unlockConfirmDialog()
	{
		// Uses getActivity(), so while the fragment is detached it only logs and unlocks nothing.
		ConfirmRedeemFragment confirmRedeemFragment = findConfirmRedeemFragment("AuthErrorDialog:unlockConfirmDialog()", getActivity());

		if (confirmRedeemFragment != null)
		{
			confirmRedeemFragment.unlockConfirmDialog();
		}
	}

}
