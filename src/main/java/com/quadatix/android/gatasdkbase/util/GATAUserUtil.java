/*
 * Holds the signed-in user's bean in one lazily created shared instance and reports the login
 * state from its account id.
 */
package com.quadatix.android.gatasdkbase.util;

import com.quadatix.android.gatasdkbase.bean.GATAUserBean;

/**
 * 用户数据存储
 *
 */
public class GATAUserUtil {

	private static GATAUserUtil userUtil;


    private GATAUserBean userBean;

	public synchronized static GATAUserUtil getUserInstall() {
		if(userUtil == null) {
			userUtil = new GATAUserUtil(); 		
		} 
		return userUtil;
	} 



    public GATAUserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(GATAUserBean userBean) {
        this.userBean = userBean;
    }



    /**
     * 是否已经登录了
     */
    public boolean isLogin() {
        // True only when a bean is set and its account id is non-null and not empty according to
        // GATAStrUtil.isEmpty.
        if (getUserBean() == null || getUserBean().getAccountId() == null || GATAStrUtil.isEmpty(userBean.getAccountId())) {
            return false;
        } else {
            return true;
        }
    }
}
