package com.solberen.wske.api;

import com.solberen.wske.client.ApiException;
import com.solberen.wske.client.ApiInvoker;
import com.solberen.wske.model.Translation;

import java.util.List;

/**
 * The server's translation table: every phrase, or only the given one.
 */
public class TranslationsApi extends BaseApi {
  /**
   * The cast is unchecked because deserialize returns Object. The "list" container type makes that
   * Object a List of Translation.
   */
  @SuppressWarnings("unchecked")
  public List<Translation> translate(String phrase) throws ApiException {
    return (List<Translation>) ApiInvoker.deserialize(
        invoke("GET", "/translations", null, "phrase", phrase), "list", Translation.class);
  }
}
