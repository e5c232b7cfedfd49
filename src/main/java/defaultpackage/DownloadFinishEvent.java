package defaultpackage;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

/** Posted on the event bus when the DownloadManager is done with a pack, installed or not. */
public class DownloadFinishEvent {
    private final StoreOnlineBean bean;

    public DownloadFinishEvent(StoreOnlineBean bean) {
        this.bean = bean;
    }

    /** The pack the DownloadManager is done with. */
    public StoreOnlineBean getBean() {
        return bean;
    }

    /** Takes the finish: whether the pack is installed now. */
    public boolean handle() {
        return AppInstallChecker.getInstance().isInstalled(bean.getPkgName());
    }
}
