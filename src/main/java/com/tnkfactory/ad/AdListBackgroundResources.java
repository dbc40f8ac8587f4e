/*
 * Holds the PNG bytes for each piece of the list panel. Each piece lives in its own nested class,
 * so its bytes are read only when that class is first used.
 */
package com.tnkfactory.ad;

/**
 * The panel pieces of the more-apps and overlay offer-wall lists.
 */
class AdListBackgroundResources {
	/**
	 * All three top pieces take the panel_top image.
	 */
	static class TopLeft { static final byte[] data = Resources.png("panel_top"); }
	static class TopMiddle { static final byte[] data = Resources.png("panel_top"); }
	static class TopRight { static final byte[] data = Resources.png("panel_top"); }
	/**
	 * The middle row takes the panel_middle image.
	 */
	static class MiddleLeft { static final byte[] data = Resources.png("panel_middle"); }
	static class MiddleMiddle { static final byte[] data = Resources.png("panel_middle"); }
	static class MiddleRight { static final byte[] data = Resources.png("panel_middle"); }
	/**
	 * The bottom row takes the panel_bottom image.
	 */
	static class BottomLeft { static final byte[] data = Resources.png("panel_bottom"); }
	static class BottomMiddle { static final byte[] data = Resources.png("panel_bottom"); }
	static class BottomRight { static final byte[] data = Resources.png("panel_bottom"); }
	/**
	 * A second bottom row takes the panel_bottom2 image.
	 */
	static class BottomLeft2 { static final byte[] data = Resources.png("panel_bottom2"); }
	static class BottomMiddle2 { static final byte[] data = Resources.png("panel_bottom2"); }
	static class BottomRight2 { static final byte[] data = Resources.png("panel_bottom2"); }
}
