package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.font.FontListItem;

/** The text tools' row of fonts; when selectable, the chosen one is marked. */
public class FontListAdapter extends BaseRecyclerAdapter<StoreOnlineBean> {
    private boolean selectable;
    private int selectedPosition;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** Marks the font at position as chosen (its item view, if given, at once). */
    public void selectItem(int position, View itemView) {
        selectedPosition = position;
        if (itemView instanceof FontListItem) {
            ((FontListItem) itemView).setSel(selectable);
        }
        notifyDataSetChanged();
    }

    @Override
    public long stableIdAt(int position) {
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new FontListItem(parent.getContext())) {
        };
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ((FontListItem) holder.itemView).bind(getItems().get(position), selectable && position == selectedPosition);
    }
}
