/*
 * Holds a single network string that Jackson maps to and from the JSON key network. The field
 * stays null when that key is absent.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AuthenticatedNetworkResource   {
  
  @JsonProperty("network")
  private String network = null;

  public String getNetwork() {
    return network;
  }
  public void setNetwork(String network) {
    this.network = network;
  }


  /**
   * An unset network prints as the word null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class AuthenticatedNetworkResource {\n");
    
    sb.append("  network: ").append(network).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
