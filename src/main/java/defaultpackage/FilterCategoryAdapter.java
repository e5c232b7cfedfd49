/*
 * ListView adapter for the user's filter categories. Each row shows a name, an icon from a
 * resource or a URL, and a delete button that passes the row's bean to a listener. URL icons load
 * through Glide into a bitmap target with up to three attempts, retried on the UI thread. A tag on
 * the image view keeps late loads from landing on recycled rows.
 */
package defaultpackage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ox.component.log.RLog;
import com.ox.component.utils.thread.ThreadPool;
import com.photolab.camera.R;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.store.activity.MyFilterActivity;
import com.zaldavex.photoeditorpro.store.view.item.StoreItem;
import com.zaldavex.photoeditorpro.ui.collage.ShapeImageView;

import java.util.List;

public class FilterCategoryAdapter extends ArrayAdapter<FilterCategoryBean> {
    /**
     * getView indexes this field, while ArrayAdapter takes the row count from the list passed to
     * its constructor.
     */
    List<FilterCategoryBean> items;
    private LayoutInflater inflater;
    private Context context;
    private MyFilterActivity.OnDeleteClickListener listener;
    private boolean deletable;

    private static final String TAG = StoreItem.class.getName();

    public FilterCategoryAdapter(Context context, List<FilterCategoryBean> items, MyFilterActivity.OnDeleteClickListener listener, boolean delete) {
        super(context, R.layout.filter_my_item, items);
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.deletable = delete;
    }

    public void setItems(List<FilterCategoryBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a fresh row; a reused row gets its holder back
        // from the tag. Text styling is applied once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_my_item, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.filter_local_item_name);
            holder.filterImage = (ShapeImageView) convertView.findViewById(R.id.filter_local_item_filter);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.filter_local_item_delete);
            TextViewStyler.applyTextStyles(holder.nameText);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final FilterCategoryBean bean = items.get(position);
        holder.nameText.setText(bean.getName());
        int icon = bean.getIconResId();
        // An icon resource of 0 means the icon comes from the URL. The URL is stored as the tag so
        // a late load can check that the row still shows this bean. A resource icon clears the
        // tag, so pending loads for an older URL are ignored.
        if (icon == 0) {
            holder.filterImage.setTag(bean.getIconUrl());
            loadIcon(bean.getIconUrl(), holder.filterImage, 0);
        } else {
            holder.filterImage.setTag(null);
            holder.filterImage.setImageResource(icon);
        }
        holder.filterImage.setShapeResouce(R.drawable.shape_image_view_bg_radius);
        // A new listener is set on every bind, so the button always acts on the bean currently
        // shown in the row.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(bean);
                }
            }
        });
        return convertView;
    }



    private void loadIcon(final String url, final ShapeImageView imageView, final int retryCount) {
        if (imageView == null) {
            return;
        }
        // retryCount counts failed attempts. Calls with 0, 1 and 2 start a load; a call with 3
        // logs and stops, so one URL gets at most three tries.
        if (retryCount >= 3) {
            RLog.v(TAG, "store item: load image faild tetry reach max value");
            return;
        }
        // No load starts without a context, or once the Activity is destroyed, because Glide
        // rejects destroyed Activities.
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The tag check drops bitmaps that arrive after the view was rebound to another
                // URL or to a resource icon.
                if (imageView != null && url != null && url.equals(imageView.getTag())) {
                    imageView.setShapeResouce(R.drawable.shape_image_view_bg_radius);
                    imageView.setImageBitmap(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                final SimpleTarget target = this;
                // The retry runs on the UI thread, where the destroyed check is made again. The
                // failed target is cleared first, and any error from clearing is ignored so the
                // retry still happens.
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
                            return;
                        }

                        try {
                            Glide.with(context).clear(target);
                        } catch (Exception e) {

                        }
                        loadIcon(url, imageView, retryCount + 1);
                    }
                });

            }
        };

        Glide.with(context).asBitmap().load(url).into(target);
    }

    class ViewHolder {
        private TextView nameText;
        private ShapeImageView filterImage;
        private ImageView deleteButton;
    }
}
