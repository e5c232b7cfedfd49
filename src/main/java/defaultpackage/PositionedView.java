package defaultpackage;

/** A pager page that knows its position in the pager. */
public interface PositionedView {
    int getPosition();
}
