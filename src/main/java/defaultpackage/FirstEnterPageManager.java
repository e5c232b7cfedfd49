package defaultpackage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class FirstEnterPageManager {

  /**
   * Created eagerly when the class loads, so AppContext must already be available.
   */
  private static FirstEnterPageManager instance = new FirstEnterPageManager();

  private boolean        firstInstall;
  private final InterstitialAdController pageTracker = new InterstitialAdController("enterpage", "1", -1);
  private static final PageTypeEntry[] pageEntries = new PageTypeEntry[]{
          new PageTypeEntry("GalleryActivity", "album"),
          new PageTypeEntry("StoreActivity", "store"),
          new PageTypeEntry("BackgroundStoreActivity", "store"),
          new PageTypeEntry("TemplateStoreActivity", "store"),
          new PageTypeEntry("StoreMoreActivity", "store"),
          new PageTypeEntry("StickerDetailActivity", "detail"),
          new PageTypeEntry("GifMoreActivity", "detail"),
          new PageTypeEntry("CategoryDetailActivity", "detail"),
          new PageTypeEntry("BackgroundDetailActivity", "detail"),
          new PageTypeEntry("TemplateDetailActivity", "detail"),
          new PageTypeEntry("ImageEditActivity", "edit"),
          new PageTypeEntry("VideoEditActivity", "edit"),
  };

  public static FirstEnterPageManager getInstance() {
    return instance;
  }


  /**
   * True only when install and last-update times match. If package info cannot be read,
   * firstInstall stays false and first-entry suppression never applies.
   */
  private FirstEnterPageManager() {

    // 包信息
    PackageManager pm = AppContext.getContext().getPackageManager();
    PackageInfo info;
    try {
      info = pm.getPackageInfo(AppContext.getContext().getPackageName(), 0);
      firstInstall = info.firstInstallTime == info.lastUpdateTime;
    } catch (Exception e) {
      e.printStackTrace();
    }
    pageTracker.setAllowWithoutProtocol(false);
  }

  /**
   * 刷新canLoad标志位，并尝试提前加载
   */
  public void tryShowPage() {
    // A missing slot or empty trigger list is reported as a load failure, and nothing is loaded.
    AdPlacementConfig.AdSlot slot = AdConfigManager.getInstance().getSlot(-1);
    if (slot == null || TextUtils.isEmpty(slot.getTriggers())) {
      setTriggerType("trigger_type_empty");
      return;
    }
    pageTracker.addTags();
    if (pageTracker.canShow(0)) {
      pageTracker.load();
    }
  }

  /**
   * 要进入一个页面。同时发生这个页面是否第一次打开。
   *
   * @param action       动作回调
   * @param eventFrom activity name
   * @return 是否真的要打开广告
   */
  public boolean tryEnterPage(DelayedAction action, String eventFrom) {
    // Unknown activities return false with nothing recorded. On a never-updated install, the first
    // visit to each page type consumes its flag and shows no ad.
    if (!isKnownPageType(eventFrom)) return false;
    boolean ok = false;
    if (firstInstall && checkFirstEnter(eventFrom, true)) {
      recordTrigger("protocol_un_fit:isFirstEnterPageType=" + eventFrom);
    } else if (!isTriggerMatch(eventFrom)) {
      recordTrigger("trigger_type_mismatch:" + eventFrom);
    } else {
      pageTracker.addTags("where", eventFrom);
      ok = pageTracker.show(action, eventFrom);
    }
    return ok;
  }

  private boolean isKnownPageType(String eventFrom) {
    boolean ok = false;
    for (PageTypeEntry entry : pageEntries) {
      if (TextUtils.equals(entry.activityName, eventFrom)) {
        ok = true;
        break;
      }
    }
    return ok;
  }

  /**
   * Flags are per page type, not per activity, so StoreActivity and TemplateStoreActivity share
   * one. The default is true, and consuming clears it after the first read. Unknown activities
   * return true.
   */
  private boolean checkFirstEnter(String eventFrom, boolean shouldConsume) {
    boolean ok = true;
    String pageType = null;
    for (PageTypeEntry entry : pageEntries) {
      if (TextUtils.equals(entry.activityName, eventFrom)) {
        pageType = entry.pageType;
        break;
      }
    }
    if (pageType != null) {
      String spKey = "SP_KEY_FIRST_ENTER_PAGE_TYPE_PREFIX" + pageType;
      ok = SaveCounter.getBoolean(spKey, true);
      if (shouldConsume && ok) {
        SaveCounter.setBoolean(spKey, false);
      }
    }
    return ok;
  }

  /**
   * A null slot counts as a match. The check is substring containment, so a trigger string
   * containing the page type anywhere matches.
   */
  private boolean isTriggerMatch(String eventFrom) {
    boolean ok = true;
    String pageType = null;
    for (PageTypeEntry entry : pageEntries) {
      if (TextUtils.equals(entry.activityName, eventFrom)) {
        pageType = entry.pageType;
        break;
      }
    }
    if (pageType == null) {
      ok = false;
    } else {
      AdPlacementConfig.AdSlot slot = AdConfigManager.getInstance().getSlot(-1);
      if (slot != null) {
        if (TextUtils.isEmpty(slot.getTriggers()) || !slot.getTriggers().contains(pageType)) {
          ok = false;
        }
      }
    }
    return ok;
  }

  public void setTriggerType(String type) {
    pageTracker.onLoadFailed(type);
  }

  public void recordTrigger(String trigger) {
    pageTracker.onShowFailed(trigger);
  }

  public void clearTrigger() {
    pageTracker.resetLoading();
  }

  /**
   * Maps an activity simple name to the page type used for flags and trigger matching.
   */
  static class PageTypeEntry {
    PageTypeEntry(String activityName, String pageType) {
      this.activityName = activityName;
      this.pageType = pageType;
    }
    String activityName;
    String pageType;
  }
}
