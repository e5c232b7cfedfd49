package defaultpackage;

/** Told when an album of the gallery is tapped. */
public interface OnFolderClickListener {
    /** type 1: an album of the albums tab; position: its place in the list. */
    void onFolderClick(int type, int position);
}
