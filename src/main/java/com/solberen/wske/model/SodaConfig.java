/*
 * Data holder for one SODA setting, an HTTP request timeout, read from or written to the JSON key
 * httpRequestTimeout.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SodaConfig   {
  
  /**
   * Stays null until set, so an absent key leaves it null.
   */
  @JsonProperty("httpRequestTimeout")
  private Integer httpRequestTimeout = null;

  /**
   * The SODA HTTP request timeout.
   **/
  public Integer getHttpRequestTimeout() {
    return httpRequestTimeout;
  }
  public void setHttpRequestTimeout(Integer httpRequestTimeout) {
    this.httpRequestTimeout = httpRequestTimeout;
  }


  /**
   * Builds a multi-line text form, printing null for an unset timeout.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SodaConfig {\n");
    
    sb.append("  httpRequestTimeout: ").append(httpRequestTimeout).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
