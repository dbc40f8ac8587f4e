/*
 * Copies the shared device and game fields out of a stored GATAEventBean, then writes JSON holding
 * only @Expose fields. Subclasses override init, call super.init first and add their own fields;
 * initBean calls init, so the override runs.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/**
 * Base of the beans the uploader sends: the device and game fields every event carries, and the
 * JSON of the exposed fields.
 */
public abstract class BaseBean {
	@Expose
	private String deviceId;
	@Expose
	private String deviceBrand;
	@Expose
	private String mac;
	@Expose
	private String deviceOs;
	@Expose
	private String deviceResolution;
	@Expose
	private String deviceType;
	@Expose
	private String networkType;
	@Expose
	private String operator;
	@Expose
	private String platform;
	@Expose
	private String adId;
	@Expose
	private String appId;
	@Expose
	private String channel;
	@Expose
	private String appVersion;
	@Expose
	private String tag1;
	/**
	 * A long, so it goes out as 0 rather than being dropped when unset.
	 */
	@Expose
	private long beginTime;

	/**
	 * A null event throws NullPointerException on the first read.
	 */
	public void init(GATAEventBean eventBean) {
		deviceId = eventBean.getDeviceId();
		deviceBrand = eventBean.getDeviceBrand();
		mac = eventBean.getMac();
		deviceOs = eventBean.getDeviceOs();
		deviceResolution = eventBean.getDeviceResolution();
		deviceType = eventBean.getDeviceType();
		networkType = eventBean.getNetworkType();
		operator = eventBean.getOperator();
		platform = eventBean.getPlatform();
		adId = eventBean.getAdId();
		appId = eventBean.getAppId();
		channel = eventBean.getChannel();
		appVersion = eventBean.getAppVersion();
		tag1 = eventBean.getTag1();
		beginTime = eventBean.getBeginTime();
	}

	public void initBean(GATAEventBean eventBean) {
		init(eventBean);
	}

	/**
	 * Builds a fresh Gson on each call; null text fields are left out by Gson's default, while
	 * numeric fields always appear.
	 */
	public String getjson() {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
	}
}
