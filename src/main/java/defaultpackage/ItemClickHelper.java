package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Tells a listener which item of a RecyclerView was clicked: its position and its adapter's id for it. A
 * BaseRecyclerAdapter hands its items' clicks to the helper made for it.
 */
public class ItemClickHelper {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter adapter;
    private OnItemClickListener listener;

    public ItemClickHelper(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        if (adapter instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) adapter).setListener(this);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The item view was clicked. */
    public void onItemClick(View view) {
        int position = recyclerView.getChildAdapterPosition(view);
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClick(recyclerView, view, position, adapter.getItemId(position));
        }
    }

    /** The item view was long-pressed: nothing takes long presses, so not handled. */
    public boolean onItemLongClick(View view) {
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position, long id);
    }
}
