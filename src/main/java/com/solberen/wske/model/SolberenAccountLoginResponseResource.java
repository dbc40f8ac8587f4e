/*
 * The reply model for both SolberenApi.create and SolberenApi.login. It holds the auth token and
 * the account email.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SolberenAccountLoginResponseResource   {
  
  /**
   * This token string is the value a caller later passes to SolberenApi.me.
   */
  @JsonProperty("authToken")
  private String authToken = null;
  @JsonProperty("email")
  private String email = null;

  public String getAuthToken() {
    return authToken;
  }
  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  public String getEmail() {
    return email;
  }
  public void setEmail(String email) {
    this.email = email;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SolberenAccountLoginResponseResource {\n");
    
    sb.append("  authToken: ").append(authToken).append("\n");
    sb.append("  email: ").append(email).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
