/*
 * Describes one loyalty event through four JSON-mapped fields: when it was created, a message, a
 * game and a points amount. Any field missing from the JSON stays null.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoyaltyEventResource   {
  
  /**
   * The creation time is kept as the raw string from the JSON and is never parsed here.
   */
  @JsonProperty("created")
  private String created = null;
  @JsonProperty("message")
  private String message = null;
  @JsonProperty("game")
  private String game = null;
  /**
   * Boxed, so a missing amount stays null rather than 0; unboxing a null into an int throws
   * NullPointerException.
   */
  @JsonProperty("points")
  private Integer points = null;

  public String getCreated() {
    return created;
  }
  public void setCreated(String created) {
    this.created = created;
  }

  public String getMessage() {
    return message;
  }
  public void setMessage(String message) {
    this.message = message;
  }

  public String getGame() {
    return game;
  }
  public void setGame(String game) {
    this.game = game;
  }

  public Integer getPoints() {
    return points;
  }
  public void setPoints(Integer points) {
    this.points = points;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class LoyaltyEventResource {\n");
    
    sb.append("  created: ").append(created).append("\n");
    sb.append("  message: ").append(message).append("\n");
    sb.append("  game: ").append(game).append("\n");
    sb.append("  points: ").append(points).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
