package defaultpackage;

import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs a filter pack (resource type 1: a store category whose children are its filters), records
 * it as a filter category with its filters, and tells the screens with a DownloadEvent.
 */
public class FunctionModuleTask extends AssetTask {
    public FunctionModuleTask(String packageName, int installPos) {
        super(packageName, installPos);
    }

    @Override
    protected void postStickerEvent() {
        EventBusHolder.getInstance().post(new DownloadEvent(1, moduleId));
    }

    /** The category and its filters (a paid pack's left locked); each filter's file is the installed pack at path. */
    @Override
    protected void recordInstalled(StoreOnlineBean pack, String path) {
        List<FilterBean> filters = new ArrayList<FilterBean>();
        List<StoreOnlineBean> children = pack.getChildModules();
        if (children != null) {
            for (StoreOnlineBean child : children) {
                FilterBean filter = new FilterBean(pack.getId(), child.getName(), 0, pack.isBuy() ? 0 : 1, 0, 0,
                        filters.size(), child.getIcon(), pack.getPkgName(), pack.getDownUrl(), pack.getSize(), path);
                filter.setModuleId(child.getId());
                filter.setIcon(child.getIcon());
                filter.setPreview(child.getPreview());
                filter.setVersionCode(pack.getVersioncode());
                filters.add(filter);
            }
        }
        FilterCategoryBean category = new FilterCategoryBean(null, pack.getId(), pack.getName(), 0,
                pack.getStory(), pack.getAuthor(), pack.getAuthorUrl(), pack.getBanner(), 0, pack.getIcon(),
                pack.getLastUpdate(), pack.getStyle(), pack.getParam(), true, 0,
                filters.isEmpty() ? null : filters.get(0).getModuleId(), pack.getPkgName(), pack.isDownloadOnGP());
        AppInstallChecker.getInstance().installFilterCategory(category, filters);
    }
}
