/*
 * Shows a swipeable, full-screen pager of media items (images, GIFs, long images and videos) held
 * as BitmapBean objects, with toolbar actions to share, edit, delete, export a video to GIF, or
 * leave for the gallery or home screen. The item list comes from a background loader, either for
 * the whole library or for one bucket, or is pushed in through setImages or setData. Every read or
 * write of that list is guarded by one lock object. After each page change, onPageShown posts the
 * page counter to a main-thread Handler, updates the toolbar for the item's type and plays only
 * the visible video page. The inner PreviewPagerAdapter builds one view per media type and
 * preloads neighbours on the side the user is swiping toward.
 */
package com.zaldavex.photoeditorpro.ui.image;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.ui.main.MainActivity;
import com.zaldavex.photoeditorpro.widget.SwipeViewPager;
import com.zaldavex.photoeditorpro.util.AsyncTask;

import defaultpackage.ConfirmDialog;
import defaultpackage.DepthPageTransformer;
import defaultpackage.DisplayViewHolder;
import defaultpackage.FileExporter;
import defaultpackage.FileStorage;
import defaultpackage.ImageLoader2;
import defaultpackage.Analytics2;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.MediaTypeUtil;
import defaultpackage.PhotoViewer;
import defaultpackage.PositionedView;
import defaultpackage.ResourceHolder;
import defaultpackage.ResourceManager2;
import defaultpackage.SaveCounter;
import defaultpackage.TextViewStyler;
import defaultpackage.ViewRecycler;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A single onClick implementation serves every toolbar button and tells them apart by view id, so
 * a new button must be registered in initListeners and given a branch in onClick.
 */
public class ImagePreviewView extends RelativeLayout implements
        View.OnClickListener {

    /**
     * Host activity, asked for entry type and pick mode, and used to start, finish and animate
     * activities and to run work on the UI thread.
     */
    private PicturePreviewActivity activity;
    /**
     * Set by the page-change listener from pixel offsets while the user drags. It picks which side
     * of the current page gets preloaded, and it starts true so the first pages preload ahead.
     */
    private boolean isScrollingForward = true;
    private boolean isPaused = false;
    /**
     * Holds the page index captured just before clearData when the album is opened for a result.
     * It is public so the activity can restore the page later.
     */
    public int savedPosition;

    /**
     * In single mode only the bottom bar is toggled, topBarRef stays null, and the empty-state
     * handling still disables the same three buttons.
     */
    private boolean isSingleMode;
    /**
     * Passed to setupViews as its bucket flag. When true, the bucket named by the intent extra is
     * loaded instead of the whole library.
     */
    private boolean isPreviewOnly;

    /**
     * Monitor for bitmapList. Loader results, click handlers, adapter callbacks, image-probe
     * callbacks and the handler all synchronize on it before touching the list.
     */
    private Object lock = new Object();
    /**
     * The three message codes are only compared with msg.what in the handler below, so any
     * distinct values work.
     */
    private final int MSG_HIDE_CONTROLS = 291;
    private final int MSG_UPDATE_COUNTER = 564;
    private final int MSG_SET_TITLE = 837;

    private View topBarRef; //top menu in multi-pic mode
    /**
     * The layout root's top bar. topBarRef points to the same view, but only when not in single
     * mode.
     */
    private View topBar;
    /**
     * Slide animations for the top bar, created once on first use by setupAnimation and only in
     * multi mode.
     */
    private Animation topEnterAnim;
    private Animation topExitAnim;
    /**
     * Alpha animators for playIcon. Both are created in setupViews, because toggleControls and the
     * handler start them without a null check.
     */
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    /**
     * Bottom action bar. Its enter and exit animations are reloaded on every setupAnimation call,
     * unlike the top ones.
     */
    private View bottomBar;
    private Animation bottomEnterAnim;
    private Animation bottomExitAnim;

    private ImageView backButton;
    private ImageView albumButton;

    private TextView titleText;

    private ImageView shareButton;
    private ImageView editButton;
    private ImageView deleteButton;
    private ImageView homeButton;
    private ImageView gifButton;
    private ImageView playIcon;

    private SwipeViewPager viewPager;

    /**
     * Spinner shown while ResourceHolder is busy. The full-gallery loader dismisses it, and
     * cancelling it closes the activity.
     */
    private ProgressDialog loadingDialog;
    /**
     * Created once and reused for every GIF export. showProgressDialog reconfigures it each time.
     */
    private ProgressDialog progressDialog;
    /**
     * Inflated lazily by getEmptyGalleryView. It stays null until the first time an empty state is
     * shown.
     */
    private View emptyGalleryView;

    private PreviewPagerAdapter pagerAdapter;
    /**
     * The items backing the pager. It can be replaced by loaders, setImages or setData, emptied by
     * clearData, or nulled by release, so every access goes through lock.
     */
    private ArrayList<BitmapBean> bitmapList;

    /**
     * Selectors for setupAnimation only: top slide, bottom slide, or play-icon fade.
     */
    private final int ANIM_TOP = 0x01;
    private final int ANIM_BOTTOM = 0x02;
    private final int ANIM_ALPHA = 0x03;
    /**
     * Built on the first delete and then reused. Later calls only swap its message between the
     * image and video texts.
     */
    private ConfirmDialog deleteConfirmDialog;

    /**
     * Bucket id read from the "bucket_id" intent extra when bucket loading is chosen. It is
     * exposed through getOtherBucketId.
     */
    private String otherBucketId;
    /**
     * True once setData has supplied the items. It changes the edit request code, keeps the album
     * button from clearing the pager, and makes deleting the last item finish the activity.
     */
    private boolean hasExternalData = false;

    /**
     * Supplies TiledBitmapView pages and is asked to recycle views after every page is created or
     * destroyed, keyed by the current pager index.
     */
    private ViewRecycler viewRecycler;
    /**
     * Whenever this view is visible, a tap, a key-up or the start of a page scroll hides it first,
     * instead of toggling the bars.
     */
    private View overlayView;
    /**
     * Created and initialised in setupViews and released in release(), so its lifetime matches
     * this view's.
     */
    private ResourceManager2 resourceManager;

    /**
     * Loads data immediately and starts at the given page. isPreviewMode chooses bucket loading
     * over the whole library.
     */
    public ImagePreviewView(PicturePreviewActivity activity, boolean isSingleMode, int startPosition, boolean isPreviewMode) {
        super(activity);
        this.activity = activity;
        this.isSingleMode = isSingleMode;
        this.isPreviewOnly  = isPreviewMode;
        setupViews(true, startPosition, isPreviewOnly);
    }

    /**
     * Always loads the whole library, because isPreviewOnly is forced to false, and starts at the
     * given page.
     */
    public ImagePreviewView(PicturePreviewActivity activity, boolean isSingleMode, int startPosition) {
        super(activity);
        this.activity = activity;
        this.isSingleMode = isSingleMode;
        this.isPreviewOnly = false;
        setupViews(true, startPosition, isPreviewOnly);
    }

    /**
     * With autoLoad false, nothing is queried and edge dragging stays off until setImages or
     * setData supplies the items. The start page is always 0.
     */
    public ImagePreviewView(PicturePreviewActivity activity, boolean autoLoad, boolean isSingleMode, boolean isPreviewMode) {
        super(activity);
        this.activity = activity;
        this.isSingleMode = isSingleMode;
        this.isPreviewOnly = isPreviewMode;
        setupViews(autoLoad, 0, isPreviewOnly);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * The order of steps matters. Views are looked up first, the adapter is created before any
     * loader can attach it, and initListeners and updateIcons run last because they use those
     * fields. A negative start position is raised to 0, so -1 becomes 0.
     */
    private void setupViews(boolean autoLoad, int position, boolean bucket) {
        resourceManager = new ResourceManager2(activity);
        resourceManager.init();
        viewRecycler = new ViewRecycler(activity);
        LayoutInflater.from(getContext()).inflate(R.layout.eq, this);
        topBar = findViewById(R.id.a2p);
        bottomBar = findViewById(R.id.jq);
        backButton = (ImageView) findViewById(R.id.b0);

        titleText = (TextView) findViewById(R.id.p);
        TextViewStyler.applyTextStyles(titleText);

        albumButton = (ImageView) findViewById(R.id.a2n);
        homeButton = (ImageView) findViewById(R.id.jr);
        gifButton = (ImageView) findViewById(R.id.a2m);
        playIcon = (ImageView) findViewById(R.id.a2o);
        // Both fade animators are built here, with forward giving 0 to 1 and backward giving 1 to
        // 0, so later code can start them directly.
        setupAnimation(ANIM_ALPHA, true);
        setupAnimation(ANIM_ALPHA, false);


        viewPager = (SwipeViewPager) findViewById(R.id.r6);
        // The first argument requests reverse drawing order, so the transformer's depth effect
        // draws pages in the order it expects.
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        shareButton = (ImageView) findViewById(R.id.jw);
        editButton = (ImageView) findViewById(R.id.a2r);
        deleteButton = (ImageView) findViewById(R.id.jx);

        int startPosition = Math.max(position, 0);
        pagerAdapter = new PreviewPagerAdapter(getContext());
        // With a bucket, the id comes from the activity's intent. Otherwise the whole library is
        // loaded, possibly after waiting on ResourceHolder.
        if (autoLoad) {
            if (bucket) {
                otherBucketId = activity.getIntent().getStringExtra(
                        "bucket_id");
                loadBucket(startPosition, otherBucketId);
            } else {
                loadGallery(startPosition, true);
            }
        } else {
            // No data yet, so edge dragging is turned off. setImages and setData turn it back on.
            viewPager.setEdgesDragEnable(false);
        }

        // topBarRef is the same view as topBar. It is only assigned in multi mode, which is the
        // only mode in which toggleControls and the handler read it.
        if (!isSingleMode) {
            topBarRef = findViewById(R.id.a2p);
        }
        initListeners();
        updateIcons();

    }

    /**
     * The custom body is set after show(), together with width MATCH_PARENT and height
     * WRAP_CONTENT layout params. Cancelling with back exits the same way as the back button:
     * entry types 2 and 4 use finishAfterTransition on API 21 and above, and every other type uses
     * finish with custom transition animations.
     */
    private void showLoadingDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();
        View bodayView = inflater.inflate(R.layout.gc, null, false);
        loadingDialog = new ProgressDialog(getContext(),
                ProgressDialog.THEME_TRADITIONAL);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.gravity = Gravity.CENTER;
        loadingDialog.setContentView(bodayView, attributes);
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (activity.getEntryType() == 2
                        || activity.getEntryType() == 4) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        activity.finishAfterTransition();
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                    activity.overridePendingTransition(R.anim.a3, R.anim.a4);
                }
            }
        });
    }

    /**
     * Returns an unstarted task, and callers run it on DATABASE_THREAD_EXECUTOR. The query runs
     * off the main thread and applyImages runs on it, so the pager is only touched from the UI
     * thread.
     */
    public AsyncTask<String, Integer, ArrayList<BitmapBean>> createGalleryLoader(
            final int position, final boolean showDiaog) {
        return new AsyncTask<String, Integer, ArrayList<BitmapBean>>() {

            @Override
            protected ArrayList<BitmapBean> doInBackground(String... params) {
                return loadImages(params);
            }

            @Override
            protected void onPostExecute(ArrayList<BitmapBean> result) {
                applyImages(result);
            }

            // A null bucket id asks BitmapInfoProvider for items from all buckets. The two version
            // branches make the same call.
            protected ArrayList<BitmapBean> loadImages(String... params) {
                ArrayList<BitmapBean> beans = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    beans = BitmapInfoProvider.loadAllImages(getContext(), null);
                } else {
                    beans = BitmapInfoProvider.loadAllImages(getContext(),
                            null);
                }
                return beans;
            }

            // Dismisses any loading spinner, adopts the result and either shows the empty state or
            // attaches the adapter. The start page is clamped to the last index, so a requested
            // position of 10 with 4 items opens page 3.
            protected void applyImages(ArrayList<BitmapBean> result) {
                synchronized (lock) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    bitmapList = result;
                    if (bitmapList == null || bitmapList.size() == 0) {
                        setEmptyGalleryViewVisibility(true);
                    } else {
                        setEmptyGalleryViewVisibility(false);
                        int startPosition = Math.min(bitmapList.size() - 1,
                                position);
                        if (viewPager != null) {
                            // The adapter is attached only after bitmapList is assigned, because
                            // getCount and instantiateItem read the list.
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(startPosition);
                        }
                        // setCurrentItem does not report a selection when the index does not
                        // change, for example page 0 on a fresh adapter. Calling onPageShown
                        // directly makes sure the counter and toolbar are set.
                        onPageShown(startPosition);
                    }
                }
            }
        };
    }

    /**
     * Same flow as the full-gallery loader but limited to one bucket. It starts at once on
     * DATABASE_THREAD_EXECUTOR and does not check ResourceHolder or dismiss the loading spinner.
     */
    public void loadBucket(final int position, final String bucketId) {
        new AsyncTask<Void, Integer, ArrayList<BitmapBean>>() {

            @Override
            protected ArrayList<BitmapBean> doInBackground(Void... params) {
                return loadBucketImages(params);
            }

            @Override
            protected void onPostExecute(ArrayList<BitmapBean> result) {
                applyImages(result);
            }

            protected ArrayList<BitmapBean> loadBucketImages(Void... params) {
                ArrayList<BitmapBean> beans = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    beans = BitmapInfoProvider.loadAllImages(getContext(),
                            bucketId);
                } else {
                    beans = BitmapInfoProvider.loadAllImages(getContext(),
                            bucketId);
                }
                return beans;
            }

            // Adopts the bucket's items under lock and clamps the start page to the last index, so
            // position 7 in a 3-item bucket shows page 2. The adapter is attached only when the
            // list is non-empty.
            protected void applyImages(ArrayList<BitmapBean> result) {
                synchronized (lock) {
                    bitmapList = result;
                    if (bitmapList == null || bitmapList.size() == 0) {
                        setEmptyGalleryViewVisibility(false);
                    } else {
                        setEmptyGalleryViewVisibility(false);
                        int startPosition = Math.min(bitmapList.size() - 1,
                                position);
                        if (viewPager != null) {
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setCurrentItem(startPosition);
                        }
                        onPageShown(startPosition);
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.DATABASE_THREAD_EXECUTOR);
    }

    public String getOtherBucketId() {
        return otherBucketId;
    }

    /**
     * Entry types 0 and 1 get the album button and every other type gets the home button. In pick
     * mode the edit actions are hidden: by button field in single mode, or by the alternate share,
     * edit and delete view ids that onClick also handles in multi mode.
     */
    private void initListeners() {
        shareButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        if (activity.getEntryType() != 1 && activity.getEntryType() != 0) {
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener(this);
            albumButton.setVisibility(View.GONE);
        } else {
            albumButton.setOnClickListener(this);
            albumButton.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.GONE);
        }

        // gifButton is checked for null here before the listener is attached.
        if (gifButton != null) {
            gifButton.setOnClickListener(this);
        }

        if (activity.isPickMode()) {
            if (isSingleMode) {
                shareButton.setVisibility(View.GONE);
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                homeButton.setVisibility(View.GONE);
                albumButton.setVisibility(View.GONE);
            } else {
                findViewById(R.id.a2t).setVisibility(View.GONE);
                findViewById(R.id.a2q).setVisibility(View.GONE);
                findViewById(R.id.a2s).setVisibility(View.GONE);
                homeButton.setVisibility(View.GONE);
                albumButton.setVisibility(View.GONE);
            }
        }
        backButton.setOnClickListener(this);
        // The listener keeps the last pixel offset and whether a drag is in progress, so swipe
        // direction can be inferred without extra fields on the outer view.
        viewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    int lastOffset = 0;
                    boolean isDragging = false;

                    @Override
                    public void onPageSelected(int position) {
                        onPageShown(position);
                    }

                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                        // Any scroll hides the overlay, matching the tap and key-up behaviour.
                        if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
                            overlayView.setVisibility(View.GONE);
                        }

                        // Direction is updated only while the user's finger drags, so the settle
                        // animation cannot flip it. Offsets going from 120 to 80 mark the swipe as
                        // backward, and equal offsets leave the direction unchanged.
                        if (isDragging) {
                            if (lastOffset > positionOffsetPixels) {
                                isScrollingForward = false;
                            } else if (lastOffset < positionOffsetPixels) {
                                isScrollingForward = true;
                            }
                        }
                        lastOffset = positionOffsetPixels;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // Any state other than dragging, whether idle or settling, ends the drag,
                        // so later offset changes no longer affect the direction.
                        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                            isDragging = true;
                        } else {
                            isDragging = false;
                        }
                    }
                });
        viewPager.setCurrentItem(0, false);
    }

    /**
     * Returns true to consume the key only when it dismisses a visible overlay. Otherwise the key
     * passes on to the rest of the view tree.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Always returns false.
     */
    public boolean isSelectionMode() {
        return false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Share branch. An empty or missing list shows the empty state and stops. Otherwise the
        // current page indexes bitmapList directly, which works because the adapter count equals
        // the list size.
        if (id == R.id.a2t || id == R.id.jw) {
            synchronized (lock) {
                if (bitmapList == null || bitmapList.size() == 0) {
                    setEmptyGalleryViewVisibility(true);
                    return;
                }
                int position = viewPager.getCurrentItem();
                BitmapBean b = bitmapList.get(position);
                boolean isAvailable = b.available;
                boolean isImage = MediaTypeUtil.isImage(b.mediaType);
                // Beans that the preloader marked unavailable are not shared. The toast text
                // depends on whether the bean is an image or a video.
                if (isAvailable) {
                    activity.shareBean(null, b);
                    Analytics2.logEvent("preview_share");
                } else {
                    Toast.makeText(getContext(),
                            isImage ? R.string.ei : R.string.kz, Toast.LENGTH_SHORT)
                            .show();
                    Analytics2.logEvent("default");
                }
            }
        } else if (id == R.id.a2q || id == R.id.a2r) {
            synchronized (lock) {
                if (bitmapList == null || bitmapList.size() == 0) {
                    setEmptyGalleryViewVisibility(true);
                    return;
                }
                final int position = viewPager.getCurrentItem();
                final BitmapBean bean = bitmapList.get(position);

                boolean isAvailable = bean.available;
                boolean isImage = MediaTypeUtil.isImage(bean.mediaType);
                if (isAvailable) {
                    // Images open ImageEditActivity for a result. Request code 256 is used
                    // normally and 258 when the data came from setData, so the activity can tell
                    // the two cases apart on return.
                    if (isImage) {
                        if (!hasExternalData) {
                            ImageEditActivity.startEditForResultSimple(activity, bitmapList.get(position).uri,
                                    bitmapList.get(position).editType, 256);
                        } else {
                            ImageEditActivity.startEditForResultSimple(activity, bitmapList.get(position).uri,
                                    bitmapList.get(position).editType, 258);
                        }
                    } else if (MediaTypeUtil.isVideo(bean.mediaType)) {
                        // Videos longer than 60000 ms, that is one minute, show the limit dialog
                        // once. The preference flag is cleared before the dialog appears, so later
                        // long videos go straight to the video editor.
                        boolean needShowLimitDialog = bean.duration > 60000L;
                        if (needShowLimitDialog && SaveCounter.getBoolean("video_limit_dialog_pending", true)) {
                            SaveCounter.setBoolean("video_limit_dialog_pending", false);
                            GalleryActivity.showVideoLimitDialog(getContext(),
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            VideoEditActivity.launchSimple(activity, bean.path,
                                                    256);
                                        }
                                    });
                        } else {
                            VideoEditActivity.launchSimple(activity,
                                    bean.path, 256);
                        }
                    }
                    // Logging and onEditStarted run for every available bean, including ones that
                    // are neither images nor videos and so opened no editor.
                    Analytics2.logEvent("preview_editor");
                    activity.onEditStarted();
                } else {
                    Toast.makeText(getContext(),
                            isImage ? R.string.ei : R.string.kz, Toast.LENGTH_SHORT)
                            .show();
                    Analytics2.logEvent("default");
                }
            }
        } else if (id == R.id.a2s || id == R.id.jx) {
            synchronized (lock) {
                if (bitmapList == null || bitmapList.size() == 0) {
                    setEmptyGalleryViewVisibility(true);
                    return;
                }
                int position = viewPager.getCurrentItem();
                BitmapBean b = bitmapList.get(position);
                boolean isImage = MediaTypeUtil.isImage(b.mediaType);
                handler.removeMessages(MSG_HIDE_CONTROLS);
                showDeleteDialog(isImage);
                Analytics2.logEvent("preview_trash");
                activity.refreshItems();
            }

        } else if (id == R.id.b0) {
            if (activity.getEntryType() == 2 || activity.getEntryType() == 4) {
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.finishAfterTransition();
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
                activity.overridePendingTransition(R.anim.a3, R.anim.a4);
            }
            Analytics2.logEvent("preview_cancel");
        } else if (id == R.id.a2n) {
            if (activity.getEntryType() == 2 || activity.getEntryType() == 4) {
                if (Build.VERSION.SDK_INT >= 21) {
                    activity.finishAfterTransition();
                } else {
                    activity.finish();
                }
            } else {
                if (!hasExternalData) {
                    savedPosition = getPosition();
                    clearData();
                    Intent albumIntent = new Intent(activity, GalleryActivity.class);
                    activity.startActivityForResult(albumIntent, 257);
                } else {
                    Intent albumIntent = new Intent(activity, GalleryActivity.class);
                    activity.startActivity(albumIntent);
                }
            }
            Analytics2.logEvent("preview_album");
        } else if (id == R.id.jr) {
            // Returns to MainActivity on page 0. SINGLE_TOP with CLEAR_TOP reuses an existing
            // instance and drops the activities above it.
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("com.photolab.camera.extra.PAGE", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.a3, R.anim.a4);
        } else if (id == R.id.a2m) {
            exportGif();
            Analytics2.logEvent("preview_gif");
        }
    }

    /**
     * Builds the confirm dialog on first use and otherwise only updates its message.
     * Positive-button handling reads the current page again under lock when confirmed, so it
     * deletes whatever page is showing at that moment.
     */
    private void showDeleteDialog(boolean isImage) {
        if (deleteConfirmDialog == null) {
            ConfirmDialog.CommonDialogBuilder builder = new ConfirmDialog.CommonDialogBuilder(
                    getContext());
            builder.setTitle(R.string.fz);
            builder.setMessage(isImage ? R.string.fx : R.string.fy);
            builder.setNegativeButton(R.string.b2,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteConfirmDialog.dismiss();
                        }
                    });
            builder.setPositiveButton(R.string.be,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            synchronized (lock) {
                                int position = viewPager.getCurrentItem();
                                BitmapBean bean = bitmapList.get(position);
                                // A successful delete moves entry type 2 to 4 and 4 to 3. A failed
                                // delete only shows a toast and leaves the list as it was.
                                boolean deleted = BitmapInfoProvider.deleteBitmap(
                                        getContext(), bean.uri, bean.path);
                                if (deleted) {
                                    if (activity.getEntryType() == 2) {
                                        activity.setEntryType(4);
                                    } else if (activity.getEntryType() == 4) {
                                        activity.setEntryType(3);
                                    }
                                    // Removing the bean shifts the later indices, so the adapter
                                    // is notified and then attached again to rebuild the pages.
                                    // Deleting index 4 from 5 items leaves 4 items, and the page
                                    // is clamped to 3.
                                    bitmapList.remove(position);
                                    pagerAdapter.notifyDataSetChanged();
                                    // When the last item goes, the dialog is dismissed here and
                                    // the method returns early. The activity finishes for setData
                                    // data and shows the empty state otherwise.
                                    if (bitmapList.size() == 0) {
                                        deleteConfirmDialog.dismiss();
                                        if (hasExternalData) {
                                            activity.finish();
                                        } else {
                                            setEmptyGalleryViewVisibility(true);
                                        }
                                        return;
                                    } else {
                                        viewPager.setAdapter(pagerAdapter);
                                        if (position > bitmapList.size() - 1) {
                                            position = bitmapList.size() - 1;
                                        }
                                        viewPager.setCurrentItem(position, true);
                                        // onPageShown is called directly because re-setting the
                                        // adapter may not report the new page as selected.
                                        onPageShown(position);
                                        Toast.makeText(getContext(), R.string.bk,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(getContext(), R.string.bj,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                            deleteConfirmDialog.dismiss();
                        }
                    });
            // The builder returns the dialog already shown. Cancel rules and styling are applied
            // to that instance, which is kept for reuse.
            deleteConfirmDialog = builder.show();
            deleteConfirmDialog.setCancelable(true);
            deleteConfirmDialog.setCanceledOnTouchOutside(false);
            deleteConfirmDialog.show();
            TextViewStyler.applyDialogStyle(deleteConfirmDialog);
        } else {
            deleteConfirmDialog.setMessage(getResources().getString(
                    isImage ? R.string.fx : R.string.fy));
            deleteConfirmDialog.show();
        }
    }

    /**
     * Only views the pager currently holds are scanned. The one whose stored position matches the
     * current page is resumed, and the others are left alone.
     */
    public void resumeCurrentPage() {
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewPager.getChildAt(i);
            if (view instanceof PlayImageView) {
                PlayImageView playView = (PlayImageView) view;
                if (playView.getPosition() == viewPager.getCurrentItem()) {
                    playView.play();
                }
            }
        }
    }

    /**
     * Pauses every video page the pager currently holds, whether or not it is the current one.
     */
    public void pauseVideos() {
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewPager.getChildAt(i);
            if (view instanceof PlayImageView) {
                PlayImageView playView = (PlayImageView) view;
                playView.pause();
            }
        }
    }

    /**
     * Releases the resource manager and drops the ResourceHolder callback so a pending gallery
     * load cannot start afterwards. It then detaches the adapter and nulls the list, after which
     * addPhoto finishes the activity and getCount returns 0.
     */
    public void release() {
        resourceManager.release();

        ResourceHolder.getInstance().setCallback(null);

        synchronized (lock) {
            if (viewPager != null) {
                releaseTiles();
                viewPager.setAdapter(null);
            }
            if (bitmapList != null) {
                bitmapList.clear();
                bitmapList = null;
            }
        }
    }

    private void releaseTiles() {
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewPager.getChildAt(i);
            if (view != null && view instanceof TiledBitmapView) {
            }

        }
    }

    /**
     * Top animations are created once and only outside single mode. Bottom animations are reloaded
     * on every call, and the alpha animators target playIcon's alpha. The 200 ms durations
     * override whatever the animation resources declare.
     */
    private void setupAnimation(int anim, boolean forward) {
        if (anim == ANIM_TOP) {
            if (!isSingleMode) {
                if (forward) {
                    if (topEnterAnim == null) {
                        topEnterAnim = AnimationUtils.loadAnimation(activity,
                                R.anim.o);
                        topEnterAnim.setDuration(200);
                    }
                } else {
                    if (topExitAnim == null) {
                        topExitAnim = AnimationUtils.loadAnimation(activity,
                                R.anim.p);
                        topExitAnim.setDuration(200);
                    }
                }
            }
        } else if (anim == ANIM_BOTTOM) {
            if (forward) {
                bottomEnterAnim = AnimationUtils.loadAnimation(activity,
                        R.anim.ac);
                bottomEnterAnim.setDuration(200);
            } else {
                bottomExitAnim = AnimationUtils.loadAnimation(activity,
                        R.anim.ad);
                bottomExitAnim.setDuration(200);
            }
        } else if (anim == ANIM_ALPHA) {
            if (forward) {
                fadeInAnimator = ObjectAnimator.ofFloat(playIcon, "alpha",
                        0.0f, 1.0f);
            } else {
                fadeOutAnimator = ObjectAnimator.ofFloat(playIcon, "alpha",
                        1.0f, 0.0f);
            }
        }
    }

    /**
     * Shows the bars with enter animations when they are hidden. Otherwise it hides them at once
     * by sending the hide message, after removing any queued one so the hide does not run twice.
     * In multi mode both bars must be GONE before they are shown.
     */
    private void toggleControls() {
        if (isSingleMode) {
            if (bottomBar.getVisibility() == View.GONE) {
                setupAnimation(ANIM_BOTTOM, true);
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(bottomEnterAnim);
                // The play icon fades in with the bars only when the current item has one, that is
                // a GIF or a playable video.
                if (playIcon.getVisibility() == View.VISIBLE) {
                    fadeInAnimator.start();
                }
            } else {
                handler.removeMessages(MSG_HIDE_CONTROLS);
                handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
            }
        } else {
            if (topBarRef.getVisibility() == View.GONE
                    && bottomBar.getVisibility() == View.GONE) {
                setupAnimation(ANIM_TOP, true);
                topBarRef.setVisibility(View.VISIBLE);
                topBarRef.startAnimation(topEnterAnim);
                setupAnimation(ANIM_BOTTOM, true);
                bottomBar.setVisibility(View.VISIBLE);
                bottomBar.startAnimation(bottomEnterAnim);
                if (playIcon.getVisibility() == View.VISIBLE) {
                    fadeInAnimator.start();
                }
            } else {
                handler.removeMessages(MSG_HIDE_CONTROLS);
                handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
            }
        }
    }

    /**
     * Entry point for taps reported from outside: a visible overlay is dismissed first, and
     * otherwise the bars are toggled.
     */
    public void handleTap() {
        if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) {
            overlayView.setVisibility(View.GONE);
        } else {
            toggleControls();
        }
    }

    /**
     * The counter message carries a 1-based index, so page 0 of 12 shows "1/12". Video pages other
     * than the new one are stopped during the scan, and the matching one is played after the loop,
     * so it starts only after the others were stopped.
     */
    private void onPageShown(int position) {
        Message msg = Message.obtain(handler, MSG_UPDATE_COUNTER);
        msg.arg1 = position + 1;
        handler.sendMessage(msg);
        setOprationVisible(position);
        PlayImageView playImageView = null;
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = viewPager.getChildAt(i);
            if (view instanceof PlayImageView) {
                PlayImageView imageView = (PlayImageView) view;
                if (imageView.getPosition() == position) {
                    playImageView = imageView;
                } else {
                    imageView.stop();
                }
            }
        }
        if (playImageView != null) {
            playImageView.play();
        }
    }

    /**
     * The index is clamped into the list, so 7 with 5 items becomes 4 and -2 becomes 0. Callers
     * reach this only with a non-empty list. The three action buttons are re-enabled for every
     * item.
     */
    private void setOprationVisible(int position) {
        synchronized (lock) {
            position = Math.min(bitmapList.size() - 1, Math.max(position, 0));
            BitmapBean bitmap = bitmapList.get(position);

            shareButton.setAlpha(1f);
            shareButton.setEnabled(true);
            editButton.setAlpha(1f);
            editButton.setEnabled(true);
            deleteButton.setAlpha(1f);
            deleteButton.setEnabled(true);
            // GIFs show the GIF play badge and hide the export button. Playable videos show the
            // video badge with alpha 0 when the bottom bar is hidden, so it appears together with
            // the bars, and they show the export button.
            if (MediaTypeUtil.isGif(bitmap.mediaType)) {
                playIcon.setImageResource(R.drawable.qi);
                playIcon.setVisibility(View.VISIBLE);
                gifButton.setVisibility(View.INVISIBLE);
            } else if (MediaTypeUtil.isVideo(bitmap.mediaType) && FileStorage.isVideoFile(bitmap.path)) {
                playIcon.setImageResource(R.drawable.qj);
                playIcon.setVisibility(View.VISIBLE);
                if (bottomBar.getVisibility() == View.GONE) {
                    playIcon.setAlpha(0f);
                } else {
                    playIcon.setAlpha(1f);
                }

                // The "video_preview_pending" flag is cleared the first time a playable video page
                // is shown.
                if (SaveCounter.getBoolean("video_preview_pending", true)) {
                    SaveCounter.setBoolean("video_preview_pending", false);
                }
                gifButton.setVisibility(View.VISIBLE);
            } else {
                gifButton.setVisibility(View.INVISIBLE);
                playIcon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A null list means release() has already run, so the activity is finished. A bean that cannot
     * be loaded from the uri is ignored. Otherwise the bean is put at the front and the pager
     * jumps to it, rebuilding the pages because every index shifts by one.
     */
    public void addPhoto(Uri uri) {
        synchronized (lock) {
            if (bitmapList == null) {
                activity.finish();
                return;
            }
            BitmapBean bean = BitmapInfoProvider.loadBitmapBean(getContext(), uri);
            if (bean != null) {
                bitmapList.add(0, bean);
                pagerAdapter.notifyDataSetChanged();
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0, true);
                onPageShown(0);
            }
        }
    }

    /**
     * Returns a new list holding the same beans, so callers can iterate without holding lock. It
     * returns null when there is no list.
     */
    public ArrayList<BitmapBean> getData() {
        ArrayList<BitmapBean> beans = null;
        synchronized (lock) {
            if (bitmapList != null) {
                int size = bitmapList.size();
                beans = new ArrayList<BitmapBean>(size);
                for (int i = 0; i < size; i++) {
                    BitmapBean bean = bitmapList.get(i);
                    beans.add(bean);
                }
            }
            return beans;
        }
    }

    /**
     * Falls back to 0 when the pager is missing.
     */
    public int getPosition() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    /**
     * Adopts the given list and turns edge dragging back on. The page is clamped to the last
     * index, so 9 with 6 items opens page 5. An empty or null list shows the empty state instead.
     */
    public void setImages(ArrayList<BitmapBean> beans, int position,
                          int playPage, int playPosition) {
        synchronized (lock) {
            bitmapList = beans;

            if (bitmapList == null || bitmapList.size() == 0) {
                setEmptyGalleryViewVisibility(true);
            } else {
                setEmptyGalleryViewVisibility(false);
                position = Math.min(bitmapList.size() - 1, position);
                viewPager.setEdgesDragEnable(true);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(position);
                onPageShown(position);
            }
        }
    }

    /**
     * Marks the data as external and always opens page 0. An empty list, a null first bean or a
     * null path finishes the activity.
     */
    public void setData(ArrayList<BitmapBean> beans) {
        synchronized (lock) {
            hasExternalData = true;
            bitmapList = beans;

            if (bitmapList == null || bitmapList.size() == 0) {
                activity.finish();
            } else {
                setEmptyGalleryViewVisibility(false);
                viewPager.setEdgesDragEnable(true);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(0);
                BitmapBean bean = bitmapList.get(0);
                if (bean != null && bean.path != null) {
                    // The title is the text after the last path separator, so "/dcim/a/pic.jpg"
                    // gives "pic.jpg". A path without a separator is used whole.
                    int endIndex = bean.path.lastIndexOf(File.separator);
                    CharSequence name;
                    if (endIndex == -1) {
                        name = bean.path;
                    } else {
                        name = bean.path.subSequence(endIndex + 1, bean.path.length());
                    }
                    // Only the title message is posted here, not the counter, so the file name
                    // stays until a page change sends a counter update.
                    Message msg = Message.obtain(handler, MSG_SET_TITLE, name);
                    handler.sendMessage(msg);
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Unlike release(), the list object is emptied but kept, so later calls see an empty list
     * rather than null.
     */
    private void clearData() {
        synchronized (lock) {
            if (viewPager != null) {
                releaseTiles();
                viewPager.setAdapter(null);
            }
            if (bitmapList != null) {
                bitmapList.clear();
            }
        }
    }

    /**
     * The in-use check and the callback registration both happen while holding the ResourceHolder
     * singleton's monitor. If the holder is busy, the loader is started from its release callback
     * on the UI thread, unless the activity is finishing, and the spinner is shown meanwhile.
     */
    public void loadGallery(final int position, final boolean showDialog) {
        synchronized (ResourceHolder.getInstance()) {
            if (!ResourceHolder.getInstance().isInUse()) {
                createGalleryLoader(position, showDialog).executeOnExecutor(
                        AsyncTask.DATABASE_THREAD_EXECUTOR);
            } else {
                ResourceHolder.getInstance().setCallback(
                        new ResourceHolder.ReleaseCallback() {

                            @Override
                            public void onRelease() {
                                if (!activity.isFinishing()) {
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            createGalleryLoader(position,
                                                    showDialog).executeOnExecutor(
                                                    AsyncTask.DATABASE_THREAD_EXECUTOR);
                                        }
                                    });
                                }
                            }
                        });
                showLoadingDialog();
            }
        }
    }

    /**
     * On the first call the ViewStub is inflated. If the stub is already gone, the inflated layout
     * is looked up by its own id. Its action button opens MainActivity on page 0 with the same
     * flags as the home button.
     */
    private View getEmptyGalleryView() {
        if (emptyGalleryView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.xr);
            if (stub != null) {
                emptyGalleryView = stub.inflate();
            } else {
                emptyGalleryView = findViewById(R.id.xs);
            }
            if (emptyGalleryView != null) {
                TextView titleView = (TextView) emptyGalleryView.findViewById(R.id.v7);
                TextViewStyler.applyTextStyles(titleView);
                TextView messageView = (TextView) emptyGalleryView.findViewById(R.id.v8);
                TextViewStyler.applyTextStyles(messageView);
                View actionView = emptyGalleryView.findViewById(R.id.v9);
                titleView.setText(R.string.db);
                messageView.setText(R.string.da);
                actionView.setVisibility(View.VISIBLE);
                actionView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.putExtra("com.photolab.camera.extra.PAGE", 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                });
            }
        }
        return emptyGalleryView;
    }

    /**
     * Showing the empty state dims the three actions to 0.6 alpha, disables them and clears the
     * title. Both mode branches do the same thing. The restore branch runs only if the empty view
     * was created at some point.
     */
    private void setEmptyGalleryViewVisibility(boolean visible) {
        if (visible) {
            if (isSingleMode) {
                shareButton.setAlpha(0.6f);
                shareButton.setEnabled(false);
                editButton.setAlpha(0.6f);
                editButton.setEnabled(false);
                deleteButton.setAlpha(0.6f);
                deleteButton.setEnabled(false);
            } else {
                shareButton.setAlpha(0.6f);
                shareButton.setEnabled(false);
                editButton.setAlpha(0.6f);
                editButton.setEnabled(false);
                deleteButton.setAlpha(0.6f);
                deleteButton.setEnabled(false);
            }
            titleText.setText(null);
            getEmptyGalleryView().setVisibility(View.VISIBLE);
        } else if (emptyGalleryView != null) {
            if (isSingleMode) {
                shareButton.setAlpha(1f);
                shareButton.setEnabled(true);
                editButton.setAlpha(1f);
                editButton.setEnabled(true);
                deleteButton.setAlpha(1f);
                deleteButton.setEnabled(true);
            } else {
                shareButton.setAlpha(1f);
                shareButton.setEnabled(true);
                editButton.setAlpha(1f);
                editButton.setEnabled(true);
                deleteButton.setAlpha(1f);
                deleteButton.setEnabled(true);
            }
            emptyGalleryView.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the main looper so the loader callbacks and the export threads can post UI updates.
     * It handles hiding the bars, the page counter and the file-name title.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_HIDE_CONTROLS) {
                if (!isSingleMode) {
                    // In multi mode the top bar is hidden with its exit animation. The bottom bar
                    // follows if it is visible, and the play icon fades out along with the bars.
                    if (topBarRef.getVisibility() == View.VISIBLE) {
                        setupAnimation(ANIM_TOP, false);
                        topBarRef.setVisibility(View.GONE);
                        topBarRef.startAnimation(topExitAnim);
                        if (playIcon.getVisibility() == View.VISIBLE) {
                            fadeOutAnimator.start();
                        }
                    }
                }
                if (bottomBar.getVisibility() == View.VISIBLE) {
                    setupAnimation(ANIM_BOTTOM, false);
                    bottomBar.startAnimation(bottomExitAnim);
                    bottomBar.setVisibility(View.GONE);
                    if (playIcon.getVisibility() == View.VISIBLE) {
                        fadeOutAnimator.start();
                    }
                }
            } else if (msg.what == MSG_UPDATE_COUNTER) {
                synchronized (lock) {
                    if (bitmapList != null) {
                        // arg1 is already 1-based. It is capped at the list size, so a stale 6
                        // after the list shrinks to 5 shows "5/5" rather than going past the end.
                        int position = msg.arg1 > bitmapList.size() ? bitmapList
                                .size() : msg.arg1;
                        titleText.setText(position + "/" + bitmapList.size());
                    }
                }
            } else if (msg.what == MSG_SET_TITLE) {
                titleText.setText(msg.obj == null ? null : msg.obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Page views are their own keys for the pager, and getCount follows bitmapList under lock.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        private Context context;
        /**
         * Reset to -1 by notifyDataSetChanged, which is its only assignment after construction.
         */
        private int cachedPosition;

        public PreviewPagerAdapter(Context context) {
            this.context = context;
            cachedPosition = -1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Clears cachedPosition before the pager asks getItemPosition for every page during the
         * refresh.
         */
        @Override
        public void notifyDataSetChanged() {
            cachedPosition = -1;
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // cachedPosition is reset on every data change, so pages are normally re-created
            if (cachedPosition != -1) {
                int pos = object instanceof PositionedView ? ((PositionedView) object)
                        .getPosition() : POSITION_NONE;
                // POSITION_NONE makes the pager destroy and re-create the page, which rebuilds
                // views whose stored position shifted after an add or a delete.
                return pos != cachedPosition ? POSITION_UNCHANGED : POSITION_NONE;
            }
            return POSITION_NONE;
        }

        /**
         * A video is paused before its view is detached, and a tiled view releases its tiles after
         * removal. The recycler is then told the current page so it can reclaim what it holds.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            if (view instanceof PlayImageView) {
                PlayImageView playImage = (PlayImageView) view;
                playImage.pause();
            }
            container.removeView(view);
            if (view instanceof TiledBitmapView) {
                TiledBitmapView tiledBitmapView = (TiledBitmapView) view;
                tiledBitmapView.onRelease();
            }
            viewRecycler.recycle(container, viewPager.getCurrentItem());
        }

        /**
         * Builds one page under lock according to the bean's media type: GIF, long image, ordinary
         * image, playable video file, or another video. Each variant wires taps to dismiss the
         * overlay or toggle the bars, and stores its position for the later lookups in onPageShown
         * and resumeCurrentPage.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            synchronized (lock) {
                final BitmapBean b = bitmapList.get(position);
                int mediaType = b.mediaType;
                RelativeLayout layout = null;
                if (MediaTypeUtil.isImage(mediaType)) {
                    if (MediaTypeUtil.isGif(mediaType)) {
                        final BitmapImageView view = new BitmapImageView(context);
                        // setImagePath reports whether the GIF file loaded. On failure the bean's
                        // mediaType is set to 0, and the page falls back to thumbnail loading and
                        // the availability check in preloadNeighbors.
                        boolean loaded = view.getImageView().setImagePath(b.path);
                        view.getImageView().setOnViewTapListener(
                                new PhotoViewer.OnViewTapListener() {

                                    @Override
                                    public void onViewTap(View view, float x,
                                                          float y) {
                                        if (overlayView != null
                                                && overlayView.getVisibility() == View.VISIBLE) {
                                            overlayView.setVisibility(View.GONE);
                                        } else {
                                            toggleControls();
                                        }
                                    }
                                });
                        // The current page is appended and the others are inserted at the front of
                        // the container's children.
                        if (viewPager.getCurrentItem() == position) {
                            container.addView(view);
                        } else {
                            container.addView(view, 0);
                        }
                        if (!loaded) {
                            b.mediaType = 0;
                            loadThumbnail(view, b);
                            preloadNeighbors(position, view, isScrollingForward);
                        }

                        Drawable drawable = view.getImageView().getDrawable();
                        // Only a real GifDrawable gets the loop count. Any other drawable is left
                        // unchanged.
                        if (drawable instanceof GifDrawable) {
                            ((GifDrawable) drawable).setLoopCount(65535);
                        }
                        preloadThumbnails(position, isScrollingForward);
                        view.setPosition(position);
                        viewRecycler.recycle(container, viewPager.getCurrentItem());
                        layout = view;
                    } else {
                        if (MediaTypeUtil.isLongImage(mediaType)) {
                            // Long images reuse a recycled TiledBitmapView and load tiles through
                            // ImageLoader2. A null result adds the error label, ignoring any
                            // exception it throws, and a successful load hides the placeholder
                            // display view.
                            final TiledBitmapView view = viewRecycler.obtainTiledView(activity);
                            view.getImageView().setOnViewTapListener(
                                    new PhotoViewer.OnViewTapListener() {

                                        @Override
                                        public void onViewTap(View view, float x,
                                                              float y) {
                                            if (overlayView != null
                                                    && overlayView.getVisibility() == View.VISIBLE) {
                                                overlayView.setVisibility(View.GONE);
                                            } else {
                                                toggleControls();
                                            }
                                        }
                                    });
                            ImageLoader2.loadTiled(activity, b.path, -1, view.getImageView(), new ImageLoader2.LoadCallback() {

                                @Override
                                public void onLoaded(Object result) {
                                    if (result == null) {
                                        try {
                                            addErrorLabel(view);
                                        } catch (Exception e) {
                                        }
                                        return;
                                    }
                                    view.hideDisplayView();
                                }
                            });

                            if (viewPager.getCurrentItem() == position) {
                                container.addView(view);
                            } else {
                                container.addView(view, 0);
                            }
                            preloadThumbnails(position, isScrollingForward);
                            view.setPosition(position);
                            viewRecycler.recycle(container, viewPager.getCurrentItem());
                            layout = view;
                        } else {
                            // An ordinary image shows its thumbnail first. preloadNeighbors then
                            // probes the full bitmap, which records its size or marks the bean
                            // unavailable and labels the page.
                            final BitmapImageView view = new BitmapImageView(context);
                            loadThumbnail(view, b);
                            view.getImageView().setOnViewTapListener(
                                    new PhotoViewer.OnViewTapListener() {

                                        @Override
                                        public void onViewTap(View view, float x,
                                                              float y) {
                                            if (overlayView != null
                                                    && overlayView.getVisibility() == View.VISIBLE) {
                                                overlayView.setVisibility(View.GONE);
                                            } else {
                                                toggleControls();
                                            }
                                        }
                                    });
                            if (viewPager.getCurrentItem() == position) {
                                container.addView(view);
                            } else {
                                container.addView(view, 0);
                            }
                            preloadNeighbors(position, view, isScrollingForward);
                            preloadThumbnails(position, isScrollingForward);
                            view.setPosition(position);
                            viewRecycler.recycle(container, viewPager.getCurrentItem());
                            layout = view;
                        }
                    }
                } else {
                    // Playable video files use PlayImageView. bind attaches it to the container
                    // with a flag for whether it is the current page, and the current page starts
                    // playing at once.
                    if (FileStorage.isVideoFile(b.path)) {
                        final PlayImageView view = new PlayImageView(context);
                        loadThumbnail(view, b);
                        view.setVideoImageViewListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (overlayView != null
                                        && overlayView.getVisibility() == View.VISIBLE) {
                                    overlayView.setVisibility(View.GONE);
                                } else {
                                    toggleControls();
                                }
                            }
                        });
                        view.bind(container, b, viewPager.getCurrentItem() == position);
                        preloadNeighbors(position, view, isScrollingForward);
                        preloadThumbnails(position, isScrollingForward);
                        view.setPosition(position);
                        if (position == viewPager.getCurrentItem()) {
                            view.play();
                        }
                        viewRecycler.recycle(container, viewPager.getCurrentItem());
                        layout = view;
                    } else {
                        // Other videos get a play button that hands playback to
                        // BitmapInfoProvider. It reads the bean at this position when clicked, not
                        // when the page was built.
                        final VideoImageView view = new VideoImageView(context);
                        loadThumbnail(view, b);
                        view.setPlayVideoListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                BitmapInfoProvider.playVideo(context, bitmapList.get(position).uri);
                            }
                        });
                        view.setVideoImageViewListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (overlayView != null
                                        && overlayView.getVisibility() == View.VISIBLE) {
                                    overlayView.setVisibility(View.GONE);
                                } else {
                                    toggleControls();
                                }
                            }
                        });
                        if (viewPager.getCurrentItem() == position) {
                            container.addView(view);
                        } else {
                            container.addView(view, 0);
                        }
                        preloadNeighbors(position, view, isScrollingForward);
                        preloadThumbnails(position, isScrollingForward);
                        view.setPosition(position);
                        viewRecycler.recycle(container, viewPager.getCurrentItem());
                        layout = view;
                    }
                }
                return layout;
            }
        }

        @Override
        public int getCount() {
            synchronized (lock) {
                return bitmapList == null ? 0 : bitmapList.size();
            }
        }

        /**
         * The probe callback writes to the bean under lock. A null or non-Bitmap result marks the
         * bean unavailable, which makes share, edit and export refuse it. A Bitmap result records
         * its width and height.
         */
        private void preloadBitmap(final BitmapBean b) {
            ImageLoader2.probe(activity, b.path, new ImageLoader2.LoadCallback() {

                @Override
                public void onLoaded(Object result) {
                    synchronized (lock) {
                        if (result == null || !(result instanceof Bitmap)) {
                            b.available = false;
                        } else {
                            Bitmap bm = (Bitmap) result;
                            b.width = bm.getWidth();
                            b.height = bm.getHeight();
                        }
                    }
                }
            });
        }

        /**
         * Long images and GIFs are skipped. The current bean is probed if available and otherwise
         * gets the error label. Up to three neighbours on the swipe side are probed, farthest
         * first. Forward at 5 of 8 items probes 7 and 6. Backward at 2 probes only index 1,
         * because the other targets fail the greater-than-zero test. Position 0 checks only
         * itself.
         */
        private void preloadNeighbors(int position, View view,
                                      boolean isScrollingForward) {
            if (position == 0) {
                BitmapBean b = bitmapList.get(position);
                if (!MediaTypeUtil.isLongImage(b.mediaType)
                        && !MediaTypeUtil.isGif(b.mediaType)) {
                    if (b.available) {
                        preloadBitmap(b);
                    } else {
                        addErrorLabel(view);
                    }
                }
            } else {
                BitmapBean b = bitmapList.get(position);
                if (!MediaTypeUtil.isLongImage(b.mediaType)
                        && !MediaTypeUtil.isGif(b.mediaType)) {
                    if (b.available) {
                        preloadBitmap(b);
                    } else {
                        addErrorLabel(view);
                    }
                }
                if (isScrollingForward) {
                    if (position + 3 < bitmapList.size()) {
                        b = bitmapList.get(position + 3);
                        if (!MediaTypeUtil.isLongImage(b.mediaType)
                                && !MediaTypeUtil.isGif(b.mediaType)) {
                            if (b.available) {
                                preloadBitmap(b);
                            }
                        }
                    }

                    if (position + 2 < bitmapList.size()) {
                        b = bitmapList.get(position + 2);
                        if (!MediaTypeUtil.isLongImage(b.mediaType)
                                && !MediaTypeUtil.isGif(b.mediaType)) {
                            if (b.available) {
                                preloadBitmap(b);
                            }
                        }
                    }

                    if (position + 1 < bitmapList.size()) {
                        b = bitmapList.get(position + 1);
                        if (!MediaTypeUtil.isLongImage(b.mediaType)
                                && !MediaTypeUtil.isGif(b.mediaType)) {
                            if (b.available) {
                                preloadBitmap(b);
                            }
                        }
                    }
                } else {
                    if (position - 3 > 0) {
                        b = bitmapList.get(position - 3);
                        if (!MediaTypeUtil.isLongImage(b.mediaType)
                                && !MediaTypeUtil.isGif(b.mediaType)) {
                            if (b.available) {
                                preloadBitmap(b);
                            }
                        }
                    }

                    if (position - 2 > 0) {
                        b = bitmapList.get(position - 2);
                        if (!MediaTypeUtil.isLongImage(b.mediaType)
                                && !MediaTypeUtil.isGif(b.mediaType)) {
                            if (b.available) {
                                preloadBitmap(b);
                            }
                        }
                    }

                    if (position - 1 > 0) {
                        b = bitmapList.get(position - 1);
                        if (!MediaTypeUtil.isLongImage(b.mediaType)
                                && !MediaTypeUtil.isGif(b.mediaType)) {
                            if (b.available) {
                                preloadBitmap(b);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Only long images two and three pages away on the swipe side are probed, and with a null
         * callback, so nothing is recorded on the bean. Forward at 3 of 6 probes index 5 only,
         * because 6 is out of range.
         */
        private void preloadThumbnails(int position, boolean isScrollingForward) {
            if (isScrollingForward) {
                if (position + 3 < bitmapList.size()) {
                    BitmapBean b = bitmapList.get(position + 3);
                    if (MediaTypeUtil.isLongImage(b.mediaType)) {
                        if (b.available) {
                            ImageLoader2.probe(activity, b.path,
                                    (ImageLoader2.LoadCallback) null);
                        }
                    }
                }
                if (position + 2 < bitmapList.size()) {
                    BitmapBean b = bitmapList.get(position + 2);
                    if (MediaTypeUtil.isLongImage(b.mediaType)) {
                        if (b.available) {
                            ImageLoader2.probe(activity, b.path,
                                    (ImageLoader2.LoadCallback) null);
                        }
                    }
                }
            } else {
                if (position - 3 > 0) {
                    BitmapBean b = bitmapList.get(position - 3);
                    if (MediaTypeUtil.isLongImage(b.mediaType)) {
                        if (b.available) {
                            ImageLoader2.probe(activity, b.path,
                                    (ImageLoader2.LoadCallback) null);
                        }
                    }
                }

                if (position - 2 > 0) {
                    BitmapBean b = bitmapList.get(position - 2);
                    if (MediaTypeUtil.isLongImage(b.mediaType)) {
                        if (b.available) {
                            ImageLoader2.probe(activity, b.path,
                                    (ImageLoader2.LoadCallback) null);
                        }
                    }
                }
            }
        }

        /**
         * For image, video and tiled views, adds an error text below the view with id r5 and swaps
         * the display view to the error drawable at wrap-content size. The video version also
         * hides the play button. Any other view type is left unchanged.
         */
        private void addErrorLabel(View view) {
            if (view instanceof BitmapImageView) {
                BitmapImageView bitmapView = (BitmapImageView) view;
                TextView textView = new TextView(context);
                textView.setText(R.string.ei);
                textView.setTextColor(Integer.MAX_VALUE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.r5);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.topMargin = getResources().getDimensionPixelSize(
                        R.dimen.ev);
                bitmapView.getDisplayLayout().addView(textView, layoutParams);
                ImageView view2 = bitmapView.getDisplayView();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view2
                        .getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view2.setLayoutParams(lp);
                view2.setBackgroundDrawable(null);
                view2.setImageResource(R.drawable.of);
                bitmapView.getImageView().setImageResource(R.color.ey);
                bitmapView.setDisplayLayoutPaddingBottom(R.dimen.ew);
            } else {
                if (view instanceof VideoImageView) {
                    VideoImageView videoView = (VideoImageView) view;
                    TextView textView = new TextView(context);
                    textView.setText(R.string.kz);
                    textView.setTextColor(Integer.MAX_VALUE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.r5);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = getResources().getDimensionPixelSize(
                            R.dimen.ev);
                    videoView.getDisplayLayout().addView(textView, layoutParams);
                    ImageView view2 = videoView.getDisplayView();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view2
                            .getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    view2.setLayoutParams(lp);
                    view2.setBackgroundDrawable(null);
                    view2.setImageResource(R.drawable.of);
                    videoView.getVideoImageView().setImageResource(
                            R.color.ey);
                    videoView.setDisplayLayoutPaddingBottom(R.dimen.ew);
                    videoView.hidePlayButton();
                } else {
                    if (view instanceof TiledBitmapView) {
                        TiledBitmapView bitmapView = (TiledBitmapView) view;
                        TextView textView = new TextView(context);
                        textView.setText(R.string.ei);
                        textView.setTextColor(Integer.MAX_VALUE);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.BELOW, R.id.r5);
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.topMargin = getResources()
                                .getDimensionPixelSize(R.dimen.ev);
                        bitmapView.getDisplayLayout().addView(textView,
                                layoutParams);
                        ImageView view2 = bitmapView.getDisplayView();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view2
                                .getLayoutParams();
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view2.setLayoutParams(lp);
                        view2.setBackgroundDrawable(null);
                        view2.setImageResource(R.drawable.of);
                        bitmapView.setDisplayLayoutPaddingBottom(R.dimen.ew);
                    }
                }
            }
        }

        /**
         * Loads into the holder's display view. If the load fails and nothing is shown yet, the
         * view is sized by computeDisplaySize within the activity's maximum width and height and
         * shows a centred placeholder. The drawable check keeps an image that is already shown.
         */
        private void loadThumbnail(final DisplayViewHolder holder,
                                   final BitmapBean b) {
            final ImageView imageView = holder.getDisplayView();
            ImageLoader2.load(activity, b.path, -1, imageView, new ImageLoader2.LoadCallback() {

                @Override
                public void onLoaded(Object result) {
                    if (result == null && imageView.getDrawable() == null) {
                        int[] size = BitmapInfoProvider
                                .computeDisplaySize(b, PicturePreviewActivity.MAX_WIDTH,
                                        PicturePreviewActivity.MAX_HEIGHT);
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        params.height = size[1];
                        params.width = size[0];
                        imageView.setLayoutParams(params);
                        imageView
                                .setBackgroundResource(R.color.bl);
                        imageView.setImageResource(R.drawable.n9);
                    }
                }
            });
        }
    }

    /**
     * The home icon is set only while that button is visible. The GIF icon and the pager
     * background are always applied.
     */
    public void updateIcons() {
        if (homeButton.getVisibility() == View.VISIBLE) {
            homeButton.setImageResource(R.drawable.qb);
        }

        gifButton.setImageResource(R.drawable.qd);

        viewPager.setBackgroundResource(R.drawable.dl);
    }

    /**
     * Created once. Any showing instance is dismissed first so the new title, max and cancel rules
     * apply on the next show. The file-count number format is used only when isFile is true, and
     * progress is reset to 0 after showing.
     */
    private void showProgressDialog(String message, int max, boolean canCancel, boolean isFile) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity, 3);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        dismissProgressDialog();
        progressDialog.setProgressNumberFormat(isFile ? "%1d/%2d" : null);
        progressDialog.setCancelable(canCancel);
        progressDialog.setTitle(message);
        progressDialog.setMax(max);
        progressDialog.show();
        progressDialog.setProgress(0);
    }


    /**
     * Skips dismissal once the activity is finishing, and logs any throwable instead of letting it
     * crash the caller.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
        } catch (Throwable t) {
            Log.e("ImagePreviewView", "", t);
        }
    }

    /**
     * Runs only for an available bean that is a video with a real video file. The exporter
     * converts it into an output file from FileStorage, and its callbacks may arrive off the UI
     * thread, so every UI change is routed through runOnUiThread.
     */
    private void exportGif() {
        synchronized (lock) {
            if (bitmapList == null || bitmapList.size() == 0) {
                setEmptyGalleryViewVisibility(true);
                return;
            }

            int position = viewPager.getCurrentItem();
            final BitmapBean bitmapBean = bitmapList.get(position);
            if (!MediaTypeUtil.isVideo(bitmapBean.mediaType) || !FileStorage.isVideoFile(bitmapBean.path) || !bitmapBean.available) {
                return;
            }

            try {
                FileExporter exportor = new FileExporter(new File(bitmapBean.path), FileStorage.createOutputFile(activity, 4, false), new FileExporter.ExportCallback() {
                    @Override
                    public void onFailed(final File dstFile) {
                        // A failed export removes the partial output file before the dialog is
                        // closed and the failure toast is shown.
                        dstFile.delete();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dstFile != null) {
                                    dstFile.delete();
                                }
                                dismissProgressDialog();
                                Toast.makeText(activity, R.string.l1, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onProgress(final float progress) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    // Progress arrives as a fraction and is rounded to a percent:
                                    // 0.426 gives 42.6 plus 0.5, which truncates to 43.
                                    progressDialog.setProgress((int) (progress * 100 + 0.5f));
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final File dstFile) {
                        // Decoding with inJustDecodeBounds reads only the MIME type and size,
                        // which MediaStore needs, without loading the pixels.
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(dstFile.getAbsolutePath(), options);
                        // Moving the file and inserting it into MediaStore run on a new thread.
                        // Only a non-null uri leads to addPhoto, which puts the GIF on page 0.
                        // Entry type 2 then moves to 4.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                File ret = FileStorage.moveToGallery(activity, dstFile,
                                        options.outMimeType);
                                final Uri gifUri = FileStorage.insertMediaStore(activity,
                                        ret.getName(), options.outMimeType,
                                        System.currentTimeMillis(), null, 0, (int) ret.length(), ret.getAbsolutePath(), options.outWidth, options.outHeight);
                                if (gifUri != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            addPhoto(gifUri);
                                            if (activity.getEntryType() == 2) {
                                                activity.setEntryType(4);
                                            }
                                            Toast.makeText(activity, getResources().getString(R.string.fv), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            Toast.makeText(activity, R.string.l1, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }.start();
                    }
                });
                // The dialog shows before the exporter starts, with max 100 to match the rounded
                // percentages. Any exception while building or starting the exporter shows a toast
                // instead.
                showProgressDialog(activity.getString(R.string.gg), 100, false, true);
                exportor.start();
            } catch (Exception e) {
                Toast.makeText(activity, R.string.l0, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
