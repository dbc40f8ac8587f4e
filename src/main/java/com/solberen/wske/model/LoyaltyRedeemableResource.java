/*
 * Describes one reward that can be redeemed: its product id, its description, an icon URL, a price
 * and whether it can be redeemed now. Every field is mapped by Jackson to the JSON key of the same
 * name.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoyaltyRedeemableResource   {
  
  @JsonProperty("productId")
  private String productId = null;
  @JsonProperty("description")
  private String description = null;
  /**
   * The URL stays a plain string and is not checked or parsed here.
   */
  @JsonProperty("iconUrl")
  private String iconUrl = null;
  /**
   * The boxed types keep absent values as null; unboxing a null price into int or a null canRedeem
   * into boolean throws NullPointerException.
   */
  @JsonProperty("price")
  private Integer price = null;
  @JsonProperty("canRedeem")
  private Boolean canRedeem = null;

  public String getProductId() {
    return productId;
  }
  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getDescription() {
    return description;
  }
  public void setDescription(String description) {
    this.description = description;
  }

  public String getIconUrl() {
    return iconUrl;
  }
  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public Integer getPrice() {
    return price;
  }
  public void setPrice(Integer price) {
    this.price = price;
  }

  public Boolean getCanRedeem() {
    return canRedeem;
  }
  public void setCanRedeem(Boolean canRedeem) {
    this.canRedeem = canRedeem;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LoyaltyRedeemableResource {\n");
    
    sb.append("  productId: ").append(productId).append("\n");
    sb.append("  description: ").append(description).append("\n");
    sb.append("  iconUrl: ").append(iconUrl).append("\n");
    sb.append("  price: ").append(price).append("\n");
    sb.append("  canRedeem: ").append(canRedeem).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
