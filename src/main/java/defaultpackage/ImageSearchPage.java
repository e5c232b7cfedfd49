package defaultpackage;

/** The web image search's "images" page. */
public class ImageSearchPage extends BaseSearchPage {
}
