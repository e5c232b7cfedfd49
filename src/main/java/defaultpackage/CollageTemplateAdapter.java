/*
 * Supplies list rows for collage templates, drawing each type-1 template as a mirror-collage
 * preview of one source bitmap and bean, with an outline on the selected row. setSourceImage
 * stores the bean and scales the bitmap in an AsyncTask; once a scaled background arrives, a
 * refresh makes getView rebind the previews with it. selectedIndex is shared between getView,
 * which sets the outline on each bind, and selectItem, which changes rows already on screen.
 */
package defaultpackage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.photolab.camera.R;
import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.ui.image.frame.PhotoFrameBaseBgView;
import com.zaldavex.photoeditorpro.ui.collage.CollageRelativeLayout;
import com.zaldavex.photoeditorpro.util.AsyncTask;

import java.util.ArrayList;

public class CollageTemplateAdapter extends ArrayAdapter {

    /**
     * This is the same list handed to the ArrayAdapter superclass, so clear() and addAll() change
     * it too.
     */
    private ArrayList<Templet> items;

    private BitmapBean bean;
    private Bitmap background;

    /**
     * Starts at 0, so the first row is outlined until another index is chosen.
     */
    private int selectedIndex = 0;

    private LayoutInflater inflater;

    /**
     * The paddings are 6dp on the left, 7dp on the right, and 13dp on the right of the last row.
     */
    private final int leftPadding;
    private final int rightPadding;
    private final int lastRightPadding;

    /**
     * Both crop values come from the crop_height dimension.
     */
    private final int height;
    private final int cropHeight;

    private Ratio.RATIO ratio;

    public CollageTemplateAdapter(Context context, ArrayList<Templet> items, Ratio.RATIO ratio) {
        super(context, 0, items);
        this.items = items;
        this.ratio = ratio;
        // The context must be an Activity, or this cast throws ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
        leftPadding = DisplayUtils.dpToPx(getContext(), 6.0F);
        rightPadding = DisplayUtils.dpToPx(getContext(), 7.0F);
        lastRightPadding = DisplayUtils.dpToPx(getContext(), 13.0F);
        cropHeight = getContext().getResources().getDimensionPixelSize(R.dimen.crop_height);
        height = cropHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Templet templet = items.get(position);

        if (templet.isType(1)) {
            ViewHolder viewHolder;
            // Inflates the row once and caches its two child views in the tag, so recycled rows
            // skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.collage_mirror_item, null);
                CollageRelativeLayout collage_mirror = (CollageRelativeLayout) convertView.findViewById(R.id.collage_mirror);
                PhotoFrameBaseBgView collage_select_layout = (PhotoFrameBaseBgView) convertView.findViewById(R.id.collage_select_layout);

                viewHolder = new ViewHolder();
                viewHolder.layout = collage_mirror;
                viewHolder.selectView = collage_select_layout;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // background stays null until the scaling task in setSourceImage has finished.
            viewHolder.layout.setSourceBitmaps(background);

            // Each bind builds a new one-element list holding the current bean.
            ArrayList<BitmapBean> beanList = new ArrayList<BitmapBean>(1);
            beanList.add(bean);
            viewHolder.layout.setSourceBitmapBeans(beanList);
            viewHolder.layout.setMode(1);
            viewHolder.layout.setShareOperation(true);
            viewHolder.layout.setList(true);
            viewHolder.layout.setType(ratio);
            viewHolder.layout.setTemplet(templet);

            // The crop size is set only while the layout is not yet ready, so a recycled row keeps
            // the size it already has.
            if (!viewHolder.layout.isLayoutReady()) {
                viewHolder.layout.setCropSize(cropHeight, height);
            }

            // The outline is set again on every bind, so a recycled row does not keep the previous
            // row's selection.
            if (selectedIndex == position) {
                viewHolder.selectView.setShow(true);
                viewHolder.selectView.setColor(getContext().getResources().getColor(com.b1.b2.b3.R.color.accent_color));
            } else {
                viewHolder.selectView.setShow(false);
            }

        } else if (templet.isType(2)) {
        }

        // The last row gets the wider 13dp right padding in place of 7dp.
        if (position == getCount() - 1) {
            convertView.setPadding(leftPadding, 0, lastRightPadding, 0);
        } else {
            convertView.setPadding(leftPadding, 0, rightPadding, 0);

        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Returns null only when items is null; an index out of range still throws from ArrayList.
     */
    public Templet getItemAt(int position) {
        return items != null ? items.get(position) : null;
    }

    /**
     * Updates the visible rows directly, without a rebind. selectedView must have a ViewGroup
     * parent, and each child of that parent must contain a collage_select_layout.
     */
    public void selectItem(int position, View selectedView) {
        selectedIndex = position;

        PhotoFrameBaseBgView selectLayout = (PhotoFrameBaseBgView) selectedView.findViewById(R.id.collage_select_layout);
        selectLayout.setShow(true);
        selectLayout.setColor(getContext().getResources().getColor(com.b1.b2.b3.R.color.accent_color));

        ViewGroup parent = (ViewGroup) selectedView.getParent();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            if (v != selectedView) {
                ((PhotoFrameBaseBgView) v.findViewById(R.id.collage_select_layout)).setShow(false);
            }
        }
    }

    /**
     * Unlike selectItem, this rebinds every row through notifyDataSetChanged.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataSetChanged();
    }

    public void setSourceImage(final Bitmap bitmap, BitmapBean bean) {
        this.bean = bean;

        // The bean is stored at once, but the previews show it only on the next bind, which the
        // task below triggers.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return computeBackground((Void[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                applyBackground((Bitmap) o);
            }

            protected Bitmap computeBackground(Void... params) {
                return BitmapInfoProvider.scaleBitmap(bitmap, 0, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenWidth(), false);
            }

            protected void applyBackground(Bitmap result) {
                super.onPostExecute(result);
                background = result;
                // The refresh happens only when scaling returned a bitmap.
                if (background != null)
                    notifyDataSetChanged();
            }
        }.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, new Void[0]);
    }

    /** Lists these templates instead. */
    public void setData(ArrayList<Templet> data) {
        // The copy is needed because clear() empties the backing list; if data were that same
        // list, addAll would have nothing left to add.
        ArrayList<Templet> templets = new ArrayList<Templet>(data);
        clear();
        addAll(templets);
    }

    /** Draws the templates in this ratio. */
    public void setRatio(Ratio.RATIO ratio) {
        this.ratio = ratio;
        notifyDataSetChanged();
    }

    /**
     * Row cache kept in each convertView's tag.
     */
    public class ViewHolder {
        CollageRelativeLayout layout;
        PhotoFrameBaseBgView selectView;
    }
}
