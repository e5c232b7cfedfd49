package defaultpackage;

/** The photo editor's step on its picture: commit keeps the picture a tool made, revert goes back to the last one kept. */
public interface UndoListener {
    void commit();

    void revert();
}
