package defaultpackage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.gif.bean.TenorTag;

import java.util.List;

/** The GIF sticker bar's row of tags; the selected one is marked (none: -1). */
public class TagAdapter extends BaseAdapter {
    private final List<TenorTag> tags;
    private final Context context;
    private int selectedPosition = -1;

    public TagAdapter(List<TenorTag> tags, Context context) {
        this.tags = tags;
        this.context = context;
    }

    public List<TenorTag> getTags() {
        return tags;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 0, 24, 0);
        view.setText(tags.get(position).getName());
        view.setSelected(position == selectedPosition);
        view.setBackgroundResource(position == selectedPosition ? R.drawable.shape_gif_tab_bg : 0);
        return view;
    }
}
