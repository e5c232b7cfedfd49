package defaultpackage;

/** Posted on the event bus with the HTML of the page the web image search shows. */
public class HtmlCapturedEvent {
    public final String html;

    public HtmlCapturedEvent(String html) {
        this.html = html;
    }
}
