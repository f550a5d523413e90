/*
 * Shows why the installed app version no longer fits the server version and, when allowed, lets
 * the user download and install a newer package. onCreate displays the ERROR_MSG extra, asks for
 * external-storage permission, and uses the two version strings from SessionUserUtils to decide
 * whether the update button is shown. A tap starts DownloadAndInstall. Its doInBackground saves
 * the package to external storage, checks with isSignedAsInstalledApp that it carries this app's
 * package name and signatures, and launches the system installer. onPreExecute, onProgressUpdate
 * and onPostExecute drive the loading panel, progress bar and status text on the UI thread.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;
import com.brirelin.mobile.ecocrm.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Gére les versions incompatible entre la supervision et le smartphone
 */
public class ViewIncompatibleVersion extends Activity {

    public static final String TAG = "ViewIncompatibleVersion";

    /**
     * Size of the download read buffer, so each read copies at most 1024 bytes.
     */
    private static final int KILOBYTE = 1024;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private int REQUEST_CODE_PERMISSION = 14;
    /**
     * Loading panel, made visible for a download and hidden when the task ends.
     */
    private LinearLayout mRl;
    private Button btnMaj;
    private ProgressBar mProgressBar;
    private CustomFontTextView mCustomFontTextView;

    /*
     *Affichage du menu d'incopatibilité pour proposer à l'utilisateur de mettre à jour son apk depuis le serveur
     * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception here is only logged, so a failure partway leaves the screen as far as it
        // got, for example without a click listener on the update button.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_pas_mouvement);
            // The permission request is asynchronous; the rest of onCreate continues without
            // waiting for the user's answer.
            checkPermission();
            String errorMsg = getIntent().getStringExtra("ERROR_MSG");
            ((TextView) findViewById(R.id.txtPasMouv)).setText(errorMsg);
            mProgressBar = (ProgressBar) findViewById(R.id.activity_splash_progress_bar);
            mCustomFontTextView = (CustomFontTextView) findViewById(R.id.txtAvancement);
            mRl = (LinearLayout) findViewById(R.id.loadingPanel);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            final Vibrator vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            btnMaj = (Button) findViewById(R.id.btnMaj);
            final String versionEcorec = SessionUserUtils.getEcorecVersion();
            String versionMobile = SessionUserUtils.getEcocrmVersion();
            Log.e("EcoGM", "version Ecorec = " + versionEcorec);
            Log.e("EcoGM", "version Mobile = " + versionMobile);
            Log.e("EcoGM", "test down = " +
                    (((!versionEcorec.equals("")) && (!versionMobile.equals(""))) &&
                            Float.valueOf(versionEcorec) < Float.valueOf(versionMobile) &&
                            (Float.valueOf(versionEcorec) <= 1.2)));

            // The update button is hidden when the server version is empty, when it is below 1.0,
            // or when it is older than the mobile version while also being at most 1.2. Server 1.1
            // with mobile 1.3 hides it; server 2.0 with mobile 1.5 keeps it. A string
            // Float.valueOf cannot parse throws into the catch below, and the listener is then not
            // attached.
            if (versionEcorec.equals("") ||
                    ((!versionEcorec.equals("")) && (Float.valueOf(versionEcorec) < 1.0)) ||
                    ((!versionEcorec.equals("")) && (!versionMobile.equals("")) &&
                            (Float.valueOf(versionEcorec) < Float.valueOf(versionMobile)) &&
                            (Float.valueOf(versionEcorec) <= 1.2)))
                btnMaj.setVisibility(View.GONE);

            btnMaj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Vibrates for 500 milliseconds as feedback, then starts a new download task
                    // for the server version.
                    vibe.vibrate(500);
                    new DownloadAndInstall(versionEcorec).execute();
                }
            });
        } catch (Exception e) {

            Log.e("EcoGM", "Erreur ViewIncompatibleVersion" + e.getMessage());
        }
    }


    /**
     * Vérifie si l'apk possède la permission d'écriture et de lecture sur la carte sd.
     */

    private void checkPermission() {
        // The request is made only when neither storage permission is granted. It is skipped only
        // when the system reports that a rationale should be shown for both permissions.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            /**
             * si l'autorisatioin est pas encore demandé alors envoyez une requete d'authorisation
             */
            if ((!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) ||
                    (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE))) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * Justification du résulat donné par l'utilisateur
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        /**
         * Dans le case où l'autorsation est citée par son code
         */
        if (requestCode == REQUEST_CODE_PERMISSION) {
            //Si l'autorisation est délivrée on relance l'activité
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only the first result, the write permission, is checked. On success the same
                // intent is started again, creating a fresh instance of this screen; this instance
                // is not finished.
                ViewIncompatibleVersion.this.startActivity(ViewIncompatibleVersion.this.getIntent());
            }
        }
    }

    /**
     * Vérifie que l'apk téléchargé porte le même nom de package et la même signature que l'application installée.
     */
    private boolean isSignedAsInstalledApp(File apk) {
        // Returns true only when the archive can be parsed, names the same package as this app,
        // and has exactly the same set of signatures as the installed app. Any missing piece, or a
        // failed lookup, gives false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Comparing sets makes the check independent of order, so signatures [A, B] match [B,
            // A].
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the download off the UI thread. publishProgress carries -1 for download started and 0
     * to 100 for percentages, which onProgressUpdate turns into UI changes.
     */
    private class DownloadAndInstall extends AsyncTask<Void, Integer, Void> {
        private String mVersionEcorec;

        public DownloadAndInstall(String versionEcorec) {
            mVersionEcorec = versionEcorec;
        }


        @Override
            protected Void doInBackground(Void... arg0) {
                try {
                    // The package is saved in an ecocrm folder on external storage, which is why
                    // onCreate requests the storage permissions.
                    final String sdcardPath = Environment.getExternalStorageDirectory() + "/";
                    File fichierMajDir = new File(sdcardPath + "ecocrm/");
                    if (!fichierMajDir.exists())
                        fichierMajDir.mkdirs();
                    // The file name embeds the server version, so version 2.0 gives
                    // EcoGMProject-2.0.apk. The same name is used for the local file and at the
                    // end of the download path.
                    String nomApk = "EcoGMProject-" + mVersionEcorec + ".apk";
                    File fichierMaj = new File(fichierMajDir, nomApk);
                    // A previous download with the same name is deleted first, so a stale or
                    // partial file is never the one checked and installed.
                    if (fichierMaj.exists()) fichierMaj.delete();

                    String pathUrl = "http://updates.example/download/Android/" + nomApk;

                    Log.e(TAG, "before isFichierExist");
                    // When Utils.isFichierExist returns false, nothing is downloaded and only the
                    // missing-version toast is shown.
                    if (Utils.isFichierExist(pathUrl)) {
                        Log.e(TAG, "after isFichierExist");

                        boolean succesfullyDownload = false;
                        // -1 makes onProgressUpdate reset the bar to 0 out of 100 and show the
                        // downloading message.
                        publishProgress(-1);
                        try {
                            URL url = new URL(pathUrl);
                            HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                            conection.connect();
                            // this will be useful so that you can show a typical 0-100% progress bar
                            int fileLength = conection.getContentLength();
                            Log.e(TAG, "fileLength: " + fileLength);
                            // download the file
                            InputStream input = conection.getInputStream();
                            OutputStream output = new FileOutputStream(fichierMaj);
                            byte data[] = new byte[KILOBYTE];
                            long total = 0;
                            int count;
                            // Reads until read returns no more bytes, writing each chunk as soon
                            // as it arrives.
                            while ((count = input.read(data)) > 0) {
                                output.write(data, 0, count);
                                // getContentLength returns -1 when the server sends no length;
                                // then no percentage is published and the bar stays at 0. With
                                // 2048 bytes, the first 1024-byte chunk publishes 50 and the
                                // second publishes 100.
                                if (fileLength > 0) {
                                    total += count;
                                    Log.e(TAG, "total: " + total);
                                    publishProgress((int) (total * 100 / fileLength));
                                }
                            }

                            output.close();
                            input.close();
                            conection.disconnect();
                            // Only a package that passes the name and signature check counts as
                            // downloaded. Otherwise it is deleted and the error toast below is
                            // shown.
                            succesfullyDownload = isSignedAsInstalledApp(fichierMaj);
                            if (!succesfullyDownload) {
                                Log.e(TAG, "signature apk differente de l'application installee");
                                fichierMaj.delete();
                            }
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (succesfullyDownload) {
                            Intent intent;
                            // From Android 7.0 a file URI cannot be passed to another app, so the
                            // package is shared through the FileProvider authority with a
                            // temporary read grant. Older versions use a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                Uri apkUri = FileProvider.getUriForFile(ViewIncompatibleVersion.this,
                                        ViewIncompatibleVersion.this.getString(R.string.file_provider_authority), fichierMaj);

                                intent = new Intent(Intent.ACTION_VIEW,
                                        apkUri);
                                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                // NEW_TASK is needed because the installer is started from a
                                // background thread context; CLEAR_TASK clears any existing task
                                // the installer is launched into.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                Uri uri = Uri.fromFile(fichierMaj);
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            ViewIncompatibleVersion.this.startActivity(intent);
                        } else {
                            // Shown on the UI thread: this runs on the download thread, which has no Looper.
                            runOnUiThread(new Runnable() { public void run() {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.erreur_telechargement_apk_maj), Toast.LENGTH_LONG)
                                    .show();
                            }});
                        }
                    } else {
                        // Same UI-thread posting as above, for when the requested version is not
                        // available on the server.
                        runOnUiThread(new Runnable() { public void run() {
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.version_inexistante_apk_maj), Toast.LENGTH_LONG)
                                .show();
                        }});
                    }
                } catch (Exception e) {
                    // Any other failure is only logged; onPostExecute still runs afterwards and
                    // hides the panel.
                    Log.e(TAG, "erreur_telechargement_apk_maj");

                    e.printStackTrace();
                }

                return null;
            }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            /**
             * Tracer l'activité
             */
            Log.e(TAG, "onPreExecute()");

            // Makes the loading panel visible before the background work starts.
            if (!mRl.isShown())
                mRl.setVisibility(View.VISIBLE);
            ViewIncompatibleVersion.this.mCustomFontTextView.setText(ViewIncompatibleVersion.this.getString(R.string.txt_msg_info_begin_download));
        }

        @Override
        protected void onPostExecute(Void c) {
            super.onPostExecute(c);
            //Tracer l'activité telechargement termineé
            Log.e(TAG, "onPostExecute()");
            // Runs after doInBackground returns, success or not, so the panel is hidden and the
            // status text cleared in every outcome.
            if (mRl.isShown())
                mRl.setVisibility(View.GONE);
            ViewIncompatibleVersion.this.mCustomFontTextView.setText("");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // -1 resets the bar, 100 only switches the text to the installation message, and any
            // other value moves the bar to that percentage.
            if (values[0] == -1) {
                mProgressBar.setProgress(0);
                mProgressBar.setMax(100);
                ViewIncompatibleVersion.this.mCustomFontTextView.setText(ViewIncompatibleVersion.this.getString(R.string.txt_msg_info_downloading));
            } else if (values[0] == 100) {
                ViewIncompatibleVersion.this.mCustomFontTextView.setText(ViewIncompatibleVersion.this.getString(R.string.txt_msg_info_begin_installation));
            } else {
                mProgressBar.setProgress(values[0]);
                mProgressBar.setMax(100);
            }
        }
    }
}
