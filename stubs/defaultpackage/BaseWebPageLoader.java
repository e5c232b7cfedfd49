package defaultpackage;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.lorleza.web.BaseWebView;

/**
 * Stands in for the cross-promotion network's loader of an ad's web page (not in the first
 * commit; the network is not rebuilt): it makes the page's web view in the background and tells
 * its callback, and shows the page of an ad in the web view it is given. The network answers no
 * ad here, so no page is made or loaded.
 */
public class BaseWebPageLoader {
    private BaseWebView webView;

    public static void runOnBackground(Context context, Callback callback) {
    }

    public void setListener(ListenerHolder.Listener listener) {
    }

    public void setAd(ViewConfig.ConfigHolder ad) {
    }

    public void setWebView(BaseWebView webView) {
        this.webView = webView;
    }

    public View getView() {
        return webView;
    }

    public void loadFallbackPage() {
    }

    /** Told when the page's web view is ready. */
    public interface Callback {
        void onViewReady(WebView webView);
    }
}
