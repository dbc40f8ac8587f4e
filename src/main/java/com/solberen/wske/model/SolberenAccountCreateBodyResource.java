/*
 * Request body that SolberenApi.create sends as JSON. It holds an email, a password, an email opt
 * value, a birth year and a player id, each under the JSON key of the same name.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SolberenAccountCreateBodyResource   {
  
  @JsonProperty("email")
  private String email = null;
  @JsonProperty("password")
  private String password = null;
  /**
   * A string like the marketing opt fields elsewhere, and not checked here.
   */
  @JsonProperty("emailOpt")
  private String emailOpt = null;
  /**
   * The year is held as a string, not a number, so it goes out exactly as the caller sets it, with
   * no range check.
   */
  @JsonProperty("birthYear")
  private String birthYear = null;
  /**
   * The login body has a field under the same key.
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

  public String getEmailOpt() {
    return emailOpt;
  }
  public void setEmailOpt(String emailOpt) {
    this.emailOpt = emailOpt;
  }

  public String getBirthYear() {
    return birthYear;
  }
  public void setBirthYear(String birthYear) {
    this.birthYear = birthYear;
  }

  public String getPlayerId() {
    return playerId;
  }
  public void setPlayerId(String playerId) {
    this.playerId = playerId;
  }


  /**
   * Fields are printed in declaration order, one per line, and unset ones print as null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SolberenAccountCreateBodyResource {\n");
    
    sb.append("  email: ").append(email).append("\n");
    sb.append("  password: ").append(password).append("\n");
    sb.append("  emailOpt: ").append(emailOpt).append("\n");
    sb.append("  birthYear: ").append(birthYear).append("\n");
    sb.append("  playerId: ").append(playerId).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
