/*
 * Builds, entirely in code, a vertical panel split into two equal halves. The upper half holds a
 * header with a logo image, a title and a subtitle. The lower half holds an instruction text above
 * a row of two buttons. The constructor creates the whole child tree through init, while the
 * static inflate factory also gives the panel match-parent size, vertical orientation and a light
 * grey background. The public ID constants are the ids given to the children, so callers can find
 * them with findViewById to fill in text, images and click handlers. Header, title, subtitle and
 * buttons take their look from TnkStyle.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MediaPostView extends LinearLayout {

	/**
	 * These ids must stay distinct within this tree, because the RelativeLayout rules below locate
	 * the logo by ID_LOGO_IMAGE and the instruction text by ID_INST_TEXT.
	 */
	public static final int ID_TITLE_TEXT  = 1;
	public static final int ID_DESC_TEXT   = 2;
	public static final int ID_LOGO_IMAGE  = 3;
	public static final int ID_HEADER_VIEW = 4;

	public static final int ID_DETAIL_TEXT = 5;
	public static final int ID_INST_TEXT   = 6;
	public static final int ID_BUTTON_1    = 7;
	public static final int ID_BUTTON_2    = 8;

	/**
	 * The padding and margin constants are applied as raw pixels; only the logo size below is
	 * multiplied by the screen scale.
	 */
	private static final int PADDING_UPPER_TOP    = 50;
	private static final int PADDING_UPPER_BOTTOM = 50;
	private static final int PADDING_UPPER_LEFT   = 30;
	private static final int PADDING_UPPER_RIGHT  = 30;

	/**
	 * At a screen scale of 2.0 the logo becomes 144 by 144 pixels.
	 */
	private static final int LOGO_IMAGE_WIDTH  = 72;  // dp
	private static final int LOGO_IMAGE_HEIGHT = 72;  // dp

	private static final int PADDING_ITEM_TOP         = 10;
	private static final int PADDING_ITEM_BOTTOM      = 10;
	private static final int PADDING_ITEM_LEFT        = 10;
	private static final int PADDING_ITEM_RIGHT       = 5;
	private static final int PADDING_TITLE_TEXT_TOP   = 15;
	private static final int PADDING_TEXT_LEFT        = 15;
	private static final int PADDING_DESC_TEXT_BOTTOM = 15;

	private static final int PADDING_LOWER_LEFT   = 30;
	private static final int PADDING_LOWER_RIGHT  = 30;
	private static final int PADDING_BUTTON_GROUP = 10;

	private static final int DEFAULT_BG_COLOR       = 0xffeaeaea;
	private static final int INSTRUCTION_TEXT_COLOR = 0xff303030;

	/**
	 * A panel built with the constructor alone keeps LinearLayout's default horizontal
	 * orientation, so its two halves would sit side by side; this factory sets vertical
	 * orientation so they stack.
	 */
	public static MediaPostView inflate(final Context context) {

		int widthFill = LayoutParams.MATCH_PARENT;
		int heightFill = LayoutParams.MATCH_PARENT;

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(widthFill, heightFill);
		MediaPostView view = new MediaPostView(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setLayoutParams(layoutParams);
		view.setBackgroundColor(DEFAULT_BG_COLOR);

		return view;
	}

	public MediaPostView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		TnkCore tnkCore = TnkCore.getInstance(context);
		// screenScale from the session info converts the logo's dp size to pixels.
		float screenScale = tnkCore.getSessionInfo().screenScale;

		int widthFill = LayoutParams.MATCH_PARENT;
		int heightFill = LayoutParams.MATCH_PARENT;
		ViewGroup.LayoutParams layoutParams;

		////////////////////////////////////////////////////////////////////////////////////////////////////
		layoutParams = new LayoutParams(widthFill, 100);
		// Both halves get height 100 and weight 1, so each receives its 100 pixels plus half of
		// the leftover height, and the two halves end up the same size.
		LinearLayout.LayoutParams llayoutParams = (LinearLayout.LayoutParams)layoutParams;
		llayoutParams.weight = 1;

		// 생성.
		RelativeLayout uiUpper = new RelativeLayout(context);
		uiUpper.setLayoutParams(layoutParams);
		uiUpper.setPadding(PADDING_UPPER_LEFT, PADDING_UPPER_TOP, PADDING_UPPER_RIGHT, PADDING_UPPER_BOTTOM);

		layoutParams = new RelativeLayout.LayoutParams(widthFill, heightFill);
		RelativeLayout.LayoutParams rlayoutParams = (RelativeLayout.LayoutParams)layoutParams;
		// The header fills the upper half inside its 30 px side and 50 px top and bottom padding.
		rlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// 생성.
		RelativeLayout uiHeader = new RelativeLayout(context);
		uiHeader.setLayoutParams(layoutParams);
		uiHeader.setPadding(PADDING_ITEM_LEFT, PADDING_ITEM_TOP, PADDING_ITEM_RIGHT, PADDING_ITEM_BOTTOM);
		uiHeader.setId(ID_HEADER_VIEW);
		TnkStyle.AdWall.Dialog.Header.setStyle(uiHeader);

		layoutParams = new RelativeLayout.LayoutParams(((int)(LOGO_IMAGE_WIDTH * screenScale)), ((int)(LOGO_IMAGE_HEIGHT * screenScale)));
		rlayoutParams = (RelativeLayout.LayoutParams)layoutParams;
		rlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The logo sits at the header's left edge, centred vertically.
		rlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// 생성.
		ImageView uiImage = new ImageView(context);
		uiImage.setLayoutParams(layoutParams);
		uiImage.setId(ID_LOGO_IMAGE);

		uiHeader.addView(uiImage);

		layoutParams = new RelativeLayout.LayoutParams(widthFill, LayoutParams.WRAP_CONTENT);
		rlayoutParams = (RelativeLayout.LayoutParams)layoutParams;
		rlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The title starts right of the logo and hugs the top of the header.
		rlayoutParams.addRule(RelativeLayout.RIGHT_OF, ID_LOGO_IMAGE);

		// 생성.
		TextView uiTitle = new TextView(context);
		uiTitle.setLayoutParams(layoutParams);
		uiTitle.setId(ID_TITLE_TEXT);
		uiTitle.setPadding(PADDING_TEXT_LEFT, PADDING_TITLE_TEXT_TOP, 0, 0);
		TnkStyle.AdWall.Dialog.Header.Title.setStyle(uiTitle);

		uiHeader.addView(uiTitle);

		layoutParams = new RelativeLayout.LayoutParams(widthFill, LayoutParams.WRAP_CONTENT);
		rlayoutParams = (RelativeLayout.LayoutParams)layoutParams;
		// The subtitle's bottom lines up with the logo's bottom, so the title and subtitle sit at
		// the top and bottom of the logo's height.
		rlayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ID_LOGO_IMAGE);
		rlayoutParams.addRule(RelativeLayout.RIGHT_OF, ID_LOGO_IMAGE);

		// 생성.
		TextView uiText = new TextView(context);
		uiText.setLayoutParams(layoutParams);
		uiText.setId(ID_DESC_TEXT);
		uiText.setPadding(PADDING_TEXT_LEFT, 0, 0, PADDING_DESC_TEXT_BOTTOM);
		TnkStyle.AdWall.Dialog.Header.Subtitle.setStyle(uiText);

		uiHeader.addView(uiText);

		// 추가.
		uiUpper.addView(uiHeader);

		////////////////////////////////////////////////////////////////////////////////////////////////////
		layoutParams = new LayoutParams(widthFill, 100);
		llayoutParams = (LinearLayout.LayoutParams)layoutParams;
		llayoutParams.weight = 1;

		// 생성.
		RelativeLayout uiLower = new RelativeLayout(context);
		uiLower.setLayoutParams(layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(widthFill, LayoutParams.WRAP_CONTENT);
		rlayoutParams = (RelativeLayout.LayoutParams)layoutParams;
		rlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		// 생성.
		TextView uiInst = new TextView(context);
		uiInst.setLayoutParams(layoutParams);
		uiInst.setId(ID_INST_TEXT);
		// The instruction text is indented 10 px beyond the 30 px lower padding, giving 40 px on
		// the left.
		uiInst.setPadding(PADDING_LOWER_LEFT+10, 0, PADDING_LOWER_RIGHT, 0);
		uiInst.setTextColor(INSTRUCTION_TEXT_COLOR);

		uiLower.addView(uiInst);

		layoutParams = new RelativeLayout.LayoutParams(widthFill, heightFill);
		rlayoutParams = (RelativeLayout.LayoutParams)layoutParams;
		// BELOW ID_INST_TEXT puts the button row under the instruction text whatever that text's
		// height; the row fills the rest of the lower half.
		rlayoutParams.addRule(RelativeLayout.BELOW, ID_INST_TEXT);

		// 생성.
		LinearLayout uiBtnGroup = new LinearLayout(context);
		uiBtnGroup.setOrientation(LinearLayout.HORIZONTAL);
		uiBtnGroup.setGravity(Gravity.CENTER_VERTICAL);
		// Left and right use PADDING_LOWER_LEFT, and top and bottom use PADDING_LOWER_RIGHT; both
		// are 30, giving 30 px on every side.
		uiBtnGroup.setPadding(PADDING_LOWER_LEFT, PADDING_LOWER_RIGHT, PADDING_LOWER_LEFT, PADDING_LOWER_RIGHT);
		uiBtnGroup.setLayoutParams(layoutParams);

		uiLower.addView(uiBtnGroup);

		// Width 100 with weight 1 on each button splits the row's width equally between the two,
		// with a 10 px margin on each side of each button.
		layoutParams = new LayoutParams(100, LayoutParams.WRAP_CONTENT);
		llayoutParams = (LinearLayout.LayoutParams)layoutParams;
		llayoutParams.weight = 1;
		llayoutParams.leftMargin = PADDING_BUTTON_GROUP;
		llayoutParams.rightMargin = PADDING_BUTTON_GROUP;

		// 생성.
		Button uiBtn1 = new Button(context);
		uiBtn1.setId(ID_BUTTON_1);
		uiBtn1.setLayoutParams(layoutParams);
		TnkStyle.AdWall.Dialog.Button.setStyle(uiBtn1);

		uiBtnGroup.addView(uiBtn1);

		// 생성.
		Button uiBtn2 = new Button(context);
		uiBtn2.setId(ID_BUTTON_2);
		// Both buttons share this one LayoutParams object, so changing it for one button changes
		// the other.
		uiBtn2.setLayoutParams(layoutParams);
		TnkStyle.AdWall.Dialog.Button.setStyle(uiBtn2);

		uiBtnGroup.addView(uiBtn2);

		////////////////////////////////////////////////////////////////////////////////////////////////////
		// 추가.
		this.addView(uiUpper);
		this.addView(uiLower);
	}
}
