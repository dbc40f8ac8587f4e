/*
 * Stand-in for Google Analytics v3's EasyTracker: the app's one tracker, which also records an
 * activity's start and stop as hits.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;

    /**
     * This stub ignores the context, unlike GA v3, which reads tracker settings from the app's
     * resources.
     */
    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void activityStart(Activity activity) {
        set("&cd", activity.getClass().getName());
        send(MapBuilder.createAppView().build());
    }

    public void activityStop(Activity activity) {
        send(MapBuilder.createEvent("Activity", "Stop", activity.getClass().getName(), null).build());
    }
}
