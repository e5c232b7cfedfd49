package defaultpackage;

import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBeanDao;
import com.zaldavex.photoeditorpro.db.ExtraBean;
import com.zaldavex.photoeditorpro.db.ExtraBeanDao;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.db.FilterBeanDao;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.db.FilterCategoryBeanDao;
import com.zaldavex.photoeditorpro.db.FilterStoryBean;
import com.zaldavex.photoeditorpro.db.FilterStoryBeanDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The app's greenDAO session (DaoSession): the DAOs of one database, made by DaoMaster.newSession. */
public class LWx extends AbstractDaoSession {
    private final ExtraBeanDao extraBeanDao;
    private final FilterCategoryBeanDao filterCategoryBeanDao;
    private final FilterBeanDao filterBeanDao;
    private final BackgroundCategoryBeanDao backgroundCategoryBeanDao;

    public LWx(Database db, IdentityScopeType type,
               Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig extraBeanDaoConfig = daoConfigMap.get(ExtraBeanDao.class).clone();
        extraBeanDaoConfig.initIdentityScope(type);
        DaoConfig filterStoryBeanDaoConfig = daoConfigMap.get(FilterStoryBeanDao.class).clone();
        filterStoryBeanDaoConfig.initIdentityScope(type);
        DaoConfig filterCategoryBeanDaoConfig = daoConfigMap.get(FilterCategoryBeanDao.class).clone();
        filterCategoryBeanDaoConfig.initIdentityScope(type);
        DaoConfig filterBeanDaoConfig = daoConfigMap.get(FilterBeanDao.class).clone();
        filterBeanDaoConfig.initIdentityScope(type);
        DaoConfig backgroundCategoryBeanDaoConfig = daoConfigMap.get(BackgroundCategoryBeanDao.class).clone();
        backgroundCategoryBeanDaoConfig.initIdentityScope(type);
        extraBeanDao = new ExtraBeanDao(extraBeanDaoConfig, this);
        registerDao(ExtraBean.class, extraBeanDao);
        registerDao(FilterStoryBean.class, new FilterStoryBeanDao(filterStoryBeanDaoConfig, this));
        filterCategoryBeanDao = new FilterCategoryBeanDao(filterCategoryBeanDaoConfig, this);
        registerDao(FilterCategoryBean.class, filterCategoryBeanDao);
        filterBeanDao = new FilterBeanDao(filterBeanDaoConfig, this);
        registerDao(FilterBean.class, filterBeanDao);
        backgroundCategoryBeanDao = new BackgroundCategoryBeanDao(backgroundCategoryBeanDaoConfig, this);
        registerDao(BackgroundCategoryBean.class, backgroundCategoryBeanDao);
    }

    public ExtraBeanDao getExtraBeanDao() {
        return extraBeanDao;
    }

    public FilterCategoryBeanDao getFilterCategoryBeanDao() {
        return filterCategoryBeanDao;
    }

    public FilterBeanDao getFilterBeanDao() {
        return filterBeanDao;
    }

    public BackgroundCategoryBeanDao getBackgroundCategoryBeanDao() {
        return backgroundCategoryBeanDao;
    }
}
