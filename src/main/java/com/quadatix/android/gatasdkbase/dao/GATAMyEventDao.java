/*
 * Records a custom event named by the caller's identifier as data type 10, enriched with user,
 * device and open id data through DaoUtil and stored with DBEventDao.add.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;

public class GATAMyEventDao {
    /**
     * 自定义事件点
     * 
     * @param identifier
     *            事件名称
     */
    public void event(Context context, String identifier) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GATAEventBean eventBean = new GATAEventBean();
        eventBean.setDataType(10);
        eventBean = DaoUtil.initUserBean(context, eventBean);
        eventBean = DaoUtil.initDeviceBean(context, eventBean);
        eventBean = DaoUtil.initOpenId(context, eventBean);
        eventBean.setBeginTime(System.currentTimeMillis());
        // The identifier is stored as given; no check for null or empty names is made here.
        eventBean.setIdentifier(identifier);

        dbEventDao.add(eventBean);
    }
}
