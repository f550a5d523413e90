/*
 * Holds the app's session in static fields shared by every screen of the process, with plain
 * getters and setters. It also has helpers that read the connection settings saved in the default
 * SharedPreferences, check them, build the server base URL, and read or write a small text file in
 * the app's data directory. The helpers don't touch the static fields. Those values last as long
 * as the process and return to their defaults on restart, which is why test code resets them
 * before each test.
 */
package com.brirelin.mobile.ecocrm.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * Session en mémoire de l'application : utilisateur connecté, état du chargement, dernière
 * position GPS et paramètres de connexion enregistrés dans les préférences.
 */
public class SessionUserUtils implements Parameters {

    /**
     * 0 means no user is logged in. The login screen sets it from the server's answer and test
     * code puts it back to 0.
     */
    private static int clefUser = 0;
    private static String typeUser = "";
    private static boolean connected = false;
    private static boolean incompatibleVersion = false;
    private static String ecocrmVersion = "";
    private static String ecorecVersion = "";
    /**
     * These two flags, for clients and for client contacts, are what test code waits on after
     * login before it looks at loaded data.
     */
    private static boolean isFirstFinishLoadClient = false;
    private static boolean isFirstFinishLoadContactClient = false;
    private static long currentLogId = 0;
    /**
     * Last position with its time, speed and accuracy. All start at 0, the same value GPSTracker
     * returns when it has no fix.
     */
    private static double currentTimeLocation = 0;
    private static double currentLatitude = 0;
    private static double currentLongitude = 0;
    private static double currentVitesse = 0;
    private static double currentPrecision = 0;
    private static int currentClefBon = 0;
    private static int currentIndexCB = 0;
    /**
     * System keyguard and wake-lock objects kept in static fields, so they outlive whichever
     * screen stored them.
     */
    private static KeyguardManager currentKM;
    private static KeyguardManager.KeyguardLock currentKL;
    private static PowerManager.WakeLock currentWL;
    private static boolean commandQuit = false;
    private static boolean refreshStart = false;
    private static boolean refreshAutoStart = false;
    private static Date dtLastRefresh;
    private static String infosMiseAJour = "";
    private static boolean logStarting = false;
    /**
     * HTML table rows that ViewListLog wraps in a table element; an empty string gives an empty
     * table.
     */
    private static String logContent = "";
    private static boolean installationLecteurOk = false;
    private static boolean missingParameter = false;
    private static boolean missingUrlOrPort = false;
    private static boolean userSessionDeconnect = false;
    /**
     * Starts as null, unlike the other strings, which start empty.
     */
    private static String androidDeviceID;
    private static int networkType;

    /**
     * Paramètres de connexion enregistrés ; vide si aucun paramètre n'a jamais été enregistré.
     */
    public static HashMap<String, String> getParametreUser(Context context) {
        // A new map is built on every call, so callers may change it freely.
        HashMap<String, String> parametres = new HashMap<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // getAll is empty only when nothing at all was saved. Then the map has no keys, every get
        // on it returns null, and isParamValid treats that as missing. Once any preference exists,
        // all seven keys are present, with "" or "0" for the absent ones.
        if (prefs.getAll().isEmpty()) {
            return parametres;
        }
        parametres.put("prefIpEcorec", prefs.getString("prefIpEcorec", ""));
        parametres.put("prefPortIpEcorec", prefs.getString("prefPortIpEcorec", ""));
        parametres.put("prefLoginEcorec", prefs.getString("prefLoginEcorec", ""));
        parametres.put("prefPasswordEcorec", prefs.getString("prefPasswordEcorec", ""));
        // Stored as a boolean but returned as the string "true" or "false", so callers must parse
        // it back.
        parametres.put("isHttps", String.valueOf(prefs.getBoolean("isHttps", false)));
        // Read as a string because ConnexionActivity writes the user key with String.valueOf.
        parametres.put("prefUserId", prefs.getString("prefUserId", "0"));
        parametres.put("ancienPrefUserId", prefs.getString("ancienPrefUserId", "0"));
        return parametres;
    }

    /**
     * Port and https are not checked, so an empty port passes. A value made of spaces counts as
     * empty, and so does a missing key.
     */
    public static boolean isParamValid(HashMap<String, String> parametres) {
        return !isVide(parametres.get("prefIpEcorec")) && !isVide(parametres.get("prefLoginEcorec"))
                && !isVide(parametres.get("prefPasswordEcorec"));
    }

    private static boolean isVide(String valeur) {
        return valeur == null || valeur.trim().equals("");
    }

    /**
     * Par exemple (false, "hote:8080") donne "http://hote:8080/".
     */
    public static String createURLWithPortAndIP(boolean isHttps, String ipAndPort) {
        // Nothing is trimmed or checked: the caller supplies host and port already joined, and the
        // trailing slash is always added.
        return (isHttps ? TXT_PREFIX_URL_SECURISE : TXT_PREFIX_URL) + ipAndPort + "/";
    }

    /**
     * Écrit le contenu dans le fichier du répertoire de données de l'application, ou le lit et le
     * renvoie quand write est faux ("" si le fichier n'existe pas).
     */
    public static String saveSessionToFile(String content, String fileName, boolean write) throws PackageManager.NameNotFoundException {
        // The context comes from the application singleton rather than from a parameter, so any
        // class can call this once the application exists.
        Context context = ECOCRMApplication.getInstance();
        // NameNotFoundException from looking up the app's own package goes to the caller instead
        // of being caught with IOException.
        String dataDir = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.dataDir;
        File file = new File(dataDir, fileName);
        try {
            if (write) {
                // Writing replaces the whole file rather than appending. The text is encoded in
                // UTF-8 and read back the same way.
                FileOutputStream out = new FileOutputStream(file);
                out.write(content.getBytes("UTF-8"));
                out.close();
                return content;
            }
            if (!file.exists()) {
                return "";
            }
            // The buffer is sized from the file length and filled by one read call. Math.max keeps
            // the string length at 0 if read reports -1.
            byte[] data = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            int lu = in.read(data);
            in.close();
            return new String(data, 0, Math.max(lu, 0), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getClefUser() { return clefUser; }
    public static void setClefUser(int clefUser) { SessionUserUtils.clefUser = clefUser; }

    public static String getTypeUser() { return typeUser; }
    public static void setTypeUser(String typeUser) { SessionUserUtils.typeUser = typeUser; }

    public static boolean isConnected() { return connected; }
    public static void setConnected(boolean connected) { SessionUserUtils.connected = connected; }

    public static boolean isIncompatibleVersion() { return incompatibleVersion; }
    public static void setIncompatibleVersion(boolean incompatibleVersion) { SessionUserUtils.incompatibleVersion = incompatibleVersion; }

    public static String getEcocrmVersion() { return ecocrmVersion; }
    public static void setEcocrmVersion(String ecocrmVersion) { SessionUserUtils.ecocrmVersion = ecocrmVersion; }

    public static String getEcorecVersion() { return ecorecVersion; }
    public static void setEcorecVersion(String ecorecVersion) { SessionUserUtils.ecorecVersion = ecorecVersion; }

    public static boolean isFirstFinishLoadClient() { return isFirstFinishLoadClient; }
    public static void setIsFirstFinishLoadClient(boolean value) { isFirstFinishLoadClient = value; }

    public static boolean isFirstFinishLoadContactClient() { return isFirstFinishLoadContactClient; }
    public static void setIsFirstFinishLoadContactClient(boolean value) { isFirstFinishLoadContactClient = value; }

    public static long getCurrentLogId() { return currentLogId; }
    public static void setCurrentLogId(long currentLogId) { SessionUserUtils.currentLogId = currentLogId; }

    public static double getCurrentTimeLocation() { return currentTimeLocation; }
    public static void setCurrentTimeLocation(double currentTimeLocation) { SessionUserUtils.currentTimeLocation = currentTimeLocation; }

    public static double getCurrentLatitude() { return currentLatitude; }
    public static void setCurrentLatitude(double currentLatitude) { SessionUserUtils.currentLatitude = currentLatitude; }

    public static double getCurrentLongitude() { return currentLongitude; }
    public static void setCurrentLongitude(double currentLongitude) { SessionUserUtils.currentLongitude = currentLongitude; }

    public static double getCurrentVitesse() { return currentVitesse; }
    public static void setCurrentVitesse(double currentVitesse) { SessionUserUtils.currentVitesse = currentVitesse; }

    public static double getCurrentPrecision() { return currentPrecision; }
    public static void setCurrentPrecision(double currentPrecision) { SessionUserUtils.currentPrecision = currentPrecision; }

    public static int getCurrentClefBon() { return currentClefBon; }

    public static void setCurrentIndexCB(int currentIndexCB) { SessionUserUtils.currentIndexCB = currentIndexCB; }

    public static KeyguardManager getCurrentKM() { return currentKM; }
    public static void setCurrentKM(KeyguardManager currentKM) { SessionUserUtils.currentKM = currentKM; }

    public static KeyguardManager.KeyguardLock getCurrentKL() { return currentKL; }
    public static void setCurrentKL(KeyguardManager.KeyguardLock currentKL) { SessionUserUtils.currentKL = currentKL; }

    public static PowerManager.WakeLock getCurrentWL() { return currentWL; }
    public static void setCurrentWL(PowerManager.WakeLock currentWL) { SessionUserUtils.currentWL = currentWL; }

    public static boolean isCommandQuit() { return commandQuit; }
    public static void setCommandQuit(boolean commandQuit) { SessionUserUtils.commandQuit = commandQuit; }

    public static boolean isRefreshStart() { return refreshStart; }
    public static void setRefreshStart(boolean refreshStart) { SessionUserUtils.refreshStart = refreshStart; }

    public static boolean isRefreshAutoStart() { return refreshAutoStart; }
    public static void setRefreshAutoStart(boolean refreshAutoStart) { SessionUserUtils.refreshAutoStart = refreshAutoStart; }

    public static void setDtLastRefresh(Date dtLastRefresh) { SessionUserUtils.dtLastRefresh = dtLastRefresh; }

    public static void setInfosMiseAJour(String infosMiseAJour) { SessionUserUtils.infosMiseAJour = infosMiseAJour; }

    public static boolean isLogStarting() { return logStarting; }
    public static void setLogStarting(boolean logStarting) { SessionUserUtils.logStarting = logStarting; }

    public static String getLogContent() { return logContent; }
    public static void setLogContent(String logContent) { SessionUserUtils.logContent = logContent; }

    public static boolean isInstallationLecteurOk() { return installationLecteurOk; }
    public static void setInstallationLecteurOk(boolean installationLecteurOk) { SessionUserUtils.installationLecteurOk = installationLecteurOk; }

    public static void setMissingParameter(boolean missingParameter) { SessionUserUtils.missingParameter = missingParameter; }

    public static void setMissingUrlOrPort(boolean missingUrlOrPort) { SessionUserUtils.missingUrlOrPort = missingUrlOrPort; }

    public static void setUserSessionDeconnect(boolean userSessionDeconnect) { SessionUserUtils.userSessionDeconnect = userSessionDeconnect; }

    public static String getAndroidDeviceID() { return androidDeviceID; }
    public static void setAndroidDeviceID(String androidDeviceID) { SessionUserUtils.androidDeviceID = androidDeviceID; }

    public static void setNetworkType(int networkType) { SessionUserUtils.networkType = networkType; }
}
