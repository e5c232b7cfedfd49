package defaultpackage;

import com.zaldavex.photoeditorpro.model.ThumbnailBean;

import java.util.ArrayList;

/** A day's header in the gallery's photo list: its title, the day's pictures and whether all are checked. */
public class DateHeaderBean {
    private final String title;
    private final ArrayList<ThumbnailBean> items = new ArrayList<ThumbnailBean>();
    private boolean checked;

    public DateHeaderBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ThumbnailBean> getItems() {
        return items;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
