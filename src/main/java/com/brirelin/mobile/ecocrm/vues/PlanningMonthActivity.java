/*
 * Shows a month calendar of the commercial trips stored locally and routes day taps to the
 * week/day planning. onCreate sets the session user key, reads the Saturday and Sunday work
 * parameters, may trigger an automatic refresh, opens the calendar on the "dateClicked" extra and
 * draws every trip with addAllDeplacement. Taps on non-working weekend days only show a toast,
 * other taps start PlanningWeekDayActivity. Scrolling to a month outside the range of the last
 * retrieval log asks refreshDataCalendar for a new range. The two weekend flags are shared by tap
 * handling and multi-day event spreading, so they must be read before addAllDeplacement runs.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.LogRecupDeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.ParamEcocrm;
import com.brirelin.mobile.ecocrm.dao.ParamEcocrmDao;
import com.brirelin.mobile.ecocrm.dao.User;
import com.brirelin.mobile.ecocrm.dao.UserDao;
import com.brirelin.mobile.ecocrm.utils.DateUtils;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;
import com.brirelin.mobile.ecocrm.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.WordUtils;

public class PlanningMonthActivity extends ActivityBase {

    /**
     * Stays false unless an active ParamEcocrm row named TRAVAILSAMEDI exists; when false,
     * Saturday taps are refused and Saturdays are passed to DateUtils as non-working when
     * spreading trips.
     */
    private boolean isTravailSamedi = false;
    private boolean isTravailDimanche = false;
    private CompactCalendarView calendarMonth;
    private CustomFontTextView calendarNameMonth;
    private DeplacementCommercialDao deplacementCommercialDao;
    private UserDao userDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try, so an exception part-way through leaves the later views
        // unconfigured and is only printed.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_month_planning);
            txtv_titre_activity.setText(getResources().getString(R.string.titre_planning));

            // Falls back to the current time when the activity is started without the extra.
            long dateClick = getIntent().getLongExtra("dateClicked", new Date().getTime());

            userDao = daoSession.getUserDao();
            deplacementCommercialDao = daoSession.getDeplacementCommercialDao();
            ParamEcocrmDao paramEcocrmDao = daoSession.getParamEcocrmDao();

            // Each iteration overwrites the session key, so it ends holding the key of the last
            // loaded user; with an empty table it is left unchanged.
            for (User user : userDao.loadAll()) {
                SessionUserUtils.setClefUser(user.getClefUser());
            }

            // Names are compared trimmed and upper-cased, so " travailSamedi " matches; an
            // inactive row never clears a flag already set by another row, and other parameter
            // names are ignored.
            for (ParamEcocrm paramEcocrm : paramEcocrmDao.loadAll()) {
                if (paramEcocrm.getParam().trim().toUpperCase().equals("TRAVAILSAMEDI")) {
                    if (paramEcocrm.getActif()) {
                        isTravailSamedi = true;
                    }
                } else if (paramEcocrm.getParam().trim().toUpperCase().equals("TRAVAILDIMANCHE")) {
                    if (paramEcocrm.getActif()) {
                        isTravailDimanche = true;
                    }
                }
            }

            // refreshDataAuto runs only while SessionUserUtils reports the automatic refresh as
            // not started.
            if (!SessionUserUtils.isRefreshAutoStart()) {
                refreshDataAuto();
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

            calendarNameMonth = (CustomFontTextView)  findViewById(R.id.custom_calendar_name_month);
            // Uses the default locale; WordUtils.capitalize upper-cases the first letter of each
            // word, so a month shown as "mars" becomes "Mars".
            final SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
            calendarNameMonth.setText(WordUtils.capitalize(sdf.format(new Date(dateClick))));

            calendarMonth = (CompactCalendarView) findViewById(R.id.custom_calendar);
            calendarMonth.setFirstDayOfWeek(Calendar.MONDAY);
            calendarMonth.setUseThreeLetterAbbreviation(true);
            calendarMonth.shouldDrawIndicatorsBelowSelectedDays(true);
            calendarMonth.setCurrentDate(new Date(dateClick));


            // Runs after the weekend flags are set so multi-day trips skip the right days.
            addAllDeplacement();

            calendarMonth.setListener(new CompactCalendarView.CompactCalendarViewListener() {
                @Override
                public void onDayClick(Date dateClicked) {

                    // Sunday is tested first; a tap on a non-working weekend day shows its toast
                    // and opens nothing.
                    if (!isTravailDimanche && Utils.isDimanche(dateClicked)) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Pas de travail - Dimanche", Toast.LENGTH_LONG);
                        toast.show();
                    } else if (!isTravailSamedi && Utils.isSamedi(dateClicked)) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Pas de travail - Samedi", Toast.LENGTH_LONG);
                        toast.show();
                    } else {

                        Intent intent = new Intent(getApplicationContext(), PlanningWeekDayActivity.class);
                        // Sends the tapped day as epoch milliseconds under the same key this
                        // screen reads on start.
                        intent.putExtra("dateClicked", dateClicked.getTime());
                        intent.putExtra("typeView", 1);
                        startActivity(intent);

                    }


                }

                @Override
                public void onMonthScroll(Date firstDayOfNewMonth) {
                    // The header is updated before the log check, so it changes even when the
                    // refresh below fails.
                    calendarNameMonth.setText(WordUtils.capitalize(sdf.format(firstDayOfNewMonth)));
                    try {
                        // Verifier si on doit recuperer les rdv selon les parametres trouves dans les logs
                        LogRecupDeplacementCommercial log = Utils.getLastLogRecupDeplacementCommercial();
                        // Without any retrieval log, scrolling never calls the server.
                        if (log != null) {
                            // Log bounds are stored as yyyy-MM-dd strings; a parse failure is
                            // caught below and only printed.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            Date dateDebutLog = format.parse(log.getDateDebut());
                            Date dateFinLog = format.parse(log.getDateFin());

                            // Si le premier jour du mois affiche est avant la date debut du log
                            // OU apres la date de fin du log,
                            // on appelle le serveur avec une nouvelle fourchette de date (debut et fin)
                            if (firstDayOfNewMonth.before(dateDebutLog) || firstDayOfNewMonth.after(dateFinLog)) {
                                // A first day equal to the log start or end is neither before nor
                                // after, so no call is made; otherwise the new bounds come from
                                // DateUtils applied to the first day, the day itself is passed as
                                // yyyy-MM-dd, and "m" is passed as the last argument.
                                refreshDataCalendar(DateUtils.getPremierJourMoisAvantDate(firstDayOfNewMonth),DateUtils.getDernierJourMoisApresDate(firstDayOfNewMonth), format.format(firstDayOfNewMonth), "m");
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Makes the calendar_bar menu group visible; returning true lets the menu be shown.
        menu.setGroupVisible(R.id.calendar_bar, true);
        return true;
    }

    public void addAllDeplacement() {
        try {
            // Loads every stored trip, with no filter on month or user.
            List<DeplacementCommercial> allEvents = deplacementCommercialDao.loadAll();

            Log.e("EcoGM", "allEvents.size() = " + allEvents.size());
            for (int i = 0; i < allEvents.size(); i++) {
                DeplacementCommercial deplacementCommercial = allEvents.get(i);
                // Stored trip dates use dd/MM/yyyy HH:mm:ss; because the catch is outside the
                // loop, one unparsable date stops the remaining trips from being drawn.
                SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date dateDebutDate = parser.parse(deplacementCommercial.getDateDebut());
                Date dateFinDate = parser.parse(deplacementCommercial.getDateFin());

                // Event pour le premier jour pour le texte du tournee
                Event eventPremierJour = new Event(deplacementCommercial.getRapportVisite().equals("") ? deplacementCommercial.getCouleurDeplacementCommercial() : Color.GRAY, dateDebutDate.getTime(), deplacementCommercial.getSujetDeplacementCommercial());
                calendarMonth.addEvent(eventPremierJour);

                // Zeroing the time makes each following step land at midnight; for a trip from day
                // D 14:00 to D+2 10:00, if each step reaches the next calendar day, D+1 00:00 and
                // D+2 00:00 are before the end and get events, and D+3 does not.
                dateDebutDate.setHours(0);
                dateDebutDate.setMinutes(0);
                dateDebutDate.setSeconds(0);
                Date dateSuivanteDate = DateUtils.addJourOuvreDate(dateDebutDate, 1, isTravailSamedi, isTravailDimanche);
                // The end keeps its time, so a trip ending exactly at midnight gets no event on
                // that final day.
                while (dateSuivanteDate.before(dateFinDate)) {
                    Event event = new Event(deplacementCommercial.getCouleurDeplacementCommercial(), dateSuivanteDate.getTime(), deplacementCommercial.getSujetDeplacementCommercial());
                    calendarMonth.addEvent(event, true);
                    dateSuivanteDate = DateUtils.addJourOuvreDate(dateSuivanteDate, 1, isTravailSamedi, isTravailDimanche);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
