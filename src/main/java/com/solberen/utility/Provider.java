package com.solberen.utility;

import android.util.Log;

/**
 * Hands the game's activity its one template and logs for the glue classes.
 */
public class Provider {
    public static Provider Instance() {
        if (sInstance == null) {
            sInstance = new Provider();
        }
        return sInstance;
    }

    private static Provider sInstance = null;

    /**
     * Built with the single Provider, so every caller shares one Template.
     */
    private final Template mTemplate = new Template();

    private Provider() {
    }

    public Template ProvideTemplate() {
        return mTemplate;
    }

    /**
     * Logged at info level under the caller's tag.
     */
    public void ProvideLog(String tag, String message) {
        Log.i(tag, message);
    }
}
