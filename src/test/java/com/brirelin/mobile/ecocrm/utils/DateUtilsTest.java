/*
 * Checks the date helpers the month planning relies on. One pair gives the first day of the month
 * before a date and the last day of the month after it, as yyyy-MM-dd strings. The other adds
 * working days, skipping unworked weekend days and public holidays, and the public holiday check
 * includes the feasts that move with Easter.
 */
package com.brirelin.mobile.ecocrm.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The date range asked of the server and the working-day arithmetic of the month planning. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    /**
     * Both helpers use the same pattern and the default time zone, so a parsed day prints back
     * unchanged and the assertions can compare plain strings.
     */
    private static Date day(String yyyyMMdd) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    @Test
    public void theLoadedRangeRunsFromTheMonthBeforeToTheEndOfTheMonthAfter() throws Exception {
        // Year ends and leap years are covered. A late-January date goes back to December of the
        // year before, and the month after a January in a leap year ends on the 29th.
        assertEquals("2027-02-01", DateUtils.getPremierJourMoisAvantDate(day("2027-03-15")));
        assertEquals("2027-04-30", DateUtils.getDernierJourMoisApresDate(day("2027-03-31")));
        assertEquals("2026-12-01", DateUtils.getPremierJourMoisAvantDate(day("2027-01-31")));
        assertEquals("2028-02-29", DateUtils.getDernierJourMoisApresDate(day("2028-01-31")));
    }

    @Test
    public void workingDaysSkipUnworkedWeekendsAndPublicHolidays() throws Exception {
        // The last two arguments allow Saturday and Sunday. With neither allowed, Friday plus one
        // is the next Monday; with Saturday allowed it is the Saturday; with both allowed, Friday
        // plus two is the Sunday.
        assertEquals("2027-03-08", format(DateUtils.addJourOuvreDate(day("2027-03-05"), 1, false, false)));
        assertEquals("2027-03-06", format(DateUtils.addJourOuvreDate(day("2027-03-05"), 1, true, false)));
        assertEquals("2027-03-07", format(DateUtils.addJourOuvreDate(day("2027-03-05"), 2, true, true)));
        // A Tuesday plus one jumps over the mid-July holiday. The Friday before Easter plus one
        // skips the weekend and Easter Monday and lands on the Tuesday.
        assertEquals("2027-07-15", format(DateUtils.addJourOuvreDate(day("2027-07-13"), 1, false, false)));
        assertEquals("2027-03-30", format(DateUtils.addJourOuvreDate(day("2027-03-26"), 1, false, false)));
    }

    @Test
    public void publicHolidaysIncludeTheMovableFeasts() throws Exception {
        // Easter Monday, Ascension Thursday and Whit Monday move each year, so they must be
        // computed. The Friday after Ascension stays an ordinary day.
        assertEquals(true, Utils.estJourFerie(day("2027-03-29")));
        assertEquals(true, Utils.estJourFerie(day("2027-05-06")));
        assertEquals(true, Utils.estJourFerie(day("2027-05-17")));
        assertEquals(true, Utils.estJourFerie(day("2027-11-11")));
        assertEquals(false, Utils.estJourFerie(day("2027-05-07")));
        assertEquals(true, Utils.isSamedi(day("2027-03-06")));
        assertEquals(true, Utils.isDimanche(day("2027-03-07")));
    }
}
