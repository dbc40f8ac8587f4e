/*
 * Result of a redemption, read from JSON: a transaction id, the product, the reward type, its
 * value, the developer payload and a status. Its productId and developerPayload keys match the
 * ones in LoyaltyRedemptionInput.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoyaltyRedemptionReceipt   {
  
  @JsonProperty("transactionId")
  private String transactionId = null;
  @JsonProperty("productId")
  private String productId = null;
  /**
   * Kept as a free string; no set of allowed types is enforced in this class.
   */
  @JsonProperty("rewardType")
  private String rewardType = null;
  /**
   * Always a string, whatever the reward type, so a caller that needs a number must parse it
   * itself and handle null.
   */
  @JsonProperty("value")
  private String value = null;
  @JsonProperty("developerPayload")
  private String developerPayload = null;
  /**
   * A plain string with the same key as the one in LoyaltyRedemptionPatchInput.
   */
  @JsonProperty("status")
  private String status = null;

  public String getTransactionId() {
    return transactionId;
  }
  public void setTransactionId(String transactionId) {
    this.transactionId = transactionId;
  }

  public String getProductId() {
    return productId;
  }
  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getRewardType() {
    return rewardType;
  }
  public void setRewardType(String rewardType) {
    this.rewardType = rewardType;
  }

  public String getValue() {
    return value;
  }
  public void setValue(String value) {
    this.value = value;
  }

  public String getDeveloperPayload() {
    return developerPayload;
  }
  public void setDeveloperPayload(String developerPayload) {
    this.developerPayload = developerPayload;
  }

  public String getStatus() {
    return status;
  }
  public void setStatus(String status) {
    this.status = status;
  }


  /**
   * Fields are printed in declaration order, one per line, and unset ones print as null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LoyaltyRedemptionReceipt {\n");
    
    sb.append("  transactionId: ").append(transactionId).append("\n");
    sb.append("  productId: ").append(productId).append("\n");
    sb.append("  rewardType: ").append(rewardType).append("\n");
    sb.append("  value: ").append(value).append("\n");
    sb.append("  developerPayload: ").append(developerPayload).append("\n");
    sb.append("  status: ").append(status).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
