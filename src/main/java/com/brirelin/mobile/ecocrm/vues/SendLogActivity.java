/*
 * Dumps the device log into a text file on external storage, then checks on a background thread
 * whether the host is reachable and, if so, sends the file through Utils.sendLogFile. onCreate
 * requests the storage and phone-state permissions, writes the file and starts HostOnlineChecker,
 * in that order. The permission answer arrives later and, when granted, restarts the activity so
 * the dump is written again. The back button returns to SplashActivity.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.customView.CustomFontButton;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SendLogActivity extends ActivityBase {

    private CustomFontTextView ctvFtpMessage;
    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    private int REQUEST_CODE_PERMISSION = 2;
    private boolean isSend = false;
    private CustomFontButton btnRetour;
    /**
     * Set by extractLogToFile to the file under the external storage root that receives the dump.
     */
    private File filenameToSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_log);
        txtv_titre_activity.setText(getString(R.string.TXT_LOGS));

        ctvFtpMessage = (CustomFontTextView)findViewById(R.id.ctvFtpMessage);

        btnRetour = (CustomFontButton) findViewById(R.id.btnRetour);

        // requestPermissions is asynchronous, so the extraction below runs at once, before the
        // user answers.
        checkPermission();
        try {
            String nameFileToSend = extractLogToFile();
            // The name is passed to the task even when it is null, which happens when logcat can't
            // start or writing fails.
            new HostOnlineChecker(nameFileToSend).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        btnRetour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen before starting the splash screen, so going back doesn't
                // return to the log screen.
                finish();
                Intent intent = new Intent(SendLogActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns only the file name, not its path, or null when the logcat process can't start or
     * writing fails.
     */
    private String extractLogToFile() throws IOException {
        Log.e("LOG_CAT_APP", "Debut save log");
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
        }
        // The manufacturer is prefixed unless the model name already starts with it, so the brand
        // isn't doubled.
        String model = Build.MODEL;
        if (!model.startsWith(Build.MANUFACTURER))
            model = Build.MANUFACTURER + " " + model;

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss", Locale.FRENCH);
        //define a filename with timestamp
        String currentDateandTime = sdf.format(new Date());

        // The name is EcoGM-, the version name, -LogCat-, the Android ID and a dd-MM-yyyy-HH-mm-ss
        // timestamp, ending in .txt; names differ for dumps made in different seconds.
        String filename = "EcoGM-"+info.versionName+"-LogCat-" + androidId +  "-" + currentDateandTime +".txt";

        filenameToSend = new File(Environment.getExternalStorageDirectory() + "/" + filename);

        // Any existing file with the same name is replaced by a new empty one.
        if (filenameToSend.exists()) {
            filenameToSend.delete();
        }

        filenameToSend.createNewFile();

        // logcat -d dumps the buffer and exits, so the read loop below ends, and -v time adds
        // timestamps. Up to API 15 only the MyApp, dalvikvm and System.err tags are kept, because
        // *:s silences all other tags.
        String cmd = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) ? "logcat -d -v time MyApp:v dalvikvm:v System.err:v *:s" : "logcat -d -v time";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            return null;
        }

        InputStreamReader reader = new InputStreamReader(process.getInputStream());

        FileWriter writer = null;
        try {
            writer = new FileWriter(filenameToSend);
            // Three header lines describing the device and app come before the log text.
            writer.write("Android version: " +  Build.VERSION.SDK_INT + "\n");
            writer.write("Device: " + model + "\n");
            writer.write("App version: " + (info == null ? "(null)" : info.versionCode) + "\n");

            // Copies the process output in chunks of up to 10000 chars until read returns -1 at
            // the end of the stream.
            char[] buffer = new char[10000];
            do {
                int n = reader.read(buffer, 0, buffer.length);
                if (n == -1)
                    break;
                writer.write(buffer, 0, n);
            } while (true);

            reader.close();
            writer.close();
        } catch (IOException e) {
            // On a write error, both streams are closed with errors ignored, and null signals the
            // failure.
            if (writer != null)
                try {
                    writer.close();
                } catch (IOException e1) {
                }
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            return null;
        }
        Log.e("LOG_CAT_APP", "Fin save log");
        return filename;
    }

    /**
     * Runs isHostOnline off the main thread, and sends the log from onPostExecute on the main
     * thread only when the check returns true.
     */
    private class HostOnlineChecker extends AsyncTask<Void, Void, Boolean> {

        private String mNameFileToSend;

        public HostOnlineChecker(String nameFileToSend) {
            mNameFileToSend = nameFileToSend;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return isHostOnline();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // An IOException from the upload is only printed.
            if (result) {
                try {
                    Utils.sendLogFile(mNameFileToSend);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests all three permissions together unless the rationale flag is set for all three at
     * once; when every permission is already granted, no request is made.
     */
    private void checkPermission() {
        // A request is made when any of the three permissions is denied.
        if (ContextCompat.checkSelfPermission(SendLogActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(SendLogActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(SendLogActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (!(ActivityCompat.shouldShowRequestPermissionRationale(SendLogActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(SendLogActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(SendLogActivity.this, android.Manifest.permission.READ_PHONE_STATE))) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(SendLogActivity.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * Gestion du retour de l'utilisateur sur sa demande d'activation de permission
     *
     * @param requestCode  : Code de la permission demandé
     * @param permissions  : Liste permission
     * @param grantResults : Liste resultats
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result, write storage, is checked. Granting relaunches this activity with
        // the same intent in place of this instance. Denial asks again, unless the user chose not
        // to be asked any more.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Restarting reruns onCreate, so the log is extracted and sent again now that storage
            // can be written.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                finish();
                startActivity(getIntent());
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(SendLogActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // checkPermission requests again only if the rationale flags are not all set.
                checkPermission();
            }
        }
    }
}
