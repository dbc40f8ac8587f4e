/*
 * Holds a single auth token string that Jackson reads from and writes to the JSON key authToken.
 * The field stays null when that key is absent.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AuthTokenResource   {
  
  @JsonProperty("authToken")
  private String authToken = null;

  public String getAuthToken() {
    return authToken;
  }
  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }


  /**
   * An unset token prints as the word null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuthTokenResource {\n");
    
    sb.append("  authToken: ").append(authToken).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
