package defaultpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.store.activity.MyBackgroundActivity;

import java.util.List;

/** The rows of "my backgrounds": each installed background category's icon and name, and a delete button. */
public class BackgroundCategoryAdapter extends ArrayAdapter<BackgroundCategoryBean> {
    private List<BackgroundCategoryBean> items;
    private final MyBackgroundActivity.OnDeleteClickListener listener;

    public BackgroundCategoryAdapter(Context context, List<BackgroundCategoryBean> items,
                                     MyBackgroundActivity.OnDeleteClickListener listener) {
        super(context, R.layout.filter_my_item, items);
        this.items = items;
        this.listener = listener;
    }

    /** Shows these categories. */
    public void setData(List<BackgroundCategoryBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_my_item, parent, false);
            TextViewStyler.applyTextStyles((TextView) convertView.findViewById(R.id.filter_local_item_name));
        }
        final BackgroundCategoryBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.filter_local_item_name)).setText(bean.getName());
        Glide.with(getContext()).load(bean.getIconUrl())
                .into((ImageView) convertView.findViewById(R.id.filter_local_item_filter));
        convertView.findViewById(R.id.filter_local_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteClick(bean);
            }
        });
        return convertView;
    }
}
