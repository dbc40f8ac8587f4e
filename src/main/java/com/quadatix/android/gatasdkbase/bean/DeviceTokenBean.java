/*
 * Extends BaseBean directly, so its JSON has device and game fields but no player fields, plus the
 * token and language.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for push device token (data type 100).
 */
public class DeviceTokenBean extends BaseBean {
	@Expose
	private String deviceToken;
	@Expose
	private String language;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		deviceToken = eventBean.getDeviceToken();
		language = eventBean.getLanguage();
	}
}
