/*
 * Robolectric only records started activities instead of running them, so the launcher builds each
 * recorded screen itself. It seeds the settings, opens SplashActivity, then repeatedly pumps the
 * main looper, takes the next started intent, builds that activity and prints its visible text. It
 * stops after six screens or on PlanningMonthActivity. Output goes only to standard output, and
 * nothing is asserted.
 */
package com.brirelin.mobile.ecocrm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirelin.mobile.ecocrm.vues.ConnexionActivity;
import com.brirelin.mobile.ecocrm.vues.PlanningMonthActivity;
import com.brirelin.mobile.ecocrm.vues.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start for a person (stubs/start): SplashActivity under Robolectric with the settings
 * pointed at a running EcoMobile stand-in (-Decocrm.port, -Decocrm.login, -Decocrm.password), then
 * each screen the app opens, printed with its visible texts. On the login screen it presses
 * "Se connecter", as a person would. Not a test: a plain test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void run() throws Exception {
        // Written before SplashActivity is built, so the app finds the settings at start-up. Each
        // system property falls back to the default shown beside it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefIpEcorec", System.getProperty("ecocrm.host", "127.0.0.1"))
                .putString("prefPortIpEcorec", System.getProperty("ecocrm.port", "8080"))
                .putBoolean("isHttps", false)
                .putString("prefLoginEcorec", System.getProperty("ecocrm.login", "demo"))
                .putString("prefPasswordEcorec", System.getProperty("ecocrm.password", "demo"))
                .commit();

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(screen);
        // At most six screens follow the splash, so a chain of screens that keep opening others
        // still ends.
        for (int i = 0; i < 6 && !(screen instanceof PlanningMonthActivity); i++) {
            Intent next = nextScreen();
            if (next == null) {
                System.out.println("== no further screen");
                return;
            }
            // The intent names its class only as a string, so the class is loaded by name and
            // checked to be an Activity. Robolectric then builds it with that intent and runs it
            // up to resumed.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            print(screen);
            if (screen instanceof ConnexionActivity) {
                System.out.println("-- pressing \"Se connecter\"");
                // The click only sends the login request. The answer is delivered later, while
                // nextScreen idles the main looper.
                screen.findViewById(R.id.btnConnexion).performClick();
            }
        }
    }

    private static Intent nextScreen() throws InterruptedException {
        // Polls for up to 20 s, idling the main looper every 50 ms so Volley and other main-thread
        // callbacks get to run.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component, such as implicit ones, are taken off the queue and
                // the search goes on.
                if (next.getComponent() != null) {
                    return next;
                }
            }
            Thread.sleep(50);
        }
        // null after 20 s with no new screen, which ends run.
        return null;
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A hidden view hides its whole subtree, so returning here also skips its children.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. EditText and Button are TextViews, so field contents and
        // button labels are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
