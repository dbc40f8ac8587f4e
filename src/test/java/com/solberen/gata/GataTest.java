/*
 * Tests the analytics path end to end. Each test clears the SDK's static state, starts its own
 * GataCollector, points the SDK host at it, launches KBNActivity, calls Gata, and waits for rows
 * of a data type to reach the collector. The tests cover each row type's values, the first-open
 * flag, rows held in the local database while the collector refuses them, and batched uploads that
 * must not repeat a row.
 */
package com.solberen.gata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.db.DBEventDao;
import com.quadatix.android.gatasdkbase.util.GATASharedPreferenceHelper;
import com.quadatix.android.gatasdkbase.util.GATAUploadUtil;
import com.solberen.fortress.KBNActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.GataCollector;

@RunWith(RobolectricTestRunner.class)
public class GataTest {
    private GataCollector collector;
    private Context context;

    @Before
    public void startApp() throws Exception {
        GataState.reset();
        collector = new GataCollector(0);
        context = RuntimeEnvironment.getApplication();
        // Set before any activity starts, so every upload in the test goes to this collector.
        GATASharedPreferenceHelper.setHost(context, collector.url());
    }

    @After
    public void stopCollector() {
        collector.stop();
    }

    private ActivityController<KBNActivity> launch() {
        return Robolectric.buildActivity(KBNActivity.class).setup();
    }

    /**
     * Polls every 100 ms for at most 150 rounds, about 15 s, and returns whatever has arrived. Too
     * few rows then fail at an assertion or index instead of hanging.
     */
    private List<JSONObject> awaitRows(int dataType, int count) throws InterruptedException {
        for (int i = 0; i < 150 && collector.rows(dataType).size() < count; i++) {
            Thread.sleep(100);
        }
        return collector.rows(dataType);
    }

    private boolean stored(int dataType) {
        for (GATAEventBean row : DBEventDao.getinstall(context).SelectAllData()) {
            if (row.getDataType() == dataType) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachGameCallReachesTheCollectorWithItsValues() throws Exception {
        launch();
        Gata gata = Gata.Instance();
        gata.gaeaLogin("uid-7", "x");
        gata.roleCreate("role-1", "s1");
        gata.roleLogin("role-1", "s1", 5);
        gata.setLevel("x", 6);
        gata.onRecharge("order-9", "gem-pack", "4.99", "USD", "store", 7);
        gata.roleLogout("x");
        gata.registDeviceToken("tok-1");
        GATAUploadUtil.getInstall().uploadAll();

        // Type 21 holds the account login. Type 1 holds the role calls in call order, with action
        // 0, 1 and 2 for create, login (with level 5) and logout.
        assertEquals("uid-7", awaitRows(21, 1).get(0).getString("gaeaId"));
        List<JSONObject> logins = awaitRows(1, 3);
        assertEquals(0, logins.get(0).getInt("action"));
        assertEquals("s1", logins.get(0).getString("serverId"));
        assertEquals(1, logins.get(1).getInt("action"));
        assertEquals(5, logins.get(1).getInt("levelId"));
        assertEquals(2, logins.get(2).getInt("action"));
        assertEquals(6, awaitRows(6, 1).get(0).getInt("levelId"));
        JSONObject recharge = awaitRows(3, 1).get(0);
        assertEquals("order-9 gem-pack 4.99 USD store role-1 7", recharge.getString("transactionId") + " "
                + recharge.getString("goodsId") + " " + recharge.getString("currencyAmount") + " "
                + recharge.getString("currencyType") + " " + recharge.getString("payChannel") + " "
                + recharge.getString("accountId") + " " + recharge.getInt("levelId"));
        JSONObject token = awaitRows(100, 1).get(0);
        assertEquals("tok-1", token.getString("deviceToken"));
        assertTrue(!token.has("accountId"));
    }

    @Test
    public void onlyTheFirstAppStartIsMarkedFirst() throws Exception {
        launch().pause().stop().destroy();
        // The first launch's start row (type 0) has firstOpen "1". A second launch after destroy
        // gets "0", so the flag outlives the activity.
        assertEquals("1", awaitRows(0, 1).get(0).getString("firstOpen"));
        launch();
        List<JSONObject> starts = awaitRows(0, 2);
        assertEquals("0", starts.get(1).getString("firstOpen"));
        assertEquals("kocmobile", starts.get(1).getString("appId"));
    }

    @Test
    public void rowsStayUntilTheCollectorAcceptsThem() throws Exception {
        launch();
        awaitRows(0, 1);
        // While refused, the token row must stay in the local database. Once accepted, it reaches
        // the collector and, after a short pause, has left the database.
        collector.refuse = true;
        Gata.Instance().registDeviceToken("tok-2");
        GATAUploadUtil.getInstall().uploadAll();
        Thread.sleep(1500);
        assertTrue(stored(100));
        collector.refuse = false;
        GATAUploadUtil.getInstall().uploadAll();
        assertEquals("tok-2", awaitRows(100, 1).get(0).getString("deviceToken"));
        Thread.sleep(300);
        assertTrue(!stored(100));
    }

    @Test
    public void anUploadWaitsWhileEarlierRowsAreSentInBatches() throws Exception {
        // post_limit is lowered from 20 to 2 before launch, so the five token rows go in several
        // posts. The 1.5 s delay keeps a post in flight when the second uploadAll() call comes.
        // Exactly five rows afterwards means none was sent twice.
        collector.config = collector.config.replace("\"post_limit\":20", "\"post_limit\":2");
        launch();
        awaitRows(0, 1);
        collector.delayMillis = 1500;
        for (int i = 0; i < 5; i++) {
            Gata.Instance().registDeviceToken("tok-" + i);
        }
        GATAUploadUtil.getInstall().uploadAll();
        GATAUploadUtil.getInstall().uploadAll();
        awaitRows(100, 5);
        Thread.sleep(3000);
        assertEquals(5, collector.rows(100).size());
    }
}
