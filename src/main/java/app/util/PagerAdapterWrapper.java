package app.util;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Forwards every adapter call to the delegate while keeping a separate set of observers of its
 * own.
 */
public class PagerAdapterWrapper extends s.c0.a.a {

    public final s.c0.a.a delegate;

    public PagerAdapterWrapper(s.c0.a.a adapter) {
        this.delegate = adapter;
        // Changes reported by the delegate reach this wrapper through ForwardingObserver, which
        // calls notifyOuterChanged.
        adapter.a(new ForwardingObserver(this));
    }

    @Override
    public void a(ViewGroup container) {
        delegate.a(container);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return delegate.a(container, position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        delegate.a(container, position, object);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        delegate.b(container, position, object);
    }

    @Override
    public void b(ViewGroup container) {
        delegate.b(container);
    }

    @Override
    public int a() {
        return delegate.a();
    }

    @Override
    public boolean a(View view, Object object) {
        return delegate.a(view, object);
    }

    @Override
    public void b() {
        delegate.b();
    }

    @Override
    public void a(DataSetObserver observer) {
        delegate.a(observer);
    }

    @Override
    public void c(DataSetObserver observer) {
        delegate.c(observer);
    }

    @Override
    public int a(Object object) {
        return delegate.a(object);
    }

    @Override
    public CharSequence a(int position) {
        return delegate.a(position);
    }

    @Override
    public float b(int position) {
        return delegate.b(position);
    }

    @Override
    public Parcelable c() {
        return delegate.c();
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
        delegate.a(state, loader);
    }

    // Notifies this wrapper's own observers without forwarding to the delegate.
    void notifyOuterChanged() {
        // This class's own b() forwards to the delegate, so the superclass version is called
        // directly instead.
        super.b();
    }

    public static class ForwardingObserver extends DataSetObserver {
        public final PagerAdapterWrapper wrapper;

        public ForwardingObserver(PagerAdapterWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onChanged() {
            // An invalidation is handled exactly like a change, by notifying the wrapper's
            // observers.
            if(wrapper != null) {
                wrapper.notifyOuterChanged();
            }
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    }

}
