/*
 * Holds the settings a player client reads from the server. These are menu and feature switches,
 * loyalty event retry timings, marketing opt-in values, and key, secret and permission strings for
 * the Facebook and Google logins. Every field maps by Jackson to the JSON key of the same name,
 * and any key missing from the reply leaves its field null.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PlayerConfigResource   {
  
  /**
   * The five switches are boxed Booleans, so each one can be true, false or null. A caller must
   * choose what null means before it unboxes the value; unboxing null throws NullPointerException.
   */
  @JsonProperty("moreGamesMenu")
  private Boolean moreGamesMenu = null;
  @JsonProperty("rewardsMenu")
  private Boolean rewardsMenu = null;
  @JsonProperty("rewardsFTE")
  private Boolean rewardsFTE = null;
  @JsonProperty("rewardsNotifications")
  private Boolean rewardsNotifications = null;
  /**
   * Stays null when the server omits it, so it should not be unboxed straight into a boolean
   * check.
   */
  @JsonProperty("maintenanceMode")
  private Boolean maintenanceMode = null;
  /**
   * The two retry values are Longs taken as given from the JSON. Their unit is not fixed by this
   * class, and either can be null.
   */
  @JsonProperty("loyaltyEventRetryInterval")
  private Long loyaltyEventRetryInterval = null;
  /**
   * Any range or ordering between this value and the interval is left to the code that reads them.
   */
  @JsonProperty("loyaltyEventRetryTimeout")
  private Long loyaltyEventRetryTimeout = null;
  /**
   * Two separate strings: a default opt value and the current one. The class does no mapping or
   * fallback between them, and PlayerMarketingEmailResource also keeps its opt as a plain string.
   */
  @JsonProperty("marketingOptDefault")
  private String marketingOptDefault = null;
  @JsonProperty("marketingOpt")
  private String marketingOpt = null;
  /**
   * The Facebook key, secret and permissions are three independent strings, stored exactly as
   * received.
   */
  @JsonProperty("facebookKey")
  private String facebookKey = null;
  @JsonProperty("facebookSecret")
  private String facebookSecret = null;
  /**
   * The permissions come as one string, and any splitting into separate permissions happens
   * outside this class.
   */
  @JsonProperty("facebookPermissions")
  private String facebookPermissions = null;
  /**
   * The Google key, secret and permissions mirror the three Facebook fields, with the same string
   * types and the same null handling.
   */
  @JsonProperty("googleKey")
  private String googleKey = null;
  @JsonProperty("googleSecret")
  private String googleSecret = null;
  @JsonProperty("googlePermissions")
  private String googlePermissions = null;

  public Boolean getMoreGamesMenu() {
    return moreGamesMenu;
  }
  public void setMoreGamesMenu(Boolean moreGamesMenu) {
    this.moreGamesMenu = moreGamesMenu;
  }

  public Boolean getRewardsMenu() {
    return rewardsMenu;
  }
  public void setRewardsMenu(Boolean rewardsMenu) {
    this.rewardsMenu = rewardsMenu;
  }

  public Boolean getRewardsFTE() {
    return rewardsFTE;
  }
  public void setRewardsFTE(Boolean rewardsFTE) {
    this.rewardsFTE = rewardsFTE;
  }

  public Boolean getRewardsNotifications() {
    return rewardsNotifications;
  }
  public void setRewardsNotifications(Boolean rewardsNotifications) {
    this.rewardsNotifications = rewardsNotifications;
  }

  public Boolean getMaintenanceMode() {
    return maintenanceMode;
  }
  public void setMaintenanceMode(Boolean maintenanceMode) {
    this.maintenanceMode = maintenanceMode;
  }

  /**
   * Returns the boxed value unchanged, which can be null.
   */
  public Long getLoyaltyEventRetryInterval() {
    return loyaltyEventRetryInterval;
  }
  public void setLoyaltyEventRetryInterval(Long loyaltyEventRetryInterval) {
    this.loyaltyEventRetryInterval = loyaltyEventRetryInterval;
  }

  public Long getLoyaltyEventRetryTimeout() {
    return loyaltyEventRetryTimeout;
  }
  public void setLoyaltyEventRetryTimeout(Long loyaltyEventRetryTimeout) {
    this.loyaltyEventRetryTimeout = loyaltyEventRetryTimeout;
  }

  public String getMarketingOptDefault() {
    return marketingOptDefault;
  }
  public void setMarketingOptDefault(String marketingOptDefault) {
    this.marketingOptDefault = marketingOptDefault;
  }

  public String getMarketingOpt() {
    return marketingOpt;
  }
  public void setMarketingOpt(String marketingOpt) {
    this.marketingOpt = marketingOpt;
  }

  public String getFacebookKey() {
    return facebookKey;
  }
  public void setFacebookKey(String facebookKey) {
    this.facebookKey = facebookKey;
  }

  public String getFacebookSecret() {
    return facebookSecret;
  }
  public void setFacebookSecret(String facebookSecret) {
    this.facebookSecret = facebookSecret;
  }

  public String getFacebookPermissions() {
    return facebookPermissions;
  }
  public void setFacebookPermissions(String facebookPermissions) {
    this.facebookPermissions = facebookPermissions;
  }

  public String getGoogleKey() {
    return googleKey;
  }
  public void setGoogleKey(String googleKey) {
    this.googleKey = googleKey;
  }

  public String getGoogleSecret() {
    return googleSecret;
  }
  public void setGoogleSecret(String googleSecret) {
    this.googleSecret = googleSecret;
  }

  public String getGooglePermissions() {
    return googlePermissions;
  }
  public void setGooglePermissions(String googlePermissions) {
    this.googlePermissions = googlePermissions;
  }


  /**
   * Fields are printed in declaration order, one per line, and unset ones print as null.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class PlayerConfigResource {\n");
    
    sb.append("  moreGamesMenu: ").append(moreGamesMenu).append("\n");
    sb.append("  rewardsMenu: ").append(rewardsMenu).append("\n");
    sb.append("  rewardsFTE: ").append(rewardsFTE).append("\n");
    sb.append("  rewardsNotifications: ").append(rewardsNotifications).append("\n");
    sb.append("  maintenanceMode: ").append(maintenanceMode).append("\n");
    sb.append("  loyaltyEventRetryInterval: ").append(loyaltyEventRetryInterval).append("\n");
    sb.append("  loyaltyEventRetryTimeout: ").append(loyaltyEventRetryTimeout).append("\n");
    sb.append("  marketingOptDefault: ").append(marketingOptDefault).append("\n");
    sb.append("  marketingOpt: ").append(marketingOpt).append("\n");
    sb.append("  facebookKey: ").append(facebookKey).append("\n");
    sb.append("  facebookSecret: ").append(facebookSecret).append("\n");
    sb.append("  facebookPermissions: ").append(facebookPermissions).append("\n");
    sb.append("  googleKey: ").append(googleKey).append("\n");
    sb.append("  googleSecret: ").append(googleSecret).append("\n");
    sb.append("  googlePermissions: ").append(googlePermissions).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
