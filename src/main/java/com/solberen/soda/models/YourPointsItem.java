/*
 * A plain holder for one history entry: when it happened, what the activity was, and how many
 * points it earned.
 */
package com.solberen.soda.models;

/**
 * One entry of the player's points history.
 */
public class YourPointsItem {
    private java.util.Date date;
    private String activity;
    private int points;

    /**
     * The stored Date object itself is returned and kept, not a copy, so changing it from outside
     * changes this entry.
     */
    public java.util.Date getDate() {
        return date;
    }

    public void setDate(java.util.Date date) {
        this.date = date;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }
}
