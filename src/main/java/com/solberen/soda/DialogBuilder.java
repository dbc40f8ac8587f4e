/*
 * Builds themed prompt dialogs. getDialog inflates the success or error layout and fills its title
 * and message as HTML. getDialogBuilder wraps that view in an AlertDialog.Builder styled with
 * SolberenSodaAlertDialog. Callers add the buttons and show the builder themselves.
 */
package com.solberen.soda;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class DialogBuilder {

    public enum DialogType {
        ERROR,
        SUCCESS
    }

    private static final String TAG = DialogBuilder.class.getSimpleName();

    public static AlertDialog.Builder getDialogBuilder(View dlgLayout, Activity activity) {
        // The ContextThemeWrapper applies the dialog style without changing the activity's own
        // theme.
        ContextThemeWrapper ctw = new ContextThemeWrapper(activity, KR.get("style/SolberenSodaAlertDialog"));
        AlertDialog.Builder result = new AlertDialog.Builder(ctw);

        result.setView(dlgLayout);
        return result;
    }

    /**
     * Only title and localizedMessage are displayed; message is used only as the analytics label
     * for error popups.
     */
    public static View getDialog(String title, String localizedMessage, String message, DialogType dialogType, Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dlgLayout = null;

        switch (dialogType) {
            case ERROR:
                // The error event is sent when the layout is built, not when a button is tapped.
                Analytics.sendEvent("ErrorPopup", "Ok", message, activity);
                dlgLayout = inflater.inflate(KR.get("layout/solberen_soda_dialog_failure"), null );
                TextView tvTitle = (TextView) dlgLayout.findViewById(KR.get("id/solberen_soda_dialog_failuretitle"));
                TextView tvMessage = (TextView) dlgLayout.findViewById(KR.get("id/solberen_soda_dialog_failuremessage"));
                // Makes links rendered from the HTML message respond to taps.
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                // Insert the support link into the message; a format error from mismatched placeholders is logged
                // support/contact area can take html code to link to mail/browser
                String supportLink = Xlate.getTranslation("solberen.soda.support.link", activity);
                // If formatting fails the body stays empty, so the error dialog shows only its
                // title. A message with one %s gets the link in its place, and a message with no
                // placeholder comes back unchanged.
                String failureBody = "";
                try {
                    failureBody = String.format(localizedMessage, supportLink);
                } catch (IllegalArgumentException e) {
                    Log.e(TAG, "DialogBuider error: " + e);
                }

                setDialogElements(tvTitle, title, tvMessage, failureBody);
                break;

            case SUCCESS:
                dlgLayout = inflater.inflate(KR.get("layout/solberen_soda_dialog_success"), null);

                tvTitle = (TextView) dlgLayout.findViewById( KR.get( "id/solberen_soda_dialog_successtitle" ) );
                tvMessage = (TextView) dlgLayout.findViewById( KR.get( "id/solberen_soda_dialog_successmessage" ) );

                setDialogElements(tvTitle, title, tvMessage, localizedMessage);
                break;
        }

        return dlgLayout;
    }

    /**
     * Null views are skipped, so a layout without a title or message view still works. Both
     * strings go through Html.fromHtml, so markup is rendered and entities are decoded.
     */
    private static void setDialogElements( final TextView tvTitle, String title, final TextView tvMessage, String message )  {

        if( tvTitle != null  ) {
            tvTitle.setText( Html.fromHtml( title ) );
        }

        if( tvMessage != null ) {
            tvMessage.setText(Html.fromHtml(message));
        }
    }
}
