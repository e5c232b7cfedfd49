package defaultpackage;

/** One entry of a mixed list (store packs, ads, ...) holding a value of type T. */
public interface ListItem<T> {
}
