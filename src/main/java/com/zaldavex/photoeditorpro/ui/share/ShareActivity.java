/*
 * Shows an edited result after it is saved and offers ways to share it or leave the screen.
 * onCreate picks one of two layouts depending on whether a navigation bar is present, binds the
 * views and takes the latest thumbnail from the application singleton. It then reads the Uri and
 * origin from the Intent, builds a BitmapBean and fills a horizontal row of share targets. Tapping
 * a target with no package name opens a bottom-sheet grid of further targets, and the
 * dialogShowing flag blocks a second sheet until the first is dismissed. For non-subscribers a
 * native ad request is set up and the loaded ad is placed in mAdLayout; onDestroy releases the
 * request, the cached ad, the bound views and the thumbnail.
 */
package com.zaldavex.photoeditorpro.ui.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.AppApplication;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.ui.entrance.EntranceActivity;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.EntranceAdView;

import defaultpackage.AdCacheManager;
import defaultpackage.AdConfigManager;
import defaultpackage.AdPlacementConfig;
import defaultpackage.Analytics;
import defaultpackage.Analytics2;
import defaultpackage.AppInstallChecker;
import defaultpackage.DialogShareAdapter;
import defaultpackage.DisplayUtils;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.ItemClickHelper;
import defaultpackage.ListItem;
import defaultpackage.MediaTypeUtil;
import defaultpackage.NativeAdHolder;
import defaultpackage.PurchaseState;
import defaultpackage.SaveCounter;
import defaultpackage.ShareBottomDialog;
import defaultpackage.ShareChannels;
import defaultpackage.TextViewStyler;
import defaultpackage.TouchTracker;
import defaultpackage.VipManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends XActivity {
    @Bind(R.id.n7)
    RelativeLayout mShareTopRl;
    @Bind(R.id.n8)
    ImageView mShareBackIv;
    @Bind(R.id.n9)
    ImageView mShareHomeIv;
    @Bind(R.id.n_)
    TextView mShareSaveOrShare;
    @Bind(R.id.na)
    ImageView mSharePicIv;
    @Bind(R.id.nd)
    TextView mShareSaveIv;
    @Bind(R.id.ne)
    TextView mShareConTv;
    @Bind(R.id.nf)
    TextView mRemoveAdTv;
    @Bind(R.id.ng)
    TextView mSharePicTv;
    @Bind(R.id.nh)
    RecyclerView mShareRv;
    @Bind(R.id.ni)
    RelativeLayout mAdLayout;
    /**
     * Adapter for the horizontal row; the bottom sheet builds its own dialogAdapter.
     */
    private DialogShareAdapter shareAdapter;
    /**
     * Uri of the saved file, passed in by launch; initBitmapBean calls getPath on it, so it must
     * be non-null.
     */
    private Uri shareUri;
    /**
     * Set once in initViews; it chooses the layout and the ad's bottom margin (7 dp with a bar, 16
     * dp without).
     */
    private boolean hasNavBar;
    private BitmapBean bitmapBean;
    /**
     * Thumbnail taken over from the application singleton and recycled by this activity in
     * onDestroy.
     */
    private Bitmap shareBitmap;
    /**
     * A value of 2 gives media type 4 and any other value gives 3; when the extra is absent the
     * value defaults to 1.
     */
    private int fromWhere;
    /**
     * Id of the ad currently shown, kept so its cache entry can be removed when a new ad replaces
     * it or the activity is destroyed.
     */
    private String adId;
    private boolean homeClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first, because the ad callback set up in loadShareAd writes into
        // mAdLayout.
        initViews(savedInstanceState);
        loadShareAd();
        showRateEffect();
    }

    private void showRateEffect() {
        DownloadDialogLauncher.Launcher launcher = DownloadDialogLauncher.create(getIntent().getBundleExtra("INTENT_RATE_EFFECT_BUNDLE"), true);
        // When create returns null, no dialog is shown and the screen proceeds normally.
        if (launcher != null) {
            launcher.show(this);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        // Decided before setContentView because the two layouts differ; every bound id must exist
        // in both of them, or ButterKnife.bind fails.
        hasNavBar = hasNavigationBar(ShareActivity.this);
        if (hasNavBar) {
            setContentView(R.layout.al);
        } else {
            setContentView(R.layout.ak);
        }
        // Binding must follow setContentView so the Finder searches the inflated hierarchy.
        ButterKnife.bind(this);
        mShareTopRl.setBackgroundResource(R.drawable.store_top_panel_bg);
        mShareSaveOrShare.setTextColor(getResources().getColor(R.color.eu));
        TextViewStyler.applyTitleStyle(mShareSaveOrShare);
        TextViewStyler.applyTextStyles(mShareSaveIv);
        TextViewStyler.applyTextStyles(mShareConTv);
        TextViewStyler.applyTextStyles(mRemoveAdTv);
        TextViewStyler.applyTextStyles(mSharePicTv);
        shareBitmap = AppApplication.getInstance().getLatestThumbnail();
        // The singleton no longer refers to the thumbnail after this, and this activity recycles
        // it in onDestroy.
        AppApplication.getInstance().setLatestThumbnail(null);
        mSharePicIv.setImageBitmap(shareBitmap);
        Intent intent = getIntent();
        shareUri = intent.getParcelableExtra("shareUri");
        fromWhere = intent.getIntExtra("fromWhere", 1);
        // Must run after shareUri and fromWhere are read and before setupShareList, which reads
        // bitmapBean.mediaType.
        initBitmapBean();
        setupShareList();
        updateRemoveAdText();
    }

    /**
     * For non-subscribers the label alternates on each creation. A stored flag, default true,
     * shows "REMOVE ADS" and flips to false, so the next visit shows "Get more stickers" and flips
     * it back. The logged show event carries the chosen text. Subscribers get the view hidden and
     * no event is logged.
     */
    private void updateRemoveAdText() {
        if (PurchaseState.getInstance().isSubscribed()) {
            mRemoveAdTv.setVisibility(View.GONE);
        } else {
            boolean showDown = SaveCounter.getBoolean("sp_key_show_remove_ad_text", true);
            if (showDown) {
                SaveCounter.setBoolean("sp_key_show_remove_ad_text", false);
                mRemoveAdTv.setText("REMOVE ADS");
            } else {
                SaveCounter.setBoolean("sp_key_show_remove_ad_text", true);
                mRemoveAdTv.setText("Get more stickers");
            }
            // Analytics
            Analytics2.logEvent("svip_in_share", "show", mRemoveAdTv.getText().toString());
        }
    }

    /**
     * Wraps the Uri for ShareChannels, with the path taken from Uri.getPath. MediaTypeUtil later
     * decides from mediaType whether the item counts as video or animated.
     */
    private void initBitmapBean() {
        bitmapBean = new BitmapBean();
        bitmapBean.uri = shareUri;
        bitmapBean.path = shareUri.getPath();
        if (fromWhere == 2) {
            bitmapBean.mediaType = 4;
        } else {
            bitmapBean.mediaType = 3;
        }
    }

    /**
     * Asks ShareChannels for targets matching the media: the second argument is 1 for video and 2
     * otherwise, and the last argument is false for animated media. Each target is wrapped in a
     * ShareItem, and a null result leaves the list empty. Click handling is attached after the
     * adapter and layout manager are set.
     */
    private void setupShareList() {
        final boolean isVideo = MediaTypeUtil.isVideo(bitmapBean.mediaType);
        final boolean isAnimated = MediaTypeUtil.isAnimated(bitmapBean.mediaType);
        shareAdapter = new DialogShareAdapter();
        List<ListItem> items = new ArrayList<ListItem>();
        List<ShareImageItem.ItemData> shareItems = ShareChannels.getShareItems(this, isVideo ? 1 :
                2, true, !isAnimated);
        if (shareItems != null) {
            for (ShareImageItem.ItemData shareItem : shareItems) {
                DialogShareAdapter.ShareItem item = new DialogShareAdapter.ShareItem();
                item.setItemData(shareItem);
                items.add(item);
            }
        }
        shareAdapter.setItems(items);
        mShareRv.setAdapter(shareAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mShareRv.setLayoutManager(linearLayoutManager);
        setupShareListener(mShareRv, shareAdapter);
    }

    /**
     * Dispatches a tapped row item by its package name. A null name opens the bottom sheet,
     * "print_local" goes to startPrintThread, an installed package receives the file, and anything
     * else shows the R.string.gw toast. Items that are not ShareItem are ignored.
     */
    private void setupShareListener(final RecyclerView recyclerView, final DialogShareAdapter adapter) {
        final ItemClickHelper helper = new ItemClickHelper(recyclerView, adapter);
        helper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View child, int position, long id) {
                // The position indexes the adapter's own list, which is the one set in
                // setupShareList.
                ListItem item = adapter.getItems().get(position);
                if (item instanceof DialogShareAdapter.ShareItem) {
                    ShareImageItem.ItemData shareItem =
                            ((DialogShareAdapter.ShareItem) item).getItemData();
                    String name = shareItem.getPackageName();
                    boolean isVideo = MediaTypeUtil.isVideo(bitmapBean.mediaType);
                    if (name == null) {
                        // Blocks a second sheet while one is open; the sheet's dismiss listener
                        // clears the flag again.
                        if (!dialogShowing) {
                            dialogShowing = true;
                            showShareDialog();
                        }
                    } else if (name.equals("print_local")) {
                        startPrintThread();
                    } else if (ShareChannels.isAppInstalled(getApplication(), name)) {
                        boolean success;
                        // This one package gets the Uri directly, converted by
                        // TouchTracker.toFileUri when the media is video. Every other package
                        // receives the whole BitmapBean.
                        if ("com.instagram.android".equals(shareItem.getPackageName())) {
                            success = isVideo ? ShareChannels.shareWithUri(ShareActivity.this,
                                    shareItem.getPackageName(),
                                    shareItem.getActivityName(), TouchTracker.toFileUri(bitmapBean.uri), MediaTypeUtil.isVideo
                                            (bitmapBean.mediaType)) : ShareChannels.shareWithUri(ShareActivity.this,
                                    shareItem.getPackageName(),
                                    shareItem.getActivityName(), bitmapBean.uri, MediaTypeUtil.isVideo(bitmapBean
                                            .mediaType));
                        } else {
                            success = ShareChannels.shareWithBitmapBean(AppApplication.getInstance()
                                    , shareItem.getPackageName(), shareItem.getActivityName(), bitmapBean);
                            // Video shares also record the chosen package and activity with
                            // AppInstallChecker.
                            if (isVideo) {
                                AppInstallChecker.getInstance().recordUsage(shareItem.getPackageName(),
                                        shareItem.getActivityName());
                            }
                        }
                        // On success the per-channel event is logged and the stored share_count
                        // rises by one, e.g. from 4 to 5. A failed share shows the same toast as
                        // an app that is not installed.
                        if (success) {
                            // Analytics
                            Analytics2.logEvent("preview_share_channel_" + shareItem.getId());
                            SaveCounter.setInt("share_count", SaveCounter.getInt("share_count", 0) + 1);
                        } else {
                            Toast.makeText(AppApplication.getInstance(), R.string.gw, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AppApplication.getInstance(), R.string.gw, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen: TouchTracker is reset, and the ad views are dropped
        // if the user is now subscribed, e.g. after buying through onClickRemoveAd.
        super.onResume();
        TouchTracker.reset();
        if (PurchaseState.getInstance().isSubscribed()) {
            mAdLayout.removeAllViews();
        }
    }

    private void startPrintThread() {
        // Acts only when bitmapBean exists and is both printable and video.
        if (bitmapBean != null) {
            boolean printable = bitmapBean.printable;
            boolean isVideo = MediaTypeUtil.isVideo(bitmapBean.mediaType);
            if (printable && isVideo) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                    }
                }.start();
            }
        }
    }

    /**
     * True from the tap that opens the share sheet until its dismiss listener runs.
     */
    private boolean dialogShowing = false;
    private ShareBottomDialog shareDialog;
    private RecyclerView dialogShareRv;
    private DialogShareAdapter dialogAdapter;
    /**
     * Reused across sheets and cleared before each refill, so opening the sheet again does not
     * duplicate items.
     */
    private List<ListItem> dialogItems = new ArrayList<ListItem>();

    /**
     * Builds a new bottom sheet on each call. It inflates the sheet layout, fills a four-column
     * grid from the two-argument getShareItems, and attaches the sheet's own click dispatch. The
     * peek height is set to 375 dp before the sheet is shown.
     */
    private void showShareDialog() {
        shareDialog = new ShareBottomDialog(ShareActivity.this);
        View shareView = getLayoutInflater().inflate(R.layout.d0, null, false);
        dialogShareRv = (RecyclerView) shareView.findViewById(R.id.uj);
        dialogAdapter = new DialogShareAdapter();
        dialogItems.clear();
        List<ShareImageItem.ItemData> items = ShareChannels.getShareItems(this, MediaTypeUtil.isVideo(bitmapBean.mediaType));
        if (items != null) {
            for (ShareImageItem.ItemData shareItem : items) {
                DialogShareAdapter.ShareItem item = new DialogShareAdapter.ShareItem();
                item.setItemData(shareItem);
                dialogItems.add(item);
            }
        }
        dialogAdapter.setItems(dialogItems);
        dialogShareRv.setAdapter(dialogAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ShareActivity.this, 4);
        dialogShareRv.setLayoutManager(gridLayoutManager);
        setupDialogListener(dialogShareRv, dialogAdapter);
        shareDialog.setContentView(shareView);
        // BottomSheetBehavior.from needs the design_bottom_sheet view inside the dialog window, so
        // the lookup comes after setContentView.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(shareDialog.getWindow().findViewById(R.id.design_bottom_sheet));
        behavior.setPeekHeight(DisplayUtils.dpToPx(ShareActivity.this, 375.0F));
        shareDialog.show();
        // When the sheet is dismissed, dialogShowing is cleared so the next null-package tap can
        // open a new sheet.
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
            }
        });
    }

    /**
     * Mirrors the row's dispatch without the branch that opens a sheet: "print_local" goes to
     * startPrintThread, an installed package is shared to, and anything else gets the toast. A
     * change to the sharing steps has to be made in both listeners.
     */
    private void setupDialogListener(final RecyclerView recyclerView, final DialogShareAdapter adapter) {
        final ItemClickHelper helper = new ItemClickHelper(recyclerView, adapter);
        helper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View child, int position, long id) {
                ListItem item = adapter.getItems().get(position);
                if (item instanceof DialogShareAdapter.ShareItem) {
                    ShareImageItem.ItemData shareItem =
                            ((DialogShareAdapter.ShareItem) item).getItemData();
                    String name = shareItem.getPackageName();
                    boolean isVideo = MediaTypeUtil.isVideo(bitmapBean.mediaType);
                    if (name.equals("print_local")) {
                        startPrintThread();
                    } else if (ShareChannels.isAppInstalled(getApplication(), name)) {
                        boolean success;
                        if ("com.instagram.android".equals(shareItem.getPackageName())) {
                            success = isVideo ? ShareChannels.shareWithUri(ShareActivity.this,
                                    shareItem.getPackageName(),
                                    shareItem.getActivityName(), TouchTracker.toFileUri(bitmapBean.uri), MediaTypeUtil.isVideo
                                            (bitmapBean.mediaType)) : ShareChannels.shareWithUri(ShareActivity.this,
                                    shareItem.getPackageName(),
                                    shareItem.getActivityName(), bitmapBean.uri, MediaTypeUtil.isVideo(bitmapBean
                                            .mediaType));
                        } else {
                            success = ShareChannels.shareWithBitmapBean(AppApplication.getInstance()
                                    , shareItem.getPackageName(), shareItem.getActivityName(), bitmapBean);
                            if (isVideo) {
                                AppInstallChecker.getInstance().recordUsage(shareItem.getPackageName(),
                                        shareItem.getActivityName());
                            }
                        }
                        if (success) {
                            // Analytics
                            Analytics2.logEvent("preview_share_channel_" + shareItem.getId());
                            SaveCounter.setInt("share_count", SaveCounter.getInt("share_count", 0) + 1);
                        } else {
                            Toast.makeText(AppApplication.getInstance(), R.string.gw, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AppApplication.getInstance(), R.string.gw, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adRequest != null) {
            adRequest.release();
            adRequest.setAdListener(null);
            adRequest = null;
        }
        if (!TextUtils.isEmpty(adId)) {
            AdCacheManager.getInstance().remove(adId);
        }
        // The tag holds whatever onAdLoaded stored there, and it is released only when it is a
        // NativeAdHolder.
        Object ad = mAdLayout.getTag();
        if (ad != null && ad instanceof NativeAdHolder) {
            ((NativeAdHolder) ad).release();
            mAdLayout.removeAllViews();
        }
        ButterKnife.unbind(this);
        recycleBitmap();
    }

    /**
     * A second call does nothing, because the field is already null after the first.
     */
    private void recycleBitmap() {
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
    }

    @OnClick(R.id.n8)
    void onClickBack() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @OnClick(R.id.n9)
    void onClickHome() {
        homeClicked = true;
        Intent intent = new Intent(ShareActivity.this, EntranceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.ne)
    void onClickContinue() {
        Intent intent = new Intent(ShareActivity.this, EntranceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.nf)
    void onClickRemoveAd() {
        VipManager.getInstance().openVip(2);
        // Analytics
        Analytics2.logEvent("svip_in_share", "click", mRemoveAdTv.getText().toString());
    }

    /**
     * Entry point for callers. uri is required, fromWhere selects the media type, and a non-null
     * bundle is forwarded to showRateEffect under INTENT_RATE_EFFECT_BUNDLE.
     */
    public static void launch(Context context, Uri uri, int fromWhere, Bundle bundle) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("shareUri", uri);
        if (bundle != null) {
            intent.putExtra("INTENT_RATE_EFFECT_BUNDLE", bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Native ad request, created at most once in loadShareAd and released and set to null in
     * onDestroy.
     */
    private Analytics adRequest;

    /**
     * Subscribers only get a log entry. Otherwise slot 74 is fetched, and with no slot nothing is
     * requested. checkProtocol must pass; if it fails, the reason written into protocolText[0] is
     * logged and the method returns. The slot then supplies the touch type and the ad code,
     * falling back to the default code. The listener is attached only when the request is first
     * created.
     */
    private void loadShareAd() {
        if (PurchaseState.getInstance().isSubscribed()) {
            Analytics.logError("share", "svip_user");
        } else {
            String shareAdCode = "11925_65116";
            AdPlacementConfig.AdSlot adSlot = AdConfigManager.getInstance().getSlot(74);
            boolean checkPass;
            if (adSlot != null) {
                // One-element array used as an out parameter: checkProtocol writes its reason into
                // index 0.
                String[] protocolText = new String[1];
                checkPass = AdConfigManager.getInstance().checkProtocol(74, "11925_65116",
                        "share", "", adSlot, protocolText);
                if (!checkPass) {
                    Analytics.logError("share",
                            "protocol_un_fit:" + protocolText[0]);
                    return;
                }
                int adTouchType;
                if (adSlot != null) {
                    adTouchType = adSlot.getTouchType();
                    shareAdCode = adSlot.getValue(2, "11925_65116");
                } else {
                    adTouchType = 1;
                }
                if (adRequest == null) {
                    adRequest = new Analytics("share", shareAdCode, 74);
                    // Copied into a final local so the anonymous listener can capture it.
                    final int finalAdTouchType = adTouchType;
                    adRequest.setAdListener(new Analytics.NativeAdListener() {
                        @Override
                        public void onAdLoaded(String adType) {
                            if (adRequest == null) {
                                Analytics.logWarning("share", "page_no_showing");
                            }
                            if (mAdLayout != null) {
                                // Drops the previously shown ad from the cache before replacing
                                // it, so the old id does not stay cached.
                                if (!TextUtils.isEmpty(adId)) {
                                    AdCacheManager.getInstance().remove(adId);
                                }
                                // A non-empty loaded id is used as it is. Otherwise getAdId is
                                // tried, and an empty result is marked as an error with nothing
                                // shown.
                                final boolean useFallback = !TextUtils.isEmpty(adRequest.getLoadedAdId());
                                if (!useFallback) {
                                    adId = adRequest.getAdId();
                                    if (TextUtils.isEmpty(adId)) {
                                        adRequest.markError("no_valid_ad");
                                        return;
                                    }
                                } else {
                                    adId = adRequest.getLoadedAdId();
                                }
                                AdItemBean itemData = new AdItemBean(adId);
                                itemData.setNeedLimitAdHeight(true);
                                itemData.setAdTouchType(finalAdTouchType);
                                EntranceAdView adLayout = EntranceAdView.create((ViewGroup) null);
                                // The ad sits 7 dp above the bottom when a navigation bar is
                                // present and 16 dp otherwise.
                                int bottomMargin = hasNavBar ? DisplayUtils.dpToPx(ShareActivity.this, 7.0F) : DisplayUtils.dpToPx(ShareActivity.this, 16.0F);
                                adLayout.setMarginParams(DisplayUtils.dpToPx(ShareActivity.this, 10.0F), -1,
                                        -1, bottomMargin);
                                adLayout.setPaddings(DisplayUtils.dpToPx(ShareActivity.this, 10.0F), DisplayUtils.dpToPx(ShareActivity.this, 10.0F), 0, 0);
                                // The no-ad layout params are changed in place to a 24 dp square
                                // with a 10 dp right margin.
                                RelativeLayout.LayoutParams layoutParams = adLayout.getNoAdLayoutParams();
                                layoutParams.height = DisplayUtils.dpToPx(ShareActivity.this, 24.0F);
                                layoutParams.width = DisplayUtils.dpToPx(ShareActivity.this, 24.0F);
                                layoutParams.rightMargin = DisplayUtils.dpToPx(ShareActivity.this, 10.0F);
                                TextView adTitle = adLayout.getTitleName();
                                if (adTitle != null) {
                                    // The size is set in pixels, so the 14 dp value is converted
                                    // first; this keeps the title independent of the user's font
                                    // scale.
                                    adTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPxFloat(ShareActivity.this, 14.0F));
                                }
                                adLayout.setAdLayoutId(R.layout.b4);
                                adLayout.bindAdItem(itemData);
                                // Old children are removed first so only one ad view is shown. The
                                // view is also stored as the tag that onDestroy releases.
                                mAdLayout.removeAllViews();
                                mAdLayout.addView(adLayout);
                                mAdLayout.setTag(adLayout);
                            } else {
                                Analytics.logWarning("share", "page_no_showing");
                            }
                        }

                        @Override
                        public void onAdFailed(String adType) {
                        }

                        @Override
                        public void onAdClicked(String adType) {
                        }

                        @Override
                        public void onAdClosed(String adType) {
                        }
                    });
                }
                // Set after the listener is attached, each time this branch runs.
                adRequest.setRequestBuilder(AdCacheManager.getInstance().newRequestBuilder());
            }
        }
    }

    /**
     * Starts from the platform boolean config_showNavigationBar, or false if that resource is
     * missing. It then reads the system property qemu.hw.mainkeys by reflection on
     * SystemProperties. A value of "1" forces false, "0" forces true, and anything else keeps the
     * resource value. If the reflection throws, the result stays false whatever the resource said.
     */
    public boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = resources.getBoolean(id);
        }
        boolean result = false;
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                result = false;
            } else if ("0".equals(navBarOverride)) {
                result = true;
            } else {
                result = hasNavigationBar;
            }
        } catch (Exception e) {
        }
        return result;
    }
}
