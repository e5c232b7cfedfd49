package defaultpackage;

import android.widget.ImageView;

/** A preview page with a display view: the picture's thumbnail (or the placeholder) while the page loads. */
public interface DisplayViewHolder {
    ImageView getDisplayView();
}
