/*
 * Forwards scroll changes from a view's ViewTreeObserver to a listener held only by weak
 * reference, so registering does not keep that listener alive. ViewObserverBase drives
 * registerListener and unregisterListener with the observer, and this object, not the wrapped
 * listener, is what gets added and removed.
 */
package defaultpackage;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.internal.zzzb;

import java.lang.ref.WeakReference;

@zzzb
public final class WeakScrollListener extends ViewObserverBase implements ViewTreeObserver.OnScrollChangedListener {
    private final WeakReference<ViewTreeObserver.OnScrollChangedListener> listenerRef;

    public WeakScrollListener(View view, ViewTreeObserver.OnScrollChangedListener listener) {
        super(view);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected final void registerListener(ViewTreeObserver viewTreeObserver) {
        viewTreeObserver.addOnScrollChangedListener(this);
    }

    @Override
    protected final void unregisterListener(ViewTreeObserver viewTreeObserver) {
        viewTreeObserver.removeOnScrollChangedListener(this);
    }

    @Override
    public final void onScrollChanged() {
        // get returns null once the caller has dropped every strong reference and the listener was
        // collected.
        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener = this.listenerRef.get();
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged();
        } else {
            // the wrapped listener was collected, so stop observing
            detach();
        }
    }
}
