/*
 * Names the open helper the application uses; it only passes the context, database name and cursor
 * factory on to the greenDAO DevOpenHelper constructor.
 */
package com.brirelin.mobile.ecocrm.controllers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirelin.mobile.ecocrm.dao.DaoMaster;

/**
 * Open helper of the application database; a DevOpenHelper, so a schema change recreates the tables.
 */
public class EcoCRMOpenHelper extends DaoMaster.DevOpenHelper {

    public EcoCRMOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
