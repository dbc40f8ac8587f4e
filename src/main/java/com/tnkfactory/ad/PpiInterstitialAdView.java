/*
 * Builds an interstitial ad screen in code. A dimmed full-screen view centers a layout, and the
 * sizes of that layout and of its image, frame, close button and caption are all derived from the
 * screen width by getDimension. Callers fill it through setAdImage, setAdFrame and setDescription,
 * which find the child views by the fixed ids set in init. The close button removes the view and
 * tells the listener, and requestServerOnClick reports a click for appDTO.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * PPI 전면배너 View.
 * 
 */
public class PpiInterstitialAdView extends AbstractAdView {

	// View ID.
	private static final int ID_CLOSE_BUTTON = 2;
	private static final int ID_IMAGE_VIEW = 3;
	private static final int ID_FRAME_VIEW = 4;
	private static final int ID_DESC_TEXT = 5;

	private AppDTO appDTO = null;	

	/* package */ PpiInterstitialAdView(Context context, int screenHeight, int screenWidth, AppDTO appDTO) {
		super(context);
		// init does not read appDTO, so assigning it after the layout is built is fine, but
		// requestServerOnClick needs it to be non-null.
		init(context, screenHeight, screenWidth);
		this.appDTO = appDTO;
	}
	
	/**
	 * Inflating layout.
	 */
	public static PpiInterstitialAdView inflate(Context context, int screenHeight, int screenWidth, AppDTO appDTO) {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		PpiInterstitialAdView interstitialView = new PpiInterstitialAdView(context, screenHeight, screenWidth, appDTO);
		interstitialView.setLayoutParams(lp);
		// Swallow clicks on the dimmed background.
		interstitialView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
			}
		});
		interstitialView.setId(99);
		return interstitialView;
	}
	
	/**
	 * Set Description.
	 * 
	 * @param text 내용.
	 */
	public void setDescription(String text) {
		TextView description = (TextView) findViewById(ID_DESC_TEXT);
		// The lookup finds nothing only if init has not added the child; in that case these
		// setters do nothing.
		if (description != null) {
			description.setText(text);
		}
	}

	/**
	 * Set Image.
	 * 
	 * @param image 이미지.
	 */
	public void setAdImage(Bitmap image) {
		ImageView i = (ImageView) findViewById(ID_IMAGE_VIEW);
		if (i != null) {
			i.setImageBitmap(image);
		}
	}
	
	/**
	 * Set Image.
	 * 
	 * @param image 이미지.
	 */
	public void setAdFrame(Bitmap image) {
		ImageView i = (ImageView) findViewById(ID_FRAME_VIEW);
		if (i != null) {
			i.setImageBitmap(image);
		}
	}

	/**
	 * 레이아웃 구성.
	 */
	private void init(Context context, int screenHeight, int screenWidth) {
		final int maskColor = 0x80505050;
		// Alpha 0x80 makes the gray mask about half transparent, so the screen behind shows
		// through.
		setBackgroundColor(maskColor);
		
		int[] arTmp = getDimension(screenWidth, screenHeight);

		int imageWidth = arTmp[0];
		int imageHeight = arTmp[1];

		int frameWidth = arTmp[2];
		int frameHeight = arTmp[3];

		int guideWidth = arTmp[4];
		int guideHeight = arTmp[5];

		int closeWidth = arTmp[6];
		int closeHeight = arTmp[7];
		// Wrapper.
		RelativeLayout.LayoutParams lpGuideLayout = new RelativeLayout.LayoutParams(guideWidth, guideHeight);
		lpGuideLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout guideLayout = new RelativeLayout(context);
		guideLayout.setLayoutParams(lpGuideLayout);
		addView(guideLayout);

		RelativeLayout.LayoutParams lpAdFrame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		lpAdFrame.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView adFrame = new ImageView(context);
		adFrame.setLayoutParams(lpAdFrame);
		adFrame.setId(ID_FRAME_VIEW);
		adFrame.setScaleType(ImageView.ScaleType.FIT_XY);
		guideLayout.addView(adFrame);
		
		RelativeLayout.LayoutParams lpInnerLayout = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
		lpInnerLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout inner = new RelativeLayout(context);
		inner.setLayoutParams(lpInnerLayout);
		// inner is added after adFrame, so it draws on top; because the guide is larger than the
		// frame size, adFrame shows as a border around inner.
		guideLayout.addView(inner);

		// Background image.
		RelativeLayout.LayoutParams lpAdImage = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
		// The image is pinned to the top of inner. At 720 px portrait it is 560x817 inside a
		// 560x896 area, which leaves a bottom strip for the button and the caption.
		lpAdImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lpAdImage);
		imageView.setId(ID_IMAGE_VIEW);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// This view itself is the image's click listener; the close button and the dimmed
		// background have their own listeners, so only the image reaches this view's click
		// handling.
		imageView.setOnClickListener(this);
		inner.addView(imageView);

		// Close button.
		RelativeLayout.LayoutParams lpCloseButton = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
		lpCloseButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lpCloseButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		ImageButton closeButton = new ImageButton(context);
		closeButton.setLayoutParams(lpCloseButton);
		closeButton.setId(ID_CLOSE_BUTTON);
		closeButton.setBackgroundDrawable(null);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view is removed before the listener is told, and this button always passes 0
				// to onClose.
				removeFromParent(true);

				if (listener != null) {
					listener.onClose(0);
				}
			}
		});
		inner.addView(closeButton);

		// Description. 
		RelativeLayout.LayoutParams lpDescText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, closeHeight);
		lpDescText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// This width replaces FILL_PARENT: the caption takes the frame width minus the button, for
		// example 560 - 80 = 480 px at 720 px portrait, and it shares the bottom strip's height
		// with the button.
		lpDescText.width = frameWidth - closeWidth;
		lpDescText.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView tvDesc = new TextView(context);
		tvDesc.setLayoutParams(lpDescText);
		tvDesc.setId(ID_DESC_TEXT);
		tvDesc.setMaxLines(2);
		tvDesc.setPadding(10, 0, 10, 0);
		tvDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		tvDesc.setTextColor(0xffc0c0c0);

		tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
		inner.addView(tvDesc);
	}
	
	/**
	 * 버튼 클릭시 연동 정보 조회.
	 */
	@Override
	protected void requestServerOnClick() {
		// 정보 전송. 
		ServiceCallback callback = new ActionServiceCallback(context, appDTO);
		ServiceTask serviceTask = TnkCore.getInstance(context).serviceTask();
		// appDTO.appId and the inherited featuredLogicId identify the click, and the reply goes to
		// an ActionServiceCallback built for appDTO.
		serviceTask.requestActionFeatured(context, appDTO.appId, featuredLogicId, callback);
	}

	/**
	 * Resolution 설정.
	 * 
	 * @param screenWidth 가로.
	 * @param screenHeight 세로.
	 * @return 해상도 배열.
	 */
	private int[] getDimension(int screenWidth, int screenHeight) {
		int[] retVal = new int[8];

		float imageW;
		float imageH;

		float frameW;
		float frameH;

		float closeW;
		float closeH;

		float guideW;
		float guideH;

		// Square screens count as portrait. Landscape sizes scale from the width: at 1280 px the
		// image is 968x496, the frame 968x584, the close button 88x88 and the guide 1056x704.
		if (screenWidth > screenHeight) {
			// Landscape.
			imageW = screenWidth * 0.756f;
			imageH = imageW * 0.513f;

			frameW = screenWidth * 0.756f;
			frameH = frameW * 0.6034f;

			closeW = screenWidth * 0.06875f;
			closeH = closeW;

			guideW = screenWidth * 0.825f;
			guideH = guideW * 0.667f;
		}
		else {
			// Portrait.
			imageW = screenWidth * 0.778f;
			imageH = imageW * 1.459f;

			frameW = screenWidth * 0.778f;
			frameH = frameW * 1.6f;

			closeW = screenWidth * 0.111f;
			closeH = closeW;

			guideW = screenWidth * 0.889f;
			guideH = guideW * 1.5f;
		}

		// Adding 0.5 before the cast rounds these positive sizes to the nearest integer, so 79.92
		// becomes 80; init reads the array in exactly this order.
		retVal[0] = (int) (imageW + 0.5f);
		retVal[1] = (int) (imageH + 0.5f);
		retVal[2] = (int) (frameW + 0.5f);
		retVal[3] = (int) (frameH + 0.5f);
		retVal[4] = (int) (guideW + 0.5f);
		retVal[5] = (int) (guideH + 0.5f);
		retVal[6] = (int) (closeW + 0.5f);
		retVal[7] = (int) (closeH + 0.5f);
		
		return retVal;
	}
}
