package com.zaldavex.photoeditorpro.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.RenderingView;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.widget.ChangeableRectButton;
import com.zaldavex.photoeditorpro.widget.CircleFillProgressView;
import com.zaldavex.photoeditorpro.widget.ObservableVerticalScrollView;

import defaultpackage.AppInstallChecker;
import defaultpackage.AuthorLinkHandler;
import defaultpackage.CategoryDetailAdapter;
import defaultpackage.DisplayUtils;
import defaultpackage.DownloadManager;
import defaultpackage.DownloadProgressListener;
import defaultpackage.ListItem;
import defaultpackage.LocalStoreRepository;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.RewardAdManager;
import defaultpackage.StoreBeanItem;
import defaultpackage.TextViewStyler;
import defaultpackage.UrlOpener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A filter category of the store: its filters as before/after pages, with the category's
 * download, unlock (a locked pack opens the purchase offer) or use button.
 */
public class CategoryDetailActivity extends XActivity implements ObservableVerticalScrollView.OnScrollChangedListener,
        CategoryDetailAdapter.OnItemLoadedListener, RewardAdManager.RewardAdListener {
    @Bind(R.id.ff)
    ObservableVerticalScrollView mScrollView;
    @Bind(R.id.fg)
    ViewPager mViewPager;
    @Bind(R.id.fh)
    ViewGroup mAdLayout;
    @Bind(R.id.fi)
    TextView mFilterTitle;
    @Bind(R.id.fj)
    TextView mFilterAuthor;
    @Bind(R.id.fk)
    TextView mFilterDesc;
    @Bind(R.id.fl)
    ImageView mBackBtn;
    @Bind(R.id.fm)
    TextView mCategoryTitle;
    @Bind(R.id.fn)
    RelativeLayout mDownloadBtn;
    @Bind(R.id.fo)
    ImageView mBottomIcon;
    @Bind(R.id.fp)
    ChangeableRectButton mWatchADBtn;
    @Bind(R.id.fq)
    CircleFillProgressView mProgressView;
    @Bind(R.id.fe)
    ImageView mBackGround;

    private StoreOnlineBean categoryBean;
    private ArrayList<ListItem> pageItems;
    private int currentIndex = 0;
    private CategoryDetailAdapter pagerAdapter;
    private DownloadProgressListener downloadListener;
    private RewardAdManager rewardAdManager;
    private AuthorLinkHandler linkOpener;

    /** Opens a filter category (or one filter of it) from the online store (entrance 1) or the installed packs. */
    public static void open(Activity activity, StoreOnlineBean bean, int entrance, int storeEntrance) {
        Intent intent = new Intent(activity, CategoryDetailActivity.class);
        intent.putExtra("EXTRA_STORE_ONLINE_BEAN", bean);
        intent.putExtra("EXTRA_ENTRANCE", entrance);
        intent.putExtra("extra_store_entrance", storeEntrance);
        activity.startActivityForResult(intent, 1002);
        activity.overridePendingTransition(R.anim.m, R.anim.l);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        ButterKnife.bind(this);
        readIntentExtras();
        if (categoryBean == null || pageItems.isEmpty()) {
            finish();
            return;
        }
        linkOpener = new AuthorLinkHandler(this);
        mAdLayout.setVisibility(View.GONE);
        setupPager();
        updateDownloadState();
    }

    private void readIntentExtras() {
        pageItems = new ArrayList<>();
        StoreOnlineBean bean = (StoreOnlineBean) getIntent().getSerializableExtra("EXTRA_STORE_ONLINE_BEAN");
        if (bean == null) {
            return;
        }
        if (bean.getType() == StoreOnlineBean.TYPE_CATEGORY) {
            categoryBean = bean;
        } else if (getIntent().getIntExtra("EXTRA_ENTRANCE", 0) == 1) {
            categoryBean = OnlineStoreRepository.getInstance().findByCategoryId(bean.getCategoryId());
        } else {
            categoryBean = LocalStoreRepository.getInstance().findByCategoryId(bean.getCategoryId());
        }
        if (categoryBean == null || categoryBean.getChildModules() == null) {
            return;
        }
        ArrayList<StoreOnlineBean> children = categoryBean.getChildModules();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i).getId().equals(bean.getId())) {
                currentIndex = i;
            }
            pageItems.add(new StoreBeanItem(children.get(i)));
        }
    }

    private void setupPager() {
        TextViewStyler.applyTextStyles(mFilterDesc);
        TextViewStyler.applyTextStyles(mCategoryTitle, mFilterTitle);
        mFilterAuthor.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mScrollView.setOnScrollChangedListener(this);
        mCategoryTitle.setText(categoryBean.getName());
        pagerAdapter = new CategoryDetailAdapter(this, pageItems,
                getIntent().getIntExtra("bean_from", 1) == 2, categoryBean.getPkgName());
        pagerAdapter.setListener(this);
        mViewPager.setAdapter(pagerAdapter);
        ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
        lp.height = (DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 60f)) * 4 / 3
                - DisplayUtils.dpToPx(this, 80f);
        mViewPager.setLayoutParams(lp);
        mViewPager.setPageMargin(DisplayUtils.dpToPx(this, 16f));
        mViewPager.setCurrentItem(currentIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updatePageInfo();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    startRendering(currentIndex);
                }
            }
        });
        updatePageInfo();
    }

    private void updatePageInfo() {
        StoreOnlineBean bean = ((StoreBeanItem) pageItems.get(currentIndex)).getBean();
        mFilterTitle.setText(bean.getName());
        mFilterAuthor.setText(bean.getAuthor());
        mFilterDesc.setText(bean.getStory());
        if (pagerAdapter.isLoaded(currentIndex)) {
            startRendering(currentIndex);
        }
    }

    /** Sweeps the filtered image in over the plain one on that page, once. */
    private void startRendering(int position) {
        ImageView imageView = pagerAdapter.getImageView(position);
        if (imageView instanceof RenderingView && ((RenderingView) imageView).getProgress() == 0f) {
            ((RenderingView) imageView).startRendering();
        }
    }

    @Override
    public void onItemLoaded(int position, boolean isSuccess) {
        if (isSuccess && position == currentIndex) {
            startRendering(position);
        }
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
        startRendering(currentIndex);
    }

    private String packageName() {
        return categoryBean.getPkgName();
    }

    private boolean isInstalled() {
        return !TextUtils.isEmpty(packageName()) && AppInstallChecker.getInstance().isInstalled(packageName());
    }

    /** Queued (2) or downloading (3). */
    private boolean isDownloading() {
        int status = DownloadManager.getInstance().getStatus(packageName());
        return status == 2 || status == 3;
    }

    private void updateDownloadState() {
        if (TextUtils.isEmpty(packageName())) {
            return;
        }
        downloadListener = new DownloadCallback(packageName(), this);
        DownloadManager.getInstance().addListener(downloadListener);
        if (isInstalled()) {
            showDownloadButton(true);
        } else if (isDownloading()) {
            mDownloadBtn.setVisibility(View.GONE);
            mWatchADBtn.setVisibility(View.GONE);
            int progress = DownloadManager.getInstance().getProgress(packageName());
            mProgressView.setProgress(progress != 0 ? progress : 1);
            mProgressView.setVisibility(View.VISIBLE);
        } else if (categoryBean.isDownloadOnGP()) {
            mWatchADBtn.showGooglePlayStyle();
            showWatchButton();
        } else if (RewardAdManager.canShowReward(categoryBean, 1)) {
            rewardAdManager = new RewardAdManager(this);
            rewardAdManager.setListener(this);
            mWatchADBtn.showRewardStyle(false, R.string.ji);
            showWatchButton();
        } else {
            showDownloadButton(false);
        }
    }

    private void showWatchButton() {
        mWatchADBtn.setVisibility(View.VISIBLE);
        mDownloadBtn.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
    }

    /** The round button: "use" once installed, else "download". */
    private void showDownloadButton(boolean installed) {
        mBottomIcon.setImageResource(installed ? R.drawable.store_icon_apply : R.drawable.store_icon_download);
        mDownloadBtn.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        mWatchADBtn.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fl) {
            finish();
        } else if (id == R.id.fj) {
            linkOpener.open(((StoreBeanItem) pageItems.get(currentIndex)).getBean().getAuthorUrl());
        } else if (id == R.id.fn) {
            if (isInstalled()) {
                applyFilter();
            } else if (!isDownloading()) {
                startDownload();
            }
        } else if (id == R.id.fp) {
            if (mWatchADBtn.getType() == 2) {
                UrlOpener.open(this, "https://play.google.com/store/apps/details?id=" + packageName());
            } else if (mWatchADBtn.getType() == 1) {
                rewardAdManager.startUnlock(categoryBean, 1, view);
            }
        }
    }

    /** The pack was bought or unlocked: download it. */
    @Override
    public void onBeanSelected(StoreOnlineBean bean) {
        mWatchADBtn.setEnabled(false);
        mWatchADBtn.playHideAnimation(new ChangeableRectButton.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                mWatchADBtn.setVisibility(View.GONE);
                mWatchADBtn.setEnabled(true);
                startDownload();
            }
        });
    }

    private void startDownload() {
        DownloadManager.getInstance().startDownload(categoryBean, 1);
        mDownloadBtn.setVisibility(View.GONE);
        mProgressView.setProgress(1);
        mProgressView.setVisibility(View.VISIBLE);
    }

    private void applyFilter() {
        GalleryActivity.startWithFilter(this, categoryBean.getId(), packageName());
        finish();
    }

    private void onDownloadProgress(int progress) {
        mProgressView.setProgress(progress != 0 ? progress : 1);
        if (progress >= 100) {
            showDownloadButton(true);
        }
    }

    private void onDownloadFailed() {
        Toast.makeText(this, R.string.ck, Toast.LENGTH_SHORT).show();
        showDownloadButton(false);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.k, R.anim.l);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadListener != null) {
            DownloadManager.getInstance().removeListener(downloadListener);
        }
        if (rewardAdManager != null) {
            rewardAdManager.onDestroy();
        }
    }

    /** Passes one package's download progress and failure to the screen, on the UI thread, while it lives. */
    public static class DownloadCallback implements DownloadProgressListener {
        private final String packageName;
        private final WeakReference<CategoryDetailActivity> activityRef;

        public DownloadCallback(String packageName, CategoryDetailActivity activity) {
            this.packageName = packageName;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public String getPackageName() {
            return packageName;
        }

        @Override
        public void onProgress(String pkgName, final int progress) {
            final CategoryDetailActivity activity = activityRef.get();
            if (packageName.equals(pkgName) && activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onDownloadProgress(progress);
                    }
                });
            }
        }

        @Override
        public void onFailed(String pkgName) {
            final CategoryDetailActivity activity = activityRef.get();
            if (packageName.equals(pkgName) && activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.onDownloadFailed();
                    }
                });
            }
        }
    }
}
