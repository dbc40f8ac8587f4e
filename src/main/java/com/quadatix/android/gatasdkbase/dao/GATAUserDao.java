/*
 * Records user lifecycle and profile changes as analytics events. Each public method first updates
 * the shared user bean held by GATAUserUtil. It then builds a GATAEventBean, fills it with
 * DaoUtil's device, user and app fillers, stamps the action and times, and stores it through the
 * DBEventDao singleton. Session and login time live in GATASessionUtil and GATAGameTimeUtil, and
 * within this class only regist and login set the login time that logout and userIntoBackground
 * subtract from. The background/foreground pair parks a timing event in shared preferences instead
 * of the database, and decides on return whether to keep it.
 */
package com.quadatix.android.gatasdkbase.dao;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;
import com.quadatix.android.gatasdkbase.util.GATAGameTimeUtil;
import com.quadatix.android.gatasdkbase.util.GATASessionUtil;
import com.quadatix.android.gatasdkbase.util.GATASharedPreferenceHelper;
import com.quadatix.android.gatasdkbase.util.GATAStrUtil;
import com.quadatix.android.gatasdkbase.util.GATAUserUtil;

/**
 * 
 * 类描述 :用户行为跟踪<br/> 
 */
public class GATAUserDao {
	public void regist(Context ctx,String accountId,String serverId){
		// Reuses the shared bean when one exists, so fields set earlier, such as gaeaId from
		// gaeaLogin, survive registration.
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		if(userBean==null){
			userBean = new GATAUserBean();
		}
		// Registration always opens a new session, while login does so only when no account was
		// stored.
		GATASessionUtil.getSessionInstall().createSession();
		// 设置userid
		userBean.setAccountId(accountId);
		userBean.setServerId(serverId);
		// The bean is stored back before the fillers run, so initUserBean copies the new account,
		// the new server and the new session into the event.
		GATAUserUtil.getUserInstall().setUserBean(userBean);
		
		DBEventDao dbDataDao = DBEventDao.getinstall(ctx);
		
		GATAEventBean dataBean = new GATAEventBean();
		// 设置数据类型
		dataBean.setDataType(1);
		dataBean =  DaoUtil.initUserBean(ctx, dataBean);
		dataBean = DaoUtil.initDeviceBean(ctx, dataBean);
		dataBean =  DaoUtil.initOpenId(ctx, dataBean);
		
        // This one timestamp is both the event's begin time and the login time that logout and
        // userIntoBackground later subtract from.
        long registerTime = System.currentTimeMillis();
        GATAGameTimeUtil.getGameTimeInstall().setLoginTime(registerTime);
        dataBean.setBeginTime(registerTime);
		dataBean.setAction(GATAConstant.GATAAction.GATA_REGIST.ordinal());
        dbDataDao.add(dataBean);
		
	}
	public void gaeaLogin(Context ctx,String gaeaId,String loginType){
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		if(userBean==null){
			userBean = new GATAUserBean();
		}
		userBean.setLoginType(loginType);
		userBean.setGaeaId(gaeaId);
		GATAUserUtil.getUserInstall().setUserBean(userBean);
		
		DBEventDao dbDataDao = DBEventDao.getinstall(ctx);
		
		GATAEventBean dataBean = new GATAEventBean();
		// 设置数据类型
		dataBean.setDataType(21);
		dataBean =  DaoUtil.initUserBean(ctx, dataBean);
		dataBean = DaoUtil.initDeviceBean(ctx, dataBean);
		dataBean =  DaoUtil.initOpenId(ctx, dataBean);
		
        dataBean.setBeginTime(System.currentTimeMillis());
        	
        dbDataDao.add(dataBean);
		
	}
	
	
	/**
	 * 
	 * 方法描述：用户登录 回调setAccount
	 * @param ctx 上下文环境
	 * @param accountId 用户ID
	 * @param serverId 服务器ID
	 * @param levelId 等级
	 * @return void
	 */
	public void login(Context ctx,String accountId,String serverId,int levelId){
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		if(userBean==null){
			userBean = new GATAUserBean();
		}
		long loginTime = System.currentTimeMillis();
		// Only when no account was stored (null or empty) does login start a session and reset the
		// login time; a second login with an account already present keeps both, so a later logout
		// measures from the first login.
		if(GATAStrUtil.isEmpty(userBean.getAccountId())){ // 之前用户没有登录过 点击登录则需要重新生成session
			GATASessionUtil.getSessionInstall().createSession();
			GATAGameTimeUtil.getGameTimeInstall().setLoginTime(loginTime);
		}
		userBean.setAccountId(accountId);
		userBean.setServerId(serverId);
		userBean.setLevelId(levelId);
		GATAUserUtil.getUserInstall().setUserBean(userBean);

		DBEventDao dbDataDao = DBEventDao.getinstall(ctx);

		GATAEventBean dataBean = new GATAEventBean();
		// 设置数据类型
		dataBean.setDataType(1);
		dataBean = DaoUtil.initDeviceBean(ctx, dataBean);
		dataBean =  DaoUtil.initOpenId(ctx, dataBean);
		dataBean =  DaoUtil.initUserBean(ctx, dataBean);
		dataBean.setAccountId(accountId);
		dataBean.setServerId(serverId);
		
		dataBean.setAction(GATAConstant.GATAAction.GATA_LOGIN.ordinal());
        dataBean.setBeginTime(loginTime);

		dbDataDao.add(dataBean);


	}

	/**
	 * 
	 * 方法描述：用户注销 回调setAccount
	 * @param ctx 上下文环境
	 * @return void
	 */
	public void logout(Context ctx){
		DBEventDao dbDataDao = DBEventDao.getinstall(ctx);

		GATAEventBean dataBean = new GATAEventBean();
		dataBean.setDataType(1);
		dataBean = DaoUtil.initDeviceBean(ctx, dataBean);
		dataBean =  DaoUtil.initOpenId(ctx, dataBean);
		dataBean =  DaoUtil.initUserBean(ctx, dataBean);
        long logOutTime = System.currentTimeMillis();
        dataBean.setEndTime(logOutTime);
        
        // When logged in, the duration is whole seconds since the stored login time: a login at
        // 1,000,000 ms and a logout at 1,125,500 ms give 125 after integer division.
        if(GATAUserUtil.getUserInstall().isLogin()){
        	long loginTime =GATAGameTimeUtil.getGameTimeInstall().getLoginTime();
        	dataBean.setBeginTime( loginTime);
        	dataBean.setDuration((logOutTime-loginTime)/1000);
        }else{
        	// Otherwise there is no login span, so the event falls back to the game-time begin
        	// time with zero duration and no session.
        	dataBean.setBeginTime( GATAGameTimeUtil.getGameTimeInstall().getBeginTime());
        	dataBean.setDuration(0);
        	dataBean.setSession(null);
        }
        dataBean.setAction(GATAConstant.GATAAction.GATA_LOGOUT.ordinal());
		dbDataDao.add(dataBean);
	}
	
	public void setLevel(Context ctx,int level){
		// The profile setters do nothing, not even record an event, until an account id is stored;
		// see isLogin.
		if(!isLogin())
			return;
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		if(userBean!=null && userBean.getAccountId()!=null){
			userBean.setLevelId(level);
		}
		
		DBEventDao dbDataDao = DBEventDao.getinstall(ctx);
		
		GATAEventBean dataBean = new GATAEventBean();
		// 设置数据类型
		dataBean.setDataType(6);
		dataBean = DaoUtil.initDeviceBean(ctx, dataBean);
		dataBean =  DaoUtil.initOpenId(ctx, dataBean);
		dataBean =  DaoUtil.initUserBean(ctx, dataBean);
		dataBean.setLevelId(level);
        dataBean.setBeginTime(System.currentTimeMillis());
        	
        dbDataDao.add(dataBean);
		
	}

	
	public void setGender(Context ctx,GATAConstant.GATAGender sex){
		if(!isLogin())
			return;
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		// 设置性别
		if(userBean!=null && userBean.getAccountId()!=null){
			// Stores the enum ordinal, so reordering the GATAGender constants changes the recorded
			// values.
			userBean.setGender(sex.ordinal());
		}
		
		DBEventDao dbDataDao = DBEventDao.getinstall(ctx);
		
		GATAEventBean dataBean = new GATAEventBean();
		// 设置数据类型
		dataBean.setDataType(7);
		dataBean = DaoUtil.initDeviceBean(ctx, dataBean);
		dataBean =  DaoUtil.initOpenId(ctx, dataBean);
		dataBean =  DaoUtil.initUserBean(ctx, dataBean);
        	dataBean.setGender(sex.ordinal());
        dataBean.setBeginTime(System.currentTimeMillis());
        	
        dbDataDao.add(dataBean);
		
	}
	

	public void setAge(Context ctx,int age){
		if(!isLogin())
			return;
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		// 设置年龄
		if(userBean!=null && userBean.getAccountId()!=null){
			userBean.setAge(age);
		}
		
		DBEventDao dbDataDao = DBEventDao.getinstall(ctx);
		
		GATAEventBean dataBean = new GATAEventBean();
		// 设置数据类型
		dataBean.setDataType(8);
		dataBean = DaoUtil.initDeviceBean(ctx, dataBean);
		dataBean =  DaoUtil.initOpenId(ctx, dataBean);
		dataBean =  DaoUtil.initUserBean(ctx, dataBean);
		dataBean.setAge(age);
		dataBean.setBeginTime(System.currentTimeMillis());
        	
        dbDataDao.add(dataBean);
		
	}
	

	public void setGameServer(Context ctx,String accountId,String gameServer){
		if(!isLogin())
			return;
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		// 设置服务器
		if(userBean.getAccountId().equals(accountId)){
			userBean.setServerId(gameServer);
		}
		
		DBEventDao dbDataDao = DBEventDao.getinstall(ctx);
		
		GATAEventBean dataBean = new GATAEventBean();
		// 设置数据类型
		dataBean.setDataType(9);
		dataBean = DaoUtil.initDeviceBean(ctx, dataBean);
		dataBean =  DaoUtil.initOpenId(ctx, dataBean);
		dataBean =  DaoUtil.initUserBean(ctx, dataBean);
		dataBean.setBeginTime(System.currentTimeMillis());
        	
        dbDataDao.add(dataBean);
		
	}
	private boolean isLogin(){
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		// An empty account id counts as logged out, just like a missing bean or a null account.
		if(userBean == null || userBean.getAccountId() == null || GATAStrUtil.isEmpty(userBean.getAccountId()))
			return false;
		return true;
	}
	
	public void userIntoBackground(Context ctx,String accountId){
		// No event is cached for an empty account id.
		if(GATAStrUtil.isEmpty(accountId))
			return;
		GATAEventBean dataBean = new GATAEventBean();
		// 设置数据类型
		dataBean.setDataType(1);
		dataBean = DaoUtil.initDeviceBean(ctx, dataBean);
		dataBean =  DaoUtil.initOpenId(ctx, dataBean);
		dataBean =  DaoUtil.initUserBean(ctx, dataBean);
		
		dataBean.setAccountId(accountId);
		
		// The duration runs from the last login time: a login at 0 ms and a move to the background
		// at 90,000 ms give 90.
		long startTime = GATAGameTimeUtil.getGameTimeInstall().getLoginTime();
        long logOutTime = System.currentTimeMillis();
        dataBean.setBeginTime(startTime);
        dataBean.setEndTime(logOutTime);
        dataBean.setDuration((logOutTime-startTime)/1000);
		dataBean.setAction(GATAConstant.GATAAction.GATA_TIME.ordinal());
		String beanStr = dataBean.beanToJSON();
		// Stores the JSON together with the current session and the pause time as text;
		// userIntoForeground reads these three back and compares them.
		GATASharedPreferenceHelper.setCache(ctx, beanStr,GATASessionUtil.getSessionInstall().getSession(),""+logOutTime);
	}
	
	
	public void userIntoForeground(Context ctx){
		long currentTime = System.currentTimeMillis();
		String cacheEvent = GATASharedPreferenceHelper.getRecord(ctx);
		String lastSession = GATASharedPreferenceHelper.getSession(ctx);
		String lastPauseTime = GATASharedPreferenceHelper.getLastPauseTime(ctx);
		if(!GATAStrUtil.isEmpty(cacheEvent)){
			// Example: paused at 100,000 ms and resumed at 125,000 ms in the same session gives
			// 25,000, so the cached event is dropped; a resume at 140,000 gives 40,000, so it is
			// stored.
			if(lastSession!=null && lastSession.equals(GATASessionUtil.getSessionInstall().getSession())
					&& currentTime-Long.parseLong(lastPauseTime)<=30000L){ // 同一session且退到后台不超过30秒，直接丢弃缓存的记录
				
			}else{ // 否则将缓存的记录保存到数据库
				GATAEventBean eventBean = GATAEventBean.JsonToBean(cacheEvent);
				DBEventDao dbEventDao = DBEventDao.getinstall(ctx);
				dbEventDao.add(eventBean);
			}
			// The cache is cleared in both branches, so the same cached event is never stored
			// twice.
			GATASharedPreferenceHelper.setCache(ctx, null, null, null);
		}
	}
	

}
