/*
 * Its own login type, gender and age lack @Expose, so getjson leaves them out; they are set only
 * through setters, and the inherited init does not touch them.
 */
package com.quadatix.android.gatasdkbase.bean;

/**
 * The current player, as GATAUserUtil holds it.
 */
public class GATAUserBean extends BaseUserBean {
	private String loginType;
	private int gender;
	private int age;

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
