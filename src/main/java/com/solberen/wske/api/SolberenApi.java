/*
 * Wraps three account calls to the web service. Each one sends its request through invoke and
 * reads the JSON reply into one model with ApiInvoker.deserialize. The empty container type
 * selects a single object rather than a list, and a null or blank reply comes back as null.
 */
package com.solberen.wske.api;

import com.solberen.wske.client.ApiException;
import com.solberen.wske.client.ApiInvoker;
import com.solberen.wske.model.SolberenAccountCreateBodyResource;
import com.solberen.wske.model.SolberenAccountFindResponseResource;
import com.solberen.wske.model.SolberenAccountLoginBodyResource;
import com.solberen.wske.model.SolberenAccountLoginResponseResource;

/**
 * Solberen accounts: create, log in, and look up the account behind an auth token.
 */
public class SolberenApi extends BaseApi {
  /**
   * The new account goes out as the POST body, and the reply has the same shape as the login
   * reply.
   */
  public SolberenAccountLoginResponseResource create(SolberenAccountCreateBodyResource body) throws ApiException {
    return (SolberenAccountLoginResponseResource) ApiInvoker.deserialize(
        invoke("POST", "/accounts", body), "", SolberenAccountLoginResponseResource.class);
  }

  public SolberenAccountLoginResponseResource login(SolberenAccountLoginBodyResource body) throws ApiException {
    return (SolberenAccountLoginResponseResource) ApiInvoker.deserialize(
        invoke("POST", "/accounts/login", body), "", SolberenAccountLoginResponseResource.class);
  }

  /**
   * There is no body; the token is handed to invoke paired with the name authToken.
   */
  public SolberenAccountFindResponseResource me(String authToken) throws ApiException {
    return (SolberenAccountFindResponseResource) ApiInvoker.deserialize(
        invoke("GET", "/accounts/me", null, "authToken", authToken), "", SolberenAccountFindResponseResource.class);
  }
}
