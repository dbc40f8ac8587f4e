/*
 * Builds the More Games page in code: a vertical, centred layout holding the translated title and
 * a button. Tapping the button sends a GetMoreGames/Open event, then opens the translated link
 * with ACTION_VIEW. Whichever app handles that link's scheme opens it.
 */
package com.solberen.soda;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The More Games page: its title, and a button that opens the store page of the publisher's
 * other games (the link "solberen.soda.getmoregames.link" from the translation table).
 */
public class GetMoreGamesFragment extends TrackedFragment {
    public static final String TAG = GetMoreGamesFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView title = new TextView(getActivity());
        title.setTextSize(22);
        // The title and button texts are looked up when the view is built, so a table loaded later
        // shows only on the next build.
        Xlate.setTextAndContentDescription(title, "solberen.soda.menuoptions.getmoregames", getActivity());
        Button open = new Button(getActivity());
        Xlate.setTextAndContentDescription(open, "solberen.soda.getmoregames.button", getActivity());
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event goes out before the activity starts, with no label.
                Analytics.sendEvent("GetMoreGames", "Open", null, getActivity());
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Xlate.getTranslation("solberen.soda.getmoregames.link", getActivity()))));
            }
        });
        layout.addView(title);
        layout.addView(open);
        return layout;
    }
}
