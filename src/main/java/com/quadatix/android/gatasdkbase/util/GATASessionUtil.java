/*
 * Keeps the current session id and ends the session after the app stays in the background for 30
 * seconds. doingback starts a one-shot timer, and onResume cancels it if it runs within that
 * delay. When the timer fires, a pending record saved in shared preferences is added to the event
 * database and cleared. Then all data is uploaded, loginTime is set to -1 and a new UUID becomes
 * the session.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 生成sessionId的方法 ，用于一次登陆的识别
 *
 */
public class GATASessionUtil {
	private String session; // 当前Session
	private static GATASessionUtil sessionUtil = null;

	private Timer timer;
	private static final int taskTime = 30 * 1000;

	public static synchronized GATASessionUtil getSessionInstall() {
		if (sessionUtil == null)
			sessionUtil = new GATASessionUtil();

		return sessionUtil;
	}

	public String getSession() {
		return this.session;
	}

	/**
	 * 定时器延时执行Task
	 * 
	 * @param context
	 */
	public void doingback(final Context context) {

		GATALogUtil.d("start session timer");
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				String lastRecord = GATASharedPreferenceHelper
						.getRecord(context);
				if (!GATAStrUtil.isEmpty(lastRecord)) {
					// 数据库添加onpause数据
					GATAEventBean eventBean = GATAEventBean
							.JsonToBean(lastRecord);
					DBEventDao eventDao = DBEventDao.getinstall(context);
					eventDao.add(eventBean);

					GATASharedPreferenceHelper.setCache(context, null, null,
							null);
				}
				//1、上传全部数据
				GATAUploadUtil.getInstall().uploadAll();
				//2、初始化登录时间
				GATAGameTimeUtil.getGameTimeInstall().setLoginTime(-1);
				//3、更新session
				session = UUID.randomUUID().toString();
				
				// Cancelling from inside the task ends the timer thread after this one-shot run.
				if (timer != null)
					timer.cancel();
			}
		}, taskTime);
	}

	/**
	 * 创建Session
	 */
	public void createSession() {
		session = UUID.randomUUID().toString();
	}

	/**
	 * 当调用OnResume时，关闭计时器
	 */
	public void onResume() {
		GATALogUtil.d("cancel session timer");
		if (timer != null)
			timer.cancel();
	}
}
