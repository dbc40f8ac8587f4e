/*
 * Adds amount, currency, goods id, status, transaction id and pay channel to the player bean, all
 * as text copied after the inherited fields; null ones are left out of the JSON.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for recharge (data type 3).
 */
public class RechargeBean extends BaseUserBean {
	@Expose
	private String currencyAmount;
	@Expose
	private String currencyType;
	@Expose
	private String goodsId;
	@Expose
	private String status;
	@Expose
	private String transactionId;
	@Expose
	private String payChannel;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		currencyAmount = eventBean.getCurrencyAmount();
		currencyType = eventBean.getCurrencyType();
		goodsId = eventBean.getGoodsId();
		status = eventBean.getStatus();
		transactionId = eventBean.getTransactionId();
		payChannel = eventBean.getPayChannel();
	}
}
