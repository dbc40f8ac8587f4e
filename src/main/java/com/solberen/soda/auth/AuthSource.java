package com.solberen.soda.auth;

/**
 * Defines the social networks you can authenticate against.
 *
 */
public enum AuthSource {
  
  /**
   * Also used to choose the response listener and WSKE target.
   */
  FACEBOOK, GOOGLEPLUS
  
}
