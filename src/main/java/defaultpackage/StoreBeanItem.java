package defaultpackage;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

/** A list entry holding one store item. */
public class StoreBeanItem implements ListItem<StoreOnlineBean> {
    private final StoreOnlineBean bean;

    public StoreBeanItem(StoreOnlineBean bean) {
        this.bean = bean;
    }

    public StoreOnlineBean getBean() {
        return bean;
    }
}
