/*
 * Shows a dialog asking the player to confirm spending loyalty points on one reward item, fills in
 * current points, cost and resulting balance from an asynchronous loyalty lookup, and on submit
 * sends a redemption request through WSKE. While that request runs the dialog is locked. A
 * non-empty receipt list hands its first receipt to SolberenSession.doOnReward and leads to a
 * success prompt or the marketing email dialog. An error either opens the login dialog (code 1006,
 * limited by a counter) or shows a failure prompt that unlocks the dialog again. The item must be
 * set through setItem or the "item" argument before onCreateDialog runs.
 */
package com.solberen.soda;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solberen.soda.models.RedeemItem;
import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;
import com.solberen.wske.model.LoyaltyInformationResource;
import com.solberen.wske.model.LoyaltyRedemptionInput;
import com.solberen.wske.model.LoyaltyRedemptionReceipt;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

public class ConfirmRedeemFragment extends TrackedDialogFragment {

    public static final String TAG = ConfirmRedeemFragment.class.getSimpleName();

    /**
     * Names sent to Analytics as the screen and view-tracker names of the success and failure
     * prompts.
     */
    private static final String REDEEM_SUCCESS = "RedeemSuccess";
    private static final String REDEEM_FAILURE = "RedeemFailure";

    /**
     * Limit on login prompts for error code 1006. The counter is raised before the check, so the
     * first and second such errors open login and the third shows the failure prompt.
     */
    private static final int REDEEM_RETRY_COUNT_MAX = 2;

    /**
     * Picks which prompt setupRedeemConfirmation builds; a null value falls through to a warning
     * log and shows nothing.
     */
    public enum DialogConfirmationResult {
        SUCCESS,
        FAILURE
    }

    /**
     * The reward being confirmed. Every click handler and callback reads it, so it must be
     * non-null once onCreateDialog starts.
     */
    private RedeemItem item;
    /**
     * Built once in onCreateDialog and returned by getDialog; locking, unlocking and every dismiss
     * act on this instance.
     */
    private Dialog confirmDialog = null;

    // Views
    private Button btnSubmit;
    private TextView tvNoThanks;
    private ProgressBar progress;
    private ImageButton btnClose;
    private LinearLayout containerNoThanks;

    /**
     * Counts failed redemption calls across all submits made by this fragment instance; only
     * resetRedeemRetryCount sets it back to zero.
     */
    private int redeemRetryCount = 0;

    /**
     * Kept so that clickRedeemButton can find the submit button again after the dialog has been
     * built.
     */
    private View confirmView = null;

    public RedeemItem getItem() {
        return item;
    }

    public void setItem(RedeemItem item) {
        this.item = item;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog");
        // The base class dialog is discarded; the AlertDialog built below is the one returned.
        super.onCreateDialog(savedInstanceState);

        Bundle bundle = getArguments();
        // The arguments are only a fallback, so an item already given through setItem takes
        // precedence over the "item" entry.
        if (item == null && bundle != null) {
            item = (RedeemItem) bundle.getSerializable("item");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        confirmView = inflater.inflate(KR.get("layout/solberen_soda_confirmredeem"), null);
        Analytics.setViewOnClickTracker(confirmView, this.getClass().getSimpleName(), getActivity());
        builder.setView(confirmView);

        confirmDialog = builder.create();
        // A tap outside never closes the dialog, so it closes only through its own controls, the
        // back key while cancelable, or code.
        confirmDialog.setCanceledOnTouchOutside(false);

        // XLATE
        TextView titleTv = (TextView)confirmView.findViewById(KR.get("id/solberen_soda_redeemTitle"));
        Xlate.setTextAndContentDescription(titleTv, "solberen.soda.confirmredeem.title", getActivity());

        TextView currentPointsDescTv = (TextView)confirmView.findViewById(KR.get("id/solberen_soda_tvCurrentPointsDesc"));
        Xlate.setTextAndContentDescription(currentPointsDescTv, "solberen.soda.confirmredeem.currentpoints", getActivity());

        TextView costDescTv = (TextView)confirmView.findViewById(KR.get("id/solberen_soda_tvCostDesc"));
        Xlate.setTextAndContentDescription(costDescTv, "solberen.soda.confirmredeem.cost", getActivity());

        TextView balanceDescTv = (TextView)confirmView.findViewById(KR.get("id/solberen_soda_tvBalanceDesc"));
        Xlate.setTextAndContentDescription(balanceDescTv, "solberen.soda.confirmredeem.balance", getActivity());

        final TextView tvCost = (TextView) confirmView.findViewById(KR.get("id/solberen_soda_tvCost"));
        final TextView tvBalance = (TextView) confirmView.findViewById(KR.get("id/solberen_soda_tvBalance"));
        final TextView tvCurrentPoints = (TextView) confirmView.findViewById(KR.get("id/solberen_soda_tvCurrentPoints"));
        TextView tvItemTitle = (TextView) confirmView.findViewById(KR.get("id/solberen_soda_tvItemTitle"));
        ImageView icon = (ImageView) confirmView.findViewById(KR.get("id/solberen_soda_imageView1"));
        // Picasso loads the icon asynchronously, showing the placeholder drawable until it arrives
        // and scaling the image to the view's size through fit().
        Picasso.with(getActivity()).load(item.getIcon()).placeholder(KR.get("drawable/solberen_soda_redeem_item_placeholder")).fit().into(icon);
        tvItemTitle.setText(item.getTitle());
        tvItemTitle.setContentDescription(tvItemTitle.getText());

        try {
            // The lookup is asynchronous, so the points, cost and balance views keep their layout
            // text until it succeeds.
            WSKE.getLoyaltyInformation(getActivity(), SolberenSession.getSettings(), 0L, new WSKECallback<LoyaltyInformationResource>() {
                @Override
                public void onSuccess(LoyaltyInformationResource result) {
                    // A null result or null points leaves all three values untouched, and errors
                    // are only logged, so the dialog still works without them.
                    if (result != null) {
                        if (result.getPoints() != null) {
                            int currentPoints = result.getPoints();
                            tvCurrentPoints.setText(Integer.toString(currentPoints));
                            tvCurrentPoints.setContentDescription(tvCurrentPoints.getText());

                            // The cost is shown negated as a deduction. With 500 points and a cost
                            // of 120, the views read 500, -120 and 380.
                            tvCost.setText(Integer.toString(item.getCost() * -1));
                            tvCost.setContentDescription(tvCost.getText());

                            // This balance text is copied later to the activity's points view
                            // after a successful redemption.
                            tvBalance.setText(Integer.toString(currentPoints - item.getCost()));
                            tvBalance.setContentDescription(tvBalance.getText());
                        }
                    }
                }

                @Override
                public void onError(String errorMessage, Throwable error, int errorCode) {
                    Log.e(TAG, "WSKE.getLoyaltyInformation Callback error: " + errorMessage);
                }
            }, SolberenSession.getPlayerId());
        } catch (SolberenException e) {
            Log.e(TAG, e.getMessage());
        }

        btnClose = (ImageButton) confirmView.findViewById(KR.get("id/solberen_soda_imageButton1"));
        // Close and No thanks both send an event and dismiss without redeeming; lockConfirmDialog
        // hides both while a request runs.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.sendEvent("Redeem", "Close", item.getProductId(), getActivity());
                confirmDialog.dismiss();
            }
        });

        containerNoThanks = (LinearLayout) confirmView.findViewById(KR.get("id/solberen_soda_noThanksContainer"));
        containerNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   Analytics.sendEvent("Redeem", "NoThanks", item.getProductId(), getActivity());
                   confirmDialog.dismiss();
            }
        });
        progress = (ProgressBar) confirmView.findViewById(KR.get("id/solberen_soda_progress"));
        btnSubmit = (Button) confirmView.findViewById(KR.get("id/solberen_soda_btnSubmit"));
        // XLATE
        Xlate.setTextAndContentDescription(btnSubmit, "solberen.soda.confirmredeem.submit", getActivity());
        tvNoThanks = (TextView) confirmView.findViewById(KR.get("id/solberen_soda_tvNoThanks"));
        // XLATE
        Xlate.setTextAndContentDescription(tvNoThanks, "solberen.soda.confirmredeem.nothanks", getActivity());
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Analytics.sendEvent("Redeem", "Confirm", item.getProductId(), getActivity());
                // Locking first disables the submit button, so a second tap cannot send a
                // duplicate request while this one is pending.
                lockConfirmDialog();
                final LoyaltyRedemptionInput input = new LoyaltyRedemptionInput();
                // The nonce is the millisecond clock followed by a random number from 0 to 999,
                // joined as plain digits; a clock of 5000 and a draw of 42 give "500042".
                input.setNonce(System.currentTimeMillis() + String.valueOf(new Random().nextInt(1000)));
                input.setProductId(item.getProductId());
                input.setDeveloperPayload(SolberenSession.getRewardPayload());
                try {
                    // The tapped view v is carried into the callbacks so setupRedeemConfirmation
                    // can reach the confirm dialog's root view through it.
                    WSKE.createLoyaltyRedemption(getActivity(), SolberenSession.getSettings(), new WSKECallback<List<LoyaltyRedemptionReceipt>>() {

                        @Override
                        public void onSuccess(List<LoyaltyRedemptionReceipt> result) {
                            // A null or empty receipt list delivers nothing, so it is shown as a
                            // failure, which unlocks the dialog.
                            if (result != null && !result.isEmpty()) {
                                // Only the first receipt is passed on; any further receipts in the
                                // list are not read.
                                SolberenSession.doOnReward(result.get(0));
                                Analytics.sendEvent("Redeem", "RedemptionSuccess", item.getProductId(), getActivity());
                                // The success prompt is built while the confirm dialog is still
                                // open, and only then is the confirm dialog dismissed.
                                setupRedeemConfirmation(v, DialogConfirmationResult.SUCCESS);
                                confirmDialog.dismiss();
                            } else {
                                Analytics.sendEvent("Redeem", "RedemptionFail", item.getProductId(), getActivity());
                                setupRedeemConfirmation(v, DialogConfirmationResult.FAILURE);
                            }
                        }

                        @Override
                        public void onError(final String errorMessage, Throwable error, final int errorCode) {
                            Log.e(TAG, "WSKE.createLoyaltyRedemption Callback error: " + errorMessage);
                            // Every error raises the counter, including errors whose code is not
                            // 1006.
                            redeemRetryCount = redeemRetryCount+1;
                            if (redeemRetryCount <= REDEEM_RETRY_COUNT_MAX && errorCode == 1006) {
                                // Ask the user to log in again before retrying
                                setupLogin(v);
                            } else {
                                // Reached for any other code, or for code 1006 once the counter
                                // has passed REDEEM_RETRY_COUNT_MAX.
                                Log.d(TAG, "errorCode: " + errorCode + "errorMessage: " + errorMessage);
                                Analytics.sendEvent("Redeem", "RedemptionFail", item.getProductId(), getActivity());
                                setupRedeemConfirmation(v, DialogConfirmationResult.FAILURE);
                            }
                        }
                    }, SolberenSession.getPlayerId(), input);
                } catch (SolberenException e) {
                    // The dialog has already been locked, so the failure prompt unlocks it.
                    Log.e(TAG, e.getMessage());
                    // A local exception from the call is reported the same way as a failed
                    // redemption.
                    setupRedeemConfirmation(v, DialogConfirmationResult.FAILURE);
                }
            }
        });

        return confirmDialog;
    }

    @Override
    public Dialog getDialog() {
        return confirmDialog;
    }

    /**
     * Shows a new LoginFragment on the activity's support fragment manager, tagged
     * LoginFragment.TAG.
     */
    private void setupLogin(View v) {
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.show(getActivity().getSupportFragmentManager(), LoginFragment.TAG);
    }

    /**
     * Shows MarketingEmailDialogFragment, built with true, in place of the separate success
     * prompt.
     */
    private void setupMarketingEmailSuccessCombo(View v) {
        MarketingEmailDialogFragment comboFragment = new MarketingEmailDialogFragment(true);
        comboFragment.show(getActivity().getSupportFragmentManager(), MarketingEmailDialogFragment.TAG);
    }

    /**
     * Shows the outcome of a redemption. Success updates the activity's points display, reloads
     * loyalty data and shows one dialog. Failure unlocks the confirm dialog and offers cancel or
     * retry.
     */
    private void setupRedeemConfirmation(View v, DialogConfirmationResult result) {
        Log.d(TAG, "setupRedeemConfirmation");

        // The activity is passed as context to Xlate below, but it can be
        // null here (e.g. if the screen rotated before the asynchronous call
        // completed). In that case log the error and show nothing.
        Activity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "setupRedeemConfirmation(): activity is null; did screen rotate?");
        } else {

            if (result == DialogConfirmationResult.SUCCESS) {

                Analytics.sendScreen(REDEEM_SUCCESS, activity);

                // Reads the balance that the loyalty lookup wrote into the confirm dialog, reached
                // through the root view of v.
                TextView tvBalance = (TextView) v.getRootView().findViewById(KR.get("id/solberen_soda_tvBalance"));

                if (tvBalance != null) {
                    String balance = tvBalance.getText().toString();
                    // An empty balance text skips both the points display update and the reload.
                    if (!balance.isEmpty()) {
                        TextView myView = (TextView) activity.findViewById(KR.get("id/solberen_soda_tvPoints"));
                        myView.setText(balance);
                        try {
                            // Reloads loyalty information on the session's SODA activity; a
                            // failure here is only logged and the success prompt is still shown.
                            RewardsFragment.loadLoyaltyInformation(SolberenSession.getSodaActivity(), 0L);
                        } catch (SolberenException e) {
                            Log.e(TAG, "Error Loading redeemables: " + e);
                        }
                    }
                }

                if (MarketingEmailDialogFragment.shouldShow(activity, true)) {
                    // We should display both the success prompt and the "communication" dialog but we don't want to see 2 dialogs so combine them into one.
                    setupMarketingEmailSuccessCombo(v);
                } else {
                    // The message key passed in the third argument is only an analytics label; the
                    // displayed texts are the two translations.
                    View dlgLayout = DialogBuilder.getDialog(
                            Xlate.getTranslation("solberen.soda.redeem.successtitle", activity),
                            Xlate.getTranslation("solberen.soda.redeem.successmessage", activity),
                            "solberen.soda.redeem.successmessage",
                            DialogBuilder.DialogType.SUCCESS, activity
                    );
                    Analytics.setViewOnClickTracker(dlgLayout, REDEEM_SUCCESS, activity);
                    // The Thanks event is sent when the prompt is built, before any tap.
                    Analytics.sendEvent(REDEEM_SUCCESS, "Thanks", null, getActivity());
                    AlertDialog.Builder submitBuilder = DialogBuilder.getDialogBuilder(dlgLayout, activity);

                    // The neutral button closes only the success prompt; the caller dismisses the
                    // confirm dialog itself.
                    submitBuilder.setNeutralButton(
                            Xlate.getTranslation("solberen.soda.redeem.successclose", activity),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Analytics.sendEvent("RedeemFlow", "RedemptionSuccess", "Ok", getActivity());
                                    dialog.dismiss();
                                }
                            });
                    submitBuilder.show();
                }
            } else if (result == DialogConfirmationResult.FAILURE) {
                // Unlocking first leaves the confirm dialog usable whichever button the player
                // picks.
                unlockConfirmDialog();

                View dlgLayout = DialogBuilder.getDialog(
                        Xlate.getTranslation("solberen.soda.redeem.failuretitle", activity),
                        Xlate.getTranslation("solberen.soda.redeem.failuremessage", activity),
                        "solberen.soda.redeem.failuremessage",
                        DialogBuilder.DialogType.ERROR, activity);

                Analytics.setViewOnClickTracker(dlgLayout, REDEEM_FAILURE, activity);

                AlertDialog.Builder submitBuilder = DialogBuilder.getDialogBuilder(dlgLayout, activity);

                // Cancel also dismisses the confirm dialog; the failure prompt itself closes
                // through AlertDialog's own button handling.
                submitBuilder.setNegativeButton(
                        Xlate.getTranslation("solberen.soda.redeem.failurecancel", activity),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Analytics.sendEvent("RedeemFail", "Cancel", item.getProductId(), getActivity());
                                confirmDialog.dismiss();
                            }
                        });

                // Retry sends no request. It only closes the prompt and leaves the unlocked
                // confirm dialog open, so the player can submit again.
                submitBuilder.setPositiveButton(
                        Xlate.getTranslation("solberen.soda.redeem.failureretry", activity),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Analytics.sendEvent("RedeemFail", "Retry", item.getProductId(), getActivity());
                                dialog.dismiss();
                            }
                        });

                submitBuilder.show();

            } else {
                Log.w(TAG, "Some unknown result occurred: " + result);
            }

        }
    }

    /**
     * Blocks back-key cancel, hides close and No thanks, shows submit as disabled in a normal
     * typeface, and shows the progress bar. unlockConfirmDialog reverses each step, so both
     * methods must change together.
     */
    private void lockConfirmDialog() {
        confirmDialog.setCancelable(false);
        btnClose.setVisibility(View.GONE);
        btnSubmit.setTypeface(null, Typeface.NORMAL);
        btnSubmit.setEnabled(false);
        containerNoThanks.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    void unlockConfirmDialog() {
        confirmDialog.setCancelable(true);
        btnClose.setVisibility(View.VISIBLE);
        btnSubmit.setTypeface(null, Typeface.BOLD);
        btnSubmit.setEnabled(true);
        containerNoThanks.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    // Simulates pressing the "Redeem" button.
    void clickRedeemButton() {
        // Looks up the button again from confirmView when it exists. performClick runs the same
        // submit listener, so analytics, locking and a new request all happen. If neither view is
        // available, nothing happens.
        if (confirmView != null)
            btnSubmit = (Button) confirmView.findViewById(KR.get("id/solberen_soda_btnSubmit"));

        if (btnSubmit != null)
            btnSubmit.performClick();
    }

    /**
     * Afterwards the next 1006 errors open login again, up to REDEEM_RETRY_COUNT_MAX times.
     */
    void resetRedeemRetryCount() {
        redeemRetryCount = 0;
    }
}
