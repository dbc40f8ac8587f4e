/*
 * Runs a Task through AsyncTask: doPreExecute and doPostExecute on the UI thread, around run on a
 * background thread, each skipped when the task is null.
 */
package com.solberen.oauth.android;

import android.os.AsyncTask;

import com.solberen.oauth.Task;

public class OAuthTask extends AsyncTask<Void, Void, Void> {

	private Task task;

	public OAuthTask(Task task) {

		this.task = task;
	}

	@Override
	protected void onPreExecute() {

		if (task != null) {
			task.doPreExecute();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {

		if (task != null) {
			task.run();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void o) {

		if (task != null) {
			task.doPostExecute();
		}
	}
}
