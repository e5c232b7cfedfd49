package defaultpackage;

import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBeanDao;
import com.zaldavex.photoeditorpro.db.DaoMaster;
import com.zaldavex.photoeditorpro.db.ExtraBean;
import com.zaldavex.photoeditorpro.db.ExtraBeanDao;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.db.FilterBeanDao;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.db.FilterCategoryBeanDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The installed store packs: their records in the database (ExtraBeanDao for every pack, and the
 * filter categories with their filters and the background categories in their own tables, each in
 * the user's order) and the installed package names.
 */
public class AppInstallChecker {
    private static final String DB_NAME = "store.db";

    /** The resource type of a template pack's record. */
    private static final int RES_TYPE_TEMPLATE = 5;
    /** The resource type of a sticker pack's record. */
    private static final int RES_TYPE_STICKER = 3;

    private static AppInstallChecker instance;

    private final ExtraBeanDao dao;
    private final FilterCategoryBeanDao filterCategoryDao;
    private final FilterBeanDao filterDao;
    private final BackgroundCategoryBeanDao backgroundCategoryDao;
    private final Set<String> installed = new HashSet<String>();

    public static synchronized AppInstallChecker getInstance() {
        if (instance == null) {
            instance = new AppInstallChecker();
        }
        return instance;
    }

    private AppInstallChecker() {
        LWx session = new DaoMaster(new DaoMaster.OpenHelper(AppContext.getContext(), DB_NAME).getWritableDb())
                .newSession();
        dao = session.getExtraBeanDao();
        filterCategoryDao = session.getFilterCategoryBeanDao();
        filterDao = session.getFilterBeanDao();
        backgroundCategoryDao = session.getBackgroundCategoryBeanDao();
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

    /** The installed record of the pack with this package name, or null. */
    public synchronized ExtraBean findInstalled(String pkgName) {
        return dao.queryBuilder().where(ExtraBeanDao.Properties.pkgName.eq(pkgName)).unique();
    }

    /** The folder the pack with this package name is installed in, or null if it isn't installed. */
    public synchronized String getInstalledPath(String pkgName) {
        ExtraBean bean = findInstalled(pkgName);
        return bean == null ? null : bean.getZipPath();
    }

    /** Whether a pack with this name (backgrounds are installed by name) has an installed record. */
    public synchronized boolean isDownloaded(String name) {
        return dao.queryBuilder().where(ExtraBeanDao.Properties.name.eq(name)).count() > 0;
    }

    /** The installed filter categories in the user's order. */
    public synchronized List<FilterCategoryBean> getFilterCategories() {
        return filterCategoryDao.queryBuilder().orderAsc(FilterCategoryBeanDao.Properties.localIndex).list();
    }

    /** The installed filter category with this category id, or null. */
    public synchronized FilterCategoryBean getFilterCategory(String categoryId) {
        return filterCategoryDao.queryBuilder()
                .where(FilterCategoryBeanDao.Properties.categoryId.eq(categoryId)).unique();
    }

    /** Whether the filter category with this category id is installed. */
    public synchronized boolean isFilterCategoryInstalled(String categoryId) {
        return getFilterCategory(categoryId) != null;
    }

    /** The installed filters of a category, in their order. */
    public synchronized List<FilterBean> getFilters(String categoryId) {
        return filterDao.queryBuilder().where(FilterBeanDao.Properties.categoryId.eq(categoryId))
                .orderAsc(FilterBeanDao.Properties.localIndex).list();
    }

    /** Records an installed filter category and its filters, placed last in the user's order. */
    public synchronized void installFilterCategory(FilterCategoryBean category, List<FilterBean> filters) {
        removeFilterCategory(category.getCategoryId());
        List<FilterCategoryBean> categories = getFilterCategories();
        category.setLocalIndex(categories.isEmpty() ? 0 : categories.get(categories.size() - 1).getLocalIndex() + 1);
        filterCategoryDao.insert(category);
        filterDao.insertInTx(filters);
    }

    /** Forgets the installed filter category and its filters (the caller deletes their files). */
    public synchronized void deleteFilterCategory(String categoryId) {
        FilterCategoryBean category = removeFilterCategory(categoryId);
        if (category != null) {
            forget(category.getPkgName());
        }
    }

    /** Stores the filter categories' order (their local indexes). */
    public synchronized void saveFilterCategories(List<FilterCategoryBean> categories) {
        filterCategoryDao.updateInTx(categories);
    }

    /** The installed background categories in the user's order. */
    public synchronized List<BackgroundCategoryBean> getBackgroundCategories() {
        return backgroundCategoryDao.queryBuilder().orderAsc(BackgroundCategoryBeanDao.Properties.localIndex).list();
    }

    /** The installed background category with this name, or null. */
    public synchronized BackgroundCategoryBean getCategory(String name) {
        return backgroundCategoryDao.queryBuilder().where(BackgroundCategoryBeanDao.Properties.name.eq(name)).unique();
    }

    /** Records an installed background category, placed last in the user's order. */
    public synchronized void installBackgroundCategory(BackgroundCategoryBean category) {
        backgroundCategoryDao.deleteByKey(category.getId());
        List<BackgroundCategoryBean> categories = getBackgroundCategories();
        category.setLocalIndex(categories.isEmpty() ? 0 : categories.get(categories.size() - 1).getLocalIndex() + 1);
        backgroundCategoryDao.insert(category);
    }

    /** Deletes the installed background category: its files and its records. */
    public synchronized void deleteBackgroundCategory(Long id) {
        BackgroundCategoryBean category = backgroundCategoryDao.load(id);
        if (category != null) {
            FileUtils.deleteFile(FilePaths.resolve(FilePaths.ROOT_DIR, category.getPkgName()));
            backgroundCategoryDao.delete(category);
            forget(category.getPkgName());
        }
    }

    /** Stores the order of the background categories: each one's place in the list (a null place is skipped). */
    public synchronized void saveBackgroundCategories(List<BackgroundCategoryBean> categories) {
        for (int i = 0; i < categories.size(); i++) {
            BackgroundCategoryBean category = categories.get(i);
            if (category != null) {
                category.setLocalIndex(i);
                backgroundCategoryDao.update(category);
            }
        }
    }

    /** The installed templates' records in the user's order (ones not yet ordered last, oldest first). */
    public synchronized List<ExtraBean> getTemplates() {
        List<ExtraBean> templates = dao.queryBuilder()
                .where(ExtraBeanDao.Properties.resType.eq(RES_TYPE_TEMPLATE)).orderAsc(ExtraBeanDao.Properties.id).list();
        Collections.sort(templates, new Comparator<ExtraBean>() {
            @Override
            public int compare(ExtraBean a, ExtraBean b) {
                int left = a.getLocalIndex() == null ? Integer.MAX_VALUE : a.getLocalIndex();
                int right = b.getLocalIndex() == null ? Integer.MAX_VALUE : b.getLocalIndex();
                return Integer.compare(left, right);
            }
        });
        return templates;
    }

    /** The installed sticker packs' records, oldest first. */
    public synchronized List<ExtraBean> getStickers() {
        return dao.queryBuilder().where(ExtraBeanDao.Properties.resType.eq(RES_TYPE_STICKER))
                .orderAsc(ExtraBeanDao.Properties.id).list();
    }

    /** Deletes the installed template: its files and its record. */
    public synchronized void deleteTemplate(ExtraBean template) {
        FileUtils.deleteFile(template.getZipPath());
        forget(template.getPkgName());
    }

    /** Stores the order of the templates: each one's place in the list. */
    public synchronized void saveTemplates(List<ExtraBean> templates) {
        for (int i = 0; i < templates.size(); i++) {
            templates.get(i).setLocalIndex(i);
        }
        dao.updateInTx(templates);
    }

    /** Counts one share of a video to the app's screen (the share lists put the most used first). */
    public synchronized void recordUsage(String packageName, String activityName) {
        SaveCounter.setInt(usageKey(packageName, activityName), getUsage(packageName, activityName) + 1);
    }

    /** How many videos were shared to the app's screen. */
    public synchronized int getUsage(String packageName, String activityName) {
        return SaveCounter.getInt(usageKey(packageName, activityName), 0);
    }

    private static String usageKey(String packageName, String activityName) {
        return "share_usage_" + packageName + "/" + activityName;
    }

    /** Removes the rows of the filter category and its filters; gives the category, or null if there was none. */
    private FilterCategoryBean removeFilterCategory(String categoryId) {
        FilterCategoryBean category = getFilterCategory(categoryId);
        if (category != null) {
            filterDao.deleteInTx(getFilters(categoryId));
            filterCategoryDao.delete(category);
        }
        return category;
    }

    /** Drops the installed records of the package: it is no longer installed. */
    private void forget(String pkgName) {
        dao.deleteInTx(dao.queryBuilder().where(ExtraBeanDao.Properties.pkgName.eq(pkgName)).list());
        installed.remove(pkgName);
    }
}
