package com.solberen.soda;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.solberen.soda.auth.AuthSource;

/**
 * Sends the screens' events and screen views to Google Analytics, through the tracker of the
 * screen last shown (else the app's EasyTracker).
 */
public class Analytics {
    /**
     * Set by the screen last shown. When null, the app's EasyTracker is used.
     */
    private static Tracker tracker;

    public static void setTracker(Tracker t) {
        tracker = t;
    }

    private static Tracker tracker(Context ctx) {
        return tracker != null ? tracker : EasyTracker.getInstance(ctx);
    }

    public static void sendEvent(String category, String action, String label, Context ctx) {
        tracker(ctx).send(MapBuilder.createEvent(category, action, label, null).build());
    }

    public static void sendScreen(String screenName, Context ctx) {
        Tracker t = tracker(ctx);
        // The name is set on the tracker itself, so it also sticks to later hits sent through it.
        t.set("&cd", screenName);
        t.send(MapBuilder.createAppView().build());
    }

    /**
     * Sends a "Click" event (action: the screen, label: the view's id name) when a clickable view
     * under root is touched. It listens to touches, so the click listeners set afterwards stay.
     */
    public static void setViewOnClickTracker(View root, final String screenName, final Context ctx) {
        if (root.isClickable()) {
            // This replaces any touch listener the view already had.
            root.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Views without a positive id, such as those with no id at all, send a
                        // null label.
                        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : null;
                        sendEvent("Click", screenName, name, ctx);
                    }
                    // Returning false lets the touch go on to the view's own click handling.
                    return false;
                }
            });
        }
        // Walks the whole tree as it is now. Only views clickable at this moment get a listener.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                setViewOnClickTracker(((ViewGroup) root).getChildAt(i), screenName, ctx);
            }
        }
    }

    /** @return "Facebook" or "GooglePlus", or "" for none */
    public static String nameOf(AuthSource source) {
        if (source == null) {
            return "";
        }
        // Any non-null source other than FACEBOOK is named "GooglePlus".
        return source == AuthSource.FACEBOOK ? "Facebook" : "GooglePlus";
    }
}
