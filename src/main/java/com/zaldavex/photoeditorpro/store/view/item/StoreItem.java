/*
 * Shows one store resource as a tile with a square cover, a name, and a button whose label and
 * progress bar follow download and unlock state. bind stores the bean, type and row index, then
 * loads the cover. Attaching to a window registers with the event bus and, for types 3 and 7, with
 * DownloadManager; detaching undoes both. Download progress, failures and bus events all end in
 * refreshProgress, which maps a progress value to the button's text, colors, icon and enabled
 * state. Taps go to the StoreItemCallback given at construction.
 */
package com.zaldavex.photoeditorpro.store.view.item;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.PackageReceiver;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.svip.VipStatisticBean;
import com.zaldavex.photoeditorpro.ui.RoundSketchImageView;
import com.zaldavex.photoeditorpro.ui.collage.ShapeImageView;

import defaultpackage.Analytics2;
import defaultpackage.AppContext;
import defaultpackage.AppInstallChecker;
import defaultpackage.BeanChecker;
import defaultpackage.BillingManager;
import defaultpackage.DisplayRequest;
import defaultpackage.DisplayUtils;
import defaultpackage.DownloadEvent;
import defaultpackage.DownloadManager;
import defaultpackage.DownloadProgressListener;
import defaultpackage.DrawableUnwrapper;
import defaultpackage.EventBusHolder;
import com.bumptech.glide.Glide;
import defaultpackage.ImageLoader2;
import defaultpackage.LocalStoreRepository;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.PurchaseState;
import defaultpackage.ResourceKeyBuilder;
import defaultpackage.RewardAdManager;
import defaultpackage.StickerEvent;
import defaultpackage.StoreItemCallback;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.TextViewStyler;

import me.xiaopan.sketch.request.CancelCause;

import org.greenrobot.eventbus.ThreadMode;

public class StoreItem extends LinearLayout {

    private static final String TAG = StoreItem.class.getName();

    /**
     * Row position used in analytics event names and the label's tag; set by bind.
     */
    private int index = 0;
    /**
     * Resource type taken from the list item. Types 1 and 3 choose filter or sticker analytics,
     * and types 3 and 7 show the download controls.
     */
    private int type = 1;

    /**
     * The constructing context cast to Activity. Download callbacks use it to check whether the
     * activity is finishing and to reach the UI thread.
     */
    private Activity activity;

    private RoundSketchImageView coverImage;
    private ShapeImageView shapeImage;
    private TextView nameText;
    private TextView downloadText;
    private View imageContainer;

    private ProgressBar downloadProgress;

    private StoreOnlineBean data;

    private View buttonView;

    /**
     * The current download listener. It is replaced rather than stacked: the old one is removed
     * from DownloadManager before a new one is added.
     */
    private DownloadProgressListener resourceListener;

    private StoreItemCallback clickListener;

    public StoreItem(Context context, int itemWidth, int itemHeight, StoreItemCallback clickListener) {
        super(context);
        // The cast throws ClassCastException unless the context is an Activity, and bind relies on
        // the same cast.
        activity=(Activity) context;
        this.clickListener = clickListener;
        initView(itemWidth,itemHeight);
    }

    private void initView(int itemWidth, int itemHeight) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.gw, this, true);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setBackgroundResource(R.color.ey);
        setOrientation(VERTICAL);
        imageContainer = findViewById(R.id.y1);
        coverImage = (RoundSketchImageView) findViewById(R.id.p8);
        coverImage.setRadius(getResources().getDimensionPixelOffset(R.dimen.h1));
        // The image container is made square, with both sides taking itemWidth.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;

        shapeImage = (ShapeImageView) findViewById(R.id.y2);
        shapeImage.setShapeResouce(R.drawable.shape_image_view_bg_radius);
        nameText = (TextView) findViewById(R.id.y3);
        buttonView = findViewById(R.id.py);
        downloadText = (TextView) findViewById(R.id.q0);
        downloadProgress = (ProgressBar) findViewById(R.id.pz);
        // Taps on the shape overlay open the detail view and log the resource name and row. data
        // is read at tap time, so bind must have run first.
        shapeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDetailClick(data, coverImage,0, false);
                }
                if(type == 1) {
                    Analytics2.logEvent("filter_filter_"+data.getName());
                    Analytics2.logEvent("filter_line_"+index);
                }else if(type == 3) {
                    Analytics2.logEvent("sticker_sticker_"+data.getName());
                    Analytics2.logEvent("sticker_line_"+index);
                }
            }
        });

        // The button reports a download request and passes the cover and label views so the
        // callback can update them.
        buttonView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null) {
                    clickListener.onDownloadClick(data,coverImage,downloadText,0);
                }

            }
        });
        TextViewStyler.applyTextStyles(nameText, downloadText);
    }

    /**
     * Runs on the main thread for sticker events about this tile's package. Type 3 resets the
     * button to its idle label and swaps in a fresh progress listener. Type 1 shows the done state
     * if the package is installed and the idle label otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSticker(StickerEvent event) {
        if (data != null) {
            if (TextUtils.equals(event.packageName, data.getPkgName())) {
                if (event.type == 3) {
                    updateProgress(-1);
                    if (resourceListener == null) {
                        resourceListener = createResourceListener();
                    } else {
                        // Removing the old listener first keeps DownloadManager from holding two
                        // listeners for this tile.
                        DownloadManager.getInstance().removeListener(resourceListener);
                        resourceListener = createResourceListener();
                    }
                    DownloadManager.getInstance().addListener(resourceListener);
                } else if (event.type == 1) {
                    if (AppInstallChecker.getInstance().isInstalled(data.getPkgName())) {
                        updateProgress(100);
                    } else {
                        updateProgress(-1);
                    }
                }

            }
        }
    }

    /**
     * Does the same listener reset as refreshSticker, but for download events in state 3 whose
     * pkgName matches this tile's package.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTemplate(DownloadEvent event) {
        if (data != null) {
            if (event.state == 3) {
                if (TextUtils.equals(event.pkgName, data.getPkgName())) {
                    updateProgress(-1);
                    if (resourceListener == null) {
                        resourceListener = createResourceListener();
                    } else {
                        DownloadManager.getInstance().removeListener(resourceListener);
                        resourceListener = createResourceListener();
                    }
                    DownloadManager.getInstance().addListener(resourceListener);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching undoes what attaching registered, so a detached tile receives no bus events or
        // progress calls.
        EventBusHolder.getInstance().unregister(this);
        DownloadManager.getInstance().removeListener(resourceListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHolder.getInstance().register(this);
        if (data != null) {
            // Any listener from an earlier attach is dropped before a new one is added below.
            DownloadManager.getInstance().removeListener(resourceListener);
            // Only types 3 and 7 show the button, progress bar and name; other types hide all
            // three.
            if (type == 3 || type == 7) {
                buttonView.setVisibility(View.VISIBLE);
                downloadProgress.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);
                String pkgName = data.getPkgName();
                resourceListener = createResourceListener();
                DownloadManager.getInstance().addListener(resourceListener);
                // An installed package shows the done state. Otherwise, status 1 shows the idle
                // label with lock analytics enabled, and any other status shows the progress
                // stored by DownloadManager, run through refreshProgress's ranges.
                if (AppInstallChecker.getInstance().isInstalled(pkgName)) {
                    updateProgress(100);
                } else {
                    int status = DownloadManager.getInstance().getStatus(pkgName);
                    if (status == 1) {
                        refreshProgress(-1, true);
                    } else {
                        int progress = DownloadManager.getInstance().getProgress(pkgName);
                        updateProgress(progress);
                    }
                }
            } else {
                buttonView.setVisibility(View.GONE);
                downloadProgress.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called on every rebind. The fields are set before the null check, so a null bean clears data
     * and leaves the views as they were.
     */
    public void bind(int type, StoreOnlineBean bean, int index) {
        data = bean;
        this.index=index;
        this.type=type;

        if (bean != null) {

            // Clears any Glide load and cancels an unfinished Sketch request on the cover, so a
            // late result for an earlier bean cannot land on this tile.
            Glide.with((Activity) getContext()).clear(coverImage);
            DisplayRequest req = DrawableUnwrapper.getRequest(coverImage);
            if (req != null && !req.isFinished()) {
                req.cancel(CancelCause.BE_CANCELLED);
            }
            resetImage();


            String coverUrl = bean.getBanner();
            // The query string is stripped before the suffix test. A URL ending in .gif?x=1 is
            // tested as .gif and decoded as an animated GIF; an empty or non-GIF URL goes through
            // ImageLoader2 with GIF decoding off.
            String tempUrl = StoreOnlineBean.removeQueryString(coverUrl);
            if (TextUtils.isEmpty(tempUrl) || !tempUrl.endsWith(".gif")) {
                coverImage.getOptions().setDecodeGifImage(false);
                ImageLoader2.load((Activity) getContext(),coverUrl,0,coverImage);

            } else {
                coverImage.getOptions().setDecodeGifImage(true);
                coverImage.displayImage(coverUrl);
            }
            coverImage.displayImage(coverUrl);
            nameText.setText(bean.getName());

            if(type == 1) {
                Analytics2.logEvent("filter_filter_"+data.getName());
            }else if(type == 3) {
                Analytics2.logEvent("sticker_sticker_"+data.getName());
                Analytics2.logEvent("sticker__"+data.getName());
                Analytics2.logEvent("sticker__"+data.getName());
            }
            if (downloadText != null) {
                // Tags the label with a VipStatisticBean holding the row index and more_activity,
                // for whoever reads the tag later.
                downloadText.setTag(new VipStatisticBean("" + this.index, "more_activity"));
            }
        }
    }

    /**
     * Restores the placeholder background and drops the bitmap; called before a new cover is
     * loaded.
     */
    public void resetImage() {
        if (coverImage != null) {
            coverImage.setBackgroundResource(R.drawable.hy);
            coverImage.setImageBitmap(null);
        }
    }

    public StoreOnlineBean getData() {
        return data;
    }

    public void setDownText(String text) {
        downloadText.setText(text);
    }

    public void setDownText(int textId) {
        downloadText.setText(textId);
    }

    /**
     * Each button setter clears the compound drawables, so an icon set by setButtonTextWithIcon
     * does not carry over to a later state.
     */
    public void setButtonState(int stringId, int drawableId, int textColor) {
        downloadText.setText(stringId);
        downloadText.setTextColor(textColor);
        buttonView.setBackgroundResource(drawableId);
        downloadText.setCompoundDrawables(null, null, null, null);
    }

    public void setButtonText(String text, int drawableId, int textColor) {
        downloadText.setText(text);
        downloadText.setTextColor(textColor);
        buttonView.setBackgroundResource(drawableId);
        downloadText.setCompoundDrawables(null, null, null, null);
    }

    public void setButtonTextWithIcon(String text, int drawableId, int textColor, int iconId) {
        setButtonText(text, drawableId, textColor);
        Drawable drawable = getResources().getDrawable(iconId);
        // setCompoundDrawables needs bounds on each drawable, so they are set to the drawable's
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        downloadText.setCompoundDrawables(drawable, null, null, null);
        downloadText.setCompoundDrawablePadding(DisplayUtils.dpToPx(AppContext.getContext(), 2f));
    }

    /**
     * Both sides use itemWidth, which keeps the cover and its shape overlay square and the same
     * size.
     */
    public void setItemSize(int itemWidth, int itemHeight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        params.width = itemWidth;
        params.height = itemWidth;
        coverImage.setLayoutParams(params);

        RelativeLayout.LayoutParams shapeParams = (RelativeLayout.LayoutParams) shapeImage.getLayoutParams();
        shapeParams.width = itemWidth;
        shapeParams.height = itemWidth;
        shapeImage.setLayoutParams(shapeParams);
    }

    /**
     * The listener reads data at call time, so it reports for the bean bound now, not the one
     * bound when the listener was made.
     */
    private DownloadProgressListener createResourceListener() {
        return new DownloadProgressListener() {

            @Override
            public String getPackageName() {
                return data.getPkgName();
            }

            @Override
            public void onProgress(final String pkgName, final int progress) {
                // Progress for other or empty package names is ignored. Matching updates are moved
                // to the UI thread and dropped once the activity is finishing.
                if (!TextUtils.isEmpty(pkgName)) {
                    if (data.getPkgName().equals(pkgName)) {
                        if (activity.isFinishing())
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateProgress(progress);
                            }
                        });

                    }
                }
            }

            @Override
            public void onFailed(String pkgName) {
                // post runs this on the view's UI thread. It shows a short message, rebinds the
                // tile to reload its cover, and returns the button to its idle label.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !activity.isFinishing()) {
                            Toast.makeText(
                                    activity,
                                    getResources().getString(R.string.ck),
                                    Toast.LENGTH_SHORT).show();
                            bind(type,data,index);
                            updateProgress(-1);
                        }
                    }
                });

            }
        };
    }

    /**
     * Plain progress update: the same as refreshProgress, but without lock analytics.
     */
    public void updateProgress(final int progress) {
        refreshProgress(progress, false);
    }

    /**
     * Progress ranges: below 0 shows the idle label, exactly 0 shows a disabled 0%, 1 to 99 shows
     * the percentage, and 100 or more shows the done state, or starts the module for an
     * isDownloadOnGP package that is not yet installed.
     */
    public void refreshProgress(final int progress, final boolean showLock) {
        Resources res = getResources();
        if (progress < 0) {
            downloadProgress.setProgress(0);
            // The resource category comes from the online repository, falling back to the local
            // one when the online one returns 0.
            int categroyId = OnlineStoreRepository.getInstance().getResourceType(data);
            if (categroyId == 0) {
                categroyId = LocalStoreRepository.getInstance().getResourceType(data);
            }
            String reason;
            // Label choice: jh when RewardAdManager reports the resource unavailable. Otherwise jj
            // when the user is subscribed or has bought the package key or the unlock key, and ji
            // in every other case. The ji case is the only one that logs lock analytics, and only
            // when showLock is set.
            if (!RewardAdManager.isAvailable(data,categroyId)) {
                reason = res.getString(R.string.jh);
            } else {
                if (PurchaseState.getInstance().isSubscribed() || BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildPurchaseKey(data.getPkgName(), categroyId))||BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildUnlockKey(data.getName(), categroyId))) {
                    reason = res.getString(R.string.jj);
                } else {
                    reason = res.getString(R.string.ji);
                    if (showLock) {
                        Analytics2.logEvent("svip_lock_resource", "show", BeanChecker.getTypeName(categroyId));
                        Analytics2.logEvent("svip_lock_resource", "showName", data.getName());
                    }
                }
            }
            // isDownloadOnGP resources show the done state once their package is installed; before
            // that, they show the idle label with an extra icon.
            if (data.isDownloadOnGP()) {
                if (PackageReceiver.isPackageInstalled(data.getPkgName())) {
                    downloadText.setEnabled(true);
                    downloadProgress.setProgress(100);
                    setButtonState(R.string.jc, R.drawable.cj, -1);
                } else {
                    setButtonTextWithIcon(reason, R.drawable.ch, res.getColor(R.color.f), R.drawable.ix);
                }
            } else {
                setButtonText(reason, R.drawable.ch, res.getColor(R.color.f));
            }
        } else if (progress == 0) {
            // The label is disabled only at exactly 0; the 1 to 99 branch below leaves the enabled
            // state as it is.
            downloadText.setEnabled(false);
            downloadProgress.setProgress(progress);
            setButtonText(progress + "%", R.drawable.ch, res.getColor(R.color.cu));
        } else if (progress >= 0 && progress < 100) {
            String reason = progress + "%";
            downloadProgress.setProgress(progress);
            setButtonText(reason, R.drawable.ch, res.getColor(R.color.cu));
        } else if (progress >= 100) {
            // The local type shadows the field, so the field is untouched. It becomes 3 when the
            // package name contains the sticker plugin prefix and 5 for the template prefix, and
            // runModule is called only when one of them matched.
            if (data.isDownloadOnGP() && !PackageReceiver.isPackageInstalled(data.getPkgName())) {
                String pkgName = data.getPkgName();
                int type = -1;
                if (pkgName.contains("com.photolab.plugin.sticker")) {
                    type = 3;
                } else if (pkgName.contains("com.photolab.plugin.template")) {
                    type = 5;
                }
                if (type != -1) {
                    PackageReceiver.runModule(pkgName, type, 3);
                }
                // The button keeps its icon but with an empty label while the module is started.
                setButtonTextWithIcon("", R.drawable.ch, res.getColor(R.color.f), R.drawable.ix);
            } else {
                downloadProgress.setProgress(100);
                downloadText.setEnabled(true);
                setButtonState(R.string.jc, R.drawable.cj,  -1);
            }
        }
    }

    /**
     * Sets the cover directly from a resource, bypassing the loaders that bind uses.
     */
    public void setImageResource(int imageId){
        if (coverImage != null) {
            coverImage.setImageResource(imageId);
        }
    }

}
