/*
 * Pairs an email address with an opt string, each under its own JSON key. Both are plain strings
 * that this class does not check.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayerMarketingEmailResource   {
  
  @JsonProperty("email")
  private String email = null;
  /**
   * The opt is free text here, and no set of allowed values is enforced.
   */
  @JsonProperty("opt")
  private String opt = null;

  public String getEmail() {
    return email;
  }
  public void setEmail(String email) {
    this.email = email;
  }

  public String getOpt() {
    return opt;
  }
  public void setOpt(String opt) {
    this.opt = opt;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PlayerMarketingEmailResource {\n");
    
    sb.append("  email: ").append(email).append("\n");
    sb.append("  opt: ").append(opt).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
