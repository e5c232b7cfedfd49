package com.zaldavex.photoeditorpro.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.StoreContentView;
import com.zaldavex.photoeditorpro.store.view.StorePage;
import com.zaldavex.photoeditorpro.store.view.StoreSelectBanner;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;

import defaultpackage.Analytics2;
import defaultpackage.AppInstallChecker;
import defaultpackage.BeanChecker;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.DownloadManager;
import defaultpackage.RewardAdManager;

import java.util.ArrayList;

/**
 * The store: a tab per catalogue module (filters, stickers, backgrounds, templates), each listing
 * its categories and packs. It opens on the stickers tab when an editor's sticker bar started it
 * (extra_store_entrance 5, 19, 21), else on the first; EXTRA_CAN_NOT_SCROLL keeps it there. A pack's
 * cover opens its detail screen, its button downloads (unlocks a paid one) or uses it, a category's
 * "more" opens StoreMoreActivity.
 */
public class StoreActivity extends StoreBaseActivity implements View.OnClickListener {
    private static final String[] MODULE_IDS = {"101", "201", "301", "401"};
    private static final int[] TYPES = {1, 3, 4, 5};
    private static final int[] TITLES = {R.string.store_tab_filters, R.string.store_tab_stickers, R.string.jd, R.string.js};
    private static final int STICKER_TAB = 1;
    private static final int COLUMNS = 2;
    private static final int ROW_GAP_DP = 6;

    private StoreContentView contentView;
    private StoreSelectBanner selectBanner;
    private TextView titleText;
    private ImageView backButton;
    private int storeEntrance;
    private BeanChecker.CheckListener loadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gz);
        Intent intent = getIntent();
        storeEntrance = intent.getIntExtra("extra_store_entrance", -1);
        contentView = (StoreContentView) findViewById(R.id.fr);
        selectBanner = (StoreSelectBanner) findViewById(R.id.jy);
        titleText = (TextView) findViewById(R.id.w4);
        backButton = (ImageView) findViewById(R.id.w3);
        backButton.setOnClickListener(this);
        for (int i = 0; i < TYPES.length; i++) {
            contentView.setPage(TYPES[i], new StorePage(this, pageListener, pageHelper, ROW_GAP_DP));
            selectBanner.addTab(i, R.drawable.lw, R.drawable.lw, TITLES[i], true);
        }
        contentView.setOffscreenPageLimit(TYPES.length - 1);
        contentView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectBanner.selectTab(position);
            }
        });
        selectBanner.setOnItemClickListener(new StoreSelectBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                contentView.showPage(TYPES[position]);
                titleText.setText(selectBanner.getCurrentTabText());
            }
        });
        if (intent.getBooleanExtra("EXTRA_CAN_NOT_SCROLL", false)) {
            contentView.setScrollable(false);
            selectBanner.setVisibility(View.GONE);
        }
        selectBanner.selectTab(storeEntrance == 5 || storeEntrance == 19 || storeEntrance == 21 ? STICKER_TAB : 0);
        loadListener = new BeanChecker.CheckListener() {
            @Override
            public void onCheckResult(boolean success) {
                loadPages();
            }
        };
        pageHelper.registerListener(loadListener);
        if (pageHelper.needsRefresh()) {
            for (int type : TYPES) {
                contentView.showLoading(type);
            }
            pageHelper.refresh();
        } else {
            loadPages();
        }
    }

    private void loadPages() {
        for (int i = 0; i < TYPES.length; i++) {
            if (pageHelper.findById(MODULE_IDS[i]) != null) {
                contentView.loadPage(TYPES[i], MODULE_IDS[i], COLUMNS, true);
            } else {
                contentView.showError(TYPES[i]);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        contentView.resumePage(TYPES[contentView.getCurrentItem()]);
    }

    @Override
    public void onPause() {
        super.onPause();
        contentView.pause();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onItemClick(StoreOnlineBean bean, ImageView icon, View view) {
        int type = pageHelper.getResourceType(bean);
        if (AppInstallChecker.getInstance().isInstalled(bean.getPkgName()) && !bean.isDownloadOnGP()) {
            openItem(bean, type);
        } else if (RewardAdManager.canShowReward(bean, type) && !bean.isDownloadOnGP()) {
            rewardAdManager.startUnlock(bean, type, view);
        } else {
            if (1 == DownloadManager.getInstance().getStatus(type == 4 ? bean.getName() : bean.getPkgName())) {
                DownloadDialogLauncher.launch(this);
            }
            startDownload(bean, type);
        }
    }

    @Override
    protected void openItem(StoreOnlineBean bean, int type) {
        if (type == 3) {
            GalleryActivity.startWithSticker(this, bean.getPkgName(), "", -1);
        } else if (type == 5) {
            GalleryActivity.startWithTemplate(this, bean.getPkgName(), Integer.valueOf(bean.getParam()), null);
        } else if (type == 4) {
            ArrayList<StoreOnlineBean> children = bean.getChildModules();
            String name = children != null && children.size() > 0 ? children.get(0).getName() : bean.getName();
            GalleryActivity.startWithBackground(this, bean.getName(), name);
        }
    }

    @Override
    public void openDetail(StoreOnlineBean bean, ImageView icon, boolean openCategory) {
        int type = pageHelper.getResourceType(bean);
        if (type == 1) {
            CategoryDetailActivity.open(this, bean, 0, storeEntrance);
        } else if (type == 3) {
            StickerDetailActivity.launch(this, bean, storeEntrance, icon);
        } else if (type == 4) {
            BackgroundDetailActivity.open(this, bean, 0);
        } else if (type == 5) {
            TemplateDetailActivity.launch(this, bean, storeEntrance, null);
        }
    }

    @Override
    public void onBeanBound(StoreOnlineBean category) {
        StoreMoreActivity.startForResult(this, pageHelper.findParent(category).getId(), category.getId(), storeEntrance);
    }

    @Override
    public void onPageEvent(String event, String name) {
        Analytics2.logEvent("store_" + event, name);
    }

    @Override
    protected int[] getStoreTypes() {
        return TYPES;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!handleActivityResult(requestCode, resultCode, data) && resultCode == 123) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pageHelper.unregisterListener(loadListener);
        contentView.destroy();
    }
}
