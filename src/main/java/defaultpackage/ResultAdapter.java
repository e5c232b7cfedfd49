package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import me.xiaopan.sketch.SketchImageView;

/** The GIF sticker bar's row of GIFs, each as tall as the row and as wide as its shape makes it. */
public class ResultAdapter extends BaseRecyclerAdapter<ResultItem> {
    private final int itemHeight;

    public ResultAdapter(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public long stableIdAt(int position) {
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        SketchImageView image = new SketchImageView(parent.getContext(), null);
        image.getOptions().setDecodeGifImage(true);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ResultItem item = getItems().get(position);
        int[] size = item.getSize();
        int width = size != null && size[1] > 0 ? itemHeight * size[0] / size[1] : itemHeight;
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(width, itemHeight));
        ((SketchImageView) holder.itemView).displayImage(item.getUrl());
    }
}
