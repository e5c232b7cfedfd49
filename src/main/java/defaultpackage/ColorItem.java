package defaultpackage;

/** A colour of the beauty bar's colour lists (hair, lipstick): the colour (ARGB) it paints. */
public class ColorItem {
    private final int colorId;

    public ColorItem(int colorId) {
        this.colorId = colorId;
    }

    public int getColorId() {
        return colorId;
    }
}
