/*
 * Maps LogEcoMobile objects to and from table ECOCRM_LOG_ECOMOBILE for the greenDAO AbstractDao
 * base class, which drives each step. createTable and dropTable manage the schema, bindValues
 * fills an insert or update statement from an entity, readEntity and readKey turn a cursor row
 * back into an entity, and updateKeyAfterInsert stores the new rowid. Every step relies on one
 * fixed column order, the ordinals in Properties: column i is bound at statement parameter i+1 and
 * read at cursor index offset+i. Adding or moving a column means changing the table SQL, both
 * bindValues methods, both readEntity methods and Properties together.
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
 * DAO for table "ECOCRM_LOG_ECOMOBILE".
*/
public class LogEcoMobileDao extends AbstractDao<LogEcoMobile, Long> {

    /**
     * Must stay equal to the quoted table name written into the create and drop SQL below, which
     * spell it out rather than use this constant.
     */
    public static final String TABLENAME = "ECOCRM_LOG_ECOMOBILE";

    /**
     * Properties of entity LogEcoMobile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each entry holds the ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in the CREATE TABLE and in cursor reads, and Id is
         * the only key column, mapped to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClefBon = new Property(1, int.class, "clefBon", false, "CLEF_BON");
        public final static Property CoordGPSLat = new Property(2, double.class, "coordGPSLat", false, "COORD_GPSLAT");
        public final static Property CoordGPSLong = new Property(3, double.class, "coordGPSLong", false, "COORD_GPSLONG");
        public final static Property Vitesse = new Property(4, double.class, "vitesse", false, "VITESSE");
        public final static Property Precision = new Property(5, double.class, "precision", false, "PRECISION");
        public final static Property DateLogString = new Property(6, String.class, "dateLogString", false, "DATE_LOG_STRING");
        public final static Property DateLog = new Property(7, java.util.Date.class, "dateLog", false, "DATE_LOG");
        public final static Property HeureLog = new Property(8, String.class, "heureLog", false, "HEURE_LOG");
        public final static Property IsTransfertServeur = new Property(9, boolean.class, "isTransfertServeur", false, "IS_TRANSFERT_SERVEUR");
        public final static Property ClefTypeOperation = new Property(10, int.class, "clefTypeOperation", false, "CLEF_TYPE_OPERATION");
        public final static Property ClefBenneChantiers = new Property(11, int.class, "clefBenneChantiers", false, "CLEF_BENNE_CHANTIERS");
        public final static Property DeviceID = new Property(12, String.class, "deviceID", false, "DEVICE_ID");
        public final static Property TypeUser = new Property(13, String.class, "typeUser", false, "TYPE_USER");
        public final static Property ClefUser = new Property(14, int.class, "clefUser", false, "CLEF_USER");
        public final static Property Version = new Property(15, String.class, "version", false, "VERSION");
    }


    public LogEcoMobileDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to the base class, whereas the other constructor passes only the
     * config.
     */
    public LogEcoMobileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS the call does nothing when the table already exists; without it,
        // SQLite fails on a second create.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when it is
        // left unbound. The columns without NOT NULL (DATE_LOG, DEVICE_ID, TYPE_USER, VERSION) are
        // exactly the ones the binders may leave NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ECOCRM_LOG_ECOMOBILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLEF_BON\" INTEGER NOT NULL ," + // 1: clefBon
                "\"COORD_GPSLAT\" REAL NOT NULL ," + // 2: coordGPSLat
                "\"COORD_GPSLONG\" REAL NOT NULL ," + // 3: coordGPSLong
                "\"VITESSE\" REAL NOT NULL ," + // 4: vitesse
                "\"PRECISION\" REAL NOT NULL ," + // 5: precision
                "\"DATE_LOG_STRING\" TEXT NOT NULL ," + // 6: dateLogString
                "\"DATE_LOG\" INTEGER," + // 7: dateLog
                "\"HEURE_LOG\" TEXT NOT NULL ," + // 8: heureLog
                "\"IS_TRANSFERT_SERVEUR\" INTEGER NOT NULL ," + // 9: isTransfertServeur
                "\"CLEF_TYPE_OPERATION\" INTEGER NOT NULL ," + // 10: clefTypeOperation
                "\"CLEF_BENNE_CHANTIERS\" INTEGER NOT NULL ," + // 11: clefBenneChantiers
                "\"DEVICE_ID\" TEXT," + // 12: deviceID
                "\"TYPE_USER\" TEXT," + // 13: typeUser
                "\"CLEF_USER\" INTEGER NOT NULL ," + // 14: clefUser
                "\"VERSION\" TEXT);"); // 15: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOCRM_LOG_ECOMOBILE\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 16 in column order. clearBindings must come first because a null field
     * only skips its bind, so a reused statement would otherwise keep the previous entity's value
     * in that slot instead of NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LogEcoMobile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id unbound on insert lets SQLite choose the next rowid, which
        // updateKeyAfterInsert then copies onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefBon());
        stmt.bindDouble(3, entity.getCoordGPSLat());
        stmt.bindDouble(4, entity.getCoordGPSLong());
        stmt.bindDouble(5, entity.getVitesse());
        stmt.bindDouble(6, entity.getPrecision());
        // dateLogString and heureLog are bound without a null check into NOT NULL columns, so
        // callers must set both before saving.
        stmt.bindString(7, entity.getDateLogString());
 
        java.util.Date dateLog = entity.getDateLog();
        if (dateLog != null) {
            // The Date is stored as epoch milliseconds; for example, new Date(5000) binds 5000.
            stmt.bindLong(8, dateLog.getTime());
        }
        stmt.bindString(9, entity.getHeureLog());
        // SQLite has no boolean type, so the flag is written as 1 or 0.
        stmt.bindLong(10, entity.getIsTransfertServeur() ? 1L: 0L);
        stmt.bindLong(11, entity.getClefTypeOperation());
        stmt.bindLong(12, entity.getClefBenneChantiers());
 
        String deviceID = entity.getDeviceID();
        if (deviceID != null) {
            stmt.bindString(13, deviceID);
        }
 
        String typeUser = entity.getTypeUser();
        if (typeUser != null) {
            stmt.bindString(14, typeUser);
        }
        stmt.bindLong(15, entity.getClefUser());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(16, version);
        }
    }

    /**
     * Makes the same bindings as the DatabaseStatement overload, but on the raw Android statement.
     * The two bodies must stay identical, parameter numbers included.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LogEcoMobile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefBon());
        stmt.bindDouble(3, entity.getCoordGPSLat());
        stmt.bindDouble(4, entity.getCoordGPSLong());
        stmt.bindDouble(5, entity.getVitesse());
        stmt.bindDouble(6, entity.getPrecision());
        stmt.bindString(7, entity.getDateLogString());
 
        java.util.Date dateLog = entity.getDateLog();
        if (dateLog != null) {
            stmt.bindLong(8, dateLog.getTime());
        }
        stmt.bindString(9, entity.getHeureLog());
        stmt.bindLong(10, entity.getIsTransfertServeur() ? 1L: 0L);
        stmt.bindLong(11, entity.getClefTypeOperation());
        stmt.bindLong(12, entity.getClefBenneChantiers());
 
        String deviceID = entity.getDeviceID();
        if (deviceID != null) {
            stmt.bindString(13, deviceID);
        }
 
        String typeUser = entity.getTypeUser();
        if (typeUser != null) {
            stmt.bindString(14, typeUser);
        }
        stmt.bindLong(15, entity.getClefUser());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(16, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key is read from
        // the first of them, and a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LogEcoMobile readEntity(Cursor cursor, int offset) {
        // isNull is checked before getLong for id and dateLog because getLong on NULL returns 0,
        // which would give an id of 0 or a Date at epoch 0 instead of null. The flag at offset 9
        // becomes true for any nonzero value.
        LogEcoMobile entity = new LogEcoMobile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // clefBon
            cursor.getDouble(offset + 2), // coordGPSLat
            cursor.getDouble(offset + 3), // coordGPSLong
            cursor.getDouble(offset + 4), // vitesse
            cursor.getDouble(offset + 5), // precision
            cursor.getString(offset + 6), // dateLogString
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // dateLog
            cursor.getString(offset + 8), // heureLog
            cursor.getShort(offset + 9) != 0, // isTransfertServeur
            cursor.getInt(offset + 10), // clefTypeOperation
            cursor.getInt(offset + 11), // clefBenneChantiers
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // deviceID
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // typeUser
            cursor.getInt(offset + 14), // clefUser
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // version
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the same column layout, overwriting every field
     * including id. It must stay in step with the constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, LogEcoMobile entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClefBon(cursor.getInt(offset + 1));
        entity.setCoordGPSLat(cursor.getDouble(offset + 2));
        entity.setCoordGPSLong(cursor.getDouble(offset + 3));
        entity.setVitesse(cursor.getDouble(offset + 4));
        entity.setPrecision(cursor.getDouble(offset + 5));
        entity.setDateLogString(cursor.getString(offset + 6));
        entity.setDateLog(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setHeureLog(cursor.getString(offset + 8));
        entity.setIsTransfertServeur(cursor.getShort(offset + 9) != 0);
        entity.setClefTypeOperation(cursor.getInt(offset + 10));
        entity.setClefBenneChantiers(cursor.getInt(offset + 11));
        entity.setDeviceID(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTypeUser(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setClefUser(cursor.getInt(offset + 14));
        entity.setVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /**
     * Receives SQLite's new rowid after an insert. Setting it on the entity makes hasKey true from
     * then on, so the base class sees the entity as keyed.
     */
    @Override
    protected final Long updateKeyAfterInsert(LogEcoMobile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LogEcoMobile entity) {
        // A null entity gives null rather than throwing; hasKey below has no such guard.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LogEcoMobile entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows the base class to update stored rows of this type, not only insert new
     * ones.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
