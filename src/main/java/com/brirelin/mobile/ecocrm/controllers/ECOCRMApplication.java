/*
 * Process-wide holder of two shared back ends: a Volley request queue created lazily, and a
 * greenDAO session over one writable SQLite connection opened in onCreate. Screens reach both
 * through the static instance. Network requests go through one of the addToRequestQueue overloads,
 * each of which sets a tag and sometimes a retry policy before queuing, and cancelPendingRequests
 * drops requests by that tag. The database chain runs helper, then db, then daoMaster, then
 * session, each built from the one before, so onCreate must finish before getDaoSession or getDb
 * is used.
 */
package com.brirelin.mobile.ecocrm.controllers;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brirelin.mobile.ecocrm.dao.DaoMaster;
import com.brirelin.mobile.ecocrm.dao.DaoSession;

/**
 * Application subclass that owns the shared Volley queue and the database session; getInstance
 * returns null until onCreate has run.
 */
public class ECOCRMApplication extends Application {

    /**
     * Created by getRequestQueue on first use rather than in onCreate, so it stays null until the
     * first request is queued.
     */
    private RequestQueue mRequestQueue;

    //SQLITE
    private DaoMaster daoMaster;
    private DaoSession mDaoSession;
    private EcoCRMOpenHelper helper;
    private SQLiteDatabase db;

    private static ECOCRMApplication mInstance;

    /**
     * Default tag set by every addToRequestQueue overload, so cancelPendingRequests(TAG) cancels
     * every request queued with the default.
     */
    public static final String TAG = "VolleySingleton";


    //SQLITE
    @Override
    public void onCreate() {
        super.onCreate();

        if(helper == null)
            helper =new EcoCRMOpenHelper(this, "ecocrm-db", null);

        // The database is opened only when missing or closed, and db is assigned nowhere else, so
        // the same connection is reused.
        if( this.db == null) {
            this.db = helper.getWritableDatabase();
            Log.e("EcoGM", "initializeDB->: db==null");
        }
        else {
            if (!this.db.isOpen()) {
                this.db = helper.getWritableDatabase();
                Log.e("EcoGM", "initializeDB->: db!=null && !db.isOpen()");
            }
            else {
                Log.e("EcoGM", "initializeDB->: db!=null && db.isOpen()");
            }
        }
        // Built in this order because DaoMaster wraps the open db and the session comes from the
        // DaoMaster. Each step is skipped if its object already exists.
        if(daoMaster == null)
            daoMaster=new DaoMaster(this.db);
        if(mDaoSession == null)
            mDaoSession = daoMaster.newSession();

        // Set last, so getInstance only hands out this object once the database and session exist.
        mInstance=this;
    }
    public static synchronized ECOCRMApplication getInstance(){
        return mInstance;
    }

    /**
     * Lazily builds the queue from the application context, so the queue lives as long as the
     * process rather than one screen.
     */
    public RequestQueue getRequestQueue(){
        if(mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        return mRequestQueue;
    }


    public <T> void addToRequestQueue(Request<T> req, String tag){
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also covers these
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG:tag);
        getRequestQueue().add(req);
    }

    /**
     * timeout is the first attempt in milliseconds; with one retry and multiplier 1 the retry gets
     * double, e.g. 5000 then 10000 ms.
     */
    public <T> void addToRequestQueue(Request<T> req, int timeout){

        // Adding specified timeout and allow to retry full considered time
        req.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1f));
        // Requests queued with a timeout always carry TAG, so no caller tag can single them out
        // for cancelling.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Fixed policy: 2000 ms for the first attempt, then one retry at 4000 ms.
     */
    public <T> void addToRequestQueue(Request<T> req){

        // Adding specified timeout and allow to retry full considered time
        req.setRetryPolicy(new DefaultRetryPolicy(2000, 1, 1f));
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing when no request has ever been queued, because the queue is created only on the
     * first add.
     */
    public void cancelPendingRequests(Object tag){
        if(mRequestQueue!=null){
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * The session is cleared on every call, so entities loaded earlier are read again instead of
     * being reused from its cache.
     */
    public DaoSession getDaoSession() {

        // ajout SQLITE
        mDaoSession.clear();

        return mDaoSession;
    }

    /**
     * The same connection the DaoMaster wraps, so closing it also cuts off the session.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * The return type compiles only because EcoCRMOpenHelper is a DaoMaster.DevOpenHelper.
     */
    public DaoMaster.DevOpenHelper getHelper() {
        return helper;
    }
}
