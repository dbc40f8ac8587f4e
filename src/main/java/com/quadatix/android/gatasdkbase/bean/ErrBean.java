package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for a stored error report (data type 400): the failed event's JSON.
 */
public class ErrBean extends BaseBean {
	@Expose
	private String content;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		// The whole row's JSON is taken, every field and not just the exposed ones, so the content
		// holds the failed event as stored.
		content = eventBean.beanToJSON();
	}
}
