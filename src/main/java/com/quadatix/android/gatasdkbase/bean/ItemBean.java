/*
 * Adds the item's id, type and count, the currency amount and type, and the fail point to the
 * player bean, all as text copied from the stored event once the inherited fields are in.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for item purchase, consume and get (data types 16, 17, 18).
 */
public class ItemBean extends BaseUserBean {
	@Expose
	private String itemId;
	@Expose
	private String itemType;
	@Expose
	private String itemCount;
	@Expose
	private String currencyAmount;
	@Expose
	private String currencyType;
	@Expose
	private String failPoint;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		itemId = eventBean.getItemId();
		itemType = eventBean.getItemType();
		itemCount = eventBean.getItemCount();
		currencyAmount = eventBean.getCurrencyAmount();
		currencyType = eventBean.getCurrencyType();
		failPoint = eventBean.getFailPoint();
	}
}
