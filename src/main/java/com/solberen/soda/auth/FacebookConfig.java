package com.solberen.soda.auth;

/**
 * The Facebook app's key, secret and permissions (a comma or space separated list); the twin of
 * GooglePlusConfig.
 */
public class FacebookConfig extends GooglePlusConfig {
  /**
   * All three values pass to GooglePlusConfig unchanged; this class adds nothing.
   */
  public FacebookConfig (String key, String secret, String permissions) {
    super(key, secret, permissions);
  }
}
