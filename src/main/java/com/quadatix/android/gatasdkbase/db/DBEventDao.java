/*
 * Stores analytics events in the event table through an ORMLite Dao and reads them back in batches
 * of at most 100. One instance is shared across the process: getinstall builds it under a static
 * lock, and the constructor purges expired rows once. Every public method is synchronized on that
 * instance and catches every exception, printing it and then returning an empty list or doing
 * nothing, so callers never see a database failure.
 */
package com.quadatix.android.gatasdkbase.db;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.GATALogUtil;
import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.List;

public class DBEventDao {
	DatabaseHelper helper;
	Dao<GATAEventBean, Integer> dataDao;
	private static DBEventDao eventDao;
	private static final String lock = "lock";

	/**
	 * The first caller's context builds the instance; contexts passed on later calls are ignored.
	 */
	public static DBEventDao getinstall(Context context) {
		synchronized (lock) {
			if (eventDao == null) {
				eventDao = new DBEventDao(context);
			}
			return eventDao;
		}
	}

	public DBEventDao(Context context) {
		// If getDao throws, dataDao stays null and the purge is skipped; later methods then fail
		// inside their own try blocks and only print the error.
		helper = DatabaseHelper.getHelper(context);
		try {
			dataDao = helper.getDao(GATAEventBean.class);
			// 删除当前数据库已经过期的数据
			delExpireData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除数据库中已经过期的数据(当前时间-数据在数据库中的时间>配置中的过期时间)
	 */
	private synchronized void delExpireData() {
		// The cutoff is the current time minus the configured expiry: at 10,000,000 ms with an
		// expiry of 3,600,000 the cutoff is 6,400,000.
		long messageExpire = System.currentTimeMillis()
				-  ConfigBean.getInstance().getMsgExpire(); 
		String updateSql ="delete from event where datetime(begin_time) < datetime('"+messageExpire+"')";
		try {
			int delNum = dataDao.executeRaw(updateSql);
			GATALogUtil.d("delDataBean : "+ delNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 
	 * 方法描述：添加事件
	 * @param dataBean 保存到事件
	 * @return void
	 */
	public synchronized void add(GATAEventBean dataBean){
		try {
			dataDao.create(dataBean);
			GATALogUtil.d("create:"+ dataBean.beanToJSON());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法描述：删除事件
	 * @return void
	 */
	public synchronized   void  delAllData(){
		try{
			List<GATAEventBean>  list;
			// SelectAllData reads at most 100 rows, so it is read again until the table is empty.
			while (!(list=SelectAllData()).isEmpty()) {
				for (GATAEventBean dataBean : list) {
					// If a delete throws, the whole loop ends at once and the remaining rows stay
					// in the table.
					dataDao.delete(dataBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法描述：删除事件
	 * @param datas 数据列表
	 * @return void
	 */
	public synchronized   void  delAllData(List<GATAEventBean>  datas){
		try{
			// Rows are deleted one at a time; a failure stops the loop and leaves the rest of the
			// list undeleted.
			for (GATAEventBean dataBean : datas) {
				dataDao.delete(dataBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法描述：删除事件
	 * @param dataBean 数据
	 * @return void
	 */
	public synchronized   void  delDataBean(GATAEventBean dataBean){
		try{
			dataDao.delete(dataBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法描述：删除事件
	 * @param transactionId 订单号
	 * @return void
	 */
	public synchronized  void  delDataBean(String transactionId){
		try{
			// The transaction id is a bound parameter, and every row carrying it is removed, not
			// just one.
			dataDao.executeRaw("delete from event where transaction_id=?", transactionId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法描述：查询所有事件(最多100条)
	 * @return List<GATAEventBean>
	 */
	public synchronized List<GATAEventBean>  SelectAllData(){
		List<GATAEventBean>  list= new ArrayList<GATAEventBean>();
		try {
			// No ordering is set, so the database decides which 100 rows come back.
			list = dataDao.queryBuilder().limit(100L).query();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 
	 * 方法描述：查询数据库除objects中包含数据类型外的所有数据
	 * @param objects 不包含的数据类型列表
	 * @return List<GATAEventBean>
	 */
	public synchronized List<GATAEventBean>  SelectDataByDataTypeFilter(ArrayList<Integer> objects){
		List<GATAEventBean>  list= new ArrayList<GATAEventBean>();
		try {
			StringBuffer msg = new StringBuffer();
			for(int i=0;i<objects.size();i++){
				msg.append(objects.get(i)+",");
			}
			GATALogUtil.d("过滤数据："+objects.toString());
			// Rows whose data_type appears in the list are excluded, and the result is still
			// capped at 100.
			list = dataDao.queryBuilder().limit(100L).where()
					.notIn("data_type", objects)
					.query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}	
	
	
	/**
	 * 
	 * 方法描述：查询包含特定数据类型的所有数据
	 * @param type 数据类型
	 * @param action 行为(-1表示不限)
	 * @return List<GATAEventBean>
	 */
	public synchronized List<GATAEventBean>  SelectDataByDataType(int type,int action){
		List<GATAEventBean>  list= new ArrayList<GATAEventBean>();
		try {
			// An action of -1 matches any action; any other value must match exactly along with
			// the type.
			if(action==-1){
				list = dataDao.queryBuilder().limit(100L).where()
						.eq("data_type", type)
						.query();
			}else{
				list = dataDao.queryBuilder().limit(100L).where()
						.eq("data_type", type)
						.and()
						.eq("action", action)
						.query();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
