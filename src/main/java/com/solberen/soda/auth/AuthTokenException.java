/*
 * Marks a failure tied to the server-side token: Auth raises it when token removal during logout
 * fails with code 1012, so callbacks can tell it apart.
 */
package com.solberen.soda.auth;

public class AuthTokenException extends AuthException {

  private static final long serialVersionUID = 2797969252786292296L;

  public AuthTokenException () {
    super();
  }

  
  public AuthTokenException (String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  
  public AuthTokenException (String detailMessage) {
    super(detailMessage);
  }

  
  public AuthTokenException (Throwable throwable) {
    super(throwable);
  }
  
  
}
