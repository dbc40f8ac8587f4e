/*
 * Records push-related events: registering a device token (data type 100), opening a push message
 * (101) and receiving one (102). Each method builds a GATAEventBean, adds device and open id data
 * through DaoUtil, stamps the current time and its own field, and stores the bean with
 * DBEventDao.add. None of them calls DaoUtil.initUserBean, so these events carry no user data from
 * that step.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;
import com.quadatix.android.gatasdkbase.util.GATADeviceUtil;

/**
 * 推送通知
 */
public class GATADeviceTokenDao {
        public void registDeviceToken(Context context, String deviceToken) {
            DBEventDao dbEventDao = DBEventDao.getinstall(context);

            GATAEventBean event = new GATAEventBean();

            event.setDataType(100);
            event = DaoUtil.initDeviceBean(context, event);
            event = DaoUtil.initOpenId(context, event);

            event.setBeginTime(System.currentTimeMillis());
            event.setDeviceToken(deviceToken);
            // Only the token registration also records the system language.
            event.setLanguage(GATADeviceUtil.getSystemLanguage(context));

            dbEventDao.add(event);
        }

        public void openPushMessage(Context context, String gaeaLog) {
            DBEventDao dbEventDao = DBEventDao.getinstall(context);

            GATAEventBean event = new GATAEventBean();

            event.setDataType(101);
            event = DaoUtil.initDeviceBean(context, event);
            event = DaoUtil.initOpenId(context, event);

            event.setBeginTime(System.currentTimeMillis());
            // The gaeaLog string is stored as given; open and receive events differ only in their
            // data type.
            event.setGaealog(gaeaLog);

            dbEventDao.add(event);
        }

        public void receivePushMessage(Context context, String gaeaLog) {
            DBEventDao dbEventDao = DBEventDao.getinstall(context);

            GATAEventBean event = new GATAEventBean();

            event.setDataType(102);
            event = DaoUtil.initDeviceBean(context, event);
            event = DaoUtil.initOpenId(context, event);

            event.setBeginTime(System.currentTimeMillis());
            event.setGaealog(gaeaLog);

            dbEventDao.add(event);
        }

}
