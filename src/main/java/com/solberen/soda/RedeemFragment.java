/*
 * Shows the player's redeemable loyalty rewards in a list, using a cache of converted items kept
 * in static references that every instance and the static loaders share. onCreateView builds the
 * view and the list fields first, and onActivityCreated then runs setupListView, which finds its
 * views through the activity. The first visit fetches from WSKE while the list is hidden. Later
 * visits reuse the cache. loadRedeemables refreshes the cache in the background,
 * setLoyaltyRedeemData pushes new data into any live adapter, and clearCachedItems empties the
 * cache so the next view fetches again.
 */
package com.solberen.soda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solberen.soda.adapters.RedeemListAdapter;
import com.solberen.soda.models.RedeemItem;
import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;
import com.solberen.wske.model.LoyaltyRedeemableResource;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;

public class RedeemFragment extends RewardsFragment {
	static final String TAG = RedeemFragment.class.getSimpleName();
	
	/**
	 * A null or empty list here makes the next setupListView fetch from WSKE instead of using the
	 * cache.
	 */
	private static AtomicReference<List<RedeemItem>> redeemables = new AtomicReference<List<RedeemItem>>();
	/**
	 * Kept static so the static setLoyaltyRedeemData can refill whatever list is on screen when a
	 * background load finishes.
	 */
	private static AtomicReference<RedeemListAdapter> adapter = new AtomicReference<RedeemListAdapter>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated - savedInstanceState is " + savedInstanceState);
		
		super.onActivityCreated(savedInstanceState);
		// A restore builds a new view too, so the header text, footer and adapter are set again.
		try {
			setupListView();
		} catch (JSONException e) {
			Log.e(TAG, "JSON Error: " + e.toString());
		} catch (ParseException e) {
			Log.e(TAG, "Parsing Error: " + e.toString());
		} catch (SolberenException e) {
			Log.e(TAG, e.getMessage());
			// Only this case shows the list again; the other two exceptions just log.
			setListShownNoAnimation(true);
		}
	}

	/**
	 * The static adapter holds this screen's activity, so it is let go with the screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Once the reference is null, a later background load only updates the cache and leaves
		// this dead screen's list alone.
		adapter.set(null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs before the view is inflated, so footerView is set by the time setupListView adds it
		// to the list.
		setupFooterView(inflater);
		int INTERNAL_EMPTY_ID = 16711681;
		
		View rootView = inflater.inflate(KR.get("layout/solberen_soda_redeem"), container, false);
		// Must run before the id change below, because it looks up the empty view by its layout
		// id; after setId that lookup would fail.
		setupRewardsPoints(rootView);	// display current rewards points
		
		View v1 = rootView.findViewById(KR.get("id/solberen_soda_internalEmpty"));
		// From here on the empty view can only be found by INTERNAL_EMPTY_ID, not by its layout
		// id.
		v1.setId(INTERNAL_EMPTY_ID);
		
		mList = (ListView) rootView.findViewById(android.R.id.list);
		mListContainer = rootView.findViewById(KR.get("id/solberen_soda_listContainer"));
		mProgressContainer = rootView.findViewById(KR.get("id/solberen_soda_progressContainer"));
		mListShown = true;
			
		return rootView;
	}
	

	
	/**
	 * Translates the column headers, attaches the footer, then either binds the cached items at
	 * once or fetches them and binds them when the callback answers.
	 */
	private void setupListView() throws JSONException, ParseException, SolberenException {
		TextView text1 = (TextView) getActivity().findViewById(KR.get("id/solberen_soda_headerReward"));
		TextView text2 = (TextView) getActivity().findViewById(KR.get("id/solberen_soda_headerCost"));
		
		Xlate.setTextAndContentDescription(text1, "solberen.soda.rewards.listheader1", getActivity().getApplicationContext());
		Xlate.setTextAndContentDescription(text2, "solberen.soda.rewards.listheader2", getActivity().getApplicationContext());

		mList = (ListView) getActivity().findViewById(android.R.id.list);
		if (footerView != null) {
			// The footer goes on before any adapter is set below, which older Android list views
			// require.
			this.mList.addFooterView(footerView);
		}
		
		// second or later view
		if (redeemables.get() != null && !redeemables.get().isEmpty()) {
			setAdapter();
		}
		else {	// First entrance into Redeem
			
			// The list stays hidden until the callback answers; each callback path with a live
			// activity shows it again.
			setListShownNoAnimation(false);
			
			WSKE.getLoyaltyRedeemables(getActivity(), SolberenSession.getSettings(), new WSKECallback<List<LoyaltyRedeemableResource>>() {

				@Override
				public void onSuccess(List<LoyaltyRedeemableResource> result) {
					// The fragment has lost its activity by the time the answer arrives, so
					// nothing is touched and the list stays hidden.
					if (getActivity() == null) {
						Log.i(TAG, "getActivity() == null; did screen rotate?");
					}
					else {
						// A null or empty result is not cached; the list is shown again either way.
						if (result!=null && !result.isEmpty()) {
							setLoyaltyRedeemData(result);

							setAdapter();
						}
						setListShownNoAnimation(true);
					}
				}

				/**
				 * On error, show an error dialog and bring back the list.
				 */
				@Override
				public void onError(String errorMessage, Throwable error, int errorCode) {
					Log.e(TAG, "Get redeemables from WSKE failure. Error: " + errorMessage);
					if (getActivity() == null) {
						Log.i(TAG, "getActivity() == null; did screen rotate?");
					}
					else {
						// A cancel and the close button both end in the same state, with the list
						// shown again, whether empty or not.
						View view = DialogBuilder.getDialog(Xlate.getTranslation("solberen.soda.error.noconnectiontitle",getActivity()), Xlate.getTranslation("solberen.soda.error.noconnection",getActivity()), "solberen.soda.error.noconnection", DialogBuilder.DialogType.ERROR, getActivity());
						AlertDialog.Builder submitBuilder = DialogBuilder.getDialogBuilder(view,getActivity());
						submitBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								setListShownNoAnimation(true);									
							}
						});
						submitBuilder.setNegativeButton(Xlate.getTranslation("solberen.soda.login.errorclose",getActivity()), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								 dialog.dismiss();
								 setListShownNoAnimation(true);
							}
						});
						submitBuilder.show();
					}
				}
			
			}, SolberenSession.getPlayerId(), 1);
		}
	}

	/**
	 * Copies the fields one to one; a null or empty icon URL leaves the item's icon unset.
	 */
	private static RedeemItem createItem(LoyaltyRedeemableResource resultItem) {
		RedeemItem item = new RedeemItem();
 
		item.setCost(resultItem.getPrice());
		item.setTitle(resultItem.getDescription());
		
		String iconUrl = resultItem.getIconUrl();
		if (iconUrl != null && iconUrl.length() > 0) {
			item.setIcon(iconUrl);
		}
		
		item.setProductId(resultItem.getProductId());
		item.setCanRedeem(resultItem.getCanRedeem());
		
		return item;
	}
	
	/**
	 * Builds a new adapter over the cached list on each call and stores it statically, so a later
	 * background load can refill it.
	 */
	private void setAdapter() {
		adapter.set(new RedeemListAdapter(getActivity(), android.R.id.list, redeemables.get()));
		this.mList.setAdapter(adapter.get());
	}
	
	/**
	 * Refreshes the cache without touching the UI; RewardsFragment calls it after a points load
	 * succeeds. A null result is ignored, but an empty list is cached, and setupListView still
	 * treats that as nothing cached and fetches again.
	 */
	public static void loadRedeemables(final Activity activity) throws SolberenException {
		
		WSKE.getLoyaltyRedeemables(activity, SolberenSession.getSettings(), new WSKECallback<List<LoyaltyRedeemableResource>>() {

			@Override
			public void onSuccess(List<LoyaltyRedeemableResource> result) {
				if (result!=null) {
					setLoyaltyRedeemData(result);
				}
			}

			@Override
			public void onError(String errorMessage, Throwable error, int errorCode) {
				Log.e(TAG, "Get redeemables from WSKE failure. Error: " + errorMessage);
			}
		
		}, SolberenSession.getPlayerId(), 1);
	}
	
	/**
	 * Converts resources to items in order, so three resources give three items at the same
	 * positions, and replaces the whole cache rather than merging.
	 */
	private static void setLoyaltyRedeemData(List<LoyaltyRedeemableResource> result) {
		List<RedeemItem> items = new ArrayList<RedeemItem>();
		for (int i=0; i < result.size(); i++) {
			items.add(createItem(result.get(i)));
		}
		
		redeemables.set(items);
		
		RedeemListAdapter tempAdapter = adapter.get();
		if (tempAdapter != null) {
			// The live adapter is cleared and refilled from the new cache, so the visible list
			// shows the new items without a new adapter being built.
			tempAdapter.clear();
			for (RedeemItem item : redeemables.get()) {
				tempAdapter.add(item);
			}
			tempAdapter.notifyDataSetChanged();
			adapter.set(tempAdapter);
		}
	}
	
	/**
	 * The next setupListView after this call fetches from WSKE instead of using the cache.
	 */
	public static void clearCachedItems() {
		redeemables.set(null);
	}
}
