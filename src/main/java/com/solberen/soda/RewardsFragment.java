/*
 * Base for the reward screens: it builds a terms footer whose links keep no underline, and it
 * fills the summary, loading and column-header texts that the layout holds. The points shown are
 * kept in a static string. onPause saves the string from the view, and setupRewardsPoints shows it
 * at once whenever a view is built. When that string is empty or null, loadLoyaltyInformation
 * fetches points. A successful fetch also starts the redeemables and loyalty events loads and
 * writes the points into the session activity's points view.
 */
package com.solberen.soda;

import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solberen.soda.wske.WSKE;
import com.solberen.soda.wske.WSKECallback;
import com.solberen.wske.model.LoyaltyInformationResource;

/**
 * List of Rewards
 *
 */
public class RewardsFragment extends CustomListFragment {
	static final String TAG = RewardsFragment.class.getSimpleName();
	/**
	 * Empty at start and null after clearCachedPoints; setupRewardsPoints fetches from the backend
	 * in both cases.
	 */
	private static String cachedPoints = "";
	
	/**
	 * Stays null until setupFooterView runs; RedeemFragment adds it to its list only when it is
	 * set.
	 */
	protected View footerView = null;
	
	public RewardsFragment() {
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// If the points view is absent, the cached value stays as it was.
		TextView tv = (TextView) getActivity().findViewById(KR.get("id/solberen_soda_tvPoints"));
		if (tv != null) {
			RewardsFragment.cachedPoints = tv.getText().toString();
		}
	}
	
	/**
	 * Footer View that shows terms & conditions
	 * @param inflater
	 */
	protected void setupFooterView(LayoutInflater inflater) {
		// Setup Footer View
		footerView = inflater.inflate(KR.get("layout/solberen_soda_rewards_footer"), null);
		TextView tv = (TextView) footerView.findViewById(KR.get("id/solberen_soda_footer_link_terms"));
		
		// The translation is HTML, and its links become URLSpans once parsed below.
		String footerLink = Xlate.getTranslation("solberen.soda.rewards.footerlink",getActivity().getApplicationContext());
		
		// hide the underline of the links
		Spannable text = (Spannable) Html.fromHtml(footerLink);
		// Each link gets an UnderlineSpan over the same range, and its draw state turns the
		// underline off while the link stays clickable.
		for(URLSpan u: text.getSpans(0, text.length(), URLSpan.class)) {
		    text.setSpan(new UnderlineSpan() {
		        @Override
		        public void updateDrawState(TextPaint tp) {
		            tp.setUnderlineText(false);
		        }
		    }, text.getSpanStart(u), text.getSpanEnd(u), 0);
		}
		tv.setText(text);
		tv.setContentDescription(text);
		
		// Without this movement method, taps on the links would not open them.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		
	}
	
	/**
	 * Displays current rewards points for the user.
	 */
	protected void setupRewardsPoints(View v) {
		// Texts are set only when all three views exist; if any one is missing, none of the three
		// is translated.
		TextView tv1 = (TextView) v.findViewById(KR.get("id/solberen_soda_tvSummary"));
		if (tv1 != null) {
			TextView tvLoading = (TextView) v.findViewById(KR.get("id/solberen_soda_rewardsLoading"));
			if (tvLoading != null) {
				TextView tvFailure = (TextView) v.findViewById(KR.get("id/solberen_soda_internalEmpty"));
				if (tvFailure != null) {
					Xlate.setTextAndContentDescription(tv1, "solberen.soda.rewards.summary", getActivity().getApplicationContext());
					Xlate.setTextAndContentDescription(tvLoading, "solberen.soda.rewards.loading", getActivity().getApplicationContext());
					Xlate.setTextAndContentDescription(tvFailure, "solberen.soda.rewards.failure", getActivity().getApplicationContext());
				}
			}
		}
		
		// The same all-or-nothing check for the points history headers; the views are looked up
		// again when their texts are set.
		View lv = v.findViewById(KR.get("id/solberen_soda_headerDate"));
		if (lv != null) {
			lv = v.findViewById(KR.get("id/solberen_soda_headerActivity"));
			if (lv != null) {
				lv = v.findViewById(KR.get("id/solberen_soda_headerDebitCredit"));
				if (lv != null) {
					Xlate.setTextAndContentDescription((TextView)v.findViewById(KR.get("id/solberen_soda_headerDate")), "solberen.soda.yourpoints.listheader1", getActivity().getApplicationContext());
					Xlate.setTextAndContentDescription((TextView)v.findViewById(KR.get("id/solberen_soda_headerActivity")), "solberen.soda.yourpoints.listheader2", getActivity().getApplicationContext());
					Xlate.setTextAndContentDescription((TextView)v.findViewById(KR.get("id/solberen_soda_headerDebitCredit")), "solberen.soda.yourpoints.listheader3", getActivity().getApplicationContext());
				}
			}
		}
		
		View tvPoints = v.findViewById(KR.get("id/solberen_soda_tvPoints"));
		if (tvPoints != null) {
			((TextView)tvPoints).setText(cachedPoints);	// set cached points
		}
		
		// load points from backend
		try {
			// Zero means no delay is requested. A cached value means no request is made at all.
			if (cachedPoints == null || cachedPoints.isEmpty())
				loadLoyaltyInformation(this.getActivity(), 0);
		} catch (SolberenException e) {
			Log.e(TAG, "setupRewardsPoints(): " + e.getMessage(), e);
		}
	}
	
	/**
	 * A null activity just logs and returns. A result with null points is ignored. Errors are only
	 * logged.
	 */
	public static void loadLoyaltyInformation(final Activity activity, long millis2Sleep) throws SolberenException {
		if (activity == null) {
			Log.e(TAG, "loadLoyaltyInformation():activity==null");
			return;
		}
		
		WSKE.getLoyaltyInformation(activity, SolberenSession.getSettings(), millis2Sleep, new WSKECallback<LoyaltyInformationResource>() {

			@Override
			public void onSuccess(LoyaltyInformationResource result) {
				if (result != null && result.getPoints() != null) {
					TextView tv = null;
					
					try {
						// These run before the points view is looked up, so if either throws, tv
						// stays null and only the cache gets the new points.
						RedeemFragment.loadRedeemables(activity);
						YourPointsFragment.loadLoyaltyEvents(activity);
						// The view is found through the session's activity, not the one passed in,
						// so it reflects whatever screen is current.
						tv = (TextView)SolberenSession.getSodaActivity().findViewById(KR.get("id/solberen_soda_tvPoints")); 
					} catch (SolberenException e) {
						Log.w(TAG, "Not updating points display because: " + e);
					}
					
					String pointsValue = result.getPoints().toString();
					
					if (!pointsValue.equals(RewardsFragment.cachedPoints)) {
						RewardsFragment.cachedPoints = pointsValue;
					}
			    	
			    	if (tv != null) { // user may leave the rewards fragment while points are loading
						tv.setText(pointsValue);
			    	}
				}
			}

			@Override
			public void onError(String errorMessage, Throwable error, int errorCode) {
				Log.e(TAG, "Error on getLOYALTYInformation(): " + errorMessage);
			}
		
		}, SolberenSession.getPlayerId());
	}
	
	/**
	 * The next setupRewardsPoints call fetches points again, because null counts as nothing
	 * cached.
	 */
	public static void clearCachedPoints() {
		RewardsFragment.cachedPoints = null;
	}
}
