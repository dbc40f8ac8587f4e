/*
 * The reply model for SolberenApi.me, holding only the account's email. It stays null when the
 * reply lacks that key.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SolberenAccountFindResponseResource   {
  
  /**
   * The only field the lookup reply fills.
   */
  @JsonProperty("email")
  private String email = null;

  public String getEmail() {
    return email;
  }
  public void setEmail(String email) {
    this.email = email;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SolberenAccountFindResponseResource {\n");
    
    sb.append("  email: ").append(email).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
