/*
 * Covers the login screen in three cases: a successful login against the test server, a form left
 * incomplete, and credentials the server refuses. The first test uses the shared login step, then
 * checks everything it leaves behind: preferences, session values, the session text and the rows
 * loaded into each table. The other two fill the form themselves and check that nothing is stored
 * or started.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.dao.DaoSession;
import com.brirelin.mobile.ecocrm.dao.User;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnexionActivityTest extends EcoCrmTestSupport {

    @Test
    public void loginStoresTheUserLoadsTheDataAndOpensThePlanning() throws Exception {
        login();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // The user id and the server's port are written to the default preferences, so later syncs
        // can reuse them without the form.
        assertEquals("7", prefs.getString("prefUserId", ""));
        assertEquals(String.valueOf(server.getPort()), prefs.getString("prefPortIpEcorec", ""));
        assertEquals(7, SessionUserUtils.getClefUser());
        assertEquals("COMMERCIAL", SessionUserUtils.getTypeUser());
        // The session text returned here ends with the user key 7.
        assertEquals("chauffeurs_7", SessionUserUtils.saveSessionToFile("", "session_ecocrm.log", false));
        DaoSession session = ECOCRMApplication.getInstance().getDaoSession();
        // The counts match what the test server sends for user 7: two trips, three clients, three
        // contacts, two Commercial rows and the user itself.
        assertEquals(2, session.getDeplacementCommercialDao().count());
        assertEquals(3, session.getClientDao().count());
        assertEquals(3, session.getContactClientDao().count());
        assertEquals(2, session.getCommercialDao().count());
        assertEquals(1, session.getUserDao().count());
        User user = session.getUserDao().loadAll().get(0);
        // The rights codes are floating-point values, compared here with zero tolerance.
        assertEquals(2, user.getCodeDroit2(), 0);
        assertEquals(1, user.getCodeDroit4(), 0);
        assertEquals("paul.martin@example.org", user.getMailUser());
        assertEquals("01 98 76 54 32", user.getTelUser());
    }

    @Test
    public void emptyFieldsGiveAMessageAndSendNothing() {
        ConnexionActivity connexion = open(ConnexionActivity.class, new Intent());
        // Only the address and login are typed and the password stays blank. The click must show
        // the missing-fields error and save no preference at all.
        fill(connexion, R.id.txtIpEcorec, "127.0.0.1");
        fill(connexion, R.id.txtLoginEcorec, "demo");
        connexion.findViewById(R.id.btnConnexion).performClick();

        assertEquals(app().getString(R.string.erreur_champs_connexion), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getAll().isEmpty());
    }

    @Test
    public void refusedCredentialsGiveAMessageAndKeepTheForm() {
        // The refusal comes back from the server on another thread, so the test waits for any
        // toast before checking its text. The user key stays 0 and no screen is started.
        ConnexionActivity connexion = submitLogin("wrong");

        waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.erreur_connexion), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SessionUserUtils.getClefUser());
        assertNull(shadowOf(connexion).getNextStartedActivity());
    }
}
