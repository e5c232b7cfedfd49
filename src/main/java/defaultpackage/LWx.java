package defaultpackage;

import com.zaldavex.photoeditorpro.db.ExtraBean;
import com.zaldavex.photoeditorpro.db.ExtraBeanDao;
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

    public LWx(Database db, IdentityScopeType type,
               Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        DaoConfig extraBeanDaoConfig = daoConfigMap.get(ExtraBeanDao.class).clone();
        extraBeanDaoConfig.initIdentityScope(type);
        DaoConfig filterStoryBeanDaoConfig = daoConfigMap.get(FilterStoryBeanDao.class).clone();
        filterStoryBeanDaoConfig.initIdentityScope(type);
        extraBeanDao = new ExtraBeanDao(extraBeanDaoConfig, this);
        registerDao(ExtraBean.class, extraBeanDao);
        registerDao(FilterStoryBean.class, new FilterStoryBeanDao(filterStoryBeanDaoConfig, this));
    }

    public ExtraBeanDao getExtraBeanDao() {
        return extraBeanDao;
    }
}
