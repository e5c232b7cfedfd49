package defaultpackage;

import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;

/**
 * The banner ads loaded ahead for the home screen's header, and the listener told when one
 * arrives. The app's ad layer with no ad network in this build: none arrives, the pool stays empty.
 */
public class AdPool {
    private static final AdPool INSTANCE = new AdPool();

    private Listener listener;

    public static AdPool getInstance() {
        return INSTANCE;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Takes the next loaded ad out of the pool, or null when it is empty (always). */
    public AdItemBean poll() {
        return null;
    }

    /** Drops the pool's ads (there are none) and its listener. */
    public void clear() {
        listener = null;
    }

    /** Told when an ad arrives in the pool. */
    public interface Listener {
        void onAdAvailable(AdItemBean bean);
    }
}
