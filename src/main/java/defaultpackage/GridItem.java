package defaultpackage;

/** A button of the home screen's tools grid: its id (what it opens), title and icon. */
public class GridItem {
    private final int id;
    private final int titleRes;
    private final int iconRes;

    public GridItem(int id, int titleRes, int iconRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
