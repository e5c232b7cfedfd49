package defaultpackage;

/** Hears a photo editor's edit; a listener takes what it needs (the editor's own has nothing to add). */
public interface EditCallback {
}
