/*
 * greenDAO DAO for Commercial objects stored in ECOCRM_COMMERCIAL. Writes go from entity to
 * prepared statement through bindValues, reads go from cursor to entity through readEntity, and an
 * insert ends with updateKeyAfterInsert storing the new row id on the object. The Properties
 * ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets all describe
 * the same three columns: id, then clefCommercial, then nomCommercial.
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
 * DAO for table "ECOCRM_COMMERCIAL".
*/
public class CommercialDao extends AbstractDao<Commercial, Long> {

    public static final String TABLENAME = "ECOCRM_COMMERCIAL";

    /**
     * Properties of entity Commercial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, matching _id in createTable and bind index 1 in
         * bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClefCommercial = new Property(1, int.class, "clefCommercial", false, "CLEF_COMMERCIAL");
        public final static Property NomCommercial = new Property(2, String.class, "nomCommercial", false, "NOM_COMMERCIAL");
    }


    public CommercialDao(DaoConfig config) {
        super(config);
    }
    
    public CommercialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both NOT NULL columns need a value on insert. clefCommercial always has one because it
        // is an int, but nomCommercial needs a non-null String.
        db.execSQL("CREATE TABLE " + constraint + "\"ECOCRM_COMMERCIAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLEF_COMMERCIAL\" INTEGER NOT NULL ," + // 1: clefCommercial
                "\"NOM_COMMERCIAL\" TEXT NOT NULL );"); // 2: nomCommercial
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOCRM_COMMERCIAL\"";
        db.execSQL(sql);
    }

    /**
     * Two copies of the same binding, one for greenDAO's DatabaseStatement wrapper and one for
     * Android's SQLiteStatement, so a change to the columns must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Commercial entity) {
        stmt.clearBindings();
 
        // A null id is left unbound after clearBindings, so the insert gets a generated _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefCommercial());
        stmt.bindString(3, entity.getNomCommercial());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Commercial entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefCommercial());
        stmt.bindString(3, entity.getNomCommercial());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key of the row at offset; with offset 0 it reads column 0, and a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Commercial readEntity(Cursor cursor, int offset) {
        Commercial entity = new Commercial( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // clefCommercial
            cursor.getString(offset + 2) // nomCommercial
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Commercial entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClefCommercial(cursor.getInt(offset + 1));
        // Refills an existing object in place instead of allocating a new one, using the same
        // offsets as the constructor form above.
        entity.setNomCommercial(cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Commercial entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Commercial entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Commercial entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
