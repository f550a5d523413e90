/*
 * Base for Robolectric tests. Before each test it creates a fresh EcoMobileServer from a JSON data
 * file and resets the static SessionUserUtils state, and after each test it stops the server.
 * Helpers save the settings or fill the login screen, then poll the main looper with waitFor until
 * Volley and AsyncTask callbacks have produced the wanted state. login chains them to reach the
 * planning with clients and contacts loaded.
 */
package com.brirelin.mobile.ecocrm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercial;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;
import com.brirelin.mobile.ecocrm.vues.ConnexionActivity;
import com.brirelin.mobile.ecocrm.vues.PlanningMonthActivity;

import ecomobile.stub.EcoMobileServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the EcoMobile stand-in for each test, resets the app's in-memory session before each
 * test and drives the main looper while the app waits on the network.
 */
public abstract class EcoCrmTestSupport {

    /**
     * Static so the static helpers, such as submitLogin, can read its port. It is replaced before
     * every test.
     */
    protected static EcoMobileServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Before
    public void startServerAndResetSession() throws Exception {
        // The tests never assume a port: they always read it back through getPort.
        server = new EcoMobileServer(0, "1.3", new File("stubs/ecomobile-data.json"));
        // SessionUserUtils keeps its values in static fields that survive from one test to the
        // next in the same process, so the fields the app changes during a login are put back
        // here.
        SessionUserUtils.setClefUser(0);
        SessionUserUtils.setTypeUser("");
        SessionUserUtils.setIncompatibleVersion(false);
        SessionUserUtils.setIsFirstFinishLoadClient(false);
        SessionUserUtils.setIsFirstFinishLoadContactClient(false);
        SessionUserUtils.setCurrentKM(null);
        SessionUserUtils.setCurrentLogId(0);
        SessionUserUtils.setCurrentTimeLocation(0);
        SessionUserUtils.setRefreshAutoStart(false);
        SessionUserUtils.setLogStarting(true);
        SessionUserUtils.setLogContent("");
        // FileProvider keeps each authority's roots for the process; each test has its own storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app's settings pointed at the stand-in, as the login screen saves them. */
    protected void saveSettings(String login, String password, int userId) {
        // The same keys the login screen writes, plus prefUserId, which the login screen only
        // writes after the server answers.
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("prefIpEcorec", "127.0.0.1")
                .putString("prefPortIpEcorec", String.valueOf(server.getPort()))
                .putBoolean("isHttps", false)
                .putString("prefLoginEcorec", login)
                .putString("prefPasswordEcorec", password)
                .putString("prefUserId", String.valueOf(userId))
                .commit();
    }

    /** Runs the main looper until the condition holds (Volley and AsyncTask deliver there). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before each idle, so one that already holds returns at once
        // without running queued tasks.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, so the loop ends here once 20 s have passed.
                fail("timed out waiting for " + what);
            }
            // idle runs what is queued on the main looper. The short sleep lets background
            // threads, such as Volley's network thread, post their results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another one of the given class, and returns its intent. */
    protected static Intent waitForStarted(Activity from, Class<? extends Activity> screen) {
        // A one-element array, because the lambda can only capture effectively final locals.
        final Intent[] started = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            // Started intents for other classes are consumed from the queue. The matching one is
            // only peeked, so it stays queued.
            while (next != null && next.getComponent() != null && !next.getComponent().getClassName().equals(screen.getName())) {
                shadowOf(from).getNextStartedActivity();
                next = shadowOf(from).peekNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    /** Logs in as the stand-in's demo user through the login screen and waits for the first load. */
    protected ConnexionActivity login() {
        ConnexionActivity connexion = submitLogin("demo");
        waitForStarted(connexion, PlanningMonthActivity.class);
        // Reaching PlanningMonthActivity isn't enough: the two first-load flags reset before each
        // test must also turn true.
        waitFor("clients and contacts", () -> SessionUserUtils.isFirstFinishLoadClient() && SessionUserUtils.isFirstFinishLoadContactClient());
        // Empties the application's started-activity queue, so later checks see only the screens
        // the test itself opens.
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the screens the login opened are not what the test looks at
        }
        return connexion;
    }

    /** Fills the login screen with the stand-in's address and the demo login, and presses connect. */
    protected static ConnexionActivity submitLogin(String password) {
        // Built with an empty intent. The fields first show whatever settings are saved and are
        // then overwritten, except the https box.
        ConnexionActivity connexion = open(ConnexionActivity.class, new Intent());
        fill(connexion, R.id.txtIpEcorec, "127.0.0.1");
        fill(connexion, R.id.txtPortIpEcorec, String.valueOf(server.getPort()));
        fill(connexion, R.id.txtLoginEcorec, "demo");
        fill(connexion, R.id.txtPasswordEcorec, password);
        // performClick runs the screen's connect step synchronously. The server's answer arrives
        // only through the main looper, so callers must then wait with waitFor or waitForStarted.
        connexion.findViewById(R.id.btnConnexion).performClick();
        return connexion;
    }

    /**
     * Only the field changes. The login screen reads the text when connect is pressed, so fill
     * must come before the click.
     */
    protected static void fill(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The local trip with that client key (0: the trip without client). */
    protected static DeplacementCommercial localTrip(int clefClient) {
        // Scans every trip loaded from the DAO and returns the first with that key, or fails the
        // test.
        for (DeplacementCommercial trip : ECOCRMApplication.getInstance().getDaoSession().getDeplacementCommercialDao().loadAll()) {
            if (trip.getClefClient() == clefClient) {
                return trip;
            }
        }
        throw new AssertionError("no trip for client " + clefClient);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        assertNotNull(controller.get());
        return controller.get();
    }
}
