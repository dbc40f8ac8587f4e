/*
 * Adds action, end time, duration, gender and age to the player bean; all are numbers, so Gson
 * writes them even when unset, as 0.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.annotations.Expose;

/**
 * Sent for login, logout, time played and player changes (data types 1, 6, 7, 8).
 */
public class LoginBean extends BaseUserBean {
	@Expose
	private int action;
	@Expose
	private long endTime;
	@Expose
	private long duration;
	@Expose
	private int gender;
	@Expose
	private int age;

	@Override
	public void init(GATAEventBean eventBean) {
		super.init(eventBean);
		action = eventBean.getAction();
		endTime = eventBean.getEndTime();
		duration = eventBean.getDuration();
		gender = eventBean.getGender();
		age = eventBean.getAge();
	}
}
