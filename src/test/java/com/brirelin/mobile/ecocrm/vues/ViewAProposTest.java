/*
 * Opens the about screen from the planning menu and checks that it shows the installed version.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewAProposTest extends EcoCrmTestSupport {

    @Test
    public void theMenuOpensAboutWhichShowsTheInstalledVersion() {
        PlanningMonthActivity planning = open(PlanningMonthActivity.class, new Intent());
        shadowOf(planning).clickMenuItem(R.id.menu_apropos);
        // The about activity is built from the exact Intent the menu started.
        ViewAPropos about = open(ViewAPropos.class, shadowOf(planning).getNextStartedActivity());
        assertEquals("Version 1.3", ((TextView) about.findViewById(R.id.textVersion)).getText().toString());
    }
}
