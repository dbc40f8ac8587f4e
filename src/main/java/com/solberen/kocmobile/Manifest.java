/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.solberen.kocmobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.solberen.kocmobile.permission.C2D_MESSAGE";
    }
}
