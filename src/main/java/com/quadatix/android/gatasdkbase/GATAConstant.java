package com.quadatix.android.gatasdkbase;

/**
 * The collector's URLs, built from its host, and the codes the SDK stores.
 */
public class GATAConstant {
	public static String HOST;
	public static String GETCONFIG;
	public static String GETIPLIST;
	public static String UPLOADFILE;

	/**
	 * @param host the collector's base URL, e.g. "http://127.0.0.1:8270"
	 */
	public static void setHost(String host) {
		HOST = host + "/gata/upload";
		GETCONFIG = host + "/gata/config";
		GETIPLIST = host + "/gata/iplist";
		UPLOADFILE = host + "/gata/file";
	}

	public enum GATAAction {
		GATA_REGIST, GATA_LOGIN, GATA_LOGOUT, GATA_TIME
	}

	public enum GATAFirstOpen {
		YES("1"), NO("0");

		private final String flag;

		GATAFirstOpen(String flag) {
			this.flag = flag;
		}

		public String getFlag() {
			return flag;
		}
	}

	public enum GATAGender {
		MALE, FEMALE
	}

	public enum GATAOrderResult {
		SUCCESS, FAIL
	}

	public enum GATATaskResult {
		SUCCESS, FAIL
	}
}
