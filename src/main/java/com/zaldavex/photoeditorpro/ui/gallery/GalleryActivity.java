package com.zaldavex.photoeditorpro.ui.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.gallery.common.GalleryRowItem;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.model.ThumbnailBean;
import com.zaldavex.photoeditorpro.ui.collage.CollageActivity;
import com.zaldavex.photoeditorpro.ui.collage.freestyle.FreeStyleActivity;
import com.zaldavex.photoeditorpro.ui.image.ImageEditActivity;
import com.zaldavex.photoeditorpro.ui.image.PicturePreviewActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;

import butterknife.ButterKnife;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.DateHeaderBean;
import defaultpackage.GalleryFolder;
import defaultpackage.MediaTypeUtil;
import defaultpackage.OnFolderClickListener;
import defaultpackage.OnSelectionChangeListener;

/**
 * The gallery: the device's photos and videos by day and by album, selecting them to share or
 * delete, and picking pictures for a result. Each starter opens it in one mode (the intent's
 * action): browsing (no action), a picker, or a store pack to apply, which the editor it hands the
 * photo to reads.
 */
public class GalleryActivity extends XActivity implements OnFolderClickListener, OnSelectionChangeListener {
    public static final String ACTION_STICKER = "com.photolab.camera.action.PICK_TO_ADD_STICKER_EDIT";
    public static final String ACTION_FILTER = "com.photolab.camera.action.PICK_TO_APPLY_FILTER";
    public static final String ACTION_BACKGROUND = "com.photolab.camera.action.PICK_TO_APPLY_BACKGROUND";
    public static final String ACTION_TEMPLATE = "com.photolab.camera.action.PICK_TO_APPLY_TEMPLATE";
    /** Picks one picture: the result's "images" bundle holds its BitmapBean under "images". */
    public static final String ACTION_PICK_IMAGE = "com.photolab.camera.action.PICK_IMAGE";
    /** Picks several pictures: the result's "images" bundle holds their BitmapBean list under "images". */
    public static final String ACTION_PICK_IMAGES = "com.photolab.camera.action.PICK_IMAGES";
    /** Picks a photo to edit (the home screen's "edit"). */
    public static final String ACTION_EDIT = "com.photolab.camera.action.PICK_TO_EDIT";
    /** Picks a photo to retouch (the home screen's "beauty"). */
    public static final String ACTION_BEAUTY = "com.photolab.camera.action.PICK_TO_BEAUTY_EDIT";
    /** Picks the photos of a free-style collage (the home screen's "freestyle"). */
    public static final String ACTION_FREESTYLE = "com.photolab.camera.action.PICK_TO_FREESTYLE";
    /** Picks the photos of a grid collage (the home screen's "collage"). */
    public static final String ACTION_COLLAGE = "com.photolab.camera.action.PICK_TO_COLLAGE";

    private static final String EXTRA_ALLOW_GIF = "EXTRA_ALLOW_GIF";
    private static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    private static final String EXTRA_MAX_GIF_COUNT = "EXTRA_MAX_GIF_COUNT";
    private static final int REQUEST_OTHER_ALBUM = 1;
    /** The editor or collage opened with the picked pictures: when it saved, the gallery goes too. */
    private static final int REQUEST_EDIT = 2;
    private static final int COLLAGE_MAX = 9;
    private static final int FREESTYLE_MAX = 15;
    private static final int FREESTYLE_MAX_GIF = 4;
    private static final int PHOTO_COLUMNS = 4;
    private static final int ALBUM_COLUMNS = 3;

    private ListView photoList;
    private GridView albumGrid;
    private TextView titleView;
    private TextView emptyView;
    private View selectBar;
    private TextView selectCountView;
    private View numLayout;
    private View pickBar;
    private TextView pickCountView;

    private String action;
    private boolean editing;
    private boolean allowGif;
    private int maxCount;
    private int maxGifCount;

    /** Every picture shown, newest first. */
    private ArrayList<ThumbnailBean> items = new ArrayList<ThumbnailBean>();
    private ArrayList<GalleryFolder> folders = new ArrayList<GalleryFolder>();
    /** The album whose pictures the photo list shows; null: all pictures. */
    private GalleryFolder openFolder;
    /** The photo list's rows: a DateHeaderBean or a row of up to PHOTO_COLUMNS pictures. */
    private ArrayList<Object> rows = new ArrayList<Object>();
    private boolean albumsShown;
    private boolean selecting;
    /** The pictures picked so far (ACTION_PICK_IMAGES), in the order picked. */
    private ArrayList<ThumbnailBean> picks = new ArrayList<ThumbnailBean>();

    private RowAdapter rowAdapter;
    private FolderListAdapter folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        action = intent.getAction();
        editing = ACTION_STICKER.equals(action) || ACTION_FILTER.equals(action) || ACTION_BACKGROUND.equals(action)
                || ACTION_TEMPLATE.equals(action) || isPicker() || ACTION_COLLAGE.equals(action) || ACTION_FREESTYLE.equals(action)
                || ACTION_EDIT.equals(action) || ACTION_BEAUTY.equals(action);
        allowGif = !ACTION_PICK_IMAGE.equals(action) || intent.getBooleanExtra(EXTRA_ALLOW_GIF, false);
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 0);
        maxGifCount = intent.getIntExtra(EXTRA_MAX_GIF_COUNT, 0);
        if (ACTION_COLLAGE.equals(action) || ACTION_TEMPLATE.equals(action)) {
            // the template collage's grids hold 2 to 9 still pictures; a template pack takes its own number
            allowGif = false;
            maxCount = ACTION_TEMPLATE.equals(action) ? intent.getIntExtra("EXTRA_IMG_NUM", 1) : COLLAGE_MAX;
        } else if (ACTION_FREESTYLE.equals(action)) {
            maxCount = FREESTYLE_MAX;
            maxGifCount = FREESTYLE_MAX_GIF;
        }

        photoList = (ListView) findViewById(R.id.gallery_photo_list);
        albumGrid = (GridView) findViewById(R.id.gallery_album_grid);
        titleView = (TextView) findViewById(R.id.gallery_title);
        emptyView = (TextView) findViewById(R.id.gallery_empty);
        selectBar = findViewById(R.id.gallery_select_bar);
        selectCountView = (TextView) findViewById(R.id.gallery_select_count);
        numLayout = findViewById(R.id.jt);
        pickBar = findViewById(R.id.gallery_pick_bar);
        pickCountView = (TextView) findViewById(R.id.gallery_pick_count);
        findViewById(R.id.k1).setVisibility(isPicker() ? View.VISIBLE : View.GONE);
        pickBar.setVisibility(isMultiPick() ? View.VISIBLE : View.GONE);

        rowAdapter = new RowAdapter();
        photoList.setAdapter(rowAdapter);
        folderAdapter = new FolderListAdapter(this, folders, ALBUM_COLUMNS);
        folderAdapter.setFolderClickListener(this);
        folderAdapter.setSelectionListener(this);
        albumGrid.setAdapter(folderAdapter);
        updatePickBar();
        load();
    }

    /** Picks a photo to put the pack's stickers on, its sticker list scrolled to position (-1: the start). */
    public static void startWithSticker(Activity activity, String packageName, String gifTitle, int position) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(ACTION_STICKER);
        intent.putExtra("com.photolab.camera.extra.PACKAGE_NAME", packageName);
        intent.putExtra("com.photolab.camera.extra.GIF_TITLE", gifTitle);
        intent.putExtra("com.photolab.camera.extra.EXTRA_AUTO_SCROLL_POSITION", position);
        activity.startActivity(intent);
    }

    /** Picks a photo to apply a filter category (by its id and package) to. */
    public static void startWithFilter(Activity activity, String categoryId, String packageName) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(ACTION_FILTER);
        intent.putExtra("com.photolab.camera.extra.CATEGORY_ID", categoryId);
        intent.putExtra("com.photolab.camera.extra.PACKAGE_NAME", packageName);
        activity.startActivity(intent);
    }

    /** Picks a photo to put on a background (its category's name and its own name). */
    public static void startWithBackground(Activity activity, String categoryName, String backgroundName) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(ACTION_BACKGROUND);
        intent.putExtra("IMAGE_BACKGROUND_CATEGORY_NAME", categoryName);
        intent.putExtra("IMAGE_BACKGROUND_ITEM_NAME", backgroundName);
        activity.startActivity(intent);
    }

    /** Picks the photos for a template pack; imageCount is the template's number of photos (its param). */
    public static void startWithTemplate(Activity activity, String packageName, int imageCount,
                                         String mainBtnEntrance) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(ACTION_TEMPLATE);
        intent.putExtra("com.photolab.camera.extra.PACKAGE_NAME", packageName);
        intent.putExtra("EXTRA_IMG_NUM", imageCount);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", mainBtnEntrance);
        activity.startActivity(intent);
    }

    /** Picks a photo to edit; entrance names the home screen's button (EXTRA_MAIN_BTN_ENTRANCE). */
    public static void startEdit(Context context, String entrance) {
        startInMode(context, ACTION_EDIT, entrance);
    }

    /** Picks a photo to retouch; entrance names the home screen's button. */
    public static void startBeauty(Context context, String entrance) {
        startInMode(context, ACTION_BEAUTY, entrance);
    }

    /** Picks the photos of a free-style collage; entrance names the home screen's button. */
    public static void startFreestyle(Context context, String entrance) {
        startInMode(context, ACTION_FREESTYLE, entrance);
    }

    /** Picks the photos of a grid collage; entrance names the home screen's button. */
    public static void startCollage(Context context, String entrance) {
        startInMode(context, ACTION_COLLAGE, entrance);
    }

    private static void startInMode(Context context, String action, String entrance) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.setAction(action);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", entrance);
        context.startActivity(intent);
    }

    /** Picks one picture (GIFs too when allowGif) for requestCode; see ACTION_PICK_IMAGE. */
    public static void pickSingleImage(Activity activity, int requestCode, boolean allowGif) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(ACTION_PICK_IMAGE);
        intent.putExtra(EXTRA_ALLOW_GIF, allowGif);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks up to maxCount pictures, at most maxGifCount of them GIFs, for requestCode; see ACTION_PICK_IMAGES. */
    public static void pickImages(Activity activity, int requestCode, int maxCount, int maxGifCount) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(ACTION_PICK_IMAGES);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_MAX_GIF_COUNT, maxGifCount);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks one picture for requestCode: the result's data is its uri. */
    public static void pickGalleryImage(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(Intent.ACTION_PICK);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Warns that only a video's first minute is edited; ok runs on OK. */
    public static void showVideoLimitDialog(Context context, DialogInterface.OnClickListener ok) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.gallery_video_limit)
                .setPositiveButton(R.string.gallery_ok, ok)
                .show();
    }

    /** The gallery was opened to pick pictures for an editor or a caller, not to browse. */
    public boolean isEditing() {
        return editing;
    }

    /** Several pictures are picked (with the pick bar): for the caller, or for a collage. */
    private boolean isMultiPick() {
        return ACTION_PICK_IMAGES.equals(action) || ACTION_COLLAGE.equals(action) || ACTION_FREESTYLE.equals(action)
                || ACTION_TEMPLATE.equals(action);
    }

    private boolean isPicker() {
        return ACTION_PICK_IMAGE.equals(action) || ACTION_PICK_IMAGES.equals(action) || Intent.ACTION_PICK.equals(action);
    }

    /** Loads the pictures (and, when browsing, the videos) in the background, then shows them. */
    private void load() {
        new AsyncTask<Void, Void, ArrayList<BitmapBean>>() {
            @Override
            protected ArrayList<BitmapBean> doInBackground(Void... params) {
                return BitmapInfoProvider.loadAllImages(GalleryActivity.this, null);
            }

            @Override
            protected void onPostExecute(ArrayList<BitmapBean> beans) {
                show(beans);
            }
        }.execute();
    }

    private void show(ArrayList<BitmapBean> beans) {
        items = new ArrayList<ThumbnailBean>();
        LinkedHashMap<String, GalleryFolder> byBucket = new LinkedHashMap<String, GalleryFolder>();
        for (BitmapBean bean : beans) {
            if ((MediaTypeUtil.isVideo(bean.mediaType) && editing) || (MediaTypeUtil.isGif(bean.mediaType) && !allowGif)) {
                continue;
            }
            ThumbnailBean item = new ThumbnailBean(bean);
            items.add(item);
            GalleryFolder folder = byBucket.get(bean.bucketId);
            if (folder == null) {
                folder = new GalleryFolder(bean.bucketId, bean.bucketName);
                byBucket.put(bean.bucketId, folder);
            }
            folder.getItems().add(item);
        }
        folders = new ArrayList<GalleryFolder>(byBucket.values());
        folderAdapter.setFolders(folders);
        if (openFolder != null) {
            openFolder = byBucket.get(openFolder.getBucketId());
        }
        if (albumsShown) {
            showAlbums();
        } else {
            showPhotos();
        }
    }

    /** Shows the photo list: the open album's pictures, or all of them. */
    private void showPhotos() {
        albumsShown = false;
        ArrayList<ThumbnailBean> shown = openFolder != null ? openFolder.getItems() : items;
        rows = new ArrayList<Object>();
        Calendar day = Calendar.getInstance();
        String lastDay = null;
        DateHeaderBean header = null;
        ArrayList<Object> row = null;
        for (ThumbnailBean item : shown) {
            day.setTimeInMillis(item.getBitmapBean().timestamp);
            String key = day.get(Calendar.YEAR) + "-" + day.get(Calendar.DAY_OF_YEAR);
            if (!key.equals(lastDay)) {
                lastDay = key;
                header = new DateHeaderBean(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(item.getBitmapBean().timestamp)));
                rows.add(header);
                row = null;
            }
            header.getItems().add(item);
            if (row == null || row.size() == PHOTO_COLUMNS) {
                row = new ArrayList<Object>();
                rows.add(row);
            }
            row.add(item);
        }
        updateHeaders();
        rowAdapter.notifyDataSetChanged();
        photoList.setVisibility(View.VISIBLE);
        albumGrid.setVisibility(View.GONE);
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        titleView.setVisibility(openFolder != null ? View.VISIBLE : View.GONE);
        if (openFolder != null) {
            titleView.setText(openFolder.getName());
        }
    }

    private void showAlbums() {
        albumsShown = true;
        openFolder = null;
        photoList.setVisibility(View.GONE);
        albumGrid.setVisibility(View.VISIBLE);
        emptyView.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        titleView.setVisibility(View.GONE);
    }

    /** Checks each day's header when all its pictures are checked. */
    private void updateHeaders() {
        for (Object row : rows) {
            if (row instanceof DateHeaderBean) {
                DateHeaderBean header = (DateHeaderBean) row;
                boolean all = true;
                for (ThumbnailBean item : header.getItems()) {
                    all &= item.isChecked();
                }
                header.setChecked(all);
            }
        }
    }

    /** The checked pictures, or all pictures of the checked albums. */
    private ArrayList<ThumbnailBean> getChosen() {
        ArrayList<ThumbnailBean> chosen = new ArrayList<ThumbnailBean>();
        if (albumsShown) {
            for (GalleryFolder folder : folderAdapter.getSelectedFolders()) {
                chosen.addAll(folder.getItems());
            }
        } else {
            for (ThumbnailBean item : items) {
                if (item.isChecked()) {
                    chosen.add(item);
                }
            }
        }
        return chosen;
    }

    private void toggle(ThumbnailBean item) {
        item.setChecked(!item.isChecked());
        photosChecked();
    }

    /** After pictures were checked or unchecked: the headers, the count bar and the list follow. */
    private void photosChecked() {
        updateHeaders();
        onSelectionCountChanged(true, getChosen().size());
        rowAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionModeChanged(boolean selecting) {
        this.selecting = selecting;
        selectBar.setVisibility(selecting ? View.VISIBLE : View.GONE);
        if (!selecting) {
            for (ThumbnailBean item : items) {
                item.setChecked(false);
            }
            updateHeaders();
        }
        onSelectionCountChanged(!albumsShown, albumsShown ? folderAdapter.getSelectedFolders().size() : getChosen().size());
        rowAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectionCountChanged(boolean photos, int count) {
        selectCountView.setText(getString(R.string.gallery_selected_count, count));
        numLayout.setSelected(false);
    }

    @Override
    public void onAllSelected(boolean all) {
        numLayout.setSelected(all);
    }

    /** An album was tapped: the photo list shows its pictures. */
    @Override
    public void onFolderClick(int type, int position) {
        openFolder = folderAdapter.getFolder(position);
        showPhotos();
    }

    /**
     * Picks a picture for the caller, or hands it on to its editor: edit (the gallery waits for the
     * edit, then goes), beauty, with a pack's sticker or filter, on a background (the free-style collage);
     * the collage modes pick several (see onSelectNextBtnClicked).
     */
    private void pick(ThumbnailBean item) {
        Intent intent = getIntent();
        if (ACTION_EDIT.equals(action)) {
            ImageEditActivity.startEditForResult(this, item.getUri(), item.getBitmapBean().degree, action, REQUEST_EDIT,
                    intent.getStringExtra("EXTRA_MAIN_BTN_ENTRANCE"));
        } else if (ACTION_BEAUTY.equals(action)) {
            ImageEditActivity.startBeautyEdit(this, item.getUri(), item.getBitmapBean().degree,
                    intent.getStringExtra("EXTRA_MAIN_BTN_ENTRANCE"));
            finish();
        } else if (ACTION_STICKER.equals(action)) {
            ImageEditActivity.startStickerEdit(this, item.getUri(), item.getBitmapBean().degree, false,
                    intent.getStringExtra("com.photolab.camera.extra.PACKAGE_NAME"),
                    intent.getStringExtra("com.photolab.camera.extra.GIF_TITLE"),
                    intent.getIntExtra("com.photolab.camera.extra.EXTRA_AUTO_SCROLL_POSITION", -1));
            finish();
        } else if (ACTION_FILTER.equals(action)) {
            ImageEditActivity.startFilterEdit(this, item.getUri(), intent.getStringExtra("com.photolab.camera.extra.CATEGORY_ID"),
                    intent.getStringExtra("com.photolab.camera.extra.PACKAGE_NAME"), item.getBitmapBean().degree);
            finish();
        } else if (ACTION_PICK_IMAGE.equals(action)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("images", item.getBitmapBean());
            setResult(RESULT_OK, new Intent().putExtra("images", bundle));
            finish();
        } else if (Intent.ACTION_PICK.equals(action)) {
            setResult(RESULT_OK, new Intent().setData(item.getUri()));
            finish();
        } else if (ACTION_BACKGROUND.equals(action)) {
            // the picture goes on the chosen background of the free-style collage
            Intent freeStyle = new Intent(this, FreeStyleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("images", new ArrayList<BitmapBean>(Collections.singletonList(item.getBitmapBean())));
            freeStyle.putExtra("images", bundle);
            freeStyle.putExtra("IMAGE_BACKGROUND_CATEGORY_NAME", intent.getStringExtra("IMAGE_BACKGROUND_CATEGORY_NAME"));
            freeStyle.putExtra("IMAGE_BACKGROUND_ITEM_NAME", intent.getStringExtra("IMAGE_BACKGROUND_ITEM_NAME"));
            startActivityForResult(freeStyle, REQUEST_EDIT);
        } else if (action == null) {
            ArrayList<ThumbnailBean> shown = openFolder != null ? openFolder.getItems() : items;
            startActivity(new Intent(this, PicturePreviewActivity.class)
                    .putExtra(PicturePreviewActivity.EXTRA_POSITION, shown.indexOf(item))
                    .putExtra("bucket_id", openFolder != null ? openFolder.getBucketId() : null));
        } else if (isMultiPick()) {
            int gifs = 0;
            for (ThumbnailBean picked : picks) {
                if (MediaTypeUtil.isGif(picked.getType())) {
                    gifs++;
                }
            }
            if (picks.size() >= maxCount) {
                Toast.makeText(this, getString(R.string.gallery_pick_max, maxCount), Toast.LENGTH_SHORT).show();
            } else if (MediaTypeUtil.isGif(item.getType()) && gifs >= maxGifCount) {
                Toast.makeText(this, getString(R.string.gallery_pick_max_gif, maxGifCount), Toast.LENGTH_SHORT).show();
            } else {
                picks.add(item);
                item.setSelectCount(item.getSelectCount() + 1);
                updatePickBar();
            }
        }
    }

    private void updatePickBar() {
        pickCountView.setText(getString(R.string.gallery_picked_count, picks.size(), maxCount));
        rowAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            finish();
        }
        if (requestCode == REQUEST_OTHER_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            if (Intent.ACTION_PICK.equals(action)) {
                setResult(RESULT_OK, new Intent().setData(uri));
                finish();
            } else {
                BitmapBean bean = BitmapInfoProvider.loadBitmapBean(this, uri);
                if (bean != null) {
                    pick(new ThumbnailBean(bean));
                }
            }
        }
    }

    /** The count bar: selects everything shown, or nothing when all is selected. */
    public void onNumLayoutClicked() {
        if (albumsShown) {
            folderAdapter.selectAll(folderAdapter.getSelectedFolders().size() < folders.size());
        } else {
            ArrayList<ThumbnailBean> shown = openFolder != null ? openFolder.getItems() : items;
            boolean all = true;
            for (ThumbnailBean item : shown) {
                all &= item.isChecked();
            }
            for (ThumbnailBean item : shown) {
                item.setChecked(!all);
            }
            photosChecked();
        }
    }

    public void onBackBtnClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (selecting) {
            onCancelBtnClicked();
        } else if (openFolder != null) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }

    public void onCancelBtnClicked() {
        if (albumsShown) {
            folderAdapter.setSelectionMode(false);
        } else {
            onSelectionModeChanged(false);
        }
    }

    /** Shares the chosen pictures and videos through a SEND intent with their uris. */
    public void onShareBtnClicked() {
        ArrayList<ThumbnailBean> chosen = getChosen();
        if (chosen.isEmpty()) {
            Toast.makeText(this, R.string.gallery_select_nothing, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        boolean videos = false;
        boolean pictures = false;
        for (ThumbnailBean item : chosen) {
            uris.add(item.getUri());
            videos |= MediaTypeUtil.isVideo(item.getType());
            pictures |= !MediaTypeUtil.isVideo(item.getType());
        }
        Intent send;
        if (uris.size() == 1) {
            send = new Intent(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            send = new Intent(Intent.ACTION_SEND_MULTIPLE);
            send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        send.setType(videos && pictures ? "*/*" : videos ? "video/*" : "image/*");
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.gallery_share_title)));
    }

    /** Deletes the chosen pictures and videos (files and MediaStore rows) once confirmed. */
    public void onDeleteBtnClicked() {
        final ArrayList<ThumbnailBean> chosen = getChosen();
        if (chosen.isEmpty()) {
            Toast.makeText(this, R.string.gallery_select_nothing, Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.gallery_delete_confirm, chosen.size()))
                .setNegativeButton(R.string.gallery_cancel, null)
                .setPositiveButton(R.string.gallery_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(chosen);
                    }
                })
                .show();
    }

    private void delete(final ArrayList<ThumbnailBean> chosen) {
        onCancelBtnClicked();
        new AsyncTask<Void, Void, ArrayList<BitmapBean>>() {
            @Override
            protected ArrayList<BitmapBean> doInBackground(Void... params) {
                for (ThumbnailBean item : chosen) {
                    BitmapInfoProvider.deleteBitmap(GalleryActivity.this, item.getUri(), item.getPath());
                }
                return BitmapInfoProvider.loadAllImages(GalleryActivity.this, null);
            }

            @Override
            protected void onPostExecute(ArrayList<BitmapBean> beans) {
                show(beans);
            }
        }.execute();
    }

    public void onAlbumBtnClicked() {
        if (selecting) {
            onCancelBtnClicked();
        }
        showAlbums();
    }

    public void onPhotoBtnClicked() {
        if (selecting) {
            onCancelBtnClicked();
        }
        openFolder = null;
        showPhotos();
    }

    /** Picks a picture from another app's albums. */
    public void onOtherAlbumBtnClicked() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_OTHER_ALBUM);
    }

    /** Returns the picked pictures, or hands them on to the collage of the gallery's mode; refused while none is picked. */
    public void onSelectNextBtnClicked() {
        if (picks.isEmpty()) {
            Toast.makeText(this, R.string.gallery_pick_nothing, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<BitmapBean> beans = new ArrayList<BitmapBean>();
        for (ThumbnailBean item : picks) {
            beans.add(item.getBitmapBean());
        }
        String entrance = getIntent().getStringExtra("EXTRA_MAIN_BTN_ENTRANCE");
        if (ACTION_COLLAGE.equals(action)) {
            CollageActivity.start(this, beans, null, REQUEST_EDIT, entrance);
        } else if (ACTION_TEMPLATE.equals(action)) {
            CollageActivity.start(this, beans, getIntent().getStringExtra("com.photolab.camera.extra.PACKAGE_NAME"),
                    REQUEST_EDIT, entrance);
        } else if (ACTION_FREESTYLE.equals(action)) {
            FreeStyleActivity.start(this, beans, REQUEST_EDIT, entrance);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("images", beans);
            setResult(RESULT_OK, new Intent().putExtra("images", bundle));
            finish();
        }
    }

    /** Drops every picked picture. */
    public void onSelectDeleteAllBtnClick() {
        for (ThumbnailBean item : picks) {
            item.setSelectCount(0);
        }
        picks.clear();
        updatePickBar();
    }

    /** The photo list's rows: day headers and rows of pictures. */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof DateHeaderBean ? 0 : 1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            GalleryRowItem row = (GalleryRowItem) convertView;
            Object data = rows.get(position);
            if (data instanceof DateHeaderBean) {
                if (row == null) {
                    row = new GalleryRowItem(GalleryActivity.this, PHOTO_COLUMNS);
                    row.setListener(rowListener);
                }
                row.bindHeader(1, (DateHeaderBean) data, selecting, position);
            } else {
                if (row == null) {
                    row = new GalleryRowItem(GalleryActivity.this, PHOTO_COLUMNS);
                    row.setListener(rowListener);
                }
                row.bindCells(2, (ArrayList<Object>) data, selecting, position, isMultiPick());
            }
            return row;
        }
    }

    private final GalleryRowItem.OnRowItemListener rowListener = new GalleryRowItem.OnRowItemListener() {
        @Override
        public void onHeaderClicked(GalleryRowItem item, DateHeaderBean header, int position) {
            if (selecting) {
                for (ThumbnailBean picture : header.getItems()) {
                    picture.setChecked(!header.isChecked());
                }
                photosChecked();
            }
        }

        @Override
        public void onCellLongPressed(GalleryRowItem item, ThumbnailBean data, int position) {
            if (!editing && !selecting) {
                onSelectionModeChanged(true);
                toggle(data);
            }
        }

        @Override
        public void onCellClicked(GalleryRowItem item, ThumbnailBean data, int position) {
            if (selecting) {
                toggle(data);
            } else {
                pick(data);
            }
        }

        @Override
        public void onCellCheckToggled(GalleryRowItem item, ThumbnailBean data, int position) {
            onCellClicked(item, data, position);
        }

        @Override
        public void onRowPressed(GalleryRowItem item) {
        }

        @Override
        public void onRowReleased(GalleryRowItem item) {
        }
    };
}
