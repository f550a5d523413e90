package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends EcoCrmTestSupport {

    @Test
    public void withoutUserTheSplashOpensTheLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStarted(splash, ConnexionActivity.class);
        assertTrue(next != null);
    }
}
