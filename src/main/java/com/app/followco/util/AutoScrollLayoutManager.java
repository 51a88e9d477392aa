/*
 * A linear layout manager whose smooth scrolling moves at a fixed, much slower speed than the
 * library default. It keeps the orientation and reverse-layout handling of LinearLayoutManager.
 */
package com.app.followco.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollLayoutManager extends LinearLayoutManager {

    public AutoScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Without a RecyclerView or its context, no scroller can be built, so the call does
        // nothing.
        if (recyclerView == null || recyclerView.getContext() == null) return;
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is milliseconds per pixel. At 420 dpi it gives 10 ms per pixel, which is
                // 168 times the default of 25 / densityDpi.
                return 4200f / (float)displayMetrics.densityDpi;
            }

            @Override
            public PointF computeScrollVectorForPosition(int i) {
                // Delegating the direction to the layout manager makes the scroll follow its
                // orientation and reverse-layout setting.
                return AutoScrollLayoutManager.this.computeScrollVectorForPosition(i);
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public AutoScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
