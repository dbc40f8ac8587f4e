/*
 * Adds the heartbeat's ip to the player bean, filled after the inherited fields.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for heartbeat (data type 19).
 */
public class CycleBean extends BaseUserBean {
	@Expose
	private String ip;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		ip = eventBean.getIp();
	}
}
