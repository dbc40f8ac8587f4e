/*
 * Shows the more-apps ad list as a popup over an activity, reusing one AdIconLoader for every list
 * shown. showAdList stores the caller's listener and sizes the popup. It wires a new adapter and
 * the inherited internal listener into the view, sets the buttons, then shows the view and gives
 * it focus.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

class MoreAppsService extends AbstractAdService {
	
	private AdIconLoader iconLoader = null;
	
	MoreAppsService(Context context, ServiceTask serverCommManager, SessionInfo sessionInfo) {
		 super(context, serverCommManager, sessionInfo);
		 
		 iconLoader = new AdIconLoader(context);
	}	
	

	
	public void showAdList(
			Activity activity,  
			String title,
			TnkAdListener eListener,
			boolean isBottom, String closeTitle, String exitTitle) {
				
		this.userListener = eListener;
		
		int[] res = this.getPopupSize(activity, true);
		int screen_width = res[2];
		int screen_height = res[3];
		
		MoreAppsAdapter adapter = new MoreAppsAdapter(activity);																
		adapter.setIconLoader(this.iconLoader);
				
		// Entries 2 and 3 of the popup size are passed with height first.
		MoreAppsView cpcListView = MoreAppsView.inflate(activity, screen_height, screen_width, isBottom);		
		
		cpcListView.setAdapter(adapter);
		cpcListView.setListener(this.internalListener);
		cpcListView.setTitle(title);	
		if( isBottom) {
			cpcListView.setRightButtonText(closeTitle);			
			cpcListView.setLeftButtonText(exitTitle);
		} else {
			cpcListView.setRightButtonText(Resources.getResources().close);
		}
		// animation type 3 for both showing and hiding
		cpcListView.setAnimationType(3, 3);
		
		cpcListView.show(activity);
		cpcListView.setFocusableInTouchMode(true);
		cpcListView.setFocusable(true);
		cpcListView.requestFocus();
	}
	
}
