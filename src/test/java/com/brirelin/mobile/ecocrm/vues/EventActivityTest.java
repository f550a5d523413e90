/*
 * Tests the trip screen: creating and editing trips, form rules, overlap checks, cancellation,
 * contact details and searching clients and contacts on the server as the user types. A new trip
 * opens from a clicked date and an edit opens from a stored id. On validation the screen saves the
 * trip locally, sends it to the test server and returns to the month planning. Tests therefore
 * wait for the server copy and for the planning to start again. Server copies are found by
 * subject, so edited trips are looked up by the subject the server holds.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EventActivityTest extends EcoCrmTestSupport {

    /**
     * Reads the trip table through the application's session, the same one the screen writes to.
     */
    private static DeplacementCommercialDao trips() {
        return ECOCRMApplication.getInstance().getDaoSession().getDeplacementCommercialDao();
    }

    private static JsonObject serverTrip(String sujet) {
        // Returns the first sent trip with that subject, in the order the server keeps them, or
        // null, so waitFor can poll until one appears.
        for (JsonObject trip : server.getTrips()) {
            if (trip.get("sujetDeplacementCommercial").getAsString().equals(sujet)) {
                return trip;
            }
        }
        return null;
    }

    /** A new trip opened on a Wednesday of next month, 00:00 to 01:00. */
    private static EventActivity newTrip() {
        // The clicked day goes to the screen as epoch milliseconds under dateClicked.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, 1);
        day.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        day.set(Calendar.HOUR_OF_DAY, 0);
        Intent intent = new Intent();
        intent.putExtra("dateClicked", day.getTimeInMillis());
        return open(EventActivity.class, intent);
    }

    private static EventActivity edit(DeplacementCommercial trip) {
        Intent intent = new Intent();
        // The trip's local id under eventId makes the screen load that trip for editing.
        intent.putExtra("eventId", trip.getId());
        return open(EventActivity.class, intent);
    }

    private static void click(Dialog dialog, int button) {
        // Looks up the button in the dialog's own view tree, since popup buttons are not in the
        // activity's views.
        dialog.findViewById(button).performClick();
    }

    @Test
    public void aNewOrEditedTripIsSavedLocallyThenSentToTheServer() {
        login();
        // A new trip gets a subject and times. Its server copy must carry user key 7, a 14:00
        // start and a trip key above zero.
        EventActivity event = newTrip();
        fill(event, R.id.txtSujet, "Réunion d'équipe");
        fill(event, R.id.heureDebut, "14:00");
        fill(event, R.id.heureFin, "15:30");
        event.findViewById(R.id.btnValider).performClick();

        waitFor("trip on the server", () -> serverTrip("Réunion d'équipe") != null);
        JsonObject sent = serverTrip("Réunion d'équipe");
        assertEquals(7, sent.get("clesUser").getAsInt());
        assertTrue(sent.get("dateDebut").getAsString().endsWith(" 14:00:00"));
        assertTrue(sent.get("clefDeplacementCommercial").getAsInt() > 0);
        waitForStarted(event, PlanningMonthActivity.class);
        // The local table grows from the two trips loaded at login to three.
        assertEquals(3, trips().count());

        // Waits until clients and contacts are loaded, so that editing trip 101 can find its
        // contact in the database.
        waitFor("clients and contacts", () -> SessionUserUtils.isFirstFinishLoadClient() && SessionUserUtils.isFirstFinishLoadContactClient());
        event = edit(localTrip(101));
        fill(event, R.id.heureFin, "11:00");
        event.findViewById(R.id.btnValider).performClick();
        // Only the end time changes. The server copy keeps contact key 201 and the local row keeps
        // the contact's name.
        waitFor("edited trip on the server", () -> serverTrip("Boulangerie Dupont").get("dateFin").getAsString().endsWith(" 11:00:00"));
        assertEquals(201, serverTrip("Boulangerie Dupont").get("clefContactClient").getAsInt());
        assertEquals("Dupont", localTrip(101).getNomContactClient());
        waitForStarted(event, PlanningMonthActivity.class);
    }

    @Test
    public void theFormRefusesMissingOrInconsistentValues() {
        login();
        // Each case opens a fresh screen so earlier input cannot leak in, and each breaks one
        // rule: missing start date, end before start, missing subject, client ticked with no
        // contact chosen, then a failed save.
        EventActivity event = newTrip();
        fill(event, R.id.dateDebut, "");
        event.findViewById(R.id.btnValider).performClick();
        assertTrue(ShadowToast.showedToast(app().getString(R.string.erreur_dateD_obligatoire)));

        event = newTrip();
        fill(event, R.id.txtSujet, "Visite");
        fill(event, R.id.heureDebut, "10:00");
        fill(event, R.id.heureFin, "09:00");
        event.findViewById(R.id.btnValider).performClick();
        assertEquals(app().getString(R.string.erreur_val_dateF_inf_dateD), ShadowToast.getTextOfLatestToast());

        event = newTrip();
        fill(event, R.id.heureDebut, "10:00");
        fill(event, R.id.heureFin, "11:00");
        event.findViewById(R.id.btnValider).performClick();
        assertEquals(app().getString(R.string.erreur_sujet_non_rempli), ShadowToast.getTextOfLatestToast());

        event = newTrip();
        // Ticking the client box and typing a client name without choosing a contact is refused.
        event.findViewById(R.id.chkClient).performClick();
        fill(event, R.id.txtChoixClient, "Garage Moreau");
        event.findViewById(R.id.btnValider).performClick();
        assertEquals(app().getString(R.string.erreur_choix_contact_client), ShadowToast.getTextOfLatestToast());

        // With no stored user the save fails, so the error toast shows and the count stays at the
        // two trips from login.
        ECOCRMApplication.getInstance().getDaoSession().getUserDao().deleteAll();
        event = newTrip();
        fill(event, R.id.txtSujet, "Visite");
        fill(event, R.id.heureDebut, "10:00");
        fill(event, R.id.heureFin, "11:00");
        event.findViewById(R.id.btnValider).performClick();
        assertEquals(app().getString(R.string.erreur_enregistrement), ShadowToast.getTextOfLatestToast());
        assertEquals(2, trips().count());
    }

    @Test
    public void aTripOverlappingAnotherIsRefused() {
        login();
        // Trip 0 is moved onto the day of trip 101. Both time windows tried here overlap trip 101
        // and must be refused.
        DeplacementCommercial existing = localTrip(101);
        EventActivity event = edit(localTrip(0));
        String day = existing.getDateDebut().substring(0, 10);
        fill(event, R.id.dateDebut, day);
        fill(event, R.id.dateFin, day);
        fill(event, R.id.heureDebut, "09:30");
        fill(event, R.id.heureFin, "11:00");
        event.findViewById(R.id.btnValider).performClick();

        assertEquals(app().getString(R.string.erreur_chevauchement_date), ShadowToast.getTextOfLatestToast());

        // The toast log is cleared so the second check cannot pass on the first toast.
        ShadowToast.reset();
        fill(event, R.id.heureDebut, "09:00");
        fill(event, R.id.heureFin, "10:30");
        event.findViewById(R.id.btnValider).performClick();
        assertEquals(app().getString(R.string.erreur_chevauchement_date), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTripIsCancelledWithAReasonAndTheServerLearnsIt() {
        login();
        EventActivity event = edit(localTrip(101));
        // Editing an existing trip shows the cancel button, and its popup takes the reason in a
        // text field.
        View cancel = event.findViewById(R.id.btnAnnulerRdv);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.txtEditText)).setText("Client absent");
        click(popup, R.id.popupPositive);

        // Cancelling marks the row cancelled, keeps the reason and flags the row unsent. The next
        // refresh is what carries the cancellation to the server.
        DeplacementCommercial cancelled = localTrip(101);
        assertTrue(cancelled.getIsAnnule());
        assertEquals("Client absent", cancelled.getMotifAnnulation());
        assertFalse(cancelled.getIsTransfertServeur());
        waitForStarted(event, PlanningMonthActivity.class);

        event.findViewById(R.id.imgbtn_refresh).performClick();
        waitFor("cancellation on the server", () -> serverTrip("Boulangerie Dupont").get("isAnnule").getAsBoolean());
        assertEquals("Client absent", serverTrip("Boulangerie Dupont").get("motifAnnulation").getAsString());
        waitForStarted(event, PlanningMonthActivity.class);
    }

    @Test
    public void theContactDetailComesFromTheDatabaseOrFromTheServer() {
        login();
        // While contacts count as loaded, the detail popup is filled from the local database.
        EventActivity event = edit(localTrip(101));
        event.findViewById(R.id.btnVoirContact).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Jean", ((TextView) popup.findViewById(R.id.txtPrenom)).getText().toString());

        // With the flag cleared, the screen asks the server instead. A new dialog opens, so the
        // test waits for one that differs from the first.
        SessionUserUtils.setIsFirstFinishLoadContactClient(false);
        event = edit(localTrip(101));
        event.findViewById(R.id.btnVoirContact).performClick();
        waitFor("contact from the server", () -> ShadowDialog.getLatestDialog() != popup);
        assertEquals("01 23 45 67 89", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtTel)).getText().toString());
    }

    /** Robolectric filters on the calling thread; a device filters on a worker thread, as this does. */
    @Implements(Filter.class)
    public static class WorkerThreadFilter {
        /**
         * Robolectric injects the Filter being shadowed, so the call below can reach that object's
         * own method.
         */
        @RealObject
        private Filter realFilter;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            reflector(FilterReflector.class, realFilter).filter(constraint, listener);
        }
    }

    @ForType(Filter.class)
    interface FilterReflector {
        @Direct
        void filter(CharSequence constraint, Filter.FilterListener listener);
    }

    /**
     * Typing sets off the field's own filtering. Idling a second of main-looper time lets any
     * delay the field applies run out. The test then waits for the single expected suggestion and
     * selects it as a user would.
     */
    private static void pick(AutoCompleteTextView field, String typed, String found) {
        field.setText(typed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(found, () -> field.getAdapter().getCount() == 1 && field.getAdapter().getItem(0).toString().equals(found));
        // Null views and position 0 are enough here, since the only suggestion is the first.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    @Config(shadows = WorkerThreadFilter.class)
    public void clientsAndContactsAreSearchedOnTheServerAsYouType() throws Exception {
        login();
        // Both loaded flags are cleared so the screen has to search on the server rather than in
        // the local tables.
        SessionUserUtils.setIsFirstFinishLoadClient(false);
        SessionUserUtils.setIsFirstFinishLoadContactClient(false);
        EventActivity event = newTrip();
        event.findViewById(R.id.chkClient).performClick();
        AutoCompleteTextView client = event.findViewById(R.id.delayAutocompleteChoixClient);
        assertEquals(View.VISIBLE, client.getVisibility());
        // The list shown changes on the UI thread only, when the worker's results are published.
        Filter search = ((Filterable) client.getAdapter()).getFilter();
        search.filter("parc");
        waitFor("hotel found", () -> client.getAdapter().getCount() == 1);
        // This search runs on the worker, but its results are not published because the main
        // looper is not run. After the pause, the list must still hold the earlier result.
        search.filter("moreau");
        Thread.sleep(1000);
        assertEquals("Hôtel du Parc", String.valueOf(client.getAdapter().getItem(0)));

        AutoCompleteTextView contact = event.findViewById(R.id.delayAutocompleteChoixContactClient);
        // A client and then a contact are chosen, then a second client is chosen. Validation then
        // refuses the form until a contact for the second client is picked.
        pick(client, "dupont", "Boulangerie Dupont");
        pick(contact, "anne", "Mme Dupont Anne");
        pick(client, "moreau", "Garage Moreau");
        fill(event, R.id.heureDebut, "08:00");
        fill(event, R.id.heureFin, "09:00");
        event.findViewById(R.id.btnValider).performClick();
        assertEquals(app().getString(R.string.erreur_choix_contact_client), ShadowToast.getTextOfLatestToast());

        pick(contact, "luc", "M. Moreau Luc");
        event.findViewById(R.id.btnValider).performClick();

        // The new trip is the fourth the server holds. It carries the keys of the client and
        // contact picked last, 102 and 203.
        waitFor("trip on the server", () -> serverTrip("Garage Moreau") != null && server.getTrips().size() == 4);
        JsonObject sent = server.getTrips().get(3);
        assertEquals(102, sent.get("clefClient").getAsInt());
        assertEquals(203, sent.get("clefContactClient").getAsInt());
        waitForStarted(event, PlanningMonthActivity.class);
    }
}
