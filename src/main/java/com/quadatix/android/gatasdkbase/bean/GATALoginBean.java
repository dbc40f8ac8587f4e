/*
 * Adds the platform login type to the player bean, copied from the stored event after the
 * inherited fields.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for platform login (data type 21).
 */
public class GATALoginBean extends BaseUserBean {
	@Expose
	private String loginType;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		loginType = eventBean.getLoginType();
	}
}
