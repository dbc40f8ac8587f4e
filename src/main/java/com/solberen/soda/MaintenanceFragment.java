/*
 * Builds the maintenance page in code from a title and text the caller sets. Both are read in
 * onCreateView, so they must be set before the view is created or recreated.
 */
package com.solberen.soda;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown instead of the tabs while the service is in maintenance: its title and text.
 */
public class MaintenanceFragment extends TrackedFragment {
    public static final String TAG = MaintenanceFragment.class.getSimpleName();

    private String title;
    private String text;

    /**
     * Retaining the instance keeps title and text across configuration changes, since they live
     * only in fields and not in the arguments bundle.
     */
    public MaintenanceFragment() {
        setRetainInstance(true);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView titleView = new TextView(getActivity());
        titleView.setTextSize(22);
        // A null title or text shows an empty view.
        titleView.setText(title);
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        layout.addView(titleView);
        layout.addView(textView);
        return layout;
    }
}
