package defaultpackage;

import com.zaldavex.photoeditorpro.model.ThumbnailBean;

import java.util.ArrayList;

/** An album of the gallery: a MediaStore bucket, its pictures (newest first) and whether it is checked. */
public class GalleryFolder {
    private final String bucketId;
    private final String name;
    private final ArrayList<ThumbnailBean> items = new ArrayList<ThumbnailBean>();
    private boolean checked;

    public GalleryFolder(String bucketId, String name) {
        this.bucketId = bucketId;
        this.name = name;
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getName() {
        return name;
    }

    public ArrayList<ThumbnailBean> getItems() {
        return items;
    }

    public int getCount() {
        return items.size();
    }

    /** Its newest picture. */
    public ThumbnailBean getCover() {
        return items.get(0);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
