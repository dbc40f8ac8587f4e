/*
 * Drives one scripted run of the program under Robolectric and prints each stage. The servers from
 * StandIns start, the launcher activity is set up, and the game's analytics calls are made and
 * uploaded. Then the rewards screen is opened and read, the back key is sent, and the launcher is
 * torn down. It asserts nothing: the printed lines, with what the servers and UnityPlayer
 * recorded, are the result. Fixed sleeps let background work reach the servers before counts are
 * printed.
 */
package com.solberen;

import android.view.KeyEvent;

import com.quadatix.android.gatasdkbase.util.GATAUploadUtil;
import com.solberen.fortress.KBNActivity;
import com.solberen.gata.Gata;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import standin.StandIns;

/**
 * The start command (see README): runs the launcher KBNActivity on Robolectric, the Android host
 * here, with the stand-ins from stubs/, and prints what the program logs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        // Sends Android log output to stdout, so the program's logs interleave with the printed
        // stages.
        ShadowLog.stream = System.out;
        StandIns standIns = new StandIns();
        System.out.println("== stand-ins: analytics collector " + standIns.collector.url() + ", SODA web service "
                + standIns.soda.url() + ", ad server " + standIns.ads.url() + ", sign-in provider " + standIns.signIn.url());
        System.out.println("== launching KBNActivity");
        ActivityController<KBNActivity> controller = Robolectric.buildActivity(KBNActivity.class).setup();
        Thread.sleep(1000);
        System.out.println("== ad server calls so far: " + standIns.ads.calls + ", start reward paid: " + standIns.ads.paidStarts);
        System.out.println("== rewards session: player " + com.solberen.soda.SolberenSession.getPlayerId() + ", SODA events "
                + standIns.soda.eventsSent);
        System.out.println("== the game's analytics calls");
        Gata.Instance().gaeaLogin("player-1", "");
        Gata.Instance().roleLogin("hero-1", "server-1", 3);
        Gata.Instance().setLevel("", 4);
        GATAUploadUtil.getInstall().uploadAll();
        Thread.sleep(2000);
        System.out.println("== the game opens the rewards screen");
        com.solberen.soda.SodaActivity rewards = Robolectric.buildActivity(com.solberen.soda.SodaActivity.class).setup().get();
        // Forty rounds of idling the main looper, 50 ms apart, run posted UI work while the server
        // responses arrive; this takes about two seconds in all.
        for (int i = 0; i < 40; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        android.widget.ListView list = (android.widget.ListView) rewards.findViewById(android.R.id.list);
        System.out.println("== rewards screen: " + rewards.getSupportActionBar().getTitle() + ", points "
                + ((android.widget.TextView) rewards.findViewById(com.solberen.soda.KR.get("id/solberen_soda_tvPoints"))).getText()
                + ", " + list.getChildCount() + " rewards on offer");
        System.out.println("== back key");
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("== closing");
        // Finishes the lifecycle begun by setup() before the messages sent to UnityPlayer are
        // read.
        controller.pause().stop().destroy();
        System.out.println("== messages the game received: " + UnityPlayer.messages);
        System.out.println("== rows the collector stored: " + standIns.collector.rows.size());
        // Stops the servers started at the top.
        standIns.stop();
    }
}
