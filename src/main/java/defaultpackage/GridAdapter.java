package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.entrance.view.EntranceButtonView;

/** The home screen's tools grid: one entrance button per GridItem; an item's id is its GridItem's id. */
public class GridAdapter extends BaseRecyclerAdapter<GridItem> {
    @Override
    public long stableIdAt(int position) {
        return items.get(position).getId();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(new EntranceButtonView(parent.getContext()));
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        GridItem item = items.get(position);
        ((ImageView) holder.itemView.findViewById(R.id.a85)).setImageResource(item.getIconRes());
        ((TextView) holder.itemView.findViewById(R.id.a87)).setText(item.getTitleRes());
    }
}
