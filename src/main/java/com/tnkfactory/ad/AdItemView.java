/*
 * Builds one ad-list row as a RelativeLayout with a logo, a badge over the logo's corner, a title,
 * a coin icon with a description, a middle text and a right-hand tag. The constructor creates the
 * seven children and places them by id-based rules. inflate then sizes the row for a list and
 * applies the item style for its position. Every pixel size is a design value times the session's
 * screenScale, truncated to int, so at scale 1.5 the 52-unit logo becomes 78 px.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** 
 * 아이템의 View
 */
class AdItemView extends RelativeLayout {
	
	/**
	 * Row height used when the item style's height is zero or negative; it is scaled like the
	 * other sizes.
	 */
	public static final int DEFAULT_AD_ITEM_HEIGHT = 72;
	
	
	private static final int PADDING_ITEM_LEFT = 10;
	private static final int PADDING_ITEM_RIGHT = 5;
	private static final int PADDING_ITEM_TOP = 10;
	private static final int PADDING_ITEM_BOTTOM = 10;

	private static final int PADDING_TEXT_LEFT = 15;
	private static final int PADDING_TEXT_BOTTOM = 5;
	
	private static final int LOGO_IMAGE_WIDTH = 52;
	private static final int LOGO_IMAGE_HEIGHT = 52;
	
	private static final int BADGE_IMAGE_WIDTH = 20;
	private static final int BADGE_IMAGE_HEIGHT = 20;

	private static final int COIN_IMAGE_WIDTH = 12;
	private static final int COIN_IMAGE_HEIGHT = 12;
	
	private static final int STATE_TAG_MINWIDTH = 34;
	
	
	/**
	 * Child view ids: the layout rules below find siblings by these numbers, so each must stay
	 * distinct within the row.
	 */
	public static final int ID_TITLE_TEXT = 0x01;
	public static final int ID_DESC_TEXT = 0x02;
	public static final int ID_LOGO_IMAGE = 0x03;
	public static final int ID_STAT_BUTTON = 0x04;
	public static final int ID_CORP_TEXT = 0x05;
	public static final int ID_BADGE_IMAGE = 0x06;
	public static final int ID_COIN_IMAGE = 0x07;
	
	/**
	 * Sizes the row as the style height, or 72 when that is not positive, times screenScale. For
	 * example, 72 at scale 2.0 gives a 144 px row at full parent width. Padding is scaled the same
	 * way, so 10 at scale 1.5 gives 15 px. The style call comes last and receives the list
	 * position.
	 */
	public static AdItemView inflate(Context context, int position) {
		
		AdItemView itemView = new AdItemView(context);
		
		TnkCore session = TnkCore.getInstance(context);
		float screenScale = session.getSessionInfo().screenScale;

		int itemHeight = ((TnkStyle.ItemStyle)TnkStyle.AdWall.Item).height;
		if (itemHeight <= 0) itemHeight = DEFAULT_AD_ITEM_HEIGHT;
				
		AbsListView.LayoutParams layoutParams  = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)(itemHeight * screenScale));
		itemView.setLayoutParams(layoutParams);

		itemView.setPadding((int)(PADDING_ITEM_LEFT*screenScale), (int)(PADDING_ITEM_TOP*screenScale), (int)(PADDING_ITEM_RIGHT*screenScale), (int)(PADDING_ITEM_BOTTOM*screenScale));
		
		TnkStyle.AdWall.Item.setStyle(itemView, position);
		
		
		return itemView;
		
	}
	
	
	
	/**
	 * AdItemView 생성자
	 * @param context
	 */
	public AdItemView(Context context) {
		super(context);
		init(context);
	}

	
	/**
	 * The RIGHT_OF, BELOW and ABOVE rules resolve against the ids set here, so changing an id
	 * means changing every rule that names it.
	 */
	private void init(Context context) {
		
		TnkCore session = TnkCore.getInstance(context);
		float screenScale = session.getSessionInfo().screenScale;
		
		RelativeLayout.LayoutParams paramsLogo = new RelativeLayout.LayoutParams((int)(LOGO_IMAGE_WIDTH*screenScale), (int)(LOGO_IMAGE_HEIGHT*screenScale));
		paramsLogo.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramsLogo.addRule(RelativeLayout.CENTER_VERTICAL);
		ImageView ivLogo = new ImageView(context);
		ivLogo.setLayoutParams(paramsLogo);
		ivLogo.setId(ID_LOGO_IMAGE);
		
		RelativeLayout.LayoutParams paramsBadge = new RelativeLayout.LayoutParams((int)(BADGE_IMAGE_WIDTH*screenScale), (int)(BADGE_IMAGE_HEIGHT*screenScale));
		paramsBadge.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The negative margins move the badge one pixel past the left and top padding edge. With
		// no vertical rule it sits at the top, over the logo's upper-left corner.
		paramsBadge.leftMargin = -1;
		paramsBadge.topMargin = -1;
		ImageView ivBadge = new ImageView(context);
		ivBadge.setLayoutParams(paramsBadge);
		ivBadge.setId(ID_BADGE_IMAGE);
		
		LayoutParams paramsTitle = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsTitle.addRule(RelativeLayout.RIGHT_OF, ID_LOGO_IMAGE);
		TextView tvTitle = new TextView(context);
		tvTitle.setLayoutParams(paramsTitle);
		tvTitle.setLines(1);
		tvTitle.setId(ID_TITLE_TEXT);
		// The left padding is a raw 15 px, not scaled. The top padding is negative, -3 ×
		// screenScale, giving -4 px at scale 1.5 after truncation, which pulls the text upward.
		tvTitle.setPadding(PADDING_TEXT_LEFT, (int)(-3*screenScale), 0, 0);
		
		TnkStyle.AdWall.Item.Title.setStyle(tvTitle);

		
		RelativeLayout.LayoutParams paramsCoin = new RelativeLayout.LayoutParams((int)(COIN_IMAGE_WIDTH*screenScale), (int)(COIN_IMAGE_HEIGHT*screenScale));
		paramsCoin.addRule(RelativeLayout.RIGHT_OF, ID_LOGO_IMAGE);
		paramsCoin.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		paramsCoin.leftMargin = PADDING_TEXT_LEFT;
		// One scaled unit, truncated: 1 px at scale 1.5, 2 px at scale 2.0.
		paramsCoin.bottomMargin = (int)(screenScale);
		ImageView ivCoinIcon = new ImageView(context);
		ivCoinIcon.setLayoutParams(paramsCoin);
		ivCoinIcon.setId(ID_COIN_IMAGE);
		
		
		LayoutParams paramsDesc = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsDesc.addRule(RelativeLayout.RIGHT_OF, ID_COIN_IMAGE);
		paramsDesc.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		TextView tvDesc = new TextView(context);
		tvDesc.setLayoutParams(paramsDesc);
		tvDesc.setId(ID_DESC_TEXT);
		tvDesc.setPadding(7, 0, 0, 0);
		
		TnkStyle.AdWall.Item.Subtitle.setStyle(tvDesc);
		
		// Fills the band between the title and the description, right of the logo; CENTER_VERTICAL
		// centers the text inside that band.
		RelativeLayout.LayoutParams paramsCorp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paramsCorp.addRule(RelativeLayout.BELOW, ID_TITLE_TEXT);
		paramsCorp.addRule(RelativeLayout.ABOVE, ID_DESC_TEXT);
		paramsCorp.addRule(RelativeLayout.RIGHT_OF, ID_LOGO_IMAGE);
		TextView tvCorp = new TextView(context);
		tvCorp.setLayoutParams(paramsCorp);
		tvCorp.setGravity(Gravity.CENTER_VERTICAL);
		tvCorp.setId(ID_CORP_TEXT);
		tvCorp.setPadding(15, 0, 0, 0);
		
		TnkStyle.AdWall.Item.CorpText.setStyle(tvCorp);
		
		RelativeLayout.LayoutParams paramsTag = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsTag.addRule(RelativeLayout.BELOW, ID_TITLE_TEXT);
		// The tag sits under the title at the right edge and is at least 34 × screenScale wide. It
		// overlaps the full-width corp text.
		paramsTag.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		TextView tvTag = new TextView(context);
		tvTag.setLayoutParams(paramsTag);
		tvTag.setId(ID_STAT_BUTTON);
		tvTag.setGravity(Gravity.CENTER);
		tvTag.setMinWidth((int)(STATE_TAG_MINWIDTH*screenScale));
		
		TnkStyle.AdWall.Item.Tag.setStyle(tvTag);
		
		// Add order sets drawing order, so the badge is drawn over the logo and the tag over the
		// corp text.
		this.addView(ivLogo);
		this.addView(ivBadge);
		this.addView(tvTitle);
		this.addView(ivCoinIcon);
		this.addView(tvDesc);
		this.addView(tvCorp);
		this.addView(tvTag);
	}
}
