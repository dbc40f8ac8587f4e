package com.quadatix.android.gatasdkbase;

import android.app.Activity;
import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.dao.GATADeviceTokenDao;
import com.quadatix.android.gatasdkbase.dao.GATALifecycleDao;
import com.quadatix.android.gatasdkbase.dao.GATAUserDao;
import com.quadatix.android.gatasdkbase.util.GATAConfigUtil;
import com.quadatix.android.gatasdkbase.util.GATAGameTimeUtil;
import com.quadatix.android.gatasdkbase.util.GATAGameUtil;
import com.quadatix.android.gatasdkbase.util.GATAHeartBeatUtil;
import com.quadatix.android.gatasdkbase.util.GATALogUtil;
import com.quadatix.android.gatasdkbase.util.GATALogger;
import com.quadatix.android.gatasdkbase.util.GATANetWorkUtil;
import com.quadatix.android.gatasdkbase.util.GATASessionUtil;
import com.quadatix.android.gatasdkbase.util.GATASharedPreferenceHelper;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.GATAUploadUtil;
import com.quadatix.android.gatasdkbase.util.GATAUserUtil;

/**
 * The SDK's entry: the app starts it with its activity and reports pause and resume; the game
 * reports its player through the static calls, each stored by its DAO.
 */
public class GATAAgent {
	/**
	 * Set only by start; every other static call here passes it on, so start must run before them.
	 * It keeps a reference to the activity itself, not its application context.
	 */
	private static Context mContext;

	static Context getContext() {
		return mContext;
	}

	/**
	 * Points the SDK at its collector (the "host" setting, else the manifest's gata_host), records
	 * the app start, fetches the config and starts the upload loop.
	 */
	public static void start(Activity activity) {
		mContext = activity;
		GATALogUtil.debug(GATALogger.getDebugFlag(activity));
		// A host saved in the preferences wins. The manifest's gata_host is read only while none
		// is stored, and is then saved, so a later manifest change is not picked up.
		String host = GATASharedPreferenceHelper.getHost(activity);
		if (GATAStrUtil.isEmpty(host)) {
			host = GATAGameUtil.getMetaData(activity, "gata_host");
			GATASharedPreferenceHelper.setHost(activity, host);
		}
		// The collector URLs are built here, before the start record, the config fetch and the
		// upload loop begin.
		GATAConstant.setHost(host);
		new GATALifecycleDao().onCreate(activity);
		GATAConfigUtil.initConfig(activity);
		GATAUploadUtil.getInstall().startUploadServer(activity);
	}

	/**
	 * Back in the foreground: keeps the session unless it expired, and restarts the upload loop,
	 * heartbeat and ping.
	 */
	public static void onResume() {
		// The session is handled before the foreground record, and before the uploads and
		// heartbeat restart.
		GATASessionUtil.getSessionInstall().onResume();
		new GATAUserDao().userIntoForeground(mContext);
		// Only a logged-in player whose login time is still -1 gets a new one, so a time already
		// counting is kept.
		if (GATAUserUtil.getUserInstall().isLogin() && GATAGameTimeUtil.getGameTimeInstall().getLoginTime() == -1) {
			GATAGameTimeUtil.getGameTimeInstall().setLoginTime(System.currentTimeMillis());
		}
		GATAUploadUtil.getInstall().resume();
		GATAUploadUtil.getInstall().startUploadServer(mContext);
		GATAHeartBeatUtil.getInstance().startCreateHeartBeat(mContext);
		GATANetWorkUtil.getInstall().startPingServer(mContext);
	}

	/**
	 * Into the background: caches the time played and starts the session timer, and stops the
	 * upload loop, heartbeat and ping.
	 */
	public static void onPause() {
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		// With no current user bean, the account id passed is null.
		new GATAUserDao().userIntoBackground(mContext, userBean == null ? null : userBean.getAccountId());
		GATASessionUtil.getSessionInstall().doingback(mContext);
		GATAUploadUtil.getInstall().pause();
		GATAHeartBeatUtil.getInstance().stopCreateHeartBeat();
		GATANetWorkUtil.getInstall().PausePingServer();
	}

	public static void gaeaLogin(String uid) {
		new GATAUserDao().gaeaLogin(mContext, uid, null);
	}

	public static void roleCreate(String roleId, String serverId) {
		new GATAUserDao().regist(mContext, roleId, serverId);
	}

	public static void roleLogin(String roleId, String serverId, int level) {
		new GATAUserDao().login(mContext, roleId, serverId, level);
	}

	public static void roleLogout() {
		new GATAUserDao().logout(mContext);
	}

	public static void setLevel(int level) {
		new GATAUserDao().setLevel(mContext, level);
	}

	public static void registDeviceToken(String deviceToken) {
		// The token is saved to the preferences before its event is recorded.
		GATASharedPreferenceHelper.setDeviceToken(mContext, deviceToken);
		new GATADeviceTokenDao().registDeviceToken(mContext, deviceToken);
	}
}
