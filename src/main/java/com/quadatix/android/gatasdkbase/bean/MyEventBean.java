/*
 * Adds the custom event's identifier to the player bean, copied after the inherited fields.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for custom event (data type 10).
 */
public class MyEventBean extends BaseUserBean {
	@Expose
	private String identifier;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		identifier = eventBean.getIdentifier();
	}
}
