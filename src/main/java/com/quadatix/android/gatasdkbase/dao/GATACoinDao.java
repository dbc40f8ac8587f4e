/*
 * Records coin spending and coin earning as GATAEventBean rows in the local event store. Each
 * method builds a new bean, tags it with a data type (14 for lost, 15 for gain), passes it through
 * DaoUtil to add user, device and open id data, stamps the current time and the coin details, then
 * hands it to DBEventDao.add.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;

/**
 * 金币市场
 */
public class GATACoinDao {
    /**
     * 金币消耗
     * 
     * @param context
     * @param reason
     *            原因
     * @param coinType
     *            金币类型
     * @param coinNum
     *            消耗数量
     * @param balance
     *            剩余数量
     */
    public void lost(Context context, String reason, String coinType, long coinNum, long balance) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GATAEventBean event = new GATAEventBean();

        event.setDataType(14);
        // Each DaoUtil call returns the bean, and the result is reassigned so the later setters
        // act on whatever object it returns.
        event = DaoUtil.initUserBean(context, event);
        event = DaoUtil.initDeviceBean(context, event);
        event = DaoUtil.initOpenId(context, event);

        event.setBeginTime(System.currentTimeMillis());
        event.setReason(reason);
        event.setCoinType(coinType);
        // The spent amount goes to the lost field and the remaining balance to the coinNum field,
        // both as decimal strings; e.g. coinNum 50 and balance 950 give "50" and "950".
        event.setLost(coinNum + "");
        event.setCoinNum(balance + "");

        dbEventDao.add(event);
    }

    /**
     * 金币获取
     * 
     * @param context
     * @param reason
     *            原因
     * @param coinType
     *            金币类型
     * @param coinNum
     *            获取数量
     * @param balance
     *            剩余数量
     */
    public void gain(Context context, String reason, String coinType, long coinNum, long balance) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GATAEventBean event = new GATAEventBean();

        event.setDataType(15);
        event = DaoUtil.initUserBean(context, event);
        event = DaoUtil.initDeviceBean(context, event);
        event = DaoUtil.initOpenId(context, event);

        event.setBeginTime(System.currentTimeMillis());
        event.setReason(reason);
        event.setCoinType(coinType);
        // Same mapping as in lost, except that the earned amount goes to the gain field.
        event.setGain(coinNum + "");
        event.setCoinNum(balance + "");

        dbEventDao.add(event);
    }
}
