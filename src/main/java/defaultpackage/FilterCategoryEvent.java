package defaultpackage;

/**
 * Posted on the event bus when the installed filter categories change: the category id removed or
 * added; type 111 when the "my filters" page made the change itself. Or, to a waiting editor: the
 * filter category to show.
 */
public class FilterCategoryEvent {
    public int type;
    public String removedCategoryId;
    public String addedCategoryId;
    /** The category to show (by id, or by name), and its package. */
    public String categoryName;
    public String categoryId;
    /** The filter to show within the category, by name (none: the category's first). */
    public String filterName;
    public String packageName;
}
