/*
 * Stand-in for Google Analytics v3's Tracker (not served by any registry): keeps the values set
 * on it, and records and logs each hit sent, with those values, instead of sending it.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** Every hit sent through any tracker, oldest first. */
    public static final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
    private final Map<String, String> values = new HashMap<String, String>();

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(values);
        hit.putAll(params);
        synchronized (hits) {
            hits.add(hit);
        }
        Log.i("GAv3", hit.toString());
    }
}
