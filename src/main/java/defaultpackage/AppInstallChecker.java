package defaultpackage;

import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.db.DaoMaster;
import com.zaldavex.photoeditorpro.db.ExtraBean;
import com.zaldavex.photoeditorpro.db.ExtraBeanDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The installed store packs: their records in the database (ExtraBeanDao) and the installed package names. */
public class AppInstallChecker {
    private static final String DB_NAME = "store.db";

    private static AppInstallChecker instance;

    private final ExtraBeanDao dao;
    private final Set<String> installed = new HashSet<String>();

    public static synchronized AppInstallChecker getInstance() {
        if (instance == null) {
            instance = new AppInstallChecker();
        }
        return instance;
    }

    private AppInstallChecker() {
        dao = new DaoMaster(new DaoMaster.OpenHelper(AppContext.getContext(), DB_NAME).getWritableDb())
                .newSession().getExtraBeanDao();
        for (ExtraBean bean : dao.loadAll()) {
            installed.add(bean.getPkgName());
        }
    }

    /** Whether the pack with this package name is installed. */
    public synchronized boolean isInstalled(String pkgName) {
        return installed.contains(pkgName);
    }

    /** Notes that the pack with this package name is installed (its files are in place). */
    public synchronized void markInstalled(String pkgName) {
        installed.add(pkgName);
    }

    /** Stores the installed record of a pack, replacing an older record of the same package. */
    public synchronized void record(ExtraBean bean) {
        ExtraBean old = dao.queryBuilder().where(ExtraBeanDao.Properties.pkgName.eq(bean.getPkgName())).unique();
        if (old != null) {
            bean.setId(old.getId());
        }
        dao.insertOrReplace(bean);
        installed.add(bean.getPkgName());
    }

    /** Whether a pack with this name (backgrounds are installed by name) has an installed record. */
    public synchronized boolean isDownloaded(String name) {
        return dao.queryBuilder().where(ExtraBeanDao.Properties.name.eq(name)).count() > 0;
    }

    /** The installed background category with this name, or null. */
    public synchronized BackgroundCategoryBean getCategory(String name) {
        List<ExtraBean> beans = dao.queryBuilder().where(ExtraBeanDao.Properties.name.eq(name),
                ExtraBeanDao.Properties.resType.eq(4)).list();
        return beans.isEmpty() ? null : new BackgroundCategoryBean(beans.get(0).getId());
    }
}
