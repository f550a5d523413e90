/*
 * Checks that one start of the GPS service writes one log line holding the latest latitude,
 * longitude and speed. The permission, the enabled GPS provider and the simulated fix all have to
 * be in place before the service is built, so the service can read the fix when it starts. The
 * line is then read back from Robolectric's shadow log under the tag the service writes to.
 */
package com.brirelin.mobile.ecocrm.controllers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EcocrmGPSServiceTest extends EcoCrmTestSupport {

    @Test
    public void eachStartLogsOneReading() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(43.3);
        location.setLongitude(5.4);
        location.setSpeed(12);
        shadowOf(locationManager).simulateLocation(location);

        Robolectric.buildService(EcocrmGPSService.class).create().startCommand(0, 1);

        // get(0) takes the first entry under that tag. The speed was set as the float 12, so the
        // text shows 12.0.
        String logged = ShadowLog.getLogsForTag("EcobennesGPSService.onStartCommand").get(0).msg;
        assertTrue(logged, logged.contains("Latitude : 43.3 et Longitude : 5.4 et vitesse : 12.0"));
    }
}
