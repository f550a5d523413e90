/*
 * Opens PlanningWeekDayActivity on a chosen day, with dateClicked and typeView 1 in the Intent. It
 * then checks that the month's trips become WeekView events, and that clicking one starts
 * EventActivity for editing. The add button must start EventActivity on the shown day, and the
 * back button must return to PlanningMonthActivity. Adding on a non-worked Sunday only shows a
 * toast. Showing a day months ahead records a day-type reload request. Every test first renders
 * the WeekView once, because the activity learns the shown day only through that draw.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.dao.LogRecupDeplacementCommercial;
import com.brirelin.mobile.ecocrm.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanningWeekDayActivityTest extends EcoCrmTestSupport {

    private static PlanningWeekDayActivity openOn(Calendar day) {
        Intent intent = new Intent();
        intent.putExtra("dateClicked", day.getTimeInMillis());
        intent.putExtra("typeView", 1);
        PlanningWeekDayActivity week = open(PlanningWeekDayActivity.class, intent);
        WeekView weekView = week.findViewById(R.id.weekView);
        // the week view finds its first visible day, and tells the activity, when it draws
        weekView.draw(new Canvas(Bitmap.createBitmap(weekView.getWidth(), weekView.getHeight(), Bitmap.Config.ARGB_8888)));
        return week;
    }

    /**
     * Minutes and seconds keep the current time's values, and only the day of the month and the
     * hour change.
     */
    private static Calendar day(int dayOfMonth, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        return cal;
    }

    @Test
    public void tripsAreEventsThatOpenForEditingAndAddOpensANewTripOnTheShownDay() {
        login();
        Calendar tenth = day(10, 0);
        PlanningWeekDayActivity week = openOn(tenth);

        // onMonthChange takes a month from 1 to 12, while Calendar.MONTH counts from 0, hence the
        // +1: October is 9 in Calendar and 10 here.
        List<? extends WeekViewEvent> events = week.onMonthChange(tenth.get(Calendar.YEAR), tenth.get(Calendar.MONTH) + 1);
        assertEquals(2, events.size());
        // The order of the two events is not fixed, so the visit is chosen by its name.
        WeekViewEvent visit = events.get(0).getName().equals("Boulangerie Dupont") ? events.get(0) : events.get(1);
        assertEquals("Boulangerie Dupont", visit.getName());
        assertEquals(9, visit.getStartTime().get(Calendar.HOUR_OF_DAY));

        week.onEventClick(visit, new RectF());
        Intent edit = shadowOf(week).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), edit.getComponent().getClassName());
        // The edit Intent must carry the clicked event's id as eventId.
        assertEquals(visit.getId(), edit.getLongExtra("eventId", 0));

        String shown = new SimpleDateFormat("dd/MM/yyyy").format(tenth.getTime());
        assertTrue(((android.widget.TextView) week.findViewById(R.id.dayEvent)).getText().toString().startsWith(shown));
        // The add button is only checked on a weekday, since a weekend day may be refused with a
        // toast instead.
        if (!Utils.isSamedi(tenth) && !Utils.isDimanche(tenth)) {
            week.findViewById(R.id.btnAddEvent).performClick();
            Intent add = shadowOf(week).getNextStartedActivity();
            assertEquals(EventActivity.class.getName(), add.getComponent().getClassName());
            // Compares formatted days, not milliseconds, so the hour given by the activity does
            // not matter.
            assertEquals(shown, new SimpleDateFormat("dd/MM/yyyy").format(add.getLongExtra("dateClicked", 0)));
        }

        week.findViewById(R.id.btnRetourAffichageMois).performClick();
        Intent back = shadowOf(week).getNextStartedActivity();
        assertEquals(PlanningMonthActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void addingOnASundayThatIsNotWorkedGivesAMessage() {
        login();
        PlanningWeekDayActivity week = openOn(day(10, 0));
        Calendar sunday = Calendar.getInstance();
        sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        // Calls the add handler directly with the Sunday of the current week, bypassing the
        // button.
        week.openPopupEventAdmin(sunday);

        assertEquals(app().getString(R.string.erreur_pas_travaill_dimanche), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(week).getNextStartedActivity());
    }

    @Test
    public void showingADayPastTheLoadedRangeReloadsFromTheServer() {
        login();
        // Day 15 exists in every month, so adding four months never changes the day. 15 February
        // gives 15 June.
        Calendar later = day(15, 0);
        later.add(Calendar.MONTH, 4);
        openOn(later);

        String selected = new SimpleDateFormat("yyyy-MM-dd").format(later.getTime());
        // The draw in openOn triggers the reload asynchronously, so the log is polled until a
        // request of type "j" appears.
        waitFor("reload", () -> {
            LogRecupDeplacementCommercial log = Utils.getLastLogRecupDeplacementCommercial();
            return log != null && "j".equals(log.getTypeSelectionne());
        });
        LogRecupDeplacementCommercial log = Utils.getLastLogRecupDeplacementCommercial();
        assertEquals(selected, log.getDateSelectionne());
        Calendar end = (Calendar) later.clone();
        end.add(Calendar.MONTH, 1);
        // The expected range end is the last day of the month after the shown one. Showing 15 June
        // gives 31 July.
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()), log.getDateFin());
    }
}
