package com.solberen.oauth;

/**
 * A step of the sign-in flow: run() works in the background, the two hooks on the UI thread
 * before and after it.
 */
public interface Task {
	void doPreExecute();

	/**
	 * Runs in the background between the two hooks, so it must not touch views.
	 */
	void run();

	void doPostExecute();
}
