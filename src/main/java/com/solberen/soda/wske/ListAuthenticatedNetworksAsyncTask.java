/*
 * Asks the accounts service which sign-in networks a player has linked, and turns the network
 * names into AuthSource values. doWork reads the player id from its first parameter and pairs it
 * with the client id from settings. It builds the result in one pass over the returned resources,
 * skipping null, blank or unknown entries, so the set can be smaller than the list.
 */
package com.solberen.soda.wske;

import android.util.Log;

import com.solberen.soda.Settings;
import com.solberen.soda.auth.AuthSource;
import com.solberen.wske.api.AccountsApi;
import com.solberen.wske.client.ApiException;
import com.solberen.wske.model.AuthenticatedNetworkResource;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Async task for listing authenticated networks
 * 
 *
 */
public class ListAuthenticatedNetworksAsyncTask extends WSKEAsyncTask<String, Void, Set<AuthSource>> {
	
	/**
	 * Tag for logging
	 */
    private static final String TAG = ListAuthenticatedNetworksAsyncTask.class.getSimpleName();

    /**
     * Creates a new instance for the specified settings
     * @param settings
     * @param callback
     */
	public ListAuthenticatedNetworksAsyncTask(Settings settings, WSKECallback<Set<AuthSource>> callback) {
    	super(settings, callback);
    }

	/* (non-Javadoc)
	 * @see com.solberen.soda.wske.WSKEAsyncTask#doWork(Params[])
	 */
	/** {@inheritDoc} */
	@Override
    protected Set<AuthSource> doWork(String... params) throws ApiException {
		// LinkedHashSet keeps the server's order and drops repeats; for example, names "x" and "X"
		// both uppercase to "X" and appear once.
		Set<AuthSource> authenticatedNetworks = new LinkedHashSet<AuthSource>();
    	String playerId = params[0];
        Log.d(TAG, String.format("ListAuthenticatedNetworks, Client ID: %s, Player ID: %s", settings.getClientId(), playerId));
        
    	AccountsApi api = new AccountsApi();
        api.setBasePath(getBasePath());
    	List<AuthenticatedNetworkResource> authenticatedNetworkResources = api.listAuthenticatedNetworks(settings.getClientId(), playerId);
    	
    	for (AuthenticatedNetworkResource resource : authenticatedNetworkResources) {
    		if (resource != null && resource.getNetwork() != null && !resource.getNetwork().isEmpty()) {
    			String name = resource.getNetwork();
    			try {
    				// Uppercasing with Locale.ENGLISH keeps the match independent of the device
    				// locale. valueOf throws IllegalArgumentException for a name with no constant;
    				// that entry is logged and skipped, so one unknown network does not fail the
    				// call.
    				AuthSource authSource = AuthSource.valueOf(name.toUpperCase(Locale.ENGLISH));
    				authenticatedNetworks.add(authSource);
    			} catch (IllegalArgumentException ex) {
    				Log.w(TAG, String.format("Invalid network type returned: %s", name)); 
    			}
    		}
    	}
        
        return authenticatedNetworks;
    }
}
