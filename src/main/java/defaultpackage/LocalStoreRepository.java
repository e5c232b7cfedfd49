package defaultpackage;

import com.zaldavex.photoeditorpro.db.ExtraBean;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

/** The store catalogue behind the editors' own stores (entrance 0), and the installed record of a pack. */
public class LocalStoreRepository extends StoreRepository {
    private static LocalStoreRepository instance;

    public static synchronized LocalStoreRepository getInstance() {
        if (instance == null) {
            instance = new LocalStoreRepository();
        }
        return instance;
    }

    /** The installed record of the pack bean, installed at path. */
    public static ExtraBean toExtraBean(StoreOnlineBean bean, String path) {
        int resType = OnlineStoreRepository.getInstance().getResourceType(bean);
        if (resType == 0) {
            resType = getInstance().getResourceType(bean);
        }
        return new ExtraBean(null, bean.getName(), bean.getPkgName(), bean.getType(), null, bean.isBuy(),
                bean.getVersioncode(), resType, path, bean.isDownloadOnGP());
    }
}
