/*
 * One key and value pair of the translation table. TranslationsApi reads a JSON array of these
 * into a List of Translation.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Translation   {
  
  @JsonProperty("key")
  private String key = null;
  /**
   * A missing value stays null, which is distinct from an empty string.
   */
  @JsonProperty("value")
  private String value = null;

  public String getKey() {
    return key;
  }
  public void setKey(String key) {
    this.key = key;
  }

  public String getValue() {
    return value;
  }
  public void setValue(String value) {
    this.value = value;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Translation {\n");
    
    sb.append("  key: ").append(key).append("\n");
    sb.append("  value: ").append(value).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
