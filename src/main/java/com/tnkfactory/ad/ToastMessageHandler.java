/*
 * Shows a long toast with the string stored under EXTRA_TOAST_MESSAGE in a message's data bundle
 * whenever the message code is HANDLE_TOAST_MESSAGE; other codes are ignored.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastMessageHandler extends Handler {
	public static final int HANDLE_TOAST_MESSAGE = 2322;
	public static final String EXTRA_TOAST_MESSAGE = "_tnk_extra_0001";
	
	private Context context = null;
	
	public ToastMessageHandler(Context context){
		this.context = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLE_TOAST_MESSAGE:
			// A missing extra gives null, which Toast shows as empty text.
			String message = msg.getData().getString(EXTRA_TOAST_MESSAGE);
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
