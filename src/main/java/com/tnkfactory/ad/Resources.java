package com.tnkfactory.ad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;

/**
 * The SDK's own texts and pictures (not Android's resources): the strings its screens show,
 * with MessageFormat placeholders where a value goes in, and its built-in images, read from
 * PNG files beside this class (img/).
 */
class Resources {
	/**
	 * There is one shared instance, and its text fields are not final. A change to a field shows
	 * on every screen.
	 */
	private static final Resources INSTANCE = new Resources();

	String already_paid = "You have already received the reward for this offer.";
	String app_description = "About the app";
	String cancel = "Cancel";
	String close = "Close";
	String confirm = "OK";
	String default_desc = "Join the offer to earn points.";
	String detail_bottom = "Points are paid once the offer is completed.";
	String detail_text1 = "How to earn {0}";
	String error_already_paid = "This offer has already been paid.";
	String error_app_launch_failed = "The app could not be started.";
	String error_inconsistent = "The offer could not be confirmed. Please try again later.";
	String error_no_adv = "This offer is no longer available.";
	String error_request = "The request could not be completed. Please try again later.";
	String go = "Go";
	String hide_app_cancel = "Cancel";
	String hide_app_confirm = "Hide";
	String hide_app_message = "Hide \"{0}\" from the list?";
	String hide_cancel_message = "Show the hidden offers again?";
	String install_from_market = "Install the app from its market page to earn the reward.";
	String launch = "Launch";
	String os_app_confirm = "Installed";
	String os_app_free = "Free";
	String os_app_paid = "Paid";
	String pay_condition_title = "How you get paid";
	/**
	 * {0} is the amount and {1} the point unit, in the order Utils passes them.
	 */
	String point_desc = "{0} {1}";
	String ret_pay_ok = "Your reward has been paid.";
	String screen_shot_title = "Screenshots";
	String simple_install = "Install the app from the market page that opens next.";
	String simple_run = "Install the app, then run it once.";
	String desc_install = "Install the app: {0} {1}";
	String desc_run = "Run the app: {0} {1}";
	String desc_action = "Complete the action: {0} {1}";
	String desc_video = "Watch the video: {0} {1}";
	String tag_event = "Event";
	String tag_free_down = "Free";
	String tag_installed = "Installed";
	String tag_paid_down = "Paid";
	String video = "Video";

	static Resources getResources() {
		return INSTANCE;
	}

	/** @return the amount with thousands separators, or the text as it is when not a number */
	String formatCurrency(String amount) {
		try {
			// Surrounding spaces are dropped. For example, "12345" gives "12,345" in an English
			// locale. Text that Long cannot parse, null included, reaches the catch and comes back
			// unchanged.
			return NumberFormat.getIntegerInstance().format(Long.parseLong(amount.trim()));
		} catch (RuntimeException e) {
			return amount;
		}
	}

	/**
	 * The built-in images by number: tag boxes 1 web, 2 free, 3 installed, 4 paid; 6 list item
	 * and 7 list item pressed (compiled nine-patches), 5 the list header bar, 10 the coin icon.
	 * @return null for a number with no image
	 */
	byte[] getResourceBytes(int id) {
		switch (id) {
		// The .9 names are compiled nine-patch files. The numbers 8 and 9, and any other number
		// not listed, give null.
		case 1: return png("tag_web.9");
		case 2: return png("tag_free.9");
		case 3: return png("tag_installed.9");
		case 4: return png("tag_paid.9");
		case 5: return png("header_bar");
		case 6: return png("item_normal.9");
		case 7: return png("item_pressed.9");
		case 10: return png("coin");
		default: return null;
		}
	}

	/** @return the bytes of img/NAME.png beside this class, or null when it is missing */
	static byte[] png(String name) {
		// The path is relative to this class's package, so the files must sit under
		// com/tnkfactory/ad/img/.
		InputStream in = Resources.class.getResourceAsStream("img/" + name + ".png");
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
