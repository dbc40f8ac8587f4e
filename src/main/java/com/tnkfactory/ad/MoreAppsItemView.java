/*
 * Builds one row of an ad list as a RelativeLayout: a logo at the left with a small badge pinned
 * to its top-left corner, a one-line tag label at the right, and a two-line title above a
 * description filling the space between them. Most sizes are in density-independent units,
 * multiplied by the screen scale from the session info returned by TnkCore. The static inflate
 * method constructs the row, then gives it a list-row height and padding. An empty row gets only a
 * white background and no children.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MoreAppsItemView extends RelativeLayout{
	
	/**
	 * These ids are both the children's view ids and the anchors of the layout rules in init, so
	 * each must stay distinct and nonzero.
	 */
	public static final int ID_TITLE_TEXT = 1;
	public static final int ID_DESC_TEXT = 2;
	public static final int ID_LOGO_IMAGE = 3;	
	
	public static final int ID_BADGE_IMAGE = 4;
	/**
	 * Despite its name, this id is given to the tag TextView.
	 */
	public static final int ID_TAG_IMAGE = 5;	
		
	/**
	 * Passed to setPadding without scaling, so this value is in pixels.
	 */
	private static final int PADDING_TEXT_LEFT = 15;
	
			
	private static final int PADDING_ITEM_LEFT = 10;
	private static final int PADDING_ITEM_TOP = 10;
	private static final int PADDING_ITEM_RIGHT = 10;
	private static final int PADDING_ITEM_BOTTOM = 10;
	
	private static final int LOGO_IMAGE_WIDTH = 60;
	private static final int LOGO_IMAGE_HEIGHT = 60+6; 
	
	private static final int BADGE_IMAGE_WIDTH = 20; 
	private static final int BADGE_IMAGE_HEIGHT = 20;
	
	private static final int TAG_IMAGE_WIDTH = 46; 
	private static final int TAG_IMAGE_HEIGHT = 24;
	
	
		
	/**
	 * When emptyItem is true, no children are built and the background is plain white with no
	 * pressed state.
	 */
	public MoreAppsItemView(Context context, boolean emptyItem) {
		super(context);
		if (emptyItem) {
			this.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));			
		} else {
			init(context);	
			this.setBackgroundDrawable(getListItemBackgroundDrawable(context));	
		}
		
	}

	private void init(Context context) {
		
		// With a scale of 1.5, for example, the 20-unit badge becomes 30 pixels square and the 60
		// by 66 logo becomes 90 by 99 pixels.
		SessionInfo sInfo = TnkCore.getInstance(context).getSessionInfo();
		float scale = sInfo.screenScale;		
		
		RelativeLayout.LayoutParams logoImageLayoutParams = new RelativeLayout.LayoutParams(
				(int)(LOGO_IMAGE_WIDTH * scale), (int)(LOGO_IMAGE_HEIGHT * scale));
		logoImageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		logoImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ImageView logoImageView = new ImageView(context);		
		logoImageView.setLayoutParams(logoImageLayoutParams);	
		logoImageView.setId(ID_LOGO_IMAGE);				
		
		RelativeLayout.LayoutParams badgeImageLayoutParams = new RelativeLayout.LayoutParams(
				(int)(BADGE_IMAGE_WIDTH* scale), (int)(BADGE_IMAGE_HEIGHT * scale));
		// Aligning left and top to the logo places the badge over the logo's top-left corner.
		badgeImageLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, ID_LOGO_IMAGE);
		badgeImageLayoutParams.addRule(RelativeLayout.ALIGN_TOP, ID_LOGO_IMAGE);
		
		ImageView badgeImageView = new ImageView(context);		
		badgeImageView.setLayoutParams(badgeImageLayoutParams);	
		badgeImageView.setId(ID_BADGE_IMAGE);
		
		RelativeLayout.LayoutParams tagTextLayoutParams = new RelativeLayout.LayoutParams(
				(int)(TAG_IMAGE_WIDTH * scale), (int)(TAG_IMAGE_HEIGHT * scale));
		tagTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
		tagTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);		
		TextView tagTextView = new TextView(context);
		tagTextView.setLayoutParams(tagTextLayoutParams);	
		tagTextView.setId(ID_TAG_IMAGE);				
		tagTextView.setLines(1);
		tagTextView.setGravity(Gravity.CENTER);		
		tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);				
				
			
		// RIGHT_OF and LEFT_OF confine the title between logo and tag, so FILL_PARENT only fills
		// that gap.
		RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);		
		titleTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, ID_LOGO_IMAGE);
		titleTextLayoutParams.addRule(RelativeLayout.LEFT_OF, ID_TAG_IMAGE);
		TextView titleTextView = new TextView(context);				
		titleTextView.setLayoutParams(titleTextLayoutParams);
		titleTextView.setLines(2);
		titleTextView.setId(ID_TITLE_TEXT);	
		// The small negative top padding raises the title slightly.
		titleTextView.setPadding(PADDING_TEXT_LEFT, (int)(-2*scale), (int)(2*scale), 0);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);				
		titleTextView.setTextColor(TITLE_TEXT_COLOR);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);	
		
		// Placed below the title, the description takes the remaining height between logo and tag.
		RelativeLayout.LayoutParams descTextLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);		
		descTextLayoutParams.addRule(RelativeLayout.BELOW, ID_TITLE_TEXT);	
		descTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, ID_LOGO_IMAGE);
		descTextLayoutParams.addRule(RelativeLayout.LEFT_OF, ID_TAG_IMAGE);
		TextView descTextView = new TextView(context);		
		descTextView.setLayoutParams(descTextLayoutParams);
		descTextView.setGravity(Gravity.CENTER_VERTICAL);
		descTextView.setId(ID_DESC_TEXT);
		descTextView.setPadding(PADDING_TEXT_LEFT, 0, (int)(2*scale), 0);
		descTextView.setMaxLines(2);
		// This replaces the CENTER_VERTICAL gravity set above, so the description text sits at the
		// top.
		descTextView.setGravity(Gravity.TOP);
		descTextView.setTextColor(DESC_TEXT_COLOR);
		descTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
				
		// RelativeLayout draws children in the order they are added, so the badge must come after
		// the logo to appear on top of it.
		this.addView(logoImageView);
		this.addView(badgeImageView);
		this.addView(tagTextView);
		this.addView(titleTextView);
		this.addView(descTextView);
	}
	
	public static final int TITLE_TEXT_COLOR = 0xFF010101;
	public static final int DESC_TEXT_COLOR = 0xFF868686;
	
	/**
	 * With a scale of 2.0 the row is 158 pixels high and each padding is 20 pixels.
	 * AbsListView.LayoutParams are used because the row is meant to sit in a list view.
	 */
	public static MoreAppsItemView inflate(Context context, boolean emptyItem) {
		MoreAppsItemView itemView = new MoreAppsItemView(context, emptyItem);		
		float scale = TnkCore.getInstance(context).getSessionInfo().screenScale;
		AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				(int)(AD_ITEM_HEIGHT * scale));
		itemView.setLayoutParams(lParams);			
		itemView.setPadding((int)(PADDING_ITEM_LEFT * scale) , (int)(PADDING_ITEM_TOP * scale),
				(int)(PADDING_ITEM_RIGHT * scale), (int)(PADDING_ITEM_BOTTOM * scale));
		
		return itemView;
	}
	
	public static final int AD_ITEM_HEIGHT = 66+13;	
	
	
	/**
	 * The pressed state must be added first: StateListDrawable uses the first matching entry, and
	 * the empty state set matches every state.
	 */
	private Drawable getListItemBackgroundDrawable(Context context) {
		int AD_LIST_ITEM_PRESSED = 0xffe0e0ef;
		
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(AD_LIST_ITEM_PRESSED));
		bg.addState(new int[] {}, new ColorDrawable(Color.WHITE));
		
		return bg;
	}
}
