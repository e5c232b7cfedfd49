/*
 * Installs a store filter that ships in the app's assets. It derives the asset name from the
 * module's URLs, copies the asset to a file keyed by moduleId, records the install, and posts a
 * StickerEvent on error or cancel. Both the version code and the install read the first child of
 * the module's first child.
 */
package defaultpackage;

import com.zaldavex.photoeditorpro.db.ExtraBean;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetStoreFilterTask extends AssetTask {
    public AssetStoreFilterTask(String packageName, int versioncode) {
        super(packageName, versioncode);
    }

    @Override
    protected int getVersionCode() {
        return module.getChildModules().get(0).getChildModules().get(0).getVersioncode();
    }

    @Override
    protected int getPluginVersion() {
        return PluginVersionChecker.getVersion();
    }

    @Override
    protected void onError() {
        postStickerEvent();
    }

    @Override
    protected void postStickerEvent() {
        EventBusHolder.getInstance().post(new StickerEvent(1, moduleId));
    }

    @Override
    protected boolean installFromAssets() throws IOException {
        String modlueName = StoreOnlineBean.removeQueryString(module.getRootUrl());
        StoreOnlineBean filter = module.getChildModules().get(0).getChildModules().get(0);
        String filterName = StoreOnlineBean.removeQueryString(filter.getDownUrl());
        // The asset name is the download path minus the root path and one separator character. For
        // example, root "a/b" and download "a/b/f.zip" give "f.zip". If the stripped root is null,
        // the whole download path is kept.
        filterName = filterName.substring(modlueName == null ? 0 : (modlueName.length() + 1));
        InputStream assetStream = context.getAssets().open(filterName);
        String filterFilePath = FilePaths.resolve(FilePaths.ROOT_DIR, moduleId);
        boolean success = writeToFile(assetStream, filterFilePath);
        // Nothing is converted or recorded when the copy fails; the false result goes back to the
        // caller.
        if (success) {
            ExtraBean installInfoBean = LocalStoreRepository.toExtraBean(filter, filterFilePath);
            if (filter.isBuy()) {
                RewardAdManager.markUsed(filter);
            }
            AppInstallChecker.getInstance().record(installInfoBean);
        }
        return success;
    }

    @Override
    protected boolean isAlreadyInstalled() {
        File filter = new File(FilePaths.resolve(FilePaths.ROOT_DIR, moduleId));
        boolean alreadyInstalled = false;
        // An existing file counts as installed. It is marked installed and scanned, but no new
        // install record is built for it.
        if (filter.exists()) {
            AppInstallChecker.getInstance().markInstalled(moduleId);
            FileUtils.scan(filter.getAbsolutePath());
            alreadyInstalled = true;
        }
        return alreadyInstalled;
    }

    @Override
    protected void onCancel() {
        postStickerEvent();
    }
}
