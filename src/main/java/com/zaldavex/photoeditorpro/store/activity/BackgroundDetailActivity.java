/*
 * Shows the detail page of one store background pack: a pager of its child backgrounds, a blurred
 * copy of the current preview behind it, a native ad, and bottom buttons that reflect the
 * download, reward-unlock and Play-install state. Entry goes through open or openWithBanner, then
 * onCreate or onNewIntent, and both run loadFromIntent, which reads the intent, builds the pager,
 * starts the ad load, sets the buttons and may start the reward flow. Download progress arrives
 * through DownloadCallback, registered with DownloadManager and switched to the UI thread. Button
 * clicks lead to the Play page, a reward unlock or a download, and applyBackground then shows an
 * ad and routes to the editor. The methods share currentIndex, pageItems, needsReward and
 * adPending, and event-bus delivery only happens between onResume and onPause.
 */
package com.zaldavex.photoeditorpro.store.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b1.b2.b3.ui.view.BaseNativeAdView;
import com.ox.component.log.RLog;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.store.module.PackageReceiver;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.RenderingView;
import com.zaldavex.photoeditorpro.svip.VipStatisticBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.util.AsyncTask;
import com.zaldavex.photoeditorpro.widget.ChangeableRectButton;
import com.zaldavex.photoeditorpro.widget.CircleFillProgressView;
import com.zaldavex.photoeditorpro.widget.ObservableVerticalScrollView;

import defaultpackage.DisplayUtils;
import defaultpackage.AdDebugFlag;
import defaultpackage.BitmapCache;
import defaultpackage.AdCacheManager;
import defaultpackage.AppInstallChecker;
import defaultpackage.Analytics;
import defaultpackage.ActivityRouter;
import defaultpackage.DownloadDialogManager;
import defaultpackage.ThirdPartyAdMarker;
import defaultpackage.DownloadManager;
import defaultpackage.DownloadProgressListener;
import defaultpackage.PluginVersionChecker;
import defaultpackage.AppContext;
import defaultpackage.AdConfigManager;
import defaultpackage.OverlayPermissionDialog;
import defaultpackage.AdDisplayManager;
import defaultpackage.BeanChecker;
import defaultpackage.DelayedAction;
import defaultpackage.UrlOpener;
import com.bumptech.glide.Glide;
import defaultpackage.ActivityResultEvent;
import defaultpackage.CategoryDetailAdapter;
import defaultpackage.BackgroundStats;
import defaultpackage.DownloadFinishEvent;
import defaultpackage.Analytics2;
import defaultpackage.ResourceKeyBuilder;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.BackgroundChangeEvent;
import defaultpackage.AuthorLinkHandler;
import defaultpackage.LocalStoreRepository;
import defaultpackage.BitmapBlur2;
import defaultpackage.EventBusHolder;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.BillingManager;
import defaultpackage.RewardAdManager;
import defaultpackage.AdPlacementConfig;
import defaultpackage.CubicBezierInterpolator;
import defaultpackage.DownloadDialog;
import defaultpackage.PurchaseState;
import defaultpackage.ListItem;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.SaveCounter;
import defaultpackage.RandomBackgroundPicker;
import defaultpackage.TextViewStyler;
import defaultpackage.AdConfig2;
import defaultpackage.StoreBeanItem;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives scroll changes from the scroll view, load callbacks from the pager adapter and reward
 * ad callbacks, and forwards each of them to the button and background logic below.
 */
public class BackgroundDetailActivity extends XActivity implements ObservableVerticalScrollView.OnScrollChangedListener,
		CategoryDetailAdapter.OnItemLoadedListener, RewardAdManager.RewardAdListener {
	/**
	 * These ButterKnife bindings are only set once ButterKnife.bind has run in onCreate, so no
	 * method that touches a view may run before that call.
	 */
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
	/**
	 * Holds the blurred, downscaled preview of the page currently shown, set from onItemLoaded.
	 */
	@Bind(R.id.fe)
	ImageView mBackGround;
	/**
	 * Index into pageItems of the visible page; readIntentExtras seeds it from the intent, and the
	 * pager listener keeps it in sync afterwards.
	 */
	private int currentIndex = 0;
	/**
	 * One StoreBeanItem per child module of the pack, in child order. Any AdItemBean entry is
	 * treated as a page without title, author or resource.
	 */
	private ArrayList<ListItem> pageItems;

	/**
	 * Holds the most recent button fade animation so that onDestroy can cancel it.
	 */
	private ValueAnimator animator;

	/**
	 * Name of the parent pack. It is the key for DownloadManager status, progress and listener
	 * matching, and for the downloaded check.
	 */
	private String categoryName;

	/**
	 * Registered with DownloadManager in updateDownloadState and removed in onDestroy.
	 */
	private DownloadProgressListener downloadListener;
	private CategoryDetailAdapter pagerAdapter;
	private StoreOnlineBean storeBean;
	private int entrance;
	private int beanFrom;
	/**
	 * Maps a preview URL to its running blur task. This keeps a second task for the same URL from
	 * starting. Each entry is removed when its task posts a result, and onDestroy cancels any that
	 * are left.
	 */
	private HashMap<String, AsyncTask> loadingTasks = new HashMap<>();
	/**
	 * Created in setupPager and cleared in onDestroy.
	 */
	private BitmapBlur2 imageCache;
	/**
	 * Stores blurred preview bitmaps keyed by the preview URL with its '#' suffix removed.
	 */
	private BitmapCache previewCache;
	private static int maxProgress = 100;
	private AuthorLinkHandler linkOpener;
	private RewardAdManager rewardAdManager;
	private AdItemBean adItem;
	private Analytics adLoader;
	private View adView;
	private String adPlacementKey;
	/**
	 * Blocks a second native ad load while one is running; both the loaded and the failed callback
	 * clear it.
	 */
	private boolean adLoading;
	/**
	 * Set to false once a background has been applied and the page is finishing.
	 */
	private boolean shouldRefresh = true;
	private int pageState = 0;
	private float pageScale = 1.5F;

	/**
	 * Skips the detail page when the pack is a Play-delivered app that is already installed and
	 * has a launcher. Otherwise it starts this activity for a result with request code 1002 and
	 * the custom enter transition.
	 */
	public static void open(final Activity activity, final StoreOnlineBean storeBean, final int entrance) {
		if (!tryOpenInstalledApp(activity, storeBean, entrance)) {
			Intent intent = new Intent(activity, BackgroundDetailActivity.class);
			intent.putExtra("EXTRA_STORE_ONLINE_BEAN", storeBean);
			intent.putExtra("EXTRA_ENTRANCE", entrance);
			activity.startActivityForResult(intent, 1002);
			activity.overridePendingTransition(R.anim.m, R.anim.l);
		}
	}

	/**
	 * Same as open, but also stores the banner origin and position, which recordDownload and
	 * recordUsage read back. They only log when the origin is non-empty and the position is not
	 * -1.
	 */
	public static void openWithBanner(final Activity activity, final StoreOnlineBean storeBean, final int entrance,
	                                  String fromWhere, int position) {
		if (!tryOpenInstalledApp(activity, storeBean, entrance)) {
			Intent intent = new Intent(activity, BackgroundDetailActivity.class);
			intent.putExtra("EXTRA_STORE_ONLINE_BEAN", storeBean);
			intent.putExtra("EXTRA_ENTRANCE", entrance);
			intent.putExtra("bannerFromWhere", fromWhere);
			intent.putExtra("bannerPosition", position);
			activity.startActivityForResult(intent, 1002);
			activity.overridePendingTransition(R.anim.m, R.anim.l);
		}
	}

	// Launches the installed Google Play package directly instead of opening the detail page
	private static boolean tryOpenInstalledApp(Activity activity, StoreOnlineBean bean, int entrance) {
		boolean opened = false;
		StoreOnlineBean originBean;
		// Type 2 beans are checked as they are. Type 3 beans are resolved to their parent pack, by
		// id from the online repository when entrance is 1, and by category id from the local one
		// otherwise. Any other type never short-circuits the launch.
		if (bean.getType() == 2) {
			originBean = bean;
		} else if (bean.getType() == 3) {
			if (entrance == 1) {
				originBean = OnlineStoreRepository.getInstance().findById(bean.getId());
			} else {
				originBean = LocalStoreRepository.getInstance().findByCategoryId(bean.getCategoryId());
			}
		} else {
			originBean = null;
		}
		// The resolved pack must itself be type 2 and marked as downloaded from Play, and its
		// package must already be installed.
		if (originBean != null && originBean.getType() == 2 && originBean.isDownloadOnGP()) {
			if (PackageReceiver.isPackageInstalled(originBean.getPkgName())) {
				Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(originBean.getPkgName());
				// getLaunchIntentForPackage returns null for a package without a launcher
				// activity. In that case the method returns false and the detail page opens
				// instead.
				if (launchIntent != null) {
					activity.startActivity(launchIntent);
					opened = true;
				}
			}
		}
		return opened;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a3);
		// Views are bound before loadFromIntent because every step after it reads or writes them.
		ButterKnife.bind(this);
		loadFromIntent(getIntent());
		// The overlay prompt appears at most once per install. The stored flag defaults to true
		// and is cleared before the dialog shows, so later launches skip it. The overlay check
		// only exists on API 23 and later.
		if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
			if (SaveCounter.getBoolean("overlay_prompt_pending", true)) {
				SaveCounter.setBoolean("overlay_prompt_pending", false);
				OverlayPermissionDialog.show(this);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// readIntentExtras reads getIntent(), so the new intent must replace the old one before
		// the page is reloaded.
		setIntent(intent);
		// Closes a download dialog left over from the previous pack, so it cannot act on the
		// reloaded one.
		Fragment fragment = getFragmentManager().findFragmentByTag("download_dialog");
		if (fragment instanceof DownloadDialog) {
			((DownloadDialog) fragment).dismiss();
		}
		loadFromIntent(intent);
	}

	/**
	 * The order of these steps matters. readIntentExtras sets storeBean, pageItems, categoryName
	 * and currentIndex, which every later step reads. updateDownloadState computes needsReward,
	 * which startRewardFlow then checks.
	 */
	private void loadFromIntent(final Intent intent) {
		Analytics2.logEvent("detail_in", "where", "background");
		readIntentExtras();
		// If no bean could be read or resolved, there is nothing to show, and the page closes.
		if (storeBean == null) {
			finish();
			return;
		}
		previewCache = new BitmapCache(this);
		linkOpener = new AuthorLinkHandler(this);
		setupPager();
		loadNativeAd();
		updateDownloadState();
		startRewardFlow();
	}

	private void initRewardManager() {
		rewardAdManager = new RewardAdManager(this);
		rewardAdManager.setListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering only while resumed means the Subscribe handlers fire only when the page is
		// in the foreground.
		EventBusHolder.getInstance().register(this);
		if (rewardAdManager != null) {
			rewardAdManager.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBusHolder.getInstance().unregister(this);
		if (rewardAdManager != null) {
			rewardAdManager.onPause();
		}
	}

	private void setupPager() {
		// The blur helper is rebuilt on every load. The argument is passed through unchanged.
		imageCache = new BitmapBlur2(getApplicationContext(), 23);
		TextViewStyler.applyTextStyles(mFilterDesc);
		TextViewStyler.applyTextStyles(mCategoryTitle, mFilterTitle);
		mFilterAuthor.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mScrollView.setOnScrollChangedListener(this);
		mCategoryTitle.setText(storeBean.getName());
		// The adapter gets the child pages, a flag for bean_from equal to 2, and the pack's
		// package name.
		pagerAdapter = new CategoryDetailAdapter(this, pageItems, beanFrom == 2, storeBean.getPkgName());
		pagerAdapter.setListener(this);
		mViewPager.setAdapter(pagerAdapter);
		ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// The page height is 4:3 of the screen width less 60dp, minus 80dp. For example, at 1080px
		// wide and density 3, (1080 - 180) * 4/3 = 1200, and 1200 - 240 = 960px.
		lp.height = (int) ((float) (DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 60.0F)) * 4.0f / 3.0f
				- DisplayUtils.dpToPx(this, 80.0F));
		mViewPager.setLayoutParams(lp);
		mViewPager.setPageMargin(DisplayUtils.dpToPx(this, 16.0F));
		// ViewPager raises a limit below 1 to its default of 1, so the neighbouring pages are
		// still kept loaded.
		mViewPager.setOffscreenPageLimit(0);
		// The current item is set before the listener is attached, so this first selection does
		// not fire onPageSelected. The explicit updatePageInfo call at the end does the first
		// refresh instead.
		mViewPager.setCurrentItem(currentIndex);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				// Selecting the page that is already current is ignored, which avoids reloading
				// the background and text for it.
				if (BackgroundDetailActivity.this.currentIndex != position) {
					BackgroundDetailActivity.this.currentIndex = position;
					updatePageInfo();
				}
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
				// State 1 is ViewPager's dragging state. Rendering starts only when progress is
				// still zero, so each page starts it at most once.
				if (state == 1) {
					ImageView imageView = pagerAdapter.getImageView(currentIndex);
					if (imageView != null && imageView instanceof RenderingView) {
						if (((RenderingView) imageView).getProgress() == 0.0f) {
							((RenderingView) imageView).startRendering();
						}
					}
				}
			}
		});
		updatePageInfo();
	}

	/**
	 * Picks one of three button states: already downloaded, download in progress, or neither. With
	 * an empty categoryName it changes nothing.
	 */
	private void updateDownloadState() {
		if (!TextUtils.isEmpty(categoryName)) {
			downloadListener = new DownloadCallback(categoryName, this);
			DownloadManager.getInstance().addListener(downloadListener);
			// needsReward has to be set before the early returns, because startRewardFlow reads it
			// right after this method.
			needsReward = RewardAdManager.isAvailable(storeBean, 4);
			if (isDownloaded(categoryName)) {
				showAppliedState();
				return;
			}
			if (isDownloading()) {
				mDownloadBtn.setVisibility(View.GONE);
				int progress = DownloadManager.getInstance().getProgress(categoryName);
				// A reported progress of 0 is shown as 1, as setDownloadProgress also does, so a
				// running download never shows an empty ring.
				mProgressView.setProgress(progress != 0 ? progress : 1);
				mProgressView.setVisibility(View.VISIBLE);
				mWatchADBtn.setVisibility(View.GONE);
				return;
			}
			updateBottomButtons(true);
		}
	}

	/**
	 * True while the pack is reward-locked for resource kind 4 and no watch or download action has
	 * been taken. updatePageInfo uses it to decide whether the watch button or the download button
	 * is toggled.
	 */
	private boolean needsReward;

	private void showAppliedState() {
		mBottomIcon.setImageResource(R.drawable.store_icon_apply);
		mDownloadBtn.setVisibility(View.VISIBLE);
		mProgressView.setVisibility(View.GONE);
		mWatchADBtn.setVisibility(View.GONE);
	}

	/**
	 * Play-delivered packs show the apply button if installed, or the Play-style button if not.
	 * Reward-locked packs show the watch button: label jj when the user is subscribed or has
	 * bought this resource, label ji otherwise. All other packs show the download button. doTrack
	 * is false when refreshing from an event, so the lock-impression events are not logged again.
	 */
	private void updateBottomButtons(boolean doTrack) {
		if (storeBean.isDownloadOnGP()) {
			if (PackageReceiver.isPackageInstalled(storeBean.getPkgName())) {
				mBottomIcon.setImageResource(R.drawable.store_icon_apply);
				mDownloadBtn.setVisibility(View.VISIBLE);
				mProgressView.setVisibility(View.GONE);
				mWatchADBtn.setVisibility(View.GONE);
			} else {
				mWatchADBtn.showGooglePlayStyle();
				mWatchADBtn.setVisibility(View.VISIBLE);
				mDownloadBtn.setVisibility(View.GONE);
				mProgressView.setVisibility(View.GONE);
			}
		} else {
			if (RewardAdManager.isAvailable(storeBean, 4)) {
				// The resource type comes from the online repository first and falls back to the
				// local one when that returns 0. The result feeds both the purchase key and the
				// tracked type name.
				int version = OnlineStoreRepository.getInstance().getResourceType(storeBean);
				if (version == 0) {
					version = LocalStoreRepository.getInstance().getResourceType(storeBean);
				}
				boolean svip = PurchaseState.getInstance().isSubscribed();
				if (svip || BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildPurchaseKey(storeBean.getPkgName(), version))) {
					mWatchADBtn.showRewardStyle(storeBean.isDownloadOnGP(), R.string.jj);
				} else {
					mWatchADBtn.showRewardStyle(storeBean.isDownloadOnGP(), R.string.ji);
					if (doTrack) {
						Analytics2.logEvent("svip_lock_resource", "show", BeanChecker.getTypeName(version));
						Analytics2.logEvent("svip_lock_resource", "showName", storeBean.getName());
					}
				}
				mWatchADBtn.setVisibility(View.VISIBLE);
				mDownloadBtn.setVisibility(View.GONE);
				mProgressView.setVisibility(View.GONE);
			} else {
				mBottomIcon.setImageResource(R.drawable.store_icon_download);
				mDownloadBtn.setVisibility(View.VISIBLE);
				mProgressView.setVisibility(View.GONE);
				mWatchADBtn.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs only for a pack that is not yet downloaded and is reward-locked. Clearing adPending
	 * here means a later startDownload skips the dialog preload, and handleDownloadRequest returns
	 * before showing the dialog.
	 */
	private void startRewardFlow() {
		if (storeBean != null && !isDownloaded(categoryName)) {
			if (needsReward) {
				adPending = false;
				initRewardManager();
				rewardAdManager.onStart();
			}
		}
	}

	/**
	 * Runs after an unlock or an activity result. Play packs open the store page and keep the
	 * Play-style button. Other packs disable the watch button, so it cannot be clicked twice
	 * during its hide animation, and start the download when the animation ends. needsReward is
	 * cleared afterwards, so updatePageInfo then toggles the download button.
	 */
	private void onWatchOrDownloadClick() {
		adPending = false;
		if (storeBean.isDownloadOnGP()) {
			// The package placeholder in the store URL is replaced with the pack's package name;
			// the referrer part stays fixed.
			String storeLink = "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog"
					.replace("PACKAGE_NAME_REPLACEMENT", storeBean.getPkgName());
			UrlOpener.open(AppContext.getContext(), storeLink);
			recordDownload();
			mWatchADBtn.showGooglePlayStyle();
			mWatchADBtn.setVisibility(View.VISIBLE);
			mDownloadBtn.setVisibility(View.GONE);
			mProgressView.setVisibility(View.GONE);
		} else {
			mWatchADBtn.setEnabled(false);
			mWatchADBtn.playHideAnimation(new ChangeableRectButton.OnAnimationEndListener() {
				@Override
				public void onAnimationEnd() {
					mWatchADBtn.setVisibility(View.GONE);
					startDownload(true);
				}
			});
		}
		needsReward = false;
	}

	@Override
	public void onScrollChanged(final ScrollView scroll, int x, final int y, final int oldX, final int oldY) {
		// Scrolling starts the current page's rendering the same way a pager drag does, and only
		// while its progress is still zero.
		ImageView imageView = pagerAdapter.getImageView(currentIndex);
		if (imageView != null && imageView instanceof RenderingView) {
			if (((RenderingView) imageView).getProgress() == 0.0f) {
				((RenderingView) imageView).startRendering();
			}
		}
	}

	@Override
	public void onBeanSelected(StoreOnlineBean bean) {
		// A selected bean is handled like a completed unlock and leads straight to the
		// watch-or-download step.
		onWatchOrDownloadClick();
	}

	private void setDownloadProgress(final int progress) {
		// A reported 0 is shown as 1. At exactly 100, the progress ring is swapped for the apply
		// button.
		int progressCopy = progress == 0 ? 1 : progress;
		mProgressView.setProgress(progressCopy);
		if (progress == 100) {
			showDownloadComplete(true);
		}
	}

	private void showDownloadError() {
		// The error UI appears after one second. isFinishing is checked because the page may be
		// closing by then. Alpha and scale are reset because fadeOutDownloadButton leaves the
		// button at 0.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					Toast.makeText(BackgroundDetailActivity.this, getResources().getString(R.string.ck), Toast.LENGTH_SHORT).show();
					mDownloadBtn.setAlpha(1.0f);
					mDownloadBtn.setScaleX(1);
					mDownloadBtn.setScaleY(1);
					mBottomIcon.setImageResource(R.drawable.store_icon_download);
					mProgressView.setVisibility(View.GONE);
					mDownloadBtn.setVisibility(View.VISIBLE);
				}
			}
		}, 1000);
	}

	@Override
	public void onItemLoaded(int index, boolean isLoad) {
		// Callbacks for pages other than the current one are ignored, and so is a page that has
		// not loaded yet.
		if (index == currentIndex) {
			if (isLoad) {
				ListItem listItem = pageItems.get(currentIndex);
				String url = null;
				if (listItem instanceof StoreBeanItem) {
					url = ((StoreBeanItem) listItem).getBean().getPreview();
					// Only the part before the first '#' is used as the URL and cache key; for
					// example, "a.jpg#x" becomes "a.jpg".
					String[] temp = url.split("#");
					if (temp.length > 1) {
						url = temp[0];
					}
				} else if (listItem instanceof AdItemBean) {
					// Ad pages have no preview, so the blurred background is left as it was.
					return;
				}
				final String previewUrl = url;
				final int requestIndex = index;
				Bitmap bitmap = previewCache.get(previewUrl);
				if (bitmap == null) {
					// On a cache miss, one task per URL is started. A repeated callback for a URL
					// that is still loading does nothing.
					if (!loadingTasks.containsKey(previewUrl)) {
						AsyncTask task = new AsyncTask<Object, Object, Bitmap>() {
							@Override
							protected Bitmap doInBackground(Object[] params) {
								Bitmap result;
								try {
									// Glide's submit with Integer.MIN_VALUE for both sizes asks
									// for the original image size. Since get() blocks, this runs
									// on the background thread.
									result = Glide.with(BackgroundDetailActivity.this)
											.asBitmap()
											.load(previewUrl)
											.submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
								} catch (InterruptedException | ExecutionException e) {
									e.printStackTrace();
									result = null;
								}
								Bitmap bitmap;
								if (result == null) {
									bitmap = null;
								} else {
									// The image is scaled to a fifth of each side before blurring;
									// for example, 1000x1500 becomes 200x300. The blurred result
									// is cached.
									Bitmap scaledBitmap = Bitmap.createScaledBitmap(result, result.getWidth() / 5, result.getHeight() / 5, false);
									bitmap = BitmapBlur2.blur(scaledBitmap, 15, true);
									previewCache.put(previewUrl, bitmap, true, true);
								}
								return bitmap;
							}

							@Override
							protected void onPostExecute(Bitmap bitmap) {
								showBlurredBackground(bitmap);
							}

							protected void showBlurredBackground(Bitmap bitmap) {
								// The bitmap is dropped if the user has paged away, so an older
								// request cannot overwrite the current background.
								if (bitmap != null && requestIndex == currentIndex) {
									mBackGround.setImageBitmap(bitmap);
								}
								// The entry is removed even when nothing is shown, so a later
								// cache miss can try again.
								loadingTasks.remove(previewUrl);
							}
						}.execute();
						// The task is added to the map right after execute. onPostExecute runs
						// later on the main thread, so its removal always comes after this put.
						loadingTasks.put(previewUrl, task);
					}
				} else {
					mBackGround.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Refreshes the blurred background, the texts and the bottom button for currentIndex. The
	 * title always shows the pack name, not the child's name.
	 */
	private void updatePageInfo() {
		onItemLoaded(currentIndex, pagerAdapter.isLoaded(currentIndex));
		ListItem listItem = pageItems.get(currentIndex);
		if (listItem instanceof AdItemBean) {
			mFilterTitle.setText("");
			mFilterAuthor.setText("");
			mFilterDesc.setText("");
			if (needsReward) {
				// INVISIBLE rather than GONE keeps the button's space, so the layout does not jump
				// on ad pages.
				mWatchADBtn.setVisibility(View.INVISIBLE);
			} else {
				mDownloadBtn.setVisibility(View.INVISIBLE);
			}
		} else {
			StoreOnlineBean bean = ((StoreBeanItem) listItem).getBean();
			mFilterTitle.setText(categoryName);
			mFilterAuthor.setText(bean.getAuthor());
			mFilterDesc.setText(bean.getStory());
			if (needsReward) {
				mWatchADBtn.setVisibility(View.VISIBLE);
			} else {
				mDownloadBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns early, leaving storeBean unchanged, when the intent has no bean. Type 2 beans are
	 * the pack itself, and their children become the pages from index 0. Type 3 beans are one
	 * child: the parent is looked up by id (online when entrance is 1, local otherwise), its
	 * children become the pages, and the child with the matching id becomes current. For example,
	 * ids [a, b, c] with extra b give currentIndex 1.
	 */
	private void readIntentExtras() {
		final Intent starter = getIntent();
		Serializable store = starter.getSerializableExtra("EXTRA_STORE_ONLINE_BEAN");
		if (store == null) {
			return;
		}
		entrance = getIntent().getIntExtra("EXTRA_ENTRANCE", 0);
		// bean_from defaults to 1; only the value 2 changes the adapter's behaviour.
		beanFrom = getIntent().getIntExtra("bean_from", 1);
		pageItems = new ArrayList<>();
		if (((StoreOnlineBean) store).getType() == 2) {
			currentIndex = 0;
			ArrayList<StoreOnlineBean> children = ((StoreOnlineBean) store).getChildModules();
			if (children != null && children.size() > 0) {
				ListItem item;
				for (StoreOnlineBean child : children) {
					item = new StoreBeanItem(child);
					pageItems.add(item);
				}
			}
			categoryName = ((StoreOnlineBean) store).getName();
			storeBean = (StoreOnlineBean) store;
		} else if (((StoreOnlineBean) store).getType() == 3) {
			if (entrance == 1) {
				storeBean = OnlineStoreRepository.getInstance().findById(((StoreOnlineBean) store).getId());
			} else {
				storeBean = LocalStoreRepository.getInstance().findById(((StoreOnlineBean) store).getId());
			}
			if (storeBean == null) {
				return;
			}
			ArrayList<StoreOnlineBean> children = storeBean.getChildModules();
			categoryName = storeBean.getName();
			if (children != null && children.size() > 0) {
				ListItem item;
				for (int i = 0; i < children.size(); i++) {
					// If no child id matches, currentIndex keeps its earlier value.
					if (children.get(i).getId().equals(((StoreOnlineBean) store).getId())) {
						currentIndex = i;
					}
					item = new StoreBeanItem(children.get(i));
					pageItems.add(item);
				}
			}
		}
	}

	@OnClick({R.id.fl, R.id.fn, R.id.fp, R.id.fj, R.id.fo})
	public void onClick(final View view) {
		String authorUrl;
		switch (view.getId()) {
			case R.id.fj: //作者
				ListItem item = pageItems.get(currentIndex);
				if (item instanceof StoreBeanItem) {
					authorUrl = ((StoreBeanItem) item).getBean().getAuthorUrl();
					linkOpener.open(authorUrl);
				}
				break;
			case R.id.fl: //返回
				exitDetail();
				break;
			case R.id.fn:
				onDownloadClicked();
				break;
			case R.id.fp: //如果没安装跳转gp，否则看视频
				// Type 2 on a Play-delivered pack opens the store page. Type 1 starts the reward
				// unlock for resource kind 4, tagged with the backgroundDetail statistic bean.
				if (mWatchADBtn.getType() == 2 && storeBean.isDownloadOnGP()) {
					String storeLink = "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog"
							.replace("PACKAGE_NAME_REPLACEMENT", storeBean.getPkgName());
					UrlOpener.open(AppContext.getContext(), storeLink);
					recordDownload();
				} else if (mWatchADBtn.getType() == 1) {
					if (rewardAdManager == null) {
						// A missing reward manager throws only when either debug flag is on;
						// otherwise the click is ignored.
						if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
							throw new RuntimeException("reward ad manager is null");
						}
						break;
					}
					view.setTag(new VipStatisticBean("backgroundDetail"));
					rewardAdManager.startUnlock(storeBean, 4, view);
				}
				break;
		}
	}

	/**
	 * A downloaded pack is applied, and a download in progress ignores the click. A Play pack is
	 * launched if installed, or its store page opened if not. Any other pack starts a download and
	 * opens the download dialog launcher.
	 */
	private void onDownloadClicked() {
		if (!TextUtils.isEmpty(categoryName)) {
			if (isDownloaded(categoryName)) {
				applyBackground();
			} else if (!isDownloading()) {
				Analytics2.logEvent("fun", "download_state", "event", "free_click");
				if (storeBean.isDownloadOnGP()) {
					if (PackageReceiver.isPackageInstalled(storeBean.getPkgName())) {
						Intent launchIntent = getPackageManager().getLaunchIntentForPackage(storeBean.getPkgName());
						if (launchIntent != null) {
							startActivity(launchIntent);
						}
						recordUsage();
					} else {
						String storeLink = "https://play.google.com/store/apps/details?id=PACKAGE_NAME_REPLACEMENT&referrer=utm_source%3DPhotoEditor%26utm_medium%3Dicon%26utm_campaign%3DDialog"
								.replace("PACKAGE_NAME_REPLACEMENT", storeBean.getPkgName());
						UrlOpener.open(AppContext.getContext(), storeLink);
						recordDownload();
					}
				} else {
					startDownload(false);
					DownloadDialogLauncher.launch(this);
				}
			}
		}
	}

	/**
	 * needWaiting is true when called after the watch button's hide animation: the progress ring
	 * appears at once at 1. Otherwise the download button fades out first and the ring appears
	 * when that fade ends.
	 */
	private void startDownload(boolean needWaiting) {
		if (adPending) {
			requestDownload();
		}
		DownloadManager.getInstance().startDownload(storeBean, 4);
		if (!needWaiting) {
			fadeOutDownloadButton();
		} else if (mProgressView != null) {
			mProgressView.setProgress(1);
			mProgressView.setVisibility(View.VISIBLE);
		}
		handleDownloadRequest(storeBean);
		AdDisplayManager.getInstance().preload();
		recordDownload();
	}

	private void recordDownload() {
		Analytics2.logEvent("background_" + storeBean.getName());
		Analytics2.logEvent("background_" + storeBean.getName());
		// The persisted download counter is incremented and committed at once, so the count
		// survives the process ending.
		SaveCounter.setInt("download_count", SaveCounter.getInt("download_count", 0) + 1);
		SaveCounter.commit();
		String bannerFromWhere = getIntent().getStringExtra("bannerFromWhere");
		int bannerPosition = getIntent().getIntExtra("bannerPosition", -1);
		if (!TextUtils.isEmpty(bannerFromWhere) && bannerPosition != -1) {
			Analytics2.logBanner(bannerFromWhere, bannerPosition);
			Analytics2.flushBanner();
		}
		BackgroundStats.recordDownload(storeBean.getName());
	}

	/**
	 * Logs the same pack and banner events as recordDownload, but without touching the counter,
	 * and records an open instead of a download.
	 */
	private void recordUsage() {
		Analytics2.logEvent("background_" + storeBean.getName());
		Analytics2.logEvent("background_" + storeBean.getName());
		String bannerFromWhere = getIntent().getStringExtra("bannerFromWhere");
		int bannerPosition = getIntent().getIntExtra("bannerPosition", -1);
		if (!TextUtils.isEmpty(bannerFromWhere) && bannerPosition != -1) {
			Analytics2.logBanner(bannerFromWhere, bannerPosition);
			Analytics2.flushBanner();
		}
		BackgroundStats.recordOpen(storeBean.getName());
	}

	/**
	 * Starts as true and is cleared by startRewardFlow and onWatchOrDownloadClick. While it is
	 * true, startDownload preloads the download dialog and handleDownloadRequest shows it.
	 */
	private boolean adPending = true;

	private void showAdThen(boolean isDownloadAd, DelayedAction action) {
		AdDisplayManager.getInstance().showAd(isDownloadAd, action);
	}

	private void applyBackground() {
		// An index outside pageItems, including any index when the list is empty, returns without
		// doing anything.
		if (currentIndex < 0 || currentIndex > pageItems.size() - 1) {
			return;
		}
		ListItem item = pageItems.get(currentIndex);
		if (item != null) {
			if (item instanceof AdItemBean) {
				// On an ad page, the previous page is used instead, or the next one when the ad is
				// first. If neither is a StoreBeanItem, nothing is applied.
				if (currentIndex > 0) {
					item = pageItems.get(currentIndex - 1);
				} else {
					if (currentIndex + 1 < pageItems.size()) {
						item = pageItems.get(currentIndex + 1);
					}
				}
			}
			if (item instanceof StoreBeanItem) {
				final StoreOnlineBean store = ((StoreBeanItem) item).getBean();
				// A plugin too old for this background reports an error and shows no ad.
				if (!PluginVersionChecker.isSupported(this, 4, store.getVersioncode())) {
					AdDisplayManager.getInstance().reportError("plugin_version_too_low");
				} else {
					showAdThen(true, new DelayedAction(1) {
						@Override
						public void run() {
							// With no activity registered for kind 4, the gallery opens with the
							// pack and background names. Otherwise a change event with the
							// category id and background name is posted, and the registered
							// activity is brought forward with CLEAR_TOP.
							Class<?> activityClass = ActivityRouter.getInstance().getActivityClass(4);
							if (activityClass == null) {
								GalleryActivity.startWithBackground(BackgroundDetailActivity.this, categoryName, store.getName());
								overridePendingTransition(R.anim.m, R.anim.l);
							} else {
								BackgroundChangeEvent event = new BackgroundChangeEvent();
								BackgroundCategoryBean temp = AppInstallChecker.getInstance().getCategory(categoryName);
								if (temp != null) {
									event.categoryId = temp.getId();
								}
								event.backgroundName = store.getName();
								EventBusHolder.getInstance().post(event);
								String tips = BackgroundDetailActivity.this.getResources().getString(R.string.cj);
								Toast.makeText(BackgroundDetailActivity.this, tips, Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(BackgroundDetailActivity.this, activityClass);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
							recordUsage();
							// Once the background is applied, the page always closes with its own
							// exit transition.
							shouldRefresh = false;
							finish();
							overridePendingTransition(R.anim.l, R.anim.n);
						}
					});
				}
			}
		}
	}

	private void showDownloadComplete(final boolean hasApply) {
		fadeInDownloadButton(hasApply);
	}

	private boolean isDownloading() {
		boolean download = false;
		// Statuses 2 and 3 count as in progress; any other status does not.
		int state = DownloadManager.getInstance().getStatus(categoryName);
		switch (state) {
			case 2:
			case 3:
				download = true;
				break;
		}
		return download;
	}

	private boolean isDownloaded(final String name) {
		// An empty name returns false without querying the checker.
		return !TextUtils.isEmpty(name) && AppInstallChecker.getInstance().isDownloaded(name);
	}

	private void fadeOutDownloadButton() {
		// Shrinks and fades the download button from 1 to 0 over 400ms, then shows the progress
		// ring at 1 when the animation ends.
		animator = ValueAnimator.ofFloat(1, 0);
		animator.setDuration(400);
		animator.start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float value = (float) animator.getAnimatedValue();
				if (mDownloadBtn != null) {
					mDownloadBtn.setAlpha(value);
					mDownloadBtn.setScaleX(value);
					mDownloadBtn.setScaleY(value);
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animator) {
				if (mProgressView != null) {
					mProgressView.setProgress(1);
					mProgressView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void fadeInDownloadButton(final boolean hasApply) {
		// Resets the ring to 0 and re-enables the watch button for the next action. The download
		// button is made visible (or INVISIBLE on an ad page) and grows from 0 to 1 over 400ms.
		mProgressView.setProgress(0);
		mProgressView.setVisibility(View.GONE);
		mWatchADBtn.setVisibility(View.GONE);
		mWatchADBtn.setEnabled(true);
		ListItem item = pageItems.get(currentIndex);
		if (item instanceof AdItemBean) {
			mDownloadBtn.setVisibility(View.INVISIBLE);
		} else {
			mDownloadBtn.setVisibility(View.VISIBLE);
		}
		if (hasApply) {
			mBottomIcon.setImageResource(R.drawable.store_icon_apply);
		} else {
			mBottomIcon.setImageResource(R.drawable.store_icon_download);
		}
		animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(400);
		animator.start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float value = (float) animator.getAnimatedValue();
				if (mDownloadBtn != null) {
					mDownloadBtn.setAlpha(value);
					mDownloadBtn.setScaleX(value);
					mDownloadBtn.setScaleY(value);
				}
			}
		});
	}

	@Override
	public void finish() {
		// Every finish uses the same exit transition, including the one from exitDetail.
		super.finish();
		overridePendingTransition(R.anim.k, R.anim.l);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (rewardAdManager != null) {
			rewardAdManager.onDestroy();
		}
		releaseAds();
		releaseAdPlacement();
		if (imageCache != null) {
			imageCache = null;
		}
		if (downloadListener != null) {
			DownloadManager.getInstance().removeListener(downloadListener);
		}
		if (animator != null) {
			animator.cancel();
		}
		// Cancels any preview tasks still running. Each task's onPostExecute would otherwise still
		// touch the views.
		for (String url : loadingTasks.keySet()) {
			AsyncTask task = loadingTasks.get(url);
			task.cancel(true);
		}
		loadingTasks.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 111 continues only when the result is OK. Request 222 continues whatever the
		// result is, after clearing awaitingResult. Request 4008 is only forwarded on the event
		// bus.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			onWatchOrDownloadClick();
		} else if (requestCode == 222) {
			awaitingResult = false;
			onWatchOrDownloadClick();
		} else if (requestCode == 4008) {
			EventBusHolder.getInstance().post(new ActivityResultEvent());
		}
	}

	/**
	 * Static, holding the activity through a WeakReference, so that DownloadManager keeping the
	 * listener does not keep a closed page alive. Callbacks for other pack names, or for a page
	 * that is finishing, are dropped, and the rest are moved to the UI thread.
	 */
	public static class DownloadCallback implements DownloadProgressListener {

		private String targetName;
		private WeakReference<BackgroundDetailActivity> activityRef;
		private String activityClassName;

		public DownloadCallback(String targetName, BackgroundDetailActivity activity) {
			this.targetName = targetName;
			this.activityRef = new WeakReference<>(activity);
			activityClassName = activity.getClass().getCanonicalName();
		}

		@Override
		public String getPackageName() {
			return targetName;
		}

		@Override
		public void onProgress(String name, final int progress) {
			if (!TextUtils.isEmpty(name) && targetName.equals(name) && activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				activityRef.get().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activityRef.get().setDownloadProgress(progress);
					}
				});
			}
		}

		@Override
		public void onFailed(String name) {
			if (!TextUtils.isEmpty(name) && targetName.equals(name) && activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
				activityRef.get().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activityRef.get().showDownloadError();
					}
				});
			}
		}
	}

	private boolean awaitingResult = false;
	private boolean sdkReady = false;

	private void requestDownload() {
		DownloadDialogManager.getInstance().preload(storeBean, 4);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDownloadFinish(DownloadFinishEvent event) {
		// The event handles itself; the page only makes sure it runs on the main thread while
		// resumed.
		event.handle();
	}

	/**
	 * Shows the download dialog only when none is already open, the bean is this pack, and
	 * adPending is still true. The first two failures report an error. Confirming in the dialog
	 * applies the background.
	 */
	private void handleDownloadRequest(StoreOnlineBean action) {
		Fragment dialog = getFragmentManager().findFragmentByTag("download_dialog");
		if (dialog != null) {
			DownloadDialogManager.getInstance().reportError("code_error");
			return;
		}
		if (action == null || !action.getName().equals(categoryName)) {
			DownloadDialogManager.getInstance().reportError("code_error");
			if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
				RLog.v(getClass().getSimpleName(), "store_download, " + action.getName() + " bean not equals");
			}
			return;
		}
		if (!adPending) {
			if (AdDebugFlag.isEnabled() || AdConfig2.INSTANCE.isEnabled()) {
				RLog.v(getClass().getSimpleName(), "store_download, " + action.getName() + " bean is not need ad");
			}
			return;
		}
		DownloadDialogManager.getInstance().showDialog(this, storeBean, new DownloadDialogManager.DownloadDialogCallback() {
			@Override
			public void onConfirm() {
				applyBackground();
			}

			@Override
			public void onResult(boolean showCountdown, boolean showLoading) {
				super.onResult(showCountdown, showLoading);
			}
		});
	}

	private void releaseAdPlacement() {
		// Drops the cached ad entry for the stored key and forgets the key.
		AdCacheManager.getInstance().remove(adPlacementKey);
		adPlacementKey = null;
	}

	private void loadNativeAd() {
		// Does nothing if an ad is already shown or a load is running. The ad layout stays hidden
		// until an ad arrives.
		if (adItem != null && adItem.hasAd()) {
			return;
		}
		if (adLoading) {
			return;
		}
		mAdLayout.setVisibility(View.GONE);
		adLoading = true;
		final String bName = storeBean.getName();
		final Context context = AppContext.getContext();
		String protocolCode = "11925_31013";
		String adPos = "11925_31013";
		AdPlacementConfig.AdSlot adSlot = AdConfigManager.getInstance().getSlot(77);
		String[] failReason = new String[1];
		// The one-element array receives the failure reason from the protocol check, which is then
		// logged.
		if (!AdConfigManager.getInstance().checkProtocol(77, protocolCode, "background_layout", "filter", adSlot, failReason)) {
			Analytics.logError("background_layout", "protocol_un_fit:" + failReason[0]);
			return;
		}
		final int touchType;
		// Without a slot config, the touch type defaults to 1 and the placement id keeps its
		// default value.
		if (adSlot != null) {
			touchType = adSlot.getTouchType();
			adPos = adSlot.getValue(2, "11925_31013");
		} else {
			touchType = 1;
		}
		// The loader is created once per page and tagged with the pack name. Later calls reuse it.
		if (adLoader == null) {
			adLoader = new Analytics("background_layout", adPos, 77);
			adLoader.setParams(new String[]{"name", bName});
		}
		final AdCacheManager.AdRequestBuilder builder = AdCacheManager.getInstance().newRequestBuilder();
		builder.setPlacement("background_layout")
				.addMediumNative(context,
						300,
						80)
				.addNative(context)
				.addSmallNative(context, 280, 80)
				.addSmallNativeBackup(context, 280, 80)
				.addBanner(context)
				.addBannerBackup(context)
				.addAdvanced(context)
				.addAdvancedBackup(context)
				.addFallback(context);
		// The loader reports a single result; a new load is needed afterwards
		adLoader.setAdListener(new Analytics.NativeAdListener() {
			@Override
			public void onAdLoaded(String adPlacementKey) {
				adLoading = false;
				// The loader or the layout may already be gone when the result arrives. In that
				// case the ad is not shown, and the cached entry is dropped where a key is known.
				if (adLoader == null) {
					Analytics.logWarning("background_layout", "page_no_showing");
					return;
				}
				if (mAdLayout == null) {
					String key = builder.getKey();
					AdCacheManager.getInstance().remove(key);
					Analytics.logWarning("background_layout", "page_no_showing");
					return;
				}
				String mAdPlacementKey = adLoader.getAdId();
				if (TextUtils.isEmpty(mAdPlacementKey)) {
					String key = builder.getKey();
					AdCacheManager.getInstance().remove(key);
					return;
				}
				// If the reported id is not in the cache, the id of the loaded ad is used instead.
				// If that is empty too, the load is marked as having no valid ad.
				boolean exist = AdCacheManager.getInstance().isCached((Object) mAdPlacementKey);
				if (!exist) {
					mAdPlacementKey = adLoader.getLoadedAdId();
					if (TextUtils.isEmpty(mAdPlacementKey)) {
						adLoader.markError("no_valid_ad");
						return;
					}
				}
				adItem = new AdItemBean(mAdPlacementKey);
				adItem.setAdTouchType(touchType);
				adItem.setNeedRandomButtonBackground(true);
				// A random button background is picked, and its name is added to the loader's
				// tracking params.
				int id = RandomBackgroundPicker.pickId();
				adItem.setRandomBackgroundId(id);
				adLoader.addParams(new String[]{"backgroundId", RandomBackgroundPicker.getName(id)});
				mAdLayout.removeAllViews();
				mAdLayout.setVisibility(View.VISIBLE);
				adView = adItem.createAdView(R.layout.az);
				BaseNativeAdView baseAdView = adItem.getBaseNativeView();
				// Ads of the marker type get a transparent background, so the page shows through
				// behind them.
				if (baseAdView.getThirdPartyAd() instanceof ThirdPartyAdMarker) {
					baseAdView.setBackgroundColor(Color.TRANSPARENT);
				}
				mAdLayout.addView(adView);
				CubicBezierInterpolator interpolator = new CubicBezierInterpolator(0, 1.06, 0.73, 1);
				// The ad slides in from one full width of itself to the right, over 800ms, with
				// the overshooting curve.
				TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
				animation.setDuration(800);
				animation.setInterpolator(interpolator);
				mAdLayout.startAnimation(animation);
			}

			@Override
			public void onAdFailed(String errCode) {
				adLoading = false;
			}

			@Override
			public void onAdClicked(String placementId) {

			}

			@Override
			public void onAdClosed(String placementId) {

			}
		});
		adLoader.setRequestBuilder(builder);
	}

	/**
	 * Destroys the shown ad and releases the loader. Setting both to null makes later ad callbacks
	 * take their early return.
	 */
	private void releaseAds() {
		if (adItem != null) {
			adItem.destory();
			adItem = null;
		}
		if (adLoader != null) {
			adLoader.release();
			adLoader = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitDetail();
	}

	public void exitDetail() {
		// Stats are flushed before finishing, so they are sent whether the page was left by the
		// back button or the back key.
		BackgroundStats.flush();
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshBackgroundCategory(BackgroundChangeEvent event) {
		if (storeBean != null) {
			// The event's category id is turned into a string and compared with the pack id. On a
			// match, the buttons are recomputed without logging impressions; otherwise the apply
			// state is shown only if this pack is already downloaded.
			if (TextUtils.equals(storeBean.getId(), event.categoryId + "")) {
				updateBottomButtons(false);
			} else {
				if (isDownloaded(storeBean.getId())) {
					showAppliedState();
				}
			}
		}
	}
}
