package com.zaldavex.photoeditorpro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import defaultpackage.LWx;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BACKGROUND_CATEGORY_BEAN".
*/
public class BackgroundCategoryBeanDao extends AbstractDao<BackgroundCategoryBean, Long> {

    public static final String TABLENAME = "BACKGROUND_CATEGORY_BEAN";

    /**
     * Properties of entity BackgroundCategoryBean.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property pkgName = new Property(2, String.class, "pkgName", false, "PKG_NAME");
        public final static Property iconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property localIndex = new Property(4, int.class, "localIndex", false, "LOCAL_INDEX");
    }


    public BackgroundCategoryBeanDao(DaoConfig config, LWx daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BACKGROUND_CATEGORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PKG_NAME\" TEXT," + // 2: pkgName
                "\"ICON_URL\" TEXT," + // 3: iconUrl
                "\"LOCAL_INDEX\" INTEGER NOT NULL );"); // 4: localIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BACKGROUND_CATEGORY_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, BackgroundCategoryBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(3, pkgName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        stmt.bindLong(5, entity.getLocalIndex());
    }

    protected final void bindValues(SQLiteStatement stmt, BackgroundCategoryBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(3, pkgName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
        stmt.bindLong(5, entity.getLocalIndex());
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public BackgroundCategoryBean readEntity(Cursor cursor, int offset) {
        BackgroundCategoryBean entity = new BackgroundCategoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pkgName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.getInt(offset + 4) // localIndex
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, BackgroundCategoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPkgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalIndex(cursor.getInt(offset + 4));
     }
    
    protected final Long updateKeyAfterInsert(BackgroundCategoryBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(BackgroundCategoryBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(BackgroundCategoryBean entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
