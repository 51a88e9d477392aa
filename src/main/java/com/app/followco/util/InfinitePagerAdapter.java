package com.app.followco.util;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.util.PagerAdapterWrapper;

/**
 * Wraps an adapter so that its pages repeat without end: the pager sees a huge count and each position stands for
 * the wrapped page at position modulo the real count.
 */
public class InfinitePagerAdapter extends PagerAdapterWrapper {

    public InfinitePagerAdapter(PagerAdapter adapter) {
        super(adapter);
    }

    @Override
    public int getCount() {
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    public int getRealCount() {
        return delegate.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position % getRealCount());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position % getRealCount(), object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position % getRealCount(), object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position % getRealCount());
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position % getRealCount());
    }
}
