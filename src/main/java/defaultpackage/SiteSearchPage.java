package defaultpackage;

/** The web image search's "web" page. */
public class SiteSearchPage extends BaseSearchPage {

    /** Hears the keywords a page searched, for the search box. */
    public interface OnKeywordChangedListener {
        void onKeywordChanged(String keywords);
    }
}
