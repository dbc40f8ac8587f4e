/*
 * Binds FAQ entries to expandable rows, each showing a question and an HTML answer that a tap on
 * the question slides open or closed. The expanded flag lives on each FaqItem in the shared list,
 * not in the row view, so getView restores it through initializeViewState whenever a recycled row
 * is bound. A tap flips that flag through setViewState, runs an ExpandCollapseAnimation on the
 * answer and, when the animation ends, scrolls the list to the row.
 */
package com.solberen.soda.adapters;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solberen.soda.Analytics;
import com.solberen.soda.ExpandCollapseAnimation;
import com.solberen.soda.KR;
import com.solberen.soda.models.FaqItem;

import java.util.List;

/*
 * Adapter for the FAQ ListView
 */
public class FaqListAdapter extends ArrayAdapter<FaqItem>
{
	private final int DURATION = 350;
	/**
	 * The same list handed to the superclass; the holder reads and writes each item's selected
	 * flag here, indexed by position.
	 */
	private List<FaqItem> list = null;
	
    public FaqListAdapter(Context context, int textViewResourceId,
            List<FaqItem> objects)
    {
        super(context, textViewResourceId, objects);
        
        this.list = objects;
    }    

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		final ViewHolder viewHolder;
		final FaqItem item = getItem(position);
		// A final copy of the new holder so the click listener can capture it; it is only assigned
		// in the inflate branch.
		final ViewHolder holder;
		
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			LayoutInflater layoutInfalter = LayoutInflater.from(getContext());
			convertView = layoutInfalter.inflate(KR.get("layout/solberen_soda_faq_listitem"),
					null);
			
			viewHolder.qTv = (TextView) convertView.findViewById(KR.get("id/solberen_soda_faq_q_textView"));
			viewHolder.aTv = (TextView) convertView.findViewById(KR.get("id/solberen_soda_faq_a_textView"));
			holder = viewHolder;
			// Attached once per inflated view; it reads holder.position at click time, so after
			// recycling a tap acts on the item the row now shows.
			viewHolder.qTv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Analytics.sendEvent("FAQ", "Show", "Question" + String.valueOf(holder.position),getContext());
					holder.startAnimation(parent);
				}
			});
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Must be set before initializeViewState, which indexes the list with it.
		viewHolder.position = position;
		
		viewHolder.qTv.setText(Html.fromHtml(item.getQuestion()));
		viewHolder.qTv.setContentDescription(item.getQuestion());
		
		viewHolder.aTv.setText(Html.fromHtml(item.getAnswer()));
		viewHolder.aTv.setContentDescription(item.getAnswer());
		// Lets links in the answer HTML respond to taps.
		viewHolder.aTv.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Applies the stored state without animation, overwriting whatever the recycled row
		// showed.
		viewHolder.initializeViewState(list.get(position).isSelected());
		
		return convertView;
	}
	
	private class ViewHolder
	{
		TextView qTv;
		TextView aTv;
		
		int position = -1;
		
		void initializeViewState(boolean expanded)
		{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aTv
					.getLayoutParams();

			if (expanded)
			{
				params.bottomMargin = 0;
				aTv.setVisibility(View.VISIBLE);
			}
			else
			{
				// A very large negative margin, together with INVISIBLE, keeps a collapsed answer
				// from taking visible space.
				params.bottomMargin = Integer.MIN_VALUE;
				aTv.setVisibility(View.INVISIBLE);
			}

			setViewState(expanded);
		}
		
		/**
		 * Records pressed on the item and marks the question selected; the row background is
		 * darkgray when pressed and lightgray otherwise.
		 */
		void setViewState(boolean pressed)
		{
			list.get(position).setSelected(pressed);
			qTv.setSelected(pressed);
			View parentView = (View) qTv.getParent();
			if (pressed)
			{
				parentView.setBackgroundColor(getContext().getResources()
						.getColor(KR.get("color/solberen_soda_darkgray")));
			}
			else
			{
				parentView.setBackgroundColor(getContext().getResources()
						.getColor(KR.get("color/solberen_soda_lightgray")));
			}

		}
		
		void startAnimation(final ViewGroup parent)
		{
			Animation anim = aTv.getAnimation();
			// A new animation starts only when none is attached or the attached one has neither
			// started nor ended.
			if (anim == null || (!anim.hasStarted() && !anim.hasEnded()))
			{
				// The item's selected flag is the current expanded state, so expand is its
				// inverse.
				boolean expand = !list.get(position).isSelected();
				if (expand)
				{
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) aTv
							.getLayoutParams();
					// Before expanding, the margin becomes minus the measured height, so the
					// answer starts hidden by exactly its own height.
					params.bottomMargin = -aTv.getHeight();
				}
				// The flag is flipped before the animation runs, so it already holds the target
				// state.
				setViewState(expand);
				Animation a = new ExpandCollapseAnimation(aTv, DURATION);
				a.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation)
					{
					}

					@Override
					public void onAnimationRepeat(Animation animation)
					{
					}

					// Casts parent to ListView, so this adapter must back a ListView.
					@Override
					public void onAnimationEnd(Animation animation)
					{
						// make sure we see the final state
						((ListView) parent).smoothScrollToPosition(position);
					}
				});
				aTv.startAnimation(a);
			}
		}
	}
}
