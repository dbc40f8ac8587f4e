/*
 * Binds each NavDrawerItem to a drawer row: the title becomes the row text and the content
 * description of both the text and the icon, and the icon comes from the item's resource id.
 */
package com.solberen.soda.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberen.soda.KR;
import com.solberen.soda.models.NavDrawerItem;

import java.util.List;

/*
 * Adapter for the Navigation drawer ListView
 */
public class NavDrawerListAdapter extends ArrayAdapter<NavDrawerItem>
{
    public NavDrawerListAdapter(Context context, int textViewResourceId,
            List<NavDrawerItem> objects)
    {
        super(context, textViewResourceId, objects);
    }    

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		NavDrawerItem item = getItem(position);
		
		if (convertView == null)
		{
			LayoutInflater layoutInfalter = LayoutInflater.from(getContext());
			convertView = layoutInfalter.inflate(
					KR.get("layout/solberen_soda_navdrawer_listitem"), null);
		}
		// Views are looked up on every call, since no holder is kept in the row's tag.
		ImageView imageView = (ImageView) convertView
				.findViewById(KR.get("id/solberen_soda_navImageView1"));
		TextView titleTextView = (TextView) convertView
				.findViewById(KR.get("id/solberen_soda_navTextView1"));

		titleTextView.setText(item.getTitle());
		titleTextView.setContentDescription(item.getTitle());
		// getIconId is used as a drawable resource id, so it must name a valid drawable.
		imageView.setImageResource(item.getIconId());
		imageView.setContentDescription(item.getTitle());

		return convertView;
	}
}
