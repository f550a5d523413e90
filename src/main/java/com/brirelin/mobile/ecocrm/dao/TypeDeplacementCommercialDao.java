/*
 * Persists TypeDeplacementCommercial entities in the three-column ECOCRM_TYPE_DEP_COMM table
 * through greenDAO. Column order is id, CLEF_TYPE_DEPLACEMENT_COMMERCIAL,
 * LIBELLE_TYPE_DEPLACEMENT_COMMERCIAL; the Property ordinals, the CREATE TABLE column list, the
 * bind indexes and the cursor offsets all follow it. Writing goes through bindValues and then
 * updateKeyAfterInsert for new rows; reading goes through readKey and readEntity.
 */
package com.brirelin.mobile.ecocrm.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ECOCRM_TYPE_DEP_COMM".
*/
public class TypeDeplacementCommercialDao extends AbstractDao<TypeDeplacementCommercial, Long> {

    public static final String TABLENAME = "ECOCRM_TYPE_DEP_COMM";

    /**
     * Properties of entity TypeDeplacementCommercial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The int key is stored in an INTEGER column; SQLite holds it as a 64-bit integer, so
         * writing widens it and reading narrows it back.
         */
        public final static Property ClefTypeDeplacementCommercial = new Property(1, int.class, "clefTypeDeplacementCommercial", false, "CLEF_TYPE_DEPLACEMENT_COMMERCIAL");
        public final static Property LibelleTypeDeplacementCommercial = new Property(2, String.class, "libelleTypeDeplacementCommercial", false, "LIBELLE_TYPE_DEPLACEMENT_COMMERCIAL");
    }


    public TypeDeplacementCommercialDao(DaoConfig config) {
        super(config);
    }
    
    public TypeDeplacementCommercialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both data columns are NOT NULL, so an entity whose label is still null cannot be
        // inserted; the key column always has a value because it is a primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"ECOCRM_TYPE_DEP_COMM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLEF_TYPE_DEPLACEMENT_COMMERCIAL\" INTEGER NOT NULL ," + // 1: clefTypeDeplacementCommercial
                "\"LIBELLE_TYPE_DEPLACEMENT_COMMERCIAL\" TEXT NOT NULL );"); // 2: libelleTypeDeplacementCommercial
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOCRM_TYPE_DEP_COMM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TypeDeplacementCommercial entity) {
        // Leaves index 1 NULL for an entity without an id, even if the cached statement was last
        // used with one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // bindLong takes a long, so the int key is widened here; e.g. 7 is stored as the integer
        // 7.
        stmt.bindLong(2, entity.getClefTypeDeplacementCommercial());
        stmt.bindString(3, entity.getLibelleTypeDeplacementCommercial());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TypeDeplacementCommercial entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefTypeDeplacementCommercial());
        stmt.bindString(3, entity.getLibelleTypeDeplacementCommercial());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TypeDeplacementCommercial readEntity(Cursor cursor, int offset) {
        // getInt reads the INTEGER column back into the int field; a value stored outside int
        // range through another path would not come back unchanged.
        TypeDeplacementCommercial entity = new TypeDeplacementCommercial( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // clefTypeDeplacementCommercial
            cursor.getString(offset + 2) // libelleTypeDeplacementCommercial
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TypeDeplacementCommercial entity, int offset) {
        // Writes into an existing instance with the same offsets as the constructor-based
        // readEntity, so the two methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClefTypeDeplacementCommercial(cursor.getInt(offset + 1));
        entity.setLibelleTypeDeplacementCommercial(cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TypeDeplacementCommercial entity, long rowId) {
        // Copies the SQLite row id, which equals _id, into the entity so that it counts as
        // persisted and hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TypeDeplacementCommercial entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TypeDeplacementCommercial entity) {
        // Assumes a non-null entity; a new object with no id gives false, which greenDAO treats as
        // not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
