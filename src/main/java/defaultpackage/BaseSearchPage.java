package defaultpackage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavex.photoeditorpro.ui.collage.search.GoogleSearchView;

/**
 * A page of the web image search: a GoogleSearchView showing the results of its keywords; choosing an
 * image there downloads it for the listener. A search asked before the page is shown runs once it is.
 */
public class BaseSearchPage extends Fragment {
    private GoogleSearchView webView;
    private String keywords = "";
    private boolean pending;
    private SearchListener searchListener;
    private SiteSearchPage.OnKeywordChangedListener keywordListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new GoogleSearchView(getActivity());
        webView.setOnSearchImgListener(searchListener);
        if (pending) {
            search(keywords);
        }
        return webView;
    }

    public void setOnSearchImgListener(SearchListener listener) {
        searchListener = listener;
        if (webView != null) {
            webView.setOnSearchImgListener(listener);
        }
    }

    public void setOnKeywordChangedListener(SiteSearchPage.OnKeywordChangedListener listener) {
        keywordListener = listener;
    }

    public String getKeywords() {
        return keywords;
    }

    /** Searches the keywords, which the search box then shows. */
    public void search(String keywords) {
        this.keywords = keywords;
        pending = webView == null;
        if (webView != null) {
            webView.search(keywords);
        }
        if (keywordListener != null) {
            keywordListener.onKeywordChanged(keywords);
        }
    }

    /** Goes back a page in the results; false when there is none to go back to. */
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
