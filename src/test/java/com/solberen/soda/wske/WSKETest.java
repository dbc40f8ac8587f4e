/*
 * Calls the WSKE client methods directly against a fresh SodaServer per test and checks each
 * answer or error code. Each call reports through a WSKECallback. Answer records what arrived and
 * lets the test thread wait, running main looper work, until it does. Tests chain calls on one
 * player id, so later calls rely on server state left by earlier ones in the same test, such as a
 * linked network or a created account.
 */
package com.solberen.soda.wske;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.solberen.soda.Settings;
import com.solberen.soda.auth.AuthSource;
import com.solberen.wske.model.LoyaltyRedeemableResource;
import com.solberen.wske.model.LoyaltyRedemptionInput;
import com.solberen.wske.model.LoyaltyRedemptionReceipt;
import com.solberen.wske.model.SolberenAccountLoginResponseResource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import standin.SodaServer;

@RunWith(RobolectricTestRunner.class)
public class WSKETest {
    /** What a call answered: its result, or its error code. */
    static class Answer<T> implements WSKECallback<T> {
        /**
         * Set by either callback. await waits on this flag rather than on result, because a
         * success may carry null.
         */
        boolean done;
        T result;
        /**
         * Stays -1 until onError runs, so a test can tell a success from an error.
         */
        int errorCode = -1;
        Throwable error;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(String errorMessage, Throwable error, int errorCode) {
            this.errorCode = errorCode;
            this.error = error;
            done = true;
        }

        /**
         * Polls up to 500 times, idling the main looper and sleeping 10 ms each time, about five
         * seconds in all, and fails with "no answer" if neither callback ran. After an error it
         * returns null, so callers that expect an error read errorCode afterwards.
         */
        T await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return result;
        }
    }

    private SodaServer server;
    private Settings settings;
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        // A new server per test keeps accounts, players and sent events separate across tests;
        // settings and the activity are passed to every client call.
        server = new SodaServer(0, "koc");
        settings = new Settings("koc", server.url());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void accountsAreCreatedLoggedIntoAndFound() throws Exception {
        Answer<SolberenAccountLoginResponseResource> created = new Answer<>();
        WSKE.solberenAccountCreate(activity, settings, "ann@example.com", "secret1", "in", null, "p1", created);
        // The token from creating the account is kept to compare with the one login returns.
        String token = created.await().getAuthToken();
        assertEquals("ann@example.com", created.result.getEmail());

        Answer<SolberenAccountLoginResponseResource> duplicate = new Answer<>();
        WSKE.solberenAccountCreate(activity, settings, "ann@example.com", "secret1", "in", null, "p1", duplicate);
        duplicate.await();
        // Creating the same account a second time must fail with error code 5001 rather than
        // succeed.
        assertEquals(5001, duplicate.errorCode);

        Answer<SolberenAccountLoginResponseResource> login = new Answer<>();
        WSKE.solberenAccountLogin(activity, settings, "ann@example.com", "secret1", "p1", login);
        assertEquals(token, login.await().getAuthToken());
        Answer<SolberenAccountLoginResponseResource> wrong = new Answer<>();
        WSKE.solberenAccountLogin(activity, settings, "ann@example.com", "nope", "p1", wrong);
        wrong.await();
        assertEquals(5003, wrong.errorCode);

        Answer<Object> notYet = new Answer<>();
        // The raw cast lets an Answer<Object> serve as the callback. The account is not yet
        // validated, so this lookup must fail with code 5004.
        WSKE.solberenAccountGetMe(activity, settings, token, 0L, (WSKECallback) notYet);
        notYet.await();
        assertEquals(5004, notYet.errorCode);
        // Marking the account validated directly on the server lets the same lookup succeed.
        server.accounts.get("ann@example.com").validated = true;
        Answer<com.solberen.wske.model.SolberenAccountFindResponseResource> me = new Answer<>();
        WSKE.solberenAccountGetMe(activity, settings, token, 50L, me);
        assertEquals("ann@example.com", me.await().getEmail());
    }

    @Test
    public void redeemingNeedsANetworkAndLowersThePoints() throws Exception {
        Answer<List<LoyaltyRedeemableResource>> rewards = new Answer<>();
        WSKE.getLoyaltyRedeemables(activity, settings, rewards, "p2", 1);
        // Of the three rewards for a new player, the first can be redeemed and the third cannot.
        assertEquals(3, rewards.await().size());
        assertEquals(Boolean.TRUE, rewards.result.get(0).getCanRedeem());
        assertEquals(Boolean.FALSE, rewards.result.get(2).getCanRedeem());

        LoyaltyRedemptionInput input = new LoyaltyRedemptionInput();
        input.setProductId("gold-100");
        input.setNonce("1");
        Answer<List<LoyaltyRedemptionReceipt>> refused = new Answer<>();
        // Player p2 has no linked network yet, so this redemption must be refused with code 1006.
        WSKE.createLoyaltyRedemption(activity, settings, refused, "p2", input);
        refused.await();
        assertEquals(1006, refused.errorCode);

        Answer<Boolean> linked = new Answer<>();
        // Once a network token is linked, the same input redeems. The receipt's transaction id is
        // kept for the patch below.
        WSKE.sendToken(activity, settings, linked, "p2", AuthSource.GOOGLEPLUS, "refresh-2");
        assertEquals(Boolean.TRUE, linked.await());
        Answer<List<LoyaltyRedemptionReceipt>> redeemed = new Answer<>();
        WSKE.createLoyaltyRedemption(activity, settings, redeemed, "p2", input);
        String transaction = redeemed.await().get(0).getTransactionId();

        Answer<com.solberen.wske.model.LoyaltyInformationResource> points = new Answer<>();
        WSKE.getLoyaltyInformation(activity, settings, 0L, points, "p2");
        // Redeeming the 100-gold reward leaves 500 - 100 = 400 points. The history then shows the
        // -100 entry at index 1, after the welcome bonus at index 0.
        assertEquals(Integer.valueOf(400), points.await().getPoints());
        Answer<List<com.solberen.wske.model.LoyaltyEventResource>> history = new Answer<>();
        WSKE.getLoyaltyEvents(activity, settings, 0L, null, history, "p2", 1);
        assertEquals(Integer.valueOf(-100), history.await().get(1).getPoints());

        Answer<Boolean> fulfilled = new Answer<>();
        // Patching the receipt by its transaction id leaves no receipts listed as pending.
        WSKE.patchLoyaltyRedemptionReceipt(activity, settings, fulfilled, "p2", transaction);
        fulfilled.await();
        Answer<List<LoyaltyRedemptionReceipt>> pending = new Answer<>();
        WSKE.listLoyaltyRedemptionReceipts(activity, settings, pending, "p2", "pending");
        assertEquals(0, pending.await().size());
    }

    @Test
    public void networksLinkOncePerTokenAndUnlinkWithTheirToken() throws Exception {
        Answer<Boolean> linked = new Answer<>();
        WSKE.sendToken(activity, settings, linked, "p3", AuthSource.FACEBOOK, "fb-3");
        linked.await();
        Answer<java.util.Set<AuthSource>> networks = new Answer<>();
        WSKE.listAuthenticatedNetworks(activity, settings, networks, "p3");
        assertEquals(Collections.singleton(AuthSource.FACEBOOK), networks.await());

        Answer<Boolean> elsewhere = new Answer<>();
        // A token already linked for p3 cannot be linked for another player, so this call must
        // fail with code 1001.
        WSKE.sendToken(activity, settings, elsewhere, "p4", AuthSource.FACEBOOK, "fb-3");
        elsewhere.await();
        assertEquals(1001, elsewhere.errorCode);

        Answer<Boolean> wrongToken = new Answer<>();
        // Removing needs the same token that was linked. Another value fails with code 1012, while
        // the linked one leaves p3 with no networks.
        WSKE.removeToken(activity, settings, wrongToken, "p3", AuthSource.FACEBOOK, "other");
        wrongToken.await();
        assertEquals(1012, wrongToken.errorCode);
        Answer<Boolean> removed = new Answer<>();
        WSKE.removeToken(activity, settings, removed, "p3", AuthSource.FACEBOOK, "fb-3");
        removed.await();
        assertTrue(server.player("p3").networks.isEmpty());
    }

    @Test
    public void eventsEmailTranslationsAndConfigsReachTheServer() throws Exception {
        Answer<Boolean> event = new Answer<>();
        WSKE.sendEvent(activity, settings, event, "p5", "rewardsUiOpened");
        event.await();
        // On a fresh server this is the only event sent, stored as the player id, a colon and the
        // event name.
        assertEquals("[p5:rewardsUiOpened]", server.eventsSent.toString());
        Answer<Boolean> email = new Answer<>();
        WSKE.updateMarketingEmail(activity, settings, email, "p5", "bo@example.com", "in");
        email.await();
        assertEquals("bo@example.com in", server.player("p5").email + " " + server.player("p5").opt);
        Answer<List<com.solberen.wske.model.Translation>> table = new Answer<>();
        WSKE.getTranslations(activity, settings, table);
        String tab = null;
        for (com.solberen.wske.model.Translation t : table.await()) {
            // The loop keeps the value of the last entry with that key and otherwise leaves tab
            // unchanged.
            tab = t.getKey().equals("solberen.soda.rewards.tab1") ? t.getValue() : tab;
        }
        assertEquals("Redeem", tab);
        Answer<com.solberen.wske.model.ConfigServerResponseResource> client = new Answer<>();
        WSKE.getClientSettings(activity, settings, client);
        assertEquals(Integer.valueOf(20000), client.await().getSodaConfig().getHttpRequestTimeout());
        Answer<com.solberen.wske.model.PlayerConfigResource> features = new Answer<>();
        WSKE.getFeatureConfig(activity, settings, features, "p5");
        assertEquals(Boolean.TRUE, features.await().getRewardsMenu());
    }

    @Test
    public void missingListsReadAsEmpty() throws Exception {
        // Adding an unserved path segment to the base url makes these list calls end in onSuccess
        // with an empty list. If they ended in an error, await would return null and size would
        // throw.
        Settings nowhere = new Settings("koc", server.url() + "/gone");
        Answer<List<com.solberen.wske.model.Translation>> table = new Answer<>();
        WSKE.getTranslations(activity, nowhere, table);
        assertEquals(0, table.await().size());
        Answer<List<LoyaltyRedemptionReceipt>> receipts = new Answer<>();
        WSKE.listLoyaltyRedemptionReceipts(activity, nowhere, receipts, "p6", null);
        assertEquals(0, receipts.await().size());
    }
}
