/*
 * Copies one offer's fields out of a server ValueObject into a Serializable object. That lets the
 * offer travel as an Intent extra to MediaActivity and feed Utils' market and description helpers.
 * Amounts and payment flags are combined in the constructor, so later readers use plain fields.
 */
package com.tnkfactory.ad;

import com.tnkfactory.framework.vo.ValueObject;

import java.io.Serializable;

/**
 * One offer's details, as getActionInfo answers them.
 */
class AppDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	long appId;
	String appName;
	String corpDesc;
	String appPackage;
	String appDesc;
	String pointUnit;
	int totalAmount;
	int installAmount;
	int runAmount;
	int actionAmount;
	int videoAmount;
	String actionDesc;
	boolean isFree;
	boolean hasVideo;
	String videoUrl;
	boolean hasScreen;
	String imageUrl;
	boolean isAllPayed;
	String marketApplicationId;
	String marketId;
	String apiKey;

	AppDTO(ValueObject vo) {
		appId = vo.getLong("app_id");
		appName = vo.getString("app_nm");
		corpDesc = vo.getString("corp_desc");
		appPackage = vo.getString("app_pkg");
		appDesc = vo.getString("app_desc");
		pointUnit = vo.getString("pnt_unit", "");
		installAmount = vo.getInt("inst_amt");
		runAmount = vo.getInt("run_amt");
		actionAmount = vo.getInt("actn_amt");
		videoAmount = vo.getInt("vdo_amt");
		// This is read after the four amounts because a missing pnt_amt falls back to their sum.
		// For example, inst 100 and run 50 with the others at 0 give 150.
		totalAmount = vo.getInt("pnt_amt", installAmount + runAmount + actionAmount + videoAmount);
		actionDesc = vo.getString("actn_desc");
		isFree = "Y".equals(vo.getString("free_yn"));
		videoUrl = vo.getString("vdo_url");
		// Either the Y flag or a present vdo_url marks the offer as having a video.
		hasVideo = "Y".equals(vo.getString("vdo_yn")) || videoUrl != null;
		hasScreen = "Y".equals(vo.getString("scn_yn"));
		imageUrl = vo.getString("img_url");
		// Each action with a non-zero amount needs its own inst_payed, run_payed, actn_payed or
		// vdo_payed flag set to Y. The sum check keeps an offer that pays nothing from counting as
		// fully paid, since paid() passes every zero amount.
		isAllPayed = paid(vo, "inst", installAmount) && paid(vo, "run", runAmount)
				&& paid(vo, "actn", actionAmount) && paid(vo, "vdo", videoAmount)
				&& installAmount + runAmount + actionAmount + videoAmount > 0;
	}

	/** An action that pays nothing counts as paid. */
	private static boolean paid(ValueObject vo, String action, int amount) {
		return amount == 0 || "Y".equals(vo.getString(action + "_payed"));
	}
}
