package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.SolberenApi;
import com.solberen.wske.client.ApiException;
import com.solberen.wske.model.SolberenAccountCreateBodyResource;
import com.solberen.wske.model.SolberenAccountLoginResponseResource;

/**
 * Async task for creating a Solberen account
 * 
 *
 */
public class KAccountCreateAsyncTask extends WSKEAsyncTask<SolberenAccountCreateBodyResource, Void, SolberenAccountLoginResponseResource> {
	
	/**
	 * Creates a new instance for the specified settings
	 * @param settings
	 * @param callback
	 */
	public KAccountCreateAsyncTask(Settings settings, WSKECallback<SolberenAccountLoginResponseResource> callback) {
		super(settings, callback);
	}

	/* (non-Javadoc)
	 * @see com.solberen.soda.wske.WSKEAsyncTask#doWork(Params[])
	 */
	/** {@inheritDoc} */
	@Override
	protected SolberenAccountLoginResponseResource doWork(SolberenAccountCreateBodyResource... params) throws ApiException {
		SolberenApi api = new SolberenApi();
		// The base path must be set before the call, since each task builds its own SolberenApi.
		api.setBasePath(getBasePath());
		// Only the first parameter is used; calling with no arguments throws
		// ArrayIndexOutOfBoundsException before any request is made.
		return api.create(params[0]);
	}
}
