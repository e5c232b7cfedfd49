package com.zaldavex.photoeditorpro.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.util.AsyncTask;

import defaultpackage.Analytics2;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.ShareChannels;

import java.util.ArrayList;

/**
 * The picture preview (ImagePreviewView): pages through the device's pictures and videos, or one album's,
 * titled n/N, with share, edit, delete, video to GIF and home. Opened on a picture just saved (launch:
 * entry type 2, with home), or from the gallery on the tapped picture (entry type 0, with the album
 * button; "bucket_id": that album's pictures only).
 */
public class PicturePreviewActivity extends XActivity {
    /** The most a picture's placeholder is sized to: the screen. */
    public static final int MAX_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static final int MAX_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

    /** How the preview was opened: 0 from the gallery, 2 on a saved picture (4 once its list changed, 3 after). */
    public static final String EXTRA_ENTRY_TYPE = "entry_type";
    /** Where the gallery's tapped picture is in its list. */
    public static final String EXTRA_POSITION = "position";
    /** Only to look: no share, edit, delete, home or album. */
    public static final String EXTRA_PICK_MODE = "pick_mode";

    private static final int REQUEST_EDIT = 256;
    private static final int REQUEST_ALBUM = 257;
    private static final int REQUEST_EDIT_EXTERNAL = 258;

    private ImagePreviewView previewView;
    private int entryType;

    /** Opens the preview on the picture just saved at uri, with the editors' rate bundle and the editor's entrance. */
    public static void launch(Activity activity, Uri uri, Bundle rateBundle, String entrance) {
        Intent intent = new Intent(activity, PicturePreviewActivity.class).setData(uri)
                .putExtra(EXTRA_ENTRY_TYPE, 2).putExtra("EXTRA_MAIN_BTN_ENTRANCE", entrance);
        if (rateBundle != null) {
            intent.putExtra("INTENT_RATE_EFFECT_BUNDLE", rateBundle);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        entryType = intent.getIntExtra(EXTRA_ENTRY_TYPE, 0);
        if (intent.getData() != null) {
            previewView = new ImagePreviewView(this, false, false, false);
            showSaved(intent.getData());
        } else {
            previewView = new ImagePreviewView(this, false, intent.getIntExtra(EXTRA_POSITION, 0),
                    intent.getStringExtra("bucket_id") != null);
        }
        setContentView(previewView);
        Analytics2.logEvent("preview_show", intent.getStringExtra("EXTRA_MAIN_BTN_ENTRANCE"));
        DownloadDialogLauncher.Launcher rate = DownloadDialogLauncher.create(
                intent.getBundleExtra("INTENT_RATE_EFFECT_BUNDLE"), false);
        if (rate != null) {
            rate.show(this);
        }
    }

    /** Pages through all the pictures, starting at the saved one (first when it is not among them). */
    private void showSaved(final Uri uri) {
        new AsyncTask<Void, Void, ArrayList<BitmapBean>>() {
            @Override
            protected ArrayList<BitmapBean> doInBackground(Void... params) {
                ArrayList<BitmapBean> beans = BitmapInfoProvider.loadAllImages(PicturePreviewActivity.this, null);
                for (int i = 0; i < beans.size(); i++) {
                    if (uri.equals(beans.get(i).uri) || uri.getPath().equals(beans.get(i).path)) {
                        beans.add(0, beans.remove(i));
                        return beans;
                    }
                }
                BitmapBean saved = BitmapInfoProvider.loadBitmapBean(PicturePreviewActivity.this, uri);
                if (saved != null) {
                    beans.add(0, saved);
                }
                return beans;
            }

            @Override
            protected void onPostExecute(ArrayList<BitmapBean> beans) {
                if (!isFinishing()) {
                    previewView.setImages(beans, 0, 0, 0);
                }
            }
        }.execute();
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public boolean isPickMode() {
        return getIntent().getBooleanExtra(EXTRA_PICK_MODE, false);
    }

    /** Sends the bean's picture or video to the app (null: the user chooses one). */
    public void shareBean(String packageName, BitmapBean bean) {
        ShareChannels.shareWithBitmapBean(this, packageName, null, bean);
    }

    /** The pictures may have changed: the caller reloads its own list. */
    public void refreshItems() {
        setResult(RESULT_OK);
    }

    /** The editor opened over the preview: its video stops. */
    public void onEditStarted() {
        previewView.pauseVideos();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM) {
            previewView.loadGallery(previewView.savedPosition, false);
        } else if ((requestCode == REQUEST_EDIT || requestCode == REQUEST_EDIT_EXTERNAL) && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            previewView.addPhoto(data.getData());
            refreshItems();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        previewView.resumeCurrentPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        previewView.pauseVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        previewView.release();
    }
}
