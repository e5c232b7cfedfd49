package defaultpackage;

import com.zaldavex.photoeditorpro.model.EmojiBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sticker panel's shared state: which kind of editor opened it (1 a picture's, 2 a video's), the
 * packs of its tabs, and the pages it split them into (the page shown last is the current one).
 */
public class StickerState {
    public static int sourceType;

    private static final StickerState INSTANCE = new StickerState();

    private final List<StickerPackage> tabPackages = new ArrayList<StickerPackage>();
    private final Map<String, StickerPackage> packageMap = new LinkedHashMap<String, StickerPackage>();
    private StickerGroup currentGroup;

    public static StickerState getInstance() {
        return INSTANCE;
    }

    public List<StickerPackage> getTabPackages() {
        return tabPackages;
    }

    /** The packs by package name. */
    public Map<String, StickerPackage> getPackageMap() {
        return packageMap;
    }

    /**
     * Splits the packs into pages of StickerPagerAdapter.PAGE_SIZE stickers (the GIF search one page),
     * notes where each pack's pages lie, and keeps the packs as the tabs.
     */
    public ArrayList<StickerGroup> buildGroups(List<StickerPackage> packages, Map<String, PageInfo> pageInfoMap) {
        ArrayList<StickerGroup> groups = new ArrayList<StickerGroup>();
        tabPackages.clear();
        packageMap.clear();
        pageInfoMap.clear();
        for (StickerPackage stickerPackage : packages) {
            List<EmojiBean> emojis = stickerPackage.getEmojis();
            int start = groups.size();
            int size = StickerPagerAdapter.PAGE_SIZE;
            for (int from = 0; from < emojis.size() || from == 0; from += size) {
                groups.add(new StickerGroup(stickerPackage.getPackageName(), emojis.subList(from, Math.min(emojis.size(), from + size))));
            }
            pageInfoMap.put(stickerPackage.getPackageName(), new PageInfo(start, groups.size() - start));
            tabPackages.add(stickerPackage);
            packageMap.put(stickerPackage.getPackageName(), stickerPackage);
        }
        return groups;
    }

    public StickerGroup getCurrentGroup() {
        return currentGroup;
    }

    public void setCurrentGroup(StickerGroup currentGroup) {
        this.currentGroup = currentGroup;
    }
}
