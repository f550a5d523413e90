/*
 * Maps Client objects to the ECOCRM_CLIENT table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema, bindValues writes an entity into a prepared statement, readEntity
 * and readKey rebuild one from a cursor, and updateKeyAfterInsert copies the new row id back. The
 * Properties ordinals 0 to 2 fix the column order, and the SQL, the bind indexes (ordinal plus
 * one) and the cursor offsets all follow it, so changing one column means changing all of them
 * together.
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
 * DAO for table "ECOCRM_CLIENT".
*/
public class ClientDao extends AbstractDao<Client, Long> {

    public static final String TABLENAME = "ECOCRM_CLIENT";

    /**
     * Properties of entity Client.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id maps to _id, an INTEGER PRIMARY KEY, so SQLite assigns the row id when none is bound.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClefClient = new Property(1, int.class, "clefClient", false, "CLEF_CLIENT");
        public final static Property NomClient = new Property(2, String.class, "nomClient", false, "NOM_CLIENT");
    }


    public ClientDao(DaoConfig config) {
        super(config);
    }
    
    public ClientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "ECOCRM_CLIENT"
        // (...), which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ECOCRM_CLIENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLEF_CLIENT\" INTEGER NOT NULL ," + // 1: clefClient
                "\"NOM_CLIENT\" TEXT NOT NULL );"); // 2: nomClient
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOCRM_CLIENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Client entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound after clearBindings, so it is inserted as NULL and
        // SQLite generates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefClient());
        // bindString rejects null, and the column is NOT NULL too, so nomClient must be set before
        // an insert.
        stmt.bindString(3, entity.getNomClient());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Client entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefClient());
        stmt.bindString(3, entity.getNomClient());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so a joined query can
        // read it further along; offset 3, for example, reads the id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Client readEntity(Cursor cursor, int offset) {
        Client entity = new Client( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // clefClient
            cursor.getString(offset + 2) // nomClient
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Client entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClefClient(cursor.getInt(offset + 1));
        entity.setNomClient(cursor.getString(offset + 2));
     }
    
    /**
     * Runs after an insert and writes the new row id into the entity, so later updates and deletes
     * find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Client entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Client entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Client entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
