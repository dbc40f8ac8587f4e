/*
 * A plain holder for a drawer entry's title and icon id; the title starts null and iconId starts
 * at 0 until set.
 */
package com.solberen.soda.models;

/**
 * An entry of the navigation drawer.
 */
public class NavDrawerItem {
    private String title;
    private int iconId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
