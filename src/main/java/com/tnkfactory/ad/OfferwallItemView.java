/*
 * Lays out one offerwall list row in code as a RelativeLayout. It has a logo on the left with a
 * badge over the logo's top-left corner, a tag label on the right, and a title above a description
 * in the space between them. Each size is a dp constant multiplied by the session's screenScale
 * from TnkCore. The public ids are what OfferwallAdapter passes to findViewById to fill a row. An
 * empty row skips the children and only paints white. The static inflate builds a MoreAppsItemView
 * with the same emptyItem flag and gives it this row's height and padding.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class OfferwallItemView extends RelativeLayout {
	/**
	 * Row height in dp; inflate scales it, so 79 at a screenScale of 2.0 gives 158 px.
	 */
	static final public int AD_ITEM_HEIGHT = 79;
	
	static final private int PADDING_ITEM_TOP = 10;
	static final private int PADDING_ITEM_LEFT = 10;
	static final private int PADDING_ITEM_BOTTOM = 10;
	static final private int PADDING_ITEM_RIGHT = 10;
	
	static final private int LOGO_IMAGE_WIDTH = 60;
	static final private int LOGO_IMAGE_HEIGHT = 66;
	
	static final private int BADGE_IMAGE_WIDTH = 20;
	static final private int BADGE_IMAGE_HEIGHT = 20;
	
	static final private int TAG_IMAGE_WIDTH = 46;
	static final private int TAG_IMAGE_HEIGHT = 24;

	static final private int PADDING_TEXT_LEFT = 15;
	
	/**
	 * Fixed child ids used by both the RelativeLayout rules below and the adapter's lookups; they
	 * only need to be distinct within one row.
	 */
	static final public int ID_LOGO_IMAGE = 3;
	static final public int ID_TAG_IMAGE = 5;
	static final public int ID_BADGE_IMAGE = 4;
	static final public int ID_TITLE_TEXT = 1;
	static final public int ID_DESC_TEXT = 2;
	
	static final public int TITLE_TEXT_COLOR = 0xFF010101;
	static final public int DESC_TEXT_COLOR = 0xFF868686;
	
	public static MoreAppsItemView inflate(Context context, boolean emptyItem) {
		MoreAppsItemView adItemView = new MoreAppsItemView(context, emptyItem);
		float screenScale = TnkCore.getInstance(context).getSessionInfo().screenScale;
		// The width fills the list, and the scaled height is truncated, for example 79 × 1.5 =
		// 118.5, which becomes 118 px.
		AbsListView.LayoutParams listParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, (int)(AD_ITEM_HEIGHT * screenScale));
		adItemView.setLayoutParams(listParams);
		adItemView.setPadding(
				(int)(PADDING_ITEM_LEFT*screenScale),
				(int)(PADDING_ITEM_TOP*screenScale),
				(int)(PADDING_ITEM_RIGHT*screenScale),
				(int)(PADDING_ITEM_BOTTOM*screenScale));
		
		return adItemView;
	}
	
	public OfferwallItemView(Context context, boolean emptyItem) {
		super(context);
		// An empty row gets no children, so findViewById on it finds none of the ids; only the
		// white background is set.
		if(emptyItem){
			setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}else {
			init(context);
			setBackgroundDrawable(getListItemBackgroundDrawable(context));
		}
	}
	
	private void init(Context context) {

		float screenScale = TnkCore.getInstance(context).getSessionInfo().screenScale;
		// ImageView : 로고
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams((int)(LOGO_IMAGE_WIDTH*screenScale), (int)(LOGO_IMAGE_HEIGHT*screenScale));
		logoParams.addRule(ALIGN_PARENT_LEFT);
		logoParams.addRule(CENTER_VERTICAL);
		ImageView logoImage = new ImageView(context);
		logoImage.setLayoutParams(logoParams);
		logoImage.setId(ID_LOGO_IMAGE);
				
		// ImageView : 뱃지
		RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams((int)(BADGE_IMAGE_WIDTH*screenScale), (int)(BADGE_IMAGE_HEIGHT*screenScale));
		// Aligning both the left and top edges with the logo places the badge over the logo's
		// top-left corner.
		badgeParams.addRule(ALIGN_LEFT, ID_LOGO_IMAGE);
		badgeParams.addRule(ALIGN_TOP, ID_LOGO_IMAGE);
		ImageView badgeImage = new ImageView(context);
		badgeImage.setLayoutParams(badgeParams);
		badgeImage.setId(ID_BADGE_IMAGE);
		
		// TextView : 태그
		RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams((int)(TAG_IMAGE_WIDTH*screenScale), (int)(TAG_IMAGE_HEIGHT*screenScale));
		tagParams.addRule(ALIGN_PARENT_RIGHT);
		tagParams.addRule(CENTER_VERTICAL);
		TextView tagText = new TextView(context);
		tagText.setLayoutParams(tagParams);
		tagText.setId(ID_TAG_IMAGE);
		tagText.setLines(1);
		tagText.setGravity(Gravity.CENTER);
		tagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

		// TextView : 타이틀
		android.widget.RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(ALIGN_PARENT_TOP);
		// RIGHT_OF and LEFT_OF pin the title between the logo and the tag, so its FILL_PARENT
		// width only spans the gap between them.
		titleParams.addRule(RIGHT_OF, ID_LOGO_IMAGE);
		titleParams.addRule(LEFT_OF, ID_TAG_IMAGE);
		TextView titleText = new TextView(context);
		titleText.setLayoutParams(titleParams);
		titleText.setLines(2);
		titleText.setId(ID_TITLE_TEXT);
		// setPadding takes pixels. PADDING_TEXT_LEFT is passed as is while the other values are
		// scaled, so at a scale of 2 the title gets 15, -4, 4, 0; the negative top pulls the two
		// lines up.
		titleText.setPadding(PADDING_TEXT_LEFT, (int)(-2*screenScale), (int)(2*screenScale), 0);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setTextColor(TITLE_TEXT_COLOR);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

		// TextView : 설명
		android.widget.RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The description sits below the title, between the logo and the tag, and fills the rest
		// of the height.
		descParams.addRule(BELOW, ID_TITLE_TEXT);
		descParams.addRule(RIGHT_OF, ID_LOGO_IMAGE);
		descParams.addRule(LEFT_OF, ID_TAG_IMAGE);
		TextView descText = new TextView(context);
		descText.setLayoutParams(descParams);
		descText.setGravity(Gravity.CENTER_VERTICAL);
		descText.setId(ID_DESC_TEXT);
		descText.setPadding(PADDING_TEXT_LEFT, 0, (int)(2*screenScale), 0);
		descText.setMaxLines(2);
		// This second setGravity replaces the CENTER_VERTICAL set above, so the description text
		// starts at the top.
		descText.setGravity(Gravity.TOP);
		descText.setTextColor(DESC_TEXT_COLOR);
		descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

		// The children are drawn in the order they are added, so the badge, added after the logo,
		// draws over it.
		addView(logoImage);
		addView(badgeImage);
		addView(tagText);
		addView(titleText);
		addView(descText);
	}
	
	/**
	 * The pressed state shows a light tint and every other state is white. The empty state set
	 * matches any state, so it must come after the pressed entry, because StateListDrawable uses
	 * the first entry that matches.
	 */
	private Drawable getListItemBackgroundDrawable(Context context){
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFE0E0EF));
		drawable.addState(new int[]{}, new ColorDrawable(Color.WHITE));
		return drawable;
	}
}
