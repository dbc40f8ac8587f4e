/*
 * Caches server-sent feature switches and numeric settings in a private SharedPreferences file,
 * and answers lookups from that file or from built-in defaults. Two asynchronous fetches fill the
 * store. getClientSettings writes the account values and the HTTP timeout. get writes feature
 * switches, loyalty retry timings, the marketing opt-in rule and an update timestamp, then
 * refreshes visibility, asks the soda activity to check maintenance mode, and sets the Facebook
 * and Google sign-in configs. The readers isEnabled, getLong and getEmailOptInRule fall back to
 * defaults instead of throwing when the preferences cannot be reached. setEnabled writes one
 * switch synchronously, and all of these methods share the file opened by getFeaturePrefs.
 */
package com.solberen.soda;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.solberen.soda.auth.Auth;
import com.solberen.soda.auth.FacebookConfig;
import com.solberen.soda.auth.GooglePlusConfig;
import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;
import com.solberen.wske.model.ConfigServerResponseResource;
import com.solberen.wske.model.SolberenAccountsConfig;
import com.solberen.wske.model.PlayerConfigResource;
import com.solberen.wske.model.SodaConfig;

public class FeatureConfig {

    /**
     * Each constant's name() is the preference key for its boolean, so renaming a constant leaves
     * its stored value unreachable and reads fall back to the default.
     */
    public enum Feature {
        REWARDS_NOTIFICATIONS,
        REWARDS_FTE,
        REWARDS,
        MORE_GAMES,
        MAINTENANCE_MODE,
        MARKETING_EMAIL_COLLECTION,
        BIRTHDAY_COLLECTION
    }
    
    /**
     * Stored as a raw string under "marketingOptDefault" and parsed back with valueOf, so the
     * constant names must match the server's strings exactly.
     */
    public enum EmailOptInRule {
        NEEDNOTASK, 
        CHECKED,
        UNCHECKED
    }

    public static final String TAG = FeatureConfig.class.getSimpleName();
    
    /**
     * Every long key below has a matching default in getLongDefault; a new key must be added there
     * too, or an unset read returns 0.
     */
    public static final String WSKE_TIMEOUT_MILLIS = "WSKETimeoutMillis";
    public static final long WSKE_TIMEOUT_MILLIS_DEFAULT = 20000L;  // 20 seconds
    
    public static final String LOYALTY_EVENT_RETRY_INTERVAL_MILLIS = "EventRetryIntervalMillis";
    public static final long LOYALTY_EVENT_RETRY_INTERVAL_MILLIS_DEFAULT = 1000L;
    
    public static final String LOYALTY_EVENT_RETRY_TIMEOUT_MILLIS = "EventRetryTimeoutMillis";
    public static final long LOYALTY_EVENT_RETRY_TIMEOUT_MILLIS_DEFAULT = 30000L;
    
    /**
     * Measured in days, unlike the millisecond keys around it.
     */
    public static final String SOLBEREN_ACCOUNT_TOO_YOUNG_LOCKOUT_DAYS = "TooYoungLockoutDays";
    public static final long   SOLBEREN_ACCOUNT_TOO_YOUNG_LOCKOUT_DAYS_DEFAULT = 10;
    
    /**
     * Set to the wall-clock time on each successful get() that reaches the preferences; this class
     * never reads it back.
     */
    private static final String PREFS_UPDATED_KEY = "Updated";
    
    // the callback for the server call will update the preferences store
    public static void getClientSettings(final Activity activity, Settings settings) {
        // The request is asynchronous, so this returns before the preferences change. Only fields
        // the server actually sends are written, so an absent field keeps its earlier stored value
        // rather than resetting to the default.
        WSKE.getClientSettings(activity, settings, new WSKECallback<ConfigServerResponseResource>() {            
            @Override
            public void onSuccess(ConfigServerResponseResource result) {
                // A null result leaves the store untouched.
                if (result == null) {
                    Log.e(TAG, "getClientSettings() onSuccess() result == null");
                    return;
                }
                SharedPreferences prefs = null;
                try {
                    prefs = getFeaturePrefs();
                } catch (SolberenException e) {
                    Log.e(TAG, "could not getFeaturePrefs(): " + e.getMessage());
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                
                SolberenAccountsConfig kaConfig = result.getSolberenConfig();
                if (kaConfig != null) {
                    if (kaConfig.getAccountAskBirthday() != null) {
                        editor.putBoolean(Feature.BIRTHDAY_COLLECTION.name(), kaConfig.getAccountAskBirthday());
                        Log.d(TAG, "Set BIRTHDAY_COLLECTION: " + kaConfig.getAccountAskBirthday());
                    }
                    if (kaConfig.getAccountTooYoungLockoutDays() != null) {
                        // Written with putLong, so it must be read with getLong; a getInt on the
                        // same key would fail with a type mismatch.
                        editor.putLong(SOLBEREN_ACCOUNT_TOO_YOUNG_LOCKOUT_DAYS, kaConfig.getAccountTooYoungLockoutDays().intValue());
                        Log.d(TAG, "Set SOLBEREN_ACCOUNT_TOO_YOUNG_LOCKOUT_DAYS: " + kaConfig.getAccountTooYoungLockoutDays());
                    }
                }
                
                SodaConfig sodaConfig = result.getSodaConfig();
                if (sodaConfig != null) {
                    if (sodaConfig.getHttpRequestTimeout() != null) {
                        editor.putLong(WSKE_TIMEOUT_MILLIS, sodaConfig.getHttpRequestTimeout().intValue());
                        Log.d(TAG, "Set WSKE_TIMEOUT_MILLIS: " + sodaConfig.getHttpRequestTimeout());
                    }

                }

                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so later getters see the new values immediately.
                editor.apply();
            }

            @Override
            public void onError(String message, Throwable error, int errorCode) {
                Log.d(TAG, "Could not getClientSettings(): " + errorCode + " = " + message);
            }
        });
    }
    
    /**
     * The session getters are evaluated before the request is sent, so their SolberenException
     * reaches the caller and no request goes out.
     */
    public static void get() throws SolberenException {
        WSKE.getFeatureConfig(SolberenSession.getClientActivity(), SolberenSession.getSettings(), new WSKECallback<PlayerConfigResource>() {
            @Override
            public void onSuccess(PlayerConfigResource result) {
                // A null result skips every write but still runs onFeaturesLoaded and then logs
                // both sign-in providers as disabled.
                if (result != null) {
                    SharedPreferences prefs = null;
                    try {
                        prefs = getFeaturePrefs();
                    } catch (SolberenException e) {
                        Log.e(TAG, "could not getFeaturePrefs(): " + e.getMessage());
                        return;
                    }
                    SharedPreferences.Editor editor = prefs.edit();
    
                    if (result.getMoreGamesMenu() != null) {
                        editor.putBoolean(Feature.MORE_GAMES.name(), result.getMoreGamesMenu());
                        Log.d(TAG, "Set MORE_GAMES: " + result.getMoreGamesMenu());
                    }
                    if (result.getRewardsMenu() != null) {
                        editor.putBoolean(Feature.REWARDS.name(), result.getRewardsMenu());
                        Log.d(TAG, "Set REWARDS: " + result.getRewardsMenu());
                    }
                    if (result.getRewardsFTE() != null) {
                        editor.putBoolean(Feature.REWARDS_FTE.name(), result.getRewardsFTE());
                        Log.d(TAG, "Set REWARDS_FTE: " + result.getRewardsFTE());
                    }
                    if (result.getRewardsNotifications() != null) {
                        editor.putBoolean(Feature.REWARDS_NOTIFICATIONS.name(), result.getRewardsNotifications());
                        Log.d(TAG, "Set REWARDS_NOTIFICATIONS: " + result.getRewardsNotifications());
                    }
                    if (result.getLoyaltyEventRetryInterval() != null) {
                        editor.putLong(LOYALTY_EVENT_RETRY_INTERVAL_MILLIS, result.getLoyaltyEventRetryInterval());
                        Log.d(TAG, "Set EVENT_RETRY_INTERVAL: " + result.getLoyaltyEventRetryInterval());
                    }
                    if (result.getLoyaltyEventRetryTimeout() != null) {
                        editor.putLong(LOYALTY_EVENT_RETRY_TIMEOUT_MILLIS, result.getLoyaltyEventRetryTimeout());
                        Log.d(TAG, "Set EVENT_RETRY_TIMEOUT: " + result.getLoyaltyEventRetryTimeout());
                    }
                    // Written on every non-null result whose preferences open, whichever fields
                    // were present.
                    editor.putLong(PREFS_UPDATED_KEY, System.currentTimeMillis());
                    if (result.getMaintenanceMode() != null) {
                        editor.putBoolean(Feature.MAINTENANCE_MODE.name(), result.getMaintenanceMode());
                        Log.d(TAG, "Set MAINTENANCE_MODE: " + result.getMaintenanceMode());
                    }
                    // Collection is on only when the rule is one of the three known names and the
                    // player's choice is exactly "none". For example, CHECKED with "none" gives
                    // true, CHECKED with any other choice gives false, and an unknown rule gives
                    // false. The raw rule string is stored even when unknown.
                    if (result.getMarketingOptDefault() != null) {
                        boolean useCollectors = false;
                        String marketingOptInRule = result.getMarketingOptDefault();
                        if (EmailOptInRule.CHECKED.name().equals(marketingOptInRule) ||
                                EmailOptInRule.UNCHECKED.name().equals(marketingOptInRule) ||
                                EmailOptInRule.NEEDNOTASK.name().equals(marketingOptInRule)) {
                            useCollectors = true;
                        }
                        // only collect the e-mail if the player has not chosen yet
                        String marketingOpt = result.getMarketingOpt();
                        // A null choice also turns collection off, because "none".equals(null) is
                        // false.
                        if (!"none".equals(marketingOpt)) {
                            useCollectors = false;
                        }
                        editor.putBoolean(Feature.MARKETING_EMAIL_COLLECTION.name(), useCollectors);
                        Log.d(TAG, "set MARKETING_EMAIL_COLLECTION: " + useCollectors);
                        editor.putString("marketingOptDefault", marketingOptInRule);
                        Log.d(TAG, "set marketingOptDefault: " + marketingOptInRule);
                    }
    
                    editor.apply();
                }
                // Runs after apply(), so the isEnabled calls inside updateVisibility already see
                // the values just written.
                onFeaturesLoaded();
                
                
                // Facebook needs a non-null key plus a non-empty secret and non-empty permissions.
                // Unlike the Google branch below, the key itself is not checked for emptiness.
                if (result != null &&
                        result.getFacebookKey() != null &&
                        result.getFacebookSecret() != null &&
                        !result.getFacebookSecret().isEmpty() &&
                        result.getFacebookPermissions() != null &&
                        !result.getFacebookPermissions().isEmpty()) {
                    // enable facebook functionality
                    Auth.setFacebookConfig(new FacebookConfig(result.getFacebookKey().toString(), result.getFacebookSecret(), result.getFacebookPermissions()));
                } else {
                    // facebook functionality disabled
                    Log.e(TAG, "Facebook functionality disabled because of missing configs");
                }
                 
                if (result != null &&
                        result.getGoogleKey() != null &&
                        !result.getGoogleKey().isEmpty() &&
                        result.getGoogleSecret() != null &&
                        !result.getGoogleSecret().isEmpty() &&
                        result.getGooglePermissions() != null &&
                        !result.getGooglePermissions().isEmpty()) {
                    // enable google functionality
                    Auth.setGooglePlusConfig(new GooglePlusConfig(result.getGoogleKey().toString(), result.getGoogleSecret(), result.getGooglePermissions()));
                } else {
                    // google functionality disabled
                    Log.e(TAG, "Google+ functionality disabled because of missing configs");
                }

            }

            @Override
            public void onError(String message, Throwable error, int errorCode) {
                // Only logs: stored values stay as they were, and neither onFeaturesLoaded nor the
                // sign-in setup runs.
                Log.d(TAG, "Could not getFeatureConfig(): " + message, error);
            }
        }, SolberenSession.getPlayerId());    
    }
    
    /**
     * A stored value wins; otherwise getLongDefault applies. For example, an unset
     * "EventRetryIntervalMillis" returns 1000, and an unknown name returns 0.
     */
    public static long getLong(String name) {
        SharedPreferences prefs = null;
        try {
            prefs = getFeaturePrefs();
        } catch (SolberenException e) {
            return getLongDefault(name);
        }
        long value = prefs.getLong(name, getLongDefault(name));
        String msg = name;
        // Checked only to flag a default in the log; the returned value does not depend on it.
        if (!prefs.contains(name)) {
            msg += " not set, default value ";
        }
        Log.d(TAG, msg + " = " + value);
        return value;        
    }
    
    /**
     * Returns UNCHECKED in three cases: the preferences are unreachable, the key was never stored,
     * or the stored string is not a constant name, such as an unrecognised rule the server sent.
     */
    public static EmailOptInRule getEmailOptInRule() {
        SharedPreferences prefs = null;
        try {
            prefs = getFeaturePrefs();
        } catch (SolberenException e) {
            return EmailOptInRule.UNCHECKED;
        }
        String valueString = prefs.getString("marketingOptDefault", EmailOptInRule.UNCHECKED.name());
        EmailOptInRule rule;
        try {
            rule = EmailOptInRule.valueOf(valueString);
        } catch (IllegalArgumentException | NullPointerException e) {
            rule = EmailOptInRule.UNCHECKED;   
        }
        return rule;
    }
    
    /**
     * Visibility is refreshed first, so the session callback still fires when there is no soda
     * activity for the maintenance check.
     */
    private static void onFeaturesLoaded() {
        updateVisibility();
        
        SodaActivity sodaActivity;
        try {
            sodaActivity = SolberenSession.getSodaActivity();
        } catch (SolberenException e) {
            Log.i(TAG, "will not checkMaintenanceMode because " + e.getMessage());
            return;
        }
        sodaActivity.checkMaintenanceMode();
    }

    /**
     * Only these three switches make the entry point visible; REWARDS_FTE and the collection
     * switches do not.
     */
    public static boolean getVisibility() {
        return isEnabled(Feature.MORE_GAMES) ||
                isEnabled(Feature.REWARDS) ||
                isEnabled(Feature.MAINTENANCE_MODE);
    }
    
    public static void updateVisibility() {
        try {
            SolberenSession.getCallback().onVisibilityChange(getVisibility());
        } catch (SolberenException e) {
            Log.e(TAG, "updateVisibility(): " + e.getMessage());
        }
    }
    
    public static boolean isEnabled(Feature feature) {
        
        // On unsupported versions these four features are forced off whatever is stored.
        // REWARDS_FTE and the two collection switches are still read from the preferences.
        if (!isAndroidVersionSupported()) {
            switch (feature) {
            case REWARDS_NOTIFICATIONS:
            case REWARDS:
            case MORE_GAMES:
            case MAINTENANCE_MODE:
                return false;
            }
        }

        SharedPreferences prefs = null;
        try {
            prefs = getFeaturePrefs();
        } catch (SolberenException e) {
            // False here agrees with isEnabledByDefault, which is false for every feature.
            return false;
        }
        
        boolean value = prefs.getBoolean(feature.name(), isEnabledByDefault(feature));
        String msg = feature.name();
        if (!prefs.contains(feature.name())) {
            msg += " not set, default value ";
        }
        Log.d(TAG, msg + " = " + value);
        return value;
    }
    
    /**
     * Either release string "2.3.3" or SDK_INT of 9 or below counts as unsupported. This runs, and
     * may log a warning, on every isEnabled call.
     */
    private static boolean isAndroidVersionSupported() {
        boolean isEnabled = true;
        if ("2.3.3".equals(Build.VERSION.RELEASE)) {
            Log.w(TAG, "Android Release Version " + Build.VERSION.RELEASE + " is not supported.");
            isEnabled = false;
        } else if (Build.VERSION.SDK_INT <= 9) {
            Log.w(TAG, "Android SDK Version " + Build.VERSION.SDK_INT + " is not supported.");
            isEnabled = false;
        }
        return isEnabled;
    }
    
    /**
     * This is a rather low level API.
     * It may be used to override the feature behavior
     * by command in other parts of the code.
     * Use at your own risk.
     * @param feature
     * @param enabled
     * @return false if saving to shared preferences failed, disabled by default
     */
    public static boolean setEnabled(Feature feature, boolean enabled) {
        SharedPreferences prefs = null;
        try {
            prefs = getFeaturePrefs();
        } catch (SolberenException e) {
            Log.e(TAG, "could not setEnabled " + feature + " because " + e.getMessage());
            return false;
        }        
        
    	if (prefs == null)
    		return isEnabledByDefault(feature);
    	SharedPreferences.Editor editor = prefs.edit();
    	// For this enum toString() equals name(), so this is the key isEnabled reads.
    	editor.putBoolean(feature.toString(), enabled);	
    	// commit() writes synchronously and reports success, so visibility is refreshed only when
    	// the new value was actually stored.
    	boolean success = editor.commit();
    	if (success) {
    	    updateVisibility();
    	}
    	return success;
    }

    /**
     * Throws SolberenException when the session has no client activity; every caller turns that into
     * a default or a logged early return.
     */
    private static SharedPreferences getFeaturePrefs() throws SolberenException {
        Context context = SolberenSession.getClientActivity();
        // A separate file, named with a "Features" suffix, keeps these keys apart from other
        // preferences stored under Utility.PREFS_NAME.
        return context.getSharedPreferences(Utility.PREFS_NAME + "Features", Context.MODE_PRIVATE);
    }
	
	private static boolean isEnabledByDefault(Feature feature) {
		// Every feature defaults to off until the server or setEnabled stores a value.
		switch (feature) {
		case REWARDS_NOTIFICATIONS:
		case REWARDS_FTE:
		case REWARDS:
		case MORE_GAMES:
		case MAINTENANCE_MODE:
		case MARKETING_EMAIL_COLLECTION:
		case BIRTHDAY_COLLECTION:
		default:
			return false;
		}
	}
	
	/**
	 * Maps each known long key to its default; any other name yields 0.
	 */
	private static long getLongDefault(String name) {
	    if (LOYALTY_EVENT_RETRY_INTERVAL_MILLIS.equals(name))
	        return LOYALTY_EVENT_RETRY_INTERVAL_MILLIS_DEFAULT; 
	    if (LOYALTY_EVENT_RETRY_TIMEOUT_MILLIS.equals(name))
	        return LOYALTY_EVENT_RETRY_TIMEOUT_MILLIS_DEFAULT;
	    if (SOLBEREN_ACCOUNT_TOO_YOUNG_LOCKOUT_DAYS.equals(name))
	        return SOLBEREN_ACCOUNT_TOO_YOUNG_LOCKOUT_DAYS_DEFAULT;
	    if (WSKE_TIMEOUT_MILLIS.equals(name))
	        return WSKE_TIMEOUT_MILLIS_DEFAULT;
        return 0L;
	}

}
