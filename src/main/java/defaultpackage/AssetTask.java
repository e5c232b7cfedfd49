package defaultpackage;

import android.content.Context;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A module task that installs the store pack with package name moduleId into
 * FilePaths.ROOT_DIR/moduleId: nothing to do if it is there, else it unpacks the pack the
 * DownloadManager downloaded, or else the one in the app's assets. The steps are template methods;
 * subclasses post their resource type's event.
 */
public abstract class AssetTask implements ModuleTask {
    protected final Context context;
    protected final String moduleId;
    /** The store module holding the pack. */
    protected StoreOnlineBean module;
    private StoreOnlineBean pack;

    /** installPos: where the install was asked from (1 the online store, 3 a plugin app). */
    public AssetTask(String packageName, int installPos) {
        this.context = AppContext.getContext();
        this.moduleId = packageName;
    }

    @Override
    public void run() {
        findModule();
        if (module == null) {
            onCancel();
            return;
        }
        if (getVersionCode() > getPluginVersion()) {
            onError();
            return;
        }
        if (isAlreadyInstalled()) {
            postStickerEvent();
            return;
        }
        boolean installed;
        try {
            File download = DownloadManager.packFile(moduleId);
            installed = download.exists() ? installFromDownload(download) : installFromAssets();
        } catch (IOException e) {
            installed = false;
        }
        if (installed) {
            postStickerEvent();
        } else {
            onError();
        }
    }

    /** The pack's version code. */
    protected int getVersionCode() {
        return pack.getVersioncode();
    }

    /** The newest pack version this build can use. */
    protected int getPluginVersion() {
        return PluginVersionChecker.getVersion();
    }

    /** The install failed or the pack is too new. */
    protected void onError() {
        postStickerEvent();
    }

    /** The pack is not in the store: nothing to install. */
    protected void onCancel() {
        postStickerEvent();
    }

    /** Tells the screens that the pack's install state changed. */
    protected abstract void postStickerEvent();

    /** Installs the pack shipped in the app's assets; only stickers ship one. */
    protected boolean installFromAssets() throws IOException {
        return false;
    }

    /** Whether the pack's folder is there; if so it counts as installed. */
    protected boolean isAlreadyInstalled() {
        boolean installed = new File(FilePaths.resolve(FilePaths.ROOT_DIR, moduleId)).exists();
        if (installed) {
            AppInstallChecker.getInstance().markInstalled(moduleId);
        }
        return installed;
    }

    /** Unpacks the zip in the stream into the folder at path; false if it held no files. */
    protected boolean writeToFile(InputStream stream, String path) throws IOException {
        File part = new File(path + ".part");
        int files = 0;
        try (ZipInputStream zip = new ZipInputStream(stream)) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(part, entry.getName());
                if (!file.getCanonicalPath().startsWith(part.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside the pack: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
                files++;
            }
        }
        return files > 0 && part.renameTo(new File(path));
    }

    private boolean installFromDownload(File download) throws IOException {
        String path = FilePaths.resolve(FilePaths.ROOT_DIR, moduleId);
        boolean success = writeToFile(new FileInputStream(download), path);
        if (success) {
            // the type's records first: the pack counts as installed once its ExtraBean is recorded
            recordInstalled(pack, path);
            AppInstallChecker.getInstance().record(LocalStoreRepository.toExtraBean(pack, path));
        }
        return success;
    }

    /** Records what its resource type keeps of the pack installed at path, besides its ExtraBean record. */
    protected void recordInstalled(StoreOnlineBean pack, String path) {
    }

    /** Finds the module (a child of the catalogue's root) holding the pack, online or else in the local store. */
    private void findModule() {
        StoreRepository[] repositories = {OnlineStoreRepository.getInstance(), LocalStoreRepository.getInstance()};
        for (StoreRepository repository : repositories) {
            StoreOnlineBean root = repository.getRootBean();
            if (root == null || root.getChildModules() == null) {
                continue;
            }
            for (StoreOnlineBean candidate : root.getChildModules()) {
                pack = findPack(candidate);
                if (pack != null) {
                    module = candidate;
                    return;
                }
            }
        }
    }

    private StoreOnlineBean findPack(StoreOnlineBean bean) {
        if (moduleId.equals(bean.getPkgName())) {
            return bean;
        }
        List<StoreOnlineBean> children = bean.getChildModules();
        if (children != null) {
            for (StoreOnlineBean child : children) {
                StoreOnlineBean found = findPack(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
