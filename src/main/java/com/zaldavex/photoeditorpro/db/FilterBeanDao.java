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
 * DAO for table "FILTER_BEAN".
*/
public class FilterBeanDao extends AbstractDao<FilterBean, Long> {

    public static final String TABLENAME = "FILTER_BEAN";

    /**
     * Properties of entity FilterBean.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property unLock = new Property(3, int.class, "unLock", false, "UN_LOCK");
        public final static Property color = new Property(4, int.class, "color", false, "COLOR");
        public final static Property status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property localIndex = new Property(6, int.class, "localIndex", false, "LOCAL_INDEX");
        public final static Property imageUrl = new Property(7, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property packageName = new Property(8, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property downloadUrl = new Property(9, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property size = new Property(10, String.class, "size", false, "SIZE");
        public final static Property categoryId = new Property(11, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property apkUri = new Property(12, String.class, "apkUri", false, "APK_URI");
        public final static Property moduleId = new Property(13, String.class, "moduleId", false, "MODULE_ID");
        public final static Property story = new Property(14, String.class, "story", false, "STORY");
        public final static Property icon = new Property(15, String.class, "icon", false, "ICON");
        public final static Property preview = new Property(16, String.class, "preview", false, "PREVIEW");
        public final static Property lastupdate = new Property(17, String.class, "lastupdate", false, "LASTUPDATE");
        public final static Property versionCode = new Property(18, int.class, "versionCode", false, "VERSION_CODE");
        public final static Property author = new Property(19, String.class, "author", false, "AUTHOR");
        public final static Property authorUrl = new Property(20, String.class, "authorUrl", false, "AUTHOR_URL");
    }


    public FilterBeanDao(DaoConfig config, LWx daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILTER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"UN_LOCK\" INTEGER NOT NULL ," + // 3: unLock
                "\"COLOR\" INTEGER NOT NULL ," + // 4: color
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"LOCAL_INDEX\" INTEGER NOT NULL ," + // 6: localIndex
                "\"IMAGE_URL\" TEXT," + // 7: imageUrl
                "\"PACKAGE_NAME\" TEXT," + // 8: packageName
                "\"DOWNLOAD_URL\" TEXT," + // 9: downloadUrl
                "\"SIZE\" TEXT," + // 10: size
                "\"CATEGORY_ID\" TEXT," + // 11: categoryId
                "\"APK_URI\" TEXT," + // 12: apkUri
                "\"MODULE_ID\" TEXT," + // 13: moduleId
                "\"STORY\" TEXT," + // 14: story
                "\"ICON\" TEXT," + // 15: icon
                "\"PREVIEW\" TEXT," + // 16: preview
                "\"LASTUPDATE\" TEXT," + // 17: lastupdate
                "\"VERSION_CODE\" INTEGER NOT NULL ," + // 18: versionCode
                "\"AUTHOR\" TEXT," + // 19: author
                "\"AUTHOR_URL\" TEXT);"); // 20: authorUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILTER_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, FilterBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getUnLock());
        stmt.bindLong(5, entity.getColor());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getLocalIndex());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(9, packageName);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(11, size);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(12, categoryId);
        }
 
        String apkUri = entity.getApkUri();
        if (apkUri != null) {
            stmt.bindString(13, apkUri);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(14, moduleId);
        }
 
        String story = entity.getStory();
        if (story != null) {
            stmt.bindString(15, story);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(16, icon);
        }
 
        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(17, preview);
        }
 
        String lastupdate = entity.getLastupdate();
        if (lastupdate != null) {
            stmt.bindString(18, lastupdate);
        }
        stmt.bindLong(19, entity.getVersionCode());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(20, author);
        }
 
        String authorUrl = entity.getAuthorUrl();
        if (authorUrl != null) {
            stmt.bindString(21, authorUrl);
        }
    }

    protected final void bindValues(SQLiteStatement stmt, FilterBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getUnLock());
        stmt.bindLong(5, entity.getColor());
        stmt.bindLong(6, entity.getStatus());
        stmt.bindLong(7, entity.getLocalIndex());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(9, packageName);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(10, downloadUrl);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(11, size);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(12, categoryId);
        }
 
        String apkUri = entity.getApkUri();
        if (apkUri != null) {
            stmt.bindString(13, apkUri);
        }
 
        String moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindString(14, moduleId);
        }
 
        String story = entity.getStory();
        if (story != null) {
            stmt.bindString(15, story);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(16, icon);
        }
 
        String preview = entity.getPreview();
        if (preview != null) {
            stmt.bindString(17, preview);
        }
 
        String lastupdate = entity.getLastupdate();
        if (lastupdate != null) {
            stmt.bindString(18, lastupdate);
        }
        stmt.bindLong(19, entity.getVersionCode());
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(20, author);
        }
 
        String authorUrl = entity.getAuthorUrl();
        if (authorUrl != null) {
            stmt.bindString(21, authorUrl);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public FilterBean readEntity(Cursor cursor, int offset) {
        FilterBean entity = new FilterBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // unLock
            cursor.getInt(offset + 4), // color
            cursor.getInt(offset + 5), // status
            cursor.getInt(offset + 6), // localIndex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // packageName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // downloadUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // size
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // categoryId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // apkUri
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // moduleId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // story
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // icon
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // preview
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // lastupdate
            cursor.getInt(offset + 18), // versionCode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // author
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // authorUrl
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, FilterBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setUnLock(cursor.getInt(offset + 3));
        entity.setColor(cursor.getInt(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setLocalIndex(cursor.getInt(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPackageName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDownloadUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSize(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCategoryId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setApkUri(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setModuleId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStory(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIcon(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPreview(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLastupdate(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVersionCode(cursor.getInt(offset + 18));
        entity.setAuthor(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setAuthorUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    protected final Long updateKeyAfterInsert(FilterBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(FilterBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(FilterBean entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
