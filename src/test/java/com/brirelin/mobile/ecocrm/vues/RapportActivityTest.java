/*
 * Fills RapportActivity for a stored trip and presses validate. A valid report, with or without a
 * next appointment, must be saved locally, reach the test server, and lead to
 * PlanningMonthActivity. An empty report, a next appointment placed before the visit ends, or an
 * unknown contact name must show an error toast and save nothing. Timed next appointments are
 * stored as the entered day and hour with ":00" seconds. An all-day one covers 00:00:00 to
 * 23:59:59.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercial;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RapportActivityTest extends EcoCrmTestSupport {

    /**
     * The tests call this again after validating so their assertions read the saved state, not the
     * instance they edited.
     */
    private static DeplacementCommercial clientVisit() {
        return localTrip(101);
    }

    /**
     * The activity finds its trip through the eventId extra.
     */
    private static RapportActivity report(DeplacementCommercial trip) {
        Intent intent = new Intent();
        intent.putExtra("eventId", trip.getId());
        return open(RapportActivity.class, intent);
    }

    /**
     * Scans the server's trips for client key 101, the same client as clientVisit.
     */
    private static JsonObject serverVisit() {
        for (JsonObject trip : server.getTrips()) {
            if (trip.get("clefClient").getAsInt() == 101) {
                return trip;
            }
        }
        return null;
    }

    @Test
    public void theReportAndTheNextAppointmentAreSavedThenSent() {
        login();
        DeplacementCommercial visit = clientVisit();
        visit.setClefProchainContactClient(202);
        visit.setNomProchainContactClient("Dupont");
        // The contact is written to the DAO before the activity opens, so the screen starts with
        // it already chosen.
        ECOCRMApplication.getInstance().getDaoSession().getDeplacementCommercialDao().update(visit);
        // The first ten characters of dateDebut are its date part, so the next appointment falls
        // on the visit's own day.
        String day = visit.getDateDebut().substring(0, 10);
        RapportActivity rapport = report(visit);
        assertEquals("Martin", ((android.widget.TextView) rapport.findViewById(R.id.txtCommercial)).getText().toString());
        fill(rapport, R.id.txtRapport, "Commande de 20 sacs");
        rapport.findViewById(R.id.chkProchainRDV).performClick();
        fill(rapport, R.id.dateProchainDebut, day);
        fill(rapport, R.id.heureProchainDebut, "15:00");
        fill(rapport, R.id.dateProchainFin, day);
        fill(rapport, R.id.heureProchainFin, "16:00");
        // No contact name is typed here, so the contact stored above is the one expected
        // afterwards.
        rapport.findViewById(R.id.btnValider).performClick();

        DeplacementCommercial saved = clientVisit();
        assertEquals("Commande de 20 sacs", saved.getRapportVisite());
        assertTrue(saved.getIsProchainDeplacement());
        // The entered hour gains ":00" seconds: "15:00" becomes the day followed by "15:00:00".
        assertEquals(day + " 15:00:00", saved.getDateProchainRDVDebut());
        assertEquals(Integer.valueOf(202), saved.getClefProchainContactClient());
        // Sending runs after the click returns, so the server copy is polled for.
        waitFor("report on the server", () -> serverVisit().get("rapportVisite").getAsString().equals("Commande de 20 sacs"));
        assertEquals(202, serverVisit().get("clefProchainContactClient").getAsInt());
        waitForStarted(rapport, PlanningMonthActivity.class);
    }

    @Test
    public void anEmptyReportOrANextAppointmentBeforeTheVisitEndIsRefusedAndAReportWithoutOneIsSaved() {
        login();
        DeplacementCommercial visit = clientVisit();
        RapportActivity rapport = report(visit);
        // Validating with no text first must show the empty-report error.
        rapport.findViewById(R.id.btnValider).performClick();
        assertEquals(app().getString(R.string.erreur_rapport_visite), ShadowToast.getTextOfLatestToast());

        fill(rapport, R.id.txtRapport, "RAS");
        rapport.findViewById(R.id.chkProchainRDV).performClick();
        String day = visit.getDateDebut().substring(0, 10);
        fill(rapport, R.id.dateProchainDebut, day);
        fill(rapport, R.id.heureProchainDebut, "10:00");
        fill(rapport, R.id.dateProchainFin, day);
        // 10:00 to 11:00 on the visit day must be refused as starting before the visit ends, and
        // the report stays empty.
        fill(rapport, R.id.heureProchainFin, "11:00");
        fill(rapport, R.id.txtChoixContactClientProchain, "M. Dupont Jean");
        rapport.findViewById(R.id.btnValider).performClick();

        assertEquals(app().getString(R.string.erreur_val_dateD_prochain_inf_dateF), ShadowToast.getTextOfLatestToast());
        assertEquals("", clientVisit().getRapportVisite());

        fill(rapport, R.id.heureProchainDebut, "15:00");
        fill(rapport, R.id.heureProchainFin, "16:00");
        // A name that matches no contact gives the save error, and again nothing is stored.
        fill(rapport, R.id.txtChoixContactClientProchain, "Inconnu");
        rapport.findViewById(R.id.btnValider).performClick();
        assertEquals(app().getString(R.string.erreur_enregistrement), ShadowToast.getTextOfLatestToast());
        assertEquals("", clientVisit().getRapportVisite());

        fill(rapport, R.id.txtChoixContactClientProchain, "");
        // Clearing the name and unticking the box drops the next appointment, so the report alone
        // is saved.
        rapport.findViewById(R.id.chkProchainRDV).performClick();
        rapport.findViewById(R.id.btnValider).performClick();
        assertEquals("RAS", clientVisit().getRapportVisite());
        waitFor("report on the server", () -> serverVisit().get("rapportVisite").getAsString().equals("RAS"));
        waitForStarted(rapport, PlanningMonthActivity.class);
    }

    @Test
    public void aVisitWithoutClientTakesANextAppointmentToo() {
        login();
        // Trip 0 has no client, yet it still takes a next appointment.
        DeplacementCommercial salon = localTrip(0);
        String day = salon.getDateDebut().substring(0, 10);
        RapportActivity rapport = report(salon);
        fill(rapport, R.id.txtRapport, "Trois contacts pris");
        rapport.findViewById(R.id.chkProchainRDV).performClick();
        fill(rapport, R.id.dateProchainDebut, day);
        fill(rapport, R.id.heureProchainDebut, "17:00");
        fill(rapport, R.id.dateProchainFin, day);
        fill(rapport, R.id.heureProchainFin, "18:00");
        rapport.findViewById(R.id.btnValider).performClick();

        assertEquals(day + " 18:00:00", localTrip(0).getDateProchainRDVFin());
        waitForStarted(rapport, PlanningMonthActivity.class);
    }

    @Test
    public void anAllDayNextAppointmentCoversTheWholeDay() throws Exception {
        login();
        DeplacementCommercial salon = localTrip(0);
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Calendar next = Calendar.getInstance();
        // parse reads only the leading dd/MM/yyyy part of dateDebut and ignores the time after it.
        next.setTime(format.parse(salon.getDateDebut()));
        // One day on, across month ends as well: 31/05 becomes 01/06.
        next.add(Calendar.DAY_OF_MONTH, 1);
        String nextDay = format.format(next.getTime());
        RapportActivity rapport = report(salon);
        fill(rapport, R.id.txtRapport, "Rappeler demain");
        rapport.findViewById(R.id.chkProchainRDV).performClick();
        fill(rapport, R.id.dateProchainDebut, nextDay);
        fill(rapport, R.id.dateProchainFin, nextDay);
        // No hours are typed, because the all-day box alone fixes the bounds checked below.
        rapport.findViewById(R.id.chkTouteLaJourneeProchain).performClick();
        rapport.findViewById(R.id.btnValider).performClick();

        assertEquals(nextDay + " 00:00:00", localTrip(0).getDateProchainRDVDebut());
        assertEquals(nextDay + " 23:59:59", localTrip(0).getDateProchainRDVFin());
        waitForStarted(rapport, PlanningMonthActivity.class);
    }
}
