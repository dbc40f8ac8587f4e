/*
 * Feeds a list view with rows from a ValueObject of ads, one row per entry, using two row layouts
 * chosen by each entry's view_type. Type 0 rows are filled with the app's name, description, icon,
 * badge and a price tag, while rows of any other type get the second item layout with no data.
 * Icons are loaded through the AdIconLoader given to setIconLoader, which must be set before rows
 * are drawn and before the loader is paused or resumed.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tnkfactory.framework.vo.ValueObject;

public class MoreAppsAdapter extends BaseAdapter {

	private Context context = null;
	private ValueObject adVO = null;
	private AdIconLoader iconLoader = null;

	public MoreAppsAdapter(Context context) {
		this.context = context;
	}

	public void setIconLoader(AdIconLoader iconLoader) {
		this.iconLoader = iconLoader;
	}

	public void pauseIconLoader() {
		this.iconLoader.pause();
	}

	public void resumeIconLoader() {
		this.iconLoader.resume();
	}

	/**
	 * A null or empty list is ignored, and the previous list stays shown.
	 */
	public void setAdList(final ValueObject adVO) {
		Log.d("tnkad", "****** setAdList");

		if (adVO != null && adVO.size() > 0) {
			this.adVO = adVO;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// getItem and getItemViewType read adVO directly; they are only reached for positions
		// below this count, which stays 0 until a list is set.
		return adVO == null ? 0 : adVO.size();
	}

	@Override
	public Object getItem(int position) {
		return adVO.getRowAsVo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// view_type values must be 0 or 1 to stay within this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return adVO.getInt(position, "view_type", 0);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		int viewType = getItemViewType(position);

		if (viewType == 0) {

			if (convertView == null) {
				convertView = MoreAppsItemView.inflate(context, false);
			}

			ValueObject vo = (ValueObject) getItem(position);
			Log.d("tnkad", "getView vo " + position + " = " + vo.toString());

			// 앱이름 & 설명
			TextView titleView = (TextView) convertView.findViewById(1);
			// Spaces become no-break spaces, so the text does not wrap between words.
			titleView.setText(vo.getString("app_nm", "").replace(" ", "\u00A0"));

			TextView descView = (TextView) convertView.findViewById(2);
			descView.setText(vo.getString("corp_desc", "").replace(" ", "\u00A0"));

			long appId = vo.getLong("app_id");
			long updtDt = vo.getLong("updt_dt");
			convertView.setTag(Long.valueOf(appId));

			// 앱아이콘
			ImageView iconView = (ImageView) convertView.findViewById(3);
			// updt_dt is passed to the icon loader together with the app id.
			iconLoader.loadPhoto(iconView, appId, updtDt);

			// NEW/BEST 배지
			ImageView badgeView = (ImageView) convertView.findViewById(4);
			// Every branch either sets or clears the badge, because a recycled row may still show
			// an earlier app's badge; a drawable id of 0 means no badge.
			int badgeTag = vo.getInt("badge_tag", 0);
			if (badgeTag == Constants.BADGE_NEW) {
				if (TnkStyle.AdWall.Item.badgeNewDrawable != 0)
					badgeView.setImageResource(TnkStyle.AdWall.Item.badgeNewDrawable);
				else
					badgeView.setImageDrawable(null);
			}
			else if (badgeTag == Constants.BADGE_BEST) {
				if (TnkStyle.AdWall.Item.badgeBestDrawable != 0)
					badgeView.setImageResource(TnkStyle.AdWall.Item.badgeBestDrawable);
				else
					badgeView.setImageDrawable(null);
			}
			else {
				badgeView.setImageDrawable(null);
			}

			// 무료/유료 버튼
			String osType = vo.getString("os_type");
			String freeYN = vo.getString("free_yn");
			int tagValue = 0;

			// An os_type of "W" gives tag 2 whatever free_yn is; otherwise free_yn "Y" gives 0,
			// and any other value, including a missing one, gives 1.
			if ("W".equals(osType)) {
				tagValue = 2;
			}
			else if ("Y".equals(freeYN)) {
				tagValue = 0;
			}
			else {
				tagValue = 1;
			}

			TextView tagView = (TextView) convertView.findViewById(5);
			tagView.setTextColor(AdListResources.getTagButtonColor(tagValue));
			tagView.setText(AdListResources.getTagButtonText(tagValue));
			tagView.setBackgroundDrawable(AdListResources.getTagButtonDrawable(tagValue));
		}
		else if (convertView == null) {
			convertView = MoreAppsItemView.inflate(context, true);
		}

		return convertView;
	}
}
