/*
 * Holds the PNG bytes for the list tag boxes and for the exit and close buttons. Each nested class
 * reads its images through Resources.png when that class is first used.
 */
package com.tnkfactory.ad;

/**
 * The tag boxes and buttons of the more-apps and overlay offer-wall lists.
 */
class AdListButtonResources {
	/**
	 * Any of these arrays is null when its img/ file is missing, because Resources.png returns
	 * null in that case.
	 */
	static class TagButton {
		static final byte[] free = Resources.png("tag_free");
		static final byte[] paid = Resources.png("tag_paid");
		static final byte[] web = Resources.png("tag_web");
		static final byte[] installed = Resources.png("tag_installed");
	}

	static class ExitButton {
		static final byte[] normal = Resources.png("exit_normal");
		static final byte[] pressed = Resources.png("exit_pressed");
	}

	static class CloseButton {
		static final byte[] normal = Resources.png("close_normal");
		static final byte[] pressed = Resources.png("close_pressed");
	}
}
