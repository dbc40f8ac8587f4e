/*
 * Stand-in for Unity's UnityPlayer: the one static way the app hands a message to the game's
 * scripts. No game runs here, so each message is recorded and logged.
 */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	/** Every message handed to the game, as "object.method(message)", oldest first. */
	public static final List<String> messages = new ArrayList<String>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		String text = gameObject + "." + method + "(" + message + ")";
		synchronized (messages) {
			messages.add(text);
		}
		Log.i("Unity", text);
	}
}
