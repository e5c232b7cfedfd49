package com.zaldavex.photoeditorpro.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.StoreContentView;

import defaultpackage.AdDisplayManager;
import defaultpackage.DelayedAction;
import defaultpackage.DownloadFinishEvent;
import defaultpackage.DownloadManager;
import defaultpackage.EventBusHolder;
import defaultpackage.LocalStoreRepository;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.RewardAdManager;
import defaultpackage.StoreItemCallback;
import defaultpackage.StoreRepository;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the store's list screens (their StoreContentView is R.id.fr): the catalogue their pages
 * read (EXTRA_ENTRANCE 1 the online store, else the local one), the callback their items report
 * to (a cover opens the detail, the button downloads or uses), the unlock of paid items
 * (RewardAdManager: the purchase dialog, unpaid here; a bought item downloads), and the download
 * of a pack, whose end the lists show.
 */
public abstract class StoreBaseActivity extends XActivity implements RewardAdManager.RewardAdListener {
    /** The request code the "my" screens are started with. */
    private static final int REQUEST_MY_ITEMS = 0;

    protected RewardAdManager rewardAdManager;
    protected StoreRepository pageHelper;
    protected StoreItemCallback pageListener = new StoreItemCallback() {
        @Override
        public void onDetailClick(StoreOnlineBean bean, ImageView preview, int type, boolean isSelfie) {
            openDetail(bean, preview, isSelfie);
        }

        @Override
        public void onDownloadClick(StoreOnlineBean bean, ImageView imageView, View view, int type) {
            onItemClick(bean, imageView, view);
        }

        @Override
        public void onGifMoreClick(String type, String name, String banner, int adType) {
            // the store's pages list no GIFs
        }

        @Override
        public void onCategoryClick(StoreOnlineBean category, int type) {
            // the store's pages have no sections of the home feed
        }

        @Override
        public void onItemSecondaryClick(StoreOnlineBean bean, String source, int type) {
            // the store's items have one action
        }

        @Override
        public void onPermissionClick(int type) {
            // the store's pages list no permission rows
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageHelper = getIntent().getIntExtra("EXTRA_ENTRANCE", 0) == 1
                ? OnlineStoreRepository.getInstance() : LocalStoreRepository.getInstance();
        EventBusHolder.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onContentReady();
        if (rewardAdManager != null) {
            rewardAdManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardAdManager != null) {
            rewardAdManager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
        if (rewardAdManager != null) {
            rewardAdManager.onDestroy();
        }
    }

    /** The pack's button: use it when installed, else unlock or download it. */
    public abstract void onItemClick(StoreOnlineBean bean, ImageView icon, View view);

    /** The pack's cover: its detail screen (openCategory: the list of a category instead, where a screen has one). */
    public abstract void openDetail(StoreOnlineBean bean, ImageView icon, boolean openCategory);

    /** A category's "more": its own list or detail. */
    public abstract void onBeanBound(StoreOnlineBean category);

    /** Uses an installed pack of the resource type. */
    protected abstract void openItem(StoreOnlineBean bean, int type);

    /** The resource types (1 filter, 3 sticker, 4 background, 5 template) the screen lists. */
    protected abstract int[] getStoreTypes();

    /** An event of a page (e.g. "category_more" and the category's name), for the statistics. */
    public abstract void onPageEvent(String event, String name);

    /** A banner's pack, fromWhere and position saying which banner: by default its detail. */
    public void openDetailWithId(StoreOnlineBean bean, String fromWhere, int position) {
        openDetail(bean, null, false);
    }

    /** Whether the screen's packs may need unlocking (then the unlock is set up). */
    protected boolean isReady() {
        return true;
    }

    /** Sets up the unlock of paid packs once the screen's content says it needs it (isReady). */
    protected void onContentReady() {
        if (rewardAdManager == null && isReady()) {
            rewardAdManager = new RewardAdManager(this);
            rewardAdManager.setListener(this);
            rewardAdManager.onStart();
        }
    }

    /** Loads the screen again (a page's retry): the catalogue, then the first tab. */
    public void reload() {
        pageHelper.refresh();
        selectFirstTab();
    }

    /** Shows the first tab, which loads its list (the screens with tabs). */
    public void selectFirstTab() {
    }

    /** The unlocked (bought) pack downloads. */
    @Override
    public void onBeanSelected(StoreOnlineBean bean) {
        startDownload(bean, pageHelper.getResourceType(bean));
        refreshDownloadState();
    }

    /** A pack of the screen's types is downloaded (or failed): the lists show its state. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFinish(DownloadFinishEvent event) {
        int type = pageHelper.getResourceType(event.getBean());
        for (int storeType : getStoreTypes()) {
            if (storeType == type) {
                refreshDownloadState();
            }
        }
    }

    protected void startDownload(StoreOnlineBean bean, int type) {
        DownloadManager.getInstance().startDownload(bean, type);
    }

    /** The lists show each item's current download state. */
    protected void refreshDownloadState() {
        ((StoreContentView) findViewById(R.id.fr)).refresh();
    }

    /** Runs the action after the interstitial ad (wait: for one still loading); with no ad, at once. */
    protected void showAdThen(boolean wait, DelayedAction action) {
        AdDisplayManager.getInstance().showAd(wait, action);
    }

    /** Takes the result of a "my" screen (packs may be deleted): the lists show it. False for other results. */
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MY_ITEMS) {
            refreshDownloadState();
            return true;
        }
        return false;
    }
}
