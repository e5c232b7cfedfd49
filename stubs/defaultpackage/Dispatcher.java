package defaultpackage;

import android.content.Context;

/**
 * Stands in for what ContextTask hands its target to (not in the first commit; the library it
 * came from is lost and is not rebuilt): nothing receives it here.
 */
public class Dispatcher {
    public static void dispatch(Context context, String target) {
    }
}
