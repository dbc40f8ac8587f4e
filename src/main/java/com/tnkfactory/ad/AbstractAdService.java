/*
 * Base for ad services: it holds the service task, session info, parent activity and user listener
 * that subclasses use, and it routes every ad event through internalListener, which passes each
 * event to userListener only when one is set. The two display helpers read the default display's
 * size in pixels. getOrientation reports landscape as 2 and anything else as 1, while getPopupSize
 * turns the screen size into a popup box.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * TNK 광고 서비스의 추상 클래스
 */
abstract class AbstractAdService {

	protected ServiceTask serviceTask = null;
	protected SessionInfo sessionInfo = null;
	protected Activity parentActivity = null;
	protected TnkAdListener userListener = null;

	/**
	 * Subclasses report events here rather than to userListener directly, so a missing user
	 * listener is handled in one place. The null check runs on every event, so a listener assigned
	 * later still receives the events that follow.
	 */
	protected TnkAdListener internalListener = new TnkAdListener() {
		public void onClose(int type) {
			if (userListener != null) {
				userListener.onClose(type);
			}
		}
		public void onShow() {
			if (userListener != null) {
				userListener.onShow();
			}
		}
		public void onFailure(int errCode) {
			if (userListener != null) {
				userListener.onFailure(errCode);
			}
		}
		public void onLoad() {
			if (userListener != null) {
				userListener.onLoad();
			}
		}		
	};
	
	AbstractAdService(Context context, ServiceTask serviceTask, SessionInfo sessionInfo) {
		this.serviceTask = serviceTask;
		this.sessionInfo = sessionInfo;
	}

	
	/**
	 * 화면크기 기반 팝업창 크기 계산
	 * 
	 * @param context
	 * @param scrollable
	 * @return new int[] {width, height, screenWidth, screenHeight};
	 */
	protected int[] getPopupSize(Context context, boolean scrollable) {
		int width = 0, height = 0;
		int screenWidth = 0, screenHeight = 0;
		boolean isPortrait = true; // true=세로(세로가 더 길다), false=가로(가로가 더 길다)

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// A square screen counts as landscape here. In portrait, 720x1280 gives width 720 and
		// height 936 when scrollable, or 720 otherwise. In landscape, 1280x720 gives height 662
		// (720*0.92 truncated) and width 728 (662*1.1 truncated).
		if (screenWidth < screenHeight) {
			isPortrait = true;
		} else {
			isPortrait = false;
		}

		if (isPortrait) {
			width = (int) (screenWidth * 1.0);
			if (scrollable) {
				height = (int) (width * 1.3);
			} else {
				height = (int) (width * 1.0);
			}
		} else {
			height = (int) (screenHeight * 0.92);
			width  = (int) (height  * 1.1);
		}

		return new int[] {width, height, screenWidth, screenHeight};
	}

	/**
	 * 가로가 길면 2, 그 외에는 1 을 반환한다.
	 * @param context
	 * @return
	 */
	protected int getOrientation(Context context) {
		int retVal = 0;
		int width = 0;
		int height = 0;
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		width = display.getWidth();
		height = display.getHeight();
		
		// Equal width and height give 1 here, whereas getPopupSize treats a square screen as
		// landscape.
		if (width > height) {
			retVal = 2;
		} else {
			retVal = 1;
		} 
		
		return retVal;
	}
	
	
}
