package com.solberen.soda;

import android.view.View;
import android.widget.ListView;

/**
 * Base of the list tabs: a list that can be swapped for a progress view while it loads. The
 * subclasses inflate their own layout and set the views.
 */
public class CustomListFragment extends TrackedFragment {
    ListView mList;
    View mListContainer;
    View mProgressContainer;
    boolean mListShown;

    /** Shows the list (true) or the progress view (false). */
    public void setListShownNoAnimation(boolean shown) {
        // Does nothing until a subclass has set both containers, or when the requested state is
        // already shown.
        if (mListShown == shown || mListContainer == null || mProgressContainer == null) {
            return;
        }
        // mListShown starts false, so a first call with false leaves the layout's initial
        // visibility as it is.
        mListShown = shown;
        mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        mListContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
