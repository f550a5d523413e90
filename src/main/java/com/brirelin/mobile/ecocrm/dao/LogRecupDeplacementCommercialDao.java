/*
 * Maps LogRecupDeplacementCommercial objects to and from rows of a five-column SQLite table
 * through greenDAO's AbstractDao. createTable and dropTable manage the schema, bindValues copies
 * an entity into an insert or update statement, readEntity and readKey turn cursor rows back into
 * entities, and updateKeyAfterInsert writes the generated row id back into the entity. Every step
 * depends on one shared column order: id, DATE_DEBUT, DATE_FIN, DATE_SELECTIONNE,
 * TYPE_SELECTIONNE. That position is the Property ordinal, the cursor offset and the statement
 * bind index minus one.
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
 * DAO for table "ECOCRM_LOG_RECUP_DEP_COMM".
*/
public class LogRecupDeplacementCommercialDao extends AbstractDao<LogRecupDeplacementCommercial, Long> {

    public static final String TABLENAME = "ECOCRM_LOG_RECUP_DEP_COMM";

    /**
     * Properties of entity LogRecupDeplacementCommercial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position, so property 0 is read at cursor offset + 0 and bound
         * at statement index 1; the true flag marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DateDebut = new Property(1, String.class, "dateDebut", false, "DATE_DEBUT");
        public final static Property DateFin = new Property(2, String.class, "dateFin", false, "DATE_FIN");
        public final static Property DateSelectionne = new Property(3, String.class, "dateSelectionne", false, "DATE_SELECTIONNE");
        public final static Property TypeSelectionne = new Property(4, String.class, "typeSelectionne", false, "TYPE_SELECTIONNE");
    }


    public LogRecupDeplacementCommercialDao(DaoConfig config) {
        super(config);
    }
    
    public LogRecupDeplacementCommercialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite uses as the row id, so an insert that leaves it
        // unbound gets a generated key; the four text columns are NOT NULL, so every date and type
        // string must be set before inserting.
        db.execSQL("CREATE TABLE " + constraint + "\"ECOCRM_LOG_RECUP_DEP_COMM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATE_DEBUT\" TEXT NOT NULL ," + // 1: dateDebut
                "\"DATE_FIN\" TEXT NOT NULL ," + // 2: dateFin
                "\"DATE_SELECTIONNE\" TEXT NOT NULL ," + // 3: dateSelectionne
                "\"TYPE_SELECTIONNE\" TEXT NOT NULL );"); // 4: typeSelectionne
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOCRM_LOG_RECUP_DEP_COMM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LogRecupDeplacementCommercial entity) {
        // greenDAO reuses its compiled statements, so clearing first stops an id bound for a
        // previous entity from staying at index 1 when this entity has none.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 as NULL and SQLite picks the next row id; a non-null id is
        // written or matched as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDateDebut());
        stmt.bindString(3, entity.getDateFin());
        stmt.bindString(4, entity.getDateSelectionne());
        stmt.bindString(5, entity.getTypeSelectionne());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LogRecupDeplacementCommercial entity) {
        // Same binding as the DatabaseStatement overload, for a raw Android statement; both must
        // change together if a column is added or moved.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDateDebut());
        stmt.bindString(3, entity.getDateFin());
        stmt.bindString(4, entity.getDateSelectionne());
        stmt.bindString(5, entity.getTypeSelectionne());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LogRecupDeplacementCommercial readEntity(Cursor cursor, int offset) {
        // The offset lets the entity start partway along the row, e.g. with offset 3 the id comes
        // from column 3 and typeSelectionne from column 7; only the id is checked for NULL because
        // the other columns are NOT NULL.
        LogRecupDeplacementCommercial entity = new LogRecupDeplacementCommercial( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // dateDebut
            cursor.getString(offset + 2), // dateFin
            cursor.getString(offset + 3), // dateSelectionne
            cursor.getString(offset + 4) // typeSelectionne
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LogRecupDeplacementCommercial entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDateDebut(cursor.getString(offset + 1));
        entity.setDateFin(cursor.getString(offset + 2));
        entity.setDateSelectionne(cursor.getString(offset + 3));
        entity.setTypeSelectionne(cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LogRecupDeplacementCommercial entity, long rowId) {
        // rowId is the SQLite row id of the new row, which is the _id value because that column is
        // the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LogRecupDeplacementCommercial entity) {
        // Unlike hasKey, this accepts a null entity and answers with a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LogRecupDeplacementCommercial entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
