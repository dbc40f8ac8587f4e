/*
 * Maps an ad's tag value, 0 to 3, to its label text, an opaque ARGB color and a button image. It
 * also turns raw image bytes into drawables. tagMap is checked for a bitmap before the bundled tag
 * image bytes are decoded.
 */
package com.tnkfactory.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdListResources {
	
	private static Map<Integer, Bitmap> tagMap = new ConcurrentHashMap<Integer, Bitmap>();
	
	/**
	 * byte[] 형태의 이미지를 Drawable로 변환 한다.
	 * @param imgData : 이미지 데이터
	 * @return Drawable
	 */
	public static Drawable getBitmapDrawable(byte[] imgData) {
		// decodeByteArray returns null for bytes it cannot decode, which yields a drawable with no
		// bitmap. A null array throws on imgData.length.
		Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
		return new BitmapDrawable(bitmap);
	}
	
	public static String getTagButtonText(int tagValue) {

		String text = null;
		// Values outside 0 to 3 match no case and return null.
		switch (tagValue) {
		case 0:
			text = Resources.getResources().tag_free_down;
			break;
		case 1:
			text = Resources.getResources().tag_paid_down;
			break;
		case 2:
			text = Resources.getResources().tag_event;
			break;
		case 3:
			text = Resources.getResources().tag_installed;
			break;
		}
		return text;

	}

	public static int getTagButtonColor(int tagValue) {

		// 0 is fully transparent in ARGB, so an unknown tag gets no visible color.
		int color = 0;
		switch (tagValue) {
		case 0:
			color = 0xFF00B333;		// 무료
			break;
		case 1:
			color = 0xFFFC8200;		// 유료
			break;
		case 2:
			color = 0xFF1183ED;		// 이벤트
			break;
		case 3:
			color = 0xFF8A8A8A;		// 설치됨
			break;

		}
		return color;

	}
	
	/**
	 * 태그 버튼 이미지를 가져온다.
	 * @param tagValue
	 * @return TagButton Image (Drawable)
	 */
	public static Drawable getTagButtonDrawable(int tagValue) {
		
		Bitmap bitmap = null;
		
		bitmap = tagMap.get(tagValue);
		// The tag's byte array is decoded only when tagMap has no bitmap for it. An unknown tag
		// leaves imgData null, so the method returns null.
		if (bitmap == null) {
			byte[] imgData = null;
			switch (tagValue) {
			case 0:
				imgData = AdListButtonResources.TagButton.free;
				break;
			case 1:
				imgData = AdListButtonResources.TagButton.paid;
				break;
			case 2:
				imgData = AdListButtonResources.TagButton.web;
				break;
			case 3:
				imgData = AdListButtonResources.TagButton.installed;
				break;
			}
			
			if (imgData != null) {
				bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
			}
		}
		
		return (bitmap != null) ? new BitmapDrawable(bitmap) : null;
	}
	
}
