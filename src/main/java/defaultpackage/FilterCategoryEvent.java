package defaultpackage;

/**
 * Posted on the event bus when the installed filter categories change: the category id removed or
 * added; type 111 when the "my filters" page made the change itself.
 */
public class FilterCategoryEvent {
    public int type;
    public String removedCategoryId;
    public String addedCategoryId;
}
