/*
 * Records a data type 19 event in the event database at a fixed interval while started.
 * startCreateHeartBeat schedules a timer that fires at once and then every upload interval. Each
 * tick builds an event from user, device and open id data plus the current time and IP, and adds
 * it through DBEventDao. A tick with no user account id records nothing. stopCreateHeartBeat
 * cancels the timer so that a later start creates a fresh one.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;

import java.util.Timer;
import java.util.TimerTask;

public class GATAHeartBeatUtil {
	private static GATAHeartBeatUtil instance;
	private Timer timer;

	public static synchronized GATAHeartBeatUtil getInstance() {
		if (instance == null) {
			instance = new GATAHeartBeatUtil();
		}
		return instance;
	}

	public void startCreateHeartBeat(final Context context) {
		GATALogUtil.d("Start create heart beat");
		// A second start while a timer exists does nothing. The interval is read only here, so a
		// config change takes effect only after a stop and restart, and a period of zero or less
		// makes Timer.schedule throw.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					addCycleTypeData(context);

				}
			}, 0, ConfigBean.getInstance().getUploadInterval());// 报文数据上传间隔，从配置获取
		}
	}

	public void stopCreateHeartBeat() {

		GATALogUtil.d("Stop create heart beat");

		if(timer != null){
			timer.cancel();
			timer = null;			
		}

	}

	private void addCycleTypeData(final Context context) {
		GATALogUtil.d("create base data");
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		if (userBean == null || GATAStrUtil.isEmpty(userBean.getAccountId())) {
			return;
		}

		DBEventDao eventDao = DBEventDao.getinstall(context);
		GATAEventBean eventBean = new GATAEventBean();
		eventBean.setDataType(19);
		eventBean = DaoUtil.initUserBean(context, eventBean);
		eventBean = DaoUtil.initDeviceBean(context, eventBean);
		eventBean = DaoUtil.initOpenId(context, eventBean);
		eventBean.setBeginTime(System.currentTimeMillis());
		eventBean.setIp(GATADeviceUtil.getIp(context));

		eventDao.add(eventBean);
	}
}
