/*
 * Drives the offer wall activity against a local AdServer and checks what a user sees and
 * triggers. Each test gets a new server with its three offers and empty join and pay sets, builds
 * the wall with a title extra, and waits until offers are listed. Test steps touch the UI through
 * Robolectric shadows. Results that arrive asynchronously are waited for by polling `await` rather
 * than read right away. The server's `joined` and `paidInstalls` sets show which protocol calls
 * the taps caused.
 */
package com.tnkfactory.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdWallActivityTest {
    private AdServer server;
    private AdWallActivity activity;
    private ListView list;

    @Before
    public void openWall() throws Exception {
        // Started before the activity is built, since the setup then waits for offers from it.
        server = new AdServer(8272);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdWallActivity.class)
                .putExtra("extra_adwall_title", "Free Gold");
        // `setup()` takes the activity through create, start and resume, so the wall has begun
        // loading when this returns.
        activity = Robolectric.buildActivity(AdWallActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(2);
        // A count above two means at least one offer row has arrived besides the header and the
        // help footer.
        await(() -> list.getAdapter().getCount() > 2);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart, so it gives up after roughly five seconds. Idling the
     * main looper on each pass runs the work queued there, so UI updates posted to the main thread
     * land before the condition is checked again.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle and check after the loop, so a condition that turns true on the last pass
        // still passes. Otherwise the assertion fails with "timed out".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.call());
    }

    /** What row n (1 = first offer; the header is row 0, the help footer last) shows: name, company, points, tag. */
    private String row(int n) {
        // `getChildAt` indexes the views on screen, so this matches list positions only while the
        // list is not scrolled.
        android.view.View item = list.getChildAt(n);
        return ((TextView) item.findViewById(1)).getText() + " | " + ((TextView) item.findViewById(5)).getText() + " | "
                + ((TextView) item.findViewById(2)).getText() + " | " + ((TextView) item.findViewById(4)).getText();
    }

    private void tap(int n) {
        // Position and id are both passed as n.
        list.performItemClick(list.getChildAt(n), n, n);
    }

    private Dialog openOffer(int n) throws Exception {
        tap(n);
        // The offer dialog appears only once its details come back, so the tap alone is not enough
        // to read it.
        await(() -> ShadowDialog.getLatestDialog() instanceof AdOfferDialog);
        return ShadowDialog.getLatestDialog();
    }

    private String latestAlert() throws Exception {
        // A ProgressDialog is also an AlertDialog. It is skipped so that a spinner shown while a
        // request runs is not taken for the answer.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void theWallShowsTheServersOffersWithIcons() throws Exception {
        assertEquals("Free Gold", ((TextView) activity.findViewById(1)).getText().toString());
        assertEquals("Try these apps and earn Gold", ((TextView) list.getChildAt(0).findViewById(1)).getText().toString());
        // The server's Castle Builder pays 300 on install and 0 on run, so its points total 300.
        // Daily News below is 0 + 50.
        assertEquals("Castle Builder | Blue Games | 300 Gold | Free", row(1));
        assertEquals("Daily News | Daily Media | 50 Gold | Free", row(3));
        // Only offer 101 (Castle Builder) has `badge_tag` 1 on the server, so its tag is expected
        // to use a different background object than Daily News.
        assertNotSame(list.getChildAt(1).findViewById(4).getBackground(), list.getChildAt(3).findViewById(4).getBackground());
        // Icons load separately from the list, so the test waits until the image view holds a
        // decoded bitmap.
        await(() -> ((ImageView) list.getChildAt(1).findViewById(3)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) list.getChildAt(1).findViewById(3)).getDrawable()).getBitmap() != null);

        // The last child is the help footer.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        // The URL is also the failure message, so a mismatch shows what was opened.
        assertTrue(help.getDataString(), help.getDataString().contains("customers.mqna.main?appid=a0b1c2d3e4f5061728394a5b6c7d8e9f"));
    }

    @Test
    public void anOffersDetailGoesToItsMarketPage() throws Exception {
        Dialog dialog = openOffer(1);
        // The detail of offer 101 shows the same Free tag as its row.
        assertTrue(((TextView) dialog.findViewById(14)).getText().toString().equals("Free"));
        TextView go = (TextView) dialog.findViewById(12);
        assertEquals("Go", go.getText().toString());
        go.performClick();
        // The server adds to `joined` on `requestAction`, so a size of one proves Go made exactly
        // that call before the market page opened.
        await(() -> server.joined.size() == 1);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The package here is the `app_pkg` of offer 101, which the server returns as
        // `mkt_app_id`.
        assertEquals("market://details?id=com.example.castle", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPaidOfferShowsTheAlreadyPaidAlert() throws Exception {
        // Keys in `paidInstalls` are "device/app id". This one makes the server's `getActionInfo`
        // answer `inst_payed` "Y" for offer 101.
        server.paidInstalls.add(TnkCore.getInstance(activity).getSessionInfo().deviceId + "/101");
        tap(1);
        assertEquals(Resources.getResources().error_already_paid, latestAlert());
        // A paid offer gives only the alert, and no detail dialog opens.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof AdOfferDialog));
    }

    @Test
    public void aJoinedAndInstalledOfferIsPaidOnTap() throws Exception {
        // Joining first matters: the server refuses to pay (`ret_cd` 5) for an offer the device
        // never joined.
        openOffer(1).findViewById(12).performClick();
        await(() -> server.joined.size() == 1);
        PackageInfo castle = new PackageInfo();
        castle.packageName = "com.example.castle";
        // Marks the offer's package as installed in Robolectric's package manager.
        shadowOf(activity.getPackageManager()).installPackage(castle);
        // Calls `onResume` directly so the wall looks at installed packages again without a real
        // pause and resume.
        activity.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Castle Builder | Blue Games | 300 Gold | Installed", row(1));

        // Joined and now paid for the first time, the server answers `ret_cd` 0 with `pay_pnt`
        // 300.
        tap(1);
        assertEquals(Resources.getResources().ret_pay_ok, latestAlert());
        Intent paid = null;
        // Keeps the last matching broadcast, in case more than one was sent.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.tnkfactory.ad.PPI_ACTION_COMPLETED".equals(intent.getAction())) {
                paid = intent;
            }
        }
        assertNotNull(paid);
        // 300 is offer 101's `pnt_amt` (300 install + 0 run).
        assertEquals(300, paid.getIntExtra("pay_pnt", 0));
    }

    @Test
    public void offersHideAfterConfirmingAndComeBackFromTheTitle() throws Exception {
        // Calls the long-click listener directly with position 2, which is Puzzle Quest.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
        AlertDialog hide = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hide \"Puzzle Quest\" from the list?", shadowOf(hide).getMessage().toString());
        hide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Four rows is one fewer than the five the list returns to once the offer is restored.
        await(() -> list.getAdapter().getCount() == 4);
        // With Puzzle Quest hidden, Daily News moves up from row 3 to row 2.
        assertEquals("Daily News | Daily Media | 50 Gold | Free", row(2));

        // View 1 of the activity is the title, as the first test showed. Long-pressing it and
        // confirming brings the hidden offers back.
        activity.findViewById(1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 5);
    }
}
