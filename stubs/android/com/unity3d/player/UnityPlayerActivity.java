/*
 * Stand-in for Unity's UnityPlayerActivity (Unity's engine is not rebuilt here): a plain Activity
 * that shows an empty view where the game would render, and logs when its player is torn down.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new View(this));
	}

	@Override
	protected void onDestroy() {
		Log.i("Unity", "player destroyed");
		super.onDestroy();
	}
}
