package defaultpackage;

import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

/**
 * Installs a background pack (resource type 4), records it as a background category (its id the
 * store category's), and tells the screens with a BackgroundChangeEvent.
 */
public class FilterModuleTask extends AssetTask {
    public FilterModuleTask(String packageName, int installPos) {
        super(packageName, installPos);
    }

    @Override
    protected void postStickerEvent() {
        EventBusHolder.getInstance().post(new BackgroundChangeEvent());
    }

    @Override
    protected void recordInstalled(StoreOnlineBean pack, String path) {
        AppInstallChecker.getInstance().installBackgroundCategory(new BackgroundCategoryBean(
                Long.valueOf(pack.getId()), pack.getName(), pack.getPkgName(), pack.getIcon(), 0));
    }
}
