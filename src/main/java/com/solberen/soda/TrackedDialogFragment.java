/*
 * Base for dialog fragments that report a screen view to the analytics tracker each time they
 * resume. onActivityCreated caches the EasyTracker instance and the runtime subclass name.
 * onResume, which the fragment lifecycle runs afterwards, publishes that tracker through Analytics
 * and sends an app-view hit named after the subclass. show skips opening when a fragment with the
 * same tag is already in the manager.
 */
package com.solberen.soda;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * A dialog fragment that is automatically tracked.
 */
public abstract class TrackedDialogFragment extends DialogFragment {

	private static final String TAG = TrackedDialogFragment.class.getSimpleName();
	private Tracker tracker;
	/**
	 * Simple class name of the runtime subclass, e.g. "SupportDialogFragment", used as the screen
	 * name.
	 */
	private String fragmentName;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tracker = EasyTracker.getInstance(getActivity());
		fragmentName = getClass().getSimpleName();
	}
	
	@Override
	  public void show(FragmentManager manager, String tag) {
	      Log.d(TAG, "Show fragment tag: " + tag);
	      // Prevents a second copy under the same tag, for example from a double tap on the
	      // control that opens it.
	      if (manager.findFragmentByTag(tag) == null) {
	          super.show(manager, tag);
	      } else {
	    	  Log.d(TAG, "Tag already open: " + tag);
	      }
	 }
	
	@Override
	public void onResume() {
		super.onResume();
		Analytics.setTracker(tracker);
		// The "&cd" field sets the screen name that the following app-view hit carries.
		tracker.set("&cd", fragmentName);
		Log.d(TAG, String.format("GA ScreenView: %s", fragmentName));
		tracker.send(MapBuilder.createAppView().build());
	}
	
	@Override
	public void onSaveInstanceState(Bundle toSave) {
		super.onSaveInstanceState(toSave);
		Log.d(TAG, "onSaveInstanceState");
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.d(TAG, "onDismiss");
		super.onDismiss(dialog);
	}
	
	/*
	 * When using setRetainInstance, clear the dismiss message so the
	 * retained dialog is not dismissed when its view is destroyed.
	 */
	@Override
	public void onDestroyView() {
	    if (getDialog() != null && getRetainInstance())
	        getDialog().setDismissMessage(null);
	    super.onDestroyView();
	}
}
