/*
 * Records a recharge order as a data type 3 event. It fills user, device and app fields through
 * DaoUtil, adds the order details and stores the event through the DBEventDao singleton.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;

/**
 * 
 * 类描述 : 虚拟货币<br/> 
 */
public class GATAVirtualCurrencyDao {
	public void onRecharge(Context ctx, 
			String transactionId,
			String goodsId,
			String currencyAmount,
			String currencyType,
			String payChannel,
			GATAConstant.GATAOrderResult orderStatus){
		
		DBEventDao dbDataDao = DBEventDao.getinstall(ctx);
		
		GATAEventBean dataBean = new GATAEventBean();
		// 设置数据类型
		dataBean.setDataType(3);
		dataBean =  DaoUtil.initUserBean(ctx, dataBean);
		dataBean = DaoUtil.initDeviceBean(ctx, dataBean);
		dataBean =  DaoUtil.initOpenId(ctx, dataBean);
		dataBean.setCurrencyAmount(currencyAmount);
		dataBean.setCurrencyType(currencyType);
		dataBean.setGoodsId(goodsId);
		// The status is the order result's ordinal as text, so an ordinal of 1 is stored as "1";
		// reordering GATAOrderResult changes the stored values.
		dataBean.setStatus("" + orderStatus.ordinal());
		dataBean.setTransactionId(transactionId);
		dataBean.setPayChannel(payChannel);
		dataBean.setStatus("" + orderStatus.ordinal());
        	dataBean.setBeginTime(System.currentTimeMillis());
        	
        dbDataDao.add(dataBean);
		
	}
	
}
