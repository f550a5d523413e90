/*
 * Checks the settings map built from the default shared preferences, and the server URL built from
 * an address. With nothing saved the map is empty. Once some values are saved, the missing keys
 * come back filled with defaults. The map passes validation only after a password is added, and a
 * blank login makes it fail again.
 */
package com.brirelin.mobile.ecocrm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The settings map that every sync reads, and the server URL built from it. */
@RunWith(RobolectricTestRunner.class)
public class SessionUserUtilsTest {

    @Test
    public void settingsAreEmptyUntilSavedThenCompleteWithDefaults() {
        assertTrue(SessionUserUtils.getParametreUser(RuntimeEnvironment.getApplication()).isEmpty());

        // commit() writes synchronously, so the next read of the map already sees both values.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefIpEcorec", "10.0.0.1").putString("prefLoginEcorec", "demo").commit();
        HashMap<String, String> settings = SessionUserUtils.getParametreUser(RuntimeEnvironment.getApplication());
        assertEquals("0", settings.get("prefUserId"));
        assertEquals("0", settings.get("ancienPrefUserId"));
        assertEquals("false", settings.get("isHttps"));
        assertEquals("", settings.get("prefPortIpEcorec"));
        // The address and login are set but no password, so validation fails here.
        assertFalse(SessionUserUtils.isParamValid(settings));

        settings.put("prefPasswordEcorec", "demo");
        assertTrue(SessionUserUtils.isParamValid(settings));
        settings.put("prefLoginEcorec", " ");
        assertFalse(SessionUserUtils.isParamValid(settings));
    }

    @Test
    public void theServerUrlHasTheSchemeTheAddressAndASlash() {
        // A port given inside the address string is kept as it is. The scheme follows the https
        // flag, and a slash closes the URL in both cases.
        assertEquals("http://example.org:8080/", SessionUserUtils.createURLWithPortAndIP(false, "example.org:8080"));
        assertEquals("https://example.org/", SessionUserUtils.createURLWithPortAndIP(true, "example.org"));
    }
}
