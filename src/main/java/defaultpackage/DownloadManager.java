package defaultpackage;

import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.store.module.PackageReceiver;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads the store's packs and plain files over HTTP on background threads. A pack is followed
 * by its package name (a background's by its name): status 2 queued, 3 downloading, else 1; its
 * listeners hear progress 0..99 while it arrives, then the module task of its type installs it
 * (PackageReceiver.runModule) and they hear 100, or onFailed; then a DownloadFinishEvent is posted.
 * A plain file's download is followed by the tasks added for its URL and file (addTask).
 */
public class DownloadManager {
    private static final int STATUS_IDLE = 1;
    private static final int STATUS_QUEUED = 2;
    private static final int STATUS_DOWNLOADING = 3;

    /** The install position PackageReceiver's tasks get for a pack from the online store. */
    private static final int INSTALL_POS = 1;

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, Integer> statuses = new ConcurrentHashMap<String, Integer>();
    private final Map<String, Integer> progresses = new ConcurrentHashMap<String, Integer>();
    private final List<DownloadProgressListener> listeners = new CopyOnWriteArrayList<DownloadProgressListener>();
    private final List<DownloadTaskBase> tasks = new CopyOnWriteArrayList<DownloadTaskBase>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Queues the bean's pack (resType 1 filter, 3 sticker, 4 background, 5 template) unless it is on its way. */
    public void startDownload(final StoreOnlineBean bean, final int resType) {
        final String key = resType == 4 ? bean.getName() : bean.getPkgName();
        if (statuses.putIfAbsent(key, STATUS_QUEUED) != null) {
            return;
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                downloadPack(bean, resType, key);
            }
        });
    }

    /**
     * Downloads url to the file at path (in the background; the file appears once complete); the
     * tasks added for that url and path hear its progress (0..99 of 100) and, once complete, onFinished.
     */
    public void download(final String url, final String path) {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                File part = new File(path + ".part");
                try {
                    fetch(url, part, url);
                    part.renameTo(new File(path));
                } catch (IOException e) {
                    part.delete();
                    return;
                } finally {
                    progresses.remove(url);
                }
                for (final DownloadTaskBase task : tasks) {
                    final DownloadInfo info = task.getInfo();
                    if (info.getUrl().equals(url) && info.getFilePath().equals(path)) {
                        tasks.remove(task);
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                if (!task.isCancelled()) {
                                    task.onFinished(info);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /** The task hears the download of its URL to its file (started by download). */
    public void addTask(DownloadTaskBase task) {
        tasks.add(task);
    }

    public void removeTask(DownloadTaskBase task) {
        tasks.remove(task);
    }

    /** The task hears nothing more, not even what is already on its way to the main thread. */
    public void cancelTask(DownloadTaskBase task) {
        task.cancel();
        tasks.remove(task);
    }

    public int getStatus(String pkgName) {
        Integer status = statuses.get(pkgName);
        return status != null ? status : STATUS_IDLE;
    }

    public int getProgress(String pkgName) {
        Integer progress = progresses.get(pkgName);
        return progress != null ? progress : 0;
    }

    public void addListener(DownloadProgressListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadProgressListener listener) {
        listeners.remove(listener);
    }

    /** The body of url as text (UTF-8), read on the calling thread. */
    static String readText(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        }
    }

    /** Where a pack is kept between its download and its install. */
    static File packFile(String pkgName) {
        return new File(AppContext.getContext().getCacheDir(), pkgName + ".zip");
    }

    private void downloadPack(StoreOnlineBean bean, int resType, String key) {
        String pkgName = bean.getPkgName();
        File pack = packFile(pkgName);
        statuses.put(key, STATUS_DOWNLOADING);
        try {
            fetch(bean.getDownUrl(), pack, key);
        } catch (IOException e) {
            pack.delete();
        }
        PackageReceiver.runModule(pkgName, resType, INSTALL_POS);
        pack.delete();
        statuses.remove(key);
        progresses.remove(key);
        boolean installed = AppInstallChecker.getInstance().isInstalled(pkgName);
        for (DownloadProgressListener listener : listeners) {
            if (key.equals(listener.getPackageName())) {
                if (installed) {
                    listener.onProgress(key, 100);
                } else {
                    listener.onFailed(key);
                }
            }
        }
        EventBusHolder.getInstance().post(new DownloadFinishEvent(bean));
    }

    /** Writes url's body to file; with a key, reports the progress (0..99) of that key's download. */
    void fetch(String url, File file, String key) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int length = connection.getContentLength();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (key != null && length > 0) {
                        reportProgress(key, (int) (done * 99 / length));
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private void reportProgress(String key, final int progress) {
        Integer last = progresses.put(key, progress);
        if (last == null || last != progress) {
            for (DownloadProgressListener listener : listeners) {
                if (key.equals(listener.getPackageName())) {
                    listener.onProgress(key, progress);
                }
            }
            for (final DownloadTaskBase task : tasks) {
                if (key.equals(task.getInfo().getUrl())) {
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.isCancelled()) {
                                task.onProgress(task.getInfo(), progress, 100);
                            }
                        }
                    });
                }
            }
        }
    }
}
