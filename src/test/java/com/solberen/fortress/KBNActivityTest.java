/*
 * Checks KBNActivity's lifecycle logging and back-key handling on Robolectric. It reads the log
 * records Robolectric captures and the messages UnityPlayer collects.
 */
package com.solberen.fortress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KBNActivityTest {
    /**
     * Keeps only the template and Unity tag messages, in log order, so the exact sequence can be
     * compared.
     */
    private static List<String> lifecycleLog() {
        List<String> seen = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("template") || item.tag.equals("Unity")) {
                seen.add(item.msg);
            }
        }
        return seen;
    }

    @Test
    public void launchRunsTheTemplateThroughTheWholeLifecycle() {
        ActivityController<KBNActivity> controller = Robolectric.buildActivity(KBNActivity.class);
        controller.setup().pause().stop().destroy();
        List<String> seen = lifecycleLog();
        // The first kept entry is the construction message; the rest must be the six lifecycle
        // steps, then player teardown.
        assertEquals("constructed", seen.get(0));
        assertEquals(seen.subList(1, seen.size()).toString(),
                "[onCreate, onStart, onResume, onPause, onStop, onDestroy, player destroyed]");
        assertTrue(ShadowLog.getLogsForTag("newrelic").get(0).msg.equals("newrelic start"));
    }

    @Test
    public void backKeyGoesToTheGameAndNeverFinishes() {
        KBNActivity activity = Robolectric.setupActivity(KBNActivity.class);
        // Setup may already have sent messages, so the list is cleared to see only what the back
        // key sends.
        UnityPlayer.messages.clear();
        // False means the key is not reported as consumed, yet the game still gets the message.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("[Main.OnBackButton()]", UnityPlayer.messages.toString());
        activity.onBackPressed();
        assertEquals("back button pressed.", ShadowLog.getLogsForTag("pressed").get(0).msg);
        assertFalse(activity.isFinishing());
    }
}
