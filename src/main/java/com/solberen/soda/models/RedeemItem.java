/*
 * A plain holder for one reward: its cost, title, icon, product id and whether it can be redeemed,
 * each set and read through its own accessor.
 */
package com.solberen.soda.models;

import java.io.Serializable;

/**
 * A reward the player can redeem, as the Redeem tab lists it.
 */
public class RedeemItem implements Serializable {
    /**
     * Being Serializable, the item can be written out whole; the fixed version of 1 keeps written
     * copies readable for as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private int cost;
    private String title;
    private String icon;
    private String productId;
    private boolean canRedeem;

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * The getter is named getCanRedeem rather than isCanRedeem, and it returns false until the
     * setter is called.
     */
    public boolean getCanRedeem() {
        return canRedeem;
    }

    public void setCanRedeem(boolean canRedeem) {
        this.canRedeem = canRedeem;
    }
}
