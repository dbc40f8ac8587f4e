/*
 * Binds reward items to rows with an image, title, cost and a redeem button. The item's canRedeem
 * flag picks one of two looks: enabled background, white text, full-opacity cost and a click
 * handler, or disabled background, translucent text, cost at 0.4 alpha and no handler. A tap logs
 * an analytics event and shows a ConfirmRedeemFragment dialog for the item.
 */
package com.solberen.soda.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberen.soda.Analytics;
import com.solberen.soda.ConfirmRedeemFragment;
import com.solberen.soda.KR;
import com.solberen.soda.Xlate;
import com.solberen.soda.models.RedeemItem;
import com.squareup.picasso.Picasso;

import java.util.List;

/*
 * Adapter for the reward list
 */
public class RedeemListAdapter extends ArrayAdapter<RedeemItem>
{
	public RedeemListAdapter(Context context, int textViewResourceId,
			List<RedeemItem> objects)
	{
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final RedeemItem item = getItem(position);
		// The API level chooses between setBackground (16 and up) and setBackgroundDrawable, and
		// gates setAlpha (11 and up).
		int currentApiVersion = Build.VERSION.SDK_INT;

		if (convertView == null)
		{
			LayoutInflater layoutInfalter = LayoutInflater.from(getContext());
			convertView = layoutInfalter.inflate(
					KR.get("layout/solberen_soda_redeem_listitem"), null);
		}
		final boolean canRedeem = item.getCanRedeem();

		ImageView icon = (ImageView) convertView
				.findViewById(KR.get("id/solberen_soda_itemImageView1"));
		TextView text = (TextView) convertView
				.findViewById(KR.get("id/solberen_soda_itemTextView1"));
		Button button = (Button) convertView
				.findViewById(KR.get("id/solberen_soda_itemBtnSubmit"));
		TextView cost = (TextView) convertView
				.findViewById(KR.get("id/solberen_soda_itemTextView2"));

		// Picasso shows the placeholder until the icon loads, and fit() scales the image to the
		// view's size.
		Picasso.with(getContext()).load(item.getIcon())
				.placeholder(KR.get("drawable/solberen_soda_redeem_item_placeholder"))
				.fit()
				.into(icon);
		text.setText(item.getTitle());
		// The button label comes from a fixed Xlate key, not from the item.
		Xlate.setTextAndContentDescription(button,"solberen.soda.rewards.listitem.button",getContext());
		cost.setText(Integer.toString(item.getCost()));

		// Both drawables and both colors are fetched on every bind, though only one of each is
		// used.
		Drawable background = getContext().getResources().getDrawable(
				KR.get("drawable/solberen_soda_redeem_listitem_button"));

		Drawable background_disabled = getContext().getResources().getDrawable(
				KR.get("drawable/solberen_soda_redeem_listitem_button_disabled"));
		
		int button_textNormal = getContext().getResources().getColor(
				KR.get("color/solberen_soda_white"));
		
		int button_textDisabled = getContext().getResources().getColor(
				KR.get("color/solberen_soda_white_translucent"));

		if (canRedeem)
		{
			button.setTextColor(button_textNormal);
			if (currentApiVersion >= 16)
			{
				button.setBackground(background);
			}
			else
			{
				button.setBackgroundDrawable(background);
			}
			// Resetting alpha to 1.0 matters because a recycled row may still carry the 0.4 alpha
			// of a disabled item; below API 11 alpha is not touched.
			if (currentApiVersion >= 11)
				cost.setAlpha((float) 1.0);
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Analytics.sendEvent("Redeem", "Redeem", item.getProductId(),getContext());
					ConfirmRedeemFragment newFragment = new ConfirmRedeemFragment();
					// The item is passed both directly and serialized in the arguments bundle
					// under "item".
					newFragment.setItem(item);

					Bundle myBundle = new Bundle();

					myBundle.putSerializable("item",item);
					newFragment.setArguments(myBundle);
					// The cast requires the adapter's context to be a FragmentActivity; any other
					// context throws ClassCastException on tap.
					newFragment.show(((FragmentActivity) getContext())
							.getSupportFragmentManager(),
							ConfirmRedeemFragment.TAG);
				}
			});
		}
		else
		{
			//Disabled button
			button.setTextColor(button_textDisabled);
			
			if (currentApiVersion >= 16)
			{
				button.setBackground(background_disabled);
			}
			else
			{
				button.setBackgroundDrawable(background_disabled);
			}
			if (currentApiVersion >= 11)
				cost.setAlpha((float) 0.4);
			// Clears any listener left from when this recycled row showed a redeemable item.
			button.setOnClickListener(null);
		}

		return convertView;
	}
}
