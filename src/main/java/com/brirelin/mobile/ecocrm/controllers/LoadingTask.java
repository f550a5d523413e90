/*
 * Runs one synchronisation pass between the local database and a remote server on a background
 * thread. doInBackground checks that the server is reachable, using an address built from
 * connection preferences read once in the constructor. downloadResources then queues uploads of
 * pending trips and logs, wipes every table when the stored user has changed, and downloads trips,
 * parameters, commercials and trip types synchronously. Clients and contacts are downloaded
 * asynchronously. Each add* method upserts a row by its server key, pairing isDataExistInDB with
 * the matching get*ByClef lookup. The date range fields are both query parameters and values saved
 * into LogRecupDeplacementCommercial. onPostExecute notifies the listener, while client and
 * contact parsing may still be running on their own threads.
 */
package com.brirelin.mobile.ecocrm.controllers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.brirelin.mobile.ecocrm.dao.Client;
import com.brirelin.mobile.ecocrm.dao.ClientDao;
import com.brirelin.mobile.ecocrm.dao.Commercial;
import com.brirelin.mobile.ecocrm.dao.CommercialDao;
import com.brirelin.mobile.ecocrm.dao.ContactClient;
import com.brirelin.mobile.ecocrm.dao.ContactClientDao;
import com.brirelin.mobile.ecocrm.dao.DaoMaster;
import com.brirelin.mobile.ecocrm.dao.DaoSession;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.LogEcoMobile;
import com.brirelin.mobile.ecocrm.dao.LogEcoMobileDao;
import com.brirelin.mobile.ecocrm.dao.LogMajClient;
import com.brirelin.mobile.ecocrm.dao.LogMajClientDao;
import com.brirelin.mobile.ecocrm.dao.LogRecupDeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.LogRecupDeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.ParamEcocrm;
import com.brirelin.mobile.ecocrm.dao.ParamEcocrmDao;
import com.brirelin.mobile.ecocrm.dao.TypeDeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.TypeDeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.User;
import com.brirelin.mobile.ecocrm.dao.UserDao;
import com.brirelin.mobile.ecocrm.utils.AppStatus;
import com.brirelin.mobile.ecocrm.utils.DateUtils;
import com.brirelin.mobile.ecocrm.utils.Parameters;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;
import com.brirelin.mobile.ecocrm.utils.Utils;
import com.brirelin.mobile.ecocrm.vues.ConnexionActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask whose String parameters are ignored and whose Integer result is always 1. Parameters
 * supplies the URL_* path constants that are appended to the base server address.
 */
@SuppressLint("SimpleDateFormat")
public class LoadingTask extends AsyncTask<String, Integer, Integer> implements Parameters {

    /**
     * Called only from onPostExecute, so it fires when doInBackground returns, not when the queued
     * Volley requests or the worker threads they spawn complete.
     */
    private final LoadingTaskFinishedListener finishedListener;
    /**
     * Used as the Context for preferences, package info, starting EcocrmGPSService and opening
     * ConnexionActivity.
     */
    private Activity activity;
    /**
     * Raw database handle for the hand-written queries; the DAOs below come from the same
     * application-wide DaoSession.
     */
    private SQLiteDatabase db;
    private DaoSession daoSession;
    private UserDao userDao;
    private LogEcoMobileDao logEcoMobileDao;
    private ParamEcocrmDao paramEcocrmDao;
    private DeplacementCommercialDao deplacementCommercialDao;
    private TypeDeplacementCommercialDao typeDeplacementCommercialDao;
    private ClientDao clientDao;
    private ContactClientDao contactClientDao;
    private CommercialDao commercialDao;
    private LogMajClientDao logMajClientDao;
    private LogRecupDeplacementCommercialDao logRecupDeplacementCommercialDao;

    /**
     * isRefreshAuto selects the log type (2 when true, 1 when false); the three isLoad flags each
     * gate one download block in downloadResources.
     */
    private boolean isRefreshAuto = false, isLoadData = false, isLoadClient = false, isLoadContactClient = false;
    /**
     * dateDebut and dateFin are the trip download range and are overwritten with month bounds when
     * both arrive empty. The values actually used are therefore the ones recorded by
     * insertLogRecupDeplacementCommercial. The two *Selectionne values are only stored in that log
     * row.
     */
    private String dateDebut = "", dateFin = "", dateSelectionne = "", typeSelectionne = "";

    /**
     * May be null. It is dismissed when the server is unreachable, or as soon as a client or
     * contact response is handed to its worker thread.
     */
    private Dialog popupChargementClient = null;

    private HashMap<String, String> mpPrefs;
    /**
     * The empty defaults remain when the preference map is empty, and getUrl and downloadResources
     * treat an empty IP, login or password as missing configuration.
     */
    private String prefIPEcorec = "", prefPortIPEcorec = "", prefLoginEcorec = "", prefPasswordEcorec = "";
    private boolean isHttps = false;
    private DaoMaster daoMaster;

    /**
     * Everything the task needs is captured here, so preference changes made after construction
     * are not seen by this run.
     */
    public LoadingTask(Dialog dialog, LoadingTaskFinishedListener finishedListener, Activity activity, boolean isRefreshAuto,
                        boolean isLoadData, boolean isLoadClient, boolean isLoadContactCLient,
                       String dateD, String dateF, String dateSelectionne, String typeSelectionne) {

        this.activity = activity;
        this.finishedListener = finishedListener;
        this.popupChargementClient = dialog;

        this.isRefreshAuto = isRefreshAuto;
        this.isLoadData = isLoadData;
        this.isLoadClient = isLoadClient;
        this.isLoadContactClient = isLoadContactCLient;

        this.dateDebut = dateD;
        this.dateFin = dateF;
        this.dateSelectionne = dateSelectionne;
        this.typeSelectionne = typeSelectionne;

        // db and daoSession come from the ECOCRMApplication singleton, which must already be
        // initialised when the task is built.
        db = ECOCRMApplication.getInstance().getDb();
        daoSession = ECOCRMApplication.getInstance().getDaoSession();

        userDao = daoSession.getUserDao();
        logEcoMobileDao = daoSession.getLogEcoMobileDao();
        paramEcocrmDao = daoSession.getParamEcocrmDao();
        deplacementCommercialDao = daoSession.getDeplacementCommercialDao();
        typeDeplacementCommercialDao = daoSession.getTypeDeplacementCommercialDao();
        clientDao = daoSession.getClientDao();
        contactClientDao = daoSession.getContactClientDao();
        commercialDao = daoSession.getCommercialDao();
        logMajClientDao = daoSession.getLogMajClientDao();
        logRecupDeplacementCommercialDao = daoSession.getLogRecupDeplacementCommercialDao();

        mpPrefs = SessionUserUtils.getParametreUser(activity);
        if(!mpPrefs.isEmpty()) {
            prefIPEcorec = mpPrefs.get("prefIpEcorec");
            prefPortIPEcorec = mpPrefs.get("prefPortIpEcorec");
            prefLoginEcorec = mpPrefs.get("prefLoginEcorec");
            prefPasswordEcorec = mpPrefs.get("prefPasswordEcorec");
            // Boolean.valueOf yields true only for the text "true" in any case; null or any other
            // value gives false, so the connection falls back to plain HTTP.
            isHttps = Boolean.valueOf(mpPrefs.get("isHttps"));
        }
    }

    /**
     * Looks up the local row by its server key and reloads it through the DAO, using column 0 of
     * the first matching row as the key passed to load. When nothing matches, it returns a new
     * ParamEcocrm whose id is null.
     */
    private ParamEcocrm getParamEcocrmByClef(long clef) {
        ParamEcocrm paramEcocrm = new ParamEcocrm();

        // The key is concatenated as a numeric literal into the WHERE text rather than bound as an
        // argument.
        String whereParamEcocrm = ParamEcocrmDao.Properties.ClefParamEcocrm.columnName+"="+clef;
        Cursor cursorParamEcocrm = db.query(paramEcocrmDao.getTablename(), paramEcocrmDao.getAllColumns(),whereParamEcocrm,null,null,null,null);
        if (cursorParamEcocrm!=null && cursorParamEcocrm.moveToFirst()) {
            paramEcocrm = paramEcocrmDao.load(cursorParamEcocrm.getLong(0));
        }
        cursorParamEcocrm.close();
        return paramEcocrm;
    }

    /**
     * Same lookup pattern for trips. parseJSONResponse relies on the returned entity having a null
     * id when no local row carries this server key.
     */
    private DeplacementCommercial getDeplacementByClef(long clef) {
        DeplacementCommercial deplacementCommercial = new DeplacementCommercial();

        String whereDeplacement = DeplacementCommercialDao.Properties.ClefDeplacementCommercial.columnName+"="+clef;
        Cursor cursorDeplacement = db.query(deplacementCommercialDao.getTablename(), deplacementCommercialDao.getAllColumns(),
                whereDeplacement,null,null,null,null);
        if (cursorDeplacement!=null && cursorDeplacement.moveToFirst()) {
            deplacementCommercial = deplacementCommercialDao.load(cursorDeplacement.getLong(0));
        }
        cursorDeplacement.close();
        return deplacementCommercial;
    }

    /**
     * Upsert by server key. When the key is new, the server object is inserted as is. Otherwise
     * only actif and param are copied onto the stored row, which keeps its local id. For example,
     * server key 7 stored under id 3 is deleted and rewritten as id 3 with the new param text.
     */
    private void addParamECOCRM(ParamEcocrm paramEcocrm) {
        if(!isDataExistInDB("paramecocrm", paramEcocrm.getClefParamEcocrm(),null)) {
            paramEcocrmDao.insert(paramEcocrm);
        }
        else {
            ParamEcocrm paramEcocrmFinal = getParamEcocrmByClef(paramEcocrm.getClefParamEcocrm());
            paramEcocrmFinal.setActif(paramEcocrm.getActif());
            paramEcocrmFinal.setParam(paramEcocrm.getParam());

            paramEcocrmDao.deleteByKey(paramEcocrmFinal.getId());
            paramEcocrmDao.insertOrReplace(paramEcocrmFinal);

        }
    }

    /**
     * Upsert by server key. An existing row keeps its local id and only its label is refreshed
     * from the server.
     */
    private void addTypeDepComm(TypeDeplacementCommercial typeDeplacementCommercial) {
        if(!isDataExistInDB("typeDeplComm", typeDeplacementCommercial.getClefTypeDeplacementCommercial(),null)) {
            typeDeplacementCommercialDao.insert(typeDeplacementCommercial);
        }
        else {
            TypeDeplacementCommercial typeDeplacementCommercialFinal = getTypeDeplByClef(typeDeplacementCommercial.getClefTypeDeplacementCommercial());
            typeDeplacementCommercialFinal.setLibelleTypeDeplacementCommercial(typeDeplacementCommercial.getLibelleTypeDeplacementCommercial());

            typeDeplacementCommercialDao.deleteByKey(typeDeplacementCommercialFinal.getId());
            typeDeplacementCommercialDao.insertOrReplace(typeDeplacementCommercialFinal);
        }
    }

    /**
     * Upsert by server key. An existing commercial keeps its local id and only its name is taken
     * from the server.
     */
    private void addCommercial(Commercial commercial) {
        if(!isDataExistInDB("commercial", commercial.getClefCommercial(),null)) {
            commercialDao.insert(commercial);
        }
        else {
            Commercial commercialFinal = getCommercialByClef(commercial.getClefCommercial());
            commercialFinal.setNomCommercial(commercial.getNomCommercial());

            commercialDao.deleteByKey(commercialFinal.getId());
            commercialDao.insertOrReplace(commercialFinal);
        }
    }

    /**
     * Upsert by server key. An existing client keeps its local id and only its name is refreshed.
     */
    private void addClient(Client client) {
        if(!isDataExistInDB("client", client.getClefClient(), null)) {
            clientDao.insert(client);
        }
        else {
            Client clientFinal = getClientByClef(client.getClefClient());
            clientFinal.setNomClient(client.getNomClient());

            clientDao.deleteByKey(clientFinal.getId());
            clientDao.insertOrReplace(clientFinal);
        }
    }

    /**
     * Upsert keyed on clefContactClientMobile. An existing contact keeps its local id but takes
     * every descriptive field from the server, including its owning client key and the composed
     * display name.
     */
    private void addContactClient(ContactClient contactClient) {
        if(!isDataExistInDB("contactClient", contactClient.getClefContactClientMobile(), null)) {
            contactClientDao.insert(contactClient);
        }
        else {
            ContactClient contactClientFinal = getContactClientByClef(contactClient.getClefContactClientMobile());
            contactClientFinal.setClefClientMobile(contactClient.getClefClientMobile());
            contactClientFinal.setCiviliteContactClientMobile(contactClient.getCiviliteContactClientMobile());
            contactClientFinal.setClefCiviliteContactClientMobile(contactClient.getClefCiviliteContactClientMobile());
            contactClientFinal.setNomContactClientMobile(contactClient.getNomContactClientMobile());
            contactClientFinal.setPrenomContactClientMobile(contactClient.getPrenomContactClientMobile());
            contactClientFinal.setNomContactClientMobileToString(contactClient.getNomContactClientMobileToString());
            contactClientFinal.setMailContactClientMobile(contactClient.getMailContactClientMobile());
            contactClientFinal.setPortableContactClientMobile(contactClient.getPortableContactClientMobile());
            contactClientFinal.setTelContactClientMobile(contactClient.getTelContactClientMobile());

            contactClientDao.deleteByKey(contactClientFinal.getId());
            contactClientDao.insertOrReplace(contactClientFinal);
        }
    }

    /**
     * Returns the stored trip type for a server key, or a new empty instance with a null id when
     * none matches.
     */
    private TypeDeplacementCommercial getTypeDeplByClef(long clef) {
        TypeDeplacementCommercial typeDeplacementCommercial = new TypeDeplacementCommercial();

        String whereTypeDepl = TypeDeplacementCommercialDao.Properties.ClefTypeDeplacementCommercial.columnName+"="+clef;
        Cursor cursorTypeDepl = db.query(typeDeplacementCommercialDao.getTablename(), typeDeplacementCommercialDao.getAllColumns(),
                whereTypeDepl,null,null,null,null);
        if (cursorTypeDepl!=null && cursorTypeDepl.moveToFirst()) {
            typeDeplacementCommercial = typeDeplacementCommercialDao.load(cursorTypeDepl.getLong(0));
        }
        cursorTypeDepl.close();
        return typeDeplacementCommercial;
    }

    /**
     * Returns the stored commercial for a server key, or a new empty instance with a null id when
     * none matches.
     */
    private Commercial getCommercialByClef(long clef) {
        Commercial commercial =  new Commercial();

        String where = CommercialDao.Properties.ClefCommercial.columnName+"="+clef;
        Cursor cursor = db.query(commercialDao.getTablename(), commercialDao.getAllColumns(), where,null,null,null,null);
        if (cursor!=null && cursor.moveToFirst()) {
            commercial = commercialDao.load(cursor.getLong(0));
        }
        cursor.close();
        return commercial;
    }

    /**
     * Returns the stored client for a server key, or a new empty instance with a null id when none
     * matches.
     */
    private Client getClientByClef(long clef) {
        Client client = new Client();

        String where = ClientDao.Properties.ClefClient.columnName+"="+clef;
        Cursor cursor = db.query(clientDao.getTablename(), clientDao.getAllColumns(), where,null,null,null,null);
        if (cursor!=null && cursor.moveToFirst()) {
            client = clientDao.load(cursor.getLong(0));
        }
        cursor.close();
        return client;
    }

    /**
     * Returns the stored contact for a server contact key, or a new empty instance with a null id
     * when none matches.
     */
    private ContactClient getContactClientByClef(long clef) {
        ContactClient contactClient = new ContactClient();

        String where = ContactClientDao.Properties.ClefContactClientMobile.columnName+"="+clef;
        Cursor cursor = db.query(contactClientDao.getTablename(), contactClientDao.getAllColumns(), where,null,null,null,null);
        if (cursor!=null && cursor.moveToFirst()) {
            contactClient = contactClientDao.load(cursor.getLong(0));
        }
        cursor.close();
        return contactClient;
    }

    /**
     * Inserts or updates a trip. The existence check passes a null date, which is concatenated
     * into the date condition of the "depcomm" query. The update branch copies dates, hours,
     * cancellation, type, user, client, report and next-appointment fields. Address, subject and
     * recurrence keep their stored values, and the row is rewritten with insertOrReplace without a
     * prior delete.
     */
    private void addDepComm(DeplacementCommercial deplacementCommercial) {

        if(!isDataExistInDB("depcomm",deplacementCommercial.getClefDeplacementCommercial(), null)) {
            deplacementCommercialDao.insert(deplacementCommercial);
        }
        else {
            DeplacementCommercial deplacementCommercialFinal = getDeplacementByClef(deplacementCommercial.getClefDeplacementCommercial());
            deplacementCommercialFinal.setDateDebut(deplacementCommercial.getDateDebut());
            deplacementCommercialFinal.setHeureDebutDeplacementCommercial(deplacementCommercial.getHeureDebutDeplacementCommercial());
            deplacementCommercialFinal.setDateFin(deplacementCommercial.getDateFin());
            deplacementCommercialFinal.setHeureFinDeplacementCommercial(deplacementCommercial.getHeureFinDeplacementCommercial());
            deplacementCommercialFinal.setIsAnnule(deplacementCommercial.getIsAnnule());
            deplacementCommercialFinal.setClefTypeDeplacementCommercial(deplacementCommercial.getClefTypeDeplacementCommercial());
            deplacementCommercialFinal.setClesUser(deplacementCommercial.getClesUser());
            deplacementCommercialFinal.setClefClient(deplacementCommercial.getClefClient());
            deplacementCommercialFinal.setIsAnnule(deplacementCommercial.getIsAnnule());
            deplacementCommercialFinal.setMotifAnnulation(deplacementCommercial.getMotifAnnulation());
            deplacementCommercialFinal.setIsProchainDeplacement(deplacementCommercial.getIsProchainDeplacement());
            deplacementCommercialFinal.setRapportVisite(deplacementCommercial.getRapportVisite());
            deplacementCommercialFinal.setDateProchainRDVDebut(deplacementCommercial.getDateProchainRDVDebut());
            deplacementCommercialFinal.setDateProchainRDVFin(deplacementCommercial.getDateProchainRDVFin());

            deplacementCommercialDao.insertOrReplace(deplacementCommercialFinal);

        }
    }

    /**
     * Insert-only. A user whose server key is already stored is left untouched, so later changes
     * to that user's fields are not applied.
     */
    private void addUser(User user) {
        if(!isDataExistInDB("user", user.getClefUser(), null)) userDao.insert(user);
    }

    /**
     * Reachability is tested against the user URL from getUrl. That URL is empty when the IP,
     * login or password is missing, and building it also sets the session's missing-configuration
     * flags. All synchronisation work happens inside downloadResources on this worker thread.
     */
    @Override
    protected Integer doInBackground(String... strings) {
        AppStatus status = new AppStatus();
        String url = getUrl(-1, true);
        if (status.isOnline(activity,url,"",isHttps)) {
            SessionUserUtils.setConnected(true);
            SessionUserUtils.setUserSessionDeconnect(false);
            downloadResources();
        }
        else {
            // serveur injoignable
            if(popupChargementClient != null && popupChargementClient.isShowing()) popupChargementClient.dismiss();
        }
        // The constant is ignored by onPostExecute; success or failure is only visible through
        // SessionUserUtils flags and the database.
        return 1;
    }

    /**
     * Builds the user endpoint as base + URL_JSON_USER + login + "/" + password. The host gets
     * ":port" only when exist is true and a port is set: IP "srv" with port "8080" gives
     * "srv:8080", and with port "" gives "srv". An empty IP sets both missing flags, while a
     * missing login or password sets only MissingParameter. In either case the method returns "".
     */
    private String getUrl(int clefSiteExist, boolean exist) {
        String base_url = "";
        String creation_site_url = "";
        String completURLEcorec = prefIPEcorec;

        if(exist) completURLEcorec += (prefPortIPEcorec.equals("")) ? "" : ":"+prefPortIPEcorec;

        if (!prefIPEcorec.equals("") && !prefLoginEcorec.equals("") && !prefPasswordEcorec.equals("")) {
            SessionUserUtils.setMissingUrlOrPort(false);
            SessionUserUtils.setMissingParameter(false);
            base_url = SessionUserUtils.createURLWithPortAndIP(isHttps,completURLEcorec);
            creation_site_url = base_url+URL_JSON_USER+prefLoginEcorec+"/"+prefPasswordEcorec;
        }
        else {
            if (prefIPEcorec.equals("")) SessionUserUtils.setMissingUrlOrPort(true);
            SessionUserUtils.setMissingParameter(true);
        }
        return creation_site_url;
    }

    /**
     * Step order matters. The version check is queued first, then the pending-trip upload, the
     * connection log, GPS start and log upload. After that comes the user-change wipe and a
     * two-second pause, and finally the three optional downloads. Only the trip download waits for
     * its answer. Every other request completes later on Volley's callbacks.
     */
    private void downloadResources() {
        // Si la reférence de login et mot de passe dans le réseau existe, on continue le traitement
        if(!prefLoginEcorec.equals("") && !prefPasswordEcorec.equals("") && !prefIPEcorec.equals("")) {

            // Same host and optional port composition as getUrl, but without the login and
            // password suffix.
            String base_url = SessionUserUtils.createURLWithPortAndIP(isHttps,
                    prefIPEcorec+((prefPortIPEcorec.equals("")) ? "" : ":"+prefPortIPEcorec));
            String version_url = base_url+URL_VERSION;
            Log.e("EcoGM", "url_version = "+version_url);
            // Compares the server's version text with this app's versionName. Any mismatch, or an
            // empty reply, sets the incompatible flag and stores both versions for display.
            // Network errors are ignored, so the flag is only ever set, never cleared, here.
            StringRequest versionRequest = new StringRequest(Request.Method.GET,  version_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String versionName = "";
                    PackageManager manager = activity.getPackageManager();
                    Log.e("EcoGM", "versionName = "+versionName);
                    try {
                        PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
                        versionName = info.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // version du serveur différente de celle de l'application
                    if(!response.equals(versionName) || response.equals("")) {
                        SessionUserUtils.setIncompatibleVersion(true);
                        SessionUserUtils.setEcocrmVersion(versionName);
                        SessionUserUtils.setEcorecVersion(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            ECOCRMApplication.getInstance().addToRequestQueue(versionRequest, 1000);

            // Re-reads the preferences into a local map that shadows the field. Integer.parseInt
            // requires prefUserId to be a decimal string, and 0 skips the whole synchronisation.
            HashMap<String, String> mpPrefs = SessionUserUtils.getParametreUser(activity);
            int prefUserId = Integer.parseInt(mpPrefs.get("prefUserId"));

            if(prefUserId != 0) {
                SessionUserUtils.setClefUser(prefUserId);

                // Trips edited offline are queued for upload before any download. The later trip
                // parse deletes only rows already flagged as transferred, so these rows survive
                // even if the upload has not answered yet.
                sendAllDeplToServer();

                insertLogEcoMobile(0, 0, isRefreshAuto);
                startGeoloc();
                updateAllLogsToServer(SessionUserUtils.getTypeUser());

                String ancienPrefUserId =  mpPrefs.get("ancienPrefUserId");
                // A different ancienPrefUserId means another user logged in on this device. Every
                // local table is emptied, and the new id is saved so the next run with the same
                // user skips the wipe.
                if(Integer.parseInt(ancienPrefUserId) != prefUserId) {
                    // on suppr les données existantees dans la BDD
                    reinitializeDB();

                    final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("ancienPrefUserId", String.valueOf(prefUserId));
                    editor.commit();
                    editor.apply();
                }

                try {
                    // The version, trip and log requests above are not awaited. This fixed pause
                    // is the only delay between queuing them and starting the downloads.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if(isLoadData) {
                    Log.e("EcoGM" ,"Date debut loadign = "+dateDebut);
                    Log.e("EcoGM",  " dateFin loadign = "+dateFin);
                    // Defaults apply only when both bounds are empty. A single empty bound is sent
                    // as is in the URL path.
                    if(dateDebut.equals("") && dateFin.equals("")) {
                        Date now = new Date();
                        dateDebut= DateUtils.getPremierJourMoisAvantDate(now);
                        dateFin = DateUtils.getDernierJourMoisApresDate(now);
                    }

                    // Path is base + URL_JSON_DATA + userId/dateDebut/dateFin.
                    String url = base_url
                            +URL_JSON_DATA
                            +prefUserId+"/"+dateDebut+"/"+dateFin;

                    Log.e("EcoGM", "LoadingTask.downloadResources - URL GET DEPL COMM:"+url);

                    // The RequestFuture is both the success and the error listener. get() blocks
                    // this worker thread until Volley delivers either outcome, and it has no time
                    // limit of its own.
                    RequestFuture<JSONObject> futureDeplacement = RequestFuture.newFuture();
                    JsonObjectRequest jsonObjectRequestDeplacement = new JsonObjectRequest(url, null,futureDeplacement,futureDeplacement);
                    int socketTimeout = 30000;
                    // A 30000 ms initial timeout with one retry and backoff multiplier 1.
                    // DefaultRetryPolicy grows the timeout by timeout times multiplier, so the
                    // retry waits 60000 ms before the error reaches the future.
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
                    jsonObjectRequestDeplacement.setRetryPolicy(policy);
                    ECOCRMApplication.getInstance().addToRequestQueue(jsonObjectRequestDeplacement, 5000);

                    try {
                        JSONObject response = futureDeplacement.get();
                        parseJSONResponse(response.toString());
                        // insert log recuperation deplacement
                        insertLogRecupDeplacementCommercial();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Log.e("EcoGM", "InterruptedException = "+e.getMessage());

                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        Log.e("EcoGM", "ExecutionException = "+e.getMessage());

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("EcoGM", "Exception = "+e.getMessage());

                    }
                }

                // The date and hour recorded from the previous client response are sent so the
                // server can answer with changes since then. The zero placeholders are used when
                // no LogMajClient row exists yet.
                if(isLoadClient) {
                    // Récupère le dernier log
                    String dateS = "0000-00-00";
                    String heureS = "00-00-00";
                    LogMajClient logMajClient = getLastLogMajClient();
                    if(logMajClient != null) {
                        dateS = logMajClient.getDateS();
                        heureS = logMajClient.getHeureS();
                    }

                    String url = base_url
                            +URL_JSON_CLIENT
                            +dateS+"/"+heureS;

                    Log.e("EcoGM", "LoadingTask.downloadResources - URL GET CLIENT:"+url);

                    // The response arrives on Volley's delivery thread, and
                    // parseJSONClientResponse moves the database work onto a new thread. Errors
                    // are dropped, leaving the loading dialog open.
                    JsonObjectRequest clientRequest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                parseJSONClientResponse(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                    ECOCRMApplication.getInstance().addToRequestQueue(clientRequest, 10*1000);
                }

                // Contacts have no incremental marker, so the full list is requested each time and
                // upserted one by one.
                if(isLoadContactClient) {
                    String url = base_url+URL_JSON_CONTACT_CLIENT;
                    Log.e("EcoGM", "LoadingTask.downloadResources - URL GET CLIENT:"+url);
                    JsonArrayRequest jsObjRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                parseJSONContactClientResponse(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                    ECOCRMApplication.getInstance().addToRequestQueue(jsObjRequest, 10*1000);
                }
                // The timestamp is taken when the requests are queued, not when the client and
                // contact responses finish.
                String currentHeureDate = new SimpleDateFormat("dd/MM/yyyy a HH:mm:ss", Locale.FRENCH).format(new Date());
                SessionUserUtils.setInfosMiseAJour(currentHeureDate);

                // Only logs already flagged as transferred are removed. Logs uploaded by this run
                // usually are not flagged yet, because the POST queued in updateAllLogsToServer
                // answers asynchronously, so they are deleted on a later run.
                deleteAllLogSend();
            }
        }
        else {
            // Without IP, login and password nothing is synchronised and the user is sent to the
            // connection screen.
            Intent intentConnect = new Intent(activity, ConnexionActivity.class);
            activity.startActivity(intentConnect);
        }
    }

    /**
     * Empties all ten tables, including trips not yet uploaded and the client marker log.
     * sendAllDeplToServer has already copied pending trips into its in-memory list, so their
     * upload is still queued.
     */
    private void reinitializeDB() {
        userDao.deleteAll();
        logEcoMobileDao.deleteAll();
        paramEcocrmDao.deleteAll();
        deplacementCommercialDao.deleteAll();
        typeDeplacementCommercialDao.deleteAll();
        clientDao.deleteAll();
        contactClientDao.deleteAll();
        commercialDao.deleteAll();
        logMajClientDao.deleteAll();
        logRecupDeplacementCommercialDao.deleteAll();
    }

    /**
     * On a separate thread, starts EcocrmGPSService and immediately issues stopService with the
     * same intent.
     */
    private void startGeoloc() {

        Runnable runnable=new Runnable()  {
            public void run()
            {
                Intent intent = new Intent(activity, EcocrmGPSService.class);
                activity.startService(intent);
                activity.stopService(intent);
            }
        };
        Thread geolocThread = new Thread(runnable);
        geolocThread.start();
    }

    /**
     * Expects an object with key uMobile holding the user fields and the arrays deplComms,
     * listParamAffichageEcocrm, listCommercials and listTypeDepComms, processed in that order. A
     * missing key or a wrong type throws JSONException, which ends the parse. Rows written by
     * earlier sections stay in the database.
     */
    private void parseJSONResponse(String response) {
        try {

            // A null or empty response leaves the database untouched.
            if(response != null && !response.equals("")) {

                JSONObject jsonObjectContenant = new JSONObject(response);

                JSONObject jsonObject = jsonObjectContenant.getJSONObject("uMobile");

                // SELECT de l'user de la response json et insertion dans la BDD de l'user
                int clesUser = jsonObject.getInt("clesUser");
                String login = jsonObject.getString("login");
                String pwd = jsonObject.getString("pwd");
                String typeUser = jsonObject.getString("typeUser");
                String nom = jsonObject.getString("nom");
                String prenom = jsonObject.getString("prenom");
                int couleur = jsonObject.getInt("couleur");
                double codeDroit = jsonObject.getDouble("codeDroit");
                double codeDroit2 = jsonObject.getDouble("codeDroit2");
                double codeDroit3 = jsonObject.getDouble("codeDroit3");
                double codeDroit4 = jsonObject.getDouble("codeDroit4");
                String mailUser = jsonObject.getString("mailUser");
                String portableUser = jsonObject.getString("portableUser");
                String telUser = jsonObject.getString("telUser");


                User user = new User();
                user.setClefUser(clesUser);
                user.setLogin(login);
                user.setPwd(pwd);
                user.setTypeUser(typeUser);
                user.setNom(nom);
                user.setPrenom(prenom);
                user.setCouleur(couleur);
                user.setCodeDroit(codeDroit);
                user.setCodeDroit2(codeDroit2);
                user.setCodeDroit3(codeDroit3);
                user.setCodeDroit4(codeDroit4);
                user.setMailUser(mailUser);
                user.setPortableUser(portableUser);
                user.setTelUser(telUser);

                addUser(user);

                // SELECT de la liste des deplacements commerciaux dans la response et insertion dans la BDD des deplacements commerc
                JSONArray jsonArray =  jsonObject.getJSONArray("deplComms");


                // Les déplacements modifiés localement et pas encore envoyés au serveur sont gardés
                db.delete(deplacementCommercialDao.getTablename(), DeplacementCommercialDao.Properties.IsTransfertServeur.columnName+" = 1", null);

                for (int i = 0;i<jsonArray.length(); i++) {

                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                    int clefDepComm = jsonObject1.getInt("clefDeplacementCommercial");
                    int clefCLient = jsonObject1.getInt("clefClient");
                    String nomClient = jsonObject1.getString("nomClient");
                    boolean isAnnule = jsonObject1.getBoolean("isAnnule");
                    String motifAnnulation = jsonObject1.getString("motifAnnulation");

                    // These locals shadow the range fields, so the values logged by
                    // insertLogRecupDeplacementCommercial remain the requested bounds.
                    String dateDebut = jsonObject1.getString("dateDebut");
                    String dateFin = jsonObject1.getString("dateFin");
                    String sujetDeplacementCommercial = jsonObject1.getString("sujetDeplacementCommercial");
                    String descriptionDeplacementCommercial = jsonObject1.getString("descriptionDeplacementCommercial");
                    String heureDebutDeplacementCommercial = jsonObject1.getString("heureDebutDeplacementCommercial");
                    String heureFinDeplacementCommercial = jsonObject1.getString("heureFinDeplacementCommercial");
                    int clesUser1 = jsonObject1.getInt("clesUser");
                    String adresse1DeplacementCommercial = jsonObject1.getString("adresse1DeplacementCommercial");
                    String adresse2DeplacementCommercial = jsonObject1.getString("adresse2DeplacementCommercial");
                    String adresse3DeplacementCommercial = jsonObject1.getString("adresse3DeplacementCommercial");
                    String cpDeplacementCommercial = jsonObject1.getString("cpDeplacementCommercial");
                    String villeDeplacementCommercial = jsonObject1.getString("villeDeplacementCommercial");

                    String telDeplacementCommercial = jsonObject1.getString("telDeplacementCommercial");

                    int recType = jsonObject1.getInt("recType");
                    int recInterval = jsonObject1.getInt("recInterval");
                    int recMonthOfYear = jsonObject1.getInt("recMonthOfYear");
                    int recDayOfMonth = jsonObject1.getInt("recDayOfMonth");
                    String recDayOfWeekMask = jsonObject1.getString("recDayOfWeekMask");
                    int recInstance = jsonObject1.getInt("recInstance");
                    String recStartDatePattern = jsonObject1.getString("recStartDatePattern");
                    String recNoEndDate = jsonObject1.getString("recNoEndDate");
                    String recEndDatePattern = jsonObject1.getString("recEndDatePattern");
                    int recOccurrences = jsonObject1.getInt("recOccurrences");
                    int clefTypeDeplacementCommercial = jsonObject1.getInt("clefTypeDeplacementCommercial");
                    String type = jsonObject1.getString("type");
                    int clefSite = jsonObject1.getInt("clefSite");
                    String infosFactDeplacementCommercial = jsonObject1.getString("infosFactDeplacementCommercial");
                    String infosSupDeplacementCommercial = jsonObject1.getString("infosSupDeplacementCommercial");
                    boolean isTouteLaJournee = jsonObject1.getBoolean("isTouteLaJournee");
                    boolean isProchainDeplacement = jsonObject1.getBoolean("isProchainDeplacement");
                    String dateProchainRDVDebut = jsonObject1.getString("dateProchainRDVDebut");
                    String dateProchainRDVFin = jsonObject1.getString("dateProchainRDVFin");

                    String rapportVisite = jsonObject1.getString("rapportVisite");
                    int clefContactClient = jsonObject1.getInt("clefContactClient");
                    String nomContactClient = jsonObject1.getString("nomContactClient");

                    String nomProchainContactClient = jsonObject1.getString("nomProchainContactClient");
                    int clefProchainContactClient = jsonObject1.getInt("clefProchainContactClient");

                    DeplacementCommercial deplacementCommercial = new DeplacementCommercial();
                    deplacementCommercial.setClefDeplacementCommercial(clefDepComm);
                    deplacementCommercial.setClefClient(clefCLient);
                    deplacementCommercial.setNomClient(nomClient);
                    deplacementCommercial.setIsAnnule(isAnnule);
                    deplacementCommercial.setMotifAnnulation(motifAnnulation);
                    deplacementCommercial.setHeureDebutDeplacementCommercial(heureDebutDeplacementCommercial);
                    deplacementCommercial.setHeureFinDeplacementCommercial(heureFinDeplacementCommercial);

                    deplacementCommercial.setDateDebut(dateDebut);
                    deplacementCommercial.setDateFin(dateFin);
                    // An empty subject falls back to the client name, so the trip always has
                    // something to display.
                    if(sujetDeplacementCommercial.equals("")) {

                        sujetDeplacementCommercial = nomClient;
                    }

                    deplacementCommercial.setSujetDeplacementCommercial(sujetDeplacementCommercial);
                    deplacementCommercial.setDescriptionDeplacementCommercial(descriptionDeplacementCommercial);
                    deplacementCommercial.setClesUser(clesUser1);
                    deplacementCommercial.setIsTouteLaJournee(isTouteLaJournee);
                    // Rows from the server count as already transferred. sendAllDeplToServer never
                    // resends them, and the next trip parse deletes and reloads them.
                    deplacementCommercial.setIsTransfertServeur(true);
                    deplacementCommercial.setAdresse1DeplacementCommercial(adresse1DeplacementCommercial);
                    deplacementCommercial.setAdresse2DeplacementCommercial(adresse2DeplacementCommercial);
                    deplacementCommercial.setAdresse3DeplacementCommercial(adresse3DeplacementCommercial);
                    deplacementCommercial.setCpDeplacementCommercial(cpDeplacementCommercial);
                    deplacementCommercial.setVilleDeplacementCommercial(villeDeplacementCommercial);

                    if(telDeplacementCommercial == null) {
                        telDeplacementCommercial = "00 00 00 00";
                    }
                    deplacementCommercial.setTelDeplacementCommercial(telDeplacementCommercial);

                    deplacementCommercial.setRecType(recType);
                    deplacementCommercial.setRecInterval(recInterval);
                    deplacementCommercial.setRecMonthOfYear(recMonthOfYear);
                    deplacementCommercial.setRecDayOfMonth(recDayOfMonth);
                    deplacementCommercial.setRecDayOfWeekMask(recDayOfWeekMask);
                    deplacementCommercial.setRecInstance(recInstance);
                    deplacementCommercial.setRecStartDatePattern(recStartDatePattern);
                    deplacementCommercial.setRecNoEndDate(recNoEndDate);
                    deplacementCommercial.setRecEndDatePattern(recEndDatePattern);
                    deplacementCommercial.setRecOccurrences(recOccurrences);

                    deplacementCommercial.setClefTypeDeplacementCommercial(clefTypeDeplacementCommercial);
                    deplacementCommercial.setType(type);
                    deplacementCommercial.setClefSite(clefSite);
                    deplacementCommercial.setInfosFactDeplacementCommercial(infosFactDeplacementCommercial);
                    deplacementCommercial.setInfosSupDeplacementCommercial(infosSupDeplacementCommercial);
                    deplacementCommercial.setIsProchainDeplacement(isProchainDeplacement);
                    // getString returns the text "null" for a JSON null. It is turned into "" only
                    // for these two dates and the next contact name; other fields keep the literal
                    // text.
                    deplacementCommercial.setDateProchainRDVDebut("null".equals(dateProchainRDVDebut) ? "" : dateProchainRDVDebut);
                    deplacementCommercial.setDateProchainRDVFin("null".equals(dateProchainRDVFin) ? "" : dateProchainRDVFin);
                    deplacementCommercial.setRapportVisite(rapportVisite);
                    // Every trip takes the colour of the user object in the same response.
                    deplacementCommercial.setCouleurDeplacementCommercial(couleur);

                    // contact client et prochain contact client
                    deplacementCommercial.setClefContactClient(clefContactClient);
                    deplacementCommercial.setNomContactClient(nomContactClient);

                    deplacementCommercial.setClefProchainContactClient(clefProchainContactClient);
                    deplacementCommercial.setNomProchainContactClient("null".equals(nomProchainContactClient) ? "" : nomProchainContactClient);

                    // un déplacement modifié localement et pas encore envoyé garde ses valeurs
                    if(getDeplacementByClef(clefDepComm).getId() == null) addDepComm(deplacementCommercial);
                }

                // insertion des paramêtres
                JSONArray jsonArrayParams =  jsonObject.getJSONArray("listParamAffichageEcocrm");

                // Parameters are upserted by clefParamEcocrm, which is read as a long, unlike the
                // int keys of the other lists.
                for (int i = 0;i<jsonArrayParams.length(); i++) {

                    JSONObject jsonObject1 = jsonArrayParams.getJSONObject(i);

                    String param = jsonObject1.getString("param");
                    long clefParamEcocrm = jsonObject1.getLong("clefParamEcocrm");
                    Boolean actif = jsonObject1.getBoolean("actif");

                    ParamEcocrm paramEcocrm = new ParamEcocrm();
                    paramEcocrm.setClefParamEcocrm(clefParamEcocrm);
                    paramEcocrm.setParam(param);
                    paramEcocrm.setActif(actif);

                    addParamECOCRM(paramEcocrm);
                }

                // SELECT de la liste des commercials dans la response et insertion dans la BDD des commercials
                JSONArray jsonArrayCommercials =  jsonObject.getJSONArray("listCommercials");

                // Commercials are upserted by clefCommercialsMobile, and only the name changes on
                // existing rows.
                for (int i = 0;i<jsonArrayCommercials.length(); i++) {

                    JSONObject jsonObject1 = jsonArrayCommercials.getJSONObject(i);

                    String nomCommercial = jsonObject1.getString("nomCommercialsMobile");
                    int clefCommercial = jsonObject1.getInt("clefCommercialsMobile");

                    Commercial commercial = new Commercial();
                    commercial.setNomCommercial(nomCommercial);
                    commercial.setClefCommercial(clefCommercial);

                    addCommercial(commercial);
                }

                // SELECT de la liste des types de deplacements commercials dans la response et insertion dans la BDD des typesdeplacements commercials
                JSONArray jsonArrayTypeComm =  jsonObject.getJSONArray("listTypeDepComms");

                // Trip types are upserted by clefDepComm, which here is the type key, not a trip
                // key.
                for (int i = 0;i<jsonArrayTypeComm.length(); i++) {

                    JSONObject jsonObject1 = jsonArrayTypeComm.getJSONObject(i);

                    String libelleDepComm = jsonObject1.getString("libelleDepComm");
                    int clefDepComm = jsonObject1.getInt("clefDepComm");

                    TypeDeplacementCommercial typeDeplacementCommercial = new TypeDeplacementCommercial();
                    typeDeplacementCommercial.setClefTypeDeplacementCommercial(clefDepComm);
                    typeDeplacementCommercial.setLibelleTypeDeplacementCommercial(libelleDepComm);

                    addTypeDepComm(typeDeplacementCommercial);
                }
            }
            Log.e("EcoGM", "parseJSONResponse.fin try");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("EcoGM", "Erreur parseJSONResponse - JSONException : "+e.getMessage());
        }
        Log.e("EcoGM", "parseJSONResponse.fin total");
    }

    /**
     * Reads clients, date and heure before the loop, so a missing key inserts nothing. The
     * LogMajClient marker is written only after every client is processed. On any exception the
     * marker is not saved, and the next run asks from the same point again.
     */
    private void traitementJSONClient(JSONObject response) throws JSONException {
        try {
            JSONArray jsonArrayClient = response.getJSONArray("clients");
            String date = response.getString("date");
            String heure = response.getString("heure");

            for (int i = 0;i<jsonArrayClient.length(); i++) {

                JSONObject jsonObject1 = jsonArrayClient.getJSONObject(i);

                int clefClientMobile = jsonObject1.getInt("clefClientMobile");
                String nomClientsMobile = jsonObject1.getString("nomClientsMobile");

                Client client = new Client();
                client.setClefClient(clefClientMobile);
                // Names are trimmed before storage; the key is taken as is.
                client.setNomClient(nomClientsMobile.trim());
                addClient(client);

            }

            // Stores the server-provided date and hour, which become the path of the next
            // incremental client request.
            insertLogMajClient(date, heure);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves client parsing to a new thread so Volley's delivery thread returns at once. The dialog
     * is dismissed right after the thread starts, before any client is saved.
     * setIsFirstFinishLoadClient is set only when traitementJSONClient returns without throwing.
     */
    private void parseJSONClientResponse(final JSONObject response) throws JSONException {
        try {
            Runnable runnable=new Runnable()  {
                public void run()
                {
                    try {
                        traitementJSONClient(response);
                        SessionUserUtils.setIsFirstFinishLoadClient(true);
                        Log.e("EcoGM", "setIsFirstFinishLoadClient = true");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Thread clientThread = new Thread(runnable);
            clientThread.start();

            if(popupChargementClient != null && popupChargementClient.isShowing()) {
                popupChargementClient.dismiss();
            }
            Log.e("EcoGM", "Loading task - setIsFirstFinishLoadClient : true");

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EcoGM", "Erreur parseJSONClientResponse : "+e.getMessage());
        }
    }

    /**
     * Parses the contact array on a new thread and dismisses the dialog immediately. The finished
     * flag is set only after every element is upserted without an exception, and one bad element
     * stops the rest.
     */
    private void parseJSONContactClientResponse(final JSONArray response) throws JSONException {
        try {
            Runnable runnable=new Runnable()  {
                public void run()
                {
                    try {

                        for (int i = 0;i<response.length(); i++) {
                            JSONObject jsonObject1 = response.getJSONObject(i);

                            int clefCiviliteContactClientMobile = jsonObject1.getInt("clefCiviliteContactClientMobile");
                            int clefContactClientMobile = jsonObject1.getInt("clefContactClientMobile");
                            int clefClientMobile = jsonObject1.getInt("clefClientMobile");
                            String civiliteContactClientMobile = jsonObject1.getString("civiliteContactClientMobile");
                            String nomContactClientMobile = jsonObject1.getString("nomContactClientMobile");
                            String prenomContactClientMobile = jsonObject1.getString("prenomContactClientMobile");
                            String telContactClientMobile = jsonObject1.getString("telContactClientMobile");
                            String portableContactClientMobile = jsonObject1.getString("portableContactClientMobile");
                            String mailContactClientMobile = jsonObject1.getString("mailContactClientMobile");

                            // Display name is civility plus a space when civility is non-empty,
                            // then name, space, first name, trimmed afterwards: "X", "N", "P"
                            // gives "X N P", and "", "N", "P" gives "N P".
                            String nomContactClientMobileToString = (civiliteContactClientMobile.equals("") ? "" : civiliteContactClientMobile+" ")
                                    +nomContactClientMobile+" "+prenomContactClientMobile;

                            ContactClient contactClient = new ContactClient();
                            contactClient.setClefCiviliteContactClientMobile(clefCiviliteContactClientMobile);
                            contactClient.setClefContactClientMobile(clefContactClientMobile);
                            contactClient.setClefClientMobile(clefClientMobile);
                            contactClient.setNomContactClientMobile(nomContactClientMobile.trim());
                            contactClient.setPrenomContactClientMobile(prenomContactClientMobile.trim());
                            contactClient.setCiviliteContactClientMobile(civiliteContactClientMobile.trim());
                            contactClient.setTelContactClientMobile(telContactClientMobile.trim());
                            contactClient.setPortableContactClientMobile(portableContactClientMobile.trim());
                            contactClient.setMailContactClientMobile(mailContactClientMobile.trim());
                            contactClient.setNomContactClientMobileToString(nomContactClientMobileToString.trim());

                            addContactClient(contactClient);
                        }

                        SessionUserUtils.setIsFirstFinishLoadContactClient(true);
                        Log.e("EcoGM", "setIsFirstFinishLoadContactClient = true");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Thread contactClientThread = new Thread(runnable);
            contactClientThread.start();

            if(popupChargementClient != null && popupChargementClient.isShowing()) {
                popupChargementClient.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EcoGM", "Erreur parseJSONClientResponse : "+e.getMessage());
        }
    }

    /**
     * The ORDER BY and LIMIT clauses are smuggled through the selection text, which query places
     * after WHERE, so the result is the row with the latest local Datetime. Returns null when the
     * table is empty.
     */
    public LogMajClient getLastLogMajClient() {
        LogMajClient logMajClient = null;
        String defaultOrder = LogMajClientDao.Properties.Datetime.columnName+" DESC LIMIT 1";
        String where = "1 = 1 ORDER BY "+defaultOrder;
        Cursor cursor = db.query(logMajClientDao.getTablename(), logMajClientDao.getAllColumns(), where,null,null,null,null);
        if (cursor!=null && cursor.moveToFirst()) {
            logMajClient = logMajClientDao.load(cursor.getLong(0));
        }
        cursor.close();
        return logMajClient;
    }

    /**
     * dateS and heureS are the server's own values for the next request. The local Datetime only
     * orders rows for getLastLogMajClient.
     */
    private void insertLogMajClient(String dateS, String heureS) {
        LogMajClient logMajClient = new LogMajClient();
        Date now = new Date();
        logMajClient.setDateS(dateS);
        logMajClient.setHeureS(heureS);
        logMajClient.setDatetime(now);

        logMajClientDao.insert(logMajClient);
    }

    /**
     * Records the range and selection used for this trip download, including month bounds
     * substituted in downloadResources.
     */
    private void insertLogRecupDeplacementCommercial() {

        LogRecupDeplacementCommercial logRecupDeplacement = new LogRecupDeplacementCommercial();

        logRecupDeplacement.setDateDebut(dateDebut);
        logRecupDeplacement.setDateFin(dateFin);

        logRecupDeplacement.setDateSelectionne(dateSelectionne);
        logRecupDeplacement.setTypeSelectionne(typeSelectionne);

        logRecupDeplacementCommercialDao.insert(logRecupDeplacement);
    }

    /**
     * Implemented by the caller to react on the UI thread once doInBackground has returned.
     */
    public interface LoadingTaskFinishedListener {
        void onTaskFinished();
    }

    /**
     * Collects logs not yet flagged as transferred, excluding the session's current log id when it
     * is positive. Nothing is collected unless getClefUser is above 0. Each log gets its date as a
     * yyyy-MM-dd string plus device id, user type, user key and app version. The list is posted as
     * Gson JSON in form field listLog.
     */
    public void updateAllLogsToServer(String typeUser) {

        String versionName = "";
        PackageManager manager = activity.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(activity.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String whereId = LogEcoMobileDao.Properties.Id.columnName;
        String where = LogEcoMobileDao.Properties.IsTransfertServeur.columnName+"<> 1";
        long idLog = SessionUserUtils.getCurrentLogId();
        if(idLog>0) {
            // exclut le log courant
            where += " AND "+whereId+" <> "+idLog;

        }
        Cursor cursor = db.query(logEcoMobileDao.getTablename(),logEcoMobileDao.getAllColumns() ,where,null,null,null,null);
        String dateLogString;
        final List<LogEcoMobile> listLogEcoMobilesFinal = new ArrayList<>();
        if (cursor!=null && cursor.moveToFirst() && SessionUserUtils.getClefUser() > 0) {
            do {
                LogEcoMobile logEcoMobile = logEcoMobileDao.load(cursor.getLong(0));
                if(logEcoMobile != null) {
                    dateLogString = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(logEcoMobile.getDateLog());
                    // Clearing the Date leaves only dateLogString to carry the day, since Gson
                    // omits null fields by default.
                    logEcoMobile.setDateLog(null);
                    logEcoMobile.setDateLogString(dateLogString);

                    logEcoMobile.setDeviceID(SessionUserUtils.getAndroidDeviceID());
                    logEcoMobile.setTypeUser(typeUser);
                    logEcoMobile.setClefUser(SessionUserUtils.getClefUser());

                    logEcoMobile.setVersion(versionName);

                    listLogEcoMobilesFinal.add(logEcoMobile);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        if(listLogEcoMobilesFinal.size() > 0) {

            String base_url = SessionUserUtils.createURLWithPortAndIP(isHttps,
                    prefIPEcorec+((prefPortIPEcorec.equals("")) ? "" : ":"+prefPortIPEcorec));
            String url = base_url+URL_SAVE_GROUP_LOG_TO_SERVER;
            Log.e("EcoGM", "LoadingTask.updateAllLogsToServer - URL SEND LOG:"+url);
            Gson gson = new Gson();
            final String jsonListLog = gson.toJson(listLogEcoMobilesFinal);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Any non-null reply counts as receipt. Each sent log is flagged as
                            // transferred and rewritten with dateLog set to the current time,
                            // replacing its original date.
                            if(response != null) {
                                // Si le serveur a reçu la listlogs
                                for(int i = 0; i < listLogEcoMobilesFinal.size(); i++) {
                                    LogEcoMobile logEcoMobile = listLogEcoMobilesFinal.get(i);
                                    logEcoMobile.setDateLog(new Date());
                                    logEcoMobile.setIsTransfertServeur(true);
                                    logEcoMobileDao.insertOrReplace(logEcoMobile);
                                }
                            }

                        }
                    }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams()
                {
                    Map<String, String> params = new HashMap<>();
                    params.put("listLog", jsonListLog);
                    return params;
                }
            };

            ECOCRMApplication.getInstance().addToRequestQueue(stringRequest, 10*1000);
        }
    }

    /**
     * Deletes every log flagged as transferred, loading each row by the id in column 0 and
     * deleting it by key.
     */
    public void deleteAllLogSend(){

        String where = LogEcoMobileDao.Properties.IsTransfertServeur.columnName+"<> 0";
        Cursor cursor = db.query(logEcoMobileDao.getTablename(),logEcoMobileDao.getAllColumns() ,where,null,null,null,null);
        LogEcoMobile logEcoMobile;
        if (cursor!=null && cursor.moveToFirst()) {
            do {
                logEcoMobile = logEcoMobileDao.load(cursor.getLong(0));

                logEcoMobileDao.deleteByKey(logEcoMobile.getId());

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Builds a connection log from the last position, speed and accuracy stored in the session,
     * with id 0. typeLog is 2 for an automatic refresh and 1 otherwise, and Utils.insertLog does
     * the actual storage.
     */
    private void insertLogEcoMobile(int code, int sousCode,boolean isRefreshAuto) {

        double latitude= SessionUserUtils.getCurrentLatitude();
        double longitude=SessionUserUtils.getCurrentLongitude();
        double vitesse=SessionUserUtils.getCurrentVitesse() ;
        double precision=SessionUserUtils.getCurrentPrecision();
        long idLog = 0;

        Date date = new Date();
        String heureLog = new SimpleDateFormat("HH:mm:ss", Locale.FRENCH).format(date);
        String dateLog = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(date);

        int typeLog = 2;
        if(!isRefreshAuto) typeLog = 1 ;

        Utils.insertLog(activity,idLog,code,sousCode,typeLog,latitude,longitude,vitesse, precision,dateLog,heureLog);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Runs on the UI thread. Asynchronous requests queued by downloadResources may still be
     * pending.
     */
    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        this.finishedListener.onTaskFinished(); // Tell whoever was listening we have finished
    }

    /**
     * Returns true when at least one row in the named table has the given server key. The table is
     * chosen by a fixed string such as "client" or "depcomm". For "depcomm" the date column must
     * also equal dateDebutParam, concatenated directly into the SQL.
     */
    private boolean isDataExistInDB(String table, long clef, String dateDebutParam) {

        Cursor cursor = null;

        if(table.equals("user")) {
            String whereUser = UserDao.Properties.ClefUser.columnName+"="+clef;
            cursor = db.query(userDao.getTablename(), userDao.getAllColumns(), whereUser,null,null,null,null);
        }
        else if(table.equals("paramecocrm")) {
            String whereParamEcocrm = ParamEcocrmDao.Properties.ClefParamEcocrm.columnName+"="+clef;
            cursor = db.query(paramEcocrmDao.getTablename(), paramEcocrmDao.getAllColumns(), whereParamEcocrm,null,null,null,null);
        }
        else if(table.equals("typeDeplComm")) {
            String whereTypeDepl = TypeDeplacementCommercialDao.Properties.ClefTypeDeplacementCommercial.columnName+"="+clef;
            cursor = db.query(typeDeplacementCommercialDao.getTablename(), typeDeplacementCommercialDao.getAllColumns(), whereTypeDepl,null,null,null,null);
        }
        else if(table.equals("commercial")) {
            String whereCommercial = CommercialDao.Properties.ClefCommercial.columnName+"="+clef;
            cursor = db.query(commercialDao.getTablename(), commercialDao.getAllColumns(), whereCommercial,null,null,null,null);
        }
        else if(table.equals("client")) {
            String wheClient = ClientDao.Properties.ClefClient.columnName+"="+clef;
            cursor = db.query(clientDao.getTablename(), clientDao.getAllColumns(), wheClient,null,null,null,null);
        }
        else if(table.equals("contactClient")) {
            String whereContactClient = ContactClientDao.Properties.ClefContactClientMobile.columnName+"="+clef;
            cursor = db.query(contactClientDao.getTablename(), contactClientDao.getAllColumns(), whereContactClient,null,null,null,null);
        }
        else if(table.equals("depcomm")) {
            String whereDepcomm = DeplacementCommercialDao.Properties.ClefDeplacementCommercial.columnName+"="+clef
                    +" AND "+DeplacementCommercialDao.Properties.DateDebut.columnName+"="+dateDebutParam;
            cursor = db.query(deplacementCommercialDao.getTablename(), deplacementCommercialDao.getAllColumns(), whereDepcomm,null,null,null,null);
        }
        boolean result = false;
        if (cursor!=null && cursor.moveToFirst()) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * Gathers every trip whose transfer flag is 0 and posts the list as Gson JSON in form field
     * listDeplacement. Only a positive reply marks them transferred, so unanswered or refused
     * uploads are retried on the next run.
     */
    private void sendAllDeplToServer() {
        String whereDeplacement = DeplacementCommercialDao.Properties.IsTransfertServeur.columnName+" = 0 ";
        Cursor cursor = db.query(deplacementCommercialDao.getTablename(), deplacementCommercialDao.getAllColumns(), whereDeplacement,null,null,null,null);
        final List<DeplacementCommercial> listDeplCommFinal = new ArrayList<>();
        if (cursor!=null && cursor.moveToFirst()) {
            do {
                listDeplCommFinal.add(deplacementCommercialDao.load(cursor.getLong(0)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        try {
            if(listDeplCommFinal.size() > 0) {
                String base_url = SessionUserUtils.createURLWithPortAndIP(isHttps,
                        prefIPEcorec+((prefPortIPEcorec.equals("")) ? "" : ":"+prefPortIPEcorec));
                String url = base_url+URL_MAJ_ADD_DEPL;

                Gson gson = new Gson();

                final String jsonDeplComm = gson.toJson(listDeplCommFinal);
                Log.e("EcoGM", "sendAllDeplToServer.url="+url);
                Log.e("EcoGM", "sendAllDeplToServer.listDeplacement="+jsonDeplComm);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // A reply of " 0 " trims to "0" and leaves the trips unflagged,
                                // whereas "1" flags all of them. Each row is written back with
                                // insertOrReplace under its existing id.
                                if(response != null && !response.trim().equals("0")) {
                                    // Si le serveur a reçu la liste des déplacements
                                    for(int i = 0; i < listDeplCommFinal.size(); i++) {
                                        DeplacementCommercial deplacementCommercial = listDeplCommFinal.get(i);
                                        deplacementCommercial.setIsTransfertServeur(true);
                                        deplacementCommercialDao.insertOrReplace(deplacementCommercial);
                                    }
                                }

                            }
                        }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams()
                    {
                        Map<String, String> params = new HashMap<>();
                        params.put("listDeplacement", jsonDeplComm);
                        return params;
                    }
                };
                ECOCRMApplication.getInstance().addToRequestQueue(stringRequest, 10*1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EcoGM", "Erreur sendAllDeplToServer = "+e.getMessage());
        }

    }
}
