/*
 * Base for ordinary fragments that report a screen view on every resume, in the same way as the
 * dialog variant: onActivityCreated caches the EasyTracker instance and subclass name, and
 * onResume hands the tracker to Analytics, sets the name as the screen name and sends an app-view
 * hit.
 */
package com.solberen.soda;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * A fragment that is automatically tracked for analytics purposes by EasyTracker.
 */
public abstract class TrackedFragment extends Fragment {

	private static final String TAG = TrackedFragment.class.getSimpleName();
	private Tracker tracker;
	private String fragmentName;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tracker = EasyTracker.getInstance(getActivity());
		fragmentName = getClass().getSimpleName();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.setTracker(tracker);
		tracker.set("&cd", fragmentName);
		Log.d(TAG, String.format("GA ScreenView: %s", fragmentName));
		tracker.send(MapBuilder.createAppView().build());
	}
}
