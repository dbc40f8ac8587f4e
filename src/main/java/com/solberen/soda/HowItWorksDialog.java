/*
 * Builds and shows a dialog explaining how rewards work, with a first-time-experience variant. The
 * constructor does everything: it inflates and translates the layout, shows the dialog and styles
 * its positive button. The instance itself only supplies the layout inflater; the dialog shown is
 * a separate one built with AlertDialog.Builder. In first-time mode, pressing the button sends a
 * "loyaltyFteViewed" event, and on success reloads the feature config and the loyalty information.
 */
package com.solberen.soda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;

public class HowItWorksDialog extends AlertDialog {
    
    /**
     * Holds the dialog on screen so a new one dismisses it first, which keeps at most one dialog
     * from this class on screen.
     */
    private static AlertDialog alert = null;
    
    public static final String TAG = HowItWorksDialog.class.getSimpleName();

    /**
     * Showing the dialog is a side effect of construction. In first-time mode the context must be
     * an Activity, because the click handler casts it to one.
     */
    protected HowItWorksDialog(final Context context, final boolean isFirstTimeExperience) {
        super(context);
     
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        // The old dialog's dismiss listener clears the static field only if it still points at
        // that dialog, so the reassignment below is not undone.
        if (alert != null) {
            alert.dismiss();
        }

        View view = getView(context, isFirstTimeExperience);

        Analytics.setViewOnClickTracker(view, TAG, context);
        
        // The button label key depends on the mode; both keys go through Xlate for the current
        // locale.
        String buttonredeem = "solberen.soda.howitworks.buttonredeem";
        
        if (isFirstTimeExperience) {
            buttonredeem = "solberen.soda.fte.buttonredeem";
            Analytics.sendEvent("RewardsFTE", "Show", null, context);
        }       
        
        builder.setView(view)
            .setPositiveButton(Xlate.getTranslation(buttonredeem, context), new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                           if (isFirstTimeExperience) {
                               try {
                                   Analytics.sendEvent("FTE", "ClaimPoints", null, context);
                                   // On success the feature config is fetched again, so switches
                                   // such as REWARDS_FTE pick up the server's new state. Each
                                   // reload catches its own exception, so one failure does not
                                   // block the other.
                                   WSKE.sendEvent((Activity)context, SolberenSession.getSettings(), new WSKECallback<Boolean>() {
                                           @Override
                                           public void onSuccess(Boolean result) {
                                               try {
                                                   FeatureConfig.get();
                                               } catch (SolberenException e) {
                                                   Log.e(TAG, "Could not reload config: " + e.getMessage());
                                               }
                                               try {
                                                   RewardsFragment.loadLoyaltyInformation((Activity)context, 0);
                                               } catch (SolberenException e) {
                                                   Log.e(TAG, "Could not reload loyalty events or points: " + e.getMessage());
                                               }
                                           }

                                           @Override
                                           public void onError(String message, Throwable error,
                                                   int errorCode) {
                                               Log.e(TAG, "Could not record the FTE view: " + message);
                                           }
                                   }, SolberenSession.getPlayerId(), "loyaltyFteViewed");
                               } catch (SolberenException e) {
                                   Log.e(TAG, "Could not sendLoyaltyFTEViewedEvent(): " + e.getMessage());
                               }
                           }
                       }
        });
                       
        alert = builder.create(); 
        // Let go of the dialog, and with it the activity, once it is dismissed.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // The identity check stops a late dismiss of an older dialog from clearing the
                // field that now holds a newer one.
                if (alert == dialog) {
                    alert = null;
                }
            }
        });
        // show() must come before the window layout and the button lookups, because AlertDialog
        // creates its button views only once it is shown.
        alert.show();
        
        alert.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        // Not cancelable, so back or an outside tap cannot close it; only the positive button,
        // which dismisses the dialog after its click, does.
        alert.setCancelable(false);
        
        ((Button)alert.findViewById(android.R.id.button1)).setBackgroundColor(context.getResources().getColor(KR.get("color/solberen_soda_orange")));
        ((Button)alert.findViewById(android.R.id.button1)).setTextColor(context.getResources().getColor(KR.get("color/solberen_soda_white")));
        ((Button)alert.findViewById(android.R.id.button1)).setTypeface(null, Typeface.BOLD);
        ((Button)alert.findViewById(android.R.id.button1)).setTextSize(21);
        ((Button)alert.findViewById(android.R.id.button1)).setSingleLine();
        // Full-width, wrap-height parameters stretch the single button across the dialog.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ((Button)alert.findViewById(android.R.id.button1)).setLayoutParams(buttonParams);
    }
    
    private View getView(Context context, boolean isFirstTimeExperience) {
        LayoutInflater inflater = this.getLayoutInflater();
        View view = inflater.inflate(KR.get("layout/solberen_soda_howitworks"), null);
        
        // The normal variant hides the fourth text and the bottom stroke. All four texts are still
        // translated below, including the hidden one.
        if  (!isFirstTimeExperience) {
            view.findViewById(KR.get("id/solberen_soda_fte_stroke_bottom")).setVisibility(View.GONE);
            view.findViewById(KR.get("id/solberen_soda_fte_text4")).setVisibility(View.GONE);
        }      
          
        // Each pair links a view id to its translation key for Xlate to fill in text and content
        // description.
        @SuppressWarnings("unchecked")
        Pair<Integer,String>[] textviewsKeys = new Pair[] { 
           new Pair<Integer,String>(KR.get("id/solberen_soda_fte_text1"), "solberen.soda.fte.text1"),
           new Pair<Integer,String>(KR.get("id/solberen_soda_fte_text2"), "solberen.soda.fte.text2"),
           new Pair<Integer,String>(KR.get("id/solberen_soda_fte_text3"), "solberen.soda.fte.text3"),
           new Pair<Integer,String>(KR.get("id/solberen_soda_fte_text4"), "solberen.soda.fte.text4")
        };
        Xlate.setTextAndContentDescription(view, textviewsKeys, context);
        
        return view;
    }
}
