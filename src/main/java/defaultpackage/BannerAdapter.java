package defaultpackage;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.photolab.camera.R;

import java.util.List;

/**
 * The SVIP screen's banner strip: each item is a banner image URL, or the index of one of the
 * built-in banners (array svip_banners).
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {
    private final Context context;
    private final List<String> data;

    public BannerAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                context.getResources().getDimensionPixelOffset(R.dimen.h5), ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        String item = data.get(position);
        ImageView view = (ImageView) holder.itemView;
        if (TextUtils.isDigitsOnly(item)) {
            TypedArray banners = context.getResources().obtainTypedArray(R.array.svip_banners);
            view.setImageDrawable(banners.getDrawable(Integer.parseInt(item) % banners.length()));
            banners.recycle();
        } else {
            ImageLoader2.load(context, item, R.drawable.svip_banner_0, view);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        BannerHolder(ImageView view) {
            super(view);
        }
    }
}
