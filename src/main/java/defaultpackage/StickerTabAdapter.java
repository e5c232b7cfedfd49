package defaultpackage;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.emoji.EmojiCheckableItem;

import java.util.ArrayList;
import java.util.List;

/** The sticker panel's row of pack tabs (each as wide as the tab indicator's step): each pack's icon, the selected one on its own background. */
public class StickerTabAdapter extends BaseRecyclerAdapter<StickerPackage> {
    private Drawable normalBackground;
    private Drawable selectedBackground;
    private int selectedPosition;

    public void setItemBackgrounds(Drawable normalBackground, Drawable selectedBackground) {
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;
    }

    public List<String> getPackageNames() {
        List<String> names = new ArrayList<String>();
        for (StickerPackage stickerPackage : getItems()) {
            names.add(stickerPackage.getPackageName());
        }
        return names;
    }

    public int indexOf(String packageName) {
        return getPackageNames().indexOf(packageName);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public String getSelectedPackageName() {
        return selectedPosition < getSize() ? getItems().get(selectedPosition).getPackageName() : null;
    }

    @Override
    public long stableIdAt(int position) {
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        EmojiCheckableItem item = new EmojiCheckableItem(parent.getContext());
        item.setLayoutParams(new RecyclerView.LayoutParams(parent.getResources().getDimensionPixelSize(R.dimen.eo),
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        EmojiCheckableItem item = (EmojiCheckableItem) holder.itemView;
        item.setPackage(getItems().get(position));
        Drawable background = position == selectedPosition ? selectedBackground : normalBackground;
        item.setBackground(background == null ? null : background.getConstantState().newDrawable());
    }
}
