/*
 * Image search inside a WebView. search loads the image-search page for a query, and navigation is
 * held to URLs carrying the image-search parameter. When a page finishes, an opened image (an
 * imgrc id in the URL) that is already known is downloaded at once. Otherwise the page HTML is
 * pulled out through the HTMLOUT JavaScript bridge, posted on the event bus and parsed into
 * SearchResult entries off the UI thread, and then any pending id is resolved. Downloaded files go
 * to the cache, and the outcome reaches the SearchListener on the UI thread.
 */
package com.zaldavex.photoeditorpro.ui.collage.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ox.component.log.DLog;
import com.ox.component.utils.thread.ThreadPool;

import defaultpackage.EventBusHolder;
import defaultpackage.FileUtils;
import defaultpackage.CacheKeyUtils;
import defaultpackage.HtmlCapturedEvent;
import defaultpackage.ImageDownloader;
import defaultpackage.SearchListener;
import defaultpackage.ServerUrlUpdater;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleSearchView extends WebView {

    private static final String TAG = GoogleSearchView.class
            .getSimpleName();

    /**
     * Receives onSearchStart and onSearchResult, which are always posted to the UI thread; each
     * use checks it for null.
     */
    private SearchListener searchImgListener;
    /**
     * Image id seen in a result URL before the HTML holding that id was parsed. Each new search
     * clears it, so an older id is not resolved against a new page.
     */
    private String pendingImageId;
    /**
     * Replaced as a whole on each HTML capture, from a background thread, and read in
     * onPageFinished. It stays null until the first capture, which findResult treats as no match.
     */
    private CopyOnWriteArrayList<SearchResult> searchResults;

    private boolean loading;

    private ImageDownloader downloader;


    private static String searchUrlFiltered = "https://www.google.com/search?tbm=isch&tbs=sur:fmc&q=";
    /**
     * Appended to the server URL from ServerUrlUpdater and followed directly by the query text.
     */
    private static String searchUrl = "/search?tbm=isch&q=";

    public GoogleSearchView(Context context) {
        this(context, null);
    }

    public GoogleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoogleSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        setupWebView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so captured HTML is only handled
        // while the view is attached.
        EventBusHolder.getInstance().register(this);
    }

    public void setOnSearchImgListener(SearchListener l) {
        searchImgListener = l;
    }

    /**
     * Runs for each HtmlCapturedEvent on the bus. Parsing and any download are moved to a non-UI
     * thread because loadImage may download.
     */
    @Subscribe
    public void captureHtml(final HtmlCapturedEvent evt) {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                searchResults = parseResults(evt.html);

                // When an id is pending, a matching result is loaded. When none matches, loadImage
                // gets a null URL, which ends in a failed onSearchResult.
                if (!TextUtils.isEmpty(pendingImageId)) {
                    if (!TextUtils.isEmpty(pendingImageId)) {
                        SearchResult result = findResult(pendingImageId, searchResults);
                        if (result != null) {
                            loadImage(result.originalUrl, result.imageType);
                        } else {
                            loadImage(null, 0);
                        }
                    }
                }
            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHolder.getInstance().unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    private void notifySearchStart() {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (searchImgListener != null) {
                    searchImgListener.onSearchStart();
                }
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void search(String search) {
        pendingImageId = null;
        loadUrl(ServerUrlUpdater.getInstance().getServerUrl() + searchUrl + search);
        loading = true;
    }


    public void setupWebView() {
        requestFocusFromTouch();

        // JavaScript must stay enabled, because the HTML capture works by loading a javascript:
        // URL that calls the HTMLOUT bridge.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setSupportZoom(false);
        getSettings().setBuiltInZoomControls(false);
        getSettings().setUseWideViewPort(false);

        getSettings().setAppCacheEnabled(true);

        addJavascriptInterface(new HtmlBridge(), "HTMLOUT");

        getSettings().setLoadWithOverviewMode(false);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DLog.i(TAG, "shouldOverrideUrlLoading url:" + url);

                // Returning true cancels the navigation, so links that leave the image search (no
                // tbm=isch) are never followed inside the view.
                if (!isSearchImgUrl(url)) {
                    DLog.i(TAG, "!isSearchImgUrl");
                    return true;
                } else {
                    DLog.i(TAG, "isSearchImageUrl");
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The same rule for the request-based callback. Its URL is checked only on API 21
                // and above; otherwise the default handling applies.
                if (Build.VERSION.SDK_INT >= 21 && !isSearchImgUrl(request.getUrl().toString())) {
                    DLog.i(TAG, "!isSearchImgUrl");
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DLog.i(TAG, "onPageStarted url:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                DLog.i(TAG, "onPageFinished url:" + url);

                // searchDone becomes true only when the opened image is already in searchResults.
                // In every other case the page HTML is captured so that results can be parsed.
                boolean searchDone = false;
                if (isImageResultUrl(url)) {
                    String imgId = extractImgId(url);
                    if (!TextUtils.isEmpty(imgId)) {
                        // Example: a URL ending in "#imgrc=abc" yields id "abc". If the last parse
                        // holds that id, its original URL is downloaded now; otherwise the id
                        // waits for captureHtml.
                        final SearchResult result = findResult(imgId, searchResults);
                        if (result != null) {
                            searchDone = true;
                            ThreadPool.runOnNonUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadImage(result.originalUrl, result.imageType);
                                }
                            });
                        } else {
                            // resolved once the page html has been captured
                            pendingImageId = imgId;
                            notifySearchStart();
                        }
                    }
                }

                // The script wraps the html element's inner HTML in head tags and passes it to
                // HtmlBridge.processHTML.
                if (!searchDone) {
                    // capture the source code
                    loadUrl("javascript:window.HTMLOUT.processHTML" +
                            "('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }

                super.onPageFinished(view, url);

                loading = false;
            }

            @Override
            @Deprecated
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                DLog.i(TAG, "onReceivedError:" + errorCode + " des:" + description);
                loading = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                DLog.i(TAG, "onReceivedError: des:" + error);
                loading = false;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                DLog.i(TAG, "onReceivedHttpError:");
                loading = false;
            }
        });

    }

    /**
     * Called only from background runnables, since it checks the cache file and calls the
     * downloader's download directly. It reports exactly one onSearchResult: failure for a null or
     * empty URL, success with the cached path when the file exists, and otherwise the download's
     * outcome with that path.
     */
    private void loadImage(final String url, final int type) {
        notifySearchStart();
        if (downloader == null) {
            downloader = ImageDownloader.getInstance();
        }
        // An empty URL comes from an unresolved pending id. The failure is posted to the UI thread
        // with a delay argument of 500.
        if (TextUtils.isEmpty(url)) {
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    if (searchImgListener != null) {
                        searchImgListener.onSearchResult(false, url, type);
                    }
                }
            }, 500);
        } else {
            // extension after the last point
            String ext = url.substring(url.lastIndexOf("."));
            // A suffix longer than five characters is not used as the extension. For example,
            // "a.jpg?w=800" gives ".jpg?w=800" (10 characters), so ".png" is used for type 1 and
            // ".gif" otherwise. ".jpeg" (5 characters) is kept.
            if (TextUtils.isEmpty(ext) || ext.length() > 5) {
                if (type == 1) {
                    ext = ".png";
                } else {
                    ext = ".gif";
                }
            }
            // The file name comes from the URL's key plus the extension, so the same URL maps to
            // the same file and a repeat request is served from disk.
            final String path = FileUtils.getCachePath(CacheKeyUtils.getKey(url) + ext);
            if (new File(path).exists()) {
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (searchImgListener != null) {
                            searchImgListener.onSearchResult(true, path, type);
                        }
                    }
                });

            } else {

                if (downloader.download(url, path)) {
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (searchImgListener != null) {
                                searchImgListener.onSearchResult(true, path, type);
                            }
                        }
                    });

                } else {
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (searchImgListener != null) {
                                searchImgListener.onSearchResult(false, path, type);
                            }
                        }
                    });

                }

            }
        }
    }


    public static boolean isImageResultUrl(String url) {
        return url != null && (url.contains("#imgrc=") || url.contains("&imgrc="));
    }

    public static boolean isSearchImgUrl(String url) {
        return url != null ? url.contains("tbm=isch") : false;
    }


    /**
     * Linear scan that returns the first entry with an equal id, or null for a null list or no
     * match. Ids in the list are never null, because parseResults keeps only entries with a
     * non-empty id.
     */
    public static SearchResult findResult(String imageId, CopyOnWriteArrayList<SearchResult> results) {
        if (results != null) {
            for (SearchResult result : results) {
                if (result.imageId.equals(imageId)) {
                    return result;
                }
            }
        }


        return null;
    }

    public static String extractImgId(String url) {
        // Example: "…#imgrc=abc" splits into two parts and returns "abc". A URL with no imgrc,
        // with it twice, or ending right after it (split drops the trailing empty part) returns
        // null.
        String[] parts = url.split("imgrc=");
        String id = null;
        if (parts.length == 2) {
            String tmp = parts[1];
            id = tmp.substring(0, tmp.length());
            DLog.i(TAG, "id:" + id);
        }
        return id;
    }


    public static CopyOnWriteArrayList<SearchResult> parseResults(String html) {
        CopyOnWriteArrayList<SearchResult> results = new CopyOnWriteArrayList<SearchResult>();
        // Each chunk ending just before a "tw" key is read for its id, ou and ity values; the text
        // after the last key is skipped.
        String[] parts = html.split("\"tw\":");
        for (int i = 0; i < parts.length - 1; i++) {
            SearchResult searchResult = new SearchResult();
            searchResult.imageId = extractBetween("\"id\":\"", parts[i]);
            searchResult.originalUrl = extractBetween("\"ou\":\"", parts[i]);
            String type = extractBetween("\"ity\":\"", parts[i]);
            // Entries missing an id or a URL are dropped. An ity of "gif" gives type 2, and
            // anything else, including a missing value, gives 1.
            if (!TextUtils.isEmpty(searchResult.imageId) && !TextUtils.isEmpty(searchResult.originalUrl)) {
                searchResult.imageType = (type != null && type.equals("gif")) ? 2 : 1;
                results.add(searchResult);
            }
        }
        DLog.i(TAG, "count:" + results.size());
        return results;
    }

    /**
     * Returns the text from just after the first occurrence of pattern up to the next double
     * quote. Example: for pattern "id":" in "id":"k1", start is 6 and end is 8, giving "k1". An
     * empty value makes end equal start and yields null.
     */
    public static String extractBetween(String pattern, String html) {
        String ret = null;
        int start = html.indexOf(pattern) + pattern.length();
        int end = html.indexOf("\"", start);

        if (end > start) {
            ret = html.substring(start, end);
        }
        return ret;
    }

    /**
     * Exposed to page JavaScript as HTMLOUT. Its method runs on a WebView thread, not the UI
     * thread, and only forwards the HTML onto the event bus for captureHtml.
     */
    final class HtmlBridge {
        @JavascriptInterface
        public void processHTML(String html) {
            DLog.d(TAG, html);
            EventBusHolder.getInstance().post(new HtmlCapturedEvent(html));
        }
    }

    /**
     * One parsed image result; imageType is 2 for a GIF and 1 otherwise, as set by parseResults.
     */
    static class SearchResult {
        String imageId;
        String originalUrl;
        int imageType;

        public SearchResult() {
        }
    }

}
