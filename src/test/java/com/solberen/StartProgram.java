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

import standin.AdServer;
import standin.GataCollector;
import standin.SodaServer;

/**
 * The start command (see README): runs the launcher KBNActivity on Robolectric, the Android host
 * here, with the stand-ins from stubs/, and prints what the program logs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GataCollector collector = new GataCollector(8270);
        System.out.println("== analytics collector (stand-in) at " + collector.url());
        SodaServer soda = new SodaServer(8271, "kocmobile");
        System.out.println("== SODA web service (stand-in) at " + soda.url());
        AdServer ads = new AdServer(8272);
        System.out.println("== ad server (stand-in) at " + ads.url());
        System.out.println("== launching KBNActivity");
        ActivityController<KBNActivity> controller = Robolectric.buildActivity(KBNActivity.class).setup();
        Thread.sleep(1000);
        System.out.println("== ad server calls so far: " + ads.calls + ", start reward paid: " + ads.paidStarts);
        System.out.println("== the game's analytics calls");
        Gata.Instance().gaeaLogin("player-1", "");
        Gata.Instance().roleLogin("hero-1", "server-1", 3);
        Gata.Instance().setLevel("", 4);
        GATAUploadUtil.getInstall().uploadAll();
        Thread.sleep(2000);
        System.out.println("== back key");
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("== closing");
        controller.pause().stop().destroy();
        System.out.println("== messages the game received: " + UnityPlayer.messages);
        System.out.println("== rows the collector stored: " + collector.rows.size());
        collector.stop();
        soda.stop();
        ads.stop();
    }
}
