/*
 * Carries the fields of every event type side by side in one flat row, so a single table queues
 * all kinds. Each sending bean's init copies out just the columns its type uses, and the rest stay
 * at their defaults: 0 for numbers, null for text. OrmLite names each column after its field,
 * except where columnName gives data_type, begin_time or transaction_id. The Gson conversions use
 * every field with no @Expose filter, so the id travels in the JSON.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One stored event, a row of the table "event" until it is uploaded; its JSON form keeps a
 * paused session's record in the preferences.
 */
@DatabaseTable(tableName = "event")
public class GATAEventBean {
	/**
	 * OrmLite fills the id when the row is created; a bean not yet stored holds 0, and one rebuilt
	 * by JsonToBean holds whatever id its JSON had.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * The event type number that the sending beans' notes list, e.g. 3 for recharge or 19 for
	 * heartbeat; queries must name the column data_type, not dataType.
	 */
	@DatabaseField(columnName = "data_type")
	private int dataType;
	/**
	 * Sent by LoginBean; as an int, an unset action goes out as 0.
	 */
	@DatabaseField
	private int action;
	@DatabaseField
	private int levelId;
	/**
	 * Gender and age are sent by LoginBean; as ints they go out as 0 when the event never set
	 * them.
	 */
	@DatabaseField
	private int gender;
	@DatabaseField
	private int age;
	/**
	 * TaskBean sends it together with taskId, endTime, failPoint and status.
	 */
	@DatabaseField
	private int taskType;
	/**
	 * Column begin_time; BaseBean.init copies it into every bean, so every upload carries it, as 0
	 * if it was never set.
	 */
	@DatabaseField(columnName = "begin_time")
	private long beginTime;
	/**
	 * LoginBean and TaskBean send the end time; duration goes out through LoginBean.
	 */
	@DatabaseField
	private long endTime;
	@DatabaseField
	private long duration;
	@DatabaseField
	private String accountId;
	@DatabaseField
	private String serverId;
	@DatabaseField
	private String gaeaId;
	/**
	 * GATALoginBean sends it as its login type.
	 */
	@DatabaseField
	private String loginType;
	@DatabaseField
	private String session;
	/**
	 * From deviceId down to tag1, these are the device and game fields that BaseBean.init copies
	 * into every bean, whatever the data type.
	 */
	@DatabaseField
	private String deviceId;
	@DatabaseField
	private String deviceBrand;
	@DatabaseField
	private String mac;
	@DatabaseField
	private String deviceOs;
	@DatabaseField
	private String deviceResolution;
	@DatabaseField
	private String deviceType;
	@DatabaseField
	private String networkType;
	@DatabaseField
	private String operator;
	@DatabaseField
	private String platform;
	@DatabaseField
	private String adId;
	@DatabaseField
	private String appId;
	@DatabaseField
	private String channel;
	@DatabaseField
	private String appVersion;
	@DatabaseField
	private String tag1;
	/**
	 * CycleBean sends the ip with its heartbeat.
	 */
	@DatabaseField
	private String ip;
	/**
	 * PingServerBean sends this probe result.
	 */
	@DatabaseField
	private String netStatus;
	/**
	 * Reason through coinNum are CoinBean's; amounts are kept as text, so no arithmetic is done on
	 * them here.
	 */
	@DatabaseField
	private String reason;
	@DatabaseField
	private String coinType;
	@DatabaseField
	private String lost;
	@DatabaseField
	private String gain;
	@DatabaseField
	private String coinNum;
	/**
	 * DeviceTokenBean sends the token and language; GameStartBean sends language as well.
	 */
	@DatabaseField
	private String deviceToken;
	@DatabaseField
	private String language;
	/**
	 * PushMessageOpenBean sends it.
	 */
	@DatabaseField
	private String gaealog;
	/**
	 * FileUploadBean sends the file name and ext.
	 */
	@DatabaseField
	private String fileName;
	@DatabaseField
	private String ext;
	/**
	 * ItemBean sends itemId through failPoint; RechargeBean also sends currencyAmount and
	 * currencyType, and TaskBean also sends failPoint.
	 */
	@DatabaseField
	private String itemId;
	@DatabaseField
	private String itemCount;
	@DatabaseField
	private String itemType;
	@DatabaseField
	private String currencyAmount;
	@DatabaseField
	private String currencyType;
	@DatabaseField
	private String failPoint;
	/**
	 * GameStartBean sends firstOpen, imei and androidId; firstOpen is text, so
	 * GATAFirstOpen.getFlag's "1" or "0" fits it.
	 */
	@DatabaseField
	private String firstOpen;
	@DatabaseField
	private String imei;
	@DatabaseField
	private String androidId;
	/**
	 * MyEventBean sends the identifier.
	 */
	@DatabaseField
	private String identifier;
	/**
	 * TaskBean sends taskId; status goes out in both TaskBean and RechargeBean.
	 */
	@DatabaseField
	private String taskId;
	@DatabaseField
	private String status;
	/**
	 * RechargeBean sends goodsId, transactionId and payChannel; transactionId's column is
	 * transaction_id.
	 */
	@DatabaseField
	private String goodsId;
	@DatabaseField(columnName = "transaction_id")
	private String transactionId;
	@DatabaseField
	private String payChannel;

	/**
	 * Rebuilds a bean from beanToJSON's text. Keys the JSON lacks leave fields at 0 or null,
	 * unknown keys are skipped, and malformed text throws Gson's JsonSyntaxException.
	 */
	public static GATAEventBean JsonToBean(String json) {
		return new Gson().fromJson(json, GATAEventBean.class);
	}

	/**
	 * Serializes every field, the id too, and by Gson's default leaves out null fields; ErrBean
	 * sends this string as its content.
	 */
	public String beanToJSON() {
		return new Gson().toJson(this);
	}

	public int getDataType() {
		return dataType;
	}

	/**
	 * Nothing checks the value against the listed types; any int is stored.
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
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

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public long getBeginTime() {
		return beginTime;
	}

	/**
	 * BaseBean copies this raw value; no unit conversion happens on the way.
	 */
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getGaeaId() {
		return gaeaId;
	}

	public void setGaeaId(String gaeaId) {
		this.gaeaId = gaeaId;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public void setDeviceBrand(String deviceBrand) {
		this.deviceBrand = deviceBrand;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getDeviceOs() {
		return deviceOs;
	}

	public void setDeviceOs(String deviceOs) {
		this.deviceOs = deviceOs;
	}

	public String getDeviceResolution() {
		return deviceResolution;
	}

	public void setDeviceResolution(String deviceResolution) {
		this.deviceResolution = deviceResolution;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getTag1() {
		return tag1;
	}

	public void setTag1(String tag1) {
		this.tag1 = tag1;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(String netStatus) {
		this.netStatus = netStatus;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCoinType() {
		return coinType;
	}

	public void setCoinType(String coinType) {
		this.coinType = coinType;
	}

	public String getLost() {
		return lost;
	}

	public void setLost(String lost) {
		this.lost = lost;
	}

	public String getGain() {
		return gain;
	}

	public void setGain(String gain) {
		this.gain = gain;
	}

	public String getCoinNum() {
		return coinNum;
	}

	public void setCoinNum(String coinNum) {
		this.coinNum = coinNum;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getGaealog() {
		return gaealog;
	}

	public void setGaealog(String gaealog) {
		this.gaealog = gaealog;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(String currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	public String getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}

	public String getFailPoint() {
		return failPoint;
	}

	public void setFailPoint(String failPoint) {
		this.failPoint = failPoint;
	}

	public String getFirstOpen() {
		return firstOpen;
	}

	public void setFirstOpen(String firstOpen) {
		this.firstOpen = firstOpen;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}
}
