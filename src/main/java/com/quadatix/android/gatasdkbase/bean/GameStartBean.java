/*
 * Extends BaseBean directly, so it carries no player fields; adds the first-open flag, language,
 * imei and androidId, copied after the shared fields.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for app start (data type 0).
 */
public class GameStartBean extends BaseBean {
	@Expose
	private String firstOpen;
	@Expose
	private String language;
	@Expose
	private String imei;
	@Expose
	private String androidId;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		firstOpen = eventBean.getFirstOpen();
		language = eventBean.getLanguage();
		imei = eventBean.getImei();
		androidId = eventBean.getAndroidId();
	}
}
