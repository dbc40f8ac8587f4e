/*
 * Receives the activity's lifecycle calls. onCreate starts ADNewRelic, GATAAgent and ItemBay and
 * then opens the rewards session, onResume and onPause pass through to GATAAgent, and the other
 * hooks only log through Provider. As the session's SodaCallback, it turns each event into a
 * UnitySendMessage to the Main object, with several values joined by "|". SetActivity has to run
 * before onCreate, because the stored activity is what every SDK is started with.
 */
package com.solberen.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.util.GATADeviceUtil;
import com.quadatix.android.gatasdkbase.util.GATAGameUtil;
import com.solberen.oauth.OAuthConfig;
import com.solberen.soda.Settings;
import com.solberen.soda.SodaCallback;
import com.solberen.soda.SolberenSession;
import com.solberen.ADNewRelic.ADNewRelic;
import com.solberen.ad.ItemBay;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity template: KBNActivity hands it every lifecycle call, and it starts the
 * SDKs the game uses. It is also the rewards SDK's callback, handing each event to the game.
 */
public class Template implements SodaCallback {
    /**
     * The activity handed over by SetActivity; it is null until then.
     */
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
        // The rewards SDK: its web service and sign-in provider come from the manifest.
        OAuthConfig.setServer(GATAGameUtil.getMetaData(mActivity, "oauth_server"));
        // The device id is used as the player id and passed in both id positions of start; the
        // Settings take the client id and base URL from the manifest's soda_client_id and
        // soda_base_url.
        String playerId = GATADeviceUtil.getDeviceId(mActivity);
        SolberenSession.start(mActivity, new Settings(GATAGameUtil.getMetaData(mActivity, "soda_client_id"),
                GATAGameUtil.getMetaData(mActivity, "soda_base_url")), playerId, playerId, this);
    }

    public void onStart() {
        Provider.Instance().ProvideLog("template", "onStart");
    }

    public void onResume() {
        Provider.Instance().ProvideLog("template", "onResume");
        // GATAAgent is told of resume and pause in step with the activity, paired with onPause
        // below.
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
        // Activity results are only logged; nothing is passed on.
        Provider.Instance().ProvideLog("template", "onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onSolberenLogin(String authToken) {
        UnityPlayer.UnitySendMessage("Main", "OnSolberenLogin", authToken);
    }

    @Override
    public void onReward(String rewardId, String rewardType, String value) {
        // For example, reward r1 of type coins worth 50 arrives in the game as "r1|coins|50"; a
        // null part appears as "null".
        UnityPlayer.UnitySendMessage("Main", "OnReward", rewardId + "|" + rewardType + "|" + value);
    }

    @Override
    public void onCertificateExpiry(String certificate, String signature) {
        // Certificate and signature are joined the same way, as "certificate|signature".
        UnityPlayer.UnitySendMessage("Main", "OnCertificateExpiry", certificate + "|" + signature);
    }

    @Override
    public void onSolberenAccountError(AccountError error) {
        // Only the error's name() is sent, as plain text.
        UnityPlayer.UnitySendMessage("Main", "OnSolberenAccountError", error.name());
    }

    @Override
    public void onVisibilityChange(Boolean isOpen) {
        // String.valueOf gives "true" or "false", or "null" when the Boolean itself is null.
        UnityPlayer.UnitySendMessage("Main", "OnRewardsVisibility", String.valueOf(isOpen));
    }

    /** The game handles back itself: the key is handed to its scripts. */
    public void onBackButton() {
        UnityPlayer.UnitySendMessage("Main", "OnBackButton", "");
    }
}
