/*
 * Adds the probe's network status to the player bean, copied after the inherited fields.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for network probe (data type 20).
 */
public class PingServerBean extends BaseUserBean {
	@Expose
	private String netStatus;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		netStatus = eventBean.getNetStatus();
	}
}
