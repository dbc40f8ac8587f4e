/*
 * Holds the device, app and user details of one session, which other classes read through its
 * package-level fields. getSessionVO turns them into a ValueObject once and caches it. After that,
 * only setUserAge and setUserSex write through to the cached object, and direct changes to the
 * other fields are not reflected in it.
 */
package com.tnkfactory.ad;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * 세션 정보 저장 클래스.
 * 
 */
class SessionInfo {

	String applicationId = null;	
	/** The ad server's base URL from the manifest (tnk_server), in place of the built-in hosts. */
	String serverUrl = null;
	String verifyHashKey = null;

	String packageName = null;
	String appVersion = null;
	String osVersionCode = null;

	String deviceModel = null;
	String deviceOsVersion = null;
	String deviceCountryCode = null;
	String deviceLanguage = null;
	String deviceId = null;
	String udid = null;
	String mdid = null;
	String androidId = null;

	String networkOperator = null;
	
	String mediaUserName = null;
	String userSex = null;
	/**
	 * -1 means unset; getSessionVO adds user_brth only for a value above 0.
	 */
	int userAge = -1;

	boolean hasTStore = false;
	boolean hasOlleh = false;
	boolean hasOzStore = false;

	boolean showVideo = true;
	boolean showLogAction = false;
	boolean isEmul = false;
	boolean doTracking = false;

	String rootYn = "N";
	
	int screenResolution = 0;
	float screenScale = 1.0f;
	float fontScale = 1.0f;
	float sizeFactor = 320.0f;
	
	ValueObject sessionVO = null;
	
	/**
	 * 외부 채널 조회.
	 * 
	 * @return 외부 채널 코드.
	 */
	public String getExtraMarket() {
		// Only one code is returned, by priority: hasTStore wins over hasOlleh, which wins over
		// hasOzStore, and the result is null when none is set.
		String extraMarket = null;
		if (hasTStore) {
			extraMarket = "T";
		}
		else if (hasOlleh) {
			extraMarket = "K";
		}
		else if (hasOzStore) {
			extraMarket = "O";
		}
		return extraMarket;
	}

	/**
	 * 질의용 외부 채널 정보 조회.
	 * 
	 * @return 외부 채널 정보.
	 */
	public String getAllExtraMarkets() {
		StringBuilder sb = new StringBuilder();
		if (hasTStore) {
			sb.append("|").append("T");
		}
		if (hasOlleh) {
			sb.append("|").append("K");
		}
		if (hasOzStore) {
			sb.append("|").append("O");
		}
		// Each code is prefixed with "|", so the first character is cut: hasTStore and hasOzStore
		// give "|T|O", returned as "T|O"; no flags give null, not an empty string.
		String extraMarkets = sb.toString();
		if (extraMarkets.length() > 0) {
			extraMarkets = extraMarkets.substring(1);
		}
		else {
			extraMarkets = null;
		}
		return extraMarkets;
	}

	/**
	 * 옵션 - 나이 설정.
	 * 
	 * @param age 나이.
	 */
	public void setUserAge(int age) {
		this.userAge = age;
		if (this.sessionVO != null) {
			// This writes through to the cached object even for an age of 0 or less, unlike the
			// first build, which leaves such ages out.
			this.sessionVO.set("user_brth", age);
		}
	}

	/**
	 * 옵션 - 성별 설정.
	 * 
	 * @param sex 성별.
	 */
	public void setUserSex(String sex) {
		this.userSex = sex;
		if (this.sessionVO != null) {
			this.sessionVO.set("user_sex", sex);
		}
	}
	
	/**
	 * 세션 정보 조회.
	 * 
	 * @return 세션 정보.
	 */
	public ValueObject getSessionVO() {
		// The object is built only on the first call, and later calls return the same instance.
		if (this.sessionVO == null) {
			ValueObject vo = new ValueObject();
	
			vo.set("ver_key", this.verifyHashKey);
	
			vo.set("ph_mdl", this.deviceModel);
			vo.set("ph_os", this.deviceOsVersion);
			vo.set("ph_ntn", this.deviceCountryCode);
			vo.set("ph_lang", this.deviceLanguage);
			vo.set("user_id", this.deviceId);
	
			vo.set("ph_telco", this.networkOperator);
			
			vo.set("res_cd", screenResolution);
	
			vo.set("app_ver", this.appVersion);
			vo.set("os_type", "A");
	
			vo.set("ext_mkt", getExtraMarket());
			vo.set("all_ext_mkt", getAllExtraMarkets());
			
			vo.set("vdo_yn", showVideo ? "Y" : "N");
			vo.set("log_yn", showLogAction ? "Y" : "N");
	
			vo.set("root_yn", rootYn);
			
			vo.set("os_ver", this.osVersionCode);
			
			vo.set("id1", this.androidId);
			vo.set("do_trace", doTracking);
			
			if (this.userSex != null) {
				vo.set("user_sex", this.userSex);
			}
			if (this.userAge > 0) {
				vo.set("user_brth", this.userAge);
			}
			
			this.sessionVO = vo;
		}
		return this.sessionVO;
	}
}
