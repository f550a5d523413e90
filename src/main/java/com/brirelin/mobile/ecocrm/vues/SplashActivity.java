package com.brirelin.mobile.ecocrm.vues;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.LoadingTask;
import com.brirelin.mobile.ecocrm.utils.Parameters;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import java.util.HashMap;

/**
 * Activité Splash.
 * Chargement de l'application
 * 3 Cas possibles:
 * - L'apk n'est plus compatible avec la supervision--> Invitation à mettre à jour
 * - L'utilisateur n'est pas loggué--> Redirection écran de connexion
 * - L'utilisateur est déjà loggué--> Redirection planning
 */
public class SplashActivity extends Activity implements LoadingTask.LoadingTaskFinishedListener, Parameters {

    /**
     * User parameters read once in onCreate; startApp checks them to decide whether the login
     * screen can be skipped.
     */
    private HashMap<String, String> parametresUserEncours;  //parametres de l'utilisateur connecté

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.layout_splash);

        parametresUserEncours = SessionUserUtils.getParametreUser(getApplicationContext());

        //on cree un StrictMode pour autoriser tout les accés  au web
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // permitAll lifts every StrictMode check on the main thread, which allows network and disk
        // access from it. The policy stays in force for that thread after this activity finishes.
        StrictMode.setThreadPolicy(policy);

        /**
         * Permettre la récupération de la Serrie et de l'operateur
         */

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //on récupére la SERIE.
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Only reached when READ_PHONE_STATE is granted; without it the device ID and
                // network type are not set here.
                SessionUserUtils.setAndroidDeviceID(telephonyManager.getDeviceId());
                //on récupéré le type d'operateur
                SessionUserUtils.setNetworkType(telephonyManager.getNetworkType());
            }

        //Orientation portrait selon le capteur

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        Log.e("SplashActivity.onCreate", "Chargement de l'application...");

        //CHARGEMENT DE L'APPLICATION
        new LoadingTask(null, this, this, false, true, false, false, "", "", "", "").execute();

        // execute() returns at once, so this logs before loading ends; completion arrives through
        // onTaskFinished.
        Log.e("SplashActivity.onCreate", "Fin du chargement...");
    }

    /**
     * Section Asynchrone fin du chargement des parametres et de l'historique
     *
     * @see LoadingTask#execute(String...)
     */
    @Override
    public void onTaskFinished() {
        // Called by LoadingTask when loading has finished.
        completeSplash();
    }

    /**
     * complète le task de chargement de l'application
     *
     * @see SessionUserUtils#isLogStarting
     */
    private void completeSplash() {
        // startApp runs first and finishes this activity; the log thread is still started
        // afterwards. The flag keeps a second MonitorLogThread from starting on later launches
        // while SessionUserUtils keeps it set.
        startApp();
        //On redirige automatiquement la récupération du fichier de log dans le répertoire
        if (!SessionUserUtils.isLogStarting()) {
            new MonitorLogThread().start();
            SessionUserUtils.setLogStarting(true);
        }
    }

    /**
     * Point d'entré de l'application
     *
     * @see #completeSplash()
     * @see ViewIncompatibleVersion
     * @see ConnexionActivity
     * @see PlanningMonthActivity
     */
    private void startApp() {

        Log.e("EcoGM", "startApp splash activity debut");

        try {
            /**
             *récupération de la clef utilisateur depuis le répertoire de stockage
             */
            //récupération des données depuis le répertoire de stockage
            String file = SessionUserUtils.saveSessionToFile("", LOG_FILENAME, false);

            //traitement des données récupérer depuis le répertoire de stockage
            if ((file != null) && (!file.trim().equals(""))) {
                // Content is expected as two parts joined by "_", e.g. "x_42" gives clefUser 42.
                // Any other number of parts, or a non-numeric second part, gives 0.
                String[] log = file.split("_");
                int clefUser = (log.length == 2 && log[1].matches("\\d+")) ? Integer.parseInt(log[1]) : 0;
                SessionUserUtils.setClefUser(clefUser);
            }
            //Vérification de la compatibilité de la version apk de l'ecocrm avec celle de la supervision
            if (SessionUserUtils.isIncompatibleVersion()) {
                /**
                 *Si deux versions ne sont pas compatible redirection sur ViewIncompatibleVersion
                 * @see ViewIncompatibleVersion
                 */
                String errorMsg = SessionUserUtils.getEcocrmVersion() + " " + getResources().getString(R.string.txt_erreur_version) + " " +
                        SessionUserUtils.getEcorecVersion();
                // finish() only marks the activity for removal, so the next screen still starts
                // and Back does not return to the splash.
                finish();
                Intent i = new Intent(SplashActivity.this, ViewIncompatibleVersion.class);
                i.putExtra("ERROR_MSG", errorMsg);
                startActivity(i);
            } else if ((SessionUserUtils.getClefUser() > 0) && (SessionUserUtils.isParamValid(parametresUserEncours))) {
                /**
                 *Si les versions sont compatibles et que l'utilisateur est déjà logguer alors on redirige sur le planning
                 * @see PlanningMonthActivity
                 */
                finish();
                // Reached only with a stored clefUser above 0 and valid user parameters.
                Log.e("EcoGM", "Appel Cal - splash");
                startActivity(new Intent(SplashActivity.this, PlanningMonthActivity.class));
            } else {
                /**
                 *Si les versions sont compatibles et que l'utilisateur n'est pas logguer alors on redirige sur ConnexionActivity
                 * @see ConnexionActivity
                 */
                finish();
                // Also taken when no session file exists or its content gave no user key, because
                // clefUser is then 0.
                startActivity(new Intent(SplashActivity.this, ConnexionActivity.class));
            }
        } catch (Exception e) {

            // Any exception is only logged, and no next screen is started.
            e.printStackTrace();
            Log.e("EcoGM", "Erreur splash = " + e.getMessage());

        }
        Log.e("EcoGM", "startApp splash activity fin");
    }

}
