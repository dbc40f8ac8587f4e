/*
 * Reads settings for the whole client from /clients/{client}/settings and per-player config from
 * .../players/{player}/config. Both are GET requests with no body, and each answer is deserialized
 * into one resource object.
 */
package com.solberen.wske.api;

import com.solberen.wske.client.ApiException;
import com.solberen.wske.client.ApiInvoker;
import com.solberen.wske.model.ConfigServerResponseResource;
import com.solberen.wske.model.PlayerConfigResource;

/**
 * The client's settings and a player's feature config.
 */
public class ConfigsApi extends BaseApi {
  public ConfigServerResponseResource getClientSettings(String clientId) throws ApiException {
    return (ConfigServerResponseResource) ApiInvoker.deserialize(
        invoke("GET", "/clients/" + segment(clientId) + "/settings", null), "", ConfigServerResponseResource.class);
  }

  /**
   * A null client or player id throws ApiException 400 from segment before any request is made.
   */
  public PlayerConfigResource getConfigs(String clientId, String playerId) throws ApiException {
    return (PlayerConfigResource) ApiInvoker.deserialize(
        invoke("GET", player(clientId, playerId) + "/config", null), "", PlayerConfigResource.class);
  }
}
