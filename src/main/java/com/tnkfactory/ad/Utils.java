package com.tnkfactory.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tnkfactory.framework.vo.ValueObject;

import java.text.MessageFormat;

/**
 * Shared steps of the offer screens: alerts, opening pages and markets, the offer dialog, and
 * the texts that explain how an offer pays.
 */
class Utils {
	/**
	 * @return true, after an alert, when the reply is missing or carries an error code
	 */
	static boolean checkErrorAndAlert(Context context, ValueObject vo) {
		Resources res = Resources.getResources();
		// A null or empty reply is taken as code -1.
		int code = vo == null || vo.size() == 0 ? -1 : vo.getInt("ret_cd");
		switch (code) {
		case Constants.ErrorCodes.NO_ERROR:
			return false;
		case Constants.ErrorCodes.NO_PUB:
		case Constants.ErrorCodes.NO_ADV:
		case Constants.ErrorCodes.NO_APP:
			showAlert(context, res.error_no_adv);
			break;
		case Constants.ErrorCodes.INVALID_STATE:
		case Constants.ErrorCodes.NO_HISTORY:
			showAlert(context, res.error_inconsistent);
			break;
		case Constants.ErrorCodes.ALEADY_PAYED:
			showAlert(context, res.error_already_paid);
			break;
		default:
			showAlert(context, res.error_request);
		}
		// Every code except NO_ERROR shows an alert and returns true.
		return true;
	}

	static void showAlert(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(Resources.getResources().confirm, null).show();
	}

	/** @param newTask start the browser in a task of its own */
	static void goWebPage(Context context, String url, boolean newTask) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (newTask) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	static void openHelpdesk(Context context) {
		SessionInfo session = TnkCore.getInstance(context).getSessionInfo();
		goWebPage(context, Constants.HELP_URL + "?appid=" + session.applicationId + "&uid=" + session.udid
				+ "&lang=" + session.deviceLanguage, true);
	}

	/**
	 * Tells the user to install the app from the market page the offer was joined through
	 * (marketInfo), which the button opens again.
	 */
	static void showMarketInfoAlert(final Context context, final String marketInfo, long appId) {
		Resources res = Resources.getResources();
		new AlertDialog.Builder(context).setMessage(res.install_from_market)
				.setPositiveButton(res.go, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The page saved when the offer was joined opens again, in a task of its
						// own.
						goWebPage(context, marketInfo, true);
					}
				}).setNegativeButton(res.cancel, null).show();
	}

	/** Fetches the offer's details and shows them in the offer dialog. */
	static void showAdOfferDialog(Context context, long appId) {
		TnkCore.getInstance(context).serviceTask().getActionInfo(context, appId, true, new ServiceCallback() {
			@Override
			public void onReturn(Context context, Object result) {
				// This runs only on success. A failed fetch goes to onError, which by default only
				// logs.
				AdOfferDialog.show(context, (ValueObject) result);
			}
		});
	}

	/**
	 * Opens the offer in the market it is listed in (G: Google Play, W: the web page it names)
	 * and remembers that page as the one the user joined through.
	 */
	static void gotoMarketOrWebPage(Context context, AppDTO app) {
		String url = "W".equals(app.marketId) ? app.marketApplicationId
				: "market://details?id=" + app.marketApplicationId;
		// The URL is saved before it is opened, so getUserJoinedAppMarketInfo can offer it again
		// later.
		Settings.addUserJoinedAppMarketInfo(context, app.appId, url);
		goWebPage(context, url, true);
	}

	static void gotoMediaViewPage(Context context, AppDTO app) {
		Intent intent = new Intent(context, MediaActivity.class);
		intent.putExtra(Constants.EXTRA_APP_DTO, app);
		// NEW_TASK lets a context that is not an activity start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * @return the offer's paying actions as HTML lines, with the app's own description after
	 *         them when asked
	 */
	static String getDescriptionText(AppDTO app, boolean withAppDesc) {
		Resources res = Resources.getResources();
		StringBuilder text = new StringBuilder();
		line(text, res.desc_install, app.installAmount, app.pointUnit);
		line(text, res.desc_run, app.runAmount, app.pointUnit);
		// A custom action description is used as a MessageFormat pattern. Braces or quotes in it
		// are read as pattern syntax.
		line(text, app.actionDesc == null ? res.desc_action : app.actionDesc + " ({0} {1})", app.actionAmount, app.pointUnit);
		line(text, res.desc_video, app.videoAmount, app.pointUnit);
		if (withAppDesc && app.appDesc != null) {
			text.append("<br>").append(app.appDesc);
		}
		// With no paying action and no appended description, the default text is used.
		return text.length() == 0 ? res.default_desc : text.toString();
	}

	private static void line(StringBuilder text, String pattern, int amount, String unit) {
		if (amount > 0) {
			// Only amounts above zero give a line, and the first line has no <br>. MessageFormat
			// formats the amount as a number, so 1000 prints as 1,000 in an English locale.
			text.append(text.length() > 0 ? "<br>" : "").append("&#8226; ").append(MessageFormat.format(pattern, amount, unit));
		}
	}

	/** @return the condition the user must meet to be paid, or null when the offer pays nothing */
	static String getSimpleDescriptionText(AppDTO app) {
		Resources res = Resources.getResources();
		// An offer that pays nothing has no condition, even when it has an action description.
		if (app.totalAmount <= 0) {
			return null;
		}
		if (app.actionDesc != null) {
			return app.actionDesc;
		}
		return app.runAmount > 0 ? res.simple_run : res.simple_install;
	}

	static String getFeaturedDescriptionText(AppDTO app) {
		// For example, 500 points of unit P for app X give "500 P - X".
		return MessageFormat.format(Resources.getResources().point_desc, app.totalAmount, app.pointUnit) + " - " + app.appName;
	}

	static boolean isPackageInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** @return true when the app has a receiver for the store's install referrer */
	static boolean hasReferrerReceiver(Context context) {
		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName());
		// The intent is limited to this app's package, so only the app's own receivers count.
		return !context.getPackageManager().queryBroadcastReceivers(referrer, 0).isEmpty();
	}
}
