package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.SolberenApi;
import com.solberen.wske.client.ApiException;
import com.solberen.wske.model.SolberenAccountLoginBodyResource;
import com.solberen.wske.model.SolberenAccountLoginResponseResource;

/**
 * Async task for logging into a Solberen account
 * 
 *
 */
public class KAccountLoginAsyncTask extends WSKEAsyncTask<SolberenAccountLoginBodyResource, Void, SolberenAccountLoginResponseResource> {

	/**
	 * Creates a new instance for the specified settings
	 * @param settings
	 * @param callback
	 */
	public KAccountLoginAsyncTask(Settings settings, WSKECallback<SolberenAccountLoginResponseResource> callback) {
		super(settings, callback);
	}

	/* (non-Javadoc)
	 * @see com.solberen.soda.wske.WSKEAsyncTask#doWork(Params[])
	 */
	/** {@inheritDoc} */
	@Override
	protected SolberenAccountLoginResponseResource doWork(SolberenAccountLoginBodyResource... params) throws ApiException {
		SolberenApi api = new SolberenApi();
		api.setBasePath(getBasePath());
		// Only the first login body is used; extra parameters are ignored and an empty array
		// throws before any request.
		return api.login(params[0]);
	}
}
