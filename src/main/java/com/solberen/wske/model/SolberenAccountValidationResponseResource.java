/*
 * Data holder for an account validation reply carrying an expiry, a kId, an auth token and a
 * relationship status, each bound by Jackson to the JSON key named in its annotation and null
 * until set or read from JSON.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SolberenAccountValidationResponseResource   {
  
  @JsonProperty("expires")
  private Long expires = null;

  /**
   * The explicit name keeps the key as kId, since from getKId alone Jackson would derive kid.
   */
  @JsonProperty("kId")
  private String kId = null;

  @JsonProperty("authToken")
  private String authToken = null;

  @JsonProperty("relationshipStatus")
  private String relationshipStatus = null;

  /**
   * Token expiry.
   **/
  public Long getExpires() {
    return expires;
  }
  public void setExpires(Long expires) {
    this.expires = expires;
  }

  /**
   * kId of the account.
   **/
  public String getKId() {
    return kId;
  }
  public void setKId(String kId) {
    this.kId = kId;
  }

  /**
   * Auth token of the account.
   **/
  public String getAuthToken() {
    return authToken;
  }
  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  /**
   * Kept as free text, and no set of allowed values is checked here.
   */
  public String getRelationshipStatus() {
    return relationshipStatus;
  }
  public void setRelationshipStatus(String relationshipStatus) {
    this.relationshipStatus = relationshipStatus;
  }


  /**
   * Lists all four fields, one per line, printing null for any that are unset.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SolberenAccountValidationResponseResource {\n");
    
    sb.append("  expires: ").append(expires).append("\n");
    sb.append("  kId: ").append(kId).append("\n");
    sb.append("  authToken: ").append(authToken).append("\n");
    sb.append("  relationshipStatus: ").append(relationshipStatus).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
