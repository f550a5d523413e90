/*
 * Maps ContactClient objects to rows of the ECOCRM_CONTACT_CLIENT SQLite table for greenDAO. The
 * Properties ordinals, the column order in createTable, the 1-based bind indexes and the cursor
 * offsets all follow the same eleven-column order. Writes go through bindValues, which copies each
 * field into a prepared statement, and reads go through readKey and the two readEntity methods,
 * which pull the same columns back out of a cursor. A null id lets SQLite assign the row id, which
 * updateKeyAfterInsert then stores on the entity. DaoMaster calls the static createTable and
 * dropTable helpers along with those of the other tables.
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
 * DAO for table "ECOCRM_CONTACT_CLIENT".
*/
public class ContactClientDao extends AbstractDao<ContactClient, Long> {

    /**
     * Table name used by the base class; the same literal is repeated in createTable and
     * dropTable, so all three must change together.
     */
    public static final String TABLENAME = "ECOCRM_CONTACT_CLIENT";

    /**
     * Properties of entity ContactClient.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The primary key flag is true only here, mapping the Long id to the _id column, so
         * ordinal 0 is bind index 1 and cursor column offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The first argument is the column position: ordinal n is bound at index n + 1 and read at
         * offset + n, e.g. MailContactClientMobile with ordinal 9 is bound at 10 and read at
         * offset + 9.
         */
        public final static Property ClefContactClientMobile = new Property(1, int.class, "clefContactClientMobile", false, "CLEF_CONTACT_CLIENT_MOBILE");
        public final static Property ClefClientMobile = new Property(2, int.class, "clefClientMobile", false, "CLEF_CLIENT_MOBILE");
        public final static Property ClefCiviliteContactClientMobile = new Property(3, int.class, "clefCiviliteContactClientMobile", false, "CLEF_CIVILITE_CONTACT_CLIENT_MOBILE");
        public final static Property CiviliteContactClientMobile = new Property(4, String.class, "civiliteContactClientMobile", false, "CIVILITE_CONTACT_CLIENT_MOBILE");
        public final static Property NomContactClientMobile = new Property(5, String.class, "nomContactClientMobile", false, "NOM_CONTACT_CLIENT_MOBILE");
        public final static Property PrenomContactClientMobile = new Property(6, String.class, "prenomContactClientMobile", false, "PRENOM_CONTACT_CLIENT_MOBILE");
        public final static Property TelContactClientMobile = new Property(7, String.class, "telContactClientMobile", false, "TEL_CONTACT_CLIENT_MOBILE");
        public final static Property PortableContactClientMobile = new Property(8, String.class, "portableContactClientMobile", false, "PORTABLE_CONTACT_CLIENT_MOBILE");
        public final static Property MailContactClientMobile = new Property(9, String.class, "mailContactClientMobile", false, "MAIL_CONTACT_CLIENT_MOBILE");
        /**
         * Stored as its own NOT NULL text column rather than computed on read, so it must be
         * supplied on every insert like the other fields.
         */
        public final static Property NomContactClientMobileToString = new Property(10, String.class, "nomContactClientMobileToString", false, "NOM_CONTACT_CLIENT_MOBILE_TO_STRING");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form so each DAO belongs
     * to the session that created it.
     */
    public ContactClientDao(DaoConfig config) {
        super(config);
    }
    
    public ContactClientDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails if the table already exists, which is how
        // OpenHelper.onCreate calls it for a fresh database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id is NOT NULL, so each int and String field must hold a value on
        // insert; the order here must match the Property ordinals and the bind and cursor indexes
        // below.
        db.execSQL("CREATE TABLE " + constraint + "\"ECOCRM_CONTACT_CLIENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLEF_CONTACT_CLIENT_MOBILE\" INTEGER NOT NULL ," + // 1: clefContactClientMobile
                "\"CLEF_CLIENT_MOBILE\" INTEGER NOT NULL ," + // 2: clefClientMobile
                "\"CLEF_CIVILITE_CONTACT_CLIENT_MOBILE\" INTEGER NOT NULL ," + // 3: clefCiviliteContactClientMobile
                "\"CIVILITE_CONTACT_CLIENT_MOBILE\" TEXT NOT NULL ," + // 4: civiliteContactClientMobile
                "\"NOM_CONTACT_CLIENT_MOBILE\" TEXT NOT NULL ," + // 5: nomContactClientMobile
                "\"PRENOM_CONTACT_CLIENT_MOBILE\" TEXT NOT NULL ," + // 6: prenomContactClientMobile
                "\"TEL_CONTACT_CLIENT_MOBILE\" TEXT NOT NULL ," + // 7: telContactClientMobile
                "\"PORTABLE_CONTACT_CLIENT_MOBILE\" TEXT NOT NULL ," + // 8: portableContactClientMobile
                "\"MAIL_CONTACT_CLIENT_MOBILE\" TEXT NOT NULL ," + // 9: mailContactClientMobile
                "\"NOM_CONTACT_CLIENT_MOBILE_TO_STRING\" TEXT NOT NULL );"); // 10: nomContactClientMobileToString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is not an error; DevOpenHelper
        // relies on this when upgrading.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOCRM_CONTACT_CLIENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactClient entity) {
        // The statement is reused across entities, so clearing first stops an id bound for a
        // previous entity from staying in parameter 1 when this entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null parameter 1 stays unbound, so NULL goes into the INTEGER PRIMARY KEY
        // column and SQLite assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Int keys widen to long for binding; parameter n + 1 carries the Property with ordinal n.
        stmt.bindLong(2, entity.getClefContactClientMobile());
        stmt.bindLong(3, entity.getClefClientMobile());
        stmt.bindLong(4, entity.getClefCiviliteContactClientMobile());
        stmt.bindString(5, entity.getCiviliteContactClientMobile());
        stmt.bindString(6, entity.getNomContactClientMobile());
        stmt.bindString(7, entity.getPrenomContactClientMobile());
        stmt.bindString(8, entity.getTelContactClientMobile());
        stmt.bindString(9, entity.getPortableContactClientMobile());
        stmt.bindString(10, entity.getMailContactClientMobile());
        stmt.bindString(11, entity.getNomContactClientMobileToString());
    }

    /**
     * Same bindings as the DatabaseStatement overload but against a raw Android statement; the two
     * must stay identical or rows would differ depending on which statement type the base class
     * uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactClient entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefContactClientMobile());
        stmt.bindLong(3, entity.getClefClientMobile());
        stmt.bindLong(4, entity.getClefCiviliteContactClientMobile());
        stmt.bindString(5, entity.getCiviliteContactClientMobile());
        stmt.bindString(6, entity.getNomContactClientMobile());
        stmt.bindString(7, entity.getPrenomContactClientMobile());
        stmt.bindString(8, entity.getTelContactClientMobile());
        stmt.bindString(9, entity.getPortableContactClientMobile());
        stmt.bindString(10, entity.getMailContactClientMobile());
        stmt.bindString(11, entity.getNomContactClientMobileToString());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null for a NULL id rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContactClient readEntity(Cursor cursor, int offset) {
        // Builds a new entity, passing the columns to the constructor in ordinal order; offset
        // lets this entity's columns start later in a wider row, e.g. with offset 5 the name at
        // ordinal 5 is read from column 10.
        ContactClient entity = new ContactClient( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // clefContactClientMobile
            cursor.getInt(offset + 2), // clefClientMobile
            cursor.getInt(offset + 3), // clefCiviliteContactClientMobile
            cursor.getString(offset + 4), // civiliteContactClientMobile
            cursor.getString(offset + 5), // nomContactClientMobile
            cursor.getString(offset + 6), // prenomContactClientMobile
            cursor.getString(offset + 7), // telContactClientMobile
            cursor.getString(offset + 8), // portableContactClientMobile
            cursor.getString(offset + 9), // mailContactClientMobile
            cursor.getString(offset + 10) // nomContactClientMobileToString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactClient entity, int offset) {
        // Fills an existing instance in place with the same column mapping as the constructor
        // path, so the two readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClefContactClientMobile(cursor.getInt(offset + 1));
        entity.setClefClientMobile(cursor.getInt(offset + 2));
        entity.setClefCiviliteContactClientMobile(cursor.getInt(offset + 3));
        entity.setCiviliteContactClientMobile(cursor.getString(offset + 4));
        entity.setNomContactClientMobile(cursor.getString(offset + 5));
        entity.setPrenomContactClientMobile(cursor.getString(offset + 6));
        entity.setTelContactClientMobile(cursor.getString(offset + 7));
        entity.setPortableContactClientMobile(cursor.getString(offset + 8));
        entity.setMailContactClientMobile(cursor.getString(offset + 9));
        entity.setNomContactClientMobileToString(cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ContactClient entity, long rowId) {
        // Receives the row id SQLite produced for the insert and makes it the entity's id, so
        // later updates and deletes target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContactClient entity) {
        // A null entity yields null rather than failing, unlike hasKey, which dereferences its
        // argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ContactClient entity) {
        // True only once an id has been set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this table may be updated, not only
        // inserted.
        return true;
    }
    
}
