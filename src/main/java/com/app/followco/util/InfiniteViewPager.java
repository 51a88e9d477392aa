/*
 * A ViewPager that hides a large offset inside its raw position. With an InfinitePagerAdapter,
 * logical positions map to raw positions shifted by realCount × 100, so the user can swipe
 * backward from the start. getCurrentItem reduces the raw position back modulo realCount. Every
 * accessor dereferences getAdapter(), so an adapter must be set first.
 */
package com.app.followco.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A view pager that provides infinite scrolling when used with {@link InfinitePagerAdapter}.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(final Context context) {
        super(context);
    }

    public InfiniteViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private int getOffsetAmount() {
        // With an empty adapter there is no offset and no division by zero.
        if (getAdapter().getCount() == 0) {
            return 0;
        }
        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter infAdapter = ((InfinitePagerAdapter) getAdapter());
            // allow for 100 back cycles from the beginning
            return infAdapter.getRealCount() * 100;
        } else {
            return 0;
        }
    }

    /**
     * Sets the raw position directly, without the modulo and offset mapping.
     */
    public void setCurrentItemRaw(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (getAdapter().getCount() == 0) {
            super.setCurrentItem(item, smoothScroll);
        } else {
            int offsetAmount = getOffsetAmount();
            // For example, with a real count of 5 the offset is 500, so item 2 maps to raw page
            // 502 whenever item is below getCount().
            super.setCurrentItem((item % getAdapter().getCount()) + offsetAmount, smoothScroll);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        this.setCurrentItem(item, false);
    }

    @Override
    public int getCurrentItem() {
        if (getAdapter().getCount() == 0) {
            return super.getCurrentItem();
        } else {
            int position = super.getCurrentItem();
            if (getAdapter() instanceof InfinitePagerAdapter) {
                InfinitePagerAdapter infAdapter = ((InfinitePagerAdapter) getAdapter());
                // Raw page 502 with a real count of 5 reads back as logical item 2.
                return position % infAdapter.getRealCount();
            } else {
                return super.getCurrentItem();
            }
        }
    }

    public int getRealCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Each new adapter starts at logical item 0, which is raw page realCount × 100 for an
        // InfinitePagerAdapter.
        setCurrentItem(0);
    }
}
