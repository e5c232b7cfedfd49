/*
 * A single store tile. It shows a bean's banner image, either an animated GIF or a static image,
 * and, unless noText is set, a name label plus a download/unlock button with a progress bar. bind
 * stores the bean, mode and position, reloads the image and logs view events. While attached, text
 * tiles listen on the event bus and hold one DownloadManager listener. Those events, the listener
 * callbacks and the attach logic all feed an integer into updateProgressWithLock, which turns it
 * into the button's label, colors and icon.
 */
package com.zaldavex.photoeditorpro.ui.entrance.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.PackageReceiver;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.svip.VipStatisticBean;
import com.zaldavex.photoeditorpro.ui.RoundSketchImageView;

import defaultpackage.AppContext;
import defaultpackage.Analytics2;
import defaultpackage.BeanChecker;
import defaultpackage.AppInstallChecker;
import defaultpackage.BillingManager;
import defaultpackage.DisplayUtils;
import defaultpackage.DownloadEvent;
import defaultpackage.DownloadManager;
import defaultpackage.DownloadProgressListener;
import defaultpackage.DrawableUnwrapper;
import defaultpackage.EventBusHolder;
import defaultpackage.GifAnimationDrawable;
import defaultpackage.ImageAttributes;
import defaultpackage.ImageDisplayListener;
import com.bumptech.glide.Glide;
import defaultpackage.ImageLoader2;
import defaultpackage.DisplayRequest;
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
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;

import org.greenrobot.eventbus.ThreadMode;

public class GoodsItem extends LinearLayout {

    private static final String TAG = GoodsItem.class.getName();
    private RoundSketchImageView icon;
    private TextView nameText;
    private TextView downText;
    private View downButton;
    private ProgressBar progressBar;
    private View imageContainer;
    private int type;
    private StoreOnlineBean data;
    /**
     * The constructor casts the context to Activity, so creating a tile with any other context
     * throws ClassCastException.
     */
    private Activity activity;
    /**
     * Every re-registration removes the old listener from DownloadManager before creating and
     * adding a new one.
     */
    private DownloadProgressListener packageListener;
    private StoreItemCallback callback;
    private RoundSketchImageView previewImage;
    /**
     * When true, nameText, downText, downButton and progressBar are never looked up and stay null.
     * The setDown methods and updateProgress must then not be called.
     */
    private boolean noText;
    /**
     * 0 makes getBeanType use the online repository and tags the button with "main_activity". 1
     * uses the local repository and tags it with "store_activity".
     */
    private int mode;
    private int position = 0;
    private int index;

    public GoodsItem(Context context, int width, int height, int type, StoreItemCallback listener,boolean compact,int index) {
        super(context);
        this.activity = (Activity) context;
        this.callback = listener;
        this.type = type;
        noText = !compact;
        this.index = index;
        initViews(width, height);
    }

    private void initViews(int width, int height) {
        LayoutInflater.from(getContext()).inflate(R.layout.goods_item, this, true);
        // Child views cannot take focus.
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setOrientation(LinearLayout.VERTICAL);
        imageContainer = findViewById(R.id.goods_icon_bg);
        icon = (RoundSketchImageView) findViewById(R.id.goods_icon);
        int radius = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        icon.setRadius(radius);
        // The container's existing params are changed in place. The new size applies when the tile
        // is first laid out.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) imageContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        previewImage = (RoundSketchImageView) findViewById(R.id.image_view);
        previewImage.setRadius(radius);
        previewImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is recomputed on each click because getBeanType depends on mode, which
                // can change with every bind. The icon view, not the clicked preview, is passed to
                // the callback.
                int type = getBeanType(data);
                if (callback != null) {
                    callback.onDetailClick(data, icon, type,false);
                }
                if(type==1){
                    Analytics2.logEvent("filter_filter_"+data.getName());
                    Analytics2.logEvent("filter_line_"+position);
                }else if(getBeanType(data) == 3){
                    Analytics2.logEvent("sticker_sticker_"+data.getName());
                    Analytics2.logEvent("sticker_line_"+position);
                }
            }
        });

        if (!noText) {
            nameText = (TextView) findViewById(R.id.goods_name);
            LinearLayout.LayoutParams layoutParams1 = (LayoutParams) nameText.getLayoutParams();
            layoutParams1.width = width;
            nameText.setLayoutParams(layoutParams1);
            nameText.setVisibility(VISIBLE);
            downButton = findViewById(R.id.goods_down_btn);
            downButton.setVisibility(VISIBLE);
            downText = (TextView) findViewById(R.id.goods_download_text);
            progressBar = (ProgressBar) findViewById(R.id.goods_download_progress);
            progressBar.setVisibility(View.VISIBLE);
            // The button only forwards the bean, icon, label and type. Any download or unlock
            // action is decided by the callback.
            downButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onDownloadClick(data, icon, downText,getBeanType(data));
                    }
                }
            });
            TextViewStyler.applyTextStyles(nameText,downText);
        }
    }

    public int getBeanType(StoreOnlineBean bean){
        // mode is 0 until the first bind, so calls before binding use the online repository.
        if(mode==0){
            return OnlineStoreRepository.getInstance().getResourceType(bean);
        }
        return LocalStoreRepository.getInstance().getResourceType(bean);
    }

    /**
     * Tiles are reused. Pending Glide and sketch loads are cancelled first, so that a slower
     * request for the previous bean cannot draw over this one.
     */
    public void bind(StoreOnlineBean bean,int index,int mode) {
        data = bean;
        position = index;
        type = bean.getType();
        this.mode = mode;
        if (bean != null) {
            Glide.with((Activity) getContext()).clear(icon);
            DisplayRequest req = DrawableUnwrapper.getRequest(icon);
            if (req != null && !req.isFinished()) {
                req.cancel(CancelCause.BE_CANCELLED);
            }
            resetImage();
            String imageUrl = bean.getBanner();
            // The query string is removed only for the extension check, and the full URL is still
            // loaded. For example, "a.gif?x=1" becomes "a.gif", which takes the GIF branch.
            String url = StoreOnlineBean.removeQueryString(imageUrl);
            if (!TextUtils.isEmpty(url) && url.endsWith(".gif") ) {
                icon.getOptions().setDecodeGifImage(true);
                icon.displayImage(imageUrl);
                icon.setDisplayListener(new ImageDisplayListener() {
                    @Override
                    public void onStarted() {

                    }

                    @Override
                    public void onError(ErrorCause cause) {

                    }

                    @Override
                    public void onCanceled(CancelCause cause) {

                    }

                    @Override
                    public void onCompleted(Drawable drawable, ImageFrom from, ImageAttributes attrs) {
                        // The displayed drawable may be wrapped. It is unwrapped so that the loop
                        // count can be set on the GIF drawable itself. Other drawable types are
                        // left untouched.
                        Drawable dra = DrawableUnwrapper.unwrap(icon.getDrawable());
                        if(dra!=null && dra instanceof GifAnimationDrawable){
                            ((GifAnimationDrawable) dra).setLoopCount(0x0000FFFF);
                        }
                    }
                });
            } else {
                // GIF decoding is turned off and the display listener cleared, so a listener from
                // an earlier GIF bind does not fire for this static image.
                icon.getOptions().setDecodeGifImage(false);
                icon.setDisplayListener(null);
                ImageLoader2.load((Activity) getContext(), imageUrl, 0, icon);
            }

            if(!noText){
                nameText.setText(bean.getName());
            }
            // Bean types: 1 filter, 3 sticker, 4 background, 5 template
            if(mode == 0){
                if(getBeanType(data) == 1){
                    Analytics2.logEvent("filter_filter_"+data.getName());
                }else if(getBeanType(data) == 3){
                    Analytics2.logEvent("sticker__"+data.getName());
                    Analytics2.logEvent("sticker__"+data.getName());
                    Analytics2.logEvent("sticker_sticker_"+data.getName());
                }else if(getBeanType(data) == 4){
                    Analytics2.logEvent("background__"+data.getName());
                }else if(getBeanType(data) == 5){
                    Analytics2.logEvent("template__"+data.getName());
                    Analytics2.logEvent("template__"+data.getName());
                    Analytics2.logEvent("template_show_"+data.getName());
                }

                // In non-text tiles downText is null, so the tag is set only on tiles that show
                // the button.
                if(downText!=null)
                    downText.setTag(new VipStatisticBean(position+"","main_activity"));
            }else if(1==mode){
                if(getBeanType(data) == 1){
                    Analytics2.logEvent("filter_filter_"+data.getName());
                }else if(getBeanType(data) == 3){
                    Analytics2.logEvent("sticker__"+data.getName());
                    Analytics2.logEvent("sticker__"+data.getName());
                    Analytics2.logEvent("sticker_sticker_"+data.getName());
                }else if(getBeanType(data) == 4){
                    Analytics2.logEvent("background__"+data.getName());
                }else if(getBeanType(data) == 5){
                    Analytics2.logEvent("template__"+data.getName());
                    Analytics2.logEvent("template__"+data.getName());
                    Analytics2.logEvent("template_show_"+data.getName());
                }
                if(downText!=null)
                    downText.setTag(new VipStatisticBean(position+"","store_activity"));
            }

        }
    }
    /**
     * Clearing both the background and the bitmap stops the previous bean's image from showing
     * while the new one loads.
     */
    public void resetImage() {
        if (icon != null) {
            icon.setBackgroundResource(R.drawable.transparent);
            icon.setImageBitmap(null);
        }
    }

    public StoreOnlineBean getData() {
        return data;
    }

    public void setDownText(String textResourceId) {
        downText.setText(textResourceId);
    }

    public void setDownText(int textResourceId) {
        downText.setText(textResourceId);
    }

    /**
     * The first argument is a string resource id. textColorRes is used as a color value, not a
     * resource id; for example, callers here pass Color.WHITE. Compound drawables are cleared so
     * an icon from setDownLabelWithIcon does not remain.
     */
    public void setDownState(int textResourceId, int backGroundRes, int textColorRes) {
        downText.setText(textResourceId);
        downText.setTextColor(textColorRes);
        downButton.setBackgroundResource(backGroundRes);
        downText.setCompoundDrawables(null, null, null, null);
    }

    public void setDownLabel(String text, int backGroundRes, int textColorRes) {
        downText.setText(text);
        downText.setTextColor(textColorRes);
        downButton.setBackgroundResource(backGroundRes);
        downText.setCompoundDrawables(null, null, null, null);
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds. The bounds are therefore
     * set to the drawable's minimum size before the icon is placed left of the text, with 2dp of
     * padding.
     */
    public void setDownLabelWithIcon(String text, int backGroundRes, int textColorRes, int iconResId) {
        setDownLabel(text, backGroundRes, textColorRes);
        Resources res = getResources();
        Drawable drawable = res.getDrawable(iconResId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        downText.setCompoundDrawables(drawable, null, null, null);
        downText.setCompoundDrawablePadding(DisplayUtils.dpToPx(AppContext.getContext(), 2.0F));
    }


    /**
     * The listener reads data when each callback runs, not when it is created, so after a rebind
     * it matches the new bean's package.
     */
    private DownloadProgressListener createPackageListener() {
        return new DownloadProgressListener() {
            @Override
            public String getPackageName() {
                return data.getPkgName();
            }

            @Override
            public void onProgress(String pkgName, final int progress) {
                // Progress is applied only for this bean's package and while the activity is
                // alive. It is moved to the UI thread with runOnUiThread because updateProgress
                // changes views.
                if (!TextUtils.isEmpty(pkgName) && data.getPkgName().equals(pkgName) && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(progress);
                        }
                    });
                }
            }

            @Override
            public void onFailed(String pkgName) {
                // On failure the tile shows a toast and rebinds the same bean, which reloads the
                // image and logs again. It then resets the button to its lock or free label
                // through -1.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        Toast.makeText(activity, getResources().getString(R.string.toast_download_failed), Toast.LENGTH_SHORT).show();
                        bind(data,position,mode);
                        updateProgress(-1);
                    }
                });
            }
        };
    }

    /**
     * This runs on the main thread and handles only events for this bean's package. Type 3 resets
     * the button and re-registers a fresh download listener. Type 1 shows the done state if the
     * package is installed, and otherwise the lock state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSticker(StickerEvent event) {
        if (data != null && TextUtils.equals(event.packageName, data.getPkgName())) {
            if (event.type == 3) {
                updateProgress(-1);
                if(packageListener==null){
                    packageListener =createPackageListener();
                }else{
                    DownloadManager.getInstance().removeListener(packageListener);
                    packageListener =createPackageListener();
                }
                DownloadManager.getInstance().addListener(packageListener);
            } else if (event.type == 1) {
                if (AppInstallChecker.getInstance().isInstalled(data.getPkgName())) {
                    updateProgress(100);
                } else {
                    updateProgress(-1);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTemplate(DownloadEvent event) {
        // Only state 3 events for this bean's package are handled. They reset the button and
        // re-register the listener, as a type 3 sticker event does.
        if (data == null || event.state != 3 || !TextUtils.equals(event.pkgName, data.getPkgName())) {
            return;
        }
        updateProgress(-1);
        if(packageListener==null){
            packageListener =createPackageListener();
        }else{
            DownloadManager.getInstance().removeListener(packageListener);
            packageListener =createPackageListener();
        }
        DownloadManager.getInstance().addListener(packageListener);

    }

    /**
     * Same as updateProgressWithLock without logging the locked-resource events.
     */
    public void updateProgress(int progress) {
        updateProgressWithLock(progress, false);
    }

    /**
     * A negative value selects the lock, unlocked or free label. Values from 0 to 99 show "N%";
     * for example, 42 sets the bar to 42 and the label to "42%". 100 or more shows the done state,
     * or, for a store-hosted plugin that is not installed, tries to run the plugin module.
     */
    public void updateProgressWithLock(int progress, boolean needLogShow) {
        Resources resources = getResources();
        if (progress < 0) {
            progressBar.setProgress(0);
            // Fall back to the local store when the online store does not know the type
            int type = OnlineStoreRepository.getInstance().getResourceType(data);
            // A type of 0 from the online repository falls back to the local repository's type.
            if (type == 0) {
                type = LocalStoreRepository.getInstance().getResourceType(data);
            }
            String lockText;
            // A resource that can be unlocked by a reward ad shows "unlocked" if the user is
            // subscribed or owns either purchase key, and "locked" otherwise. Any other resource
            // shows "free". needLogShow adds events only in the locked case.
            if (RewardAdManager.isAvailable(data,type)) {
                if (PurchaseState.getInstance().isSubscribed()
                        || BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildPurchaseKey(data.getPkgName(),type))
                        || BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildUnlockKey(data.getName(),type))) {
                    lockText = resources.getString(R.string.unlock_button_text_unlocked);
                } else {
                    lockText = resources.getString(R.string.unlock_button_text_locked);
                    if (needLogShow) {
                        Analytics2.logEvent("svip_lock_resource", "show", BeanChecker.getTypeName(type));
                        Analytics2.logEvent("svip_lock_resource", "showName", data.getName());
                    }
                }
            } else {
                lockText = resources.getString(R.string.unlock_button_text_free);
            }

            // For a bean downloaded through the store, an installed package shows the done state
            // with a full bar. Otherwise the lock text is shown with the extra icon.
            if (data.isDownloadOnGP()) {
                if (PackageReceiver.isPackageInstalled(data.getPkgName())) {
                    downText.setEnabled(true);
                    progressBar.setProgress(100);
                    setDownState(R.string.have_down_button_text,
                            R.drawable.store_item_add_button_selector, Color.WHITE);
                } else {
                    setDownLabelWithIcon(lockText,
                            R.drawable.store_item_down_icon, resources.getColor(R.color.store_item_down_icon_color),R.drawable.store_item_down_icon_extra);
                }
            } else {
                setDownLabel(lockText,
                        R.drawable.store_item_down_icon, resources.getColor(R.color.store_item_down_icon_color));
            }

        } else if (progress == 0) {
            progressBar.setProgress(progress);
            setDownLabel(progress + "%",
                    R.drawable.store_item_down_icon, resources.getColor(R.color.store_item_down_button_text));
        } else if (progress >= 0 && progress < 100) {
            String progresss = progress + "%";
            progressBar.setProgress(progress);
            setDownLabel(progresss,
                    R.drawable.store_item_down_icon, resources.getColor(R.color.store_item_down_button_text));
        } else if (progress >= 100) {
            if (data.isDownloadOnGP() && !PackageReceiver.isPackageInstalled(data.getPkgName())) {
                String pkgName = data.getPkgName();
                // The module type comes from a substring of the package name: 3 for sticker
                // plugins, 5 for template plugins. If neither matches, it stays -1 and runModule
                // is skipped. The label is still cleared and given the extra icon.
                int moduleType = -1;
                if (pkgName.contains("com.photolab.plugin.sticker")) {
                    moduleType = 3;
                } else if (pkgName.contains("com.photolab.plugin.template")) {
                    moduleType = 5;
                }
                if (moduleType != -1) {
                    PackageReceiver.runModule(pkgName, moduleType, 3);
                }
                setDownLabelWithIcon("",
                        R.drawable.store_item_down_icon, resources.getColor(R.color.store_item_down_icon_color),R.drawable.store_item_down_icon_extra);
            } else {
                progressBar.setProgress(100);
                downText.setEnabled(true);
                setDownState(R.string.have_down_button_text,
                        R.drawable.store_item_add_button_selector, Color.WHITE);
            }
        }
    }

    public void setImageResource(int resId) {
        if (icon != null) {
            icon.setImageResource(resId);
        }
    }

    /**
     * Only text tiles register. If a bean is already bound, the listener is replaced. The initial
     * state is then 100 if the package is installed, the lock state with logging if the download
     * status is 1, and otherwise the current progress from DownloadManager.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!noText) {
            EventBusHolder.getInstance().register(this);
            if (data != null) {
                String pkgName = data.getPkgName();
                if(packageListener==null){
                    packageListener =createPackageListener();
                }else{
                    DownloadManager.getInstance().removeListener(packageListener);
                    packageListener =createPackageListener();
                }
                DownloadManager.getInstance().addListener(packageListener);
                if (AppInstallChecker.getInstance().isInstalled(pkgName)) {
                    updateProgress(100);
                } else {
                    int downloadState = DownloadManager.getInstance().getStatus(pkgName);
                    if (downloadState == 1) {
                        updateProgressWithLock(-1, true);
                    } else {
                        int progress = DownloadManager.getInstance().getProgress(pkgName);
                        updateProgress(progress);
                    }
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!noText) {
            // The bus is unregistered only for text tiles, matching the registration in
            // onAttachedToWindow.
            EventBusHolder.getInstance().unregister(this);
        }
        // The download listener is removed on every detach, whatever the noText setting.
        DownloadManager.getInstance().removeListener(packageListener);
    }

}
