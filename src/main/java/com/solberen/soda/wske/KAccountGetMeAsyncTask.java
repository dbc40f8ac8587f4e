package com.solberen.soda.wske;

import com.solberen.soda.Settings;
import com.solberen.wske.api.SolberenApi;
import com.solberen.wske.client.ApiException;
import com.solberen.wske.model.SolberenAccountFindResponseResource;

/**
 * Async task for getting Solberen account details
 * 
 *
 */
public class KAccountGetMeAsyncTask extends WSKEAsyncTask<String, Void, SolberenAccountFindResponseResource> {

	/**
	 * Creates a new instance for the specified settings
	 * @param settings
	 * @param callback
	 */
	public KAccountGetMeAsyncTask(Settings settings, WSKECallback<SolberenAccountFindResponseResource> callback) {
		super(settings, callback);
	}

	/* (non-Javadoc)
	 * @see com.solberen.soda.wske.WSKEAsyncTask#doWork(Params[])
	 */
	/** {@inheritDoc} */
	@Override
	protected SolberenAccountFindResponseResource doWork(String... params) throws ApiException, Throwable {
		SolberenApi api = new SolberenApi();
		api.setBasePath(getBasePath());
		// Only params[0] is sent to me; an empty params array fails with
		// ArrayIndexOutOfBoundsException, and the result may be whatever the API returns,
		// including null.
		return api.me(params[0]);
	}
}
