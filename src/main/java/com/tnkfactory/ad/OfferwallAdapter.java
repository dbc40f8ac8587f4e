/*
 * Feeds an Android list with ad rows held in a ValueObject table, one row per position, read
 * through getRowAsVo and named columns. Each row's view_type column chooses between a filled ad
 * item and an empty item; both are created through OfferwallItemView.inflate and recycled by type.
 * Icons are fetched by a shared AdIconLoader, which must be set with setIconLoader before any row
 * is bound or the loader is paused or resumed. setAdList replaces the whole table and refreshes
 * the list.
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

public class OfferwallAdapter extends BaseAdapter
{
	private Context context = null;
	/**
	 * Row table; it stays null until the first non-empty setAdList, and getCount reports zero
	 * until then.
	 */
	private ValueObject adVO = null;
	private AdIconLoader iconLoader = null;

	public OfferwallAdapter(Context context)
	{
		this.context = context;
	}

	public void setIconLoader(AdIconLoader iconLoader)
	{
		this.iconLoader = iconLoader;
	}
	
	public void pauseIconLoader() {
		iconLoader.pause();	
	}
	
	public void resumeIconLoader() {
		iconLoader.resume();
	}

	public void setAdList(ValueObject vo)
	{
		Log.d("tnkad", "****** setAdList");
		// Null or empty input is ignored, so the previous list stays on screen rather than being
		// cleared.
		if (vo == null || vo.size() <= 0) {
			return;
		}
		this.adVO = vo;

		this.notifyDataSetChanged();
	}

	public int getCount()
	{
		return adVO == null ? 0 : adVO.size();
	}

	public Object getItem(int position)
	{
		return adVO.getRowAsVo(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public int getViewTypeCount()
	{
		// The view_type values must stay within 0 and 1 for view recycling; getView treats any
		// non-zero value as an empty item.
		return 2;
	}
	
	public int getItemViewType(int position) {
		return adVO.getInt(position, "view_type", 0);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		int viewType = getItemViewType(position);
		if (viewType == 0)
		{
			if (convertView == null)
			{
				convertView = OfferwallItemView.inflate(context, false);
			}
			
			ValueObject vo = (ValueObject) getItem(position);
			
			Log.d("tnkad", "getView vo "+position + " = " + vo.toString());
			
			TextView appNmView = (TextView) convertView.findViewById(OfferwallItemView.ID_TITLE_TEXT);
			// Spaces become non-breaking spaces so the lines do not break at those spaces.
			appNmView.setText(vo.getString("app_nm", "").replace(" ", "\u00A0"));

			TextView corpDescView = (TextView) convertView.findViewById(OfferwallItemView.ID_DESC_TEXT);
			corpDescView.setText(vo.getString("corp_desc", "").replace(" ", "\u00A0"));

			long appId = vo.getLong("app_id");
			long updateMillis = vo.getLong("updt_dt");
			convertView.setTag(appId);

			ImageView itemImg = (ImageView) convertView.findViewById(OfferwallItemView.ID_LOGO_IMAGE);

			// 이미지 로드
			iconLoader.loadPhoto(itemImg, appId, updateMillis);

			// 뱃지 처리
			ImageView badgeImgView = (ImageView) convertView.findViewById(OfferwallItemView.ID_BADGE_IMAGE);
			// An unknown badge value clears the image. A known badge whose drawable is configured
			// as 0 also clears it, so a recycled view never keeps an old badge.
			int badgeTag = vo.getInt("badge_tag", 0);
			if (badgeTag == Constants.BADGE_NEW)
			{
				if (TnkStyle.AdWall.Item.badgeNewDrawable != 0) {
					badgeImgView.setImageResource(TnkStyle.AdWall.Item.badgeNewDrawable);
				} else {
					badgeImgView.setImageDrawable(null);
				}
			}
			else if (badgeTag == Constants.BADGE_BEST)
			{
				if (TnkStyle.AdWall.Item.badgeBestDrawable != 0) {
					badgeImgView.setImageResource(TnkStyle.AdWall.Item.badgeBestDrawable);
				} else {
					badgeImgView.setImageDrawable(null);
				}
			}
			else
			{
				badgeImgView.setImageDrawable(null);
			}

			String osType = vo.getString("os_type");
			String freeYn = vo.getString("free_yn");
	
			int tagType;
			// os_type "W" wins over free_yn. For example, os_type "A" with free_yn "Y" gives 0,
			// with "N" or a missing value gives 1, and os_type "W" gives 2 whatever free_yn holds.
			if ("W".equals(osType))
			{
				tagType = 2;
			}
			else if ("Y".equals(freeYn))
			{
				tagType = 0;
			}
			else
			{
				tagType = 1;
			}

			// The tag's colour, text and background all come from AdListResources for the same
			// tagType.
			TextView tagView = (TextView) convertView.findViewById(OfferwallItemView.ID_TAG_IMAGE);
			tagView.setTextColor(AdListResources.getTagButtonColor(tagType));
			tagView.setText(AdListResources.getTagButtonText(tagType));
			tagView.setBackgroundDrawable(AdListResources.getTagButtonDrawable(tagType));
		}
		else
		{
			// An empty item carries no data, so a recycled view is returned unchanged.
			if (convertView == null)
			{
				convertView = OfferwallItemView.inflate(context, true);
			}
		}
		return convertView;
	}
}
