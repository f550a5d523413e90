/*
 * Reads and writes User entities in the fifteen-column ECOCRM_USER table through greenDAO.
 * createTable defines the columns and their SQLite types, bindValues copies the entity into
 * statement indexes 1 to 15, and readEntity reads cursor columns offset + 0 to offset + 14 back in
 * the same order. The id column is the only nullable one: left NULL on insert so SQLite generates
 * it, then copied back by updateKeyAfterInsert. Any new field needs a matching Property, column,
 * bind call and cursor read, all at the same position.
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
 * DAO for table "ECOCRM_USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "ECOCRM_USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 14 and must equal the column positions in createTable and the
         * offsets in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ClefUser = new Property(1, int.class, "clefUser", false, "CLEF_USER");
        public final static Property Login = new Property(2, String.class, "login", false, "LOGIN");
        public final static Property Pwd = new Property(3, String.class, "pwd", false, "PWD");
        public final static Property TypeUser = new Property(4, String.class, "typeUser", false, "TYPE_USER");
        public final static Property Nom = new Property(5, String.class, "nom", false, "NOM");
        public final static Property Prenom = new Property(6, String.class, "prenom", false, "PRENOM");
        /**
         * An int property stored as INTEGER, like ClefUser; both are widened to long when bound.
         */
        public final static Property Couleur = new Property(7, int.class, "couleur", false, "COULEUR");
        /**
         * The four CodeDroit properties map double fields to REAL columns.
         */
        public final static Property CodeDroit = new Property(8, double.class, "codeDroit", false, "CODE_DROIT");
        public final static Property CodeDroit2 = new Property(9, double.class, "codeDroit2", false, "CODE_DROIT2");
        public final static Property CodeDroit3 = new Property(10, double.class, "codeDroit3", false, "CODE_DROIT3");
        public final static Property CodeDroit4 = new Property(11, double.class, "codeDroit4", false, "CODE_DROIT4");
        public final static Property MailUser = new Property(12, String.class, "mailUser", false, "MAIL_USER");
        public final static Property PortableUser = new Property(13, String.class, "portableUser", false, "PORTABLE_USER");
        public final static Property TelUser = new Property(14, String.class, "telUser", false, "TEL_USER");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from _id, every column is NOT NULL: text fields must be non-null strings and the
        // numbers always have a value because they are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"ECOCRM_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLEF_USER\" INTEGER NOT NULL ," + // 1: clefUser
                "\"LOGIN\" TEXT NOT NULL ," + // 2: login
                "\"PWD\" TEXT NOT NULL ," + // 3: pwd
                "\"TYPE_USER\" TEXT NOT NULL ," + // 4: typeUser
                "\"NOM\" TEXT NOT NULL ," + // 5: nom
                "\"PRENOM\" TEXT NOT NULL ," + // 6: prenom
                "\"COULEUR\" INTEGER NOT NULL ," + // 7: couleur
                "\"CODE_DROIT\" REAL NOT NULL ," + // 8: codeDroit
                "\"CODE_DROIT2\" REAL NOT NULL ," + // 9: codeDroit2
                "\"CODE_DROIT3\" REAL NOT NULL ," + // 10: codeDroit3
                "\"CODE_DROIT4\" REAL NOT NULL ," + // 11: codeDroit4
                "\"MAIL_USER\" TEXT NOT NULL ," + // 12: mailUser
                "\"PORTABLE_USER\" TEXT NOT NULL ," + // 13: portableUser
                "\"TEL_USER\" TEXT NOT NULL );"); // 14: telUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ECOCRM_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clears old parameters so that an id bound for the previous user does not remain at index
        // 1 when this user has none.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 NULL and SQLite assigns the next row id; otherwise the given id
        // is used.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index is the column position plus one, e.g. clefUser at position 1 binds at index 2
        // and telUser at position 14 binds at index 15.
        stmt.bindLong(2, entity.getClefUser());
        stmt.bindString(3, entity.getLogin());
        stmt.bindString(4, entity.getPwd());
        stmt.bindString(5, entity.getTypeUser());
        stmt.bindString(6, entity.getNom());
        stmt.bindString(7, entity.getPrenom());
        // The int colour is widened to long for bindLong and read back with getInt.
        stmt.bindLong(8, entity.getCouleur());
        // REAL columns take doubles directly, so codeDroit values such as 1.5 are stored and read
        // back unchanged.
        stmt.bindDouble(9, entity.getCodeDroit());
        stmt.bindDouble(10, entity.getCodeDroit2());
        stmt.bindDouble(11, entity.getCodeDroit3());
        stmt.bindDouble(12, entity.getCodeDroit4());
        stmt.bindString(13, entity.getMailUser());
        stmt.bindString(14, entity.getPortableUser());
        stmt.bindString(15, entity.getTelUser());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same fifteen bindings as the DatabaseStatement overload; the two lists must stay
        // identical in order and type.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getClefUser());
        stmt.bindString(3, entity.getLogin());
        stmt.bindString(4, entity.getPwd());
        stmt.bindString(5, entity.getTypeUser());
        stmt.bindString(6, entity.getNom());
        stmt.bindString(7, entity.getPrenom());
        stmt.bindLong(8, entity.getCouleur());
        stmt.bindDouble(9, entity.getCodeDroit());
        stmt.bindDouble(10, entity.getCodeDroit2());
        stmt.bindDouble(11, entity.getCodeDroit3());
        stmt.bindDouble(12, entity.getCodeDroit4());
        stmt.bindString(13, entity.getMailUser());
        stmt.bindString(14, entity.getPortableUser());
        stmt.bindString(15, entity.getTelUser());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Column n of the entity is read at offset + n, e.g. with offset 2 the login comes from
        // cursor column 4 and telUser from column 16; only the id is checked for NULL.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // clefUser
            cursor.getString(offset + 2), // login
            cursor.getString(offset + 3), // pwd
            cursor.getString(offset + 4), // typeUser
            cursor.getString(offset + 5), // nom
            cursor.getString(offset + 6), // prenom
            cursor.getInt(offset + 7), // couleur
            cursor.getDouble(offset + 8), // codeDroit
            cursor.getDouble(offset + 9), // codeDroit2
            cursor.getDouble(offset + 10), // codeDroit3
            cursor.getDouble(offset + 11), // codeDroit4
            cursor.getString(offset + 12), // mailUser
            cursor.getString(offset + 13), // portableUser
            cursor.getString(offset + 14) // telUser
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User in place; the setter order does not matter, but each offset
        // must match the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClefUser(cursor.getInt(offset + 1));
        entity.setLogin(cursor.getString(offset + 2));
        entity.setPwd(cursor.getString(offset + 3));
        entity.setTypeUser(cursor.getString(offset + 4));
        entity.setNom(cursor.getString(offset + 5));
        entity.setPrenom(cursor.getString(offset + 6));
        entity.setCouleur(cursor.getInt(offset + 7));
        entity.setCodeDroit(cursor.getDouble(offset + 8));
        entity.setCodeDroit2(cursor.getDouble(offset + 9));
        entity.setCodeDroit3(cursor.getDouble(offset + 10));
        entity.setCodeDroit4(cursor.getDouble(offset + 11));
        entity.setMailUser(cursor.getString(offset + 12));
        entity.setPortableUser(cursor.getString(offset + 13));
        entity.setTelUser(cursor.getString(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // rowId is the generated SQLite row id, which is the _id value, so the entity now has the
        // key for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        // Returns null both for a null entity and for a user that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Needs a non-null entity, unlike getKey; false means the user has no id and is treated as
        // new.
        return entity.getId() != null;
    }

    /**
     * true lets greenDAO reuse and refill existing User objects through the three-argument
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
