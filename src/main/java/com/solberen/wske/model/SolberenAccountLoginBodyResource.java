/*
 * Request body that SolberenApi.login sends: an email, a password and a player id. These are the
 * same keys as the create body, but without emailOpt and birthYear.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SolberenAccountLoginBodyResource   {
  
  @JsonProperty("email")
  private String email = null;
  @JsonProperty("password")
  private String password = null;
  /**
   * Sent under the same key as in the create body.
   */
  @JsonProperty("playerId")
  private String playerId = null;

  public String getEmail() {
    return email;
  }
  public void setEmail(String email) {
    this.email = email;
  }

  public String getPassword() {
    return password;
  }
  public void setPassword(String password) {
    this.password = password;
  }

  public String getPlayerId() {
    return playerId;
  }
  public void setPlayerId(String playerId) {
    this.playerId = playerId;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SolberenAccountLoginBodyResource {\n");
    
    sb.append("  email: ").append(email).append("\n");
    sb.append("  password: ").append(password).append("\n");
    sb.append("  playerId: ").append(playerId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
