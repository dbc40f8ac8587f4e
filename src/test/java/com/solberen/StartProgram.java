package com.solberen;

import android.view.KeyEvent;

import com.solberen.fortress.KBNActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): runs the launcher KBNActivity on Robolectric, the Android host
 * here, with the stand-ins from stubs/, and prints what the program logs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        System.out.println("== launching KBNActivity");
        ActivityController<KBNActivity> controller = Robolectric.buildActivity(KBNActivity.class).setup();
        System.out.println("== back key");
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("== closing");
        controller.pause().stop().destroy();
        System.out.println("== messages the game received: " + UnityPlayer.messages);
    }
}
