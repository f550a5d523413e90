/*
 * Starts SplashActivity through Robolectric's full setup and waits for the screen it opens.
 * Without saved settings, or with a session whose user part is not a number, it opens the login. A
 * known user goes to the planning. A server reporting another version opens the
 * incompatible-version screen.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import ecomobile.stub.EcoMobileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends EcoCrmTestSupport {

    private static SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void knownUser() throws Exception {
        saveSettings("demo", "demo", 7);
        // Writes the session file with user key 7, matching the key given to saveSettings.
        SessionUserUtils.saveSessionToFile("chauffeurs_7", "session_ecocrm.log", true);
    }

    @Test
    public void withoutUserTheSplashOpensTheLogin() {
        waitForStarted(start(), ConnexionActivity.class);
    }

    @Test
    public void aSessionWithoutAUserKeyOpensTheLogin() throws Exception {
        saveSettings("demo", "demo", 7);
        // "x7" is not a number, so no user key can be read and the login opens.
        SessionUserUtils.saveSessionToFile("chauffeurs_x7", "session_ecocrm.log", true);
        waitForStarted(start(), ConnexionActivity.class);
    }

    @Test
    public void aKnownUserGoesStraightToThePlanning() throws Exception {
        knownUser();
        waitForStarted(start(), PlanningMonthActivity.class);
        assertEquals(7, SessionUserUtils.getClefUser());
    }

    @Test
    public void aServerOfAnotherVersionOpensTheIncompatibleVersionScreen() throws Exception {
        // Replaces the shared server with one reporting version "2.0". The message must start with
        // the app's version and end with the server's.
        server.stop();
        server = new EcoMobileServer(0, "2.0", new File("stubs/ecomobile-data.json"));
        knownUser();
        Intent next = waitForStarted(start(), ViewIncompatibleVersion.class);
        String message = next.getStringExtra("ERROR_MSG");
        assertTrue(message, message.startsWith("1.3 ") && message.endsWith(" 2.0"));
    }
}
