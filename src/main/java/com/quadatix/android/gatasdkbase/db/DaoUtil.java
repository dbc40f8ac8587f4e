/*
 * Fills an event bean from three sources before it is stored: device details, the shared user bean
 * with its session, and app details. The three fillers set separate fields and each returns the
 * same bean it was given, so callers may run them in any order.
 */
package com.quadatix.android.gatasdkbase.db;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.util.GATADeviceUtil;
import com.quadatix.android.gatasdkbase.util.GATAGameUtil;
import com.quadatix.android.gatasdkbase.util.GATASessionUtil;
import com.quadatix.android.gatasdkbase.util.GATAUserUtil;

/**
 * 
 * 类描述 : 数据库操作相关常用方法<br/> 
 */
public class DaoUtil {

	/**
	 * 
	 * 方法描述：填充设备信息
	 * @param ctx 上下文环境
	 * @param dataBean 待填充事件实体
	 * @return GATAEventBean
	 */
	public static GATAEventBean initDeviceBean(Context ctx, GATAEventBean dataBean){
		// With no context the bean comes back unchanged, with no device fields set.
		if(ctx == null)
			return dataBean;
		dataBean.setDeviceId(GATADeviceUtil.getDeviceId(ctx));
		dataBean.setDeviceBrand(GATADeviceUtil.getDeviceBrand(ctx));
		dataBean.setMac(GATADeviceUtil.getMac(ctx));
		dataBean.setDeviceOs(GATADeviceUtil.getOs());
		dataBean.setDeviceResolution(GATADeviceUtil.getResolution(ctx));
        	dataBean.setDeviceType(GATADeviceUtil.getDeviceType(ctx));
        	dataBean.setNetworkType(GATADeviceUtil.getNetworkType(ctx));
        	dataBean.setOperator(GATADeviceUtil.getOperator(ctx));
        	dataBean.setPlatform("android");
        	// checkAndGetAdId runs first because the ad id is then read from the static
        	// GATADeviceUtil.adId field.
        	GATADeviceUtil.checkAndGetAdId(ctx);
        	dataBean.setAdId(GATADeviceUtil.adId);
		return dataBean;
	}
	
	/**
	 * 
	 * 方法描述：填充用户信息
	 * @param ctx 上下文环境
	 * @param dataBean 待填充事件实体
	 * @return GATAEventBean
	 */
	public static GATAEventBean initUserBean(Context ctx, GATAEventBean dataBean){
		// The context is not used here. With no stored user bean nothing is set, not even the
		// session.
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		if(userBean!=null){
			dataBean.setAccountId(userBean.getAccountId());
			dataBean.setGender(userBean.getGender());
			dataBean.setAge(userBean.getAge());
			dataBean.setLevelId(userBean.getLevelId());
			dataBean.setServerId(userBean.getServerId());
			dataBean.setLoginType(userBean.getLoginType());
			dataBean.setGaeaId(userBean.getGaeaId());
			dataBean.setSession(GATASessionUtil.getSessionInstall().getSession());
		}
		return dataBean;
	}
	/**
	 * 
	 * 方法描述：填充游戏信息
	 * @param ctx 上下文环境
	 * @param dataBean 待填充事件实体
	 * @return GATAEventBean
	 */
	public static GATAEventBean initOpenId(Context ctx, GATAEventBean dataBean){
		// As in initDeviceBean, a null context leaves the bean untouched.
		if(ctx == null)
			return dataBean;
		dataBean.setAppId(GATAGameUtil.getAppId(ctx));
		dataBean.setChannel(GATAGameUtil.getChannel(ctx));
		dataBean.setAppVersion(GATAGameUtil.getVersionName(ctx));
		dataBean.setTag1(GATAGameUtil.getTag(ctx));
        	
		return dataBean;
	}
	
}
