/*
 * Account settings found under the solberenConfig key of ConfigServerResponseResource. It holds
 * whether to ask for a birthday and a lockout length in days for an account that is too young.
 */
package com.solberen.wske.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SolberenAccountsConfig   {
  
  @JsonProperty("accountAskBirthday")
  private Boolean accountAskBirthday = null;
  /**
   * Boxed, so a missing value is null; unboxing null into an int throws NullPointerException. This
   * class sets no range on the number of days.
   */
  @JsonProperty("accountTooYoungLockoutDays")
  private Integer accountTooYoungLockoutDays = null;

  public Boolean getAccountAskBirthday() {
    return accountAskBirthday;
  }
  public void setAccountAskBirthday(Boolean accountAskBirthday) {
    this.accountAskBirthday = accountAskBirthday;
  }

  public Integer getAccountTooYoungLockoutDays() {
    return accountTooYoungLockoutDays;
  }
  public void setAccountTooYoungLockoutDays(Integer accountTooYoungLockoutDays) {
    this.accountTooYoungLockoutDays = accountTooYoungLockoutDays;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SolberenAccountsConfig {\n");
    
    sb.append("  accountAskBirthday: ").append(accountAskBirthday).append("\n");
    sb.append("  accountTooYoungLockoutDays: ").append(accountTooYoungLockoutDays).append("\n");
    sb.append("}\n");
    return sb.toString();
  }
}
