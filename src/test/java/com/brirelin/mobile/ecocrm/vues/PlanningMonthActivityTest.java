/*
 * Drives the month calendar of PlanningMonthActivity after login. It checks that trips appear as
 * events on the right days, that a click on a working day starts PlanningWeekDayActivity with the
 * clicked time, and that a weekend click only shows a toast. It also checks that scrolling past
 * the loaded months records a reload request. The calendar has no public way to reach its
 * listener, so listener fetches it by reflection. The tests then call onDayClick and onMonthScroll
 * directly, as a touch would.
 */
package com.brirelin.mobile.ecocrm.vues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brirelin.mobile.ecocrm.EcoCrmTestSupport;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.dao.LogRecupDeplacementCommercial;
import com.brirelin.mobile.ecocrm.utils.Utils;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PlanningMonthActivityTest extends EcoCrmTestSupport {

    /**
     * Reads the view's private compactCalendarController field, then that object's listener field.
     * A rename of either field in the calendar library makes this throw NoSuchFieldException.
     */
    private static CompactCalendarView.CompactCalendarViewListener listener(CompactCalendarView view) throws Exception {
        Field controller = CompactCalendarView.class.getDeclaredField("compactCalendarController");
        controller.setAccessible(true);
        Object c = controller.get(view);
        Field listener = c.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        return (CompactCalendarView.CompactCalendarViewListener) listener.get(c);
    }

    /**
     * Only the day and the hour are set, so minutes, seconds and milliseconds keep the current
     * time's values.
     */
    private static Date dayOfThisMonth(int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        return cal.getTime();
    }

    @Test
    public void tripsShowAsEventsAndAWorkingDayOpensTheDayView() throws Exception {
        login();
        PlanningMonthActivity month = open(PlanningMonthActivity.class, new Intent());
        CompactCalendarView calendar = month.findViewById(R.id.custom_calendar);
        // One event on the 10th and the label on the 12th both depend on the trips the test server
        // holds for the current month.
        assertEquals(1, calendar.getEvents(dayOfThisMonth(10)).size());
        assertEquals("Salon professionnel", calendar.getEvents(dayOfThisMonth(12)).get(0).getData());

        Calendar workingDay = Calendar.getInstance();
        // Moves forward from today to the first day that Utils counts as neither Saturday nor
        // Sunday, so the click reaches the branch that opens the day view. Starting on a Saturday,
        // this lands on Monday.
        while (Utils.isSamedi(workingDay) || Utils.isDimanche(workingDay)) {
            workingDay.add(Calendar.DAY_OF_MONTH, 1);
        }
        listener(calendar).onDayClick(workingDay.getTime());
        Intent next = shadowOf(month).getNextStartedActivity();
        assertEquals(PlanningWeekDayActivity.class.getName(), next.getComponent().getClassName());
        // The extra must carry the exact milliseconds given to onDayClick. The default 0 would
        // fail the check.
        assertEquals(workingDay.getTimeInMillis(), next.getLongExtra("dateClicked", 0));
    }

    @Test
    public void aWeekendDayThatIsNotWorkedGivesAMessage() throws Exception {
        login();
        PlanningMonthActivity month = open(PlanningMonthActivity.class, new Intent());
        Calendar saturday = Calendar.getInstance();
        // Setting DAY_OF_WEEK moves to the Saturday of the current week and keeps the time of day.
        saturday.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        listener((CompactCalendarView) month.findViewById(R.id.custom_calendar)).onDayClick(saturday.getTime());

        assertEquals("Pas de travail - Samedi", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(month).getNextStartedActivity());
    }

    @Test
    public void scrollingPastTheLoadedRangeReloadsFromTheServer() throws Exception {
        login();
        PlanningMonthActivity month = open(PlanningMonthActivity.class, new Intent());
        Calendar later = Calendar.getInstance();
        // Goes to day 1 and then three months on. From 20 March this gives 1 June.
        later.set(Calendar.DAY_OF_MONTH, 1);
        later.add(Calendar.MONTH, 3);
        listener((CompactCalendarView) month.findViewById(R.id.custom_calendar)).onMonthScroll(later.getTime());

        String selected = new java.text.SimpleDateFormat("yyyy-MM-dd").format(later.getTime());
        // The reload runs after onMonthScroll returns, so the last recorded request is polled
        // until its selected date matches.
        waitFor("reload", () -> {
            LogRecupDeplacementCommercial log = Utils.getLastLogRecupDeplacementCommercial();
            return log != null && selected.equals(log.getDateSelectionne());
        });
        LogRecupDeplacementCommercial log = Utils.getLastLogRecupDeplacementCommercial();
        assertEquals("m", log.getTypeSelectionne());
        Calendar first = (Calendar) later.clone();
        // The requested range must start one month before the selected date. A selection of 1 June
        // gives 1 May.
        first.add(Calendar.MONTH, -1);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(first.getTime()), log.getDateDebut());
    }
}
