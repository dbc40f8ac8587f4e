/*
 * Asks for a marketing email address with an opt-in checkbox whose visibility and default come
 * from FeatureConfig, and throttles re-prompting through a timestamp kept in shared preferences.
 * The positive button validates the input and, when it is valid, sends it through
 * WSKE.updateMarketingEmail, dismissing the dialog on either reply. The negative button schedules
 * the next prompt: the first skip sets it one delay ahead, and any later skip sets it one hundred
 * delays ahead and sends an opt-out with a null email. shouldShow reads the same preference key
 * that the skip handler writes.
 */
package com.solberen.soda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;

import java.util.Date;

public class MarketingEmailDialogFragment extends TrackedDialogFragment
{
	static final String TAG = MarketingEmailDialogFragment.class.getSimpleName();
	private boolean showSuccessMsg;
	/**
	 * Preference key holding the epoch millis of the next allowed prompt; 0 or absent means the
	 * user has never skipped.
	 */
	public static final String NEXT_EMAIL_COLLECTION_MILLIS = Utility.PREFS_NAME + "_" + "NEXT_EMAIL_COLLECTION";
	/**
	 * 7 days is 1000·60·60·24·7 = 604,800,000 ms, small enough to compute in int before widening
	 * to long.
	 */
	private static final long NEXT_EMAIL_COLLECTION_MILLIS_DELAY = 1000 * 60 * 60 * 24 * 7; // +7 Days
	/**
	 * 5 minutes is 300,000 ms, used instead of the 7-day delay when the app is debuggable.
	 */
	private static final long NEXT_EMAIL_COLLECTION_MILLIS_DELAY_TEST = 1000 * 60 * 5; // +5 minutes

	public MarketingEmailDialogFragment()
	{
		new MarketingEmailDialogFragment(false);
	}

	public MarketingEmailDialogFragment(boolean showSuccessMsg)
	{
		setShowSuccessMsg(showSuccessMsg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Inflate the popup dialog from a layout xml file
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View view = inflater.inflate(KR.get("layout/solberen_soda_marketingemail"), null);
		Analytics.setViewOnClickTracker(view, TAG, getActivity());

		TextView msgView = (TextView) view.findViewById(KR.get("id/solberen_soda_marketingemail_successmessage"));
		if (msgView != null)
		{
			// The flag comes from the boolean constructor; when it is false the message view is
			// hidden and emptied.
			if (showSuccessMsg())
			{
				msgView.setVisibility(View.VISIBLE);
				msgView.setText(Html.fromHtml(Xlate.getTranslation("solberen.soda.redeem.successmessage", getActivity())));
			}
			else
			{
				// set it to gone
				msgView.setVisibility(View.GONE);
				msgView.setText("");
			}
		}
		else
		{
			Log.d(TAG, "id_marketingemail_successmessage is null");
		}

		TextView titleTv = (TextView) view.findViewById(KR.get("id/solberen_soda_marketingemail_title"));
		Xlate.setTextAndContentDescription(titleTv, "solberen.soda.marketingemail.title", getActivity());
		TextView textTv = (TextView) view.findViewById(KR.get("id/solberen_soda_marketingemail_text"));
		Xlate.setTextAndContentDescription(textTv, "solberen.soda.marketingemail.text", getActivity());
		CheckBox cb = (CheckBox) view.findViewById(KR.get("id/solberen_soda_marketingemail_checkbox"));
		Xlate.setTextAndContentDescription(cb, "solberen.soda.marketingemail.checkbox", getActivity());
		// NEEDNOTASK hides the box but checks it, so validation passes and the address is sent as
		// opt-in. CHECKED shows it pre-checked. Any other rule shows it unchecked, and the user
		// must check it before submitting.
		switch (FeatureConfig.getEmailOptInRule())
		{
			case NEEDNOTASK:
				cb.setVisibility(View.GONE);
				cb.setChecked(true);
				break;

			case CHECKED:
				cb.setVisibility(View.VISIBLE);
				cb.setChecked(true);
				break;
			default:
				cb.setVisibility(View.VISIBLE);
				cb.setChecked(false);
				break;
		}
		EditText etEmail = (EditText) view.findViewById(KR.get("id/solberen_soda_marketingemail_email"));
		etEmail.setHint(Xlate.getTranslation("solberen.soda.marketingemail.hint", getActivity()));
		builder.setView(view);
		// The button listeners are null here and attached in onShow. Replacing each button's own
		// OnClickListener stops the default auto-dismiss, so the dialog stays open on validation
		// errors.
		builder.setCancelable(false)
				.setPositiveButton(Xlate.getTranslation("solberen.soda.marketingemail.buttonok", getActivity()), null) // set
																													// later
				.setNegativeButton(Xlate.getTranslation("solberen.soda.marketingemail.buttonskip", getActivity()), null);
		final AlertDialog emailDialog = builder.create();
		// Together with setCancelable(false), this leaves the two buttons as the only ways to
		// close the dialog.
		emailDialog.setCanceledOnTouchOutside(false);
		emailDialog.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface iDialog)
			{
				Button btnPositive = emailDialog.getButton(AlertDialog.BUTTON_POSITIVE);
				btnPositive.setBackgroundColor(getActivity().getResources().getColor(KR.get("color/solberen_soda_orange")));
				
				btnPositive.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						try
						{
							Analytics.sendEvent("RedeemSuccess", "ThanksEmailCollection", null, getActivity());
							// validateSignup either shows an inline error or sends the email; a
							// SolberenException is only logged.
							validateSignup(emailDialog);
						}
						catch (SolberenException e)
						{
							Log.e(TAG, e.getMessage());
						}
					}
				});

				Button btnNegative = emailDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
				btnNegative.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						Analytics.sendEvent("RedeemSuccess", "NoThanks", null, getActivity()); 
						SharedPreferences generalSettings = MarketingEmailDialogFragment.this.getActivity().getSharedPreferences(Utility.PREFS_NAME, Context.MODE_PRIVATE);
						SharedPreferences.Editor generalEditor = generalSettings.edit();

						long respawnMillisDelay;
						// The debuggable flag of the running app selects the 5-minute test delay
						// over 7 days.
						if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
						{
							respawnMillisDelay = NEXT_EMAIL_COLLECTION_MILLIS_DELAY_TEST;
						}
						else
						{
							respawnMillisDelay = NEXT_EMAIL_COLLECTION_MILLIS_DELAY;
						}

						long now = System.currentTimeMillis();
						long futureMillis = generalSettings.getLong(NEXT_EMAIL_COLLECTION_MILLIS, 0);
						Log.d(TAG, "NEXT_EMAIL_COLLECTION was scheduled for " + futureMillis / DateUtils.SECOND_IN_MILLIS);
						// First skip: stored value 0, so the next prompt is now + 604,800,000 ms.
						// Later skip: now + 100 × 604,800,000 = 60,480,000,000 ms, about 700 days,
						// plus an opt-out request.
						if (futureMillis == 0)
						{
							futureMillis = now + respawnMillisDelay;
						}
						else
						{
							futureMillis = now + (100 * respawnMillisDelay); // effectively a permanent opt-out
							// A null email with false makes sendEmail report OptOut and pass "out"
							// to the server.
							try {sendEmail(emailDialog, null, false); } // Send null=Opt-out
							catch (SolberenException e) { Log.e(TAG, "sendEmail() to opt out: " + e.getMessage()); }
						}
						generalEditor.putLong(NEXT_EMAIL_COLLECTION_MILLIS, futureMillis);
						Log.d(TAG, "Scheduling email collection in " + (futureMillis - now) / DateUtils.SECOND_IN_MILLIS + " seconds.");
						// commit() writes synchronously, so the new time is stored before the
						// dialog is cancelled.
						generalEditor.commit();
						emailDialog.cancel();
					}
				});
			}
		});

		return emailDialog;
	}

	private void validateSignup(AlertDialog emailDialog) throws SolberenException
	{
		Log.d(TAG, "validateSignup");

		if (emailDialog != null)
		{
			EditText etEmail = (EditText) emailDialog.findViewById(KR.get("id/solberen_soda_marketingemail_email"));
			String email = etEmail.getText().toString();
			CheckBox cb = (CheckBox) emailDialog.findViewById(KR.get("id/solberen_soda_marketingemail_checkbox"));

			// Visibility is captured because NEEDNOTASK hides an already-checked box, which must
			// not count as missing consent.
			boolean isCbVisible = (cb.getVisibility() == View.VISIBLE) ? true : false;
			boolean isCbChecked = cb.isChecked();

			// validations
			if (TextUtils.isEmpty(email))
			{
				// Checks run in order (empty, malformed, unchecked visible box), and only the
				// first failure is shown; nothing is sent until all three pass.
				showValidationError(emailDialog, "solberen.soda.marketingemail.error.email1");
			}
			else if (!Utility.isValidEmail(email))
			{
				showValidationError(emailDialog, "solberen.soda.marketingemail.error.email3");
			}
			else if (isCbVisible && !isCbChecked) // We know the state of the checkbox but potentially hide it
			{
				showValidationError(emailDialog, "solberen.soda.marketingemail.error.checkbox2");
			}
			else
			{
				sendEmail(emailDialog, email, isCbChecked);
			}

		}
	}

	private void showValidationError(AlertDialog emailDialog, String xlateKey)
	{
		// The same error TextView is overwritten on each failure; nothing in this class hides it
		// again.
		TextView tvError = (TextView) emailDialog.findViewById(KR.get("id/solberen_soda_marketingemail_error"));
		tvError.setVisibility(View.VISIBLE);
		Xlate.setTextAndContentDescription(tvError, xlateKey, getActivity());
	}

	private void sendEmail(AlertDialog emailDialog, String email, Boolean isOptChecked) throws SolberenException
	{
		Log.d(TAG, "sendEmail email: " + email);

		// isOptChecked is a Boolean that is unboxed here; it picks the analytics label and,
		// through getOpt, the opt value sent.
		String choice = "OptOut";
		if (isOptChecked)
		{
			choice = "OptIn";
		}
		Analytics.sendEvent("RedeemSuccess", "ThanksEmailSent", choice, emailDialog.getContext());

		// Both callbacks dismiss the dialog, so a server error ends the prompt with only a log
		// entry and no user-facing message.
		WSKE.updateMarketingEmail(getActivity(), SolberenSession.getSettings(), new WSKECallback<Boolean>()
		{
			@Override
			public void onSuccess(Boolean r)
			{
				Log.d(TAG, "Feature Config reloading");
				try
				{
					FeatureConfig.get(); // Force Reload of Feature Config now that email has been added
					SolberenSession.maybeCheckForNewRewards(new Date(), false, false);
				}
				catch (SolberenException e)
				{
					Log.e(TAG, "Feature Config reload failed. Error: " + e.getMessage());
				}

				emailDialog.dismiss();
			}

			@Override
			public void onError(String clientFacingMessage, Throwable debugMessage, int code)
			{
				Log.e(TAG, "WSKE.updateMarketingEmail Callback error: " + clientFacingMessage);
				emailDialog.dismiss();
			}
		}, SolberenSession.getPlayerId(), email, getOpt(isOptChecked));
	}

	static boolean shouldShow(Activity activity, boolean isRedemption)
	{
		// The passed isRedemption is returned unchanged only when no timestamp is stored. The
		// result is true once now is past the stored time, and false when the feature is off, the
		// activity or preferences are missing, or the time has not yet come.
		if (!FeatureConfig.isEnabled(FeatureConfig.Feature.MARKETING_EMAIL_COLLECTION))
		{
			isRedemption = false;
		}
		else if (activity == null)
		{
			isRedemption = false;
		}
		else
		{
			SharedPreferences generalSettings = activity.getSharedPreferences(Utility.PREFS_NAME, Context.MODE_PRIVATE);
			if (generalSettings == null)
			{
				isRedemption = false;
			}
			else
			{
				long nextEmailCollectionMillis = generalSettings.getLong(NEXT_EMAIL_COLLECTION_MILLIS, 0);
				long currentMillis = System.currentTimeMillis();
				if (nextEmailCollectionMillis == 0)
				{
					Log.d(TAG, "Email collection never attempted");
				}
				else if (currentMillis > nextEmailCollectionMillis)
				{
					Log.d(TAG, "Time to re-attempt email collection");
					isRedemption = true;
				}
				else
				{
					Log.d(TAG, "Will re-attempt email collection in " + ((nextEmailCollectionMillis - currentMillis) / DateUtils.SECOND_IN_MILLIS) + " seconds");
					isRedemption = false;
				}
			}
		}

		return isRedemption;
	}

	void maybeShow(FragmentActivity activity)
	{
		// Show if we should
		if (shouldShow(activity, false))
		{
			Analytics.sendEvent("MarketingEmail", "Open", null, activity);
			show(activity.getSupportFragmentManager(), TAG);
		}
	}

	private static String getOpt(Boolean isOptChecked)
	{
		// Maps the checkbox state to the "in" or "out" value sent to WSKE.updateMarketingEmail.
		return isOptChecked ? "in" : "out";
	}

	public boolean showSuccessMsg()
	{
		return showSuccessMsg;
	}

	public void setShowSuccessMsg(boolean showSuccessMsg)
	{
		this.showSuccessMsg = showSuccessMsg;
	}
}
