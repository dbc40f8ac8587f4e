/*
 * Tests linking and unlinking social networks on the rewards screen's Settings page, and signing
 * in during a redemption, against the SodaServer. Under Robolectric the WebView only records the
 * URL it is given. So signIn() fetches that URL over HTTP without following redirects and passes
 * the 302 Location to the dialog's WebViewClient, as a browser would. Results are checked in four
 * places: the server's network map for the player, the two Settings slots, the Auth flag and the
 * hits recorded by Tracker.
 */
package com.solberen.soda;

import static com.solberen.soda.SodaTesting.await;
import static com.solberen.soda.SodaTesting.openRewards;
import static com.solberen.soda.SodaTesting.startGame;
import static com.solberen.soda.SodaTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.analytics.tracking.android.Tracker;
import com.solberen.oauth.android.OAuthDialogFragment;
import com.solberen.soda.auth.Auth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import standin.SodaServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    private StandIns standIns;
    private SodaServer server;
    private SodaActivity activity;

    @Before
    public void startServers() throws Exception {
        standIns = new StandIns();
        server = standIns.soda;
    }

    @After
    public void stopServers() {
        standIns.stop();
    }

    /**
     * Networks are keyed by SolberenSession's player id, so each call reads the current player's
     * links.
     */
    private Map<String, String> networks() {
        return server.player(SolberenSession.getPlayerId()).networks;
    }

    private OAuthDialogFragment signInDialog() throws Exception {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(OAuthDialogFragment.TAG) != null);
        return (OAuthDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(OAuthDialogFragment.TAG);
    }

    /** Does what the browser in the sign-in dialog does: opens the provider's page and follows its redirect. */
    private void signIn() throws Exception {
        signIn("");
    }

    /** Signs in, with the redirect's query replaced when one is given. */
    private void signIn(String query) throws Exception {
        // The dialog's webView field is private, so it is read by reflection; renaming it breaks
        // these tests.
        java.lang.reflect.Field browser = OAuthDialogFragment.class.getDeclaredField("webView");
        browser.setAccessible(true);
        WebView page = (WebView) browser.get(signInDialog());
        HttpURLConnection provider = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        provider.setInstanceFollowRedirects(false);
        assertEquals(302, provider.getResponseCode());
        String redirect = provider.getHeaderField("Location");
        // With a query given, everything after the first '?' is replaced, so
        // "/cb?code=abc&state=s" with "code=" becomes "/cb?code=", an empty code. With no '?',
        // indexOf gives -1, and the redirect becomes the query alone.
        redirect = query.isEmpty() ? redirect : redirect.substring(0, redirect.indexOf('?') + 1) + query;
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);
    }

    /** How many Google+ sign-in events with this action the app has reported. */
    private static int googleSignIns(String action) {
        int count = 0;
        // The loop holds the list's monitor, so additions that also synchronize on it cannot
        // interleave with the count.
        synchronized (Tracker.hits) {
            for (Map<String, String> hit : Tracker.hits) {
                count += "GooglePlusLogIn".equals(hit.get("&ec")) && action.equals(hit.get("&ea")) ? 1 : 0;
            }
        }
        return count;
    }

    /** Opens Settings from the drawer; returns its two slots' root view. */
    private View openSettings() throws Exception {
        startGame();
        activity = openRewards();
        return showSettings();
    }

    /** Opens Settings from the drawer of the open rewards screen. */
    private View showSettings() throws Exception {
        ListView drawer = (ListView) activity.findViewById(KR.get("id/solberen_soda_right_drawer"));
        // Position 2 in the right drawer opens Settings; waiting for the connect button shows the
        // page's slots are in place.
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        await(() -> activity.findViewById(KR.get("id/solberen_soda_settings_connect_button")) != null);
        return activity.getWindow().getDecorView();
    }

    private View slot(String container) {
        // Each slot container holds one fragment view. Null means the slot is empty, as the bottom
        // one is once a network is linked.
        return ((ViewGroup) activity.findViewById(KR.get("id/" + container))).getChildAt(0);
    }

    @Test
    public void linkingGooglePlusSignsInAndShowsTheDisconnectLink() throws Exception {
        openSettings();
        assertEquals("Connect Google+", text(slot("solberen_soda_settings_fragment_container_top"), "solberen_soda_settings_connect_button"));
        assertEquals("Connect Facebook", text(slot("solberen_soda_settings_fragment_container_bottom"), "solberen_soda_settings_connect_button"));
        slot("solberen_soda_settings_fragment_container_top").findViewById(KR.get("id/solberen_soda_settings_connect_button")).performClick();
        signIn();
        // The server records the link with a token starting google-refresh-. The slots then
        // change: the bottom one empties and the top one shows only a disconnect link.
        await(() -> networks().containsKey("googleplus"));
        assertTrue(networks().get("googleplus").startsWith("google-refresh-"));
        await(() -> slot("solberen_soda_settings_fragment_container_bottom") == null
                && slot("solberen_soda_settings_fragment_container_top").findViewById(KR.get("id/solberen_soda_settings_connect_button")) == null);
        assertEquals("Disconnect Google+", text(slot("solberen_soda_settings_fragment_container_top"), "solberen_soda_settings_disconnect_link"));
    }

    @Test
    public void unlinkingRemovesTheTokenAndAStaleTokenSignsInAgain() throws Exception {
        openSettings();
        slot("solberen_soda_settings_fragment_container_bottom").findViewById(KR.get("id/solberen_soda_settings_connect_button")).performClick();
        signIn();
        await(() -> networks().containsKey("facebook") && slot("solberen_soda_settings_fragment_container_bottom") == null);
        assertTrue(networks().get("facebook").startsWith("facebook-access-"));

        // A stale auth token is set before disconnecting, so the unlink has to sign in again
        // through the dialog. Afterwards both links are gone from the server and the Connect
        // buttons return.
        SolberenSession.setAuthToken("stale-token");
        slot("solberen_soda_settings_fragment_container_top").findViewById(KR.get("id/solberen_soda_settings_disconnect_link")).performClick();
        signIn();
        await(() -> networks().isEmpty());
        await(() -> slot("solberen_soda_settings_fragment_container_bottom") != null);
        assertEquals("Connect Google+", text(slot("solberen_soda_settings_fragment_container_top"), "solberen_soda_settings_connect_button"));
        assertFalse(Auth.isAuthenticating());
    }

    @Test
    public void linkingDuringARedemptionSubmitsItAgain() throws Exception {
        startGame();
        activity = openRewards();
        ListView rewards = (ListView) activity.findViewById(android.R.id.list);
        await(() -> rewards.getChildCount() >= 3);
        rewards.getChildAt(0).findViewById(KR.get("id/solberen_soda_itemBtnSubmit")).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(ConfirmRedeemFragment.TAG) != null);
        Dialog confirm = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ConfirmRedeemFragment.TAG)).getDialog();
        await(() -> "400".equals(text(confirm.getWindow().getDecorView(), "solberen_soda_tvBalance")));
        confirm.findViewById(KR.get("id/solberen_soda_btnSubmit")).performClick();
        // With no network linked, submitting opens LoginFragment. Signing in through its button
        // submits the same redemption again, giving one receipt and 500 - 100 = 400 points.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG) != null);
        Dialog login = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG)).getDialog();
        login.findViewById(KR.get("id/solberen_soda_redeem_authbutton_google")).performClick();
        signIn();
        await(() -> server.player(SolberenSession.getPlayerId()).receipts.size() == 1);
        assertEquals(400, server.player(SolberenSession.getPlayerId()).points);
        assertTrue(networks().containsKey("googleplus"));
    }

    @Test
    public void closingTheSignInDialogCancelsAndLinksNothing() throws Exception {
        openSettings();
        slot("solberen_soda_settings_fragment_container_top").findViewById(KR.get("id/solberen_soda_settings_connect_button")).performClick();
        // Dismissing without a redirect should end authentication, link nothing and record at
        // least one Cancel hit.
        signInDialog().dismiss();
        await(() -> !Auth.isAuthenticating());
        assertTrue(networks().isEmpty());
        assertTrue(googleSignIns("Cancel") > 0);
        assertEquals("Connect Google+", text(slot("solberen_soda_settings_fragment_container_top"), "solberen_soda_settings_connect_button"));
    }

    @Test
    public void aRedirectWithoutACodeOrAMissingConfigEndsTheSignInWithAnError() throws Exception {
        openSettings();
        View connect = slot("solberen_soda_settings_fragment_container_top").findViewById(KR.get("id/solberen_soda_settings_connect_button"));
        // Counts are taken relative to before, since the static Tracker.hits can hold hits from
        // earlier tests.
        int before = googleSignIns("Fail");
        connect.performClick();
        // An empty code in the redirect ends this first attempt as one Fail.
        signIn("code=");
        await(() -> !Auth.isAuthenticating() && googleSignIns("Fail") == before + 1);

        java.lang.reflect.Field google = Auth.class.getDeclaredField("googleAuth");
        google.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicReference<?>) google.get(null)).set(null);
        connect.performClick();
        await(() -> !Auth.isAuthenticating() && googleSignIns("Fail") == before + 2);
        assertTrue(networks().isEmpty());
    }

    @Test
    public void aSignInDialogRestoredInANewProcessStillEndsAtTheRedirect() throws Exception {
        startGame();
        ActivityController<SodaActivity> screen = Robolectric.buildActivity(SodaActivity.class).setup();
        activity = screen.get();
        showSettings();
        slot("solberen_soda_settings_fragment_container_top").findViewById(KR.get("id/solberen_soda_settings_connect_button")).performClick();
        signInDialog();
        android.os.Bundle saved = new android.os.Bundle();
        // State is saved with the dialog open, the activity is destroyed, and Auth's
        // authenticating flag is reset by reflection, as in a new process.
        screen.saveInstanceState(saved).pause().stop().destroy();
        java.lang.reflect.Field flag = Auth.class.getDeclaredField("authenticating");
        flag.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) flag.get(null)).set(false);

        // Restoring from the bundle brings the dialog back. Following the redirect must still
        // close it, so the restored dialog's WebViewClient finishes the flow.
        activity = Robolectric.buildActivity(SodaActivity.class).setup(saved).get();
        signIn();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(OAuthDialogFragment.TAG) == null);
    }
}
