package com.solberen.wske.api;

import com.solberen.wske.client.ApiException;
import com.solberen.wske.client.ApiInvoker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What every API class shares: the service's base URL (no trailing slash) and the invoker.
 */
abstract class BaseApi {
  private String basePath;

  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  protected String invoke(String method, String path, Object body, String... query) throws ApiException {
    // LinkedHashMap keeps the pairs in the order they were given.
    Map<String, String> params = new LinkedHashMap<String, String>();
    // Read as name, value pairs; an odd trailing name is dropped, e.g. ("page", "2", "x") gives
    // only page=2.
    for (int i = 0; i + 1 < query.length; i += 2) {
      params.put(query[i], query[i + 1]);
    }
    return ApiInvoker.getInstance().invokeAPI(basePath, path, method, params, body);
  }

  /** A path segment, encoded; a missing one is refused before the request is made. */
  protected static String segment(String value) throws ApiException {
    if (value == null) {
      // Refused before any network call, with the code of a bad request.
      throw new ApiException(400, "missing required path parameter");
    }
    try {
      // URLEncoder writes a space as '+', which only form data reads as a space; in a path it must
      // be %20, e.g. "a b" becomes a%20b.
      return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      throw new ApiException(400, e.getMessage());
    }
  }

  protected static String player(String clientId, String playerId) throws ApiException {
    // Both ids are encoded, so a null in either one fails here.
    return "/clients/" + segment(clientId) + "/players/" + segment(playerId);
  }
}
