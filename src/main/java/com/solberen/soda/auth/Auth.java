/*
 * Runs Facebook and Google+ sign-in and sign-out for the current player and reports each outcome
 * to an AuthCallback. authenticate checks its preconditions, claims one process-wide busy flag,
 * stores the callback and starts the provider's OAuth authorize with that source's
 * ResponseListener. The listener shows a web dialog to get the authorization code and, given a
 * credential, passes its refresh token to sendToken, which posts it to the server through WSKE;
 * logout instead asks the server to remove the token. The paths that end a flow call
 * stopAuthenticating, which frees the flag and drops the stored callback, so they read the
 * callback first. Provider configs and their OAuth objects are static and shared by every Auth,
 * while authMap keeps one Auth per package for the latest activity.
 */
package com.solberen.soda.auth;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.google.api.client.auth.oauth2.Credential;
import com.solberen.oauth.AuthorizationCodeCallback;
import com.solberen.oauth.FacebookOAuthConfig;
import com.solberen.oauth.GoogleOAuthConfig;
import com.solberen.oauth.OAuth;
import com.solberen.oauth.OAuthCallback;
import com.solberen.oauth.OAuthConfig;
import com.solberen.oauth.Task;
import com.solberen.oauth.android.OAuthDialogFragment;
import com.solberen.oauth.android.OAuthTask;
import com.solberen.soda.SolberenException;
import com.solberen.soda.SolberenSession;
import com.solberen.soda.Xlate;
import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class Auth {

  public final static String TAG = Auth.class.getSimpleName();
  
  public final static String GOOGLE_REDIRECT_URL = "http://localhost/";
  public final static String FACEBOOK_REDIRECT_URL = "https://www.facebook.com/connect/login_success.html";
  
  /**
   * Each config and its OAuth object are replaced as whole objects, so a reader sees either the
   * old one or the new one, never a half-built mix.
   */
  private static final AtomicReference<FacebookConfig> facebookConfig = new AtomicReference<FacebookConfig>();
  private static final AtomicReference<GooglePlusConfig> googlePlusConfig = new AtomicReference<GooglePlusConfig>();
  private static final AtomicReference<OAuth> googleAuth = new AtomicReference<OAuth>();
  private static final AtomicReference<OAuth> facebookAuth = new AtomicReference<OAuth>();
  
  static {
    // These references must be declared above this block, because static initializers run in
    // textual order and the init methods would otherwise meet null fields; at class load both
    // configs are still null, so these calls build nothing.
    initGoogleAuth();
    initFacebookAuth();
  }
  
  /**
   * One flag for every Auth instance and both sources, so only one sign-in or logout runs at a
   * time in the process.
   */
  private static final AtomicBoolean authenticating = new AtomicBoolean(false);
  
  /**
   * Keyed by package name, so it holds at most one Auth per package.
   */
  private static final Map<String, Auth> authMap = new ConcurrentHashMap<String, Auth>();
  
  private final Activity activity;
  private final ResponseListener googleResponseListener, facebookResponseListener;
  /**
   * Set only once the busy flag is won and cleared when stopAuthenticating frees it.
   */
  private AuthCallback authCallback;
  
  private Auth (Activity activity) {
    this.activity = activity;
    googleResponseListener = new ResponseListener(AuthSource.GOOGLEPLUS);
    facebookResponseListener = new ResponseListener(AuthSource.FACEBOOK);
  }
  
  /**
   * The get-then-put is not atomic, so two concurrent first calls for one package can each build
   * an Auth, and the later put wins. A call from another activity builds a new Auth for it.
   */
  protected static Auth getInstance (Activity activity) {
    String packageName = activity.getPackageName();
    
    Auth auth = authMap.get(packageName);
    if (auth == null || auth.activity != activity) {
      auth = new Auth(activity);
      authMap.put(packageName, auth);
    }
    
    return auth;
  }
  
  
  public static FacebookConfig getFacebookConfig () {
    return facebookConfig.get();
  }
  
  
  /**
   * The OAuth object is rebuilt at once; passing null stores null but keeps the previous OAuth
   * object, since initFacebookAuth skips a null config.
   */
  public static void setFacebookConfig (FacebookConfig facebookConfig) {
    Auth.facebookConfig.set(facebookConfig);
    initFacebookAuth();
  }
  
  
  public static GooglePlusConfig getGooglePlusConfig () {
    return googlePlusConfig.get();
  }
  
  
  /**
   * As with Facebook, a null config leaves the earlier Google OAuth object in place.
   */
  public static void setGooglePlusConfig (GooglePlusConfig googlePlusConfig) {
    Auth.googlePlusConfig.set(googlePlusConfig);
    initGoogleAuth();
  }
  
  
  private static void initGoogleAuth () {
    final GooglePlusConfig config = Auth.googlePlusConfig.get();
    
    if (config != null) {
      
      // The permission list becomes the scope array; the default Google config, split on spaces,
      // gives two scopes.
      String[] scopes = new String[config.getPermissions().size()];
      scopes = config.getPermissions().toArray(scopes);
      
      
      final OAuthConfig authConfig = new GoogleOAuthConfig(config.getKey(),
                                                           config.getSecret(),
                                                           GOOGLE_REDIRECT_URL,
                                                           scopes);
      
      OAuth googleAuth = new OAuth(authConfig);
      Auth.googleAuth.set(googleAuth);
    }
  }
  
  
  private static void initFacebookAuth () {
    final FacebookConfig config = Auth.facebookConfig.get();
    
    if (config != null) {
      
      String[] scopes = new String[config.getPermissions().size()];
      scopes = config.getPermissions().toArray(scopes);
      
      final OAuthConfig authConfig = new FacebookOAuthConfig(config.getKey(),
                                                             config.getSecret(),
                                                             FACEBOOK_REDIRECT_URL,
                                                             scopes);
      
      OAuth facebookAuth = new OAuth(authConfig);
      Auth.facebookAuth.set(facebookAuth);
    }
  }
  
  
  public static boolean isAuthenticating () {
    return authenticating.get();
  }
  
  
  protected boolean startAuthenticating () {
    // Only the caller that turns the flag from false to true gets true; a second flow started
    // meanwhile gets false.
    return authenticating.compareAndSet(false, true);
  }
  
  
  protected boolean stopAuthenticating () {
    // Only a call that clears a set flag also drops authCallback; with no flow running it returns
    // false and changes nothing.
    boolean isAuthenticating = authenticating.compareAndSet(true, false);
    
    if (isAuthenticating) {
      authCallback = null;
    }
    
    return isAuthenticating;
  }
  
  
  
  public static void authenticate (Activity activity, AuthSource authSource) throws SolberenException {
    authenticate(activity, authSource, null);
  }
  
  
  public static void authenticate (Activity activity, AuthSource authSource, AuthCallback callback) throws SolberenException {
    authenticate(activity, authSource, callback, false);
  }
  
  
  /**
   * Checks run in order: no source, network already linked (skipped when isForce), no player id,
   * offline; each reports to the callback without touching the flag. If another flow holds the
   * flag, the call returns and this callback is never called.
   */
  public static void authenticate (Activity activity, AuthSource authSource, AuthCallback callback, boolean isForce) throws SolberenException {
    final Auth auth = Auth.getInstance(activity);
    
    final String playerId = SolberenSession.getPlayerId();
    
    if (authSource == null) {
      if (callback != null)  callback.onError(new AuthException("No Authentication Source Provided"));      
    }
    
    else if ((isForce == false) && SolberenSession.getAuthenticatedNetworks().contains(authSource)) {
      // An already linked network counts as success with no network traffic.
      if (callback != null)  callback.onComplete();
    }
    
    else if (playerId == null) {
      if (callback != null) callback.onError(new AuthException("No User ID Provided"));
    } 
    
    else if (SolberenSession.isNetworkOnline() == false) {
      if (callback != null)  callback.onError(new AuthException("You Must Be Online to Connect to Google+ or Facebook", "solberen.soda.error.mustbeonline"));
    }
    
    else if (auth.startAuthenticating()) {
      
      // Stored only after the flag is won, so a refused call cannot replace the running flow's
      // callback.
      auth.authCallback = callback;
      
      // No default case is needed: both AuthSource constants are handled.
      switch (authSource) {
        case FACEBOOK:
          auth.doFacebookAuth(activity, playerId);
          break;
        case GOOGLEPLUS:
          auth.doGoogleAuth(activity, playerId);
          break;
      }
    }
  }
  
  
  private void doGoogleAuth (Activity context, String playerId) {
    // If no Google config was ever set, the flow ends with an error, which releases the flag.
    OAuth googleAuth = Auth.googleAuth.get();
    
    if (googleAuth != null) {      
      // Results come back through googleResponseListener, whose onSuccess or onError ends the
      // flow.
      googleAuth.authorize(playerId, googleResponseListener);
    } else {
      googleResponseListener.onError(new AuthException("No Google+ Config Set"));
    }
  }
  
  
  private void doFacebookAuth (Activity activity, String playerId) {
    // If no Facebook config was ever set, the flow ends with an error, which releases the flag.
    OAuth facebookAuth = Auth.facebookAuth.get();
    
    if (facebookAuth != null) {
      facebookAuth.authorize(playerId, facebookResponseListener);
    } else {
      facebookResponseListener.onError(new AuthException("No Facebook Config Set"));
    }
  }
  
  
  
  public static void logout (Activity activity, AuthSource authSource, String networkId,
                             final AuthCallback callback) throws SolberenException {
    logout(activity, authSource, networkId, callback, false);
  }
  
  /**
   * With isForce the flag check is skipped, so the logout runs even while another flow holds the
   * flag, and it still replaces authCallback.
   */
  public static void logout (final Activity activity, final AuthSource authSource, final String networkId,
                             final AuthCallback callback, boolean isForce) throws SolberenException {
    Log.d(TAG, "logout(): authSource=" + authSource);
    final Auth auth = Auth.getInstance(activity);
    
    final String playerId = SolberenSession.getPlayerId();
    
    if (authSource == null) {
      if (callback != null) callback.onError(new AuthException("No Authentication Source Provided"));
    } 
    
    else if (playerId == null) {
      if (callback != null) callback.onError(new AuthException("No User ID Provided"));
    } 
    
    else if (isForce || auth.startAuthenticating()) {
      
      auth.authCallback = callback;

      WSKE.removeToken(activity, SolberenSession.getSettings(), new WSKECallback<Boolean>() {

        @Override
        public void onSuccess (Boolean result) {
          // Clearing the cached network list means a later authenticate call will not skip a
          // just-removed network as already linked.
          SolberenSession.clearCachedAuthenticatedNetworks();
          // The flag is released before the callback runs, so the callback may start a new flow.
          auth.stopAuthenticating();
          if (callback != null) callback.onComplete();
        }

        @Override
        public void onError (String errorMessage, Throwable error, int errorCode) {
          ResponseListener responseListener = auth.getResponseListener(authSource);
          
          if (responseListener != null) {
            Exception ex = null;
            
            // Server error 1012 becomes an AuthTokenException, which ResponseListener.onError
            // hands over unchanged; any other code becomes a plain Exception that gets wrapped as
            // "Could Not Authenticate User.  Reason: <message>".
            switch (errorCode) {
              case 1012:
                ex = new AuthTokenException(errorMessage, error);
                break;
                
              default:
                ex = new Exception(errorMessage, error);
                break;
            }
            
            // The listener's onError releases the flag and reports to authCallback, which may
            // start a new flow (an invalid token signs in again), so no stop call follows it.
            responseListener.onError(ex);
          }
        }

      }, playerId, authSource, networkId);
    }
    
  }
  
  
  private void sendToken (final Activity activity, final AuthSource authSource, final String refreshToken) throws SolberenException {
    
    Log.d(TAG, String.format("sendToken(%s)", authSource));
    
    final String playerId = SolberenSession.getPlayerId();
    
    // The token is stored in the session before the checks, so it stays set even when a check or
    // the send below fails.
    SolberenSession.setAuthToken(refreshToken);
    
    // Each early exit reports first and frees the flag after, because stopAuthenticating nulls
    // authCallback and the error would otherwise go nowhere.
    if (authSource == null) {
      if (authCallback != null) authCallback.onError(new AuthException("No Authentication Source Provided"));
      stopAuthenticating();
    } 
    
    else if (playerId == null) {
      if (authCallback != null) authCallback.onError(new AuthException("No User ID Provided"));
      stopAuthenticating();
    } 
    
    else {
      WSKE.sendToken(activity, SolberenSession.getSettings(), new WSKECallback<Boolean>() {

        @Override
        public void onSuccess (Boolean result) {
          // The flag is released before the callback runs, so the callback may start a new flow
          // (a disconnect that had to sign in first goes on from there).
          AuthCallback callback = authCallback;
          stopAuthenticating();
          if (callback != null) callback.onComplete();
        }

        @Override
        public void onError (String errorMessage, Throwable error, int errorCode) {
          ResponseListener responseListener = getResponseListener(authSource);
          
          if (responseListener != null) {
            
            // Only code 1001 swaps the server text for the translated invalid-token message; every
            // other code keeps the server's text.
            switch (errorCode) {
              case 1001:
                errorMessage = Xlate.getTranslation("solberen.soda.error.invalidauthtoken", Auth.this.activity);
                break;
            }
            
            responseListener.onError(new Exception(errorMessage, error));
          }
        }

      }, playerId, authSource, refreshToken);
    }
    
  }
  
  
  /**
   * authSource must not be null: a switch on a null enum throws NullPointerException.
   */
  public ResponseListener getResponseListener (AuthSource authSource) {
    ResponseListener responseListener = null;
    
    switch (authSource) {
      case FACEBOOK:
        responseListener = facebookResponseListener; 
        break;
        
      case GOOGLEPLUS:
        responseListener = googleResponseListener;
        break;
    }
    
    return responseListener;
  }
  

  /**
   * One listener per source per Auth; it reads and clears the outer Auth's callback, so it acts on
   * whichever callback the current flow stored.
   */
  private final class ResponseListener implements OAuthCallback {

    private AuthSource authSource;


    public ResponseListener (AuthSource authSource) {
      this.authSource = authSource;
    }


    @Override
    public void onError (Exception e) {
      // The flag is released before the callback hears of it, so the callback may start a new
      // flow.
      AuthCallback callback = authCallback;
      stopAuthenticating();
      // A null exception means the user canceled; the dialog's cancel path passes null here.
      if (e == null) {
        Log.d(TAG, "Authentication Canceled");
        if (callback != null) callback.onCancel();
      } else {
        Log.d(TAG, "Authentication Error: " + e, e);
        if (callback != null) {
          
          // An AuthException is passed on as is, keeping any translation key; other exceptions are
          // wrapped with the "Could Not Authenticate User" prefix.
          if (e instanceof AuthException) {
            callback.onError((AuthException) e);
          } else {
            callback.onError(new AuthException("Could Not Authenticate User.  Reason: " + e.getMessage(), e));
          }
        }
      }
    }


    @Override
    public void onSuccess (Credential credential) {
      // A null credential frees the flag without telling the callback.
      if (credential != null) {
        try {
          // The flag stays held here; the server callbacks in sendToken free it.
          sendToken(activity, authSource, credential.getRefreshToken());
        } catch (SolberenException e) {
          // This path also frees the flag without telling the callback.
          Log.e(TAG, e.getMessage());
          stopAuthenticating();
        }
      } else {
        stopAuthenticating();
      }
    }


    /**
     * Shows a web dialog for sign-in; a captured code goes to the library's callback, while a
     * dialog error or cancel ends the flow through this listener's onError.
     */
    @Override
    public void getAuthCode (String url, String redirectUrl, String authCodeParameterName, final AuthorizationCodeCallback callback) {
      
      
      // Each of the three outcomes clears the dialog's cookies before going on.
      OAuthDialogFragment.Listener dialogListener = new OAuthDialogFragment.Listener() {
        
        @Override
        public void onSuccess (String authCode) {
          Log.d(TAG, "Auth Code Retrieved");
          OAuthDialogFragment.clearCookies(activity);
          callback.setAuthorizationCode(authCode);
        }
        
        @Override
        public void onError (Exception e) {
          Log.e(TAG, "OAuth Dialog Error: " + e, e);
          OAuthDialogFragment.clearCookies(activity);
          // The dialog's error and cancel end the flow as any sign-in error or cancel does.
          ResponseListener.this.onError(e);
        }
        
        @Override
        public void onCancel () {
          Log.e(TAG, "OAuth Dialog Canceled");
          OAuthDialogFragment.clearCookies(activity);
          ResponseListener.this.onError(null);
        }
      };
      
      
      int backgroundColor = Color.parseColor("#242424");
      int textColor = Color.WHITE;
      
      try {
        
        // The dialog is shown on the session's Soda activity, not this Auth's activity; if that
        // lookup throws, the flow ends as an error.
        final FragmentManager fm = SolberenSession.getSodaActivity().getSupportFragmentManager();
        OAuthDialogFragment dialogFragment = new OAuthDialogFragment();
        dialogFragment.setArguments(url, redirectUrl, authCodeParameterName, backgroundColor, textColor, dialogListener);
        dialogFragment.show(fm, OAuthDialogFragment.TAG);
        
      } catch (SolberenException e) {
        Log.e(TAG, e.getMessage());
        ResponseListener.this.onError(e);
      }
      
    }


    @Override
    public void execute (Task task) {
      // Each Task the library hands over runs in a new OAuthTask.
      new OAuthTask(task).execute();
    }


  }
}
