package defaultpackage;

import android.content.Context;

import com.zaldavex.photoeditorpro.app.AppApplication;

/** The application context, for code that has no Context of its own. */
public class AppContext {
    public static Context getContext() {
        return AppApplication.getInstance();
    }
}
