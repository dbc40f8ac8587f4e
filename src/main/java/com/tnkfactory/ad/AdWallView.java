/*
 * Builds the ad wall layout in code: a title bar with a fixed height pinned to the top, and a
 * full-size list below it that holds a header item view and a footer text. inflate adds
 * match-parent layout params and applies the wall style. getHeaderView returns the list header
 * that init creates in the constructor.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdWallView extends RelativeLayout {

	/**
	 * Child ids that the layout rules refer to: the list is placed below ID_TITLE_TEXT.
	 */
	public static final int ID_TITLE_TEXT = 1;
	public static final int ID_AD_LIST = 2;
	public static final int ID_BOTTOM_TEXT = 3;
	
	private AdHeaderItemView headerView = null;
	
	public AdWallView(Context context) {
		super(context);
		init(context);
	}
	
	public static AdWallView inflate(Context context) {
		AdWallView view = new AdWallView(context);
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		view.setLayoutParams(params);
		TnkStyle.AdWall.setStyle(view);

		return view;
	}
	
	public AdHeaderItemView getHeaderView() {
		return headerView;
	}
	
	private void init(Context context) {
		float screenScale = TnkCore.getInstance(context).getSessionInfo().screenScale;
		// 리스트 헤더 (title)
		TextView headerTitle = new TextView(context);
		// Height is the style's header height times the session screen scale, truncated to int;
		// e.g. 40 at scale 1.5 gives 60.
		RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(TnkStyle.AdWall.Header.height * screenScale));
		paramsTitle.addRule(ALIGN_PARENT_TOP);
		headerTitle.setLayoutParams(paramsTitle);
		headerTitle.setPadding(0, 5, 0, 8);
		headerTitle.setId(ID_TITLE_TEXT);
		headerTitle.setGravity(Gravity.CENTER);
		TnkStyle.AdWall.Header.setStyle(headerTitle);
		
		// 리스트 footer (bottom)
		AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		TextView footerText = new TextView(context);
		footerText.setLayoutParams(footerParams);
		footerText.setId(ID_BOTTOM_TEXT);
		footerText.setPadding(5, 5, 5, 5);
		footerText.setText(Resources.getResources().detail_bottom + " " + "4.3");
		TnkStyle.AdWall.CopyRight.setStyle(footerText);
		
		// 광고 리스트
		ListView adList = new ListView(context);
		RelativeLayout.LayoutParams paramsList = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		paramsList.addRule(BELOW, ID_TITLE_TEXT);
		paramsList.addRule(ABOVE, ID_BOTTOM_TEXT);
		adList.setLayoutParams(paramsList);
		adList.setPadding(0, 5, 0, 5);
		// A custom divider needs both a resource and a positive height. The height is applied
		// either way, so 0 leaves no divider space.
		if (TnkStyle.AdWall.dividerDrawable != 0 && TnkStyle.AdWall.dividerHeight > 0) {
			adList.setDivider(context.getResources().getDrawable(TnkStyle.AdWall.dividerDrawable));
		}
		adList.setDividerHeight(TnkStyle.AdWall.dividerHeight);
		adList.setId(ID_AD_LIST);
		// A transparent cache color hint keeps the styled background showing while the list
		// scrolls.
		adList.setCacheColorHint(0);
		adList.addFooterView(footerText);
		
		// Header and footer are added here, before any adapter can be set, which ListView before
		// API 19 requires.
		headerView = AdHeaderItemView.inflate(context);
		adList.addHeaderView(headerView);
		
		// Only the title and the list are direct children; the header and footer live inside the
		// list.
		addView(headerTitle);
		addView(adList);
	}

}
