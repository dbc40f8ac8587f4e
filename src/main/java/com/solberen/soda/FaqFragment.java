/*
 * Shows a full-screen FAQ dialog. onCreateDialog inflates the layout and sets the title and close
 * button. setupListView then reads numbered question and answer translations from 1 upward until
 * one comes back empty, inserting the support link into each answer before handing the list to
 * FaqListAdapter.
 */
package com.solberen.soda;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solberen.soda.adapters.FaqListAdapter;
import com.solberen.soda.models.FaqItem;

import java.util.ArrayList;

public class FaqFragment extends TrackedDialogFragment {

    public static final String TAG = FaqFragment.class.getSimpleName();

    private Dialog faqDialog = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only defers to the base class; the dialog is built in onCreateDialog.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(KR.get("layout/solberen_soda_faq"), null);
        Analytics.setViewOnClickTracker(view, TAG, getActivity());
        TextView faqTitle = (TextView)view.findViewById(KR.get("id/solberen_soda_faq_title_textView"));
        faqTitle.setText(Xlate.getTranslation("solberen.soda.menuinfo.faq", getActivity().getApplicationContext()));
        setupListView(view);
        faqDialog = new Dialog(getActivity(), KR.get("style/SolberenSodaAlertDialog"));
        faqDialog.setContentView(view);
        // FLAG_FULLSCREEN hides the status bar while this dialog's window is shown.
        faqDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView closeIcon = (ImageView) view.findViewById(KR.get("id/solberen_soda_faq_close_button"));
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.sendEvent("FAQ", "CloseX", null, getActivity());
                faqDialog.dismiss();
            }
        });
        return faqDialog;
    }

    private void setupListView(View view) {
        ListView lv = (ListView) view.findViewById(KR.get("id/solberen_soda_faqListView"));
        ArrayList<FaqItem> items = new ArrayList<FaqItem>();

        // Numbering starts at 1, so the first keys read are question1 and answer1.
        Integer i = 1;
        // Each answer gets the support link inserted; answers that fail to format are logged and skipped
        // support/contact area can take html code to link to mail/browser
        String supportLink = Xlate.getTranslation("solberen.soda.support.link", getActivity());
        while (true) {
            String questionKey = Xlate.getTranslation(String.format("solberen.soda.faq.question%s", i), getActivity().getApplicationContext());
            // The loop ends at the first empty question or answer, so numbering must be
            // continuous. With pairs 1, 2 and 4 defined, only the first two are shown, and a
            // question whose answer is empty ends the list.
            if ("".equals(questionKey)) {
                break;
            }
            String answerKey = Xlate.getTranslation(String.format("solberen.soda.faq.answer%s", i), getActivity().getApplicationContext());
            if ("".equals(answerKey)) {
                break;
            }
            try {
                // The answer translation is used as the format pattern and the support link as its
                // argument, so a literal percent sign that is not a valid conversion makes format
                // throw.
                String answerText = String.format(answerKey, supportLink);

                FaqItem item = new FaqItem();
                item.setQuestion(questionKey);
                item.setAnswer(answerText);
                items.add(item);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "setupListView - Error formatting answer " + i + ", text: " + answerKey + ", support link: " + supportLink + ", error: " + e.getMessage(), e);
            }

            // The counter also advances after a failed format, so one bad answer does not stop the
            // later pairs from loading.
            i++;
        }

        // The list is built once per dialog creation; the adapter receives the finished items.
        FaqListAdapter adapter = new FaqListAdapter(getActivity(), KR.get("id/solberen_soda_faqListView"), items);
        lv.setAdapter(adapter);
    }
}
