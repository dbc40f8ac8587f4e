/*
 * Reads stored analytics events from the local event database, turns each into a JSON object
 * tagged with its type, and posts them to the server in batches, deleting a batch locally once its
 * post succeeds. startUploadServer queues a background loop that calls uploadAll after each
 * configured interval while the load flag is set, and uploadImmediately queues a one-off upload
 * filtered by type and action. Both paths run an UploadRunnable on the task server, which claims
 * the shared isUploading flag before querying. The flag is cleared when nothing is sent or when
 * the last request of a batch chain finishes. uploadFileToServer posts a file separately and
 * reports back through a callback on the UI thread.
 */
package com.quadatix.android.gatasdkbase.util;

import android.app.Activity;
import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.BaseBean;
import com.quadatix.android.gatasdkbase.bean.CoinBean;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.CycleBean;
import com.quadatix.android.gatasdkbase.bean.DeviceTokenBean;
import com.quadatix.android.gatasdkbase.bean.ErrBean;
import com.quadatix.android.gatasdkbase.bean.FileUploadBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATALoginBean;
import com.quadatix.android.gatasdkbase.bean.GameStartBean;
import com.quadatix.android.gatasdkbase.bean.ItemBean;
import com.quadatix.android.gatasdkbase.bean.LoginBean;
import com.quadatix.android.gatasdkbase.bean.MobaBean;
import com.quadatix.android.gatasdkbase.bean.MyEventBean;
import com.quadatix.android.gatasdkbase.bean.PingServerBean;
import com.quadatix.android.gatasdkbase.bean.PushMessageOpenBean;
import com.quadatix.android.gatasdkbase.bean.RechargeBean;
import com.quadatix.android.gatasdkbase.bean.TaskBean;
import com.quadatix.android.gatasdkbase.dao.GATAFileUploadDao;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.http.HCKHttpClient;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库上传服务
 */
public class GATAUploadUtil {
	/**
	 * Single shared instance, created on the first getInstall call.
	 */
	private static GATAUploadUtil uploadUtil;
	/**
	 * Checked by the background loop before each wait. pause clears it, so the loop exits after
	 * its current sleep and upload. resume sets it again but does not restart a loop that has
	 * already exited; startUploadServer has to be called again for that.
	 */
	private boolean load = true;
	/**
	 * Set by startUploadServer. uploadFileToServer casts it to Activity for UI-thread callbacks,
	 * so it must be an Activity by the time a file upload reports back.
	 */
	private Context mContext;
	/**
	 * Fetched in startUploadServer and fetched again from mContext wherever it is still null.
	 */
	private DBEventDao dao;


	/**
	 * Shared HTTP client. getInstall replaces it when it creates the singleton, and post creates
	 * one if it is still null.
	 */
	private static HCKHttpClient client ;
	
	/**
	 * Does nothing for a null URL, and the handler then gets no callback. The method is
	 * synchronized, so lazy client creation and the post call happen under the instance lock.
	 */
	public synchronized void post(String urlString,RequestParams params, HCKHttpResponseHandler responesHandler) {
		if (urlString != null) {
			if (client == null) {
				client = new HCKHttpClient();
			}
			client.post(urlString, params, responesHandler);
		} 
	} 
	
	
	/**
	 * Returns the one instance, creating it together with a fresh HTTP client on the first call.
	 */
	public static synchronized GATAUploadUtil getInstall() {
		if (uploadUtil == null) {
			uploadUtil = new GATAUploadUtil();
			client = new HCKHttpClient();
			
		} 
		return uploadUtil;
	}
	
	
	/**
	 * Keeps a second background loop from starting. It is set before the loop is queued and
	 * cleared by the loop itself when it ends after pause.
	 */
	private static boolean isRunning = false;
	/**
	 * Set by an UploadRunnable before it queries, and cleared on every path that ends an upload: a
	 * blocked type, an empty selection, or the final onFinish of a chain. It is volatile so the
	 * polling runnable sees changes made on other threads.
	 */
	private static volatile boolean isUploading = false;
	private static final Object uploadLock = new Object();
	/**
	 * Batch size. createUploadJson overwrites it from ConfigBean's post limit each time it runs,
	 * and onSuccess reads it again to decide how many records to delete.
	 */
	private static int countPerTime = 20;
	/**
	 * 开启上传服务器
	 */
	public void startUploadServer(Context context) {

		GATALogUtil.d("start upload server");
		//初始化dao
		this.mContext = context;
		dao = DBEventDao.getinstall(mContext);  

		
		Runnable uploadRunnable = new Runnable() {

			@Override
			public void run() {

				// The loop sleeps before uploading, so the first upload comes only after one
				// interval. An interrupt is just logged, and the upload then runs early.
				while (load) {
					try {
						GATALogUtil.d("upload interval : " + ConfigBean.getInstance().getUploadAllInterval());
						Thread.sleep(ConfigBean.getInstance().getUploadAllInterval());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// uploadAll only queues a runnable, so the loop goes back to sleep without
					// waiting for the upload to finish.
					uploadAll();
				}
				isRunning = false;
			}
		};
		
		//防止多个服务器在运行
		if (!isRunning) {
			// Set before the task is queued, so a later call made on the same thread sees the loop
			// as running even before it starts.
			isRunning =true;
			GATATaskServerUtil.getTaskServerInstall().task(uploadRunnable); 			
		}else {
			GATALogUtil.d("upload server is running");
		}
	}

	/**
	 * 暂停上传服务器
	 */
	public void pause() {
		GATALogUtil.d("stop upload server");
		this.load = false;
	}

	/**
	 * 继续上传服务器
	 */
	public void resume() {
		this.load = true;
	}
	
	/**
	 * 立即上传
	 * 将立刻查询出数据
	 * @param dataType 数据类型
	 */
	public void uploadImmediately(Context context,int dataType) {
		// Passes -1 as the action, the same default the runnable's field holds.
		uploadImmediately(context,dataType, -1);
	}
	public void uploadImmediately(Context context,int dataType, int action) {
		// Queued on the same task server as the periodic uploads; the runnable waits its turn on
		// the isUploading flag.
		GATATaskServerUtil.getTaskServerInstall().task(new UploadRunnable(context,dataType, action)); 
	}
	/**
	 * 开始上传数据
	 *
	 */
	public void uploadAll() {

		GATALogUtil.d("uploadAll");
		GATATaskServerUtil.getTaskServerInstall().task(new UploadRunnable());

	}

	private class UploadRunnable implements Runnable {

		/**
		 * True from the no-argument constructor, which queries all records that are not blocked.
		 * The three-argument constructor sets it false and fills dataType, action and context for
		 * a filtered query.
		 */
		private boolean isUploadAll = true;

		private int dataType = -1;

		private int action = -1;

		private Context context;

		public UploadRunnable() {
			isUploadAll = true;
		}

		public UploadRunnable(Context context,int dataType, int action) {
			isUploadAll = false;
			this.context = context;
			this.dataType = dataType;
			this.action = action;
		}

		@Override
		public void run() {
			
			// 等待上一次上传结束，最多约 11 秒
			int timer = 0;
			// Waits at most 11 one-second polls for a previous upload; after that it proceeds
			// anyway and sets the flag, so two uploads can overlap. The lock lets only one
			// runnable at a time wait and then claim the flag.
			synchronized (uploadLock) {
				while(isUploading && timer <= 10){
					timer ++;
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				isUploading = true;
			}
			// After claiming the flag, picks the full or the filtered query. Each path must end by
			// clearing isUploading, either directly or through the HTTP callbacks.
			if (isUploadAll) {
				queryAllData();
			} else {
				querySingleData(context,dataType, action);
			}
		}

	}

	/**
	 * 查询所有数据 并创建预上传的JSON
	 * 
	 */
	private void queryAllData() {
		// A fresh list that later steps shrink as batches are sent.
		List<GATAEventBean> allDatas = new ArrayList<GATAEventBean>(); 
		allDatas.clear();
		ArrayList<Integer> blockDataTypes = ConfigBean.getInstance().getBlockDataType();
		
		if (dao == null) {
			dao = DBEventDao.getinstall(mContext);
		}
		List<GATAEventBean> datas = null;
		// When block types are configured, the DAO query receives them; otherwise every stored
		// record is selected.
		if (blockDataTypes != null && blockDataTypes.size() != 0) {
			datas = dao.SelectDataByDataTypeFilter(blockDataTypes);
		} else {
			datas = dao.SelectAllData();
		}
		if (datas != null) {
			allDatas.addAll(datas);
		}

		createUploadJson(allDatas);
		 
	}

	/**
	 * 查询单条数据
	 * 
	 * @param dataType
	 * @param action
	 */
	private void querySingleData(Context context,int dataType, int action) {

		// Takes its DAO from the caller's context instead of the shared field.
		DBEventDao dao = DBEventDao.getinstall(context);
		
		ArrayList<Integer> blockDataTypes = ConfigBean.getInstance().getBlockDataType();
		if (blockDataTypes != null && blockDataTypes.size() > 0) {
			boolean needBlock = false;
			for (int i = 0; i < blockDataTypes.size(); i++) {
				// Unboxes each list entry for the comparison. Example: with a block list of [10,
				// 400] and dataType 400, needBlock becomes true, the flag is cleared and nothing
				// is posted.
				if (blockDataTypes.get(i) == dataType) {
					needBlock = true;
					break;
				}
			}
			if (needBlock) {
				isUploading = false;
				return;
			}
		}  
		getInstall().createUploadJson(dao.SelectDataByDataType(dataType, action));
	}

	/**
	 * 创建上传信息
	 * 
	 * @param allDatas
	 */
	private void createUploadJson(List<GATAEventBean> allDatas) { 
		// Releases the flag here, because no request is made and no onFinish will clear it.
		if (null == allDatas || allDatas.size() == 0) {
			isUploading = false;
			return;
		}
		GATALogUtil.d("selectDataSize : " + allDatas.size());

		JSONArray jsonArray = new JSONArray();
		// Example: with 45 records and a limit of 20, this pass serializes records 0–19. onSuccess
		// then deletes those 20 and recurses with 25 records, then with 5.
		countPerTime = ConfigBean.getInstance().getPostLimit();
		// 每次只传输 countPerTime 条数据

		for (int i = 0; i < allDatas.size() && i < countPerTime; i++) {

			GATAEventBean updata = allDatas.get(i);
			BaseBean bean = null;
			int dataType = -1;
			try {

				GATALogUtil.d("getDataType : " + updata.getDataType());
				// Maps each stored type to a bean class. Types 7 and 8 are sent as dataType 6, the
				// same as type 6, and every other mapped type keeps its own number. Unmapped
				// types, such as 2 or 9, leave bean null and are skipped. They still count toward
				// the batch and are deleted after a successful post.
				switch (updata.getDataType()) {
				case 0:
					bean = new GameStartBean();
					bean.initBean(updata);
					dataType = 0;
					break;
				case 1:
					bean = new LoginBean();
					bean.initBean(updata);
					dataType = 1;
					break;
				case 3:
					bean = new RechargeBean();
					bean.initBean(updata);
					dataType = 3;
					break;
				case 4:
					bean = new TaskBean();
					bean.initBean(updata);
					dataType = 4;
					break;
				case 5:
					bean = new TaskBean();
					bean.initBean(updata);
					dataType = 5;
					break;
				case 6:
					bean = new LoginBean();
					bean.initBean(updata);
					dataType = 6;
					break;
				case 7:
					bean = new LoginBean();
					bean.initBean(updata);
					dataType = 6;
					break;
				case 8:
					bean = new LoginBean();
					bean.initBean(updata);
					dataType = 6;
					break;
				case 10:
					bean = new MyEventBean();
					bean.initBean(updata);
					dataType = 10;
					break;
				case 11:
					bean = new MobaBean();
					bean.initBean(updata);
					dataType = 11;
					break;
				case 12:
					bean = new MobaBean();
					bean.initBean(updata);
					dataType = 12;
					break;
				case 13:
					bean = new CoinBean();
					bean.initBean(updata);
					dataType = 13;
					break;
				case 14:
					bean = new CoinBean();
					bean.initBean(updata);
					dataType = 14;
					break;
				case 15:
					bean = new CoinBean();
					bean.initBean(updata);
					dataType = 15;
					break;
				case 16:
					bean = new ItemBean();
					bean.initBean(updata);
					dataType = 16;
					break;
				case 17:
					bean = new ItemBean();
					bean.initBean(updata);
					dataType = 17;
					break;
				case 18:
					bean = new ItemBean();
					bean.initBean(updata);
					dataType = 18;
					break; 
				case 19:
					bean = new CycleBean();
					bean.initBean(updata);
					dataType = 19;
					break;
				case 20:
					bean = new PingServerBean();
					bean.initBean(updata);
					dataType = 20;
					break;
				case 21:
					bean = new GATALoginBean();
					bean.initBean(updata);
					dataType = 21;
					break;
				case 100:
					bean = new DeviceTokenBean();
					bean.initBean(updata);
					dataType = 100;
					break;
				case 101:
					bean = new PushMessageOpenBean();
					bean.initBean(updata);
					dataType = 101;
					break;
				case 102:
					bean = new PushMessageOpenBean();
					bean.initBean(updata);
					dataType = 102;
					break;
				case 400:
					bean = new ErrBean();
					bean.initBean(updata);
					dataType = 400;
					break;
				case 401:
					bean = new FileUploadBean();
					bean.initBean(updata);
					dataType = 401;
					break;
				}

				if (bean != null) {

					// Parses the bean's JSON text and adds the dataType to it; a parse or put
					// failure goes to the catch below.
					JSONObject data = new JSONObject(bean.getjson());
					data.put("dataType", dataType);

					jsonArray.put(data);
				}

			} catch (JSONException e) {
				e.printStackTrace();

				// On a JSON error, the bean's raw text is quoted as a string and posted by itself
				// as a type 400 record with a plain handler. The loop then goes on with the next
				// record.
				RequestParams params = new RequestParams();

				String errJson = "{\"dataType\":400,\"content\":"+JSONObject.quote(bean.getjson())+"}";
				
				params.put("content", errJson);
				
				post(GATAConstant.HOST, params, new HCKHttpResponseHandler());
		 
			}

		}
		// Holds at most countPerTime entries, and fewer when types were unmapped or failed to
		// parse.
		String context = jsonArray.toString();
		uploadToServer(allDatas, context);

	}

	/**
	 * 调用网络请求
	 * 
	 * @param data
	 */
	private void uploadToServer(final List<GATAEventBean> updata, final String data) {
		// The whole batch goes as one "content" parameter.
		RequestParams params = new RequestParams();
		params.put("content", data);
		post(GATAConstant.HOST, params, new HCKHttpResponseHandler() {
			// Tells onFinish whether onSuccess started another batch from this request.
			private boolean chained;
			
			@Override
			public void onFailure(Throwable error, String content) { 
				super.onFailure(error, content);
				GATALogUtil.d("postJson err : " + content);
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				List<GATAEventBean> needDelDatas = new ArrayList<GATAEventBean>();
				// Deletes the same leading slice that createUploadJson serialized. Example: with
				// 25 records left and a limit of 20, records 0–19 are deleted and 5 remain.
				if (updata.size() >= countPerTime) {
					needDelDatas.addAll(updata.subList(0, countPerTime));
				} else{
					needDelDatas.addAll(updata);
				}
				 
				if (dao == null) {
					dao = DBEventDao.getinstall(mContext);
				}
				// Deletion depends only on this callback being reached; the status code and body
				// are not inspected.
				dao.delAllData(needDelDatas);
				// Shrinks the shared list so the next createUploadJson starts at the first unsent
				// record.
				updata.removeAll(needDelDatas);
				
				GATALogUtil.d("postJson : " + data); 
				if (updata.size()>0) {
					// Sends the next batch straight from the success callback; isUploading stays
					// set until the last batch of the chain finishes.
					chained = true;
					createUploadJson(updata);
				}
				super.onSuccess(statusCode, content); 
			}

			@Override
			public void onFinish(String url) {
				super.onFinish(url);
		 
				// Runs after success or failure, releasing the flag for the next queued upload
				// unless a further batch of this chain is on its way.
				if (!chained) {
					isUploading = false;
				}
				GATALogUtil.d("postJson onFinish");

			}

		});

	}
	
	
	/**
	 * Posts the file together with the app id. Every result is delivered on the UI thread through
	 * mContext, which must be the Activity set by startUploadServer.
	 */
	public void uploadFileToServer(final String filePath, final String ext, final FileUploadCallback callback) {
		try {
			RequestParams params = new RequestParams();
			params.put("appId", GATAGameUtil.getAppId(mContext));
			// Adding a File parameter can throw FileNotFoundException, which is caught below and
			// reported as fileNotFound.
			params.put("file", new File(filePath));
			post(GATAConstant.UPLOADFILE, params, new HCKHttpResponseHandler() {

				@Override
				public void onSuccess(final int statusCode, final String content) {

					super.onSuccess(statusCode, content);
					GATALogUtil.d("post file onSuccess");
					// A non-200 status counts as failure only when a callback exists; with no
					// callback, the body is parsed anyway. With status 200 and an empty body, no
					// callback fires at all.
					if (statusCode != 200 && null != callback) {
						((Activity)mContext).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								callback.onFailure(new Exception(content), content);									
							}
						});
					} else if(!GATAStrUtil.isEmpty(content)) {
						try {
							JSONObject json = new JSONObject(content);
							// optInt returns 0 when "code" is absent, so a body without a code
							// takes the success branch.
							int code = json.optInt("code");
							// Only code 0 records the returned filename and queues an immediate
							// upload of type 401 records, with or without a callback.
							if(code == 0) {
								GATAFileUploadDao fileDao = new GATAFileUploadDao();
								// getString throws when "filename" is missing, and that goes to
								// the catch below as a failure.
								fileDao.uploadFileSuccess(mContext, ext, json.getString("filename"));
								uploadImmediately(mContext, 401);
								if(null != callback) {
									((Activity)mContext).runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											callback.onSuccess(statusCode, content);									
										}
									});
									
								}
							}else {
								if(null != callback) {
									((Activity)mContext).runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											callback.onFailure(new Exception(content), content);									
										}
									});
									
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if(null != callback) {
								((Activity)mContext).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										callback.onFailure(e, content);									
									} 
								});
							}
						}
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					GATALogUtil.d("post file err : " + content);
					if(null != callback) {
						((Activity)mContext).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								callback.onFailure(error,content);						
							}
						});
						
					}
				}

				@Override
				public void onFinish(String url) {
					super.onFinish(url);
					GATALogUtil.d("post file onFinish");
				}

			});
		} catch (final FileNotFoundException e) {
			e.printStackTrace();
			if(null != callback) {
				((Activity)mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						callback.fileNotFound();						
					}
				});
			}
			
		}

	}
	
	
	
	
}
