/*
 * Shows a horizontal list of magazine templates for the collage screen and turns a chosen entry
 * into an image handed to a PreviewListener. setSelectListener builds the MagazineAdapter and the
 * click handling, so it must run after inflation and before selectByPackageName,
 * reloadWithPackageName or refresh, which all use the adapter. Clicks and package-name lookups
 * both go through selectItem. selectItem treats the last adapter entry as a link to the store and
 * otherwise loads the template's plugin resources. The photo count the adapter shows is read each
 * time from the hosting CollageActivity's bitmap list.
 */
package com.zaldavex.photoeditorpro.ui.collage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.db.MagazineBean;
import com.zaldavex.photoeditorpro.store.activity.StoreMoreActivity;
import com.zaldavex.photoeditorpro.widget.HRecyclerView;

import defaultpackage.ItemClickHelper;
import defaultpackage.PluginVersionChecker;
import defaultpackage.ApkResourceLoader;
import defaultpackage.ResourceImageSource;
import defaultpackage.FilePathChecker;
import defaultpackage.MagazineResourceUtils;
import defaultpackage.FileImageSource;
import defaultpackage.MagazineAdapter;
import defaultpackage.PreviewListener;

import java.util.ArrayList;
import java.util.List;

public class MagazineTempletBar extends LinearLayout {

    public HRecyclerView recyclerView;
    public MagazineAdapter adapter;
    /**
     * Position last handled by selectItem; -1 means none, so the first selection is never mistaken
     * for a repeat.
     */
    private int selectedIndex = -1;
    PreviewListener selectListener;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() is available
     * here; the bar must be inflated inside a CollageActivity or this cast throws.
     */
    private CollageActivity activity = (CollageActivity) getContext();
    /**
     * Holds a reference to the activity's own list, so later size reads see photos added or
     * removed there.
     */
    private ArrayList<Bitmap> bitmaps = activity.bitmapList;

    public MagazineTempletBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MagazineTempletBar(Context context) {
        this(context, null);
    }

    public MagazineTempletBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // recyclerView stays null until this runs, which is why setSelectListener must come after
        // inflation.
        recyclerView = (HRecyclerView) findViewById(R.id.yt);
    }

    public void setSelectListener(PreviewListener selectListener) {
        this.selectListener = selectListener;
        // A new adapter is built on every call, replacing any earlier one and its selection.
        adapter = new MagazineAdapter(getContext());
        adapter.setImageNum(bitmaps.size());
        recyclerView.setAdapter(adapter);

        ItemClickHelper itemClickHelper = new ItemClickHelper(recyclerView, adapter);
        adapter.setListener(itemClickHelper);
        itemClickHelper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {
                // The last entry is the store link and has no plugin to check, so only real
                // templates go through the version check; an unsupported one is dropped without
                // being selected.
                if (position != adapter.getItemCount() - 1) {
                    MagazineBean item = adapter.getItems().get(position);
                    if (!PluginVersionChecker.isSupported((Activity) getContext(), 5, item.getVersionCode())) {
                        return;
                    }
                }
                selectItem(position);
            }
        });
    }

    //通过包名来查找
    public boolean selectByPackageName(String packageName) {
        // With no package name and only one entry there is nothing to select, so the method does
        // nothing and returns false.
        boolean isEmpty = ((TextUtils.isEmpty(packageName) && adapter.getItems().size() == 1));
        if (!isEmpty) {
            // Falls back to the first entry when the name is empty or matches no item.
            int selectedIndex = 0;
            if (!TextUtils.isEmpty(packageName)) {
                List<MagazineBean> list = adapter.getItems();
                for (int i = 0; i < list.size(); i++) {
                    MagazineBean item = list.get(i);
                    String packageName1 = item.getPackageName();
                    if (!TextUtils.isEmpty(packageName1) && packageName1.equals(packageName)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            adapter.setSelectedIndex(selectedIndex);
            // Clearing the remembered position forces selectItem to reload the template even if it
            // equals the last one, instead of only firing onStateChanged.
            this.selectedIndex = -1;
            selectItem(selectedIndex);
            recyclerView.setSelectionNoAni(selectedIndex);
        }
        return !isEmpty;
    }


    public void reloadWithPackageName(String packageName) {
        // Unlike selectByPackageName this only updates the adapter's highlight and image count; it
        // never calls selectItem or notifies the listener.
        int selectedIndex = 0;
        if (!TextUtils.isEmpty(packageName)) {
            List<MagazineBean> list = adapter.getItems();
            for (int i = 0; i < list.size(); i++) {
                MagazineBean item = list.get(i);
                if (item.getPackageName().equals(packageName)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // When the named template is already highlighted, the highlight moves back to the first
        // entry, and the remembered position becomes 0 so a later click on entry 0 counts as a
        // repeat.
        if (selectedIndex == adapter.getSelectedIndex()) {
            adapter.setImageNum(bitmaps.size());
            adapter.setSelectedIndex(0);
            this.selectedIndex = 0;
        } else {
            adapter.setImageNum(bitmaps.size());
        }
    }

    public void refresh() {
        adapter.setImageNum(bitmaps.size());
    }

    private void selectItem(int position) {
        // A repeated click on the current template only reports the state change; nothing is
        // reloaded.
        if (selectedIndex == position) {
            this.selectListener.onStateChanged(position);
            return;
        }

        if (position == adapter.getItemCount() - 1) {
            // Opens the store with the current photo count; the remembered position stays
            // unchanged.
            StoreMoreActivity.startWithImgNum(activity, "401", bitmaps.size());
            return;
        }
        this.selectListener.onFinish();

        selectedIndex = position;
        if (activity.overlayView.getVisibility() == View.VISIBLE) {
            activity.overlayView.setVisibility(View.GONE);
        }
        adapter.setSelectedIndex(position);
        MagazineBean selectedBean = adapter.getItems().get(position);

        int widthPx = 0;
        int heightPx = 0;
        // If the plugin's Resources can't be loaded, the listener has already had onFinish but
        // gets no onUpdate.
        Resources r = ApkResourceLoader.loadResources(getContext(), selectedBean.getApkUrl());

        if (r != null) {
            //插件资源不为空
            int drawableId = MagazineResourceUtils.getDrawableId(r, selectedBean);
            String cutoutUrl = MagazineResourceUtils.getCutoutPath(getContext(), selectedBean);
            // Image sources are tried in order: a drawable inside the plugin, then a cutout file
            // path, then a bitmap loaded by MagazineResourceUtils.
            if (drawableId > 0) {
                ResourceImageSource ris = new ResourceImageSource(r, MagazineResourceUtils.resolveResource(drawableId), 40, selectedBean.getPackageName());
                widthPx = ris.getWidth();
                heightPx = ris.getHeight();
                // The listener gets width over height, e.g. a 600 by 800 image yields 0.75.
                float ratio = (float) (widthPx * 1.0 / heightPx);
                this.selectListener.onUpdate(ris, position, ratio);

            } else {
                if (FilePathChecker.isValidPath(cutoutUrl)) {
                    FileImageSource fis;
                    try {
                        fis = new FileImageSource(cutoutUrl);
                        widthPx = fis.getWidth();
                        heightPx = fis.getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A cutout file that fails to open ends the update after its stack trace
                        // is printed.
                        return;
                    }
                    float ratio = (float) (widthPx * 1.0 / heightPx);
                    this.selectListener.onUpdate(fis, position, ratio);
                } else {
                    Bitmap bitmap = MagazineResourceUtils.loadBitmap(getContext(), selectedBean);
                    if (bitmap == null) return;
                    widthPx = bitmap.getWidth();
                    heightPx = bitmap.getHeight();
                    float ratio = (float) (widthPx * 1.0 / heightPx);
                    this.selectListener.onUpdate(bitmap, position, ratio);
                }
            }
        }
    }

    public boolean hasTemplets() {
        // More than one entry is required because selectItem treats the last entry as the store
        // link.
        return adapter != null && adapter.getItems() != null && adapter.getItems().size() > 1;
    }

    public String getCurrentMagazinePkgName() {
        if (hasTemplets()) {
            // The adapter's own selection is used rather than selectedIndex, and is range-checked
            // so an out-of-range selection falls back to an empty name.
            int currSelectedIndex = adapter.getSelectedIndex();
            if (currSelectedIndex >= 0 && currSelectedIndex < adapter.getItems().size()) {
                MagazineBean magazineBean = adapter.getItems().get(currSelectedIndex);
                if (magazineBean != null) {
                    return magazineBean.getPackageName();
                }
            }
        }
        return "";
    }
}
