package defaultpackage;

/** Posted on the event bus when the user has saved a new order of the filter categories. */
public class FilterSortEvent {
}
