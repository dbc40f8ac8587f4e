package com.tnkfactory.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.tnkfactory.framework.vo.ValueObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the SDK remembers between runs, in the preferences file "tnk_settings": paid actions,
 * the market each offer was joined through, the install referrer, the run counters, the
 * interstitial frequency caps, the offer wall's reload state and the offers the user hid.
 */
class Settings {
	/**
	 * Days are counted as whole UTC days since the epoch, because epoch millis are divided by
	 * this.
	 */
	private static final long DAY_MILLIS = 24 * 3600 * 1000L;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("tnk_settings", Context.MODE_PRIVATE);
	}

	static long getFirstActionMillis(Context context, String actionName) {
		return prefs(context).getLong("first_" + actionName, 0L);
	}

	static boolean isPayedApp(Context context, String appId, int actionId) {
		// A paid action is stored as the marker "_". Any other value, or none, counts as unpaid.
		return "_".equals(prefs(context).getString("payed_" + appId + "_" + actionId, null));
	}

	/**
	 * Records the action as paid (and when, under its name), and forgets the market the offer
	 * was joined through.
	 */
	static void addPayedApp(Context context, String appId, int actionId, String actionName, String pkg) {
		// The paid mark and the removal of the joined market go in one commit, so they are saved
		// together.
		SharedPreferences.Editor editor = prefs(context).edit().putString("payed_" + appId + "_" + actionId, "_");
		if (actionName != null) {
			editor.putLong("first_" + actionName, System.currentTimeMillis());
		}
		editor.remove("joined_" + appId).commit();
	}

	/** @return the market the user joined the offer through, or null */
	static String getUserJoinedAppMarketInfo(Context context, long appId) {
		String market = prefs(context).getString("joined_" + appId, null);
		// A stored empty string counts as no market.
		return market == null || market.length() == 0 ? null : market;
	}

	static void addUserJoinedAppMarketInfo(Context context, long appId, String market) {
		prefs(context).edit().putString("joined_" + appId, market).commit();
	}

	static void setHaveReferrer(Context context, boolean haveReferrer) {
		prefs(context).edit().putBoolean("have_ref", haveReferrer).commit();
	}

	static boolean getHaveReferrer(Context context) {
		return prefs(context).getBoolean("have_ref", false);
	}

	/** @return the install referrer's code, 0 while none has arrived */
	static int getReferrer(Context context) {
		return prefs(context).getInt("referrer", 0);
	}

	/**
	 * Counts a run: tot_runs in all, day_runs today, run_days the days with a run, rr_days the
	 * days since the run before this one, ret_days the days since the first run.
	 */
	static void addRun(Context context) {
		SharedPreferences p = prefs(context);
		long today = System.currentTimeMillis() / DAY_MILLIS;
		// -1 means no run has been counted yet.
		long lastDay = p.getLong("last_run_day", -1);
		boolean newDay = lastDay != today;
		// All counters change in one commit. On the first run rr_days is 0 and first_run_day
		// becomes today. For example, runs on day 100 and then day 103 give rr_days 3 and run_days
		// 2, and day_runs restarts at 1.
		p.edit().putInt("tot_runs", p.getInt("tot_runs", 0) + 1)
				.putInt("day_runs", newDay ? 1 : p.getInt("day_runs", 0) + 1)
				.putInt("run_days", p.getInt("run_days", 0) + (newDay ? 1 : 0))
				.putInt("rr_days", lastDay < 0 ? 0 : (int) (today - lastDay))
				.putLong("first_run_day", p.getLong("first_run_day", today))
				.putLong("last_run_day", today).commit();
	}

	static void getRunCountInto(Context context, ValueObject vo) {
		SharedPreferences p = prefs(context);
		vo.set("tot_runs", p.getInt("tot_runs", 0));
		vo.set("day_runs", p.getInt("day_runs", 0));
		vo.set("run_days", p.getInt("run_days", 0));
		vo.set("rr_days", p.getInt("rr_days", 0));
		long today = System.currentTimeMillis() / DAY_MILLIS;
		// ret_days is worked out at read time, so it grows each day even without a new run. It is
		// 0 before any run.
		vo.set("ret_days", (int) (today - p.getLong("first_run_day", today)));
	}

	static ValueObject getRunCountAsVO(Context context) {
		ValueObject vo = new ValueObject();
		getRunCountInto(context, vo);
		return vo;
	}

	/** @param interval seconds */
	static void setIntervalInterstitalShow(Context context, String logicName, long interval) {
		// The interval is stored in milliseconds so it can be compared with currentTimeMillis. For
		// example, 60 seconds is stored as 60000.
		prefs(context).edit().putLong("ad_interval_" + logicName, interval * 1000L).commit();
	}

	static void setLastTimeInterstitalShow(Context context, String name) {
		prefs(context).edit().putLong("ad_last_" + name, System.currentTimeMillis()).commit();
	}

	static boolean canShowInterstitial(Context context, String eventId) {
		SharedPreferences p = prefs(context);
		// Both reads default to 0. So an interstitial never shown, or one with no interval set,
		// can always show.
		return System.currentTimeMillis() - p.getLong("ad_last_" + eventId, 0L) >= p.getLong("ad_interval_" + eventId, 0L);
	}

	static boolean getAdWallReload(Context context) {
		return prefs(context).getBoolean("adwall_reload", false);
	}

	static long getAdWallReloadTime(Context context) {
		return prefs(context).getLong("adwall_reload_time", 0L);
	}

	static void resetAdWallReload(Context context) {
		prefs(context).edit().putBoolean("adwall_reload", false)
				.putLong("adwall_reload_time", System.currentTimeMillis()).commit();
	}

	/** @return the ids of the offers the user hid, stored as "1,2" */
	static Set<Long> getHiddenApps(Context context) {
		Set<Long> hidden = new LinkedHashSet<Long>();
		// An empty string splits into one empty part, which is skipped. A part that is not a
		// number throws NumberFormatException.
		for (String id : prefs(context).getString("hidden_apps", "").split(",")) {
			if (id.length() > 0) {
				hidden.add(Long.valueOf(id));
			}
		}
		return hidden;
	}

	static void addHiddenApp(Context context, long appId) {
		Set<Long> hidden = getHiddenApps(context);
		hidden.add(appId);
		StringBuilder ids = new StringBuilder();
		for (Long id : hidden) {
			// Ids keep the order they were first hidden. For example, "1,2" plus 3 gives "1,2,3",
			// and hiding 2 again leaves "1,2".
			ids.append(ids.length() > 0 ? "," : "").append(id);
		}
		prefs(context).edit().putString("hidden_apps", ids.toString()).commit();
	}

	static void clearHiddenApp(Context context) {
		prefs(context).edit().putString("hidden_apps", "").commit();
	}
}
