/*
 * Full-screen overlay base for ads: show adds the view to the activity's content area, runs an
 * optional entrance animation and fires onShow. The back key, a click on the view or the static
 * remove helper take it off again. Close events carry a type: 0 from the back key and
 * removeCurrentAdView, and 1 from onClick, which then calls the subclass's requestServerOnClick.
 * Animation types above 1 select an AnimationBuilder animation, and 1 means none. closeImmediate
 * removes the view without firing any event.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * TNK 광고노출의 추상 클래스
 */
public abstract class AbstractAdView extends RelativeLayout implements View.OnClickListener {

	/**
	 * getCurrentAdView looks the overlay up by this id in the activity, so only a view carrying
	 * this id can be found or removed through the static helpers.
	 */
	protected static final int ID_AD_VIEW		= 99;

	protected Context context = null;
	protected TnkAdListener listener = null;
	protected int showAnimationType = 2;
	protected int hideAnimationType = 2;
	protected int featuredLogicId = 1;
	
	AbstractAdView(Context context) {
		super(context);
		this.context = context;
	}

	public static AbstractAdView getCurrentAdView(Activity activity) {
		View v = activity.findViewById(ID_AD_VIEW);
		
		if ((v != null) && (v instanceof AbstractAdView)) {
			v = (AbstractAdView)v;
		} else {
			v = null;
		}
		
		return (AbstractAdView) v;
	}
	
	/**
	 * 화면에 광고가 표시되어 있으면 즉시 지운다.
	 * 
	 * @param activity
	 */
	public static void removeCurrentAdView(Activity activity, boolean hideAnimation) {
		AbstractAdView adView = getCurrentAdView(activity);
		
		if (adView != null) {
			adView.removeFromParentWithCloseEvent(hideAnimation, 0);
		}
	}

	/**
	 * 이벤트 리스너를 설정한다.
	 * 
	 * @param listener
	 */
	public void setListener(TnkAdListener listener) {
		this.listener = listener;
	}

	/**
	 * 추가기능 지원을 위한 로직 식별자 설정
	 * 
	 * @param logicId
	 */
	public void setLogicId(int logicId) {
		this.featuredLogicId = logicId;
	}
	
	/**
	 * AdView가 나타나고 없어질 때의 애니메이션 타입을 설정한다.
	 * 
	 * @param showAnimationType 0=랜덤, 1=none
	 * @param hideAnimationType 0=랜덤, 1=none
	 */
	public void setAnimationType(int showAnimationType, int hideAnimationType) {
		// 0 picks a type from the clock: (millis % 8) + 1 lies in 1..8, so millis ending in 13
		// gives 6, and a result of 1 means no animation. The clock is read separately for each
		// type, so show and hide may get different types.
		if (showAnimationType == 0) {
			this.showAnimationType = (int)(System.currentTimeMillis() % 8) + 1;
		} else {
			this.showAnimationType = showAnimationType;
		}
		if (hideAnimationType == 0) {
			this.hideAnimationType = (int)(System.currentTimeMillis() % 8) + 1;
		} else {
			this.hideAnimationType = hideAnimationType;
		}
	}

	public void show(Activity parentActivity) {

		parentActivity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// Focus is requested only after the entrance animation ends, so with type 1 this method
		// never calls requestFocus. onShow fires right away, not after the animation.
		if (showAnimationType > 1) {
			Animation bgAnimation = AnimationBuilder.animationForShowing(showAnimationType);
			bgAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					requestFocus();
					onShowAnimationEnd();
				}
			});
			startAnimation(bgAnimation);
			
		}

		if (listener != null) {
			listener.onShow();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isActed = false;

		// Only the key-down half of a back press acts. Here removal comes before onClose(0), the
		// reverse of the order in onClick.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			removeFromParent(true);
			if (listener != null) {
				listener.onClose(0);
			}
			isActed = true;
		}

		return isActed;
	}

	public void onClick(View v) {
		if (listener != null) {
			listener.onClose(1);
		}
		removeFromParent(true);
		requestServerOnClick();
	}
	
	/**
	 * 부모 컨테이너에서 제거하기 전에 이벤트를 전송한다.
	 * @param animation
	 * @param closeType
	 */
	public void removeFromParentWithCloseEvent(boolean animation, int closeType) {
		if (listener != null) {
			listener.onClose(closeType);
		}
		removeFromParent(animation);
	}
	
	public void removeFromParent(boolean animation) {
		if ((getParent() == null) || (!(getParent() instanceof ViewGroup))) {
			return;
		}
		
		// The hide animation is started and the view is then removed in the same call. A view
		// without a ViewGroup parent is left alone and nothing is animated.
		if (animation && (hideAnimationType > 1)) {
			Animation bgAnimation = AnimationBuilder.animationForClosing(hideAnimationType);
			bgAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					onHideAnimationEnd();
				}
			});
			startAnimation(bgAnimation);

		}
		((ViewGroup)getParent()).removeView(this);
	}
	
	protected abstract void requestServerOnClick();

	/**
	 * 화면에서 즉시 제거하고 이벤트는 생성시키지 않는다. 
	 */
	protected void closeImmediate() {
		if ((getParent() == null) || (!(getParent() instanceof ViewGroup))) {
			return;
		}
		
		((ViewGroup)getParent()).removeView(this);
	}
		
	protected void onShowAnimationEnd() {

	}

	protected void onHideAnimationEnd() {
		
	}

}
