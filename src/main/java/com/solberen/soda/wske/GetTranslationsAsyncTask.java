/*
 * Fetches the list of translations on a background task. A fresh TranslationsApi is pointed at the
 * base path from the parent task, and whatever it returns is copied into a new list.
 */
package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.TranslationsApi;
import com.solberen.wske.model.Translation;

import java.util.ArrayList;
import java.util.List;

/**
 * Async task for getting translations
 * 
 *
 */
public class GetTranslationsAsyncTask extends WSKEAsyncTask<Void, Void, List<Translation>> {

	/**
	 * @param settings
	 * @param callback
	 */
	public GetTranslationsAsyncTask(Settings settings, WSKECallback<List<Translation>> callback) {
		super(settings, callback);
	}

	/* (non-Javadoc)
	 * @see com.solberen.soda.wske.WSKEAsyncTask#doWork(Params[])
	 */
	/** {@inheritDoc} */
	@Override
	protected List<Translation> doWork(Void... params) throws Throwable {
		List<Translation> translations = new ArrayList<Translation>();
		
		TranslationsApi api = new TranslationsApi();
		api.setBasePath(getBasePath());
		List<Translation> temp = api.translate(null);
		
		// When the call yields null, the caller gets an empty list instead, so callers can iterate
		// without a null check.
		if (temp != null) {
			translations.addAll(temp);
		}
		
		return translations;
	}
}
