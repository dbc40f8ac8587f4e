package com.solberen.soda.auth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

/**
 * Mutable holder for Google OAuth settings. Changes only reach Auth through
 * Auth.setGooglePlusConfig, which rebuilds the client.
 */
public class GooglePlusConfig {
  
  public final static String DEFAULT_PERMISSIONS = "https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email";
  public final static String DEFAULT_CALLBACK = "https://www.sdk-host.example/oauth2callback";
  public final static String DEFAULT_CANCEL = "https://www.sdk-host.example/auth-cancel-google";
  
  private String key;
  private String secret;
  private List<String> permissions;
  private String callback;
  private String cancel;
  
  
  /**
   * Instantiates a new GooglePlusConfig object.
   * 
   * @param key The OAuth key assigned to your app by Google.
   * @param secret The OAuth secret assigned to your app by Google.
   */
  public GooglePlusConfig (String key, String secret) {
    setKey(key);
    setSecret(secret);
    setPermissions(DEFAULT_PERMISSIONS);
    setCallback(DEFAULT_CALLBACK);
    setCancel(DEFAULT_CANCEL);
  }
  
  
  /**
   * Instantiates a new GooglePlusConfig object.
   * @param key The OAuth key assigned to your app by Google.
   * @param secret The OAuth secret assigned to your app by Google.
   * @param permissions A list of permissions that your app needs to authenticate with Google+.  Ex. "https://www.googleapis.com/auth/plus.login", "https://www.googleapis.com/auth/userinfo.email"
   */
  public GooglePlusConfig (String key, String secret, String... permissions) {
    setKey(key);
    setSecret(secret);
    setPermissions(permissions);
    setCallback(DEFAULT_CALLBACK);
    setCancel(DEFAULT_CANCEL);
  }
  
  
  /**
   * Instantiates a new GooglePlusConfig object.
   * @param key The OAuth key assigned to your app by Google.
   * @param secret The OAuth secret assigned to your app by Google.
   * @param permissions A list of permissions that your app needs to authenticate with Google+.  Ex. "https://www.googleapis.com/auth/plus.login", "https://www.googleapis.com/auth/userinfo.email"
   */
  public GooglePlusConfig (String key, String secret, List<String> permissions) {
    setKey(key);
    setSecret(secret);
    setPermissions(permissions);
    setCallback(DEFAULT_CALLBACK);
    setCancel(DEFAULT_CANCEL);
  }
  
  
  /**
   * Returns the OAuth key assigned to your app by Google.
   */
  public String getKey () {
    return key;
  }


  /**
   * Sets the OAuth key assigned to your app by Google.
   */
  public void setKey (String key) {
    this.key = key;
  }


  /**
   * Returns the OAuth secret assigned to your app by Google.
   */
  public String getSecret () {
    return secret;
  }


  /**
   * Sets the OAuth secret assigned to your app by Google.
   */
  public void setSecret (String secret) {
    this.secret = secret;
  }


  /**
   * Returns a list of permissions that your app needs to authenticate with Google+.
   */
  public List<String> getPermissions () {
    return permissions;
  }
  

  /**
   * Returns a space-separated string of permissions that your app needs to authenticate with Google+.
   */
  public String getPermissionString () {
    StringBuilder sb = new StringBuilder();
    
    for (String permission : permissions) {
      sb.append(permission).append(" ");
    }
    
    return sb.toString().trim();
  }


  /**
   * Sets a list of permissions that your app needs to authenticate with Google+.
   */
  public void setPermissions (List<String> permissions) {
    this.permissions = permissions;
  }
  
  
  /**
   * Sets a list of permissions that your app needs to authenticate with Google+.
   * A single argument is split on commas and whitespace.
   */
  public void setPermissions (final String... permissions) {
    if (permissions.length == 0) {
      this.permissions = Collections.emptyList();
    } else if (permissions.length == 1) {
      // Splitting on single separators leaves empty pieces, for example "a, b" gives "a", "", "b";
      // those empty pieces are removed below.
      List<String> list = new ArrayList<String>(Arrays.asList(permissions[0].split("[,\\s]")));
      ListIterator<String> li = list.listIterator();
      while (li.hasNext()) {
        String s = li.next();
        if ( (s == null) || (s.trim().isEmpty()) ) {
          li.remove();
        }
      }
      this.permissions = list;
    } else {
      // The copy makes later changes to the caller's array have no effect.
      this.permissions = new ArrayList<String>(Arrays.asList(permissions));
    }
  }
  
  
  /**
   * The callback URI.
   */
  public String getCallback () {
    return callback;
  }


  /**
   * The callback URI.
   */
  public void setCallback (String callback) {
    this.callback = callback;
  }


  /**
   * The URI used if the user cancels authentication via Google+.
   */
  public String getCancel () {
    return cancel;
  }


  /**
   * The URI used if the user cancels authentication via Google+.
   */
  public void setCancel (String cancel) {
    this.cancel = cancel;
  }
  
  
}
