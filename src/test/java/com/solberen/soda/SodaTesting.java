/*
 * Helpers that start the game, open the rewards screen and read views by resource id name. All of
 * them run on the test thread, running queued main looper work while background loads finish.
 */
package com.solberen.soda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solberen.fortress.KBNActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.concurrent.Callable;

/**
 * Opens the SODA screens as the app does: the game's activity starts the session against the
 * stand-ins, then the rewards screen is opened.
 */
public class SodaTesting {
    /**
     * Polls up to 150 times, each time running the main looper's queued work and then sleeping 30
     * ms, about 4.5 seconds in all. One last idle and check follow, so the call fails with "timed
     * out" only if the condition is still false after that.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }

    /** Launches the game, whose template starts the session, and waits for its loads. */
    static KBNActivity startGame() throws Exception {
        KBNActivity game = Robolectric.buildActivity(KBNActivity.class).setup().get();
        // The game counts as ready once the first rewards tab's translation is non-empty and the
        // rewards feature reads enabled.
        await(() -> !Xlate.getTranslation("solberen.soda.rewards.tab1", game).isEmpty()
                && FeatureConfig.isEnabled(FeatureConfig.Feature.REWARDS));
        return game;
    }

    static SodaActivity openRewards() throws Exception {
        SodaActivity activity = Robolectric.buildActivity(SodaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SodaActivity.class)).setup().get();
        // The condition is already true, so this only runs whatever the activity posted to the
        // main looper during setup.
        await(() -> true);
        return activity;
    }

    static void menu(SodaActivity activity, String idName) {
        activity.onOptionsItemSelected(new RoboMenuItem(KR.get("id/" + idName)));
    }

    /**
     * Throws if no view has that id or if the view is not a TextView.
     */
    static String text(View root, String idName) {
        return ((TextView) root.findViewById(KR.get("id/" + idName))).getText().toString();
    }

    static ListView list(View root, String idName) {
        return (ListView) root.findViewById(KR.get("id/" + idName));
    }
}
