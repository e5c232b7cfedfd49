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
 * DAO for table "FILTER_CATEGORY_BEAN".
*/
public class FilterCategoryBeanDao extends AbstractDao<FilterCategoryBean, Long> {

    public static final String TABLENAME = "FILTER_CATEGORY_BEAN";

    /**
     * Properties of entity FilterCategoryBean.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property categoryId = new Property(1, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property story = new Property(4, String.class, "story", false, "STORY");
        public final static Property author = new Property(5, String.class, "author", false, "AUTHOR");
        public final static Property authorUrl = new Property(6, String.class, "authorUrl", false, "AUTHOR_URL");
        public final static Property banner = new Property(7, String.class, "banner", false, "BANNER");
        public final static Property iconResId = new Property(8, int.class, "iconResId", false, "ICON_RES_ID");
        public final static Property iconUrl = new Property(9, String.class, "iconUrl", false, "ICON_URL");
        public final static Property lastUpdate = new Property(10, String.class, "lastUpdate", false, "LAST_UPDATE");
        public final static Property style = new Property(11, String.class, "style", false, "STYLE");
        public final static Property additional = new Property(12, String.class, "additional", false, "ADDITIONAL");
        public final static Property usable = new Property(13, boolean.class, "usable", false, "USABLE");
        public final static Property localIndex = new Property(14, int.class, "localIndex", false, "LOCAL_INDEX");
        public final static Property firstFilterId = new Property(15, String.class, "firstFilterId", false, "FIRST_FILTER_ID");
        public final static Property pkgName = new Property(16, String.class, "pkgName", false, "PKG_NAME");
        public final static Property isDownloadOnGP = new Property(17, Boolean.class, "isDownloadOnGP", false, "IS_DOWNLOAD_ON_GP");
    }


    public FilterCategoryBeanDao(DaoConfig config, LWx daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FILTER_CATEGORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY_ID\" TEXT," + // 1: categoryId
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"STORY\" TEXT," + // 4: story
                "\"AUTHOR\" TEXT," + // 5: author
                "\"AUTHOR_URL\" TEXT," + // 6: authorUrl
                "\"BANNER\" TEXT," + // 7: banner
                "\"ICON_RES_ID\" INTEGER NOT NULL ," + // 8: iconResId
                "\"ICON_URL\" TEXT," + // 9: iconUrl
                "\"LAST_UPDATE\" TEXT," + // 10: lastUpdate
                "\"STYLE\" TEXT," + // 11: style
                "\"ADDITIONAL\" TEXT," + // 12: additional
                "\"USABLE\" INTEGER NOT NULL ," + // 13: usable
                "\"LOCAL_INDEX\" INTEGER NOT NULL ," + // 14: localIndex
                "\"FIRST_FILTER_ID\" TEXT," + // 15: firstFilterId
                "\"PKG_NAME\" TEXT," + // 16: pkgName
                "\"IS_DOWNLOAD_ON_GP\" INTEGER);"); // 17: isDownloadOnGP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILTER_CATEGORY_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, FilterCategoryBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(2, categoryId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
 
        String story = entity.getStory();
        if (story != null) {
            stmt.bindString(5, story);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String authorUrl = entity.getAuthorUrl();
        if (authorUrl != null) {
            stmt.bindString(7, authorUrl);
        }
 
        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(8, banner);
        }
        stmt.bindLong(9, entity.getIconResId());
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(10, iconUrl);
        }
 
        String lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindString(11, lastUpdate);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(12, style);
        }
 
        String additional = entity.getAdditional();
        if (additional != null) {
            stmt.bindString(13, additional);
        }
        stmt.bindLong(14, entity.getUsable() ? 1L: 0L);
        stmt.bindLong(15, entity.getLocalIndex());
 
        String firstFilterId = entity.getFirstFilterId();
        if (firstFilterId != null) {
            stmt.bindString(16, firstFilterId);
        }
 
        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(17, pkgName);
        }
 
        Boolean isDownloadOnGP = entity.getIsDownloadOnGP();
        if (isDownloadOnGP != null) {
            stmt.bindLong(18, isDownloadOnGP ? 1L: 0L);
        }
    }

    protected final void bindValues(SQLiteStatement stmt, FilterCategoryBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(2, categoryId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getType());
 
        String story = entity.getStory();
        if (story != null) {
            stmt.bindString(5, story);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(6, author);
        }
 
        String authorUrl = entity.getAuthorUrl();
        if (authorUrl != null) {
            stmt.bindString(7, authorUrl);
        }
 
        String banner = entity.getBanner();
        if (banner != null) {
            stmt.bindString(8, banner);
        }
        stmt.bindLong(9, entity.getIconResId());
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(10, iconUrl);
        }
 
        String lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindString(11, lastUpdate);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(12, style);
        }
 
        String additional = entity.getAdditional();
        if (additional != null) {
            stmt.bindString(13, additional);
        }
        stmt.bindLong(14, entity.getUsable() ? 1L: 0L);
        stmt.bindLong(15, entity.getLocalIndex());
 
        String firstFilterId = entity.getFirstFilterId();
        if (firstFilterId != null) {
            stmt.bindString(16, firstFilterId);
        }
 
        String pkgName = entity.getPkgName();
        if (pkgName != null) {
            stmt.bindString(17, pkgName);
        }
 
        Boolean isDownloadOnGP = entity.getIsDownloadOnGP();
        if (isDownloadOnGP != null) {
            stmt.bindLong(18, isDownloadOnGP ? 1L: 0L);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public FilterCategoryBean readEntity(Cursor cursor, int offset) {
        FilterCategoryBean entity = new FilterCategoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // story
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // author
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // authorUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // banner
            cursor.getInt(offset + 8), // iconResId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // iconUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastUpdate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // style
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // additional
            cursor.getShort(offset + 13) != 0, // usable
            cursor.getInt(offset + 14), // localIndex
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // firstFilterId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // pkgName
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0 // isDownloadOnGP
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, FilterCategoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setStory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAuthor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAuthorUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBanner(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIconResId(cursor.getInt(offset + 8));
        entity.setIconUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastUpdate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStyle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAdditional(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUsable(cursor.getShort(offset + 13) != 0);
        entity.setLocalIndex(cursor.getInt(offset + 14));
        entity.setFirstFilterId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPkgName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsDownloadOnGP(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
     }
    
    protected final Long updateKeyAfterInsert(FilterCategoryBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(FilterCategoryBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(FilterCategoryBean entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
