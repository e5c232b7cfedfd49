package defaultpackage;

import android.content.Context;

/** Opens a store item's author link (a web page) from a screen. */
public class AuthorLinkHandler {
    private final Context context;

    public AuthorLinkHandler(Context context) {
        this.context = context;
    }

    public void open(String url) {
        UrlOpener.open(context, url);
    }
}
