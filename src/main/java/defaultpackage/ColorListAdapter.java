package defaultpackage;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaldavex.photoeditorpro.ui.image.hair.CircleSelectedImageView;

import java.util.List;

/** The beauty bar's colour list: a swatch of each colour, the selected one marked. */
public class ColorListAdapter extends BaseAdapter {
    private final Context context;
    private final List<ColorItem> items;
    private int selectedPosition;

    public ColorListAdapter(Context context, List<ColorItem> items) {
        this.context = context;
        this.items = items;
    }

    public ColorItem getColorItem(int position) {
        return items.get(position);
    }

    public void selectItem(int position, View view) {
        setSelectedPosition(position);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleSelectedImageView view = convertView instanceof CircleSelectedImageView
                ? (CircleSelectedImageView) convertView : new CircleSelectedImageView(context, null);
        int size = DisplayUtils.dpToPx(context, 40f);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setImageDrawable(new ColorDrawable(items.get(position).getColorId()));
        view.setShow(position == selectedPosition);
        return view;
    }
}
