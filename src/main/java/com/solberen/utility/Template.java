package com.solberen.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadatix.android.gatasdkbase.GATAAgent;
import com.solberen.ADNewRelic.ADNewRelic;
import com.solberen.ad.ItemBay;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity template: KBNActivity hands it every lifecycle call, and it starts the
 * SDKs the game uses.
 */
public class Template {
    private Activity mActivity;

    public void SetActivity(Activity activity) {
        mActivity = activity;
    }

    public void onConstructor() {
        Provider.Instance().ProvideLog("template", "constructed");
    }

    public void onConstructor(int continueFrameCount) {
        Provider.Instance().ProvideLog("template", "constructed, continue frame count " + continueFrameCount);
    }

    public void onCreate(Bundle savedInstanceState) {
        Provider.Instance().ProvideLog("template", "onCreate");
        new ADNewRelic().StartNewRelic(mActivity);
        GATAAgent.start(mActivity);
        new ItemBay().onCreate(mActivity);
    }

    public void onStart() {
        Provider.Instance().ProvideLog("template", "onStart");
    }

    public void onResume() {
        Provider.Instance().ProvideLog("template", "onResume");
        GATAAgent.onResume();
    }

    public void onPause() {
        Provider.Instance().ProvideLog("template", "onPause");
        GATAAgent.onPause();
    }

    public void onStop() {
        Provider.Instance().ProvideLog("template", "onStop");
    }

    public void onDestroy() {
        Provider.Instance().ProvideLog("template", "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Provider.Instance().ProvideLog("template", "onActivityResult " + requestCode + " " + resultCode);
    }

    /** The game handles back itself: the key is handed to its scripts. */
    public void onBackButton() {
        UnityPlayer.UnitySendMessage("Main", "OnBackButton", "");
    }
}
