/*
 * Request body for a redemption: a nonce, the product being redeemed and a developer payload, each
 * written under its own JSON key. Nothing in this class checks them or fills them in.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoyaltyRedemptionInput   {
  
  @JsonProperty("nonce")
  private String nonce = null;
  @JsonProperty("productId")
  private String productId = null;
  /**
   * Passed through as an opaque string; the receipt model has a field under the same key.
   */
  @JsonProperty("developerPayload")
  private String developerPayload = null;

  public String getNonce() {
    return nonce;
  }
  public void setNonce(String nonce) {
    this.nonce = nonce;
  }

  public String getProductId() {
    return productId;
  }
  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getDeveloperPayload() {
    return developerPayload;
  }
  public void setDeveloperPayload(String developerPayload) {
    this.developerPayload = developerPayload;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LoyaltyRedemptionInput {\n");
    
    sb.append("  nonce: ").append(nonce).append("\n");
    sb.append("  productId: ").append(productId).append("\n");
    sb.append("  developerPayload: ").append(developerPayload).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
