/*
 * Maps LogMajClient objects to and from table ECOCRM_LOG_MAJ_CLIENT for the greenDAO AbstractDao
 * base class. createTable and dropTable manage the schema, bindValues writes an entity's fields
 * into statement parameters 1 to 4, the readEntity methods and readKey read cursor columns
 * offset+0 to offset+3 back, and updateKeyAfterInsert copies the new rowid onto the entity. All of
 * these share one column order, the ordinals in Properties, so any column change must be made in
 * every one of them together.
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
 * DAO for table "ECOCRM_LOG_MAJ_CLIENT".
*/
public class LogMajClientDao extends AbstractDao<LogMajClient, Long> {

    /**
     * Must match the quoted name inside the create and drop SQL, which do not reuse this constant.
     */
    public static final String TABLENAME = "ECOCRM_LOG_MAJ_CLIENT";

    /**
     * Properties of entity LogMajClient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column's position in the table and in cursor reads; _id is the key
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DateS = new Property(1, String.class, "dateS", false, "DATE_S");
        public final static Property HeureS = new Property(2, String.class, "heureS", false, "HEURE_S");
        public final static Property Datetime = new Property(3, java.util.Date.class, "datetime", false, "DATETIME");
    }


    public LogMajClientDao(DaoConfig config) {
        super(config);
    }
    
    public LogMajClientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE_S and HEURE_S are NOT NULL and are bound without a null check, while DATETIME
        // accepts NULL and holds epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"ECOCRM_LOG_MAJ_CLIENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE_S\" TEXT NOT NULL ," + // 1: dateS
                "\"HEURE_S\" TEXT NOT NULL ," + // 2: heureS
                "\"DATETIME\" INTEGER);"); // 3: datetime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOCRM_LOG_MAJ_CLIENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogMajClient entity) {
        // clearBindings runs first so that a null id or datetime, which is simply not bound,
        // becomes NULL rather than whatever the reused statement held before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDateS());
        stmt.bindString(3, entity.getHeureS());
 
        java.util.Date datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindLong(4, datetime.getTime());
        }
    }

    /**
     * Must stay identical to the DatabaseStatement overload above, binding the same values to the
     * same parameter numbers.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LogMajClient entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDateS());
        stmt.bindString(3, entity.getHeureS());
 
        java.util.Date datetime = entity.getDatetime();
        if (datetime != null) {
            stmt.bindLong(4, datetime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LogMajClient readEntity(Cursor cursor, int offset) {
        // id and datetime are checked with isNull because getLong on NULL returns 0, which would
        // turn a missing date into new Date(0).
        LogMajClient entity = new LogMajClient( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // dateS
            cursor.getString(offset + 2), // heureS
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)) // datetime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LogMajClient entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDateS(cursor.getString(offset + 1));
        entity.setHeureS(cursor.getString(offset + 2));
        entity.setDatetime(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
     }
    
    /**
     * Setting the rowid here makes hasKey true for the entity after it has been inserted.
     */
    @Override
    protected final Long updateKeyAfterInsert(LogMajClient entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LogMajClient entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Throws on a null entity, unlike getKey, which returns null.
     */
    @Override
    public boolean hasKey(LogMajClient entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
