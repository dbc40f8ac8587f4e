/*
 * Adds the coin reason, type, lost, gain and count to the player bean's JSON, all as text taken
 * from the stored event.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for virtual coin (data types 13, 14, 15).
 */
public class CoinBean extends BaseUserBean {
	@Expose
	private String reason;
	@Expose
	private String coinType;
	@Expose
	private String lost;
	@Expose
	private String gain;
	@Expose
	private String coinNum;

	@Override
	public void init(GATAEventBean eventBean) {
		// Inherited fields are filled first, then the coin fields.
		super.init(eventBean);
		reason = eventBean.getReason();
		coinType = eventBean.getCoinType();
		lost = eventBean.getLost();
		gain = eventBean.getGain();
		coinNum = eventBean.getCoinNum();
	}
}
