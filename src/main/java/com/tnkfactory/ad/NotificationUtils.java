/*
 * Builds a Notification for an ad from the same inputs in one of three ways: by filling the fields
 * of a bare Notification, through Notification.Builder, or through Builder plus BigPictureStyle
 * when a benefit image is given. The two Builder variants reach every class and method by
 * reflection. Any lookup or call that fails there is logged under the tnkad tag, and the method
 * returns null instead of throwing. Each method stands alone: the caller picks one and must be
 * ready for a null result from the Builder ones.
 */
package com.tnkfactory.ad;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class NotificationUtils {

	public static Notification buildNotificationOld(Context context, PendingIntent pi, int iconId, Bitmap notiBmp, String appNm, String content, String title){
		Logger.d("buildNotificationOld()");
		// Sets the public fields and calls setLatestEventInfo directly, so appNm becomes the
		// expanded title, content becomes the text, and pi fires when the user taps.
		Notification notification = new Notification();
		notification.icon 		= iconId;
		notification.when 		= System.currentTimeMillis();
		notification.setLatestEventInfo(context, appNm, content, pi);
		
		// 내부 icon 뷰에 notiBmp를 붙여본다.
		if (notiBmp != null) {
			// Looks up the platform's internal icon view id by reflection and puts the bitmap into
			// the notification's default content layout. If the class, the field or contentView is
			// missing, the exception is swallowed and the notification keeps the iconId image.
			try {
				Class<?> c1 = Class.forName("com.android.internal.R$id");
				int nicon = c1.getField("icon").getInt(c1);
				notification.contentView.setImageViewBitmap(nicon, notiBmp);
			} catch (Exception e) {
				//ignore
			}
		}
		return notification;
	}	
	
	public static Notification buildNotificationV11(Context context, PendingIntent pi, int iconId, Bitmap notiBmp, String appNm, String content, String title){
		Logger.d("buildNotificationV11()");
		Notification notification = null;
		try {
			// Notification.Builder 를 리플렉션으로 사용합니다.
	        Class<?> builderClass = Class.forName("android.app.Notification$Builder");
	        // The builder is made with the caller's context; a missing class or constructor throws
	        // into the catch and leaves notification null.
	        Constructor<?> builderConstr = builderClass.getConstructor(new Class[] {Context.class});
	        Object builderObj = builderConstr.newInstance(context);
	        Method setContentIntentMethod 	= builderClass.getMethod("setContentIntent", new Class[] {PendingIntent.class});
	        Method setSmallIconMethod		= builderClass.getMethod("setSmallIcon", new Class[] {int.class});
	        Method setLargeIconMethod		= builderClass.getMethod("setLargeIcon", new Class[] {Bitmap.class});
	        Method setTickerMethod 			= builderClass.getMethod("setTicker", new Class[] {CharSequence.class});
	        Method setWhenMethod 			= builderClass.getMethod("setWhen", new Class[] {long.class});
	        Method setAutoCancelMethod 		= builderClass.getMethod("setAutoCancel", new Class[] {boolean.class});
	        Method setContentTitleMethod 	= builderClass.getMethod("setContentTitle", new Class[] {CharSequence.class});
	        Method setContentTextMethod 	= builderClass.getMethod("setContentText", new Class[] {CharSequence.class});
	        Method getNotificationMethod	= builderClass.getMethod("getNotification", new Class[] {});
	        //notification 설정
	        setContentIntentMethod.invoke(builderObj, pi);
	        setSmallIconMethod.invoke(builderObj, iconId);
	        // The ticker joins the three strings with " - ". For example, appNm "Game", content
	        // "Install" and title "Reward" give "Game - Install - Reward"; this is the only place
	        // title is used.
	        setTickerMethod.invoke(builderObj, appNm + " - " + content + " - " + title);
	        setWhenMethod.invoke(builderObj, System.currentTimeMillis());
	        // Auto-cancel removes the notification once the user taps it.
	        setAutoCancelMethod.invoke(builderObj, true);
	        setContentTitleMethod.invoke(builderObj, appNm);
	        setContentTextMethod.invoke(builderObj, content);
	        // The large icon is set only for a non-null bitmap, so a null notiBmp leaves the
	        // builder's default.
	        if (notiBmp != null) {
	        	setLargeIconMethod.invoke(builderObj, notiBmp);
			}
			// getNotification produces the result from everything set above; any reflective
			// failure before this line returns null.
			notification = (Notification)getNotificationMethod.invoke(builderObj);
		} catch (Exception e) {
			// The error is logged, not rethrown, so callers receive null.
			Log.e("tnkad", "notification builder error", e);
		}
		return notification;
	}
	
	public static Notification buildNotificationV16(Context context, PendingIntent pi, int iconId, Bitmap notiBmp, String appNm, String content, String title, Bitmap benefitIcon, Bitmap benefitImage){
		Logger.d("buildNotificationV16()");
		Notification notification = null;
		try {
			// Notification.Builder 와 BigPictureStyle 을 리플렉션으로 사용합니다.
	        Class<?> builderClass = Class.forName("android.app.Notification$Builder");
	        Constructor<?> builderConstr = builderClass.getConstructor(new Class[] {Context.class});
	        Object builderObj = builderConstr.newInstance(context);
	        Method setContentIntentMethod 	= builderClass.getMethod("setContentIntent", new Class[] {PendingIntent.class});
	        Method setSmallIconMethod		= builderClass.getMethod("setSmallIcon", new Class[] {int.class});
	        Method setLargeIconMethod		= builderClass.getMethod("setLargeIcon", new Class[] {Bitmap.class});
	        Method setTickerMethod 			= builderClass.getMethod("setTicker", new Class[] {CharSequence.class});
	        Method setWhenMethod 			= builderClass.getMethod("setWhen", new Class[] {long.class});
	        Method setAutoCancelMethod 		= builderClass.getMethod("setAutoCancel", new Class[] {boolean.class});
	        Method setContentTitleMethod 	= builderClass.getMethod("setContentTitle", new Class[] {CharSequence.class});
	        Method setContentTextMethod 	= builderClass.getMethod("setContentText", new Class[] {CharSequence.class});
	        Method setPriorityMethod 		= builderClass.getMethod("setPriority", new Class[] {int.class});
	        //notification 설정
	        setContentIntentMethod.invoke(builderObj, pi);
	        setSmallIconMethod.invoke(builderObj, iconId);
	        setTickerMethod.invoke(builderObj, appNm + " - " + content + " - " + title);
	        setWhenMethod.invoke(builderObj, System.currentTimeMillis());
	        setAutoCancelMethod.invoke(builderObj, true);
	        setContentTitleMethod.invoke(builderObj, appNm);
	        setContentTextMethod.invoke(builderObj, content);
	        setPriorityMethod.invoke(builderObj, 100);
	        if (notiBmp != null) {
	        	setLargeIconMethod.invoke(builderObj, notiBmp);
			}
	        
	        // With a benefit image, the result comes from a BigPictureStyle bound to the same
	        // builder, so every setting above carries over. Without one, the plain builder result
	        // is returned, as in buildNotificationV11.
	        if (benefitImage != null) {
	        	Class<?> styleClass 			= Class.forName("android.app.Notification$BigPictureStyle");
	        	Constructor<?> styleConstr 	= styleClass.getConstructor(new Class[] {builderClass});
	        	Object styleObj = styleConstr.newInstance(builderObj);
	        	Method bigPictureMethod 		= styleClass.getMethod("bigPicture", new Class[] {Bitmap.class});
	        	Method setSummaryTextMethod 	= styleClass.getMethod("setSummaryText", new Class[] {CharSequence.class});
	        	Method bigLargeIconMethod 		= styleClass.getMethod("bigLargeIcon", new Class[] {Bitmap.class});
	        	Method buildMethod 				= styleClass.getMethod("build", new Class[] {});
	        	// benefitIcon is applied only when present and only to the expanded view; content
	        	// is reused as the summary line under the picture.
	        	if (benefitIcon != null) 
	        		bigLargeIconMethod.invoke(styleObj, benefitIcon);
	        	bigPictureMethod.invoke(styleObj, benefitImage);
	        	setSummaryTextMethod.invoke(styleObj, content);
	        	// Calling build on the style finishes the wrapped builder and returns its
	        	// Notification.
	        	notification = (Notification)buildMethod.invoke(styleObj);
	        	
			} else {
		        Method getNotificationMethod	= builderClass.getMethod("getNotification", new Class[] {});
				notification = (Notification)getNotificationMethod.invoke(builderObj);
	        }	        
		} catch (Exception e) {
			Log.e("tnkad", "notification builder error", e);
		}
		return notification;
	}
}
