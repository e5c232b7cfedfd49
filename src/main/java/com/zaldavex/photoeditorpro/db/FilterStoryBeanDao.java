/*
 * Maps FilterStoryBean objects to the FILTER_STORY_BEAN table through greenDAO's AbstractDao.
 * bindValues writes the id and four text fields to statement slots 1 to 5. readEntity reads them
 * back from cursor columns starting at an offset, and both follow the column order set by
 * createTable and Properties. Every column except _id is nullable TEXT, so each field is
 * null-checked on the way in and on the way out, and after an insert updateKeyAfterInsert stores
 * the new row id on the entity.
 */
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
 * DAO for table "FILTER_STORY_BEAN".
*/
public class FilterStoryBeanDao extends AbstractDao<FilterStoryBean, Long> {

    public static final String TABLENAME = "FILTER_STORY_BEAN";

    /**
     * Properties of entity FilterStoryBean.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must match the cursor positions used by readEntity; only id is the
         * primary key, stored in _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property filterId = new Property(1, String.class, "filterId", false, "FILTER_ID");
        public final static Property categoryId = new Property(2, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property country = new Property(3, String.class, "country", false, "COUNTRY");
        public final static Property story = new Property(4, String.class, "story", false, "STORY");
    }


    public FilterStoryBeanDao(DaoConfig config, LWx daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists makes a repeated creation do nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which SQLite uses as the row id, so an insert with no bound
        // id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"FILTER_STORY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FILTER_ID\" TEXT," + // 1: filterId
                "\"CATEGORY_ID\" TEXT," + // 2: categoryId
                "\"COUNTRY\" TEXT," + // 3: country
                "\"STORY\" TEXT);"); // 4: story
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists lets the drop run without error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILTER_STORY_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, FilterStoryBean entity) {
        // Clearing first keeps values from a previously bound entity out of slots this call skips;
        // skipped slots are written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String filterId = entity.getFilterId();
        if (filterId != null) {
            stmt.bindString(2, filterId);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(3, categoryId);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
 
        String story = entity.getStory();
        if (story != null) {
            stmt.bindString(5, story);
        }
    }

    /**
     * Binds the same slots as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement; the two must stay identical.
     */
    protected final void bindValues(SQLiteStatement stmt, FilterStoryBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String filterId = entity.getFilterId();
        if (filterId != null) {
            stmt.bindString(2, filterId);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(3, categoryId);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
 
        String story = entity.getStory();
        if (story != null) {
            stmt.bindString(5, story);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public FilterStoryBean readEntity(Cursor cursor, int offset) {
        // With offset 2, for example, id comes from cursor column 2 and story from column 6; each
        // column is checked with isNull so that a NULL becomes a null field.
        FilterStoryBean entity = new FilterStoryBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // story
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, setting a field to null when
     * its column is NULL.
     */
    public void readEntity(Cursor cursor, FilterStoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStory(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    protected final Long updateKeyAfterInsert(FilterStoryBean entity, long rowId) {
        // The insert's row id equals the _id value, so storing it lets the entity be updated or
        // deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(FilterStoryBean entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(FilterStoryBean entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
