/*
 * Reads and writes ParamEcocrm rows in the four-column ECOCRM_PARAM table through greenDAO. Column
 * order is id, CLEF_PARAM_ECOCRM, PARAM, ACTIF, and it must stay the same across Properties,
 * createTable, both bindValues overloads and both readEntity methods. The boolean actif has no
 * SQLite type of its own, so it is stored as an INTEGER 1 or 0 and turned back into a boolean when
 * read.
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
 * DAO for table "ECOCRM_PARAM".
*/
public class ParamEcocrmDao extends AbstractDao<ParamEcocrm, Long> {

    public static final String TABLENAME = "ECOCRM_PARAM";

    /**
     * Properties of entity ParamEcocrm.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClefParamEcocrm = new Property(1, long.class, "clefParamEcocrm", false, "CLEF_PARAM_ECOCRM");
        public final static Property Param = new Property(2, String.class, "param", false, "PARAM");
        /**
         * Declared as boolean here while the column is INTEGER; the conversion is done by hand in
         * bindValues and readEntity.
         */
        public final static Property Actif = new Property(3, boolean.class, "actif", false, "ACTIF");
    }


    public ParamEcocrmDao(DaoConfig config) {
        super(config);
    }
    
    public ParamEcocrmDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ACTIF is created as INTEGER NOT NULL, which stores the flag as a number; _id as INTEGER
        // PRIMARY KEY lets SQLite generate the key when none is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"ECOCRM_PARAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLEF_PARAM_ECOCRM\" INTEGER NOT NULL ," + // 1: clefParamEcocrm
                "\"PARAM\" TEXT NOT NULL ," + // 2: param
                "\"ACTIF\" INTEGER NOT NULL );"); // 3: actif
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOCRM_PARAM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParamEcocrm entity) {
        // Resets every parameter so that an id left over from a previous use of the cached
        // statement does not carry into this entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefParamEcocrm());
        stmt.bindString(3, entity.getParam());
        // true is stored as 1 and false as 0, the form readEntity expects when it tests for
        // non-zero.
        stmt.bindLong(4, entity.getActif() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParamEcocrm entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefParamEcocrm());
        stmt.bindString(3, entity.getParam());
        // Must match the DatabaseStatement overload above index for index, including the 1/0
        // encoding of actif.
        stmt.bindLong(4, entity.getActif() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ParamEcocrm readEntity(Cursor cursor, int offset) {
        // Any non-zero ACTIF value reads back as true, e.g. a stored 1 or 2 both give true and
        // only 0 gives false.
        ParamEcocrm entity = new ParamEcocrm( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // clefParamEcocrm
            cursor.getString(offset + 2), // param
            cursor.getShort(offset + 3) != 0 // actif
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ParamEcocrm entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClefParamEcocrm(cursor.getLong(offset + 1));
        entity.setParam(cursor.getString(offset + 2));
        entity.setActif(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ParamEcocrm entity, long rowId) {
        // Gives the entity the key SQLite generated, so later update or delete calls on the same
        // object can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ParamEcocrm entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ParamEcocrm entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO refill an existing instance through the three-argument
     * readEntity instead of always building a new one.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
