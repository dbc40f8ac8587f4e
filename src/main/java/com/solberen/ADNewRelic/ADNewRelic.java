/*
 * Starts the New Relic Android agent for the host application, after logging the start through the
 * shared Provider.
 */
package com.solberen.ADNewRelic;

import android.app.Activity;

import com.solberen.utility.Provider;
import com.newrelic.agent.android.NewRelic;

public class ADNewRelic {
	
	public void StartNewRelic(Activity activity)
	{
		Provider.Instance().ProvideLog("newrelic", "newrelic start");
		NewRelic.withApplicationToken("YOUR_NEWRELIC_APP_TOKEN").start(activity.getApplication());
	}
}
