package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * 전면 광고 처리 서버 서비스
 */
public abstract class AbstractInterstitialAdService extends AbstractAdService {

	/**
	 * This is in milliseconds. A fetch requested to show immediately is dropped if it completes
	 * later than this.
	 */
	protected static final long AD_TIMEOUT = 5000L;

	protected ValueObject fadVO = null;
	protected boolean showImmediate = false;
	protected long showMillis = 0;
	protected boolean onFetching = false;
	
	AbstractInterstitialAdService(Context context, ServiceTask serviceTask, SessionInfo sessionInfo) {
		super(context, serviceTask, sessionInfo);
	}
	
	
	protected  void clearInterstitialAd() {
		fadVO = null;
		// onFetching is not reset here, so a fetch that is still in progress still completes
		// through the callback.
		showImmediate = false;
	}

	
	/**
	 * 전면 광고 팝업을 생성하고 보여준다.
	 * @param activity
	 */
	protected abstract void popupInterstitialAd(Activity activity, ValueObject adVO);
	
	/**
	 * 전면 광고 수신 결과를 처리한다.
	 */
	protected ServiceCallback interstitialServiceCallback = new ServiceCallback() {
		public void onReturn(Context context, Object returnValue) {

			Logger.d("prepareInterstitialAd() : ad-fetching completed.");
			
			fadVO = (ValueObject)returnValue;
			onFetching = false;
			
			// 광고정보가 없으면 즉시 리턴한다.
			if ((fadVO == null) || (fadVO.size() <= 0)) {
				// Failure codes are -1 for no ad data, -3 when the ad arrives too late to show,
				// and -9 when the fetch fails.
				internalListener.onFailure(-1);
				return;
			}
			
			// 광고 간격을 저장해 놓는다.
			String featuredLogicNm = fadVO.getString("logic_nm");
			// The interval is stored only when the response carries a logic_nm value.
			if (featuredLogicNm != null) {
				long fadInterval = fadVO.getLong("fad_interval");
				Settings.setIntervalInterstitalShow(context, featuredLogicNm, fadInterval);
			}
			
			// 광고 호출 완료시 아래 값이 true이면 바로 보여준다.
			if (showImmediate) {
				// 이미 5초가 경과된 상태인지 검사한다.
				if ((System.currentTimeMillis() - showMillis) < AD_TIMEOUT) {
					try {
						// This runs only when the fetch succeeded and less than AD_TIMEOUT has
						// passed since showMillis. parentActivity must already be set by then.
						// Exceptions are logged and reported to the listener as an error.
						popupInterstitialAd(parentActivity, fadVO);
					} catch (Exception e) {
						Logger.e("popupInterstitialAd() : " + (e.getMessage() == null ? e.toString() : e.getMessage()));
						internalListener.onFailure(-9);
					}
				} else {					
					// 이제 광고를 보여주어도 의미가 없으니 실패를 전달한다.
					internalListener.onFailure(-3);
				}
			} else {
				internalListener.onLoad();
			}
			
		} // end.. onReturn

		public void onError(Context context, Throwable throwable) {
			Logger.e(throwable.getMessage() == null ? throwable.toString() : throwable.getMessage());
			onFetching = false;
			internalListener.onFailure(-9);
		}
	};
}
