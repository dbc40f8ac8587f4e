/*
 * Lays out a framed ad popup over a translucent grey backdrop. A centred guide box holds the ad
 * image, a frame image over it and a close button at its top right, all sized from the screen by
 * getDimension. Callers supply the bitmaps afterwards through setAdImage and setAdFrame, which
 * find the children by their fixed ids. Tapping the ad image goes to AbstractAdView.onClick (close
 * type 1 plus a server request), while the close button only removes the view and reports close
 * type 0.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 아래 스타일의 광고삽지면을 표시하는 프로시져를 공유하기 위한 추상 클래스
 *  -----------
 * | ::::::::: |
 * | : XXXXX : |
 * | ::::::::: |    
 *  -----------
 */
public abstract class AbstractFrameAdView extends AbstractAdView {

	private static final int ID_CLOSE_BUTTON	= 2;
	private static final int ID_IMAGE_VIEW		= 3;
	private static final int ID_FRAME_VIEW		= 4;
	
	/**
	 * The arguments come height before width, and init passes them on to getDimension as width,
	 * then height.
	 */
	AbstractFrameAdView(Context context, int screenHeight, int screenWidth, int wideRate) {
		super(context);
		init(context, screenHeight, screenWidth, wideRate);
	}

	/**
	 * XXXXX 영역의 호출된 광고 이미지를 넣어준다.
	 * 
	 * @param adImage
	 */
	public void setAdImage(Bitmap adImage) {
		ImageView imageView = (ImageView) this.findViewById(ID_IMAGE_VIEW);
		if (imageView != null) {
			imageView.setImageBitmap(adImage);
		}
	}

	/**
	 * frame 이미지와 close 버튼의 이미지를 넣어준다.
	 * 
	 * @param adFrame
	 * @param closeBtn
	 */
	public void setAdFrame(Bitmap adFrame, Bitmap closeBtn) {
		ImageView frameView = (ImageView) this.findViewById(ID_FRAME_VIEW);
		if (frameView != null) {
			frameView.setImageBitmap(adFrame);
		}

		ImageButton closeBtnView = (ImageButton) this.findViewById(ID_CLOSE_BUTTON);
		if (closeBtnView != null) {
			BitmapDrawable closeBtnDrawable = new BitmapDrawable(closeBtn);
			closeBtnView.setBackgroundDrawable(closeBtnDrawable);
		}
	}

	protected void init(Context context, int screenHeight, int screenWidth, int wideRate) {

		// An alpha of 0x80 makes the grey backdrop half transparent over the activity.
		setBackgroundColor(0x80505050);

		int[] size = getDimension(screenWidth, screenHeight, wideRate);
		int imgWidth     = size[0];
		int imgHeight    = size[1];
		int frameWidth   = size[2];
		int frameHeight  = size[3];
		int guideWidth   = size[4];
		int guideHeight  = size[5];
		int closeWidth   = size[6];
		int closeHeight  = size[7];
		
		// 가이드 레이아웃 생성		
		RelativeLayout.LayoutParams layoutParamsGuideLayout = new RelativeLayout.LayoutParams(guideWidth, guideHeight);
		layoutParamsGuideLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout guideLayout = new RelativeLayout(context);
		guideLayout.setLayoutParams(layoutParamsGuideLayout);
		addView(guideLayout);		

		// 광고이미지 뷰 생성
		RelativeLayout.LayoutParams layoutParamsAdImage = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
		layoutParamsAdImage.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(layoutParamsAdImage);
		imageView.setId(ID_IMAGE_VIEW);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setOnClickListener(this);
		guideLayout.addView(imageView);

		// 광고 프레임 뷰 생성
		RelativeLayout.LayoutParams layoutParamsAdFrame = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
		layoutParamsAdFrame.addRule(RelativeLayout.CENTER_IN_PARENT);
		ImageView frameView = new ImageView(context);
		frameView.setLayoutParams(layoutParamsAdFrame);
		frameView.setId(ID_FRAME_VIEW);
		frameView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Children are drawn in the order they are added, so the frame image lies over the ad
		// image and the close button is drawn on top of both.
		guideLayout.addView(frameView);

		// 닫기버튼 생성
		RelativeLayout.LayoutParams layoutParamsCloseButton = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
		layoutParamsCloseButton.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParamsCloseButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageButton button = new ImageButton(context);
		button.setLayoutParams(layoutParamsCloseButton);
		button.setId(ID_CLOSE_BUTTON);
		// Unlike a tap on the ad image, this close sends no server request and reports type 0
		// after removal.
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				removeFromParent(true);
				if (listener != null) {
					listener.onClose(0);
				}
			}
		});
		guideLayout.addView(button);
	}

	/**
	 *  -----------
	 * | ::::::::: |
	 * | : XXXXX : |
	 * | ::::::::: |
	 *  -----------
	 *  이미지 크기 등을 구한다.
	 *  
	 * @param screenWidth
	 * @param screenHeight
	 * @return new int[] {imgWidth, imgHeight, frameWidth, frameHeight, guideWidth, guideHeight, closeWidth, closeHeight};
	 */
	private int[] getDimension(int screenWidth, int screenHeight, int wideRate) {
		float imgWidth = 0, imgHeight = 0;
		float frameWidth = 0, frameHeight = 0;
		float closeWidth = 0, closeHeight = 0;
		float guideWidth = 0, guideHeight = 0;
		// wideRate is in thousandths, so 1000 leaves the ad image unstretched and 1200 widens it
		// by 20%. Only the image width is scaled, and the image height follows from it.
		float stretchRate = (float)wideRate / 1000;
		
		// Portrait example, with width 720 and wideRate 1000: image 500x729, frame 616x859, close
		// 60x60, guide 640x960. In landscape every size except the close button also gets the 1.1
		// factor.
		if (screenWidth > screenHeight) {
			// 가로신
			imgWidth     = screenWidth * 0.640f * 1.1f * stretchRate;
			imgHeight    = imgWidth   * 0.513f;
			frameWidth   = screenWidth * 0.734f * 1.1f;
			frameHeight  = frameWidth * 0.588f;
			closeWidth   = screenWidth * 0.0516f;
			closeHeight  = closeWidth;
			guideWidth   = screenWidth * 0.750f * 1.1f;
			guideHeight  = guideWidth * 0.667f;			
		} else {
			// 세로신
			imgWidth     = screenWidth * 0.694f * stretchRate;
			imgHeight    = imgWidth   * 1.458f;
			frameWidth   = screenWidth * 0.856f;
			frameHeight  = frameWidth * 1.394f;
			closeWidth   = screenWidth * 0.0833f;
			closeHeight  = closeWidth;
			guideWidth   = screenWidth * 0.889f;		
			guideHeight  = guideWidth * 1.500f;						
		}

		// Adding 0.5 before truncation rounds these non-negative values to the nearest integer, so
		// 499.68 becomes 500.
		return new int[] {
			(int)(0.5f + imgWidth),
			(int)(0.5f + imgHeight),
			(int)(0.5f + frameWidth),
			(int)(0.5f + frameHeight),
			(int)(0.5f + guideWidth),
			(int)(0.5f + guideHeight),
			(int)(0.5f + closeWidth),
			(int)(0.5f + closeHeight)
		};
	}
}
