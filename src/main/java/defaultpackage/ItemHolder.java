/*
 * Plain RecyclerView holder that wraps the item view and adds no fields.
 */
package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemHolder extends RecyclerView.ViewHolder {
    public ItemHolder(View view) {
        super(view);
    }
}
