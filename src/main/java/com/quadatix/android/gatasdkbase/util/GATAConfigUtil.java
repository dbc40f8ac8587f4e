/*
 * Loads and updates the server-side SDK configuration for this app over HTTP. initConfig sends a
 * GET for the app id's configuration and hands a non-empty 200 response to ConfigBean. setConfig
 * sends a PUT with a fixed set of values to the same endpoint and passes back whatever the server
 * returns. Both run asynchronously through GATAHttpUtil, so ConfigBean keeps its previous values
 * until a response arrives.
 */
package com.quadatix.android.gatasdkbase.util;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.http.HCKHttpResponseHandler;
import com.quadatix.android.http.RequestParams;

public class GATAConfigUtil {

	/**
	 * 请求服务器配置
	 * 
	 * @param context
	 */
	public static void initConfig(Context context) {
		RequestParams params = new RequestParams();
		params.put("appId", GATAGameUtil.getAppId(context));

		GATAHttpUtil.get(GATAConstant.GETCONFIG, params,
				new HCKHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (!GATAStrUtil.isEmpty(content)) {
							GATALogUtil.d(content);
							// A non-200 body is logged but not applied, so ConfigBean keeps the
							// values it already had.
							if(statusCode==200)
								ConfigBean.getInstance().initData(content);
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						GATALogUtil.d("initConfig onFailure");

					}

					@Override
					public void onFinish(String url) {
						super.onFinish(url);
						GATALogUtil.d("initConfig onFinish");
					}
				});
	}

	/**
	 * 配置更新
	 */
	public static void setConfig(Context context) {
		RequestParams params = new RequestParams();
		params.put("appId", GATAGameUtil.getAppId(context));
		params.put("password", "YOUR_CONFIG_PASSWORD");
		params.put("upload_interval", "2"); // 实时数据上传间隔
		params.put("upload_all_interval", "40"); // 全部数据上传间隔
		params.put("net_ping_interval", "3"); // 网络ping时间间隔
		params.put("net_ping_timeout", "2"); // ping 超时间隔
		params.put("msg_expire", "720"); // 消息缓存时间
		params.put("post_limit", "20"); // 上传数据条数
		params.put("auto_update", "false"); // 自动更新
		params.put("block_data_type", "[3]"); // 屏蔽数据

		GATAHttpUtil.put(GATAConstant.GETCONFIG, params,
				new HCKHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Every success callback is applied here, without the status and
						// empty-body checks that initConfig makes.
						ConfigBean.getInstance().initData(content);
						GATALogUtil.d("initConfig:" + content);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						GATALogUtil.d("initConfig onFailure");

					}

					@Override
					public void onFinish(String url) {
						super.onFinish(url);
						GATALogUtil.d("initConfig onFinish");
					}
				});
	}
}
