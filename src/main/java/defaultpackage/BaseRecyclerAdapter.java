/*
 * Base RecyclerView adapter over a list that may be null. Subclasses supply stable IDs, view
 * types, holder creation and binding. The base forwards clicks and long clicks to one
 * ItemClickHelper and keeps list edits and change notifications in step. A null list acts as empty
 * for counts and getItems.
 */
package defaultpackage;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;

    protected ItemClickHelper listener;

    public int getSize() {
        return items != null ? items.size() : 0;
    }

    public abstract long stableIdAt(int position);

    protected int viewTypeAt(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return stableIdAt(position);
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeAt(position);
    }


    @Override
    public int getItemCount() {
        return getSize();
    }

    protected abstract RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType);

    protected abstract void bindHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = createHolder(parent, viewType);
        // Handlers are attached only when a holder is created. Holders built while listener was
        // null never get them, even if a listener is set later; holders that have them read the
        // current listener at click time.
        if (listener != null) {
            holder.itemView.setOnClickListener(clickListener);
            holder.itemView.setOnLongClickListener(longClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A NameNotFoundException from a subclass bind is printed and swallowed, so one failed
        // bind does not stop the list.
        try {
            bindHolder(holder, position);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    public void setItems(List<T> itemList) {
        // The list is stored by reference, so later edits made directly to itemList change the
        // adapter's contents without any notification.
        items = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items == null ? Collections.<T>emptyList() : items;
    }

    public void addItems(List<T> additionalItems) {
        // Does nothing for null or empty input, a null backing list, or an attempt to append the
        // list to itself. The backing list must support addAll.
        if (additionalItems == null || items == null || additionalItems.size() <= 0 || additionalItems == items) {
            return;
        }
        int fromPosition = items.size();
        items.addAll(additionalItems);
        onItemsChanged(items);
        notifyItemRangeInserted(fromPosition, additionalItems.size());
    }

    public void removeRange(int fromPosition, int size) {
        // A start past the end returns early, but a start equal to the size passes and removes
        // nothing. onItemsChanged runs before the removal here, so it sees the old contents,
        // unlike in addItems.
        if (items == null || fromPosition < 0 || getSize() < fromPosition) {
            return;
        }

        onItemsChanged(items);
        List<T> temp = new ArrayList<>();
        // Counts how many requested positions exist, stopping at the list end. For example, size
        // 5, fromPosition 3 and size 4 remove positions 3 and 4 only.
        for (int i = fromPosition; i < fromPosition + size; i++) {
            if (i >= items.size()) {
                break;
            }
            temp.add(items.get(i));
        }
        items.subList(fromPosition, fromPosition + temp.size()).clear();
        notifyItemRangeRemoved(fromPosition, temp.size());
    }

    public void onItemsChanged(List<T> items) {

    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v);
            }
        }
    };
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                return listener.onItemLongClick(v);
            }
            return false;
        }
    };

    public void setListener(ItemClickHelper listener) {
        this.listener = listener;
    }
}
