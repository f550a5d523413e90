/*
 * Logs in, opens the logout screen and confirms through the popup's positive button. It then
 * checks that the stored users, the connection settings and the user id are reset, and that the
 * login screen is opened.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeconnexionActivityTest extends EcoCrmTestSupport {

    @Test
    public void logoutShowsTheUserConfirmsAndClearsSettingsAndUsers() throws Exception {
        login();
        DeconnexionActivity deconnexion = open(DeconnexionActivity.class, new Intent());
        // The screen shows the stored user's last name, then first name.
        assertEquals("Martin Paul", ((TextView) deconnexion.findViewById(R.id.txt_personnel)).getText().toString());

        deconnexion.findViewById(R.id.btnValiderDeconnexion).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.popupPositive).performClick();

        // After confirming, the user table is empty and the settings no longer pass validation.
        // The user id falls back to 0 and the session text ends with 0.
        assertEquals(0, ECOCRMApplication.getInstance().getDaoSession().getUserDao().count());
        assertFalse(SessionUserUtils.isParamValid(SessionUserUtils.getParametreUser(app())));
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(app()).getString("prefUserId", ""));
        assertEquals("chauffeurs_0", SessionUserUtils.saveSessionToFile("", "session_ecocrm.log", false));
        waitForStarted(deconnexion, ConnexionActivity.class);
    }
}
