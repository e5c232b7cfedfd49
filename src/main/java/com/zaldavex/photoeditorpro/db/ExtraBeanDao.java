/*
 * Maps ExtraBean objects to rows of the EXTRA_BEAN SQLite table through greenDAO's AbstractDao,
 * which calls the hooks here when it inserts, updates and loads. Writes go through bindValues,
 * which copies ten fields into statement slots 1 to 10. Reads go through readEntity and readKey,
 * which take cursor columns starting at an offset. Both use the column order that createTable
 * declares, and after an insert updateKeyAfterInsert copies the new row id back into the entity.
 * Properties, createTable, both bindValues and both readEntity methods share that column order, so
 * a column change must touch every one.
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
 * DAO for table "EXTRA_BEAN".
*/
public class ExtraBeanDao extends AbstractDao<ExtraBean, Long> {

    public static final String TABLENAME = "EXTRA_BEAN";

    /**
     * Properties of entity ExtraBean.
     */
    public static class Properties {
        /**
         * Each Property holds its column ordinal, Java type, field name, primary-key flag and
         * column name; ordinals 0 to 9 must equal the cursor positions used in readEntity, and
         * only id is flagged as key, stored in _id.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property pkgName = new Property(2, String.class, "pkgName", false, "PKG_NAME");
        /**
         * type, isBuy, version and resType use primitive types and map to NOT NULL columns, while
         * localIndex and isDownloadOnGP use wrapper types and may be null.
         */
        public final static Property type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property localIndex = new Property(4, Integer.class, "localIndex", false, "LOCAL_INDEX");
        public final static Property isBuy = new Property(5, boolean.class, "isBuy", false, "IS_BUY");
        public final static Property version = new Property(6, int.class, "version", false, "VERSION");
        public final static Property resType = new Property(7, int.class, "resType", false, "RES_TYPE");
        public final static Property zipPath = new Property(8, String.class, "zipPath", false, "ZIP_PATH");
        public final static Property isDownloadOnGP = new Property(9, Boolean.class, "isDownloadOnGP", false, "IS_DOWNLOAD_ON_GP");
    }


    public ExtraBeanDao(DaoConfig config, LWx daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY, which SQLite uses as the row id, so an insert with no bound
        // id gets one assigned; booleans are stored as INTEGER 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"EXTRA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PKG_NAME\" TEXT," + // 2: pkgName
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"LOCAL_INDEX\" INTEGER," + // 4: localIndex
                "\"IS_BUY\" INTEGER NOT NULL ," + // 5: isBuy
                "\"VERSION\" INTEGER NOT NULL ," + // 6: version
                "\"RES_TYPE\" INTEGER NOT NULL ," + // 7: resType
                "\"ZIP_PATH\" TEXT," + // 8: zipPath
                "\"IS_DOWNLOAD_ON_GP\" INTEGER);"); // 9: isDownloadOnGP
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXTRA_BEAN\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, ExtraBean entity) {
        // Clearing first keeps values from a previously bound entity out of slots this call skips;
        // a skipped slot is written as NULL.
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
        stmt.bindLong(4, entity.getType());
 
        Integer localIndex = entity.getLocalIndex();
        if (localIndex != null) {
            stmt.bindLong(5, localIndex.intValue());
        }
        // isBuy is written as 1 or 0, and readEntity turns any nonzero value back into true.
        stmt.bindLong(6, entity.getIsBuy() ? 1L: 0L);
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getResType());
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(9, zipPath);
        }
 
        Boolean isDownloadOnGP = entity.getIsDownloadOnGP();
        // Unlike isBuy, a null isDownloadOnGP leaves the column NULL rather than writing 0.
        if (isDownloadOnGP != null) {
            stmt.bindLong(10, isDownloadOnGP ? 1L: 0L);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw Android SQLiteStatement; both
     * must fill the same slots or rows would differ depending on which path writes them.
     */
    protected final void bindValues(SQLiteStatement stmt, ExtraBean entity) {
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
        stmt.bindLong(4, entity.getType());
 
        Integer localIndex = entity.getLocalIndex();
        if (localIndex != null) {
            stmt.bindLong(5, localIndex);
        }
        stmt.bindLong(6, entity.getIsBuy() ? 1L: 0L);
        stmt.bindLong(7, entity.getVersion());
        stmt.bindLong(8, entity.getResType());
 
        String zipPath = entity.getZipPath();
        if (zipPath != null) {
            stmt.bindString(9, zipPath);
        }
 
        Boolean isDownloadOnGP = entity.getIsDownloadOnGP();
        if (isDownloadOnGP != null) {
            stmt.bindLong(10, isDownloadOnGP ? 1L: 0L);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public ExtraBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so with offset 3 the id comes
        // from column 3, name from 4 and isDownloadOnGP from 12. Nullable columns are checked with
        // isNull first because getLong and getInt return primitives and cannot give null.
        ExtraBean entity = new ExtraBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // pkgName
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // localIndex
            cursor.getShort(offset + 5) != 0, // isBuy
            cursor.getInt(offset + 6), // version
            cursor.getInt(offset + 7), // resType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // zipPath
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // isDownloadOnGP
        );
        return entity;
    }
     
    /**
     * Fills an existing entity from the same columns instead of creating one, so every field is
     * overwritten, and nullable ones are set back to null when their column is NULL.
     */
    public void readEntity(Cursor cursor, ExtraBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPkgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setLocalIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsBuy(cursor.getShort(offset + 5) != 0);
        entity.setVersion(cursor.getInt(offset + 6));
        entity.setResType(cursor.getInt(offset + 7));
        entity.setZipPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsDownloadOnGP(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }
    
    protected final Long updateKeyAfterInsert(ExtraBean entity, long rowId) {
        // Because _id is the row id, the rowId from the insert is the new primary key; storing it
        // on the entity lets later key-based calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    public Long getKey(ExtraBean entity) {
        // Returns null both for a null entity and for one that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean hasKey(ExtraBean entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
