package defaultpackage;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;

/** The background bar's categories: each one's icon and name, the selected one marked. */
public class CategoryAdapter extends BaseRecyclerAdapter<BackgroundCategoryBean> {
    private int selectedPosition = -1;
    private View selectedView;

    @Override
    public long stableIdAt(int position) {
        Long id = items.get(position).getId();
        return id != null ? id : -1 - position;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(parent.getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        int size = DisplayUtils.dpToPx(parent.getContext(), 48);
        ImageView icon = new ImageView(parent.getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setSingleLine(true);
        item.addView(name);
        return new CategoryViewHolder(item, icon, name);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        BackgroundCategoryBean category = items.get(position);
        holder.position = position;
        holder.id = category.getId();
        holder.name.setText(category.getName());
        if (category.isStoreJumpBean()) {
            holder.icon.setImageResource(category.getResId());
        } else if (category.getIconUrl() != null) {
            ImageLoader2.load(holder.itemView.getContext(), category.getIconUrl(), 0, holder.icon);
        } else {
            holder.icon.setImageDrawable(new ColorDrawable(0xFFFF5A5F));
        }
        holder.itemView.setSelected(position == selectedPosition);
        if (position == selectedPosition) {
            selectedView = holder.itemView;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** The selected category's item view, when it is shown. */
    public View getSelectedView() {
        return selectedView;
    }

    public void selectPosition(int position, View view) {
        selectedPosition = position;
        selectedView = view;
        notifyDataSetChanged();
    }

    /** The position of the category with this id, or -1. */
    public int findPosition(Long categoryId) {
        for (int i = 0; i < getSize(); i++) {
            if (categoryId != null && categoryId.equals(items.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public int position;
        /** How far the item was shifted while the list hides. */
        public int translationOffset;
        public Long id;
        final ImageView icon;
        final TextView name;

        CategoryViewHolder(View itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}
