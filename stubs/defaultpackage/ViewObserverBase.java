package defaultpackage;

import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Stands in for Play services' observer of a view's tree (served by no registry here; its name and
 * package were lost, WeakScrollListener names it ViewObserverBase): a subclass adds and removes its
 * listener on the view's ViewTreeObserver; detach() removes it.
 */
public abstract class ViewObserverBase {
    private final WeakReference<View> view;

    public ViewObserverBase(View view) {
        this.view = new WeakReference<>(view);
    }

    protected abstract void registerListener(ViewTreeObserver viewTreeObserver);

    protected abstract void unregisterListener(ViewTreeObserver viewTreeObserver);

    protected final void detach() {
        View observed = view.get();
        if (observed != null) {
            unregisterListener(observed.getViewTreeObserver());
        }
    }
}
