/*
 * Ties together the ten DAO classes of schema version 3: it registers each with the greenDAO base
 * class, creates and drops all their tables, and hands out DaoSession objects. A caller opens a
 * database through an OpenHelper subclass, wraps it in a DaoMaster and then calls newSession, and
 * newDevSession does all three steps. The open helper creates every table on a new database, while
 * DevOpenHelper answers a version change by dropping and recreating everything, so stored rows are
 * lost.
 */
package com.brirelin.mobile.ecocrm.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the base class and the open helpers; raising it makes an existing database
     * run onUpgrade, which with DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The same ten DAOs appear in createAllTables, dropAllTables, the constructor and
        // DaoSession, so a new table must be added to each list.
        UserDao.createTable(db, ifNotExists);
        LogEcoMobileDao.createTable(db, ifNotExists);
        DeplacementCommercialDao.createTable(db, ifNotExists);
        TypeDeplacementCommercialDao.createTable(db, ifNotExists);
        ClientDao.createTable(db, ifNotExists);
        CommercialDao.createTable(db, ifNotExists);
        LogMajClientDao.createTable(db, ifNotExists);
        LogRecupDeplacementCommercialDao.createTable(db, ifNotExists);
        ParamEcocrmDao.createTable(db, ifNotExists);
        ContactClientDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
        LogEcoMobileDao.dropTable(db, ifExists);
        DeplacementCommercialDao.dropTable(db, ifExists);
        TypeDeplacementCommercialDao.dropTable(db, ifExists);
        ClientDao.dropTable(db, ifExists);
        CommercialDao.dropTable(db, ifExists);
        LogMajClientDao.dropTable(db, ifExists);
        LogRecupDeplacementCommercialDao.dropTable(db, ifExists);
        ParamEcocrmDao.dropTable(db, ifExists);
        ContactClientDao.dropTable(db, ifExists);
    }

    /** Opens a writable database through a DevOpenHelper and starts a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate or onUpgrade first when
        // needed, before the master is built on it.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION lets the helper compare it with the version stored in the
            // database file to choose between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because on a new database no table exists yet, so plain CREATE TABLE is used.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so tables absent from the older schema do not abort the
            // upgrade, then recreates every table at the current version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // registerDaoClass records a DaoConfig per DAO in daoConfigMap, which DaoSession later
        // copies; a DAO not registered here cannot be built by a session.
        registerDaoClass(UserDao.class);
        registerDaoClass(LogEcoMobileDao.class);
        registerDaoClass(DeplacementCommercialDao.class);
        registerDaoClass(TypeDeplacementCommercialDao.class);
        registerDaoClass(ClientDao.class);
        registerDaoClass(CommercialDao.class);
        registerDaoClass(LogMajClientDao.class);
        registerDaoClass(LogRecupDeplacementCommercialDao.class);
        registerDaoClass(ParamEcocrmDao.class);
        registerDaoClass(ContactClientDao.class);
    }
    
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, so loading the same key twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
