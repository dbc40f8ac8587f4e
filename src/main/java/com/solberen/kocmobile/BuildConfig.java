package com.solberen.kocmobile;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
