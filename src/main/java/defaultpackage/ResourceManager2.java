package defaultpackage;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;

/** A full-screen picture viewer's claim on image memory: Glide keeps more decoded pictures while it shows. */
public class ResourceManager2 {
    private final Context context;

    public ResourceManager2(Context context) {
        this.context = context;
    }

    public void init() {
        Glide.get(context).setMemoryCategory(MemoryCategory.HIGH);
    }

    /** Back to Glide's normal memory, dropping what the viewer kept. */
    public void release() {
        Glide.get(context).setMemoryCategory(MemoryCategory.NORMAL);
    }
}
