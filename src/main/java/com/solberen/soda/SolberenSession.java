package com.solberen.soda;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.WindowManager;

import com.solberen.soda.auth.AuthSource;
import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;
import com.solberen.wske.model.LoyaltyRedemptionReceipt;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The rewards SDK's session with the host game: its activity, the client settings, the player,
 * the game's callback, the open rewards screen, and what the player has linked or logged in
 * with. The game starts it once; the screens read it.
 */
public class SolberenSession {
    private static final String TAG = SolberenSession.class.getSimpleName();
    /** Undelivered rewards are looked for at most this often, unless forced. */
    private static final long REWARD_CHECK_INTERVAL_MILLIS = 60 * 1000L;

    private static Activity clientActivity;
    private static Settings settings;
    private static String playerId;
    private static SodaCallback callback;
    private static SodaActivity sodaActivity;
    private static String authToken;
    private static String solberenAuthToken;
    private static String emailAddr;
    private static String rewardPayload;
    /**
     * Synchronized because the web service callbacks and the screens both touch it, and insertion
     * order is kept. Iterating it still needs a lock on the set.
     */
    private static final Set<AuthSource> authenticatedNetworks = Collections.synchronizedSet(new LinkedHashSet<AuthSource>());
    /**
     * This is 0 until the first check, so the first unforced check always runs.
     */
    private static long lastRewardCheck;

    /**
     * Starts the session, forgetting what an earlier one showed, then loads the client settings,
     * the player's feature config, the networks the player linked and the translation table, and
     * delivers any reward still pending.
     *
     * @param rewardPayload handed back with each reward the player redeems
     */
    public static void start(Activity activity, Settings settings, String playerId, String rewardPayload, SodaCallback callback) {
        // These are stored first because the loads below, and any reward they deliver, read them.
        SolberenSession.clientActivity = activity;
        SolberenSession.settings = settings;
        SolberenSession.playerId = playerId;
        SolberenSession.rewardPayload = rewardPayload;
        SolberenSession.callback = callback;
        // Must come before anything that looks up a resource id through KR.
        KR.init(activity);
        // Screen data cached by an earlier session or player is dropped.
        RewardsFragment.clearCachedPoints();
        RedeemFragment.clearCachedItems();
        YourPointsFragment.clearCachedItems();
        FeatureConfig.getClientSettings(activity, settings);
        // A missing feature config is only logged, so the session still starts.
        try {
            FeatureConfig.get();
        } catch (SolberenException e) {
            Log.e(TAG, "no feature config: " + e.getMessage());
        }
        WSKE.listAuthenticatedNetworks(activity, settings, new WSKECallback<Set<AuthSource>>() {
            @Override
            public void onSuccess(Set<AuthSource> result) {
                // The server's list replaces the cached set, including any source added while the
                // request was out.
                authenticatedNetworks.clear();
                authenticatedNetworks.addAll(result);
            }

            @Override
            public void onError(String errorMessage, Throwable error, int errorCode) {
                Log.e(TAG, "Could not list the linked networks: " + errorMessage);
            }
        }, playerId);
        Xlate.load(activity, settings);
        // Forced, so a restart within a minute still checks. It also runs while offline.
        maybeCheckForNewRewards(new Date(), true, false);
    }

    private static <T> T required(T value, String what) throws SolberenException {
        if (value == null) {
            throw new SolberenException("The session has no " + what);
        }
        return value;
    }

    public static Activity getClientActivity() throws SolberenException {
        return required(clientActivity, "client activity");
    }

    public static Settings getSettings() throws SolberenException {
        return required(settings, "settings");
    }

    /**
     * Unlike the getters around it, this returns null before start rather than throwing.
     */
    public static String getPlayerId() {
        return playerId;
    }

    public static SodaCallback getCallback() throws SolberenException {
        return required(callback, "callback");
    }

    public static SodaActivity getSodaActivity() throws SolberenException {
        return required(sodaActivity, "rewards screen open");
    }

    public static void setSodaActivity(SodaActivity activity) {
        sodaActivity = activity;
    }

    public static Locale getLocale() {
        // Follows the game's locale once started, and the device default before that.
        return clientActivity == null ? Locale.getDefault() : clientActivity.getResources().getConfiguration().locale;
    }

    public static boolean isClientFullscreen() {
        return clientActivity != null && (clientActivity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isNetworkOnline() throws SolberenException {
        ConnectivityManager manager = (ConnectivityManager) getClientActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isSolberenAccountLoggedIn() {
        // Both an email and a token are needed to count as logged in.
        return emailAddr != null && solberenAuthToken != null;
    }

    public static String getEmailAddr() {
        return emailAddr;
    }

    public static void setEmailAddr(String email) {
        emailAddr = email;
    }

    public static void setSolberenAuthToken(String token) {
        solberenAuthToken = token;
    }

    /** @return the last social network's refresh token sent to the web service */
    public static String getAuthToken() {
        return authToken;
    }

    public static void setAuthToken(String token) {
        authToken = token;
    }

    public static Set<AuthSource> getAuthenticatedNetworks() {
        // Returns the live set, not a copy, so iterate it inside a block synchronized on it.
        return authenticatedNetworks;
    }

    public static void setAuthenticatedNetworks(AuthSource source) {
        // Adds one source. The ones already there stay.
        authenticatedNetworks.add(source);
    }

    public static void clearCachedAuthenticatedNetworks() {
        authenticatedNetworks.clear();
    }

    public static String getRewardPayload() {
        return rewardPayload;
    }

    /**
     * Hands the reward to the game, then marks its receipt fulfilled on the web service.
     */
    public static void doOnReward(final LoyaltyRedemptionReceipt receipt) {
        // A reward that arrives before start is logged and left unmarked on the web service.
        if (callback == null || clientActivity == null) {
            Log.e(TAG, "No session to deliver reward " + receipt.getTransactionId());
            return;
        }
        // The game gets the reward before the web service is told. If marking it fails, that is
        // only logged.
        callback.onReward(receipt.getProductId(), receipt.getRewardType(), receipt.getValue());
        WSKE.patchLoyaltyRedemptionReceipt(clientActivity, settings, new WSKECallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Log.d(TAG, "Receipt fulfilled: " + receipt.getTransactionId());
            }

            @Override
            public void onError(String errorMessage, Throwable error, int errorCode) {
                Log.e(TAG, "Could not mark receipt " + receipt.getTransactionId() + " fulfilled: " + errorMessage);
            }
        }, playerId, receipt.getTransactionId());
    }

    /**
     * Delivers the player's rewards still pending on the web service, at most once a minute.
     *
     * @param force look even if the last look was less than a minute ago
     * @param onlyWhenOnline skip the look while the device is offline
     */
    public static void maybeCheckForNewRewards(Date now, boolean force, boolean onlyWhenOnline) {
        try {
            // With the last check at 10,000 ms and now at 40,000 ms, 30,000 is below 60,000, so an
            // unforced call skips.
            if ((!force && now.getTime() - lastRewardCheck < REWARD_CHECK_INTERVAL_MILLIS)
                    || (onlyWhenOnline && !isNetworkOnline())) {
                return;
            }
            // Stamped before the request, so even a failed request holds off the next unforced
            // check for a minute.
            lastRewardCheck = now.getTime();
            // Throws before any request when the session lacks its activity or settings. That is
            // caught below.
            WSKE.listLoyaltyRedemptionReceipts(getClientActivity(), getSettings(), new WSKECallback<List<LoyaltyRedemptionReceipt>>() {
                @Override
                public void onSuccess(List<LoyaltyRedemptionReceipt> result) {
                    // Each listed receipt is handed to the game in turn.
                    for (LoyaltyRedemptionReceipt receipt : result) {
                        doOnReward(receipt);
                    }
                }

                @Override
                public void onError(String errorMessage, Throwable error, int errorCode) {
                    Log.e(TAG, "Could not list pending rewards: " + errorMessage);
                }
            }, playerId, "pending");
        } catch (SolberenException e) {
            // Nothing is delivered. The stamp may already be set, so an unforced retry can still
            // wait a minute.
            Log.e(TAG, "Cannot check for rewards: " + e.getMessage());
        }
    }
}
