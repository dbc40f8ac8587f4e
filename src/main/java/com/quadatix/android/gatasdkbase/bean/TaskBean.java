/*
 * Adds task id, type, end time, fail point and status to the player bean; taskType and endTime go
 * out as 0 when unset, and text fields are dropped when null.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for task begin and end (data types 4, 5).
 */
public class TaskBean extends BaseUserBean {
	@Expose
	private String taskId;
	@Expose
	private int taskType;
	@Expose
	private long endTime;
	@Expose
	private String failPoint;
	@Expose
	private String status;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		taskId = eventBean.getTaskId();
		taskType = eventBean.getTaskType();
		endTime = eventBean.getEndTime();
		failPoint = eventBean.getFailPoint();
		status = eventBean.getStatus();
	}
}
