/*
 * Feeds an Android list with reward-ad offers. The constructor and reloadList reset a reload
 * setting and request the offer list from the shared service task, and the callback hands the
 * response to setAdList. setAdList writes the header message and stores a filtered copy of the
 * rows. The filter drops apps hidden in settings and, for install or run rewards, apps already on
 * the device unless a market record is stored for them. updateList reruns the same filter on the
 * held rows, and getView binds each row to a recycled item view by fixed child ids.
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

import java.text.MessageFormat;
import java.util.Set;

class AdWallAdapter extends BaseAdapter {

	private Context context = null;
	
	/**
	 * Filtered rows currently shown; stays null until the first non-empty response, and getCount
	 * reports 0 while it is null.
	 */
	private ValueObject adVO = null;
	private AdIconLoader iconLoader = null;
	private AdHeaderItemView headerView = null;

	private ServiceTask serviceTask = null;
	
	/**
	 * Passes the offer-list response straight to setAdList, cast to ValueObject.
	 */
	private ServiceCallback serviceCallback = new ServiceCallback() {
		@Override
		public void onReturn(Context context, Object response) {
			setAdList((ValueObject) response);
		}
	};
	
	public AdWallAdapter(Context context, AdIconLoader iconLoader) {
		this.context = context;
		this.iconLoader = iconLoader;
		this.serviceTask = TnkCore.getInstance(context).serviceTask();
		
		Settings.resetAdWallReload(context);
		// The request starts inside the constructor, and setAdList writes into headerView, so
		// setHeaderView must be called before the response arrives.
		this.serviceTask.getOfferList(context, serviceCallback);
	}
	
	public void reloadList() {
		Settings.resetAdWallReload(context);
		this.serviceTask.getOfferList(context, serviceCallback);
	}
	
	public void setHeaderView(AdHeaderItemView headerView) {
		this.headerView = headerView;
	}
	
	/**
	 * A non-empty response replaces the rows with their filtered copy and takes header_msg,
	 * falling back to default_desc. A null or empty one only sets default_desc and keeps the rows
	 * already held.
	 */
	public void setAdList(ValueObject vo) {
		String headerMsg = null;
		if (vo != null && vo.size() > 0) {
			headerMsg = vo.getString("header_msg", Resources.getResources().default_desc);
			this.adVO = filterAdList(vo);
			notifyDataSetChanged();
		} else {
			headerMsg = Resources.getResources().default_desc;
			notifyDataSetChanged();
		}
		
		if (headerMsg == null) {
			headerMsg = Resources.getResources().default_desc;
		}
		TextView headerText = (TextView)headerView.findViewById(1);
		headerText.setText(headerMsg);
		headerText.setSelected(true);
	}
	
	public boolean isInstalledPackage(String appPackage) {
		return Utils.isPackageInstalled(context, appPackage);
	}
	
	public void updateList() {
		if (adVO != null && adVO.size() > 0) {
			adVO = filterAdList(adVO);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds a new list in the same row order and leaves vo as it is. Hidden app ids are always
	 * dropped. With inst_amt > 0 a row stays if a market record exists or the package is absent.
	 * Otherwise, with run_amt or actn_amt > 0, it stays if a record exists, no_inst is N (the
	 * default), or the package is absent. Any other row stays. Example: inst_amt 100, installed,
	 * no record gives a dropped row, while run_amt 50 with no_inst N and installed is kept.
	 */
	private ValueObject filterAdList(ValueObject vo) {
		Set<Long> hiddenApps = Settings.getHiddenApps(context);
		Log.d("tnkad", String.valueOf(vo));
		ValueObject voNew = new ValueObject();
		for (int i=0; i < vo.size(); i++) {
			ValueObject rowVO = vo.getRowAsVo(i);
			long appId = rowVO.getLong("app_id");
			String appPackage = rowVO.getString("app_pkg");
			int installAmount = rowVO.getInt("inst_amt", 0);
			int runAmount = rowVO.getInt("run_amt", 0);
			int actionAmount = rowVO.getInt("actn_amt", 0);

			boolean isInstalled = Utils.isPackageInstalled(context, appPackage);
			String marketInfo = Settings.getUserJoinedAppMarketInfo(context, appId);
			
			// 설정으로 광고 숨김
			if (hiddenApps.contains(appId)) {
				continue;
			}
			
			// 설치보상형
			if (installAmount > 0) {
				if (marketInfo != null) {
					// The copied record makes getView show the confirm tag for this row.
					rowVO.set("etc_mkt_info", marketInfo);
					voNew.add(rowVO);
				} else if (isInstalled) {
					// 설치된 패키지
					continue;
				} else {
					voNew.add(rowVO);
				}
				// Install-reward rows never reach the run/action check, even if those amounts are
				// also set.
				continue;
			}
			
			// 실행보상형
			if (runAmount > 0 || actionAmount > 0) {
				String noinst = rowVO.getString("no_inst", "N");
				if (marketInfo != null) {
					voNew.add(rowVO);
				} else if ("N".equals(noinst)) {
					voNew.add(rowVO);
				} else if (isInstalled) {
					// 설치된 패키지
					continue;
				} else {
					voNew.add(rowVO);
				}
				continue;
			}
			
			voNew.add(rowVO);
		}
		Log.d("tnkad", String.valueOf(voNew));
		return voNew;
	}
	
	@Override
	public int getCount() {
		return (adVO == null) ? 0 : adVO.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end, and getView then returns the view unbound.
		if (adVO == null || adVO.size() <= 0 || position >= adVO.size()) {
			return null;
		}
		
		return adVO.getRowAsVo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Paired with position % 2, so even rows reuse views inflated for even positions and odd
		// rows reuse odd ones, matching the position passed to AdItemView.inflate.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position % 2;
	}

	@SuppressWarnings("deprecation")
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null){
			convertView = AdItemView.inflate(context, position);
        }
       
		ValueObject vo = (ValueObject) getItem(position);
		Log.d("tnkad", String.valueOf(vo));
       	if (vo == null || vo.size() == 0) {
       		return convertView;
       	}
       	
       	TextView appName = (TextView)convertView.findViewById(1);
       	appName.setText(vo.getString("app_nm"));
       	
       	TextView appDesc = (TextView)convertView.findViewById(5);
       	appDesc.setText(vo.getString("corp_desc", ""));
       	
       	ImageView coinIcon = (ImageView)convertView.findViewById(7);
       	if (TnkStyle.AdWall.Item.coinIconDrawable != 0) {
       		coinIcon.setImageResource(TnkStyle.AdWall.Item.coinIconDrawable);
       	} else {
       		coinIcon.setImageDrawable(TnkStyle.getCoinIconDrawable(context));
       	}
       	
       	// 보상금액, 단위
		TextView pointText = (TextView)convertView.findViewById(2); 
		String point = vo.getString("pnt_amt");
		String pointStr = MessageFormat.format(Resources.getResources().point_desc, Resources.getResources().formatCurrency(point), vo.getString("pnt_unit"));
		pointText.setText(pointStr);
		
		// 아이콘 이미지
		long appId = vo.getLong("app_id");
		long imageUpdate = vo.getLong("updt_dt");
		ImageView appImage = (ImageView)convertView.findViewById(3);
		iconLoader.loadPhoto(appImage, appId, imageUpdate);
       	
       	// 무료/유료 tag
       	TextView priceText = (TextView)convertView.findViewById(4);
       	// Rows that filterAdList gave etc_mkt_info show the confirm tag. Otherwise free_yn of Y
       	// shows free and any other value, or none, shows paid.
       	if (vo.get("etc_mkt_info") != null) {
       		priceText.setText(Resources.getResources().os_app_confirm);
       		TnkStyle.AdWall.Item.Tag.Confirm.setStyle(priceText);
       	} else {
       		String freeYN = vo.getString("free_yn"); 
       		if ("Y".equals(freeYN)) {
	       		priceText.setText(Resources.getResources().os_app_free);
	       		TnkStyle.AdWall.Item.Tag.Free.setStyle(priceText);
       		} else {
	       		priceText.setText(Resources.getResources().os_app_paid);
	       		TnkStyle.AdWall.Item.Tag.Paid.setStyle(priceText);
       		}
       	}
       	
       	// Badge
       	ImageView badgeIcon = (ImageView)convertView.findViewById(6);
        int badge = vo.getInt("badge_tag", 0);
       	// Every branch sets or clears the badge, so a recycled view keeps no earlier row's badge;
       	// an unmatched badge_tag clears it.
       	if (badge == Constants.BADGE_NEW) {
       		// new	
       		if (TnkStyle.AdWall.Item.badgeNewDrawable != 0) {
       			badgeIcon.setImageResource(TnkStyle.AdWall.Item.badgeNewDrawable);
       		} else {
       			badgeIcon.setImageDrawable(null);
       		}
       	} else if (badge == Constants.BADGE_BEST) {
       		// best
       		if (TnkStyle.AdWall.Item.badgeBestDrawable != 0)  {
       			badgeIcon.setImageResource(TnkStyle.AdWall.Item.badgeBestDrawable);
       		} else {
       			badgeIcon.setImageDrawable(null);
       		}
       	} else {
       		badgeIcon.setImageDrawable(null);
       	}
       	
       	return convertView;
	}

	
}
