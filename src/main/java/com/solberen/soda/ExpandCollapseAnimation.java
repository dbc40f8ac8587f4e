package com.solberen.soda;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Slides a view open or shut by moving its bottom margin between minus its height (hidden) and
 * 0 (shown): it opens a hidden view and closes a shown one.
 */
public class ExpandCollapseAnimation extends Animation {
    private final View view;
    private final LinearLayout.LayoutParams params;
    private final int marginStart;
    private final int marginEnd;
    private final boolean expanding;

    public ExpandCollapseAnimation(View view, int durationMillis) {
        setDuration(durationMillis);
        this.view = view;
        this.params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Read before the view is made visible below. Reading it afterwards would make every run a
        // collapse.
        this.expanding = view.getVisibility() != View.VISIBLE;
        this.marginStart = params.bottomMargin;
        // A zero margin means shown, so the view closes to minus its height. For a height of 120
        // the margin runs 0 to -120, and halfway gives -60.
        this.marginEnd = marginStart == 0 ? -view.getHeight() : 0;
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
        } else {
            params.bottomMargin = marginEnd;
            if (!expanding) {
                // Only a collapsing view is hidden at the end.
                view.setVisibility(View.INVISIBLE);
            }
        }
        view.requestLayout();
    }
}
