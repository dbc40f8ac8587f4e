/*
 * Shows the player's loyalty point history in a list, backed by a static cache of converted items
 * shared across fragment instances. setupListView either binds the cached items at once or hides
 * the list, fetches events through WSKE and binds them on success. loadLoyaltyEvents can fill the
 * same cache ahead of time with no view involved. setLoyaltyEventData turns each
 * LoyaltyEventResource into a YourPointsItem, replaces the cache and refills a still-live static
 * adapter. The lifecycle calls onCreateView before onActivityCreated, so the list fields are set
 * when setupListView runs.
 */
package com.solberen.soda;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solberen.soda.adapters.YourPointsListAdapter;
import com.solberen.soda.models.YourPointsItem;
import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;
import com.solberen.wske.model.LoyaltyEventResource;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

public class YourPointsFragment extends RewardsFragment {

	static final String TAG = YourPointsFragment.class.getSimpleName();

	/**
	 * Static, so cached items outlive fragment instances across rotation; clearCachedItems drops
	 * only the items. The adapter is let go when its screen is destroyed.
	 */
	private static AtomicReference<List<YourPointsItem>> loyaltyEvents = new AtomicReference<List<YourPointsItem>>();
	/**
	 * Adapter of the screen currently shown; null before the first bind and after onDestroy, so
	 * background results only refill a live list.
	 */
	private static AtomicReference<YourPointsListAdapter> adapter = new AtomicReference<YourPointsListAdapter>();

	/* ----------- LIFECYCLE ------------ */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Any failure while binding is only logged; the list keeps whatever state it had.
		try {
			setupListView();
		} catch (JSONException e) {
			Log.e(TAG, "JSON Error: " + e.toString());
		} catch (ParseException e) {
			Log.e(TAG, "Parsing Error: " + e.toString());
		} catch (SolberenException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setupFooterView(inflater);
		int INTERNAL_EMPTY_ID = 0x00ff0001;

		View rootView = inflater.inflate(KR.get("layout/solberen_soda_rewards_points"), container, false);
		setupRewardsPoints(rootView);
		
		rootView.findViewById(KR.get("id/solberen_soda_internalEmpty")).setId(INTERNAL_EMPTY_ID);
		mList = (ListView) rootView.findViewById(android.R.id.list);
		mListContainer = rootView.findViewById(KR.get("id/solberen_soda_listContainer"));
		mProgressContainer = rootView.findViewById(KR.get("id/solberen_soda_progressContainer"));
		mListShown = true;		
		
		return rootView;
	}

	/**
	 * Fetches the loyalty events in the background and caches them for
	 * later display.
	 */
	public static void loadLoyaltyEvents(Activity activity) throws SolberenException {
		// A null result leaves the cache untouched and errors are only logged, so the next
		// setupListView then fetches on its own.
		WSKE.getLoyaltyEvents(activity, SolberenSession.getSettings(), 0L,
				null, new WSKECallback<List<LoyaltyEventResource>>() {
					@Override
					public void onSuccess(List<LoyaltyEventResource> result) {
						if (result != null) {
							setLoyaltyEventData(result);
						}
					}

					@Override
					public void onError(String errorMessage,
							Throwable error, int errorCode) {
						Log.e(TAG, "Callback error: " + errorMessage);
					}
				}, SolberenSession.getPlayerId(), 1);
	}
	
	public static void clearCachedItems() {
		// Only the items are dropped, so the next setupListView fetches again; a live adapter
		// keeps its rows.
		loyaltyEvents.set(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releasing the static reference stops later loads from refilling the adapter of a
		// destroyed screen.
		adapter.set(null);
	}

	/* ----------- HELPERS ------------ */

	/**
	 * Loads the your points items into the list view.
	 */
	private void setupListView() throws JSONException, ParseException,
			SolberenException {
		// The list is looked up again through the activity's view hierarchy, replacing the
		// reference taken in onCreateView.
		mList = (ListView) getActivity().findViewById(android.R.id.list);

		if (footerView != null)
			mList.addFooterView(footerView); // footer must be added before
												// adapter is set

		// If previously loaded points items, load
		if (loyaltyEvents.get() != null && !loyaltyEvents.get().isEmpty()) {
			setAdapter();
		} else {
			setListShownNoAnimation(false);
			WSKE.getLoyaltyEvents(getActivity(), SolberenSession.getSettings(), 0L,
					null, new WSKECallback<List<LoyaltyEventResource>>() {
						@Override
						public void onSuccess(List<LoyaltyEventResource> result) {
							// A response arriving after the fragment lost its activity is dropped
							// entirely, so the cache is not filled either and the next setup
							// fetches again.
							if (getActivity() == null) {
					    		Log.i(TAG, "getActivity() == null; did screen rotate?");
								return;
							} else if (result != null) {
								setLoyaltyEventData(result);
								setAdapter();
							}
							// On an error or a null result the list is shown too, empty.
							setListShownNoAnimation(true);
						}

						@Override
						public void onError(String errorMessage,
								Throwable error, int errorCode) {
							Log.e(TAG, "Callback error: " + errorMessage);
							if (getActivity() != null) {
								setListShownNoAnimation(true);
							}
						}
					}, SolberenSession.getPlayerId(), 1);
		}

	}

	private void setAdapter() {
		// Builds a new adapter from the cached items with the current activity as context and
		// records it so later loads can refill it.
		adapter.set(new YourPointsListAdapter(getActivity(), android.R.id.list,
				loyaltyEvents.get()));
		mList.setAdapter(adapter.get());
	}

	/**
	 * Converts one event; the created string is read in US English and UTC as weekday, day, month
	 * name, year and 24-hour time, and when it fails to parse the item is still returned with a
	 * null date.
	 */
	private static YourPointsItem createItem(LoyaltyEventResource resultItem) {
		Date ypiDate = null;
		DateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		YourPointsItem ypi = new YourPointsItem();
		String dateStr = resultItem.getCreated();
		try {
			ypiDate = sdf.parse(dateStr);
		} catch (ParseException e) {
			Log.e(TAG, "Parsing Error: " + e.toString());
		}
		ypi.setDate(ypiDate);
		// Activity text joins message and game with one space, e.g. "Won" and "Slots" give "Won
		// Slots".
		ypi.setActivity(resultItem.getMessage() + " " + resultItem.getGame());
		ypi.setPoints(resultItem.getPoints());
		return ypi;

	}

	private static void setLoyaltyEventData(List<LoyaltyEventResource> result) {

		List<YourPointsItem> items = new ArrayList<YourPointsItem>();
		for (int i = 0; i < result.size(); i++) {
			items.add(createItem(result.get(i)));
		}

		YourPointsFragment.loyaltyEvents.set(items);

		// if there is an adapter already (ie this is a screen rotation), we
		// need to repopulate it
		YourPointsListAdapter tempAdapter = YourPointsFragment.adapter.get();
		if (tempAdapter != null) {
			// Replaces the adapter's rows with the new cache contents, then redraws the list.
			tempAdapter.clear();
			for (YourPointsItem item : YourPointsFragment.loyaltyEvents.get())
				tempAdapter.add(item);
			tempAdapter.notifyDataSetChanged();
			YourPointsFragment.adapter.set(tempAdapter);
		}
	}
}
