/*
 * Records item purchases (data type 16), consumption (17) and acquisition (18) as GATAEventBean
 * rows. Each method creates a bean, enriches it through DaoUtil with user, device and open id
 * data, stamps the current time, sets the item fields and stores the bean with DBEventDao.add.
 * Only purchase also records price, currency type and failPoint.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;

/**
 * 道具
 */
public class GATAItemDao {
    /**
     * 物品购买
     * 
     * @param context
     * @param itemId
     *            物品id
     * @param itemType
     *            物品类型
     * @param itemCount
     *            购买数量
     * @param currencyAmount
     *            购买价格
     * @param currencyType
     *            货币种类
     * @param failPoint
     *            消费点
     * @param levelId
     *            购买时的角色等级
     */
    public void purchase(Context context, String itemId, String itemType, int itemCount, long currencyAmount, String currencyType, String failPoint,
            int levelId) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GATAEventBean event = new GATAEventBean();

        event.setDataType(16);
        // The DaoUtil calls run before the item fields are set, so values set below take
        // precedence over anything they fill into the same fields.
        event = DaoUtil.initUserBean(context, event);
        event = DaoUtil.initDeviceBean(context, event);
        event = DaoUtil.initOpenId(context, event);

        event.setBeginTime(System.currentTimeMillis());
        event.setItemId(itemId);
        // Numbers are stored as decimal strings by concatenation, e.g. itemCount 3 and
        // currencyAmount 600 become "3" and "600"; negative values keep their sign.
        event.setItemCount(itemCount + "");
        event.setItemType(itemType);
        event.setCurrencyAmount(currencyAmount + "");
        event.setCurrencyType(currencyType);
        event.setFailPoint(failPoint);
        // levelId is set last from the parameter, so the stored event holds the caller's level at
        // purchase time even if initUserBean filled in a level earlier.
        event.setLevelId(levelId);

        dbEventDao.add(event);
    }

    /**
     * 物品消耗
     * 
     * @param context
     * @param itemId
     *            物品id
     * @param itemType
     *            物品类型
     * @param itemCount
     *            消耗物品数量
     * @param failPoint
     *            原因
     * @param levelId
     *            消耗时的角色等级
     */
    public void consume(Context context, String itemId, String itemType, int itemCount, String failPoint, int levelId) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GATAEventBean event = new GATAEventBean();

        event.setDataType(17);
        event = DaoUtil.initUserBean(context, event);
        event = DaoUtil.initDeviceBean(context, event);
        event = DaoUtil.initOpenId(context, event);

        event.setBeginTime(System.currentTimeMillis());
        event.setItemId(itemId);
        event.setItemCount(itemCount + "");
        event.setItemType(itemType);
        // As in purchase, the explicit levelId is applied after the DaoUtil steps.
        event.setLevelId(levelId);

        dbEventDao.add(event);
    }

    /**
     * 物品获取
     * 
     * @param context
     * @param itemId
     *            物品id
     * @param itemType
     *            物品类型
     * @param itemCount
     *            获得物品数量
     * @param failPoint
     *            原因
     * @param levelId
     *            获得时的角色等级
     */
    public void get(Context context, String itemId, String itemType, int itemCount, String failPoint, int levelId) {
        DBEventDao dbEventDao = DBEventDao.getinstall(context);

        GATAEventBean event = new GATAEventBean();

        event.setDataType(18);
        event = DaoUtil.initUserBean(context, event);
        event = DaoUtil.initDeviceBean(context, event);
        event = DaoUtil.initOpenId(context, event);

        event.setBeginTime(System.currentTimeMillis());
        event.setItemId(itemId);
        event.setItemCount(itemCount + "");
        event.setItemType(itemType);
        // Same fields as consume; only the data type 18 tells the two apart.
        event.setLevelId(levelId);

        dbEventDao.add(event);
    }
}
