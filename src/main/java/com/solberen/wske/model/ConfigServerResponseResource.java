/*
 * Bundles two nested configuration objects read from the JSON keys solberenConfig and sodaConfig.
 * Jackson builds each one as its own model, and either stays null when its key is missing.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ConfigServerResponseResource   {
  
  @JsonProperty("solberenConfig")
  private SolberenAccountsConfig solberenConfig = null;
  @JsonProperty("sodaConfig")
  private SodaConfig sodaConfig = null;

  public SolberenAccountsConfig getSolberenConfig() {
    return solberenConfig;
  }
  public void setSolberenConfig(SolberenAccountsConfig solberenConfig) {
    this.solberenConfig = solberenConfig;
  }

  public SodaConfig getSodaConfig() {
    return sodaConfig;
  }
  public void setSodaConfig(SodaConfig sodaConfig) {
    this.sodaConfig = sodaConfig;
  }


  /**
   * Each nested object is appended through its own toString, so its multi-line text is embedded as
   * it is, or null when unset.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ConfigServerResponseResource {\n");
    
    sb.append("  solberenConfig: ").append(solberenConfig).append("\n");
    sb.append("  sodaConfig: ").append(sodaConfig).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
