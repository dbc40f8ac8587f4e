/*
 * Measures how reachable the game servers are and stores the results as events. startPingServer
 * runs a timer that waits until a user with an account id and a server id is set. It then probes
 * the cached IP list, or first fetches the list through getIpList, whose success handler stores it
 * and starts probing. initSocket hands one probe round to the shared thread pool, and initBaseData
 * saves the round's summary as a data type 20 event. The timer thread, the HTTP callback and the
 * pool thread share the ips list and the isRunning flag.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.db.DaoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatix.android.http.HCKHttpClient;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GATANetWorkUtil {
	private Timer timer;
	private static GATANetWorkUtil netWorkUtil;
	private boolean isRunning = false;
	private static HCKHttpClient client;

	/**
	 * The shared HTTP client is created together with the instance, so get() has a client once an
	 * instance exists.
	 */
	public static GATANetWorkUtil getInstall() {
		if (netWorkUtil == null) {
			netWorkUtil = new GATANetWorkUtil();
			client = new HCKHttpClient();
		}
		return netWorkUtil;
	}

	public void get(String urlString, RequestParams params,
			HCKHttpResponseHandler res) {
		client.get(urlString, params, res);
	}

	/**
	 * 开始ping服务器
	 */
	public void startPingServer(final Context context) {
		GATALogUtil.d("start ping server ");

		// An interval of -1 disables pinging. Each call cancels the old timer before making a new
		// one.
		PausePingServer();
		if (ConfigBean.getInstance().getNetPingInterval() != -1) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {

					// Probing needs a user with both an account id and a server id; ticks before
					// that do nothing.
					GATAUserBean userBean = GATAUserUtil.getUserInstall()
							.getUserBean();
					if (userBean == null
							|| GATAStrUtil.isEmpty(userBean.getAccountId())
							|| GATAStrUtil.isEmpty(userBean.getServerId()))
						return;

					// Once a non-empty list is cached, later ticks reuse it and no longer call
					// getIpList.
					if (ips != null && ips.size() != 0)
						initSocket(context, ips);
					else
						getIpList(context, userBean.getServerId());
				}
			}, 0, ConfigBean.getInstance().getNetPingInterval());// 从配置中获取网络ping的时间间隔，为-1时不执行
		}
	}

	/**
	 * 暂停ping服务器
	 */
	public void PausePingServer() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Holds the server IPs from the last successful getIpList; the HTTP callback writes it and the
	 * timer thread reads it.
	 */
	private ArrayList<String> ips;

	public void getIpList(final Context context, String serverId) {
		RequestParams params = new RequestParams();
		params.put("appId", GATAGameUtil.getAppId(context));
		params.put("serverId", (serverId == null) ? "" : serverId);

		if (ConfigBean.getInstance().getNetPingInterval() != -1) {
			get(GATAConstant.GETIPLIST, params, new HCKHttpResponseHandler() {

				@Override
				public void onFailure(Throwable error, String content) {
					GATALogUtil.d("getIpList failed!");
					super.onFailure(error, content);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					// A non-200 response leaves ips unchanged, so the next tick asks again while
					// the list is still empty.
					if(statusCode != 200)
						return;
					
					GATALogUtil.d("getIpList onFinish:\n" + content);
					try {
						JSONObject object = new JSONObject(content);
						// Only code 0 replaces the list, and Gson parses the data array as
						// strings, so ["a","b"] gives two entries.
						if (object.getInt("code") == 0) {
							JSONArray array = object.getJSONArray("data");
							ips = new ArrayList<String>();
							Gson gson = new Gson();
							ips = gson.fromJson(array.toString(),
									new TypeToken<ArrayList<String>>() {
									}.getType());

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (ips != null && ips.size() > 0) {
						initSocket(context, ips);
					}
				}

				@Override
				public void onFinish(String url) {
					super.onFinish(url);
					GATALogUtil.d("ipList onFinish");
				}

			});
		}

	}

	/**
	 * ping各个服务器
	 * 
	 * @param context
	 * @param ips
	 */
	public synchronized void initSocket(final Context context, final ArrayList<String> ips) {
		Runnable socketRunnable = new Runnable() {

			@Override
			public void run() {
				GATALogUtil.d("ping server start");
				StringBuffer ret = new StringBuffer();

				GATALogUtil.d("ip list size:" + ips.size());
				for (int j = 0; j < ips.size(); j++) {
					String ip =  ips.get(j);
					StringBuffer buffer = new StringBuffer(ip + ":");
					// Each IP gets three probes on port 80, each through a fresh socket that uses
					// the configured connect timeout.
					for (int i = 0; i < 3; ++i) {
						Socket socket = new Socket();
						try {
							socket.connect(new InetSocketAddress(ip, 80),
									ConfigBean.getInstance().getNetPingTimeout());
							// Timing starts after the connect, so it covers writing the request
							// and waiting for the first response character, in milliseconds. A
							// read that is not positive, or any exception, records -1.
							long startTime = System.currentTimeMillis();
							OutputStream ou = socket.getOutputStream();
							ou.write(("GET / HTTP/1.1\nHost:192.168.0.0:80\n\n")
									.getBytes("gbk"));
							ou.flush();
							BufferedReader bff = new BufferedReader(
									new InputStreamReader(socket
											.getInputStream()));
							if (bff.read() > 0) {
								long endTime = System.currentTimeMillis();
								buffer.append((endTime - startTime) + ",");
							} else {
								buffer.append("-1,");
							}
						} catch (Exception e) {
							buffer.append("-1,");
							e.printStackTrace();
						} finally {
							try {
								socket.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// Drops the trailing comma and ends the entry, so "h:12,-1,15," becomes
					// "h:12,-1,15;".
					String str = buffer.substring(0, buffer.length() - 1)+";";
					ret.append(str);
				}
				
				// The final ';' is removed, so "h1:12,-1,15;h2:-1,-1,-1;" is stored as
				// "h1:12,-1,15;h2:-1,-1,-1". An empty list stores nothing.
				if(ret.length()>1){
					initBaseData(context, ret.substring(0, ret.length()-1).toString());
				}
				// Clearing the flag on the pool thread lets the next initSocket call start a new
				// round.
				isRunning = false;
			}
		};
		// Skips the run while a previous probe round is still going; the flag is set here, under
		// the lock, before the round is handed to the pool.
		if (!isRunning) {
			isRunning = true;
			GATATaskServerUtil.getTaskServerInstall().task(socketRunnable);
		}
	}

	/**
	 * Stores nothing when no user account id is set; otherwise it fills the event from user,
	 * device and open id data.
	 */
	private void initBaseData(Context context, String netStatus) {
		GATAUserBean userBean = GATAUserUtil.getUserInstall().getUserBean();
		if (userBean == null || GATAStrUtil.isEmpty(userBean.getAccountId())) {
			return;
		}

		DBEventDao eventDao = DBEventDao.getinstall(context);
		GATAEventBean eventBean = new GATAEventBean();
		eventBean.setDataType(20);
		eventBean = DaoUtil.initUserBean(context, eventBean);
		eventBean = DaoUtil.initDeviceBean(context, eventBean);
		eventBean = DaoUtil.initOpenId(context, eventBean);
		eventBean.setBeginTime(System.currentTimeMillis());
		eventBean.setNetStatus(netStatus);
		
		eventDao.add(eventBean);

	}
}
