/*
 * Adds the file's name and extension to the player bean, copied from the stored event after the
 * inherited fields.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for uploaded file (data type 401).
 */
public class FileUploadBean extends BaseUserBean {
	@Expose
	private String fileName;
	@Expose
	private String ext;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		fileName = eventBean.getFileName();
		ext = eventBean.getExt();
	}
}
