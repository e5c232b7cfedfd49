package defaultpackage;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A home-feed row of store items: a bean whose children are the row's items, its index in the
 * feed, its style (the section type: 1 filter, 3 sticker, 7 template, 8 background) and its span
 * (how many items a full row holds).
 */
public class BeanItem implements ListItem<StoreOnlineBean> {
    private final StoreOnlineBean bean;
    private final List<AdItemBean> ads = new ArrayList<AdItemBean>();
    private int index;
    private int style;
    private int span;

    public BeanItem(StoreOnlineBean bean) {
        this.bean = bean;
    }

    public StoreOnlineBean getBean() {
        return bean;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    /** The ads shown in the row (none without an ad network). */
    public List<AdItemBean> getAds() {
        return ads;
    }
}
