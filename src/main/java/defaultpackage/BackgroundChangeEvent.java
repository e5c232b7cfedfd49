package defaultpackage;

/**
 * Posted on the event bus when the installed backgrounds change or one is chosen: the installed
 * category (its record's id; none when only the list changed) and the chosen background's name,
 * or the id of a deleted category.
 */
public class BackgroundChangeEvent {
    public Long categoryId;
    public String backgroundName;
    public Long deletedBackgroundId;

    public BackgroundChangeEvent() {
    }

    /** A background chosen by name in an installed category (the category's record id). */
    public BackgroundChangeEvent(Long categoryId, String backgroundName) {
        this.categoryId = categoryId;
        this.backgroundName = backgroundName;
    }
}
