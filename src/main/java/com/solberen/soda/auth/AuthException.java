/*
 * Carries an authentication failure with an optional translation key. getLocalizedMessage returns
 * the translated text when both the key and the session's client activity are present, and
 * otherwise falls back to the plain message. Auth sets a key only for its offline error, so its
 * other errors show their English text.
 */
package com.solberen.soda.auth;

import android.app.Activity;
import android.util.Log;

import com.solberen.soda.SolberenException;
import com.solberen.soda.SolberenSession;
import com.solberen.soda.Xlate;

public class AuthException extends Exception {
  
  private static final long serialVersionUID = -5531984144251407650L;

  private final static String TAG = AuthException.class.getSimpleName();
  
  /**
   * Set only by the two constructors that take it; null otherwise.
   */
  private String xlateKey;
  
  
  public AuthException () {
    super();
  }
  
  
  public AuthException (String detailMessage, String xlateKey, Throwable throwable) {
    super(detailMessage, throwable);
    this.xlateKey = xlateKey;
  }
  
  
  public AuthException (String detailMessage, String xlateKey) {
    super(detailMessage);
    this.xlateKey = xlateKey;
  }
  
  
  public AuthException (String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }
  

  public AuthException (String detailMessage) {
    super(detailMessage);
  }
  
  
  public AuthException (Throwable throwable) {
    super(throwable);
  }
  
  
  @Override
  public String getLocalizedMessage () {
    String message = null;
    
    Activity activity = null;
    // If the client activity cannot be fetched, the error is logged and the plain message is used.
    try {
      activity = SolberenSession.getClientActivity();
    } catch (SolberenException e) {
      Log.e(TAG, "Could not get translation: " + e, e);
    }
    
    // With key "solberen.soda.error.mustbeonline" and an activity, the translation is returned; an
    // AuthException("No User ID Provided") has no key and returns that text.
    if ((activity != null) && (xlateKey != null)) {
      message = Xlate.getTranslation(xlateKey, activity);
    } else {
      message = getMessage();
    }
    
    return message;
  }

}
