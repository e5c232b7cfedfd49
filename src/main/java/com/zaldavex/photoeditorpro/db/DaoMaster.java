package com.zaldavex.photoeditorpro.db;

import android.content.Context;

import defaultpackage.LWx;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** greenDAO's master for the app database: its schema (the tables of the DAOs registered below) and sessions. */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates every table of the schema. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ExtraBeanDao.createTable(db, ifNotExists);
        FilterStoryBeanDao.createTable(db, ifNotExists);
        FilterCategoryBeanDao.createTable(db, ifNotExists);
        FilterBeanDao.createTable(db, ifNotExists);
        BackgroundCategoryBeanDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ExtraBeanDao.class);
        registerDaoClass(FilterStoryBeanDao.class);
        registerDaoClass(FilterCategoryBeanDao.class);
        registerDaoClass(FilterBeanDao.class);
        registerDaoClass(BackgroundCategoryBeanDao.class);
    }

    @Override
    public LWx newSession() {
        return new LWx(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public LWx newSession(IdentityScopeType type) {
        return new LWx(db, type, daoConfigMap);
    }

    /** Opens the database file, creating the tables the first time. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
