package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zaldavex.photoeditorpro.ui.share.ShareImageItem;
import com.zaldavex.photoeditorpro.ui.share.ShareImageLittleItem;

/** A list of share targets (ShareItem), each shown as a ShareImageLittleItem: the app's icon and label. */
public class DialogShareAdapter extends BaseRecyclerAdapter<ListItem> {

    @Override
    public long stableIdAt(int position) {
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ShareImageLittleItem(parent.getContext(), null)) {
        };
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ShareImageLittleItem view = (ShareImageLittleItem) holder.itemView;
        ShareImageItem.ItemData data = ((ShareItem) getItems().get(position)).getItemData();
        view.setItemData(data);
        view.getmIcon().setImageDrawable(data.getIcon());
        view.getmLabel().setText(data.getLabel());
    }

    /** A share target in the list. */
    public static class ShareItem implements ListItem<ShareImageItem.ItemData> {
        private ShareImageItem.ItemData itemData;

        public ShareImageItem.ItemData getItemData() {
            return itemData;
        }

        public void setItemData(ShareImageItem.ItemData itemData) {
            this.itemData = itemData;
        }
    }
}
