package defaultpackage;

import android.webkit.WebView;

/** What hosts a web view (WebViewDestroyer destroys it). */
class WebHost {
    WebView webView;
}
