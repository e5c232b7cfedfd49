package defaultpackage;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import java.util.List;

/**
 * A list row of store items side by side, each shown at the given size (pixels); its type is how
 * a StoreItem shows them (1 filter: the cover only; 3 sticker, 7 other packs: with their button).
 */
public class BeanListItem implements ListItem<List<StoreOnlineBean>> {
    private final int type;
    private final List<StoreOnlineBean> beans;
    private final int itemWidth;
    private final int itemHeight;

    public BeanListItem(int type, List<StoreOnlineBean> beans, int itemWidth, int itemHeight) {
        this.type = type;
        this.beans = beans;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public int getType() {
        return type;
    }

    public List<StoreOnlineBean> getBeans() {
        return beans;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }
}
