/*
 * Tests reward redemption and the account screens against the SodaServer from StandIns, driving
 * real views on Robolectric. SodaTesting.await polls until the server or UI reaches the expected
 * state. Redemption tests open the first reward's confirm dialog and check points, receipts and
 * the rewards passed to the game through UnityPlayer. Account tests fill in the create, log-in and
 * validation screens and check the login message sent to the game. Each test gets fresh servers
 * and an empty message list, and stops the servers afterwards.
 */
package com.solberen.soda;

import static com.solberen.soda.SodaTesting.await;
import static com.solberen.soda.SodaTesting.openRewards;
import static com.solberen.soda.SodaTesting.startGame;
import static com.solberen.soda.SodaTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.quadatix.android.gatasdkbase.util.GATADeviceUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import standin.SodaServer;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class RedeemAndAccountTest {
    private StandIns standIns;
    private SodaServer server;

    @Before
    public void startServers() throws Exception {
        standIns = new StandIns();
        server = standIns.soda;
        // UnityPlayer.messages is static, so it is cleared per test; otherwise the frequency and
        // contains checks would count earlier tests' messages.
        UnityPlayer.messages.clear();
    }

    @After
    public void stopServers() {
        standIns.stop();
    }

    /** Opens the confirm dialog of the first reward (100 Gold) from the Redeem tab. */
    private Dialog confirmFirstReward(SodaActivity activity) throws Exception {
        ListView rewards = (ListView) activity.findViewById(android.R.id.list);
        // Waiting for at least three rows makes sure the list has been filled from the server
        // before the first row is clicked.
        await(() -> rewards.getChildCount() >= 3);
        rewards.getChildAt(0).findViewById(KR.get("id/solberen_soda_itemBtnSubmit")).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(ConfirmRedeemFragment.TAG) != null);
        Dialog confirm = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ConfirmRedeemFragment.TAG)).getDialog();
        // The balance reads 400 once the dialog has loaded the player's points: the 500 the player
        // holds minus the 100-point cost, as the first test shows.
        await(() -> "400".equals(text(confirm.getWindow().getDecorView(), "solberen_soda_tvBalance")));
        return confirm;
    }

    private static View submit(Dialog confirm) {
        return confirm.findViewById(KR.get("id/solberen_soda_btnSubmit"));
    }

    /** Waits for the success or failure dialog; the confirm dialog is itself an alert dialog. */
    private static void awaitResultDialog(Dialog confirm) throws Exception {
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != confirm);
    }

    @Test
    public void redeemingAnAffordableRewardDeliversItOnceAndFulfilsTheReceipt() throws Exception {
        // The server keys players by the device id, so the player's record can be prepared before
        // the game starts.
        String player = GATADeviceUtil.getDeviceId(RuntimeEnvironment.getApplication());
        server.player(player).opt = "out";
        // A linked network token lets the redemption go through instead of opening the sign-in
        // prompt tested below.
        server.player(player).networks.put("googleplus", "google-refresh-1");
        startGame();
        SodaActivity activity = openRewards();
        Dialog confirm = confirmFirstReward(activity);
        assertEquals("500 | -100", text(confirm.getWindow().getDecorView(), "solberen_soda_tvCurrentPoints") + " | "
                + text(confirm.getWindow().getDecorView(), "solberen_soda_tvCost"));
        submit(confirm).performClick();
        awaitResultDialog(confirm);
        View success = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Redeemed!", text(success, "solberen_soda_dialog_successtitle"));
        // Waiting for the fulfilled receipt, then counting the exact reward message, checks two
        // things. The reward reached the game exactly once, and the server debited 100 points,
        // from 500 to 400.
        await(() -> "fulfilled".equals(server.player(player).receipts.get(0).optString("status")));
        assertEquals(400, server.player(player).points);
        assertEquals(1, Collections.frequency(UnityPlayer.messages, "Main.OnReward(gold-100|currency|100)"));
        // The main screen's points label also moves to the new balance.
        await(() -> "400".equals(text(activity.getWindow().getDecorView(), "solberen_soda_tvPoints")));
    }

    @Test
    public void redeemingWithoutALinkedNetworkAsksToLinkOne() throws Exception {
        startGame();
        SodaActivity activity = openRewards();
        // A fresh player has no linked network, so submitting opens LoginFragment instead and the
        // server stores no receipt.
        submit(confirmFirstReward(activity)).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(LoginFragment.TAG) != null);
        assertTrue(server.player(SolberenSession.getPlayerId()).receipts.isEmpty());
    }

    @Test
    public void aFailedRedemptionOffersRetryAndCancel() throws Exception {
        startGame();
        SodaActivity activity = openRewards();
        Dialog confirm = confirmFirstReward(activity);
        // Stopping the server after the dialog has loaded makes the submit request itself fail.
        server.stop();
        submit(confirm).performClick();
        awaitResultDialog(confirm);
        android.app.AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Redemption failed", text(shadowOf(failure).getView(), "solberen_soda_dialog_failuretitle"));
        assertEquals("Retry | Cancel", failure.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText() + " | "
                + failure.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText());
    }

    @Test
    public void aRedemptionAnsweredWithNoReceiptFailsAndUnlocksTheDialog() throws Exception {
        server.player(GATADeviceUtil.getDeviceId(RuntimeEnvironment.getApplication())).networks.put("googleplus", "google-refresh-1");
        // withholdReceipts makes the server answer a redemption without a receipt. The test
        // expects a failure dialog and Submit enabled again, so the player can retry.
        server.withholdReceipts = true;
        startGame();
        Dialog confirm = confirmFirstReward(openRewards());
        submit(confirm).performClick();
        awaitResultDialog(confirm);
        assertEquals("Redemption failed", text(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView(), "solberen_soda_dialog_failuretitle"));
        assertTrue(submit(confirm).isEnabled());
    }

    @Test
    public void aRewardTheGameHasNotReceivedIsDeliveredAtStart() throws Exception {
        String player = GATADeviceUtil.getDeviceId(RuntimeEnvironment.getApplication());
        JSONObject receipt = new JSONObject().put("transactionId", "t-7").put("productId", "gems-50")
                .put("rewardType", "currency").put("value", "50").put("status", "pending");
        server.player(player).receipts.add(receipt);
        startGame();
        await(() -> "fulfilled".equals(receipt.optString("status")));
        assertEquals(1, Collections.frequency(UnityPlayer.messages, "Main.OnReward(gems-50|currency|50)"));
    }

    /**
     * The screen goes in as an enum extra under SCREEN, and TOKEN is added only when one is given.
     */
    private AccountActivity openAccount(AccountActivity.Screen screen, String token) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("SCREEN", screen);
        if (token != null) {
            intent.putExtra("TOKEN", token);
        }
        return Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
    }

    private static void type(AccountActivity activity, String idName, String value) {
        ((EditText) activity.findViewById(KR.get("id/" + idName))).setText(value);
    }

    /**
     * Fills in email and password, picks spinner position 90, and clicks create. It returns the
     * error label right after the click, so only checks made before any server answer appear in
     * the result.
     */
    private static String create(AccountActivity activity, String email, String password) throws Exception {
        type(activity, "solberen_soda_accountcreate_email", email);
        type(activity, "solberen_soda_accountcreate_password", password);
        ((Spinner) activity.findViewById(KR.get("id/solberen_soda_accountcreate_birthday"))).setSelection(90);
        activity.findViewById(KR.get("id/solberen_soda_accountcreate_button")).performClick();
        return text(activity.getWindow().getDecorView(), "solberen_soda_accountcreate_error");
    }

    @Test
    public void creatingAnAccountLogsTheGameIn() throws Exception {
        startGame();
        AccountActivity activity = openAccount(AccountActivity.Screen.CREATE_ACCOUNT, null);
        create(activity, "new@example.com", "secret1");
        // The activity finishes once the server has created the account. The result code, and the
        // auth token the server issued as passed to the game in OnSolberenLogin, are checked next.
        await(activity::isFinishing);
        assertEquals(AccountActivity.ACTIVITY_FINISHED, shadowOf(activity).getResultCode());
        String token = server.accounts.get("new@example.com").authToken;
        assertTrue(UnityPlayer.messages.contains("Main.OnSolberenLogin(" + token + ")"));
        assertEquals("new@example.com", SolberenSession.getEmailAddr());
    }

    @Test
    public void anAccountIntentWithoutAScreenOpensTheDefaultScreen() throws Exception {
        startGame();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class).putExtra("TOKEN", "token-ann");
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        // Only a TOKEN extra is sent; one child under the content root shows that a default screen
        // was put in.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void accountCreationRefusesTakenAndMalformedAddresses() throws Exception {
        startGame();
        server.accounts.put("ann@example.com", new SodaServer.Account());
        AccountActivity activity = openAccount(AccountActivity.Screen.CREATE_ACCOUNT, null);
        assertEquals("Please enter your e-mail address.", create(activity, "", "secret1"));
        assertEquals("Please enter a valid e-mail address.", create(activity, "ann-at-example", "secret1"));
        // The two local validation failures send nothing: the server still holds only the one
        // seeded account.
        assertEquals(1, server.accounts.size());
        create(activity, "ann@example.com", "secret1");
        // A taken address is known only after the server answers, so this message is awaited
        // rather than read at once.
        await(() -> text(activity.getWindow().getDecorView(), "solberen_soda_accountcreate_error")
                .equals("An account with this e-mail already exists."));
    }

    /** An account on the web service: ann@example.com, password secret1, token token-ann. */
    private SodaServer.Account ann() {
        // Registers the account on the server directly, so the login and validation tests need no
        // create step.
        SodaServer.Account ann = new SodaServer.Account();
        ann.email = "ann@example.com";
        ann.password = "secret1";
        ann.authToken = "token-ann";
        server.accounts.put(ann.email, ann);
        return ann;
    }

    @Test
    public void loggingInTakesTheRightPasswordOnly() throws Exception {
        startGame();
        SodaServer.Account ann = ann();
        AccountActivity activity = openAccount(AccountActivity.Screen.LOG_IN, null);
        type(activity, "solberen_soda_accountlogin_email", "ann@example.com");
        // A wrong password leaves the activity open with an error. The same screen then accepts
        // the right one, which sends the stored token to the game.
        type(activity, "solberen_soda_accountlogin_password", "wrong");
        activity.findViewById(KR.get("id/solberen_soda_accountlogin_button")).performClick();
        await(() -> text(activity.getWindow().getDecorView(), "solberen_soda_accountlogin_error")
                .equals("The e-mail or password is not right."));
        type(activity, "solberen_soda_accountlogin_password", "secret1");
        activity.findViewById(KR.get("id/solberen_soda_accountlogin_button")).performClick();
        await(activity::isFinishing);
        assertTrue(UnityPlayer.messages.contains("Main.OnSolberenLogin(token-ann)"));
    }

    @Test
    public void theValidationScreenAsksUntilTheAccountIsValidated() throws Exception {
        startGame();
        SodaServer.Account ann = ann();
        AccountActivity activity = openAccount(AccountActivity.Screen.VALIDATE_ACCOUNT_RETRY, "token-ann");
        // While the account is unvalidated, the screen keeps retrying, as its attempt counter
        // reaching 2 shows. Setting validated on the server lets a later attempt log the game in
        // and show the success layout.
        await(() -> text(activity.getWindow().getDecorView(), "solberen_soda_accountrelogin_statusline2").equals("Attempt 2"));
        ann.validated = true;
        await(() -> UnityPlayer.messages.contains("Main.OnSolberenLogin(token-ann)"));
        assertEquals(View.VISIBLE, activity.findViewById(KR.get("id/solberen_soda_accountrelogin_success_layout")).getVisibility());
    }
}
