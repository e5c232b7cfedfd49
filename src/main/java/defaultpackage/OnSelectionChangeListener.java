package defaultpackage;

/** Told when the gallery's selection changes. */
public interface OnSelectionChangeListener {
    /** Selecting started (true) or ended. */
    void onSelectionModeChanged(boolean selecting);

    /** count pictures (photos true) or albums (photos false) are selected now. */
    void onSelectionCountChanged(boolean photos, int count);

    /** Everything is selected. */
    void onAllSelected(boolean all);
}
