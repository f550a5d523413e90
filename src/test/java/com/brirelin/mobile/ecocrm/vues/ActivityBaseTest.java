/*
 * Drives the behaviour every screen shares, through the month planning screen, against the local
 * test server and the app's database. Most tests log in first, which leaves user 7 stored along
 * with the downloaded trips, clients and contacts. They then open the planning and trigger a
 * location change, a sync, a menu reload, a timer or quit. That work ends on other threads, so
 * tests poll with waitFor and wait for the planning to start again before going on; otherwise the
 * next step would race the reload.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.controllers.EcocrmGPSService;
import com.brirelin.mobile.ecocrm.dao.DaoSession;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.LogEcoMobile;
import com.brirelin.mobile.ecocrm.dao.LogMajClient;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The parts every screen shares: sync, menu reloads, quit and GPS logging. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBaseTest extends EcoCrmTestSupport {

    /**
     * Goes through the application singleton so the test reads the same session the screens write
     * to.
     */
    private static DaoSession db() {
        return ECOCRMApplication.getInstance().getDaoSession();
    }

    /**
     * Grants the permission and enables the provider before the screen opens, so that a fix
     * simulated later reaches the screen's listener.
     */
    private PlanningMonthActivity planningWithGps() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return open(PlanningMonthActivity.class, new Intent());
    }

    private static void moveTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy and time are set so the fix is complete. Idling the main looper then runs the
        // listener callbacks queued on it before the caller asserts.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) ECOCRMApplication.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPositionChangeIsWrittenToTheGpsLog() {
        login();
        planningWithGps();
        moveTo(45.76, 4.83);

        // The position is stored in the log row whose id the session keeps as current. The test
        // expects operation type 11 and the key of the logged-in user, 7.
        LogEcoMobile gps = db().getLogEcoMobileDao().load(SessionUserUtils.getCurrentLogId());
        assertEquals(11, gps.getClefTypeOperation());
        assertEquals(45.76, gps.getCoordGPSLat(), 1e-9);
        assertEquals(7, gps.getClefUser());
    }

    @Test
    public void syncSendsPendingTripsAndLogsWithTheLastPosition() {
        login();
        PlanningMonthActivity planning = planningWithGps();
        moveTo(48.85, 2.35);
        // The first local trip gets a new description and is marked as not yet sent, so the next
        // sync has to send it.
        DeplacementCommercial trip = db().getDeplacementCommercialDao().loadAll().get(0);
        trip.setDescriptionDeplacementCommercial("Apporter le catalogue");
        trip.setIsTransfertServeur(false);
        db().getDeplacementCommercialDao().update(trip);

        // Emptying the started-service queue means the check after the refresh sees only the
        // service this sync starts.
        while (shadowOf(app()).getNextStartedService() != null) {
            // the login's sync started the GPS service too
        }
        planning.findViewById(R.id.imgbtn_refresh).performClick();
        waitForStarted(planning, PlanningMonthActivity.class);
        // The GPS service starts after the sync, so the test waits until a service is queued
        // before checking its class.
        waitFor("GPS service", () -> shadowOf(app()).peekNextStartedService() != null);
        assertEquals(EcocrmGPSService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // The server keeps every trip and log it received. A log with the last latitude, 48.85,
        // and operation type 1 shows that the sync attached the position.
        boolean tripSent = server.getTrips().stream().anyMatch(t -> t.get("descriptionDeplacementCommercial").getAsString().equals("Apporter le catalogue"));
        assertTrue(tripSent);
        boolean logWithPosition = false;
        for (JsonElement log : server.getLogs()) {
            logWithPosition |= log.getAsJsonObject().get("coordGPSLat").getAsDouble() == 48.85
                    && log.getAsJsonObject().get("clefTypeOperation").getAsInt() == 1;
        }
        assertTrue(logWithPosition);
    }

    @Test
    public void aTripTheServerRefusedIsKeptAndSentAtTheNextSync() {
        login();
        PlanningMonthActivity planning = open(PlanningMonthActivity.class, new Intent());
        // Trip 101 is one of the two trips loaded at login; its change is stored locally and
        // marked unsent.
        DeplacementCommercial trip = localTrip(101);
        trip.setDescriptionDeplacementCommercial("Livrer les échantillons");
        trip.setIsTransfertServeur(false);
        db().getDeplacementCommercialDao().update(trip);

        // While the server refuses trips, the sync must keep the local row: there are still two
        // trips and the edited description is unchanged.
        server.setRefuseTrips(true);
        planning.findViewById(R.id.imgbtn_refresh).performClick();
        waitForStarted(planning, PlanningMonthActivity.class);
        assertEquals(2, db().getDeplacementCommercialDao().count());
        assertEquals("Livrer les échantillons", localTrip(101).getDescriptionDeplacementCommercial());

        // Once trips are accepted again, the next refresh sends the kept trip, so the unsent mark
        // outlived the refused sync.
        server.setRefuseTrips(false);
        planning.findViewById(R.id.imgbtn_refresh).performClick();
        waitFor("trip on the server", () -> server.getTrips().stream().anyMatch(t -> t.get("descriptionDeplacementCommercial").getAsString().equals("Livrer les échantillons")));
        waitForStarted(planning, PlanningMonthActivity.class);
    }

    @Test
    public void theScreenWakeLockIsFreedWhenTheScreenPauses() {
        // Opening the about screen takes the wake lock the session holds.
        ActivityController<ViewAPropos> about = Robolectric.buildActivity(ViewAPropos.class).setup();
        assertTrue(SessionUserUtils.getCurrentWL().isHeld());
        // The lock must be free after the final pause, even after a full stop, restart and resume
        // cycle.
        about.pause().stop().restart().start().resume().pause();
        assertFalse(SessionUserUtils.getCurrentWL().isHeld());
    }

    @Test
    public void theMonthPlanningSynchronisesOnceEveryTenMinutes() {
        login();
        // The planning is opened twice, yet after ten minutes exactly one automatic-sync toast
        // must appear, so a second opening does not add a second timer.
        PlanningMonthActivity planning = open(PlanningMonthActivity.class, new Intent());
        open(PlanningMonthActivity.class, new Intent());
        long loads = db().getLogRecupDeplacementCommercialDao().count();
        int toasts = ShadowToast.shownToastCount();

        // Moving the main looper's clock on by ten minutes fires the scheduled sync. A new row in
        // the download log table shows that it ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        waitFor("automatic sync", () -> db().getLogRecupDeplacementCommercialDao().count() > loads);
        waitForStarted(planning, PlanningMonthActivity.class);
        assertEquals(app().getString(R.string.txt_msg_synchronisation_auto), ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void theMenuReloadsClientsAndContacts() {
        login();
        PlanningMonthActivity planning = open(PlanningMonthActivity.class, new Intent());
        // Contacts are deleted so the menu reload has to bring all three back. The popup shown
        // during the load must close once the load is done.
        db().getContactClientDao().deleteAll();
        shadowOf(planning).clickMenuItem(R.id.menu_contact_clients);
        Dialog contactsPopup = ShadowDialog.getLatestDialog();
        assertTrue(contactsPopup.isShowing());
        waitFor("contacts", () -> db().getContactClientDao().count() == 3 && !contactsPopup.isShowing());
        waitForStarted(planning, PlanningMonthActivity.class);

        // The login's load is made the oldest possible: a reload that asked since it would get every client.
        LogMajClient firstLoad = db().getLogMajClientDao().loadAll().get(0);
        // Given this date, the first pass loads all three clients. The second pass gets none, so
        // each reload asks only from the latest recorded load, as the expected counts show.
        firstLoad.setDateS("0000-00-00");
        db().getLogMajClientDao().update(firstLoad);
        for (int expected : new int[]{3, 0}) {
            db().getClientDao().deleteAll();
            // The flag is reset so that waitFor can see when this reload ends, since the reload
            // sets it back to true.
            SessionUserUtils.setIsFirstFinishLoadClient(false);
            shadowOf(planning).clickMenuItem(R.id.menu_clients);
            waitFor("clients", SessionUserUtils::isFirstFinishLoadClient);
            assertEquals(expected, db().getClientDao().count());
            waitForStarted(planning, PlanningMonthActivity.class);
        }
    }

    @Test
    public void quitAsksThenGoesToTheHomeScreen() {
        login();
        PlanningMonthActivity planning = open(PlanningMonthActivity.class, new Intent());
        // Quit asks for confirmation first. Only the popup's positive button leads to the home
        // intent, the quit flag and the screen finishing.
        planning.findViewById(R.id.imgbtn_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popupPositive).performClick();

        Intent home = shadowOf(planning).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(SessionUserUtils.isCommandQuit());
        assertTrue(planning.isFinishing());
    }
}
