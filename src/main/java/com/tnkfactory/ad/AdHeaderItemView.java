/*
 * Builds a section header row for the ad list. inflate gives it list-row layout params (full
 * width, content height), fixed padding and the section style, and the constructor adds one
 * single-line title TextView styled from TnkStyle. ID_TITLE_TEXT is public so callers can find
 * that TextView and set its text.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 광고 리스트의 섹션 헤더 뷰
 */
class AdHeaderItemView extends RelativeLayout {

	public static final int ID_TITLE_TEXT	= 1;

	private static final int PADDING_ITEM_LEFT = 10;
	private static final int PADDING_ITEM_TOP = 5;
	private static final int PADDING_ITEM_RIGHT = 5;
	private static final int PADDING_ITEM_BOTTOM = 5;
	private static final int PADDING_TEXT_LEFT = 5;
		
	public static AdHeaderItemView inflate(Context context) {
		AdHeaderItemView view = new AdHeaderItemView(context);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(params);
		view.setPadding(PADDING_ITEM_LEFT, PADDING_ITEM_TOP, PADDING_ITEM_RIGHT, PADDING_ITEM_BOTTOM);
		TnkStyle.AdWall.Section.setStyle(view);
		return view;
	}

	public AdHeaderItemView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		RelativeLayout.LayoutParams params;
		TextView textView;

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		textView = new TextView(context);
		textView.setSingleLine(true);
		textView.setHorizontallyScrolling(true);
		// Long titles are not wrapped but scrolled as a marquee on one line, and a repeat limit of
		// -1 keeps the marquee repeating without end.
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setMarqueeRepeatLimit(-1);
		textView.setLayoutParams(params);
		textView.setId(ID_TITLE_TEXT);
		textView.setPadding(PADDING_TEXT_LEFT, 0, 0, 0);
		TnkStyle.AdWall.Section.Title.setStyle(textView);
		addView(textView);
	}
}
