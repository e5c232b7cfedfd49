package defaultpackage;

import static com.zaldavex.photoeditorpro.ServedStore.heardBy;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Test
    public void packTheServerDoesNotHaveFailsAndNothingIsInstalled() throws Exception {
        StoreOnlineBean sea = StoreOnlineBean.parse(ServedStore.bean("3102").toJson());
        sea.setDownurl(sea.getDownUrl().replace("sea.zip", "gone.zip"));

        assertFailsAndInstallsNothing(sea, 4, "Sea");
    }

    @Test
    public void packNewerThanThisBuildIsRefused() throws Exception {
        StoreOnlineBean retro = ServedStore.bean("41012");
        retro.setVersioncode(PluginVersionChecker.getVersion() + 1);
        try {
            assertFailsAndInstallsNothing(retro, 5, "com.store.template.retro");
        } finally {
            retro.setVersioncode(1);
        }
    }

    /** key: what the download is followed by (the package; a background's name). */
    private static void assertFailsAndInstallsNothing(StoreOnlineBean bean, int resType, String key)
            throws InterruptedException {
        String pkgName = bean.getPkgName();
        List<Integer> heard = heardBy(key);
        DownloadManager.getInstance().startDownload(bean, resType);
        idleUntil(() -> heard.contains(-1) || heard.contains(100));
        assertEquals(-1, (int) heard.get(heard.size() - 1));
        assertFalse(new File(FilePaths.resolve(FilePaths.ROOT_DIR, pkgName)).exists());
        assertFalse(DownloadManager.packFile(pkgName).exists());
        assertFalse(AppInstallChecker.getInstance().isInstalled(pkgName));
        assertFalse(AppInstallChecker.getInstance().isDownloaded(bean.getName()));
    }
}
