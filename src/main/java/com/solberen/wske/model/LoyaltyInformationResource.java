/*
 * Carries a player's points total from the JSON key points.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoyaltyInformationResource   {
  
  /**
   * Boxed, so an absent total reads as null, which differs from a total of zero.
   */
  @JsonProperty("points")
  private Integer points = null;

  public Integer getPoints() {
    return points;
  }
  public void setPoints(Integer points) {
    this.points = points;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LoyaltyInformationResource {\n");
    
    sb.append("  points: ").append(points).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
