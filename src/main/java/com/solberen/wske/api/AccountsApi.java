/*
 * Builds each request path under /clients/{client}/players/{player} with BaseApi.player, which
 * encodes both ids, and sends it through invoke. Only listAuthenticatedNetworks parses the answer;
 * the other calls succeed by not throwing ApiException.
 */
package com.solberen.wske.api;

import com.solberen.wske.client.ApiException;
import com.solberen.wske.client.ApiInvoker;
import com.solberen.wske.model.AuthTokenResource;
import com.solberen.wske.model.AuthenticatedNetworkResource;
import com.solberen.wske.model.PlayerMarketingEmailResource;

import java.util.List;

/**
 * A player's linked social networks and marketing e-mail.
 */
public class AccountsApi extends BaseApi {
  @SuppressWarnings("unchecked")
  public List<AuthenticatedNetworkResource> listAuthenticatedNetworks(String clientId, String playerId) throws ApiException {
    // The cast to List is unchecked because the element type cannot be checked at run time.
    return (List<AuthenticatedNetworkResource>) ApiInvoker.deserialize(
        invoke("GET", player(clientId, playerId) + "/networks", null), "list", AuthenticatedNetworkResource.class);
  }

  /**
   * Linking and unlinking share one path, /networks/{type}, and differ only in PUT versus DELETE.
   * A type of "google plus" is sent as google%20plus, and a null type fails with ApiException 400
   * before any request.
   */
  public void sendToken(String associationType, AuthTokenResource body, String clientId, String playerId) throws ApiException {
    invoke("PUT", player(clientId, playerId) + "/networks/" + segment(associationType), body);
  }

  public void removeToken(String associationType, AuthTokenResource body, String clientId, String playerId) throws ApiException {
    invoke("DELETE", player(clientId, playerId) + "/networks/" + segment(associationType), body);
  }

  public void updateMarketingEmail(PlayerMarketingEmailResource body, String clientId, String playerId) throws ApiException {
    invoke("PUT", player(clientId, playerId) + "/marketingEmail", body);
  }
}
