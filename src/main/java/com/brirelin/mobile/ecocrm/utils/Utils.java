/*
 * Static helpers shared across screens. They walk view trees to resize text, queue text-to-speech,
 * list, delete and copy local files, and open PDFs, falling back to a downloaded reader or an
 * in-app viewer. They also download and install APKs, test for weekends and fixed or Easter-based
 * holidays, persist log rows through the application's DAO session, and upload log files over FTP.
 * Shared state lives in SessionUserUtils: viewPdf writes its reader-installation flag first and
 * reads it back when no viewer app exists, and scanCode stores champsCourantCB there before
 * scanning. File paths are built under the external storage root.
 */
package com.brirelin.mobile.ecocrm.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.customView.CustomFontButton;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.dao.LogEcoMobile;
import com.brirelin.mobile.ecocrm.dao.LogRecupDeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.LogRecupDeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.vues.PdfViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class Utils {

    /**
     * Index copied into SessionUserUtils by scanCode just before a barcode scan starts.
     */
    private static int champsCourantCB;

    /**
     * Flattens a view tree depth-first, returning null rather than an empty list for a null root.
     * Only ViewGroups that are currently shown are descended into; a hidden ViewGroup is added as
     * a single leaf, so its children never appear in the result.
     */
    public static List<View> getAllChildElements(ViewGroup viewGroup) {
        List<View> result = new ArrayList<>();
        if (viewGroup == null) {
            return null;
        }
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup && child.isShown()) {
                result.addAll(getAllChildElements((ViewGroup) child));
            } else {
                result.add(child);
            }
        }
        return result;
    }

    /**
     * Speaks the texts in list order, skipping empty strings; each queued text is followed by a
     * silence of Parameters.PAUSE_TEXT_TO_SPEACH in QUEUE_ADD mode, so pauses separate the items
     * instead of flushing earlier speech.
     */
    public static void read(TTSManager ttsMgr, List<String> texts) {

        for (int i = 0; i < texts.size(); i++) {

            if (!"".equals(texts.get(i))) {
                ttsMgr.addQueue(texts.get(i));
                ttsMgr.playSilence(Parameters.PAUSE_TEXT_TO_SPEACH, TextToSpeech.QUEUE_ADD, null);
            }

        }
    }

    public static void removeAllViewLayoutDynamique(LinearLayout linearLayou) {
        linearLayou.removeAllViews();
    }

    /**
     * Switches the buttons so only the plus button is visible, then sets every CustomFontTextView
     * under viewGroup to size in sp, except those whose text contains exList. viewGroup must not
     * be null, because the flattened list is iterated directly.
     */
    public static void zoom(CustomFontButton minusButton, CustomFontButton plusButton, ViewGroup viewGroup, String exList
                            , float size) {

        minusButton.setVisibility(View.GONE);
        plusButton.setVisibility(View.VISIBLE);

        List<View> viewList = Utils.getAllChildElements(viewGroup);
        for (int i = 0; i < viewList.size(); i++) {
            View view = viewList.get(i);
            if (view instanceof CustomFontTextView) {
                CustomFontTextView customFontTextView = (CustomFontTextView) view;
                if (!customFontTextView.getText().toString().contains(exList)) {
                    customFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                }
            }
        }
    }

    /**
     * Starts a scan limited to one-dimensional barcode formats, with no beep and with the scanned
     * barcode image kept; the current field index is stored first.
     */
    private static void scanCode(Activity activity) {
        SessionUserUtils.setCurrentIndexCB(champsCourantCB);
        IntentIntegrator integrator = new IntentIntegrator(activity);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();
    }

    /**
     * Returns full paths (directory plus "/" plus name) of every entry in nomRepertoire except one
     * named "thumb"; when isNonConforme is true, names starting with the signature prefix are also
     * dropped. A missing directory yields an empty list; id is not read.
     */
    public static ArrayList<String> getListImagesNonConforme(String nomRepertoire, long id, boolean isNonConforme) {

        ArrayList<String> listImages = new ArrayList<>();

        Log.e("Path Images", "getListImagesNonConforme = " + nomRepertoire);
        File files = new File(nomRepertoire);
        if (files.exists()) {
            File[] filesList = files.listFiles();
            for (File f : filesList) {
                Log.i("List Images :::", f.getName());
                if(!f.getName().equals("thumb")) {
                    if(!isNonConforme) {
                        listImages.add(nomRepertoire + "/" + f.getName());
                    } else {
                        if(isNonConforme) {
                            // Signature images are excluded
                            if(!f.getName().trim().startsWith("sign_ecocrmmobile_app")) {
                                listImages.add(nomRepertoire + "/" + f.getName());
                            }

                        }
                    }
                }
            }
        }
        return listImages;
    }

    /**
     * Deletes depth-first: children are removed before their parent, and the first child that
     * cannot be deleted stops the walk and returns false, leaving the remaining entries in place.
     * A plain file is simply deleted; a missing path returns false from File.delete.
     */
    public static boolean deleteDir(File dir) {

        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Copies the fixed asset cmr/cmr_model.pdf to the path nomDocument. IO errors are only logged,
     * and both streams are closed in finally with close failures ignored, so a partial file may
     * remain after an error.
     */
    private static void copyAssets(Activity activity, String nomDocument) {
        AssetManager assetManager = activity.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open("cmr/cmr_model.pdf");
            File outFile = new File(nomDocument);
            out = new FileOutputStream(outFile);
            copyFile(in, out);
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + nomDocument, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read in
     * each pass; neither stream is closed here, so the caller keeps ownership.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Deletes externalStorage/repertoire/nomDocument if it exists; the delete result is ignored,
     * so callers get no signal of failure.
     */
    public static void deletePdf(String nomDocument, String repertoire) {

        String imagePath = Environment.getExternalStorageDirectory() + "/" + repertoire + "/" + nomDocument;
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Maps a document code to a spinner position: null or blank gives 0, "BSDD" after trimming and
     * upper-casing gives 0, anything else gives 1. For example " bsdd" gives 0 and "CMR" gives 1.
     */
    private static int getIndexSpinnerDocSelected(String codeDoc) {

        int index = 0;

        if (codeDoc != null && !codeDoc.trim().isEmpty()) {

            if (codeDoc.trim().toUpperCase().equals("BSDD")) {
                index = 0;
            } else {
                index = 1;
            }
        }


        return index;
    }

    /**
     * Opens a PDF from external storage. The session flag is first set to isPdfTest, and that
     * value later decides the fallback when no viewer app handles the intent. If the file does not
     * exist, nothing happens.
     */
    private static void viewPdf(Activity activity, String nomDocument, String repertoire, boolean isPdfTest) {


        SessionUserUtils.setInstallationLecteurOk(isPdfTest);
        // Both branches yield repertoire unchanged; only the check below can switch a bsdd
        // document to its sign subfolder.
        String nomRepertoire = (repertoire.equals("bsdd")) ? "bsdd" : repertoire;

        // A signed BSDD is stored in the "sign" subfolder
        if (repertoire.equals("bsdd")) {
            File testDir = new File(
                    Environment.getExternalStorageDirectory() + "/" + repertoire + "/" + "sign" + "/" + nomDocument);
            if (testDir.exists()) {
                nomRepertoire = "bsdd" + "/" + "sign";

            }
        }

        String path = Environment.getExternalStorageDirectory() + "/" + nomRepertoire + "/" + nomDocument;

        File file = new File(path);
        // When an external viewer starts, the flag becomes true and the ecocrm folder that holds a
        // downloaded reader APK is deleted.
        if (file.exists()) {

            Uri path_uri = Uri.fromFile(file);
            String parent = Environment.getExternalStorageDirectory() + "/";
            File folderEcoCRM = new File(parent + "ecocrm/");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path_uri, "application/pdf");
            try {

                activity.startActivity(intent);

                SessionUserUtils.setInstallationLecteurOk(true);
                deleteDir(folderEcoCRM);
            } catch (ActivityNotFoundException e) {

                Log.e("test" ,"isInstallationLecteurOk = " + SessionUserUtils.isInstallationLecteurOk());

                // With the flag false, the reader APK is downloaded into the ecocrm folder and the
                // flag is set true. A later call made with isPdfTest true then skips the download
                // and goes straight to PdfViewActivity, which receives the full path as an extra.
                if (!SessionUserUtils.isInstallationLecteurOk()) {
                    if (!folderEcoCRM.exists()) {
                        folderEcoCRM.mkdirs();
                    }
                    // Any earlier copy of the APK is removed first, so the download always writes
                    // a fresh file.
                    File fichier = new File(folderEcoCRM, "pdf-reader-4-2-multi-android.apk");
                    if (fichier.exists()) {
                        fichier.delete();
                    }

                    downloadAndInstallFichier(activity,
                            "http://downloads.example/download/Android/pdf-reader-4-2-multi-android.apk", fichier);
                    SessionUserUtils.setInstallationLecteurOk(true);
                } else {

                    try {
                        Intent intent2 = new Intent(activity, PdfViewActivity.class);
                        intent2.putExtra("net.sf.andpdf.extra.PDFFILENAME", path);
                        activity.startActivity(intent2);

                    } catch (Exception ee) {
                        Toast.makeText(activity, "Erreur d'installation du lecteur PDF", Toast.LENGTH_SHORT).show();
                    }
                }



            }
        }
    }

    /**
     * Sends a HEAD request and reports true only for HTTP 200. Any exception, such as an
     * unreachable host or a malformed URL, is printed and yields false. The network call runs on
     * the calling thread.
     */
    public static boolean isFichierExist(String url) {
        boolean exist = false;

        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("HEAD");
            exist = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exist;
    }

    /**
     * Installs an APK in three steps: confirm the remote file exists, download it into fichier
     * through FileDownloader, then launch the package installer. Each failed step shows its own
     * toast, and unexpected exceptions are only logged.
     */
    public static void downloadAndInstallFichier(Activity activity, String urlFichier, File fichier) {


        try {
            if (Utils.isFichierExist(urlFichier)) {
                if (FileDownloader.downloadFile(urlFichier, fichier)) {
                    Intent intent;
                    // From Android N on, the file is exposed through a FileProvider content Uri
                    // with a read grant. Older versions use a plain file Uri with only NEW_TASK,
                    // since the context is an Activity but the installer is started as a new task.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                        Uri fileUri = FileProvider.getUriForFile(
                                activity,
                                activity.getString(R.string.file_provider_authority),
                                fichier);

                        intent = new Intent(Intent.ACTION_VIEW, fileUri);
                        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    }else{
                        Uri fichierUri = Uri.fromFile(fichier);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(fichierUri, "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    activity.startActivity(intent);

                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString
                            (R.string.erreur_telechargement_apk_maj), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getString
                        (R.string.version_inexistante_apk_maj), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("EcoGM", "erreur_telechargement_apk_maj");
            e.printStackTrace();
        }
    }


    /**
     * Uses a Calendar in the default time zone, so the weekday is that of the device's zone, not
     * UTC.
     */
    public static boolean isDimanche(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
    }

    public static boolean isSamedi(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
    }

    public static boolean isDimanche(Calendar calendar) {

        return (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
    }

    public static boolean isSamedi(Calendar calendar) {

        return (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY);
    }


    /**
     * Splits the date into day, zero-based month and year in the default time zone and delegates
     * to the int overload.
     */
    public static boolean estJourFerie(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return estJourFerie(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
    }

    /**
     * Month is zero-based, as in Calendar, so a fixed date such as 14 with 6 matches July 14.
     * Fixed dates are checked first; then Easter is computed and Easter + 1, + 49, + 50 and + 39
     * days are compared in turn.
     */
    public static boolean estJourFerie(int jour, int mois, int annee) {


        // Jours fériés à date fixe (mois de 0 à 11)

        if (jour == 1 && mois == 0)
            return true;

        if (jour == 1 && mois == 4)
            return true;

        if (jour == 8 && mois == 4)
            return true;

        if (jour == 14 && mois == 6)
            return true;

        if (jour == 15 && mois == 7)
            return true;


        if (jour == 11 && mois == 10)
            return true;

        if (jour == 1 && mois == 10)
            return true;

        if (jour == 25 && mois == 11)
            return true;


        // Calcul de la date de Paques
        int a = annee % 19;
        // Integer arithmetic yields Easter as n. For example, 2024 gives a=10, b=20, c=24, d=5,
        // e=0, h=4, l=5, m=0 and n=153.
        int b = annee / 100;
        int c = annee % 100;
        int d = b / 4;
        int e = b % 4;
        int h = (19 * a + b - d - (b - (b + 8) / 25 + 1) / 3 + 15) % 30;
        int l = (32 + 2 * e + 2 * (c / 4) - h - c % 4) % 7;
        int m = (a + 11 * h + 22 * l) / 451;
        int n = h + l - 7 * m + 144;

        // Converts n to a zero-based month and a day. For 2024, 153/31-2 = 2 (March) and 153%31+2
        // = 31, giving March 31.
        int moisAques = n / 31 - 2;
        int joursAques = n % 31 + 2;

        //Paques
        if (jour == joursAques && mois == moisAques) {
            return true;
        }

        // The day after Easter uses GregorianCalendar.add so that month rollover is handled; March
        // 31 becomes April 1 (month 3).
        Calendar calAques = new GregorianCalendar(
                annee,
                moisAques,
                joursAques
        );
        calAques.add(GregorianCalendar.DAY_OF_MONTH, 1);

        int jourApresAques = calAques.get(GregorianCalendar.DAY_OF_MONTH);
        int moisApresAques = calAques.get(GregorianCalendar.MONTH);

        //Lendemain de paques
        if (jour == jourApresAques && mois == moisApresAques) {
            return true;
        }


        //Paques + 49 jours
        int jourAscension = 1;
        int moisAscension = 1;

        //Paques en mars
        if (moisAques == 2) {
            jourAscension = 49 - (31 - joursAques + 30);

            moisAscension = 4;
        }

        //Paques en avril, jusqu'au 12
        if (moisAques == 3 && joursAques <= 12) {
            jourAscension = 49 - (30 - joursAques);

            moisAscension = 4;
        }

        //Paques en avril, apres le 12
        if (moisAques == 3 && joursAques > 12) {
            jourAscension = (49 - (30 - joursAques + 31));

            moisAscension = 5;
        }

        Calendar calAscension = new GregorianCalendar(
                annee,
                moisAscension,
                jourAscension
        );

        if (jour == jourAscension && mois == moisAscension) {
            return true;
        }

        //Lendemain
        calAscension.add(GregorianCalendar.DAY_OF_MONTH, 1);
        int jourApresAscension = calAscension.get(GregorianCalendar.DAY_OF_MONTH);
        int moisApresAscension = calAscension.get(GregorianCalendar.MONTH);

        if (jour == jourApresAscension && mois == moisApresAscension) {
            return true;
        }


        //Paques + 39 jours
        int jourPCN = 1;
        int moisPCN = 1;

        //Paques le 22 mars
        if (joursAques == 22 && moisAques == 2) {
            jourPCN = 30;
            moisPCN = 3;
        }

        //Paques en mars, apres le 22
        if (joursAques > 22 && moisAques == 2) {
            jourPCN = 39 - (31 - joursAques + 30);
            moisPCN = 4;
        }

        //Paques en avril, jusqu'au 22
        if (joursAques <= 22 && moisAques == 3) {
            jourPCN = 39 - (30 - joursAques);
            moisPCN = 4;
        }

        //Paques en avril, apres le 22
        if (joursAques > 22 && moisAques == 3) {
            jourPCN = 39 - (30 - joursAques + 31);
            moisPCN = 5;
        }

        return jour == jourPCN && mois == moisPCN;


    }

    /**
     * Fetches the row with the highest Id by putting ORDER BY and LIMIT 1 inside the selection
     * string, where "1 = 1" keeps the WHERE clause valid. The first column's long value is then
     * loaded by key through the DAO; an empty table returns null.
     */
    public static LogRecupDeplacementCommercial getLastLogRecupDeplacementCommercial() {

        LogRecupDeplacementCommercial logD = null;

        LogRecupDeplacementCommercialDao logRecupDeplacementCommercialDao = ECOCRMApplication.getInstance().getDaoSession().getLogRecupDeplacementCommercialDao();
        String where = "1 = 1 ORDER BY " + LogRecupDeplacementCommercialDao.Properties.Id.columnName + " DESC LIMIT 1";

        Cursor cursor = ECOCRMApplication.getInstance().getDb().query(
                logRecupDeplacementCommercialDao.getTablename(),
                logRecupDeplacementCommercialDao.getAllColumns(),
                where, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            logD = logRecupDeplacementCommercialDao.load(cursor.getLong(0));
        }
        cursor.close();
        return logD;
    }

    /**
     * Builds and stores one LogEcoMobile row for a position or operation event. dateLog is set to
     * the current time, while the string date and time come from the caller. The row is marked not
     * yet transferred to the server and is stamped with the device ANDROID_ID, the session user
     * and the app versionName (empty if the package lookup fails).
     */
    public static long insertLog(Activity activity, long id, int clefBon, int clefBenchCha, int clefTypeOperation, double latitude, double longitude,
                                 double vitesse, double precision, String dateLogString, String heureLog) {

        PackageManager manager = activity.getPackageManager();
        PackageInfo info = null;
        String version ="";
        try {
            info = manager.getPackageInfo(
                    activity.getPackageName(), 0);

             version = info.versionName;
            Log.e("EcoGM", "Versionname" + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogEcoMobile logEcoMobile = new LogEcoMobile();
        logEcoMobile.setClefBon(clefBon);
        logEcoMobile.setCoordGPSLat(latitude);
        logEcoMobile.setCoordGPSLong(longitude);
        logEcoMobile.setVitesse(vitesse);
        logEcoMobile.setPrecision(precision);
        logEcoMobile.setDateLogString(dateLogString);
        logEcoMobile.setDateLog(new Date());
        logEcoMobile.setHeureLog(heureLog);
        logEcoMobile.setIsTransfertServeur(false);
        logEcoMobile.setClefTypeOperation(clefTypeOperation);
        logEcoMobile.setClefBenneChantiers(clefBenchCha);
        logEcoMobile.setVitesse(vitesse);
        logEcoMobile.setDeviceID(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));

        logEcoMobile.setTypeUser(SessionUserUtils.getTypeUser());
        logEcoMobile.setClefUser(SessionUserUtils.getClefUser());

        logEcoMobile.setVersion(version);

        // A positive id is set on the entity, so insertOrReplace overwrites that row. Otherwise no
        // id is set and the DAO assigns one, and its return value is passed back to the caller.
        if (id > 0) {
            logEcoMobile.setId(id);
        }

        return ECOCRMApplication.getInstance().getDaoSession().getLogEcoMobileDao().insertOrReplace(logEcoMobile);

    }

    /**
     * Uploads a file from the external storage root on a new background thread and returns
     * immediately; nothing happens if the file is absent. The host comes from the ftp_host system
     * property, falling back to Parameters.ftp_host.
     */
    public static void sendLogFile(String nameFileToSend) throws IOException {

        final String nameFile = nameFileToSend;
        final File fileToSend = new File(Environment.getExternalStorageDirectory() + "/" + nameFileToSend);
        if (fileToSend.exists()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("TAG", "Debut thread send FTP");
                        final FTPClient ftpClient = new FTPClient();
                        ftpClient.connect(System.getProperty("ftp_host", Parameters.ftp_host));
                        boolean loggedIn = ftpClient.login(Parameters.ftp_login, Parameters.ftp_pwd);
                        // Logout and disconnect happen only after a successful login, and the file
                        // is stored remotely under the same name in ASCII mode using passive mode.
                        if (loggedIn) {
                            ftpClient.enterLocalPassiveMode();
                            ftpClient.setFileType(FTP.ASCII_FILE_TYPE);
                            // Empty files are never uploaded, so they stay on disk.
                            if (fileToSend.length() > 0L) {
                                FileInputStream fi = new FileInputStream(fileToSend);
                                final boolean isSend = ftpClient.storeFile(nameFile, fi);
                                fi.close();
                                // The local file is deleted once the upload succeeded
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isSend)
                                                fileToSend.delete();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });


                            }

                            ftpClient.logout();
                            ftpClient.disconnect();
                        }
                        Log.e("TAG", "Fin thread send FTP");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();

        }


    }


}
