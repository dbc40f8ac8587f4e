/*
 * Each public method builds the task for one service call, packs its arguments as that task's
 * params and passes them to run. run sets the task's pause and time limit and starts it from the
 * main thread. The result or error then reaches the caller's WSKECallback. Methods that take
 * millis2Sleep pass it through as a pause before the request; the others pass 0, which skips the
 * pause. Every call makes a fresh task, since an AsyncTask instance can be executed only once.
 */
package com.solberen.soda.wske;

import android.app.Activity;

import com.solberen.soda.FeatureConfig;
import com.solberen.soda.Settings;
import com.solberen.soda.auth.AuthSource;
import com.solberen.wske.model.ConfigServerResponseResource;
import com.solberen.wske.model.LoyaltyEventResource;
import com.solberen.wske.model.LoyaltyInformationResource;
import com.solberen.wske.model.LoyaltyRedeemableResource;
import com.solberen.wske.model.LoyaltyRedemptionInput;
import com.solberen.wske.model.LoyaltyRedemptionReceipt;
import com.solberen.wske.model.PlayerConfigResource;
import com.solberen.wske.model.SolberenAccountCreateBodyResource;
import com.solberen.wske.model.SolberenAccountFindResponseResource;
import com.solberen.wske.model.SolberenAccountLoginBodyResource;
import com.solberen.wske.model.SolberenAccountLoginResponseResource;
import com.solberen.wske.model.Translation;

import java.util.List;
import java.util.Set;

/**
 * The SODA web service as the screens call it: each call runs its task off the main thread and
 * answers its callback on the main thread, within the time limit the server sets
 * (WSKETimeoutMillis, 20 s by default).
 */
public class WSKE {
    /**
     * The time limit is read anew on every call, so a changed WSKETimeoutMillis applies to the
     * next request. A limit of 0 or less means WSKEAsyncTask never cancels the task for time.
     */
    @SafeVarargs
    private static <P, R> void run(final Activity activity, final WSKEAsyncTask<P, Void, R> task, long millis2Sleep, final P... params) {
        task.setMillis2Sleep(millis2Sleep);
        task.setTimeoutMillis(FeatureConfig.getLong(FeatureConfig.WSKE_TIMEOUT_MILLIS));
        // AsyncTask's execute methods must run on the main thread, so the start is posted with
        // runOnUiThread, which runs it at once when the caller is already there. The thread pool
        // executor lets several calls run at the same time instead of one after another.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.executeOnExecutor(WSKEAsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        });
    }

    /**
     * The params go in as player id, then event name, with no pause.
     */
    public static void sendEvent(Activity activity, Settings settings, WSKECallback<Boolean> callback, String playerId, String eventName) {
        run(activity, new SendEventAsyncTask(settings, callback), 0, playerId, eventName);
    }

    /**
     * Player, network and token are wrapped in one SendTokenData, so the task receives a single
     * param.
     */
    public static void sendToken(Activity activity, Settings settings, WSKECallback<Boolean> callback, String playerId, AuthSource authSource, String token) {
        run(activity, new SendTokenAsyncTask(settings, callback), 0, new SendTokenData(playerId, authSource, token));
    }

    /**
     * Unlinking packs the same SendTokenData as sendToken; only the task differs.
     */
    public static void removeToken(Activity activity, Settings settings, WSKECallback<Boolean> callback, String playerId, AuthSource authSource, String token) {
        run(activity, new RemoveTokenAsyncTask(settings, callback), 0, new SendTokenData(playerId, authSource, token));
    }

    /**
     * The e-mail and opt value are sent in one UpdateMarketingEmailData together with the player.
     */
    public static void updateMarketingEmail(Activity activity, Settings settings, WSKECallback<Boolean> callback, String playerId, String email, String opt) {
        run(activity, new UpdateMarketingEmailAsyncTask(settings, callback), 0, new UpdateMarketingEmailData(playerId, email, opt));
    }

    /**
     * The login body is filled here from the caller's values, and the task receives it as its only
     * param.
     */
    public static void solberenAccountLogin(Activity activity, Settings settings, String email, String password, String playerId,
            WSKECallback<SolberenAccountLoginResponseResource> callback) {
        SolberenAccountLoginBodyResource body = new SolberenAccountLoginBodyResource();
        body.setEmail(email);
        body.setPassword(password);
        body.setPlayerId(playerId);
        run(activity, new KAccountLoginAsyncTask(settings, callback), 0, body);
    }

    /**
     * @param emailOpt "in", "out" or "none"
     * @param birthYear null where the server does not ask for it
     */
    public static void solberenAccountCreate(Activity activity, Settings settings, String email, String password, String emailOpt,
            String birthYear, String playerId, WSKECallback<SolberenAccountLoginResponseResource> callback) {
        // All five fields are copied as given; none of them is checked here.
        SolberenAccountCreateBodyResource body = new SolberenAccountCreateBodyResource();
        body.setEmail(email);
        body.setPassword(password);
        body.setEmailOpt(emailOpt);
        body.setBirthYear(birthYear);
        body.setPlayerId(playerId);
        run(activity, new KAccountCreateAsyncTask(settings, callback), 0, body);
    }

    /**
     * Only the get-me, loyalty information and loyalty events calls let the caller set a pause,
     * which WSKEAsyncTask sleeps through before the time limit starts.
     */
    public static void solberenAccountGetMe(Activity activity, Settings settings, String authToken, long millis2Sleep,
            WSKECallback<SolberenAccountFindResponseResource> callback) {
        run(activity, new KAccountGetMeAsyncTask(settings, callback), millis2Sleep, authToken);
    }

    public static void getLoyaltyInformation(Activity activity, Settings settings, long millis2Sleep,
            WSKECallback<LoyaltyInformationResource> callback, String playerId) {
        run(activity, new GetLoyaltyInformationAsyncTask(settings, callback), millis2Sleep, playerId);
    }

    public static void getLoyaltyEvents(Activity activity, Settings settings, long millis2Sleep, String since,
            WSKECallback<List<LoyaltyEventResource>> callback, String playerId, int page) {
        // The page goes in as text, so page 2 becomes "2" and is parsed back in
        // ListLoyaltyEventsAsyncTask; the order of player, since, page is the one that task reads.
        run(activity, new ListLoyaltyEventsAsyncTask(settings, callback), millis2Sleep, playerId, since, String.valueOf(page));
    }

    public static void getLoyaltyRedeemables(Activity activity, Settings settings, WSKECallback<List<LoyaltyRedeemableResource>> callback,
            String playerId, int page) {
        // Redeemables are paged the same way, with the params in the order player id, then page.
        run(activity, new ListLoyaltyRedeemablesAsyncTask(settings, callback), 0, playerId, String.valueOf(page));
    }

    public static void createLoyaltyRedemption(Activity activity, Settings settings, WSKECallback<List<LoyaltyRedemptionReceipt>> callback,
            String playerId, LoyaltyRedemptionInput input) {
        // The player goes to the task's constructor because the only param is the redemption
        // input.
        run(activity, new CreateLoyaltyRedemptionAsyncTask(settings, callback, playerId), 0, input);
    }

    public static void listLoyaltyRedemptionReceipts(Activity activity, Settings settings, WSKECallback<List<LoyaltyRedemptionReceipt>> callback,
            String playerId, String status) {
        // Player and status travel together in one ListLoyaltyRedemptionReceiptData.
        run(activity, new ListLoyaltyRedemptionReceiptsAsyncTask(settings, callback), 0, new ListLoyaltyRedemptionReceiptData(playerId, status));
    }

    public static void patchLoyaltyRedemptionReceipt(Activity activity, Settings settings, WSKECallback<Boolean> callback,
            String playerId, String transactionId) {
        // The receipt to patch is named by player and transaction id in one
        // GetLoyaltyRedemptionReceiptData.
        run(activity, new PatchLoyaltyRedemptionReceiptAsyncTask(settings, callback), 0, new GetLoyaltyRedemptionReceiptData(playerId, transactionId));
    }

    public static void listAuthenticatedNetworks(Activity activity, Settings settings, WSKECallback<Set<AuthSource>> callback, String playerId) {
        // The player id is the only param.
        run(activity, new ListAuthenticatedNetworksAsyncTask(settings, callback), 0, playerId);
    }

    public static void getTranslations(Activity activity, Settings settings, WSKECallback<List<Translation>> callback) {
        // No params are passed; the task reads everything it needs from Settings.
        run(activity, new GetTranslationsAsyncTask(settings, callback), 0);
    }

    public static void getClientSettings(Activity activity, Settings settings, WSKECallback<ConfigServerResponseResource> callback) {
        // Like getTranslations, this passes no params: GetClientSettingsAsyncTask takes Void and
        // uses only the client id from Settings.
        run(activity, new GetClientSettingsAsyncTask(settings, callback), 0);
    }

    public static void getFeatureConfig(Activity activity, Settings settings, WSKECallback<PlayerConfigResource> callback, String playerId) {
        // The player id becomes params[0] of GetFeatureConfigAsyncTask.
        run(activity, new GetFeatureConfigAsyncTask(settings, callback), 0, playerId);
    }
}
