/*
 * Base activity that the app's screens extend. It connects the shared database session and DAOs,
 * the saved server parameters, a custom action bar with refresh and quit buttons, the options menu
 * and a screen wake lock, and it tracks position to write location logs. onCreate must run first,
 * because every other method reads the DAOs, popups, wake lock and parameter fields it sets. Data
 * refreshes go through LoadingTask, which calls back onTaskFinished. Most navigation finishes the
 * current screen before starting the next, and refreshActivity picks the planning or connection
 * screen. Session state is shared with other screens through SessionUserUtils static calls.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alamkanak.weekview.WeekView;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.controllers.LoadingTask;
import com.brirelin.mobile.ecocrm.customView.CustomFontButton;
import com.brirelin.mobile.ecocrm.customView.CustomFontPopupDialog;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.dao.Client;
import com.brirelin.mobile.ecocrm.dao.ClientDao;
import com.brirelin.mobile.ecocrm.dao.ContactClient;
import com.brirelin.mobile.ecocrm.dao.ContactClientDao;
import com.brirelin.mobile.ecocrm.dao.DaoMaster;
import com.brirelin.mobile.ecocrm.dao.DaoSession;
import com.brirelin.mobile.ecocrm.dao.LogEcoMobileDao;
import com.brirelin.mobile.ecocrm.dao.LogRecupDeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.TypeDeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.TypeDeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.User;
import com.brirelin.mobile.ecocrm.dao.UserDao;
import com.brirelin.mobile.ecocrm.swipe.SimpleGestureFilter;
import com.brirelin.mobile.ecocrm.utils.AppStatus;
import com.brirelin.mobile.ecocrm.utils.Parameters;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;
import com.brirelin.mobile.ecocrm.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The lint suppression covers the inflate(..., null) calls used for the action bar view and the
 * contact popup, which have no parent to attach to.
 */
@SuppressLint("InflateParams")
public class ActivityBase extends Activity implements LoadingTask.LoadingTaskFinishedListener, Parameters,
        View.OnClickListener {
    /**
     * Action bar widgets, looked up in onCreate after the custom action bar layout is inflated;
     * null if onCreate failed before that point.
     */
    protected CustomFontButton btnimg_quit;
    protected CustomFontButton btnimg_refresh;
    protected ImageView imgv_ecocrmlogo;
    protected CustomFontTextView txtv_titre_activity;
    protected View rl_idTabbarEcocrm;
    /**
     * Not assigned here; subclasses that show a week view are expected to set it.
     */
    protected WeekView mWeekView;
    /**
     * Keyguard lock and wake lock are created once and cached in SessionUserUtils, so every
     * activity deriving from this class reuses the same instances.
     */
    protected KeyguardManager.KeyguardLock kl;
    protected KeyguardManager km;
    protected PowerManager pm;
    protected PowerManager.WakeLock wl;
    // initSQL
    protected DaoMaster daoMaster;
    /**
     * Taken from the application singleton in onCreate, so all screens share one database
     * connection and DAO session.
     */
    protected DaoSession daoSession;
    protected SQLiteDatabase db;
    protected LogEcoMobileDao logEcomobileDao;
    protected UserDao userDao;
    protected ClientDao clientDao;
    protected ContactClientDao contactClientDao;
    protected TypeDeplacementCommercialDao typeDeplacementCommercialDao;
    /**
     * Editor on the default shared preferences, created once in onCreate and reused by removeData.
     */
    protected SharedPreferences.Editor editor;
    /**
     * Server settings map from SessionUserUtils; the pref* fields below are copied out of it in
     * onCreate and again on every getUrl call.
     */
    protected HashMap<String, String> parametresUserEncours;
    protected String prefIPEcorec = "";
    protected String prefPortIPEcorec = "";
    protected String prefLoginEcorec = "";
    protected String prefPasswordEcorec = "";
    /**
     * Parsed with Boolean.valueOf, so a missing or unrecognised "isHttps" value gives false.
     */
    protected boolean isHttps = false;
    protected Dialog popupChargementClient;
    protected Dialog popupChargementContactClient;
    /**
     * Optional swipe detector; when a subclass sets it, dispatchTouchEvent feeds it every touch.
     */
    protected SimpleGestureFilter detector;
    /**
     * Sentinel larger than any real accuracy in metres, so the first fix with an accuracy after a
     * reset always counts as an improvement.
     */
    private static final float INVALID_ACCURACY = 999999;
    /**
     * Created lazily by initialiserLocalisation; stays null when the user is not connected at
     * creation, which makes arreterLocalisation a no-op.
     */
    LocationManager locationManager = null;
    /**
     * Provider name chosen once from the Criteria; null when no enabled provider matches, and then
     * no updates are requested.
     */
    private String fournisseur;
    private double latitude;
    private double longitude;
    private double locTimeLDM;
    private double vitesse;
    private double precision;
    /**
     * Set when a fix within the current 20 s window has better accuracy than any earlier one,
     * forcing it to be logged; cleared after each log insert.
     */
    private boolean mOverrideLocation;
    /**
     * Best accuracy seen since the last window reset. Starts at 0 until the first reset, and a fix
     * only wins if its accuracy is strictly smaller.
     */
    private float mLastAccuracy;
    /**
     * Window length in milliseconds, compared against fix timestamps in milliseconds; matches the
     * 20000 ms minimum interval given to requestLocationUpdates.
     */
    private double mTimeBetweenLocationEventsLDM = 20000;

    /**
     * Listener that copies each fix into the fields and the session, then decides whether to write
     * a location log through Utils.insertLog.
     */
    LocationListener ecouteurGPS = new LocationListener() {
        public void onLocationChanged(Location location) {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                vitesse = location.getSpeed();
                precision = location.getAccuracy();
                locTimeLDM = location.getTime();
                // The session copies let other screens read the latest position without holding a
                // reference to this activity.
                SessionUserUtils.setCurrentLatitude(latitude);
                SessionUserUtils.setCurrentLongitude(longitude);
                SessionUserUtils.setCurrentVitesse(vitesse);
                SessionUserUtils.setCurrentPrecision(precision);
                Date date = new Date();

                // Date and time are formatted separately because insertLog takes them as two
                // strings.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss",
                        Locale.FRENCH);
                String heure = dateFormat.format(date);

                dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH);
                String dt = dateFormat.format(date);

                // The session's last logged time is the reference for the 20 s window checked
                // below.
                Log.e("onLocationChanged", dt + " " + heure + " " + precision + " " + SessionUserUtils.getCurrentLogId() + " " + SessionUserUtils.getCurrentTimeLocation());

                /* si derniere localisation depuis plus de 20 secondes */
                if ((locTimeLDM - mTimeBetweenLocationEventsLDM) >= SessionUserUtils.getCurrentTimeLocation()) {
                    // A new window starts. With the accuracy reset to the sentinel and the log id
                    // set to 0, the next fix is logged as a fresh entry instead of reusing the
                    // previous id.
                    mLastAccuracy = INVALID_ACCURACY;
                    SessionUserUtils.setCurrentLogId(0l);
                }

                // Fixes without accuracy, or with accuracy 0, never set the override flag, so they
                // are logged only when the window has expired.
                float accuracy = -1;
                if (location.hasAccuracy()) {
                    accuracy = location.getAccuracy();
                    if (accuracy != 0.0f) {
                        if (accuracy < mLastAccuracy) {
                            mOverrideLocation = true;
                            mLastAccuracy = accuracy;
                        }
                    }
                }

                // Example: last logged at 100000 ms, fix at 125000 ms with accuracy 15 gives
                // 105000 >= 100000, so it is logged with id 0. A fix at 130000 ms with accuracy 8
                // is inside the window but beats 15, so it is logged with the id returned by the
                // previous insert.
                if (((locTimeLDM - mTimeBetweenLocationEventsLDM) >= SessionUserUtils.getCurrentTimeLocation()) || mOverrideLocation) {
                    // Storing the fix time here moves the window start to this fix, even when it
                    // was logged only because of better accuracy.
                    SessionUserUtils.setCurrentTimeLocation(locTimeLDM);
                    SessionUserUtils.setCurrentLogId(Utils.insertLog(ActivityBase.this, SessionUserUtils.getCurrentLogId(), SessionUserUtils.getCurrentClefBon(),
                            0, 11, latitude, longitude, vitesse, precision, dt, heure));
                    mOverrideLocation = false;
                }
            }
        }

        // The provider callbacks only log; losing or regaining a provider does not re-register the
        // listener.
        public void onProviderDisabled(String provider) {
            Log.e("GPS", provider + " désactivé !");
        }

        public void onProviderEnabled(String provider) {
            Log.e("GPS", provider + " activé !");
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.AVAILABLE:
                    Log.e("GPS", provider + " etat disponible !");
                    break;
                case LocationProvider.OUT_OF_SERVICE:
                    Log.e("GPS", provider + " etat indisponible !");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.e("GPS", provider + " etat temporairement indisponible !");
                    break;
                default:
                    Log.e("GPS", provider + " etat: !" + status);
            }

        }
    };

    /**
     * The editor is created here and committed later in removeData, hence the CommitPrefEdits
     * suppression.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole setup is inside one try: an exception is only logged, and every field assigned
        // after the failing step stays at its default.
        try {
            super.onCreate(savedInstanceState);

            // The VM policy logs leaks such as unclosed cursors. The thread policy permits
            // everything, so disk and network work on the main thread is not reported.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll().penaltyLog().build());
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // DATABASE
            db = ECOCRMApplication.getInstance().getDb();
            daoSession = ECOCRMApplication.getInstance().getDaoSession();
            userDao = daoSession.getUserDao();
            logEcomobileDao = daoSession.getLogEcoMobileDao();
            clientDao = daoSession.getClientDao();
            typeDeplacementCommercialDao = daoSession.getTypeDeplacementCommercialDao();
            contactClientDao = daoSession.getContactClientDao();

            editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

            // When the map is empty, the pref* fields keep their empty-string defaults, and getUrl
            // then returns an empty URL.
            parametresUserEncours = SessionUserUtils.getParametreUser(getApplicationContext());
            if (!parametresUserEncours.isEmpty()) {
                prefIPEcorec = parametresUserEncours.get("prefIpEcorec");
                prefPortIPEcorec = parametresUserEncours.get("prefPortIpEcorec");
                prefLoginEcorec = parametresUserEncours.get("prefLoginEcorec");
                prefPasswordEcorec = parametresUserEncours.get("prefPasswordEcorec");
                isHttps = Boolean.valueOf(parametresUserEncours.get("isHttps"));
            }
            // The loading popups must exist before any refreshData* call, because those methods
            // pass or show them.
            initiatePopupChargementData();

            turnGPSOn();
            // Location tracking starts only for a connected session; for a disconnected session
            // the listener is never registered, although GPS is still switched on.
            if (SessionUserUtils.isConnected()) {
                initialiserLocalisation();
            }

            // ALLUMAGE ECRAN
            km = SessionUserUtils.getCurrentKM();
            kl = SessionUserUtils.getCurrentKL();
            wl = SessionUserUtils.getCurrentWL();
            // If any of the three is missing, all three are rebuilt, so the cached keyguard lock
            // and wake lock always come from the same creation.
            if (km == null || kl == null || wl == null) {
                pm = (PowerManager) getSystemService(POWER_SERVICE);
                km = (KeyguardManager) getSystemService(Activity.KEYGUARD_SERVICE);
                kl = km.newKeyguardLock("INFO");
                wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "INFO");
                // Acquired at create, restart and resume but released at pause only: one release frees it
                wl.setReferenceCounted(false);
                SessionUserUtils.setCurrentKM(km);
                SessionUserUtils.setCurrentKL(kl);
                SessionUserUtils.setCurrentWL(wl);
            }

            // Acquired on every create, together with onRestart and onResume. Because the lock is
            // not reference-counted, the single release in onPause or onBackPressed frees it.
            wl.acquire();
            kl.disableKeyguard();

            // TABBAR
            Drawable bg = getResources().getDrawable(
                    R.drawable.actionbar_tab_bg);
            getActionBar().setBackgroundDrawable(bg);

            // Apply the custom action_bar so that we can set an activity
            ActionBar actionBar = getActionBar();
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setCustomView(getLayoutInflater().inflate(R.layout.ecocrm_action_bar, null));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            imgv_ecocrmlogo = (ImageView) findViewById(R.id.imgv_ecocrmlogo);
            txtv_titre_activity = (CustomFontTextView) findViewById(R.id.txtv_titre_activity);
            btnimg_refresh = (CustomFontButton) findViewById(R.id.imgbtn_refresh);
            btnimg_quit = (CustomFontButton) findViewById(R.id.imgbtn_quit);
            rl_idTabbarEcocrm = findViewById(R.id.rl_idTabbarEcocrm);
            // Both buttons route to onClick below, which reacts to them without finishing the
            // activity.
            btnimg_refresh.setOnClickListener(this);
            btnimg_quit.setOnClickListener(this);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EcoGM", "Erreur ActivityBase = " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the location listener so this activity stops receiving fixes once destroyed.
        arreterLocalisation();
    }

    @Override
    protected void onPause() {
        // Releases before super.onPause so the screen is no longer held on while the activity is
        // in the background.
        wl.release();
        super.onPause();
    }

    @Override
    protected void onResume() {
        wl.acquire();
        super.onResume();
        // A quit flag left by confirmAction is cleared when any screen comes back to the
        // foreground, so the auto-refresh loop resumes its calls.
        if (SessionUserUtils.isCommandQuit()) {
            SessionUserUtils.setCommandQuit(false);
        }
        // GPS is switched on again on each resume, because confirmAction may have switched it off.
        turnGPSOn();
    }

    @Override
    protected void onRestart() {
        wl.acquire();
        super.onRestart();
    }

    // MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.mainmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every handled item consumes the event by returning true; unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        switch (item.getItemId()) {

            // Unlike the action bar button, the menu refresh finishes this screen before starting
            // the refresh, so the result is delivered through onTaskFinished to a finishing
            // activity.
            case R.id.imgbtn_refresh:
                v.vibrate(500);
                finish();
                refreshData(false);
                break;

            case R.id.imgbtn_quit:
                v.vibrate(500);
                confirmAction(getString(R.string.txt_titre_confirm_quit),
                        getString(R.string.txt_msg_confirm_quit));
                break;

            case R.id.imgbtn_mois:
                v.vibrate(500);
                finish();
                startActivity(new Intent(this, PlanningMonthActivity.class));
                break;

            case R.id.imgbtn_today:
                v.vibrate(500);
                finish();
                Intent intent = new Intent(this, PlanningWeekDayActivity.class);
                intent.putExtra("typeView", 1);
                startActivity(intent);
                break;

            case R.id.imgbtn_addEvent:
                v.vibrate(500);
                finish();
                startActivity(new Intent(this, EventActivity.class));
                break;

            // displayQRCode also calls finish itself, so finish is called twice on this path.
            case R.id.menu_connecter_deconnecter:
                v.vibrate(500);
                finish();
                displayQRCode();
                break;

            case R.id.menu_apropos:
                finish();
                startActivity(new Intent(this, ViewAPropos.class));
                break;

            case R.id.menu_bd:
                v.vibrate(500);
                finish();
                display_bd();
                break;

            case R.id.menu_perfs:
                v.vibrate(500);
                finish();
                startActivity(new Intent(this, ConnexionActivity.class));
                break;

            case R.id.menu_log:
                finish();
                getLog();
                break;

            // The client and contact refreshes keep this screen open and show a blocking loading
            // popup.
            case R.id.menu_clients:
                refreshDataClient();
                break;

            case R.id.menu_contact_clients:
                refreshDataContactClient();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Back does not pop the stack. It releases the wake lock and relaunches the screen chosen by
     * refreshActivity, which also finishes this one.
     */
    @Override
    public void onBackPressed() {
        wl.release();
        refreshActivity();
    }

    // Interface Listener
    @Override
    public void onTaskFinished() {
        SessionUserUtils.setRefreshStart(false);
        if (SessionUserUtils.isIncompatibleVersion()) {
            finish();
            // The message puts this app's version before the error text and the server's version
            // after it, then passes it to the error screen under "ERROR_MSG".
            String errorMsg = SessionUserUtils.getEcocrmVersion() + " "
                    + getResources().getString(R.string.txt_erreur_version)
                    + " " + SessionUserUtils.getEcorecVersion();
            Intent intentVersion = new Intent(ActivityBase.this,
                    ViewIncompatibleVersion.class);
            intentVersion.putExtra("ERROR_MSG", errorMsg);
            startActivity(intentVersion);
            Log.e("startApp", "intentVersion");
        } else {
            Log.e("EcoGM", "Appel cal - On task Finished Activity Base");
            refreshActivity();
        }
    }

    /**
     * The gesture filter sees each touch before normal dispatch, but its result is ignored, so
     * views still receive the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (detector != null) {
            detector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    // Click
    @Override
    public void onClick(View v) {
        // Vibrates for 500 ms as feedback before handling either action bar button.
        Vibrator vib = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        switch (v.getId()) {
            case R.id.imgbtn_refresh:
                vib.vibrate(500);
                refreshData(false);
                break;

            case R.id.imgbtn_quit:
                vib.vibrate(500);
                confirmAction(getString(R.string.txt_titre_confirm_quit), getString(R.string.txt_msg_confirm_quit));
                break;

            default:
                break;
        }
    }

    /**
     * Static form for callers holding only an Activity; it does nothing when no view has focus,
     * because there is then no window token.
     */
    protected static void hideKeyboard(Activity ctx) {
        View f = ctx.getWindow().getCurrentFocus();
        if (null != f) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(f.getWindowToken(), 0);
        }
    }

    /**
     * Takes the token from the given view, so it works even when that view is not the focused one.
     */
    public void hideKeyboard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Picks a provider once, feeds the last known fix straight into the listener, then registers
     * for updates. Each step stops early when there is no provider or no location permission.
     */
    private void initialiserLocalisation() {
        // The manager and provider are chosen only on the first call, so later calls reuse the
        // same provider even if better ones have been enabled since.
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            Criteria criteres = new Criteria();
            // la précision est importante, malgré la consommation de batterie
            criteres.setAccuracy(Criteria.ACCURACY_FINE);
            criteres.setAltitudeRequired(true);
            criteres.setBearingRequired(true);
            criteres.setSpeedRequired(true);
            criteres.setCostAllowed(true);
            criteres.setPowerRequirement(Criteria.POWER_LOW);
            // Passing true restricts the choice to enabled providers, which is why turnGPSOn is
            // called before this in onCreate.
            fournisseur = locationManager.getBestProvider(criteres, true);
            Log.e("GPS", "fournisseur : " + fournisseur);
        }
        if (fournisseur != null) {
            // vérification des droits d'accès
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e("GPS", "no permissions !");
                return;
            }

            //détermine le dernier emplacement connu par rapport à ce fournisseur(critères)
            Location localisation = locationManager.getLastKnownLocation(fournisseur);
            Log.e("GPS", "localisation  != null = " + (localisation != null));

            //vérifier s'il existe une localisation avant de continuer
            if (localisation != null) {
                Log.e("GPS", "localisation.onLocationChanged");
                // Calling the listener by hand makes a cached fix go through the same window and
                // logging rules as a live one.
                ecouteurGPS.onLocationChanged(localisation);
            }

            // Periodic updates are registered only when at least one User row exists; with an
            // empty table, only the last known fix above is processed.
            List<User> lstUsers = userDao.loadAll();
            if (lstUsers.size() > 0) {
                //vérification des droits d'accès
               if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // mise à jour de notre emplacement toutes les 20s ou lorsque l'on se déplace d'au moins 1000m
                locationManager.requestLocationUpdates(fournisseur, 20000, 1000, ecouteurGPS);
            }
        }
    }

    /**
     * Setting the listener to null makes a second call skip removeUpdates. This runs from both
     * onDestroy and confirmAction.
     */
    private void arreterLocalisation() {
        if (locationManager != null) {
            if (ecouteurGPS != null) {
                locationManager.removeUpdates(ecouteurGPS);
                ecouteurGPS = null;
            }
        }
    }

    /**
     * Chooses between the disconnection and connection screens from the stored user key.
     */
    protected void displayQRCode(){
        finish();
        int clefUser = 0;
        List<User> lstUser = userDao.loadAll();
        // The loop keeps the key of the last User loaded. An empty table leaves 0, which leads to
        // ConnexionActivity.
        for (User user : lstUser) {
            clefUser = user.getClefUser();
        }
        if (clefUser > 0) {
            startActivity(new Intent(this, DeconnexionActivity.class));
        } else {
            startActivity(new Intent(this, ConnexionActivity.class));
        }
    }

    /**
     * Same user-key test as displayQRCode, opening the table list for a stored user and the
     * connection screen otherwise.
     */
    protected void display_bd(){
        finish();
        int clefUser = 0;
        List<User> lstUser = userDao.loadAll();
        for (User user : lstUser) {
            clefUser = user.getClefUser();
        }
        if (clefUser > 0) {
            startActivity(new Intent(this, ViewListTable.class));
        } else {
            startActivity(new Intent(this, ConnexionActivity.class));
        }
    }

    /**
     * Only starts the log list screen; the caller finishes this one.
     */
    private void getLog(){
        startActivity(new Intent(this, ViewListLog.class));
    }

    /**
     * Boite de dialogue de confirmation
     */
    protected void confirmAction(String title, String msg) {
        CustomFontPopupDialog.Builder builder = new CustomFontPopupDialog.Builder(this);
        // Confirming sets the quit flag, sends the task to the background, stops location updates,
        // finishes, switches GPS off and opens the home screen. Cancelling only closes the dialog.
        builder.setTitle(title).setMessage(msg).setPositiveButton(getString(R.string.txt_ok), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                // The flag pauses the auto-refresh loop in refreshDataAuto until onResume clears
                // it.
                SessionUserUtils.setCommandQuit(true);
                moveTaskToBack(true);
                arreterLocalisation();
                finish();
                turnGPSOff();
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        }).setNegativeButton(getString(R.string.txt_annuler), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        Dialog alert = builder.create();
        alert.show();
    }

    /**
     * Cache un bouton
     */
    protected void hideButton(View v) {
        // GONE also frees the button's space in the layout, unlike INVISIBLE.
        v.setVisibility(android.view.View.GONE);
    }

    /**
     * Animation Button
     */
    protected void animateButton(CustomFontButton btn) {
        // Used as a busy indicator on the refresh button while a LoadingTask runs.
        Animation monAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_button);
        btn.startAnimation(monAnimation);
    }

    /**
     * Rafraichit l'activité
     */
    public void refreshActivity() {
        finish();
        try {
            Intent i;
            Log.e("EcoGM","ClefUser = " + SessionUserUtils.getClefUser());
            // Both a positive user key and valid parameters are required; either failing sends the
            // user to ConnexionActivity.
            if (SessionUserUtils.getClefUser() > 0 && SessionUserUtils.isParamValid(parametresUserEncours)) {
                LogRecupDeplacementCommercial lastLogRecup = Utils.getLastLogRecupDeplacementCommercial();

                // The saved date must be non-empty and in yyyy-MM-dd form. A parse failure reaches
                // the catch below, so only the error is logged and no screen is started after
                // finish.
                if (lastLogRecup != null && !lastLogRecup.getDateSelectionne().equals("")) {
                    Date dateSelectionne = new SimpleDateFormat("yyyy-MM-dd").parse(lastLogRecup.getDateSelectionne());
                    // Type "j" reopens the week/day view in mode 1 at the saved date, "m" reopens
                    // the month view at that date, and any other type opens the month view without
                    // a date.
                    if (lastLogRecup.getTypeSelectionne().equals("j")) {
                        i = new Intent(getApplicationContext(), PlanningWeekDayActivity.class);
                        i.putExtra("dateClicked", dateSelectionne.getTime());
                        i.putExtra("typeView", 1);
                        startActivity(i);
                    } else if (lastLogRecup.getTypeSelectionne().equals("m")) {
                        i = new Intent(getApplicationContext(), PlanningMonthActivity.class);
                        i.putExtra("dateClicked", dateSelectionne.getTime());
                        startActivity(i);
                    } else {
                        i = new Intent(getApplicationContext(), PlanningMonthActivity.class);
                        startActivity(i);
                    }
                } else {
                    i = new Intent(getApplicationContext(), PlanningMonthActivity.class);
                    startActivity(i);
                }
            } else {
                i = new Intent(getApplicationContext(), ConnexionActivity.class);
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("EcoGM", "Erreur refreshActivity = " + e.getMessage());
        }
    }

    /**
     * Rafraichit les Data
     */
    protected void refreshData(boolean fromAuto) {
        // The spin animation is skipped for automatic runs and while a refresh is already running.
        if (!SessionUserUtils.isRefreshStart() && !fromAuto)
            animateButton(btnimg_refresh);
        new LoadingTask(popupChargementClient, this, this, fromAuto, true, false, false, "", "", "", "").execute();
    }

    /**
     * Rafraichit les Data
     */
    protected void refreshDataFirstLoad() {
        SessionUserUtils.setIsFirstFinishLoadClient(false);
        SessionUserUtils.setIsFirstFinishLoadContactClient(false);
        animateButton(btnimg_refresh);
        new LoadingTask(popupChargementClient, this, this, false, true, true, true, "", "", "", "").execute();
    }

    /**
     * Rafraichit les Data du calendrier
     */
    protected void refreshDataCalendar(String dateDebut, String dateFin, String dateSelectionne, String typeSelectionne) {
        animateButton(btnimg_refresh);
        new LoadingTask(popupChargementClient, this, this, false, true, false, false, dateDebut, dateFin, dateSelectionne, typeSelectionne).execute();
    }

    /**
     * Rafraichit les Data des clients
     */
    public void refreshDataClient() {
        animateButton(btnimg_refresh);
        new LoadingTask(popupChargementClient, this, this, false, false, true, false, "", "", "", "").execute();
        popupChargementClient.show();
    }

    /**
     * Rafraichit les Data des contacts clients
     */
    public void refreshDataContactClient() {
        animateButton(btnimg_refresh);
        new LoadingTask(popupChargementContactClient, this, this, false, false, false, true, "", "", "", "").execute();
        popupChargementContactClient.show();
    }

    /**
     * Vérifie que le serveur est on et que l'URL est bonne
     *
     * @return ValidURLandHostOnLine
     */
    protected boolean isHostOnline() {
        return new AppStatus().isURLAccessible(getApplicationContext(), getUrl(-1, true), isHttps);
    }

    /**
     * Créé l'URL pour tester la connexion WebService
     *
     * @param withPort : True avec le port et false sans
     * @return URLWebservice
     */
    protected String getUrl(int appelReponse, boolean withPort) {
        String url = "";
        parametresUserEncours = SessionUserUtils.getParametreUser(getApplicationContext());
        if (!parametresUserEncours.isEmpty()) {
            prefIPEcorec = parametresUserEncours.get("prefIpEcorec");
            prefPortIPEcorec = parametresUserEncours.get("prefPortIpEcorec");
            prefLoginEcorec = parametresUserEncours.get("prefLoginEcorec");
            prefPasswordEcorec = parametresUserEncours.get("prefPasswordEcorec");
            isHttps = Boolean.valueOf(parametresUserEncours.get("isHttps"));
        }
        if (withPort) {
            // Example: host "h" with port "8080" becomes "h:8080". With an empty port the host is
            // left unchanged. The result is written back into the prefIPEcorec field.
            prefIPEcorec = prefIPEcorec + (prefPortIPEcorec.equals("") ? "" : ":" + prefPortIPEcorec);
        }
        if (!prefIPEcorec.equals("") && !prefLoginEcorec.equals("") && !prefPasswordEcorec.equals("")) {
            // The final URL is the server base, then URL_JSON_USER, then login and password
            // separated by "/".
            url = SessionUserUtils.createURLWithPortAndIP(isHttps, prefIPEcorec);
            url += URL_JSON_USER + prefLoginEcorec +
                    "/" + prefPasswordEcorec;
        }
        return url;
    }

    /**
     * Reads the comma-separated list of allowed providers. When it contains "gps", it sends a
     * broadcast to the settings widget provider component.
     */
    public void turnGPSOff() {
        String provider = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider.contains("gps")) { //if gps is enabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings",
                    "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            sendBroadcast(poke);
        }
    }

    /**
     * Mirror of turnGPSOff: sends the same broadcast, but only when "gps" is absent from the
     * allowed providers.
     */
    public void turnGPSOn() {
        String provider = android.provider.Settings.Secure
                .getString(getContentResolver(),
                        android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (!provider.contains("gps")) { // if gps is disabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings",
                    "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            sendBroadcast(poke);
        }
    }

    /**
     * Logs the user out locally: the user key becomes 0, the session file is rewritten, the server
     * preferences are blanked, and the session flags mark missing parameters and a disconnected
     * session.
     */
    protected void removeData() {
        SessionUserUtils.setClefUser(0);
        try {
            // A NameNotFoundException from saving the session file is ignored, so the preference
            // reset still runs.
            SessionUserUtils.saveSessionToFile("chauffeurs_0", LOG_FILENAME, true);
        } catch (PackageManager.NameNotFoundException e) {
        }
        editor.putString("prefLoginEcorec", "");
        editor.putString("prefPasswordEcorec", "");
        editor.putString("prefIpEcorec", "");
        editor.putString("prefPortIpEcorec", "");
        editor.putString("prefUserId", "0");
        editor.commit();
        // clear() is staged on the shared editor after the commit, so it takes effect only at that
        // editor's next commit.
        editor.clear();
        SessionUserUtils.getParametreUser(this);
        SessionUserUtils.setMissingParameter(true);
        SessionUserUtils.setMissingUrlOrPort(false);
        SessionUserUtils.setUserSessionDeconnect(true);
    }

    /**
     * Rafraichit les Data
     */
    protected void refreshDataAuto() {
        SessionUserUtils.setRefreshAutoStart(true);
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper());
        final Runnable r = new Runnable() {

            public void run() {
                // Setting the last refresh time to the epoch marks the data as stale before the
                // automatic refresh runs.
                SessionUserUtils.setDtLastRefresh(new Date(0));

                // The Toast can be shown from this thread because the HandlerThread provides a
                // Looper.
                Toast.makeText(getApplicationContext(), getString(R.string.txt_msg_synchronisation_auto), Toast.LENGTH_SHORT).show();
                // While the quit flag is set the refresh is skipped, but the runnable is still
                // reposted, so the loop keeps running.
                if (!SessionUserUtils.isCommandQuit()) refreshData(true);
                handler.postDelayed(this, INTERVAL_SYNCHRO);
            }
        };
        handler.postDelayed(r, INTERVAL_SYNCHRO);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Case-insensitive exact match: both the column and the trimmed search text are upper-cased,
     * and the text is bound as a query argument. Returns the first match or null.
     */
    public Client getClientByName(String rechercheclientname) {
        Client client = null;

        String upperColumn = "UPPER(" + ClientDao.Properties.NomClient.columnName + ")";
        String whereCause = upperColumn + "=?";
        String[] whereArgs = new String[]{rechercheclientname.trim().toUpperCase()};
        Cursor cursorClient = db.query(clientDao.getTablename(), clientDao.getAllColumns(), whereCause, whereArgs, null, null, null);

        if (cursorClient != null && cursorClient.moveToFirst()) {
            // The first selected column is read as the key and reloaded through the DAO, so the
            // entity comes from the DAO instead of the raw row.
            client = clientDao.load(cursorClient.getLong(0));
        }
        cursorClient.close();

        if (client == null) Log.e("EcoGM", "cursorClient null null");

        return client;
    }

    public Client getClientByClefClient(int rechercheclefclient) {
        Client client = null;

        // The integer key is written directly into the where clause. The first matching row is
        // loaded, or null is returned when there is none.
        String whereCause = ClientDao.Properties.ClefClient.columnName + "=" + rechercheclefclient;
        Cursor cursor = db.query(clientDao.getTablename(), clientDao.getAllColumns(), whereCause, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            client = clientDao.load(cursor.getLong(0));
        }
        cursor.close();

        return client;
    }

    public User getUserByClefUser(int rechercheClefUser) {
        User user = null;

        // Same lookup pattern as getClientByClefClient, on the user table.
        String whereCause = UserDao.Properties.ClefUser.columnName + "=" + rechercheClefUser;
        Cursor cursor = db.query(userDao.getTablename(), userDao.getAllColumns(), whereCause, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            user = userDao.load(cursor.getLong(0));
        }
        cursor.close();

        return user;
    }

    public TypeDeplacementCommercial getTypeDeplacementByClef(int rechercheTyDeClefTypeDeplacement) {
        TypeDeplacementCommercial ty = null;

        // Same lookup pattern on the trip-type table by its key.
        String whereCause = TypeDeplacementCommercialDao.Properties.ClefTypeDeplacementCommercial.columnName + "=" + rechercheTyDeClefTypeDeplacement;
        Cursor cursor = db.query(typeDeplacementCommercialDao.getTablename(), typeDeplacementCommercialDao.getAllColumns(), whereCause, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            ty = typeDeplacementCommercialDao.load(cursor.getLong(0));
        }
        cursor.close();

        return ty;
    }

    /**
     * Returns every contact whose client key matches, one DAO load per row. The list is empty,
     * never null, when nothing matches.
     */
    public List<ContactClient> getListContactClientByClefClient(int rechercheclefClient) {
        List<ContactClient> lstContactClient = new ArrayList<>();
        ContactClient contactclient = null;

        String whereCause = ContactClientDao.Properties.ClefClientMobile.columnName + "=" + rechercheclefClient;
        Cursor cursor = db.query(contactClientDao.getTablename(), contactClientDao.getAllColumns(), whereCause, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                contactclient = contactClientDao.load(cursor.getLong(0));
                lstContactClient.add(contactclient);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return lstContactClient;
    }

    public ContactClient getContactClientByName(String rechercheContactClientName) {
        ContactClient contactclient = null;

        // Matches against the column behind NomContactClientMobileToString, upper-cased on both
        // sides as in getClientByName.
        String upperColumn = "UPPER(" + ContactClientDao.Properties.NomContactClientMobileToString.columnName + ")";
        String whereCause = upperColumn + "=?";
        String[] whereArgs = new String[]{rechercheContactClientName.trim().toUpperCase()};
        Cursor cursorContactClient = db.query(contactClientDao.getTablename(), contactClientDao.getAllColumns(), whereCause, whereArgs, null, null, null);
        if (cursorContactClient != null && cursorContactClient.moveToFirst()) {
            contactclient = contactClientDao.load(cursorContactClient.getLong(0));
        }
        cursorContactClient.close();

        if (contactclient == null) Log.e("EcoGM", "contact client null null null");

        return contactclient;
    }

    public ContactClient getContactClientByClefContactClient(int rechercheclefContactClient) {
        ContactClient contactclient = null;

        // Returns the first contact with this key, or null.
        String whereCause = ContactClientDao.Properties.ClefContactClientMobile.columnName + "=" + rechercheclefContactClient;
        Cursor cursor = db.query(contactClientDao.getTablename(), contactClientDao.getAllColumns(), whereCause, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            contactclient = contactClientDao.load(cursor.getLong(0));
        }
        cursor.close();

        return contactclient;
    }

    /**
     * Builds the two loading dialogs once. Touching outside does not close them, so they stay up
     * until the loading code dismisses them.
     */
    private void initiatePopupChargementData() {
        // Pop chargement data client
        CustomFontPopupDialog.Builder builder = new CustomFontPopupDialog.Builder(this);

        builder.setTitle("").setMessage(getString(R.string.msg_chargement_client));
        popupChargementClient = builder.create();
        popupChargementClient.setCanceledOnTouchOutside(false);

        // Pop chargement data contact client
        builder = new CustomFontPopupDialog.Builder(this);
        builder.setTitle("").setMessage(getString(R.string.msg_chargement_contact_client));
        popupChargementContactClient = builder.create();
        popupChargementContactClient.setCanceledOnTouchOutside(false);
    }

    /**
     * Fills the six detail fields of the popup layout from the contact and shows it with a single
     * OK button that only dismisses it.
     */
    protected void openPopupDetailContactClient(ContactClient dataRow) {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_popup_detail_contact, null);
        CustomFontTextView txt = (CustomFontTextView) contentView.findViewById(R.id.txtCivilite);
        txt.setText(dataRow.getCiviliteContactClientMobile());
        txt = (CustomFontTextView) contentView.findViewById(R.id.txtNom);
        txt.setText(dataRow.getNomContactClientMobile());
        txt = (CustomFontTextView) contentView.findViewById(R.id.txtPrenom);
        txt.setText(dataRow.getPrenomContactClientMobile());
        txt = (CustomFontTextView) contentView.findViewById(R.id.txtTel);
        txt.setText(dataRow.getTelContactClientMobile());
        txt = (CustomFontTextView) contentView.findViewById(R.id.txtPortable);
        txt.setText(dataRow.getPortableContactClientMobile());
        txt = (CustomFontTextView) contentView.findViewById(R.id.txtMail);
        txt.setText(dataRow.getMailContactClientMobile());

        CustomFontPopupDialog.Builder builder = new CustomFontPopupDialog.Builder(this);
        builder.setTitle(getString(R.string.titre_detail_contact))
                .setContentView(contentView)
                .setNeutralButton(getString(R.string.txt_ok), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                });
        Dialog alert = builder.create();
        alert.show();
    }
}
