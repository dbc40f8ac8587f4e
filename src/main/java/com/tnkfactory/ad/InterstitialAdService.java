/*
 * Prefetches an interstitial ad record for an activity and later pops it up as a view chosen by ad
 * type and frame id. prepareInterstitialAd resets the held record and listener, checks the
 * per-event interval with Settings, and starts a fetch only while onFetching is false.
 * showInterstitialAd shows a held record at once, or keeps the activity and sets showImmediate
 * while a fetch is still running. popupInterstitialAd builds and shows the view with
 * internalListener, reporting failures as -4, -1 or -2 depending on the step that fails.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tnkfactory.ad.Constants.Columns;
import com.tnkfactory.framework.vo.ValueObject;

public class InterstitialAdService extends AbstractInterstitialAdService {	
	
	InterstitialAdService(Context context, ServiceTask serviceTask, SessionInfo sessionInfo) {
				
		super(context, serviceTask, sessionInfo);
	}

	/**
	 * Interstitial ad pre-fetching 
	 */
	public void prepareInterstitialAd(Activity activity, String eventId, TnkAdListener theListener) {
		this.userListener = theListener;
		// The listener, record and showImmediate are reset even when the interval check below
		// rejects the call.
		this.fadVO 		  = null;
		this.showImmediate= false;
		
		// check eventId
		if (!Settings.canShowInterstitial(activity, eventId)) {
			Logger.d("prepareInterstitialAd() : interval check and canceled.");
			internalListener.onFailure(-4);						
			return;
		}
		
		// Fetch featured ad data from server.
		int orientation = getOrientation(activity);		
		// While an earlier fetch is still running, no second request is sent, and the earlier one,
		// made with its own eventId, is left to finish.
		if (!onFetching) {
			Logger.d("prepareInterstitialAd() : ad-fetching from server.");
			onFetching = true;
			serviceTask.getInterstitialAd(activity, orientation, eventId, interstitialServiceCallback);
		} else {
			Logger.d("prepareInterstitialAd() : previous ad-fetching not completed.");
		}
		
	}
	
	/**
	 * Interstitial ad show up : 로딩 대기 리스너 셋팅.
	 */
	public void showInterstitialAd(Activity activity, TnkAdListener adViewListener) {
		
		showMillis = System.currentTimeMillis();	
						
		// A null listener keeps the listener given to prepareInterstitialAd instead of clearing
		// it.
		if (adViewListener != null) {
			this.userListener = adViewListener;
		}
		
		// A record of size 0 counts as no ad and takes the wait-or-fail path.
		if (this.fadVO != null && this.fadVO.size() != 0) {
			Logger.d("showInterstitialAd() : showup now.");
			popupInterstitialAd(activity, fadVO);
		} else {
			this.parentActivity = activity;
			this.showImmediate = true;
			// With no record held and nothing being fetched, -1 is reported at once. Otherwise
			// showImmediate and parentActivity stay set while the fetch runs.
			if (!onFetching) {				
				Logger.d("showInterstitialAd() : no ad from server.");
				internalListener.onFailure(-1);
			} else {				
				Logger.d("showInterstitialAd() : wait until ads arrives.");
			}
		}
	}

	
	@Override
	protected void popupInterstitialAd(Activity activity, ValueObject fadVO) {
		Bitmap image = (Bitmap) fadVO.get(Columns.FEATURED_IMAGE);

		if (image != null) {		
			// set last interstitial show
			String eventId = fadVO.getString(Columns.FAD_LOGIC_NAME);
			if (eventId != null) {
				Settings.setLastTimeInterstitalShow(activity, eventId);
			}
						
			// Index 2 of getPopupSize's result is taken as the width and index 3 as the height.
			int[] screenSize = getPopupSize(activity, false);			
			int deviceWidth = screenSize[2];
			int deviceHeight = screenSize[3];
			int adType = fadVO.getInt(Columns.AD_TYPE);			
			int frameId = fadVO.getInt(Columns.FRAME_ID);	
			Logger.d("####### frame id " + frameId);
			int logicId = fadVO.getInt(Columns.FAD_LOGIC_ID, 1);
			
			AbstractAdView adContainer = null;			
			if (adType == Constants.AD_TYPE_PPI) {
				Logger.d("popupIntestitialAd for PPI");
				AppDTO appDTO = new AppDTO(fadVO);
				
				// A frame id of 0 selects the default PPI layout, and any other id selects the
				// frame layout.
				if (frameId == 0) {
					// default frame
					PpiInterstitialAdView thisInterstitialAd =
						PpiInterstitialAdView.inflate(activity,
											deviceHeight,
											deviceWidth,
											appDTO);
					
					thisInterstitialAd.setAdImage(image);
					thisInterstitialAd.setDescription(Utils.getFeaturedDescriptionText(appDTO));
					
					Bitmap frame = (Bitmap) fadVO.get(Columns.FRAME_IMAGE);
					if (frame != null) {
						// frame expose
						thisInterstitialAd.setAdFrame(frame);							
					}
					
					adContainer = thisInterstitialAd;					
				} else {
					// The default of 1000 is the unscaled value, and 2000 would double the scale.
					int scaleFactor = fadVO.getInt(Columns.FAD_SCALE_FACTOR, 1000);
					PpiInterstitialFrameAdView thisInterstitialAd =
						PpiInterstitialFrameAdView.inflate(activity,
											deviceHeight,
											deviceWidth,
											scaleFactor,
											appDTO);

					thisInterstitialAd.setAdImage(image);
					thisInterstitialAd.setDescription(Utils.getFeaturedDescriptionText(appDTO));
					
					Bitmap frame = (Bitmap) fadVO.get(Columns.FRAME_IMAGE);
					Bitmap closeImage = (Bitmap) fadVO.get(Columns.CLOSE_IMAGE);				
					if (frame != null) {
						// frame expose
						thisInterstitialAd.setAdFrame(frame, closeImage);							
					}
					
					adContainer = thisInterstitialAd;					
				}
				
			} else {
				Logger.d("popupIntestitialAd for CPC");
				
				int scaleFactor = fadVO.getInt(Columns.FAD_SCALE_FACTOR, 1000);
				CpcInterstitialAdView thisInterstitialAd =
					CpcInterstitialAdView.inflate(activity,
											deviceHeight,
											deviceWidth,
											scaleFactor);					
				
				long appId = fadVO.getLong(Columns.APP_ID);
				String clickUrl = fadVO.getString(Columns.CLICK_URL);

				thisInterstitialAd.setAppId(appId);
				thisInterstitialAd.setClickUrl(clickUrl);
				thisInterstitialAd.setAdImage(image);

				Bitmap frame = (Bitmap) fadVO.get(Columns.FRAME_IMAGE);
				Bitmap closeImage = (Bitmap) fadVO.get(Columns.CLOSE_IMAGE);				
				if (frame != null) {
					// frame expose
					thisInterstitialAd.setAdFrame(frame, closeImage);							
				}
				
				adContainer = thisInterstitialAd;
			}
			
			// The logic id, animation and listener are all set before show(activity), so they are
			// in place when the view appears.
			adContainer.setLogicId(logicId);	
			
			// animation 처리
			int inEffect  = fadVO.getInt(Columns.FAD_IN_EFFECT);
			int outEffect = fadVO.getInt(Columns.FAD_OUT_EFFECT);	
			adContainer.setAnimationType(inEffect, outEffect);			
			
			adContainer.setListener(internalListener);
			adContainer.show(activity);
						
			// Focus is requested after show so that key events go to the ad view.
			adContainer.setFocusableInTouchMode(true);
			adContainer.setFocusable(true);
			adContainer.requestFocus();
			
		} else {					
			internalListener.onFailure(-2);
		}
		
		Logger.d("##### current interstital ad view = " + TnkSession.isInterstitalAdVisible(activity));
		// clearInterstitialAd runs on both the shown path and the -2 path.
		clearInterstitialAd();
	}

}
