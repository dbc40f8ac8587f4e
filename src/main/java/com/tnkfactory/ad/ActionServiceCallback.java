/*
 * Handles the server's reply to a click action. When Utils.checkErrorAndAlert reports an error the
 * method stops. Otherwise it copies the market app id, market id and key into the shared AppDTO,
 * then opens the media view page for a video ad or the market or web page for any other ad.
 */
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.framework.vo.ValueObject;

/**
 * 클릭액션 이벤트를 서버로 전송한다. (return 처리하는 부분)
 */
public class ActionServiceCallback extends ServiceCallback {
	
	protected Context context = null;
	protected AppDTO appDTO = null;

	public ActionServiceCallback(Context context, AppDTO appDTO) {
		this.context = context;
		this.appDTO = appDTO;
	}
	
	public void onReturn(Context context, Object returnValue) {
		ValueObject vo = (ValueObject)returnValue;
		if (Utils.checkErrorAndAlert(context, vo)) {
			return;
		}
		
		appDTO.marketApplicationId = vo.getString("mkt_app_id");
		appDTO.marketId = vo.getString("mkt_id");
		appDTO.apiKey = vo.getString("apk_key");

		if (appDTO.hasVideo) {
			Utils.gotoMediaViewPage(context, appDTO);			
		} else {
			Utils.gotoMarketOrWebPage(context, appDTO);
		}
	}

}
