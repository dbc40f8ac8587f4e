/*
 * Shows the offerwall list. showAdList stores the caller's listener, sizes an OfferwallView from
 * the popup size, and attaches an adapter that shares this service's icon loader. It then displays
 * the view on the activity and gives it focus.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

/**
 * PPI Offerwall 전용 서비스 클래스.
 * 
 */
public class PpiAdListService extends AbstractAdService {

	private AdIconLoader iconLoader = null;
	
	/* protected */ PpiAdListService(Context context, ServiceTask serviceTask, SessionInfo sessionInfo) {
		super(context, serviceTask, sessionInfo);
		iconLoader = new AdIconLoader(context);
	}
	
	/**
	 * Show Offerwall.
	 * 
	 * @param title 제목.
	 * @param listener 리스너.
	 */
	public void showAdList(final Activity activity, final String title, final TnkAdListener listener) {
		userListener = listener;
		
		int[] tmp = getPopupSize(activity, true);
		
		// Only indices 2 and 3 of getPopupSize's result are used, as width and height; note that
		// inflate takes the height before the width.
		final int screenWidth = tmp[2];
		final int screenHeight = tmp[3];
		
		final OfferwallAdapter adapter = new OfferwallAdapter(activity);
		adapter.setIconLoader(iconLoader);
		
		final OfferwallView cpcListView = OfferwallView.inflate(activity, screenHeight, screenWidth);
		cpcListView.setAdapter(adapter);
		cpcListView.setListener(internalListener);
		
		cpcListView.setTitle(title);
		cpcListView.setAnimationType(3, 3);
		cpcListView.show(activity);
		
		cpcListView.setFocusableInTouchMode(true);
		cpcListView.setFocusable(true);
		// Making the view focusable in touch mode before requesting focus lets it take focus, and
		// so key events, right after being shown.
		cpcListView.requestFocus();
	}
}
