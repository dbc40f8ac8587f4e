/*
 * Singleton that forwards login, role, level, device-token and recharge events to the static
 * GATAAgent and GATAPay calls. Some methods accept parameters that are never forwarded.
 */
package com.solberen.gata;

import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.GATAPay;

public class Gata {
    /**
     * The instance is created lazily on the first call and is reused after that.
     */
    public static Gata Instance() {
        if (sInstance == null) {
            sInstance = new Gata();
        }
        return sInstance;
    }

    private static Gata sInstance = null;

    private Gata() {
    }

    /**
     * Parameters named fakeParam are dropped here.
     */
    public void gaeaLogin(String uid, String fakeParam) {
        GATAAgent.gaeaLogin(uid);
    }

    public void roleCreate(String roleid, String serverId) {
        GATAAgent.roleCreate(roleid, serverId);
    }

    public void roleLogin(String roleid, String serverId, int level) {
        GATAAgent.roleLogin(roleid, serverId, level);
    }

    /**
     * The string argument is ignored, and the SDK logout call takes no role.
     */
    public void roleLogout(String fakeParam) {
        GATAAgent.roleLogout();
    }

    /**
     * Only level is forwarded, and the string argument is dropped.
     */
    public void setLevel(String fakeParam, int level) {
        GATAAgent.setLevel(level);
    }

    public void onRecharge(String orderId, String goodsId, String amount, String currency, String payChannel, int level) {
        // amount is passed as the caller's String without any parsing or checking.
        GATAPay.onRecharge(orderId, goodsId, amount, currency, payChannel, level);
    }

    public void registDeviceToken(String deviceToken) {
        GATAAgent.registDeviceToken(deviceToken);
    }

}
