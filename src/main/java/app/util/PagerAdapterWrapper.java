/*
 * Forwards every PagerAdapter call to a wrapped delegate adapter. Change notices flow both ways:
 * the wrapper's notifyDataSetChanged goes to the delegate, and a ForwardingObserver registered on
 * the delegate relays each delegate change back through notifyOuterChanged. That method notifies
 * the observers held by the wrapper's own base PagerAdapter, which would otherwise hear nothing,
 * since registration on the wrapper is also forwarded.
 */
package app.util;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class PagerAdapterWrapper extends PagerAdapter {

    public final PagerAdapter delegate;

    public PagerAdapterWrapper(PagerAdapter adapter) {
        this.delegate = adapter;
        // The observer holds this wrapper, so any change the delegate reports is relayed to the
        // wrapper's own base observers.
        adapter.registerDataSetObserver(new ForwardingObserver(this));
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        delegate.setPrimaryItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // The delegate then notifies the ForwardingObserver, which calls notifyOuterChanged, so
        // one call refreshes the observers of both adapters.
        delegate.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers added through the wrapper land in the delegate's list, not the wrapper's base
        // list, so they hear delegate changes directly.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

    @Override
    public int getItemPosition(Object object) {
        return delegate.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return delegate.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        return delegate.getPageWidth(position);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        delegate.restoreState(state, loader);
    }

    // Notifies this wrapper's own observers without forwarding to the delegate.
    void notifyOuterChanged() {
        // This class's own notifyDataSetChanged() forwards to the delegate, so the superclass
        // version is called directly instead.
        super.notifyDataSetChanged();
    }

    public static class ForwardingObserver extends DataSetObserver {
        public final PagerAdapterWrapper wrapper;

        public ForwardingObserver(PagerAdapterWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onChanged() {
            // The PagerAdapterWrapper constructor always passes itself, so wrapper is null only
            // when the observer is built elsewhere with null.
            if(wrapper != null) {
                wrapper.notifyOuterChanged();
            }
        }

        @Override
        public void onInvalidated() {
            // Invalidation is handled the same as a change.
            onChanged();
        }
    }

}
