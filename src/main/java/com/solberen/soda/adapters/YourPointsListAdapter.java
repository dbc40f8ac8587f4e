/*
 * Binds point-history entries to rows of date, activity and signed point count. The date uses the
 * short DateFormat of the session locale. The count is gold when zero or more and red when
 * negative, so 0 and 25 show gold while -10 shows red.
 */
package com.solberen.soda.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solberen.soda.KR;
import com.solberen.soda.SolberenSession;
import com.solberen.soda.models.YourPointsItem;

import java.text.DateFormat;
import java.util.List;

/*
 * Adapter for the YourPoints ListView
 */
public class YourPointsListAdapter extends ArrayAdapter<YourPointsItem>
{
	public YourPointsListAdapter(Context context, int textViewResourceId,
			List<YourPointsItem> objects)
	{
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		YourPointsItem item = getItem(position);

		if (convertView == null)
		{
			LayoutInflater layoutInfalter = LayoutInflater.from(getContext());
			convertView = layoutInfalter.inflate(
					KR.get("layout/solberen_soda_rewards_listitem"), null);
		}
		TextView itemDate = (TextView) convertView
				.findViewById(KR.get("id/solberen_soda_itemDate"));
		TextView itemActivity = (TextView) convertView
				.findViewById(KR.get("id/solberen_soda_itemActivity"));
		TextView itemPoints = (TextView) convertView
				.findViewById(KR.get("id/solberen_soda_itemPoints"));
		
		// A new formatter is built for every row from SolberenSession.getLocale().
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,SolberenSession.getLocale());
		
		// With a null date the text is cleared, so a recycled row shows no earlier date.
		if (item.getDate() != null)
			itemDate.setText(df.format(item.getDate()));
		else
			itemDate.setText("");
		
		// These content descriptions are fixed labels naming the column, not the value shown.
		itemDate.setContentDescription("Your Points list entry - date");
		itemActivity.setText(item.getActivity());
		itemActivity.setContentDescription("Your Points list entry - activity");
		
		int posPointsColor = getContext().getResources().getColor(
				KR.get("color/solberen_soda_gold"));
		
		int negPointsColor = getContext().getResources().getColor(
				KR.get("color/solberen_soda_red"));
		
		// Both branches set a color, so a recycled row never keeps the previous entry's color.
		if (item.getPoints() >= 0)
			itemPoints.setTextColor(posPointsColor);
		else
			itemPoints.setTextColor(negPointsColor);
		
		// String.valueOf keeps the minus sign for debits, so -10 shows as "-10", while credits
		// carry no plus sign.
		itemPoints.setText(String.valueOf(item.getPoints()));
		itemPoints.setContentDescription("Your Points list entry - debit/credit");
		
		return convertView;
	}
}
