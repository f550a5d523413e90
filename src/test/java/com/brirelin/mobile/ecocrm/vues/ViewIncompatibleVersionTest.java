/*
 * Drives the incompatible-version screen under Robolectric against a local HTTP host that serves
 * APK files from target/updates, started before each test and stopped after it. Each test sets the
 * installed version to 1.3 and a server version, then opens the screen with an error message and
 * checks whether the update button is shown. When the button is clicked, the APK named after the
 * server version is fetched from that host and written under external storage. It is then handed
 * to an installer intent, or a toast is shown when the host has no such file.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;
import com.sun.net.httpserver.HttpServer;

import ecomobile.stub.UpdateHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ViewIncompatibleVersionTest extends EcoCrmTestSupport {

    private final File updates = new File("target/updates");
    private HttpServer updateHost;

    @Before
    public void startUpdateHost() throws Exception {
        // The folder is created before the host starts, so it exists even when nothing has been
        // built yet; mkdirs just returns false when it is already there.
        updates.mkdirs();
        updateHost = UpdateHost.start(80, updates);
    }

    @After
    public void stopUpdateHost() {
        // A delay of 0 closes the server at once, so the next test can bind the same port.
        updateHost.stop(0);
    }

    /**
     * The installed version is always 1.3 and ERROR_MSG is the text the screen shows in
     * txtPasMouv; for example, openWith("2.4") gives "1.3 incompatible 2.4".
     */
    private static ViewIncompatibleVersion openWith(String serverVersion) {
        SessionUserUtils.setEcocrmVersion("1.3");
        SessionUserUtils.setEcorecVersion(serverVersion);
        Intent intent = new Intent();
        intent.putExtra("ERROR_MSG", "1.3 incompatible " + serverVersion);
        return open(ViewIncompatibleVersion.class, intent);
    }

    @Test
    public void aNewerServerOffersTheUpdateWhichIsDownloadedThenInstalled() throws Exception {
        // These bytes are compared unchanged with the downloaded file at the end.
        byte[] apk = {'P', 'K', 3, 4, 24};
        // The file name carries the same version (2.4) that is passed to openWith below, so the
        // host has the file the screen asks for.
        Files.write(new File(updates, "EcoGMProject-2.4.apk").toPath(), apk);
        // A device reports the installed app's signature and the archive's; Robolectric is given them.
        Signature signature = new Signature("0a1b2c");
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{signature};
        // The archive info is registered on this exact path, so the screen must save the download
        // under ecocrm/ in external storage with the same file name for the lookup to find it.
        File downloaded = new File(Environment.getExternalStorageDirectory(), "ecocrm/EcoGMProject-2.4.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app().getPackageName();
        archive.signatures = new Signature[]{signature};
        shadowOf(app().getPackageManager()).setPackageArchiveInfo(downloaded.getPath(), archive);

        ViewIncompatibleVersion screen = openWith("2.4");
        assertEquals("1.3 incompatible 2.4", ((TextView) screen.findViewById(R.id.txtPasMouv)).getText().toString());
        View update = screen.findViewById(R.id.btnMaj);
        assertEquals(View.VISIBLE, update.getVisibility());
        // The loading panel and the begin-download text are checked right after the click, before
        // the download has finished.
        update.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loadingPanel).getVisibility());
        assertEquals(app().getString(R.string.txt_msg_info_begin_download), ((TextView) screen.findViewById(R.id.txtAvancement)).getText().toString());

        // The installer is started some time after the click, so the test waits; peek leaves the
        // intent queued, and getNextStartedActivity below removes it.
        waitFor("installer", () -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK is passed as a content URI under the app's file provider authority, not as a
        // file path.
        assertEquals("content", installer.getData().getScheme());
        assertEquals(app().getString(R.string.file_provider_authority), installer.getData().getAuthority());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void anUpdateThatTheHostLacksGivesAMessage() {
        // Deleting the file first makes the host answer 404 even if an earlier run left it in
        // target/updates.
        new File(updates, "EcoGMProject-2.5.apk").delete();
        openWith("2.5").findViewById(R.id.btnMaj).performClick();
        waitFor("message", () -> ShadowToast.showedToast(app().getString(R.string.version_inexistante_apk_maj)));
    }

    @Test
    public void anOlderServerOffersNoUpdate() {
        // Version 1.1 is older than the installed 1.3, so the update button is hidden.
        assertEquals(View.GONE, openWith("1.1").findViewById(R.id.btnMaj).getVisibility());
        assertEquals(View.GONE, openWith("").findViewById(R.id.btnMaj).getVisibility());
    }
}
