package com.zaldavex.photoeditorpro.ui.collage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.ui.image.PicturePreviewActivity;

import defaultpackage.BitmapInfoProvider;
import defaultpackage.CollageListener;
import defaultpackage.CollageTemplets;
import defaultpackage.FileImageSource;
import defaultpackage.FileStorage;
import defaultpackage.PreviewListener;
import defaultpackage.ResourceImageSource;
import defaultpackage.Templet;

import java.util.ArrayList;

/**
 * The template collage of the gallery's collage mode and of the template packs: the pictures in a
 * grid template or under a magazine page of an installed template pack, in a ratio, with borders and
 * rounded corners; saved as a JPEG, which the picture preview then shows.
 */
public class CollageActivity extends XActivity implements View.OnClickListener, CollageListener, PreviewListener {
    private static final String EXTRA_PACKAGE_NAME = "com.photolab.camera.extra.PACKAGE_NAME";
    /** The saved collage's longer side. */
    private static final int SAVE_SIDE = 1080;

    /** The pictures, in the gallery's order. */
    public ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>();
    /** The panel of the grid's border sliders, which a magazine page (no grid borders) hides. */
    public View overlayView;

    private ArrayList<BitmapBean> beans;
    private String entrance;
    private CollageRelativeLayout collageView;
    private TempletBarView templetBar;
    private MagazineTempletBar magazineBar;

    /** Opens the collage of these pictures for requestCode; packageName: a template pack to show first (null: none). */
    public static void start(Activity activity, ArrayList<BitmapBean> beans, String packageName, int requestCode,
                             String entrance) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("images", beans);
        Intent intent = new Intent(activity, CollageActivity.class);
        intent.putExtra("images", bundle);
        intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", entrance);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("images");
        beans = bundle != null ? bundle.<BitmapBean>getParcelableArrayList("images") : null;
        entrance = getIntent().getStringExtra("EXTRA_MAIN_BTN_ENTRANCE");
        if (beans == null || beans.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_collage);
        new AsyncTask<Void, Void, ArrayList<Bitmap>>() {
            @Override
            protected ArrayList<Bitmap> doInBackground(Void... params) {
                return BitmapInfoProvider.loadBitmaps(beans);
            }

            @Override
            protected void onPostExecute(ArrayList<Bitmap> bitmaps) {
                if (bitmaps.size() != beans.size()) {
                    finish();
                } else {
                    bitmapList.addAll(bitmaps);
                    initViews();
                }
            }
        }.execute();
    }

    private void initViews() {
        collageView = (CollageRelativeLayout) findViewById(R.id.collage_layout);
        overlayView = findViewById(R.id.collage_progress_bar);
        templetBar = (TempletBarView) findViewById(R.id.collage_templet_bar);
        magazineBar = (MagazineTempletBar) findViewById(R.id.collage_magazine_bar);
        ArrayList<Templet> templets = CollageTemplets.forCount(bitmapList.size());
        collageView.setMode(2);
        collageView.setCollageBitmaps(bitmapList);
        collageView.setTemplet(templets.get(0));
        templetBar.setupList(templets, Ratio.RATIO.RATIO_1_1, this);
        magazineBar.setSelectListener(this);
        magazineBar.refresh();
        for (int id : new int[]{R.id.collage_cancel, R.id.collage_save, R.id.collage_tab_grid, R.id.collage_tab_magazine,
                R.id.collage_tab_border}) {
            findViewById(id).setOnClickListener(this);
        }
        String packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        if (!TextUtils.isEmpty(packageName)) {
            showPanel(magazineBar);
            magazineBar.selectByPackageName(packageName);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collage_cancel) {
            finish();
        } else if (id == R.id.collage_save) {
            save();
        } else if (id == R.id.collage_tab_grid) {
            showPanel(templetBar);
            collageView.setOverlay(null);
        } else if (id == R.id.collage_tab_magazine) {
            magazineBar.refresh();
            showPanel(magazineBar);
        } else if (id == R.id.collage_tab_border) {
            showPanel(overlayView);
        }
    }

    private void showPanel(View panel) {
        for (View view : new View[]{templetBar, magazineBar, overlayView}) {
            view.setVisibility(view == panel ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTempletSelected(Templet templet) {
        collageView.setTemplet(templet);
    }

    @Override
    public void onRatioSelected(Ratio.RATIO ratio) {
        collageView.setType(ratio);
        templetBar.setType(ratio);
    }

    /** The border slider: the space between the pictures, 0..100 (a tenth of the shorter side at most). */
    public void onFirstSeekBarChanged(int progress) {
        collageView.setBorder(progress / 1000f);
    }

    /** The corner slider: the corners' radius, 0..100 (a fifth of the shorter side at most). */
    public void onSecondSeekBarChanged(int progress) {
        collageView.setCorner(progress / 500f);
    }

    /** A magazine was chosen again: nothing changes. */
    @Override
    public void onStateChanged(int position) {
    }

    /** A magazine's page is about to load. */
    @Override
    public void onFinish() {
        collageView.setOverlay(null);
    }

    /** A magazine's page (a pack's drawable, file or picture) goes over the collage, which takes its shape. */
    @Override
    public void onUpdate(Object page, int position, float ratio) {
        Bitmap overlay = page instanceof ResourceImageSource ? ((ResourceImageSource) page).getBitmap()
                : page instanceof FileImageSource ? ((FileImageSource) page).getBitmap() : (Bitmap) page;
        collageView.setOverlay(overlay);
    }

    private void save() {
        final Bitmap collage = collageView.createBitmap(SAVE_SIDE);
        String name = "IMG_" + BitmapInfoProvider.formatTimestamp(System.currentTimeMillis()) + ".jpg";
        boolean saved = BitmapInfoProvider.saveBitmap(this, collage, 95, FileStorage.getSaveDirectory(), name,
                new FileStorage.MediaScanCallback() {
                    @Override
                    public void onScanCompleted(String path, Uri uri, int type) {
                        collage.recycle();
                        setResult(RESULT_OK);
                        finish();
                        PicturePreviewActivity.launch(CollageActivity.this, uri, null, entrance);
                    }
                });
        if (!saved) {
            Toast.makeText(this, R.string.collage_save_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
