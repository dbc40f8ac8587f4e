package com.solberen.soda;

/**
 * Helpers shared by the SODA screens.
 */
public class Utility {
    /** Base name of the SDK's SharedPreferences files. */
    public static final String PREFS_NAME = "SolberenSoda";
}
