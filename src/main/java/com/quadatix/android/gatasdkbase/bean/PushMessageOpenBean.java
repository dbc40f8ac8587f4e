package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for push opened or received (data types 101, 102).
 */
public class PushMessageOpenBean extends BaseBean {
	@Expose
	private String gaealog;

	/**
	 * Extends BaseBean, so gaealog goes only with the device and game fields.
	 */
	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		gaealog = eventBean.getGaealog();
	}
}
