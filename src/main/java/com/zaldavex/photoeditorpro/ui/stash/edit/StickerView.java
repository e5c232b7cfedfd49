/*
 * Runs a sticker-picking panel: a horizontal RecyclerView of package tabs above a ViewPager of
 * sticker groups, with a dot or line page indicator below. updateContent shows a loading dialog
 * until the sticker manager is ready; dismissing that dialog calls updateContent again. Once the
 * manager is ready, it builds the views once, selects a package and shows the panel. Tabs, pager
 * and indicator stay in step through pageInfoMap, which is passed to every buildGroups call and
 * read as package name to start index and page count in the flat group list. Choices leave through
 * StickerListener; pending selections are one-shot fields cleared when used.
 */
package com.zaldavex.photoeditorpro.ui.stash.edit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.b1.b2.b3.ui.view.RoundImageView;
import com.ox.component.ui.widget.ripple.RippleImageView;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.model.EmojiBean;
import com.zaldavex.photoeditorpro.ui.image.StickerGifBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.StickerIndicatorView;
import com.zaldavex.photoeditorpro.ui.image.emoji.EmojiCheckableItem;
import com.zaldavex.photoeditorpro.ui.image.emoji.EmojiItem;
import com.zaldavex.photoeditorpro.widget.LineIndicator;
import com.zaldavex.photoeditorpro.widget.LoadingView;

import defaultpackage.AppContext;
import defaultpackage.Analytics2;
import defaultpackage.DisplayUtils;
import defaultpackage.ItemClickHelper;
import defaultpackage.PageInfo;
import defaultpackage.StickerDialog;
import defaultpackage.StickerGroup;
import defaultpackage.StickerLoader;
import defaultpackage.StickerManager2;
import defaultpackage.StickerPackage;
import defaultpackage.StickerPagerAdapter;
import defaultpackage.StickerState;
import defaultpackage.StickerTabAdapter;
import defaultpackage.SaveCounter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves as the pager adapter's callback; the only override shown is hasSelectedPackage, which
 * reports whether a package choice is still pending.
 */
public class StickerView extends LinearLayout implements StickerPagerAdapter.Callback {
    private Activity activity;
    private RippleImageView downButton;
    private StickerIndicatorView stickerIndicator;

    /**
     * True when the indicator row holds one LineIndicator (20 or more pages), false when it holds
     * dots; updateIndicatorSelection uses it to decide how to mark a page.
     */
    private boolean isLineIndicator = false;
    /**
     * Keeps insertion order, so its first key is the fallback package when a refresh drops the
     * current one.
     */
    private LinkedHashMap<String, PageInfo> pageInfoMap;

    private View backgroundView;
    private LineIndicator lineIndicator;

    /**
     * Set at the end of the first initViews pass; reload does nothing until then, and later
     * initViews calls only rebuild data.
     */
    private boolean initialized;

    private Animation showAnimation;
    private Animation hideAnimation;
    private ViewPager viewPager;
    /**
     * Read only on the first initViews pass, where it picks the styling; setting it after that has
     * no visible effect.
     */
    private Bitmap stickerBackground;
    private StickerTabAdapter tabAdapter;
    private ArrayList<StickerGroup> stickerGroups;
    private StickerPagerAdapter pagerAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private LinearLayout indicatorLayout;
    private RippleImageView closeButton;

    private StickerListener listener;
    /**
     * Holds the previously selected pager page while updateIndicator runs, because onPageSelected
     * overwrites it only after that call.
     */
    private int currentPage;

    private StickerDialog settingDialog;
    private StickerManager2 stickerManager;
    private int sourceType = 3;

    /**
     * Package to select on the next selection; an empty string means none, and selectPackage
     * clears it once used.
     */
    private String selectPakName = "";
    /**
     * Keyword typed into the gif page the next time that package is selected, then cleared.
     */
    private String gifTitle = "";

    /**
     * Counts outstanding showLoading calls so that the dialog is dismissed only when every
     * matching dismissLoading has arrived.
     */
    private AtomicInteger loadingCount = new AtomicInteger(0);
    private ProgressDialog loadingDialog;

    /**
     * -1 means no pending scroll; any other value is handed to the pager adapter once and then
     * reset.
     */
    private int gifAutoScrollPosition = -1;
    /**
     * Item position used once by selectPackage to start on a later page; -1 means start on the
     * package's first page.
     */
    private int stickerAutoScrollPosition = -1;

    public void setStickerBackground(Bitmap bitmap) {
        stickerBackground = bitmap;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is cast to Activity, so this view must be inflated with an Activity context or
     * construction throws ClassCastException.
     */
    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        pageInfoMap = new LinkedHashMap<>();
    }

    public void refresh() {
        updateContent();
    }

    /**
     * Two outcomes: if the manager is missing or not ready, only the loading dialog appears and
     * the dialog's dismissal re-enters here; otherwise views are built or refreshed, a package is
     * selected and the panel is shown.
     */
    private void updateContent() {
        if (stickerManager == null || !stickerManager.isReady()) {
            showLoading();
            return;
        }
        initViews();

        // With no tab packages nothing is selected, but the panel is still shown below.
        if (StickerState.getInstance().getTabPackages().size() != 0) {
            // A pending package wins only if it is among the tabs; otherwise the first tab is
            // chosen.
            if (hasSelectedPackage() && tabAdapter.getPackageNames().contains(selectPakName)) {
                selectPackage(selectPakName, true);
            } else {
                selectPackage(tabAdapter.getPackageNames().get(0), true);
            }
        }
        setPanelVisible(true, true);
    }

    private void initViews() {
        if (!initialized) {
            stickerIndicator = (StickerIndicatorView) findViewById(R.id.z2);
            backgroundView = findViewById(R.id.a9v);
            closeButton = (RippleImageView) findViewById(R.id.z3);

            // With a background bitmap, the round image, indicator and close button take the
            // colour and icon set for a picture backdrop; without one, the round image is hidden
            // and the other set is used.
            if (stickerBackground != null) {
                RoundImageView roundImageView = (RoundImageView) findViewById(R.id.a1a);
                roundImageView.setImageBitmap(stickerBackground);
                stickerIndicator.setBg(stickerBackground);
                stickerIndicator.setVisibility(View.VISIBLE);
                backgroundView.setBackgroundColor(getResources().getColor(R.color.f4));
                closeButton.setBackgroundColor(getResources().getColor(R.color.f4));
                closeButton.setImageResource(R.drawable.n0);
            } else {
                findViewById(R.id.a1a).setVisibility(View.GONE);
                backgroundView.setBackgroundColor(getResources().getColor(R.color.dr));
                closeButton.setBackgroundColor(getResources().getColor(R.color.ey));
                closeButton.setImageResource(R.drawable.mz);
            }

            viewPager = (ViewPager) findViewById(R.id.a9u);
            indicatorLayout = (LinearLayout) findViewById(R.id.a1b);
            downButton = (RippleImageView) findViewById(R.id.a9s);
            recyclerView = (RecyclerView) findViewById(R.id.z1);

            layoutManager = new LinearLayoutManager(activity, LinearLayout.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Moves the tab indicator by the opposite of each horizontal scroll step, so it stays
            // under its tab as the strip scrolls.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    stickerIndicator.moveBy(-dx);
                }
            });
            tabAdapter = new StickerTabAdapter();
            tabAdapter.setItems(StickerState.getInstance().getTabPackages());

            // With a background bitmap both states use the normal drawable, so the checked tab is
            // marked by the indicator rather than by its background.
            if (stickerBackground != null) {
                tabAdapter.setItemBackgrounds(activity.getResources().getDrawable(R.drawable.sticker_btn_normal_bg),
                        activity.getResources().getDrawable(R.drawable.sticker_btn_normal_bg));
            } else {
                tabAdapter.setItemBackgrounds(activity.getResources().getDrawable(R.drawable.sticker_btn_normal_bg),
                        activity.getResources().getDrawable(R.drawable.sticker_btn_check_bg));
            }
            ItemClickHelper helper = new ItemClickHelper(recyclerView, tabAdapter);
            tabAdapter.setListener(helper);
            helper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                    // Taps on the tab that is already selected, or on views that are not checkable
                    // items, are ignored.
                    if (view instanceof EmojiCheckableItem && position != tabAdapter.getSelectedPosition()) {
                        EmojiCheckableItem item = (EmojiCheckableItem) view;

                        tabAdapter.setSelectedPosition(position);
                        stickerIndicator.setIndex(position);
                        StickerView.this.recyclerView.smoothScrollToPosition(position);
                        // Passing false stops showPackage from scrolling the tab strip again,
                        // since the lines above already did it.
                        selectPackage(item.getPackageName(), false);
                    }
                }
            });
            recyclerView.setAdapter(tabAdapter);

            // Any ACTION_DOWN in this area hides the panel, and returning true consumes every
            // touch so nothing beneath reacts.
            findViewById(R.id.sx).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        setPanelVisible(false, true);
                    }
                    return true;
                }
            });
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCloseClick();
                    }
                }
            });
            downButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setPanelVisible(false, true);
                    // Both branches log the same event whatever the source type.
                    if (sourceType == 3) {
                        Analytics2.logEvent(" temp_stickers_down_click");
                    } else {
                        Analytics2.logEvent(" temp_stickers_down_click");
                    }
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    // updateIndicator runs before currentPage is updated, so it can compare the
                    // old page with the new one.
                    updateIndicator(i);
                    currentPage = i;
                    // Reaching the last group is logged as a separate event.
                    if (i == stickerGroups.size() - 1) {
                        Analytics2.logEvent(" sticker_emoji_download_show");
                    }
                }
            });
            AdapterView.OnItemClickListener onEmojiItemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (view instanceof EmojiItem) {
                        EmojiItem emojiItem = (EmojiItem) view;
                        EmojiBean item = emojiItem.getItemData();
                        //如果是有效的表情
                        if (StickerState.getInstance().getPackageMap().get(item.getPackageName()).isValid()) {
                            if (listener != null) {
                                listener.onEmojiSelected(item);
                            }
                            // Logs only for pages past index 12 that are not the last group.
                            if (currentPage > 12 && currentPage != stickerGroups.size() - 1) {
                                Analytics2.logEvent(" sticker_emoji_download_emoji_click");
                            }
                        }
                    }
                }
            };
            StickerGifBarView.OnGifItemClickListener onGifItemClickListener = new StickerGifBarView.OnGifItemClickListener() {
                @Override
                public void onGifItemClick(String gifPkgName) {
                    if (listener != null) {
                        listener.onStickerSelected(gifPkgName);
                    }
                }
            };
            // First build: buildGroups takes the loaded stickers and pageInfoMap, and group 0
            // becomes the current group, so the list must not be empty here.
            stickerGroups = StickerState.getInstance().buildGroups(StickerLoader.load(activity), pageInfoMap);
            StickerState.getInstance().setCurrentGroup(stickerGroups.get(0));
            pagerAdapter = new StickerPagerAdapter(getContext(), stickerGroups, onEmojiItemClickListener, onGifItemClickListener, this);
            // The pending gif scroll position is used once and reset, so a later rebuild does not
            // repeat it.
            pagerAdapter.setGifAutoScrollPosition(gifAutoScrollPosition);
            gifAutoScrollPosition = -1;
            viewPager.setAdapter(pagerAdapter);
            initialized = true;
            return;
        }
        // Refresh path: remember the page offset inside the current package so the same page can
        // be shown after the rebuild; e.g. pager item 7 in a package starting at 5 gives offset 2,
        // and if that package now starts at 9 the pager goes to 11.
        tabAdapter.setItems(StickerState.getInstance().getTabPackages());
        //刷新时，保持原位置不变
        int oldPosition = viewPager.getCurrentItem();
        String oldPkgName = stickerGroups.get(oldPosition).getPackageName();
        int oldIdx = pageInfoMap.get(oldPkgName).getStartIndex();
        int idx = oldPosition - oldIdx;

        //更新组件
        stickerGroups = StickerState.getInstance().buildGroups(StickerLoader.load(activity), pageInfoMap);
        // Detaching the adapter before swapping its groups makes the pager drop its old pages and
        // rebuild them from the new list.
        viewPager.setAdapter(null);
        pagerAdapter.setGroups(stickerGroups);
        pagerAdapter.setGifAutoScrollPosition(gifAutoScrollPosition);
        gifAutoScrollPosition = -1;
        viewPager.setAdapter(pagerAdapter);
        PageInfo pageInfo = pageInfoMap.get(oldPkgName);

        //如果选中的贴纸包还在，保持当前状态
        if (pageInfo != null) {
            scrollToPage(oldPkgName, idx + pageInfo.getStartIndex());
            return;
        }
        //如果选中的贴纸包不在了，则改为选中第一个贴纸包
        pageInfo = pageInfoMap.get(oldPkgName);
        // Falls back to the first package in map order; the default name is used only if the map
        // is empty, in which case pageInfo stays null and no scroll happens.
        if (pageInfo == null) {
            String pkgName = "com.photolab.photoeditor.sticker.inside.emoji";
            Iterator<String> iterator = pageInfoMap.keySet().iterator();
            if (iterator.hasNext()) {
                pkgName = iterator.next();
                pageInfo = pageInfoMap.get(pkgName);
            }
            if (pageInfo != null) {
                scrollToPage(pkgName, 0);
            }
        } else {
            scrollToPage("com.photolab.photoeditor.sticker.inside.emoji", 0);
        }
    }

    /**
     * position is an absolute pager index; subtracting the package's start index gives the page
     * that the indicator should mark.
     */
    private void scrollToPage(String pkgName, int position) {
        showPackage(pkgName, position - pageInfoMap.get(pkgName).getStartIndex(), true);
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Jumps to the package's first page, or to the page holding a pending auto-scroll item, and
     * draws the indicator for page 0 of that package.
     */
    public void selectPackage(String pkgName, boolean orientationFirstPage) {
        showPackage(pkgName, 0, orientationFirstPage);

        //换页
        int idx = pageInfoMap.get(pkgName).getStartIndex();

        int autoScrollIndex = 0;
        if (stickerAutoScrollPosition != -1) {
            // Each page is taken to hold 8 items: item 19 gives page 2, which is kept if the
            // package has at least 3 pages and replaced by page 0 if it has only 2.
            autoScrollIndex = stickerAutoScrollPosition / 8;
            autoScrollIndex = autoScrollIndex + 1 > pageInfoMap.get(pkgName).getPageCount() ? 0 : autoScrollIndex;
            stickerAutoScrollPosition = -1;
        }

        viewPager.setCurrentItem(idx + autoScrollIndex, false);
        // Clears the pending package so that it applies to a single selection.
        if (hasSelectedPackage()) {
            selectPakName = "";
        }

        /**
         *  Gif动态贴纸如果有默认值，则自动搜索默认值
         */
        if ("com.photolab.photoeditor.sticker.gif".equals(pkgName) && !TextUtils.isEmpty(gifTitle)) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((StickerGifBarView) viewPager.getChildAt(0)).setKeyword(gifTitle);
                    gifTitle = "";
                }
            }, 100L);
        }
    }

    /**
     * Page 0 hides the indicator and only syncs the tabs. Other pages redraw the indicator when
     * the package changes, and only move the highlight when old and new pages share a start index.
     */
    private void updateIndicator(int position) {
        if (position == 0) {
            //表情没有viewpage指示
            indicatorLayout.setVisibility(View.GONE);
            scrollToPackage(stickerGroups.get(position).getPackageName());
        } else if (position > 0) {
            indicatorLayout.setVisibility(View.VISIBLE);
            if (currentPage >= 0) {
                StickerGroup fromGroup;
                StickerGroup toGroup;
                // A previous page past the end of the list means the groups shrank, so the
                // previous package cannot be compared and the indicator is redrawn.
                if (currentPage >= stickerGroups.size()) {
                    //此时为非顺序加载，上一页标签不存在
                    toGroup = stickerGroups.get(position);
                    showPackage(toGroup.getPackageName(), position - pageInfoMap.get(toGroup.getPackageName()).getStartIndex(), true);
                } else {
                    fromGroup = stickerGroups.get(currentPage);
                    toGroup = stickerGroups.get(position);
                    if (pageInfoMap.get(fromGroup.getPackageName()).getStartIndex()
                            == pageInfoMap.get(toGroup.getPackageName()).getStartIndex()) {
                        updateIndicatorSelection(position - pageInfoMap.get(toGroup.getPackageName()).getStartIndex());
                    } else {
                        showPackage(toGroup.getPackageName(), position - pageInfoMap.get(toGroup.getPackageName()).getStartIndex(), true);
                    }
                }
            } else {
                StickerGroup toGroup = stickerGroups.get(position);
                updateIndicatorSelection(position - pageInfoMap.get(toGroup.getPackageName()).getStartIndex());
            }
        }
    }

    /**
     * Rebuilds the indicator row for one package: nothing for the gif package, an empty row for
     * one page, dots for 2 to 19 pages, and a LineIndicator for 20 or more pages. page is the page
     * within the package to mark.
     */
    private void showPackage(String pkgName, int page, boolean scrollToPackage) {
        if (scrollToPackage) {
            scrollToPackage(pkgName);
        }
        if ("com.photolab.photoeditor.sticker.gif".equals(pkgName)) {
            //gif动态贴纸无指示器
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            int pageCount = (pageInfoMap.get(pkgName)).getPageCount();
            indicatorLayout.removeAllViews();
            // For these two emoji packages, page 0 is the recently used page and gets its own dot
            // icon.
            boolean thisRecentEmoji = pkgName.equals("com.photolab.camera.extra.emoji") || pkgName.equals("com.photolab.emoji");
            if (pageCount != 1) {
                if (pageCount < 20) {
                    isLineIndicator = false;
                    int margin = getResources().getDimensionPixelSize(R.dimen.e8);
                    for (int i = 0; i < pageCount; i++) {
                        // Every dot except the last gets a right margin, so the spacing falls only
                        // between dots.
                        if (i != pageCount - 1) {
                            ImageView dot = new ImageView(getContext());
                            dot.setScaleType(ImageView.ScaleType.CENTER);
                            if (i == page) {
                                if (thisRecentEmoji && i == 0) {
                                    dot.setImageResource(R.drawable.stash_emoji_indicator_recent_on);
                                } else {
                                    dot.setImageResource(R.drawable.stash_emoji_indicator_current_on);
                                }
                            } else {
                                if (thisRecentEmoji && i == 0) {
                                    dot.setImageResource(R.drawable.stash_emoji_indicator_recent_off);
                                } else {
                                    dot.setImageResource(R.drawable.stash_emoji_indicator_current_off);
                                }
                            }
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            params.rightMargin = margin;
                            indicatorLayout.addView(dot, params);
                        } else {
                            ImageView dot = new ImageView(getContext());
                            dot.setScaleType(ImageView.ScaleType.CENTER);
                            if (i == page) {
                                if (thisRecentEmoji && i == 0) {
                                    dot.setImageResource(R.drawable.stash_emoji_indicator_recent_on);
                                } else {
                                    dot.setImageResource(R.drawable.stash_emoji_indicator_current_on);
                                }
                            } else {
                                if (thisRecentEmoji && i == 0) {
                                    dot.setImageResource(R.drawable.stash_emoji_indicator_recent_off);
                                } else {
                                    dot.setImageResource(R.drawable.stash_emoji_indicator_current_off);
                                }
                            }
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            indicatorLayout.addView(dot, params);
                        }
                    }
                    // The dot row swallows touches so that taps on it do not reach views
                    // underneath.
                    indicatorLayout.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return true;
                        }
                    });
                } else {
                    isLineIndicator = true;
                    lineIndicator = new LineIndicator(getContext());
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    // The line spans the screen width minus 40 dp.
                    params.width = DisplayUtils.getScreenWidth(AppContext.getContext()) - DisplayUtils.dpToPx(AppContext.getContext(), 40.0F);
                    lineIndicator.setLayoutParams(params);
                    lineIndicator.setCurrentPage(page);
                    lineIndicator.setPageCount(pageCount);
                    lineIndicator.setPkgName(pkgName);
                    lineIndicator.setColors(getResources().getColor(R.color.bx), getResources().getColor(R.color.bx));
                    lineIndicator.setOnPageChangeListener(new LineIndicator.OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int newPosition) {
                            // Converts the line indicator's page within the package back into an
                            // absolute pager index by adding the package's start index.
                            viewPager.setCurrentItem(pageInfoMap.get(lineIndicator.getPkgName()).getStartIndex() + newPosition);
                        }
                    });
                    indicatorLayout.addView(lineIndicator);
                    // Touches on the row are forwarded to the line indicator so it can be dragged.
                    indicatorLayout.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return lineIndicator.onTouchEvent(motionEvent);
                        }
                    });
                }
            }
        }

    }

    /**
     * Posted to run later on the UI thread, after the current layout work; a package missing from
     * the tabs (index -1) leaves the strip and indicator unchanged.
     */
    public void scrollToPackage(final String pkgName) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int position = tabAdapter.indexOf(pkgName);
                if (position != -1) {
                    StickerView.this.recyclerView.smoothScrollToPosition(position);
                    stickerIndicator.setIndex(position);
                }
            }
        });
    }

    /**
     * position is the page within the current package. Dots are re-imaged so that only that one is
     * "on", using the recent icon for dot 0 of the emoji packages; in line mode the LineIndicator,
     * child 0, jumps to the page.
     */
    private void updateIndicatorSelection(int position) {
        int currentItem = viewPager.getCurrentItem();
        String name = stickerGroups.get(currentItem).getPackageName();
        if (!isLineIndicator) {
            int count = indicatorLayout.getChildCount();
            //表情第一页为最近使用
            boolean thisRecentEmoji = name.equals("com.photolab.camera.extra.emoji")
                    || name.equals("com.photolab.emoji");
            for (int i = 0; i < count; i++) {
                if (i == position) {
                    if (thisRecentEmoji && i == 0) {
                        ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.stash_emoji_indicator_recent_on);
                    } else {
                        ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.stash_emoji_indicator_current_on);
                    }
                } else {
                    if (thisRecentEmoji && i == 0) {
                        ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.stash_emoji_indicator_recent_off);
                    } else {
                        ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.stash_emoji_indicator_current_off);
                    }
                }
            }
        } else {
            ((LineIndicator) indicatorLayout.getChildAt(0)).jumpToPage(position);
        }
    }

    /**
     * Rebuilds tabs and pages and then selects, in this order: the pending package, the previously
     * checked tab if it still exists, or the first tab. Unlike the refresh path in initViews, this
     * starts the package from page 0 unless an auto-scroll is pending.
     */
    public void reload() {
        if (!initialized) {
            return;
        }
        String tabSelectPkg = tabAdapter.getSelectedPackageName();
        tabAdapter.setItems(StickerState.getInstance().getTabPackages());
        stickerGroups = StickerState.getInstance().buildGroups(StickerLoader.load(activity), pageInfoMap);
        viewPager.setAdapter(null);
        pagerAdapter.setGroups(stickerGroups);
        pagerAdapter.setGifAutoScrollPosition(gifAutoScrollPosition);
        gifAutoScrollPosition = -1;
        viewPager.setAdapter(pagerAdapter);

        //优先选中指定的贴纸包
        if (hasSelectedPackage() && tabAdapter.getPackageNames().contains(selectPakName)) {
            selectPackage(selectPakName, true);
        } else if (!TextUtils.isEmpty(tabSelectPkg) && tabAdapter.getPackageNames().contains(tabSelectPkg)) {
            //滑动到对应的贴纸组
            selectPackage(tabSelectPkg, true);
        } else {
            selectPackage(tabAdapter.getPackageNames().get(0), true);
        }
    }

    public void setSelectPakName(String selectPakName) {
        this.selectPakName = selectPakName;
    }

    /**
     * 设置选中Gif贴纸时默认搜索的关键词
     */
    public void setGifTitle(String gifTitle) {
        this.gifTitle = gifTitle;
    }

    /**
     * Showing does nothing if the panel is already visible, and hiding does nothing if it is not.
     * The first show ever opens the sticker dialog instead, and the panel appears when that dialog
     * is dismissed.
     */
    public void setPanelVisible(boolean visible, boolean animate) {
        if (visible) {
            if (getVisibility() != VISIBLE) {
                if (!SaveCounter.getBoolean("sticker_dialog_shown", false)) {
                    //第一次使用时
                    showStickerDialog();
                    // The flag is stored as soon as the dialog opens, so the next call, made from
                    // the dialog's dismiss handler, takes the normal show path.
                    SaveCounter.setBoolean("sticker_dialog_shown", true);
                } else {
                    if (showAnimation == null) {
                        // Animations are loaded on first use and reused, each lasting 250 ms.
                        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.o);
                        showAnimation.setDuration(250L);
                    }
                    if (animate) {
                        startAnimation(showAnimation);
                    }
                    if (listener != null) {
                        listener.onPanelShown();
                    }
                    setVisibility(VISIBLE);
                }
            }
        } else if (getVisibility() == VISIBLE) {
            //避免在操作过程中，即lineindicator响应点击时，响应到其下面的控件
            if (lineIndicator != null && lineIndicator.getTouching()) {
                return;
            }
            // When the pager shows the gif bar at item 0, its keyboard is closed before hiding.
            if (viewPager.getCurrentItem() == 0 && viewPager.getChildAt(0) instanceof StickerGifBarView) {
                StickerGifBarView barView = (StickerGifBarView) viewPager.getChildAt(0);
                barView.hideKeyboard();
            }
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.p);
                hideAnimation.setDuration(250L);
                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (listener != null) {
                            listener.onPanelHidden();
                        }
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            // With animation, onPanelHidden and GONE wait for the animation to end; without it
            // they happen at once.
            if (animate) {
                startAnimation(hideAnimation);
            } else {
                if (listener != null) {
                    listener.onPanelHidden();
                }
                setVisibility(GONE);
            }
        }
    }

    /**
     * The dialog is built once and reused; its dismissal re-shows the panel after 150 ms.
     */
    private void showStickerDialog() {
        if (settingDialog == null) {
            settingDialog = new StickerDialog(activity);
            settingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPanelVisible(true, true);
                        }
                    }, 150L);
                }
            });
        }
        settingDialog.show(0);
    }

    /**
     * 加载贴纸时，显示Loading
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingCount.incrementAndGet();
            final LoadingView loadingView = (LoadingView) activity.getLayoutInflater().inflate(R.layout.fd, null, false);
            loadingView.setVisibility(VISIBLE);
            loadingDialog = new ProgressDialog(activity, 1);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setCancelable(false);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            loadingDialog.show();
            // The content view is set after show(), replacing the default spinner with the
            // inflated loading view.
            loadingDialog.setContentView(loadingView, layoutParams);
            loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    loadingView.startLoading();
                }
            });
            // On dismissal the content is rebuilt; if the manager is still not ready,
            // updateContent shows the loading dialog again.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    loadingView.stopLoading();
                    updateContent();
                    setPanelVisible(true, true);
                }
            });
        } else {
            loadingCount.incrementAndGet();
            loadingDialog.show();
        }
    }

    /**
     * 贴纸加载完成，隐藏Loading
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (loadingCount.decrementAndGet() == 0) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * updateContent builds nothing until this manager is set and reports ready.
     */
    public void setStickerManager(StickerManager2 stickerManager) {
        this.stickerManager = stickerManager;
    }

    public void setStickerViewListener(StickerListener stickerViewListener) {
        listener = stickerViewListener;
    }

    /**
     * Callbacks from the panel: close taps, show and hide events, an emoji chosen from a valid
     * package, and a gif sticker name.
     */
    public interface StickerListener {

        void onCloseClick();

        void onPanelShown();

        void onPanelHidden();

        void onEmojiSelected(EmojiBean item);

        void onStickerSelected(String pkgName);
    }

    @Override
    public boolean hasSelectedPackage() {
        return !TextUtils.isEmpty(selectPakName);
    }

    /**
     * Consumed by the next adapter setup in initViews or reload, then reset to -1.
     */
    public void setGifAutoScrollPosition(int position) {
        gifAutoScrollPosition = position;
    }

    /**
     * Consumed and reset by the next selectPackage call.
     */
    public void setStickerAutoScrollPosition(int position) {
        stickerAutoScrollPosition = position;
    }
}
