package defaultpackage;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.db.BackgroundBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The background bar's backgrounds of one category: a colour or a picture each, the selected one
 * marked. While loading (the list sliding in) the pictures wait.
 */
public class BackgroundAdapter extends BaseRecyclerAdapter<BackgroundBean> {
    private int selectedPosition = -1;
    private boolean loading;

    @Override
    public long stableIdAt(int position) {
        return items.get(position).getId();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        int size = DisplayUtils.dpToPx(parent.getContext(), 56);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BackgroundBean background = items.get(position);
        ImageView view = (ImageView) holder.itemView;
        if (background.getType() == 3) {
            view.setImageDrawable(new ColorDrawable(background.getColor()));
        } else if (!loading) {
            ImageLoader2.load(view.getContext(), background.getLocalPath(), 0, view);
        } else {
            view.setImageDrawable(null);
        }
        view.setSelected(position == selectedPosition);
    }

    /** Shows these backgrounds in place of the ones shown, as removals and additions (the animator slides them in). */
    public void updateData(List<BackgroundBean> backgrounds) {
        int removed = getSize();
        items = new ArrayList<BackgroundBean>();
        notifyItemRangeRemoved(0, removed);
        items = backgrounds;
        notifyItemRangeInserted(0, getSize());
    }

    public void setLoading(boolean loading) {
        if (this.loading != loading) {
            this.loading = loading;
            notifyDataSetChanged();
        }
    }

    public void refreshRange(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void selectPosition(int position, View view) {
        setSelectedPosition(position);
    }

    public void clearSelection() {
        setSelectedPosition(-1);
    }

    /** The position of the background with this id, or -1. */
    public int findPosition(Long id) {
        for (int i = 0; i < getSize(); i++) {
            if (items.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
