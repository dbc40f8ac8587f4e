/*
 * Shows a full-screen CPC interstitial and, on click, sends the user to a URL through an
 * ACTION_VIEW intent. A click URL set beforehand is opened directly, unless it begins with
 * Constants.EMPTY_URL. A null click URL makes the view ask ServiceTask for one, using appId and
 * the inherited featuredLogicId, and urlServiceCallback opens the reply.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

/**
 * 전면 광고 뷰.
 *
 */
public class CpcInterstitialAdView extends AbstractFrameAdView {

	/**
	 * This stays 0 until setAppId is called, and it is sent only when no click URL was set.
	 */
	private long appId = 0;
	/**
	 * A null value means the URL is fetched from ServiceTask on click.
	 */
	private String clickUrl = null;
	
	CpcInterstitialAdView(Context context, int deviceHeight, int deviceWidth, int scaleFactor) {
		super(context, deviceHeight, deviceWidth, scaleFactor);
	}

	// 전체 화면 크기의 전면 광고 뷰를 만드는 factory method
	public static CpcInterstitialAdView inflate(Context context, int deviceHeight, int deviceWidth, int scaleFactor) {
			
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		CpcInterstitialAdView view = new CpcInterstitialAdView(context, deviceHeight, deviceWidth, scaleFactor);		
		view.setLayoutParams(params);
		// Setting a listener makes the view clickable, so taps on the full-screen view are
		// consumed here instead of reaching views beneath it.
		view.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View view) {
				// do nothing.
			}
		});	
		view.setId(99);	
		return view;
	}
	
	public void setAppId(long appId) {
		this.appId = appId;
	}
	
	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;		
	}
	
    // 서버에서 받은 URL로 이동
    private ServiceCallback urlServiceCallback = new ServiceCallback() {
        @Override
        public void onReturn(Context context, Object object) {
            // The reply is taken to be a String URL. If parsing it or starting the activity
            // throws, the exception is logged and not rethrown.
            String url = (String) object;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);                
            } catch (Exception e) {
                Logger.e("error while moving on url : " +  url + ", exception = " + e.toString());
            }
        }
    };

	@Override
	protected void requestServerOnClick() {
		// 이미 click url을 가지고 있을 때는 그 url 을 바로 사용.
		// 그렇지 않은 경우에는 서버로 요청.
		if (this.clickUrl != null) {
			if (clickUrl.startsWith(Constants.EMPTY_URL)) {
				// empty url 이면 이동하지 않음.
				return;
			}
			
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e("error while moving on click url : " +  clickUrl + ", exception = " + e.toString());
            }
		} else {
			// featured cpc
    		ServiceTask serviceTask = TnkCore.getInstance(context).serviceTask();
    		serviceTask.getCpcUrlFeatured(context, appId, featuredLogicId, urlServiceCallback);
		}
	}
	
}
