/*
 * Checks the log path end to end. A line logged with Log.e is gathered by MonitorLogThread into
 * the session log as HTML table rows. ViewListLog shows those rows in its WebView, and its send
 * button starts SendLogActivity. A local FTP server, found through the ftp_host system property,
 * must receive a file holding the logged line, after which the local copy must be gone. A refused
 * storage permission must not be asked for again.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;
import android.webkit.WebView;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import ecomobile.stub.FtpLogServer;

import org.apache.ftpserver.FtpServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The collected log (MonitorLogThread, ViewListLog) and a log file sent by FTP (SendLogActivity). */
@RunWith(RobolectricTestRunner.class)
public class LogsTest extends EcoCrmTestSupport {

    @Before
    public void emptyTheLogBuffer() throws Exception {
        // Clears logcat before each test so lines logged by earlier tests cannot satisfy the
        // contains checks. waitFor makes sure the clear has finished before the test logs its own
        // line.
        Runtime.getRuntime().exec("logcat -c").waitFor();
    }

    @Test
    public void theCollectedLogIsShownAsTableRows() throws Exception {
        Log.e("EcoGM", "ligne de log à collecter");
        MonitorLogThread monitor = new MonitorLogThread();
        monitor.start();
        // join blocks until the thread ends, so its collection is complete before getLogContent is
        // read.
        monitor.join();
        // The "</td></tr>" suffix proves the line was closed as a table row, not merely copied.
        assertTrue(SessionUserUtils.getLogContent().contains("ligne de log à collecter</td></tr>"));

        ViewListLog logs = open(ViewListLog.class, new Intent());
        // The shadow keeps the last loadDataWithBaseURL call, so this reads the HTML the activity
        // gave the WebView.
        String shown = shadowOf((WebView) logs.findViewById(R.id.webViewLog)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("<table><tr "));
        logs.findViewById(R.id.btnEnvoyerLog).performClick();
        assertEquals(SendLogActivity.class.getName(), shadowOf(logs).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLogFileIsWrittenAndSentByFtp() throws Exception {
        File received = Files.createTempDirectory("ftp").toFile();
        FtpServer ftp = FtpLogServer.start(21, received);
        // Must be set before SendLogActivity opens, and it is cleared in finally so later tests
        // never inherit it.
        System.setProperty("ftp_host", "127.0.0.1");
        try {
            saveSettings("demo", "demo", 7);
            Log.e("EcoGM", "ligne envoyée par FTP");
            open(SendLogActivity.class, new Intent());

            // The upload is only awaited here, never driven, so the file is polled for. Its
            // content is awaited separately, because the file can exist before all its bytes
            // arrive.
            waitFor("log file on the FTP server", () -> received.list().length == 1);
            File sent = received.listFiles()[0];
            assertTrue(sent.getName().startsWith("EcoGM-1.3-LogCat-"));
            waitFor("upload complete", () -> new String(readAll(sent)).contains("ligne envoyée par FTP"));
            // The local copy has the same name as the sent file, in the external storage
            // directory.
            waitFor("local copy removed", () -> !new File(Environment.getExternalStorageDirectory(), sent.getName()).exists());
        } finally {
            System.clearProperty("ftp_host");
            ftp.stop();
        }
    }

    @Test
    public void storageIsAskedForWhileAPermissionIsMissingButNotAgainOnceRefusedForGood() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SendLogActivity send = open(SendLogActivity.class, new Intent());
        ShadowActivity.PermissionsRequest asked = shadowOf(send).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        int denied = PackageManager.PERMISSION_DENIED;
        // The grant results follow the requested permissions' order, all denied except the last.
        // The same request object afterwards shows that no new request was made.
        send.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied, PackageManager.PERMISSION_GRANTED});
        assertSame(asked, shadowOf(send).getLastRequestedPermission());
    }

    /**
     * Any read error gives an empty array, so a polled condition reads false instead of throwing
     * while the upload is still in progress.
     */
    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
