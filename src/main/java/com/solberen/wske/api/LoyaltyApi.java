/*
 * Each method builds a path under /clients/{client}/players/{player}/loyalty, sends it through
 * BaseApi.invoke, and deserializes the answer into a resource or a list; paging and filter values
 * go as query pairs. Each call throws ApiException on a failed request or a null path id, and the
 * WSKE tasks turn that into an onError call.
 */
package com.solberen.wske.api;

import com.solberen.wske.client.ApiException;
import com.solberen.wske.client.ApiInvoker;
import com.solberen.wske.model.LoyaltyEventResource;
import com.solberen.wske.model.LoyaltyInformationResource;
import com.solberen.wske.model.LoyaltyRedeemableResource;
import com.solberen.wske.model.LoyaltyRedemptionInput;
import com.solberen.wske.model.LoyaltyRedemptionPatchInput;
import com.solberen.wske.model.LoyaltyRedemptionReceipt;

import java.util.List;

/**
 * A player's loyalty points, their history, the rewards on offer, and redemptions with their
 * receipts.
 */
public class LoyaltyApi extends BaseApi {
  public LoyaltyInformationResource getInformation(String clientId, String playerId) throws ApiException {
    return (LoyaltyInformationResource) ApiInvoker.deserialize(
        invoke("GET", player(clientId, playerId) + "/loyalty", null), "", LoyaltyInformationResource.class);
  }

  /**
   * Query pairs go to invoke as name then value, in order, so this request carries page and then
   * since, and page 3 becomes page=3. The parameter order of client, page, player, since differs
   * from the order in the task's params.
   */
  @SuppressWarnings("unchecked")
  public List<LoyaltyEventResource> listEvents(String clientId, Integer page, String playerId, String since) throws ApiException {
    return (List<LoyaltyEventResource>) ApiInvoker.deserialize(
        invoke("GET", player(clientId, playerId) + "/loyalty/events", null, "page", String.valueOf(page), "since", since),
        "list", LoyaltyEventResource.class);
  }

  @SuppressWarnings("unchecked")
  public List<LoyaltyRedeemableResource> listRedeemables(String clientId, Integer page, String playerId) throws ApiException {
    // Only the page is sent as a query pair here; the list is cast unchecked, as in the other list
    // calls.
    return (List<LoyaltyRedeemableResource>) ApiInvoker.deserialize(
        invoke("GET", player(clientId, playerId) + "/loyalty/redeemables", null, "page", String.valueOf(page)),
        "list", LoyaltyRedeemableResource.class);
  }

  /**
   * The redemption posts the input as its body and returns the receipts made, cast unchecked to a
   * List.
   */
  @SuppressWarnings("unchecked")
  public List<LoyaltyRedemptionReceipt> createRedemption(LoyaltyRedemptionInput body, String clientId, String playerId) throws ApiException {
    return (List<LoyaltyRedemptionReceipt>) ApiInvoker.deserialize(
        invoke("POST", player(clientId, playerId) + "/loyalty/redemptions", body), "list", LoyaltyRedemptionReceipt.class);
  }

  /**
   * The status filter goes as the only query pair, status={value}.
   */
  @SuppressWarnings("unchecked")
  public List<LoyaltyRedemptionReceipt> listReceipts(String clientId, String playerId, String status) throws ApiException {
    return (List<LoyaltyRedemptionReceipt>) ApiInvoker.deserialize(
        invoke("GET", player(clientId, playerId) + "/loyalty/receipts", null, "status", status),
        "list", LoyaltyRedemptionReceipt.class);
  }

  /**
   * The receipt's transaction id is the last path segment, and the answer body is not read.
   */
  public void modifyReceipt(LoyaltyRedemptionPatchInput body, String clientId, String playerId, String transactionId) throws ApiException {
    invoke("PATCH", player(clientId, playerId) + "/loyalty/receipts/" + segment(transactionId), body);
  }
}
