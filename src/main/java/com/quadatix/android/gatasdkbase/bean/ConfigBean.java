package com.quadatix.android.gatasdkbase.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The collector's settings, with working defaults until its config arrives. The config carries
 * the keys that GATAConfigUtil.setConfig sends, flat or under "data": intervals and the ping
 * timeout in seconds, msg_expire in hours, post_limit in rows, block_data_type as a list of
 * data types.
 */
public class ConfigBean {
	/**
	 * One shared instance, made on the first getInstance.
	 */
	private static ConfigBean instance;

	/**
	 * Defaults, in ms: upload 60 s, upload-all 40 s, ping 180 s, ping timeout 2 s, message expiry
	 * 72 h.
	 */
	private long uploadInterval = 60000L;
	private long uploadAllInterval = 40000L;
	private long netPingInterval = 180000L;
	private int netPingTimeout = 2000;
	private long msgExpire = 72 * 3600000L;
	private int postLimit = 20;
	private ArrayList<Integer> blockDataType;

	public static synchronized ConfigBean getInstance() {
		if (instance == null) {
			instance = new ConfigBean();
		}
		return instance;
	}

	/**
	 * Applies the keys present; a body that is not JSON leaves the settings as they were.
	 */
	public void initData(String json) {
		try {
			JSONObject config = new JSONObject(json);
			// Settings wrapped in "data" are unwrapped; otherwise the top level is read.
			if (config.optJSONObject("data") != null) {
				config = config.getJSONObject("data");
			}
			uploadInterval = seconds(config, "upload_interval", uploadInterval);
			uploadAllInterval = seconds(config, "upload_all_interval", uploadAllInterval);
			// A net_ping_interval of -1 is kept as -1 rather than scaled to -1000 ms.
			netPingInterval = config.optLong("net_ping_interval", 0) == -1 ? -1
					: seconds(config, "net_ping_interval", netPingInterval);
			netPingTimeout = (int) seconds(config, "net_ping_timeout", netPingTimeout);
			// Hours to ms, e.g. 24 gives 86400000.
			msgExpire = config.has("msg_expire") ? config.getLong("msg_expire") * 3600000L : msgExpire;
			postLimit = config.optInt("post_limit", postLimit);
			// Read as a string and then parsed, e.g. "[19,20]". When the key is absent, the
			// earlier list stays, and it is null until first set.
			JSONArray blocked = config.has("block_data_type")
					? new JSONArray(config.getString("block_data_type")) : null;
			if (blocked != null) {
				blockDataType = new ArrayList<Integer>();
				for (int i = 0; i < blocked.length(); i++) {
					blockDataType.add(blocked.getInt(i));
				}
			}
		} catch (Exception e) {
			// An error partway keeps the keys already applied before it.
			e.printStackTrace();
		}
	}

	private static long seconds(JSONObject config, String key, long current) {
		// Seconds to ms with the fraction truncated, e.g. 2.5 gives 2500 and 0.0005 gives 0.
		return config.has(key) ? (long) (config.optDouble(key) * 1000) : current;
	}

	public long getUploadInterval() {
		return uploadInterval;
	}

	public long getUploadAllInterval() {
		return uploadAllInterval;
	}

	public long getNetPingInterval() {
		return netPingInterval;
	}

	public int getNetPingTimeout() {
		return netPingTimeout;
	}

	public long getMsgExpire() {
		return msgExpire;
	}

	public int getPostLimit() {
		return postLimit;
	}

	public ArrayList<Integer> getBlockDataType() {
		return blockDataType;
	}
}
