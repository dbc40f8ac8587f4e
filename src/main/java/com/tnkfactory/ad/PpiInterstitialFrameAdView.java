/*
 * An interstitial view bound to one AppDTO, whose layout comes from AbstractFrameAdView and is
 * sized by the given screen size and scale factor. When the ad is clicked, requestServerOnClick
 * reports the featured action for that app and then shows the stored description as a toast.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 일반 전면배너 AppDTO View.
 * 
 */
public class PpiInterstitialFrameAdView extends AbstractFrameAdView {

    private AppDTO appDTO = null;

    /**
     * Set only through setDescription; it is never drawn in the layout and is used only as the
     * toast text after a click.
     */
    private String description = null;

    /* package */ PpiInterstitialFrameAdView(Context context, int screenHeight, int screenWidth, int scaleFactor, AppDTO appDTO) {
        super(context, screenHeight, screenWidth, scaleFactor);
        this.appDTO = appDTO;
    }

    /**
     * Inflating layout.
     */
    public static PpiInterstitialFrameAdView inflate(Context context, int screenHeight, int screenWidth, int scaleFactor,
            AppDTO appDTO) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        PpiInterstitialFrameAdView interstitialView = new PpiInterstitialFrameAdView(context, screenHeight, screenWidth, scaleFactor, appDTO);
        interstitialView.setLayoutParams(lp);
        // Swallow clicks on the dimmed background.
        interstitialView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        interstitialView.setId(99);
        return interstitialView;
    }

    /**
     * Set description.
     * 
     * @param descr Description.
     */
    public void setDescription(String descr) {
        this.description = descr;
    }

    /**
     * 버튼 클릭시 연동 정보 조회.
     */
    @Override
    protected void requestServerOnClick() {
        ServiceCallback callback = new ActionServiceCallback(context, appDTO);
        ServiceTask serviceTask = TnkCore.getInstance(context).serviceTask();
        serviceTask.requestActionFeatured(context, appDTO.appId, featuredLogicId, callback);

        // The toast is shown after the request call returns, and it uses the long display
        // duration.
        Toast.makeText(context, description, Toast.LENGTH_LONG).show();
    }
}
