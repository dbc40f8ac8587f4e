/*
 * Reports one named event with a bodiless POST to .../players/{player}/events/{name}, with the
 * name percent-encoded by segment.
 */
package com.solberen.wske.api;

import com.solberen.wske.client.ApiException;

/**
 * Events a player's client reports.
 */
public class EventsApi extends BaseApi {
  public void registerEvent(String clientId, String eventName, String playerId) throws ApiException {
    invoke("POST", player(clientId, playerId) + "/events/" + segment(eventName), null);
  }
}
