/*
 * Tells the TnkSession SDK that the app has started when onCreate is called.
 */
package com.solberen.ad;

import android.app.Activity;

import com.tnkfactory.ad.TnkSession;

public class ItemBay {
	
	public void onCreate(Activity activity){
		TnkSession.applicationStarted(activity);
	}
}
