/*
 * Shows a picker bar that switches between a horizontal row of background categories and a second
 * horizontal list of the backgrounds in one category. The category row ends in an extra item that
 * opens the store. Tapping a category fades the row out and slides that category's backgrounds in
 * from the tapped item's position; the toggle button either collapses back to the categories or
 * picks a random background. Every selection goes through selectBackground, which checks
 * availability, marks the category and notifies the BackgroundBarListener. Refresh events arrive
 * on the main thread through the event bus while the view is attached, and are held in
 * pendingEvent while an animation runs.
 */
package com.zaldavex.photoeditorpro.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.db.BackgroundBean;
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.store.activity.BackgroundStoreActivity;
import com.zaldavex.photoeditorpro.widget.HRecyclerView;

import defaultpackage.BackgroundAdapter;
import defaultpackage.BackgroundChangeEvent;
import defaultpackage.BackgroundDataManager;
import defaultpackage.CategoryAdapter;
import defaultpackage.DisplayUtils;
import defaultpackage.EventBusHolder;
import defaultpackage.ItemClickHelper;
import defaultpackage.PluginVersionChecker;
import defaultpackage.RecyclerItemAnimator;
import defaultpackage.RandomIndexGenerator;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.TextViewStyler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class BackgroundBarView extends LinearLayout implements View.OnClickListener {
  private HRecyclerView categoryRecyclerView;
  private HRecyclerView backgroundRecyclerView;
  private TextView titleText;
  private ImageView toggleButton;
  private BackgroundAdapter backgroundAdapter = null;
  private CategoryAdapter categoryAdapter = null;
  private RecyclerItemAnimator itemAnimator;

  /**
   * Categories from BackgroundDataManager with a store-jump item appended last; it is rebuilt on
   * each refresh, and the category tap handler relies on that item being at the final position.
   */
  private List<BackgroundCategoryBean> categoryList;
  /**
   * Backgrounds across all categories from BackgroundDataManager; the random pick and the fallback
   * after a deletion draw from it.
   */
  private ArrayList<BackgroundBean> backgroundList;
  /**
   * One-shot guard for refreshSelection: once it is set, later calls return at once.
   */
  private boolean jumpHandled;

  /**
   * Latest refresh event received during an animation; a newer event overwrites it, and
   * applyPendingRefresh consumes it when the animation finishes.
   */
  private BackgroundChangeEvent pendingEvent;
  private BackgroundBarListener listener;
  private boolean initialized;
  /**
   * True from the start of a show or hide animation until its final callback 320 ms later; while
   * it is set, the random pick does nothing and refresh events are deferred.
   */
  private boolean animating;
  /**
   * Background last accepted by selectBackground or set by setFilter; it restores the highlight
   * when its category's list is opened again.
   */
  private BackgroundBean selectedBackground;
  private RandomIndexGenerator randomGenerator;
  /**
   * Id of the category last tapped; when the row collapses, the matching category item stays in
   * place while the others slide in.
   */
  private long selectedCategoryId;
  private Context context;
  private int sourceType = 1;

  public BackgroundBarView(Context context) {
    super(context);
    this.context = context;
  }

  public BackgroundBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  /**
   * Takes a BackgroundBarListener rather than a View.OnClickListener, so this overloads the
   * inherited setter instead of replacing it.
   */
  public void setOnClickListener(BackgroundBarListener listener) {
    this.listener = listener;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Children exist only after inflation, so view lookup and list setup run here and not in the
   * constructors.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    initViews();
    initialized = true;
  }

  /**
   * Registration follows window attachment and is undone on detach, so refresh events reach this
   * view only while it is attached.
   */
  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    EventBusHolder.getInstance().register(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBusHolder.getInstance().unregister(this);
  }

  /**
   * Later methods use these four fields without null checks, apart from titleText in applyStyle,
   * so the inflated layout must contain all of them.
   */
  private void bindViews() {
    categoryRecyclerView = (HRecyclerView) findViewById(R.id.a8k);
    backgroundRecyclerView = (HRecyclerView) findViewById(R.id.a8l);
    toggleButton = (ImageView) findViewById(R.id.a8i);
    titleText = (TextView) findViewById(R.id.a8j);
    toggleButton.setOnClickListener(this);
    findViewById(R.id.a36).setOnClickListener(this);
    findViewById(R.id.a8g).setOnClickListener(this);
  }

  /**
   * Order matters: bindViews fills the view fields that applyStyle needs for setupCategoryList and
   * the posted refreshSelection.
   */
  public void initViews() {
    bindViews();
    applyStyle();
  }

  /**
   * The toggle id switches rows; the other two ids are passed to the listener as close and store
   * clicks, and are ignored when no listener is set.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.a8i:
        toggleList();
        break;
      case R.id.a36:
        if (listener != null) {
          listener.onCloseClicked();
        }
        break;
      case R.id.a8g:
        if (listener != null) {
          listener.onStoreClicked();
        }
        break;
    }
  }

  /**
   * Collapses the background list when it is showing; otherwise picks a random background, which
   * leaves the category row visible.
   */
  void toggleList() {
    if (backgroundRecyclerView.getVisibility() == View.VISIBLE) {
      hideBackgroundList();
    } else {
      applyRandomBackground();
    }
  }

  /**
   * Builds the category adapter from the manager's categories plus a store item (store-jump flag,
   * type 2, drawable ga, name from string io) added at the end, then builds the background list.
   * Tapping the last position opens BackgroundStoreActivity with custom transition animations; the
   * cast means the view must be hosted in an Activity. Any other tap animates into that category's
   * backgrounds and records its id.
   */
  private void setupCategoryList() {
    backgroundList = BackgroundDataManager.getInstance().getBackgroundList();

    categoryAdapter = new CategoryAdapter();
    categoryList = BackgroundDataManager.getInstance().getCategories();
    BackgroundCategoryBean categoryBean = new BackgroundCategoryBean();
    categoryBean.setStoreJumpBean(true);
    categoryBean.setType(2);
    categoryBean.setResId(R.drawable.ga);
    categoryBean.setName(getResources().getString(R.string.io));
    categoryList.add(categoryBean);
    categoryAdapter.setItems(categoryList);
    categoryRecyclerView.setAdapter(categoryAdapter);

    ItemClickHelper helper = new ItemClickHelper(categoryRecyclerView, categoryAdapter);
    categoryAdapter.setListener(helper);
    helper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
      @Override
      public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Relies on the store item being the final entry appended above.
        if (position == categoryAdapter.getItemCount() - 1) {
          Intent intent;
          intent = new Intent(getContext(), BackgroundStoreActivity.class);
          getContext().startActivity(intent);
          ((Activity) getContext()).overridePendingTransition(R.anim.m, R.anim.l);
        } else {
          BackgroundCategoryBean category =
            categoryAdapter.getItems().get(position);
          animateCategorySelection(category.getId(), position, view);
          selectedCategoryId = category.getId();
        }
      }
    });

    setupBackgroundList();
  }

  public void setSourceType(int type) {
    this.sourceType = type;
  }

  /**
   * Sets animating and reveals the background list at once. Every visible category item then fades
   * to transparent over 100 ms; items left of the tapped one move 20 dp left and items right of it
   * move 20 dp right. Positions are the adapter positions held by the visible holders, so
   * off-screen items are not touched.
   */
  private void animateCategorySelection(long categoryId, final int selectedPosition,
    final View view) {
    animating = true;
    revealBackgroundList(categoryId, selectedPosition, view);
    // Fading and shifting the category items to left and right
    int childCount = categoryRecyclerView.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View item = categoryRecyclerView.getChildAt(i);
      CategoryAdapter.CategoryViewHolder holder =
        (CategoryAdapter.CategoryViewHolder) categoryRecyclerView.getChildViewHolder(item);
      if (holder == null) {
        continue;
      }
      int position = holder.position;
      int dx = 0;
      if (position < selectedPosition) {
        dx = DisplayUtils.dpToPx(getContext(), -20.0f);
      } else if (position > selectedPosition) {
        dx = DisplayUtils.dpToPx(getContext(), 20.0f);
      }
      // Kept so resetCategoryItems can move the item back by the same amount; for example, an item
      // moved by -20 dp is later moved by +20 dp.
      holder.translationOffset = dx;
      ViewCompat.animate(item).alpha(0).translationXBy(dx).setDuration(100).start();
    }

    // At 100 ms the fade has ended; the row is hidden before its items are restored, so the reset
    // is not seen.
    postDelayed(new Runnable() {
      @Override public void run() {
        // Hiding the category list and restoring its items
        categoryRecyclerView.setVisibility(View.INVISIBLE);
        resetCategoryItems();
      }
    }, 100);

    // Disabling the slide once the animations are done
    postDelayed(new Runnable() {
      // 320 ms is the 100 ms fade plus the item animator's 220 ms add duration; only then is
      // sliding turned off, animating cleared and any deferred refresh applied.
      @Override public void run() {
        itemAnimator.setSlideEnabled(false);
        animating = false;
        applyPendingRefresh();
      }
    }, 100 + 220);
  }

  /**
   * Shows the background list with the adapter in loading state for its first 100 ms. The left
   * edge of the tapped category item inside the category recycler becomes the item animator's
   * slide offset before the category's data is loaded.
   */
  private void revealBackgroundList(long categoryId, int selectedPosition, final View view) {
    // Revealing the background list
    backgroundRecyclerView.setVisibility(VISIBLE);

    backgroundAdapter.setLoading(true);
    postDelayed(new Runnable() {
      @Override public void run() {
        backgroundAdapter.setLoading(false);
      }
    }, 100);

    // Calculating the offset, so we slide in accordingly
    Rect visibleRect = new Rect();
    categoryRecyclerView.getChildVisibleRect(view, visibleRect, new Point());
    itemAnimator.setSlideEnabled(true);
    itemAnimator.setOffset(visibleRect.left);

    // Updating the background list
    updateBackgroundList(categoryId);

    // The list was made visible above, so the title and toggle switch to the open-list state.
    updateToggleIcon();
  }

  /**
   * Restores full opacity and undoes each holder's stored shift over 1 ms, leaving every offset at
   * zero for the next animation.
   */
  private void resetCategoryItems() {
    for (int i = 0; i < categoryRecyclerView.getChildCount(); i++) {
      View item = categoryRecyclerView.getChildAt(i);
      CategoryAdapter.CategoryViewHolder holder =
        (CategoryAdapter.CategoryViewHolder) categoryRecyclerView.getChildViewHolder(item);
      if (holder == null) {
        continue;
      }
      int dx = -holder.translationOffset;
      holder.translationOffset = 0;
      ViewCompat.animate(item).alpha(1).translationXBy(dx).setDuration(1).start();
    }
  }

  /**
   * Reverses animateCategorySelection. The slide offset is taken from the selected category's view
   * only when the backgrounds on show belong to that category; otherwise the previous offset is
   * kept. At 100 ms the category row becomes visible and its items fade in. At 320 ms the
   * background list is hidden and the state is reset.
   */
  private void hideBackgroundList() {
    animating = true;
    int selectedPosition = categoryAdapter.getSelectedPosition();

    if ((selectedPosition >= 0)
      && (categoryAdapter.getSelectedView() != null)
      && (backgroundAdapter.getItems() != null)
      && (backgroundAdapter.getItems().size() > 0)
      && (backgroundAdapter.getItems()
      .get(0)
      .getCategoryId()
      .equals(categoryAdapter.getItems().get(selectedPosition).getId()))) {
      Rect visibleRect = new Rect();
      categoryRecyclerView.getChildVisibleRect(categoryAdapter.getSelectedView(), visibleRect,
        new Point(0, 0));
      itemAnimator.setOffset(visibleRect.left);
    }
    backgroundAdapter.refreshRange(0, backgroundAdapter.getItemCount());
    itemAnimator.setSlideEnabled(true);
    // Making the category items transparent before they fade in
    postDelayed(new Runnable() {
      @Override public void run() {
        // Items are made transparent before the row becomes visible, so they do not show at full
        // opacity before the fade-in starts.
        for (int i = 0; i < categoryRecyclerView.getChildCount(); i++) {
          ViewCompat.setAlpha(categoryRecyclerView.getChildAt(i), 0);
        }
        categoryRecyclerView.setVisibility(View.VISIBLE);
        animateBackgroundItems(0);
      }
    }, 100);

    // Hiding the background list once the animations are done
    postDelayed(new Runnable() {
      @Override public void run() {
        itemAnimator.setSlideEnabled(false);
        backgroundRecyclerView.setVisibility(View.INVISIBLE);
        updateToggleIcon();
        animating = false;
        applyPendingRefresh();
      }
    }, 100 + 220);
  }

  /**
   * Fades the visible category items from 0 to 1 and slides them to rest over 100 ms, starting 20
   * dp left or right of the selected category. selectedPosition starts at the child count and is
   * replaced when the loop reaches the holder whose id equals selectedCategoryId. Items before
   * that match start left, the match starts in place, and later items start right. Example: with 4
   * children and the match at index 2, the offsets are -20, -20, 0 and +20 dp; with no match,
   * every item starts from the left.
   */
  private void animateBackgroundItems(int delay) {
    int selectedPosition = categoryRecyclerView.getChildCount();
    for (int i = 0; i < categoryRecyclerView.getChildCount(); i++) {
      View item = categoryRecyclerView.getChildAt(i);
      CategoryAdapter.CategoryViewHolder holder =
        (CategoryAdapter.CategoryViewHolder) categoryRecyclerView.getChildViewHolder(item);
      if (holder == null) {
        continue;
      }
      if (holder.id != null) {
        if (selectedCategoryId == holder.id) {
          selectedPosition = i;
        }
      }
      int dx;
      if (i < selectedPosition) {
        dx = DisplayUtils.dpToPx(getContext(), -20.0f);
      } else if (i > selectedPosition) {
        dx = DisplayUtils.dpToPx(getContext(), 20.0f);
      } else {
        dx = 0;
      }
      ObjectAnimator translationAnimator =
        ObjectAnimator.ofFloat(item, "translationX", new float[] { dx, 0 });
      translationAnimator.setDuration(100).setStartDelay(delay);
      translationAnimator.start();

      ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(item, "alpha", new float[] { 0, 1 });
      alphaAnimator.setDuration(100).setStartDelay(delay);
      alphaAnimator.start();
    }
  }

  /**
   * Creates the background adapter with an empty list. The item animator's 220 ms add and remove
   * durations are what the 320 ms end callbacks are timed against.
   */
  private void setupBackgroundList() {
    backgroundAdapter = new BackgroundAdapter();
    backgroundAdapter.setItems(new ArrayList<BackgroundBean>());
    backgroundRecyclerView.setAdapter(backgroundAdapter);
    itemAnimator = new RecyclerItemAnimator(backgroundRecyclerView);
    itemAnimator.setAddDuration(220);
    itemAnimator.setRemoveDuration(220);
    backgroundRecyclerView.setItemAnimator(itemAnimator);

    ItemClickHelper helper = new ItemClickHelper(backgroundRecyclerView, backgroundAdapter);
    backgroundAdapter.setListener(helper);
    helper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
      @Override
      public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Taps on an out-of-range position or on the already highlighted background are ignored.
        if (backgroundAdapter.getItems() == null
          || position == backgroundAdapter.getSelectedPosition()
          || position >= backgroundAdapter.getItems().size()
          || position < 0
          || position >= backgroundAdapter.getItems().size()) {
          return;
        }

        BackgroundBean background = backgroundAdapter.getItems().get(position);
        // Type 4 backgrounds are skipped when their local file is missing, and the highlight moves
        // only if selectBackground accepts the background.
        if (background.getType() == 4) {
          File targetFile = new File(background.getLocalPath());
          if (!targetFile.exists()) {
            return;
          }
        }
        boolean selectResult = selectBackground(background);
        if (!selectResult) {
          return;
        }
        backgroundAdapter.selectPosition(position, view);
        if (listener != null) {
          listener.onBackgroundSelected(background);
        }
      }
    });
  }

  /**
   * Loads the category's backgrounds and restores the highlight, without animation, only when the
   * remembered background belongs to this category; any other category shows no highlight (-1).
   */
  private void updateBackgroundList(long categoryId) {
    backgroundAdapter.updateData(BackgroundDataManager.getInstance().getBackgroundsByCategory(categoryId));
    if (selectedBackground != null
      && selectedBackground.getCategoryId().equals(categoryId)) {
      int selectedPosition = backgroundAdapter.findPosition(selectedBackground.getId());
      backgroundAdapter.setSelectedPosition(selectedPosition);
      backgroundRecyclerView.setSelectionNoAni(selectedPosition);
    } else {
      backgroundAdapter.setSelectedPosition(-1);
      backgroundRecyclerView.setSelectionNoAni(-1);
    }
  }

  /**
   * Sets the first child's background drawable, builds both lists, styles the title, and posts
   * refreshSelection for the first category and first background. Because refreshSelection is
   * one-shot, whichever call to it comes first is the only one applied.
   */
  @SuppressWarnings("deprecation") public void applyStyle() {
    getChildAt(0).setBackground(getResources().getDrawable(R.drawable.de));

    setupCategoryList();
    if (titleText != null) {
      titleText.setTextColor(titleText.getResources().getColor(R.color.f3));
      titleText.setShadowLayer(0, 0, 0, 0);
    }
    TextViewStyler.applyTextStyles(titleText);
    if (categoryList != null
      && backgroundList != null
      && categoryList.size() > 0
      && backgroundList.size() > 0) {
      post(new Runnable() {
        @Override public void run() {
          refreshSelection(categoryList.get(0).getName(), backgroundList.get(0).getName());
        }
      });
    }
  }

  /**
   * Returns during animations and collapses an open list instead of picking. Type 4 backgrounds
   * with a missing local file, and backgrounds that selectBackground rejects, end the call with
   * nothing changed. On success the category row scrolls to the new background's category.
   */
  private void applyRandomBackground() {
    if (animating) {
      return;
    }
    if (backgroundRecyclerView.getVisibility() == View.VISIBLE) {
      hideBackgroundList();
      return;
    }
    int count = backgroundList.size() - 1;
    if (backgroundList.size() > 0) {
      if (randomGenerator == null) {
        randomGenerator = new RandomIndexGenerator();
      }
      int index = randomGenerator.next(count);
      BackgroundBean background = backgroundList.get(index);
      // Choosing another background when the current background is equals with the selected
      // one
      if (selectedBackground != null && background.getId()
        .equals(selectedBackground.getId())) {
        // A draw that matches the current selection's id is redrawn once, and the second draw is
        // used as it is.
        index = randomGenerator.next(count);
      }
      background = backgroundList.get(index);
      if (background.getType() == 4) {
        File targetFile = new File(background.getLocalPath());
        if (!targetFile.exists()) {
          return;
        }
      }
      boolean selectResult = selectBackground(background);
      if (!selectResult) {
        return;
      }
      int selectedPosition = categoryAdapter.findPosition(selectedBackground.getCategoryId());
      categoryRecyclerView.setSelection(selectedPosition);
    }
  }

  /**
   * Applies a background only when it is non-null and isBackgroundAvailable accepts it; otherwise
   * it returns false and changes nothing. On success it highlights the background's category,
   * remembers the background, notifies the listener and stores the choice on the category bean.
   */
  public boolean selectBackground(BackgroundBean background) {
    if (background != null && isBackgroundAvailable(background)) {
      // Selecting the list for the category
      categoryAdapter.selectPosition(categoryAdapter.findPosition(background.getCategoryId()),
        null);
      // Storing the selected background, so we can show as selected, when the user opens
      // the list
      selectedBackground = background;
      // Updating all the view components
      categoryAdapter.notifyDataSetChanged();

      if (listener != null) {
        listener.onBackgroundSelected(background);
      }
      markCategorySelected(background);
      return true;
    }
    return false;
  }

  /**
   * Passes the background's version and the constant 4 to PluginVersionChecker; the cast requires
   * an Activity context.
   */
  private boolean isBackgroundAvailable(BackgroundBean background) {
    return PluginVersionChecker.isSupported((Activity) getContext(), 4,
      background.getVersion());
  }

  /**
   * Only the first category with a matching non-null id is changed; update() is called on that
   * bean and the adapter is redrawn.
   */
  private void markCategorySelected(BackgroundBean background) {
    if (background == null
      || categoryAdapter == null
      || categoryAdapter.getItems() == null
      || categoryAdapter.getItems().size() == 0) {
      return;
    }
    List<BackgroundCategoryBean> backgroundCategorys = categoryAdapter.getItems();
    for (BackgroundCategoryBean backgroundCategory : backgroundCategorys) {
      if (backgroundCategory.getId() != null
        && backgroundCategory.getId().equals(background.getCategoryId())) {
        backgroundCategory.setSelectedBackground(background);
        backgroundCategory.setSelectedId(background.getId());
        backgroundCategory.update();
        categoryAdapter.notifyDataSetChanged();
        break;
      }
    }
  }

  @Override public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }

  /**
   * The title text and toggle image reflect which row is showing; the closed-state image comes
   * from another package's R class.
   */
  private void updateToggleIcon() {
    if (backgroundRecyclerView.getVisibility() == View.VISIBLE) {
      titleText.setText(R.string.as);
      toggleButton.setImageResource(R.drawable.share_back);
    } else {
      titleText.setText(R.string.hk);
      toggleButton.setImageResource(com.photolab.camera.R.drawable.filter_bar_random);
    }
  }

  /**
   * Runs the one deferred event, if any, and clears it; it is called at the end of every show and
   * hide animation.
   */
  public void applyPendingRefresh() {
    if (pendingEvent != null) {
      refreshCategories(pendingEvent);
      pendingEvent = null;
    }
  }

  /**
   * One-shot: after the first call that finds a category list, later calls do nothing, even when
   * no category matched. The event then goes through onRefreshBackgroundCategory, so it is
   * deferred if an animation is running.
   */
  public void refreshSelection(String categoryName, String changedBackgroundName) {
    if (categoryList == null || jumpHandled) {
      return;
    }
    jumpHandled = true;
    Long id = null;
    for (BackgroundCategoryBean backgroundCategoryBean : categoryList) {
      // Keeps the last category whose name matches, so with duplicate names the later one wins.
      id = (TextUtils.equals(backgroundCategoryBean.getName(), categoryName) ? backgroundCategoryBean.getId() : id);
    }
    if (id != null) {
      onRefreshBackgroundCategory(new BackgroundChangeEvent(id, changedBackgroundName));
    }
  }

  /**
   * Delivered on the main thread while the view is attached; during an animation only the latest
   * event is kept.
   */
  @SuppressWarnings("unused")
  @Subscribe(threadMode = ThreadMode.MAIN) public void onRefreshBackgroundCategory(
    BackgroundChangeEvent event) {
    if (animating) {
      pendingEvent = event;
    } else {
      refreshCategories(event);
    }
  }

  /**
   * Rebuilds both lists from BackgroundDataManager and re-appends the store item, then takes one
   * of three paths.
   */
  private void refreshCategories(BackgroundChangeEvent event) {
    backgroundList = BackgroundDataManager.getInstance().getBackgroundList();
    categoryList = BackgroundDataManager.getInstance().getCategories();
    BackgroundCategoryBean categoryBean = new BackgroundCategoryBean();
    categoryBean.setStoreJumpBean(true);
    categoryBean.setType(2);
    categoryBean.setResId(R.drawable.ga);
    categoryBean.setName(getResources().getString(R.string.io));
    categoryList.add(categoryBean);
    // With a deletedBackgroundId equal to the current selection's category id, it falls back to
    // the first background and first category and collapses an open background list. With any
    // other deletedBackgroundId, it re-highlights the current selection's category, or the first
    // category when nothing is selected.
    if (event.deletedBackgroundId != null) {
      if (selectedBackground != null
        && selectedBackground.getCategoryId().equals(event.deletedBackgroundId)) {
        selectedBackground = backgroundList.get(0);
        selectBackground(selectedBackground);
        categoryAdapter.setItems(categoryList);
        categoryAdapter.selectPosition(0, null);
        categoryAdapter.notifyDataSetChanged();
        categoryRecyclerView.setSelection(0);
        if (getVisibility() == View.VISIBLE
          && backgroundRecyclerView.getVisibility() == View.VISIBLE) {
          backgroundRecyclerView.setVisibility(View.INVISIBLE);
          categoryRecyclerView.setVisibility(View.VISIBLE);
          updateToggleIcon();
          backgroundAdapter.clearSelection();
          backgroundAdapter.setSelectedPosition(-1);
        }
      } else {
        categoryAdapter.setItems(categoryList);
        if (selectedBackground != null) {
          int selectedPosition =
            categoryAdapter.findPosition(selectedBackground.getCategoryId());
          categoryAdapter.selectPosition(selectedPosition, null);
          categoryRecyclerView.setSelection(selectedPosition);
        } else {
          categoryAdapter.selectPosition(0, null);
          categoryRecyclerView.setSelection(0);
        }
        categoryAdapter.notifyDataSetChanged();
      }
    } else {
      categoryAdapter.setItems(categoryList);
      if (event.categoryId != null) {
        BackgroundCategoryBean category;
        int selectedPosition = categoryAdapter.findPosition(event.categoryId);
        category = categoryList.get(selectedPosition);
        categoryRecyclerView.setSelection(selectedPosition);
        categoryAdapter.selectPosition(selectedPosition, null);

        // This local list shadows the field, so the field keeps every background while the adapter
        // gets only this category's.
        List<BackgroundBean> backgroundList =
          BackgroundDataManager.getInstance().getBackgroundsByCategory(event.categoryId);
        backgroundAdapter.setItems(backgroundList);

        // The highlight stays at 0 unless a name match is found; without a backgroundName, the
        // category's remembered background is selected but the highlight is not moved. An
        // unmatched name, or a missing remembered background, falls back to the first item; an
        // empty category leaves background null, which selectBackground rejects.
        selectedPosition = 0;
        BackgroundBean background = null;
        if (event.backgroundName != null) {
          for (int index = 0; index < backgroundList.size(); index++) {
            if (backgroundList.get(index) != null
              && TextUtils.equals(backgroundList.get(index).getName(), event.backgroundName)) {
              selectedPosition = index;
              background = backgroundList.get(index);
              break;
            }
          }
        } else {
          background = category.getSelectedBackground();
        }
        if (background == null && backgroundList.size() > 0) {
          background = backgroundList.get(0);
        }
        backgroundAdapter.setSelectedPosition(selectedPosition);
        backgroundAdapter.notifyDataSetChanged();
        backgroundRecyclerView.setSelection(selectedPosition);
        selectBackground(background);

        // The background list is shown only while the bar itself is visible; otherwise only the
        // data, selection and icon are updated.
        boolean show = getVisibility() == View.VISIBLE;
        backgroundAdapter.setLoading(false);
        if (show) {
          if (backgroundRecyclerView.getVisibility() != View.VISIBLE) {
            backgroundRecyclerView.setVisibility(View.VISIBLE);
            categoryRecyclerView.setVisibility(View.INVISIBLE);
          }
        }
        updateToggleIcon();
      }

      categoryAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Opens the category of the given background and highlights the background. A null argument
   * returns at once. The background is remembered before the id search, so if its id is not in the
   * category, found stays null, the highlight stays at 0 and selectBackground makes no change.
   */
  public void setFilter(BackgroundBean background) {
    if (background == null) return;
    selectedBackground = background;
    int selectedPosition = categoryAdapter.findPosition(background.getCategoryId());
    categoryRecyclerView.setSelection(selectedPosition);
    categoryAdapter.selectPosition(selectedPosition, null);

    backgroundAdapter.setItems(
      BackgroundDataManager.getInstance().getBackgroundsByCategory(background.getCategoryId()));

    selectedPosition = 0;
    BackgroundBean found = null;
    for (int index = 0; index < backgroundAdapter.getItems().size(); index++) {
      if (backgroundAdapter.getItems().get(index).getId().equals(background.getId())) {
        selectedPosition = index;
        found = backgroundAdapter.getItems().get(selectedPosition);
        break;
      }
    }
    backgroundAdapter.setSelectedPosition(selectedPosition);
    backgroundAdapter.notifyDataSetChanged();
    backgroundRecyclerView.setSelection(selectedPosition);
    selectBackground(found);

    boolean show = getVisibility() == View.VISIBLE;
    backgroundAdapter.setLoading(false);
    if (show) {
      if (backgroundRecyclerView.getVisibility() != View.VISIBLE) {
        backgroundRecyclerView.setVisibility(View.VISIBLE);
        categoryRecyclerView.setVisibility(View.INVISIBLE);
      }
    }
    updateToggleIcon();
  }

  public interface BackgroundBarListener {
    void onBackgroundSelected(BackgroundBean background);

    void onCloseClicked();

    void onStoreClicked();
  }

  /**
   * Reads the adapter's selected index against categoryList. It returns an empty string when the
   * adapter or list is missing, when the list is empty, or when the index is outside the list, as
   * with -1 when nothing is selected.
   */
  public String getSelectedBackgroundCategoryName() {
    if(categoryAdapter == null || categoryList == null || categoryList.isEmpty()) {
      return "";
    }
    int pos = categoryAdapter.getSelectedPosition();
    if(pos < 0 || pos >= categoryList.size()) {
      return "";
    } else {
      return categoryList.get(pos).getName();
    }
  }
}
