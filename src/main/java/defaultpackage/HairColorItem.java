package defaultpackage;

/** A hair colour: the hair brush tints the photo's light in it. */
public class HairColorItem extends ColorItem {
    public HairColorItem(int color) {
        super(color);
    }
}
