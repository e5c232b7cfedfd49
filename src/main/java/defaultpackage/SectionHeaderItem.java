package defaultpackage;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

/**
 * The title row of a home-feed section: its category and the section type (1 filter, 3 sticker,
 * 7 template, 8 background), which its "more" hands on.
 */
public class SectionHeaderItem implements ListItem<StoreOnlineBean> {
    private StoreOnlineBean bean;
    private int type;

    public StoreOnlineBean getBean() {
        return bean;
    }

    public void setBean(StoreOnlineBean bean) {
        this.bean = bean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
