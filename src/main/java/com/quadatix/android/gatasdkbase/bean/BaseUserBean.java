/*
 * Abstract bean holding the user-side fields shared by event records: account, level, server, gaea
 * id and session. init first runs the parent initialisation, then copies these five values from a
 * GATAEventBean, so a subclass gets both the parent data and the user data from one call.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.google.gson.annotations.Expose;

/**
 * 用户基类
 */
public abstract class BaseUserBean extends BaseBean {
    /**
     * 账户id
     */
    @Expose
    private String accountId;
    /**
     * 角色等级
     */
    @Expose
    private int levelId;
    /**
     * 游戏服区id
     */
    @Expose
    private String serverId;
    @Expose
    private String gaeaId;

    @Expose
    private String session;
    
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getGaeaId() {
        return gaeaId;
    }
    
    public void setGaeaId(String gaeaId) {
        this.gaeaId = gaeaId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
    
    /**
     * Calls super.init before copying so the parent's fields are filled first; the five values are
     * then copied straight from the event bean, nulls included.
     */
    @Override
    public void init(GATAEventBean eventBean) {
        super.init(eventBean);

        setAccountId(eventBean.getAccountId());
        setLevelId(eventBean.getLevelId());
        setServerId(eventBean.getServerId());
        setGaeaId(eventBean.getGaeaId());
        setSession(eventBean.getSession());
    }

    /**
     * Returns originStr when str is empty by GATAStrUtil.isEmpty, otherwise str; e.g.
     * getEmptyStr("", "x") gives "x" and getEmptyStr("a", "x") gives "a".
     */
    public String getEmptyStr(String str, String originStr) {
        return GATAStrUtil.isEmpty(str) ? originStr : str;
    }
}
