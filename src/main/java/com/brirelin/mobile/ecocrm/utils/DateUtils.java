/*
 * Date arithmetic on java.util.Calendar in the device's default time zone. Two methods widen a
 * date to a window running from the first day of the previous month to the last day of the next
 * one, and return the bounds as yyyy-MM-dd strings. A third method steps forward over working
 * days. The methods share no state.
 */
package com.brirelin.mobile.ecocrm.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calculs de dates du planning.
 */
public class DateUtils {

    /**
     * Premier jour du mois précédant celui de la date, au format "yyyy-MM-dd" : le 15/03 donne le 01/02.
     */
    public static String getPremierJourMoisAvantDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Moving to day 1 before changing the month makes the result land on the 1st whatever the
        // input day is, so 31/03 also gives 01/02.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(cal.getTime());
    }

    /**
     * Dernier jour du mois suivant celui de la date, au format "yyyy-MM-dd" : le 15/03 donne le 30/04.
     */
    public static String getDernierJourMoisApresDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Going through day 1 keeps the month change on a valid day. The length is then read from
        // the target month, so 31/01 gives 29/02 in a leap year and 28/02 otherwise.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, 1);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.FRENCH).format(cal.getTime());
    }

    /**
     * Ajoute des jours ouvrés : les samedis et dimanches non travaillés et les jours fériés sont sautés.
     */
    public static Date addJourOuvreDate(Date date, int jours, boolean travailSamedi, boolean travailDimanche) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int ajoutes = 0;
        // Counting starts on the day after the input, which is never counted itself, and skipped
        // days don't advance ajoutes. Friday plus 1 with both weekend flags false gives Monday, or
        // Tuesday if Utils.estJourFerie flags that Monday. With jours at 0 or below, the input
        // instant comes back unchanged, time of day included.
        while (ajoutes < jours) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            if ((!travailSamedi && Utils.isSamedi(cal)) || (!travailDimanche && Utils.isDimanche(cal))
                    || Utils.estJourFerie(cal.getTime())) {
                continue;
            }
            ajoutes++;
        }
        return cal.getTime();
    }
}
