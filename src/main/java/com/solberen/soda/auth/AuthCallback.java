/*
 * Receives the outcome of an authentication or logout flow run by Auth.
 */
package com.solberen.soda.auth;

public interface AuthCallback {

  public void onComplete ();

  public void onBack ();

  public void onCancel ();

  public void onError (AuthException error);
  
}
