/*
 * Shows the sales trips stored in the local database on a scrollable day or week calendar, opened
 * on the date and day count passed in the intent extras. onCreate reads the weekend-work settings,
 * wires the week view's listeners and scales its text for the 7-day layout or the others. The week
 * view asks onMonthChange for each month's events, and onMonthChange takes them from
 * getEventsInYearAndMonth, which filters all stored trips. onFirstVisibleDayChanged reloads data
 * when the shown day leaves the last loaded range, updates the month button and the dayEvent
 * label, and scrolls to the day's first event hour. Tapping an event or the add button leaves for
 * EventActivity, and the month button opens PlanningMonthActivity.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.customView.CustomFontButton;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.dao.Client;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.LogRecupDeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.ParamEcocrm;
import com.brirelin.mobile.ecocrm.dao.ParamEcocrmDao;
import com.brirelin.mobile.ecocrm.dao.User;
import com.brirelin.mobile.ecocrm.utils.DateUtils;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;
import com.brirelin.mobile.ecocrm.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.WordUtils;

/**
 * Silences the lint warning for SimpleDateFormat instances built without an explicit Locale, which
 * is how most formats in this class are built.
 */
@SuppressLint("SimpleDateFormat")
public class PlanningWeekDayActivity extends ActivityBase implements WeekView.ScrollListener, WeekView.EventClickListener, MonthLoader.MonthChangeListener, WeekView.EventLongPressListener {

    /**
     * Source of every DeplacementCommercial row; getEventsInYearAndMonth loads the whole table on
     * each call.
     */
    private DeplacementCommercialDao deplacementCommercialDao;

    /**
     * Holds the first visible day as dd/MM/yyyy hh:mm:00 text; onFirstVisibleDayChanged writes it
     * and the add button parses it back, so both places must keep the same pattern.
     */
    private CustomFontTextView dayEvent;
    private CustomFontButton btnRetourAffichageMois, btnAddEvent;
    /**
     * These stay false unless an active TRAVAILSAMEDI or TRAVAILDIMANCHE parameter is found in
     * onCreate; while false, openPopupEventAdmin(Calendar) refuses to create a trip on that day.
     */
    private boolean isTravailSamedi = false, isTravailDimanche = false;

    /**
     * Number of visible days used when the intent carries no typeView extra; a value of 7 switches
     * to the compact week layout.
     */
    private static final int TYPE_WEEK_VIEW = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_day_planning);
        txtv_titre_activity.setText(getResources().getString(R.string.titre_planning));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        deplacementCommercialDao = daoSession.getDeplacementCommercialDao();
        ParamEcocrmDao paramEcocrmDao = daoSession.getParamEcocrmDao();

        // Each stored user's key is set in turn, so the session keeps the key of the last user
        // that loadAll returns; with no users the key is left unchanged.
        List<User> userList = userDao.loadAll();
        for (User uLog : userList) {
            SessionUserUtils.setClefUser(uLog.getClefUser());
        }

        // Est-ce que l'utilisateur travaille le samedi ou dimanche
        for (ParamEcocrm paramEcocrm : paramEcocrmDao.loadAll()) {
            // Parameter names are compared after trimming and upper-casing, so spaces and case in
            // the stored name don't matter; a matching but inactive parameter leaves its flag
            // false.
            if (paramEcocrm.getParam().trim().toUpperCase().equals("TRAVAILSAMEDI")) { // Travaill samedi
                if (paramEcocrm.getActif()) isTravailSamedi = true;
            } else if (paramEcocrm.getParam().trim().toUpperCase().equals("TRAVAILDIMANCHE")) { // Travaill dimanche
                if (paramEcocrm.getActif()) isTravailDimanche = true;
            }
        }

        // Without a dateClicked extra, the view opens on the current time.
        long dateClicked = getIntent().getLongExtra("dateClicked", new Date().getTime());
        int typeView = getIntent().getIntExtra("typeView", TYPE_WEEK_VIEW);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(dateClicked));

        dayEvent = (CustomFontTextView) findViewById(R.id.dayEvent);

        btnRetourAffichageMois = (CustomFontButton) findViewById(R.id.btnRetourAffichageMois);
        btnRetourAffichageMois.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PlanningMonthActivity.class);
                // Passes the first visible day, so the month view opens on the month being shown
                // here.
                intent.putExtra("dateClicked", mWeekView.getFirstVisibleDay().getTime().getTime());
                startActivity(intent);
            }
        });

        btnAddEvent = (CustomFontButton) findViewById(R.id.btnAddEvent);
        btnAddEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Calendar cal = Calendar.getInstance();
                    // Parses the label written by onFirstVisibleDayChanged; if the label was never
                    // set or doesn't match the pattern, the ParseException is only printed and no
                    // editor opens.
                    cal.setTime(new SimpleDateFormat("dd/MM/yyyy hh:mm:00").parse(dayEvent.getText().toString().trim()));
                    openPopupEventAdmin(cal);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        // Get a reference for the week view in the layout.
        mWeekView = (WeekView) findViewById(R.id.weekView);
        // Open the touched event.
        mWeekView.setOnEventClickListener(this);
        // The week view has infinite scrolling horizontally. We have to provide the events of a
        // month every time the month changes on the week view.
        mWeekView.setMonthChangeListener(this);
        // Set long press listener for events.
        mWeekView.setEventLongPressListener(this);
        // Set Méthode lorsque l'on scroll.
        mWeekView.setScrollListener(this);

        // Set the date time interpreter which interprets the date with respect to the locale.
        if(typeView == 7) {
            setupDateTimeInterpreter(true); // Vue sur 7 jours : dates courtes
        } else {
            setupDateTimeInterpreter(false);
        }

        // Set the number of days to show at a time.
        mWeekView.setNumberOfVisibleDays(typeView);

        // Seven columns get a 2dp gap and 10sp text, and the other layouts get 8dp and 12sp;
        // applyDimension turns these into pixels for the screen, so 2dp at density 2.0 gives 4 px,
        // and the int cast drops any fraction.
        if(typeView == 7) {
            mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
            mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
            mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        } else {
            mWeekView.setColumnGap((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
            mWeekView.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            mWeekView.setEventTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        }

        // Done after the scroll listener is registered, so the change of first visible day can
        // reach onFirstVisibleDayChanged.
        mWeekView.goToDate(cal);
    }

    /**
     * Set up a date time interpreter which will show short date values in when in week view and long
     * date values otherwise.
     * @param shortDate True if the date values should be short.
     */
    private void setupDateTimeInterpreter(final boolean shortDate) {
        // The short form is the day number and abbreviated weekday; the long form is weekday, day,
        // month and year. Both use the device locale, and WordUtils.capitalize upper-cases the
        // first letter of each word.
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                SimpleDateFormat weekdayNameFormat = new SimpleDateFormat("dd EEE", Locale.getDefault());
                SimpleDateFormat weekdayNameFormatLong = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());
                if (shortDate)
                return WordUtils.capitalize(weekdayNameFormat.format(date.getTime()));
                else
                    return WordUtils.capitalize(weekdayNameFormatLong.format(date.getTime()));
            }

            @Override
            public String interpretTime(int hour) {
                // Pads single-digit hours with a zero: 9 gives "09 : 00" and 14 gives "14 : 00".
                return (String.valueOf(hour).length() == 1 ? "0" : "")+ String.valueOf(hour) + " : 00";
            }
        });
    }

    /**
     * Titles a trip with its client's name when it has a positive client key that resolves to a
     * client; otherwise, including when the key finds no client, the trip subject is used.
     */
    protected String getEventTitle(DeplacementCommercial deplacementCommercial) {
        if(deplacementCommercial.getClefClient() > 0) {
            Client c = getClientByClefClient(deplacementCommercial.getClefClient());
            if(c != null)
                return c.getNomClient();
            else
                return deplacementCommercial.getSujetDeplacementCommercial();
        } else {
            return deplacementCommercial.getSujetDeplacementCommercial();
        }
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
        // A tap and a long press both open the existing trip in the editor.
        openPopupEventAdmin(event);
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
        openPopupEventAdmin(event);
    }

    /**
     * The event id is the trip's database id, which openPopupEventAdmin(WeekViewEvent) hands to
     * EventActivity. Trips with a non-empty visit report are drawn grey, and the rest in their own
     * stored colour.
     */
    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        // Populate the week view with some events.
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, 0);
        startTime.set(Calendar.MINUTE, 0);
        startTime.set(Calendar.SECOND, 0);
        startTime.set(Calendar.MONTH, newMonth-2);
        startTime.set(Calendar.YEAR, newYear);
        startTime.set(Calendar.DAY_OF_MONTH, 1);

        List<WeekViewEvent> events = new ArrayList<>();
        try {
            // Trip dates are stored as dd/MM/yyyy HH:mm:ss text on a 24-hour clock. One
            // unparseable date stops the loop, and only the events built before it are returned.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            for(DeplacementCommercial ev : getEventsInYearAndMonth(newYear, newMonth)) {
                final Calendar startTimeEvent = Calendar.getInstance();
                startTimeEvent.setTime(sdf.parse(ev.getDateDebut()));
                final Calendar endTimeEvent = Calendar.getInstance();
                endTimeEvent.setTime(sdf.parse(ev.getDateFin()));
                Calendar startTimeRDV = Calendar.getInstance();
                // Next-appointment times are parsed only for trips flagged with a next trip whose
                // date text is non-empty; otherwise these calendars keep the current time.
                if(ev.getIsProchainDeplacement() && !ev.getDateProchainRDVDebut().equals(""))
                    startTimeRDV.setTime(sdf.parse(ev.getDateProchainRDVDebut()));
                final Calendar endTimeRDV = Calendar.getInstance();
                if(ev.getIsProchainDeplacement() && !ev.getDateProchainRDVFin().equals(""))
                    endTimeRDV.setTime(sdf.parse(ev.getDateProchainRDVFin()));
                WeekViewEvent event;
                // All-day trips use the constructor with a null location; they already run from 00:00 to 23:59.
                if(ev.getIsTouteLaJournee()) {
                    event = new WeekViewEvent(ev.getId(), getEventTitle(ev), null, startTimeEvent, endTimeEvent);
                } else {
                    event = new WeekViewEvent(ev.getId(), getEventTitle(ev), startTimeEvent, endTimeEvent);
                }
                if(ev.getRapportVisite().equals(""))
                    event.setColor(ev.getCouleurDeplacementCommercial());
                else
                    event.setColor(Color.GRAY);
                events.add(event);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return events;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Show/hide menu options separately using the same id.
        menu.setGroupVisible(R.id.calendar_bar, true);
        return true;
    }

    public void openPopupEventAdmin(Calendar cal) {
        // Sunday is checked before Saturday. A refused day shows a toast and keeps this screen
        // open.
        if (!isTravailDimanche && Utils.isDimanche(cal)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_pas_travaill_dimanche), Toast.LENGTH_LONG).show();
        } else if (!isTravailSamedi && Utils.isSamedi(cal)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_pas_travaill_samedi), Toast.LENGTH_LONG).show();
        } else {
            // This screen is finished before the editor starts, so going back from EventActivity
            // doesn't return to this instance.
            finish();
            Intent intent = new Intent(getApplicationContext(), EventActivity.class);
            intent.putExtra("dateClicked", cal.getTime().getTime());
            startActivity(intent);
        }
    }

    public void openPopupEventAdmin(WeekViewEvent event) {
        finish();
        Intent intent = new Intent(getApplicationContext(), EventActivity.class);
        // The id is the trip's database id, set when onMonthChange built the event.
        intent.putExtra("eventId", event.getId());
        startActivity(intent);
    }

    // Envoi les events disponibles dans la date
    public List<DeplacementCommercial> getEventsInYearAndMonth(int year, int month) {
        // Keeps, from every stored trip, those that start inside the month, end inside it, or
        // start before and end after it; month is 1-based, as onMonthChange passes it.
        List<DeplacementCommercial> res = new ArrayList<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            List<DeplacementCommercial> events = deplacementCommercialDao.loadAll();
            // Date du premier jour du mois
            Calendar firstDayOfMonthPopup = Calendar.getInstance();
            // Only hours, minutes and seconds are reset, so the milliseconds of the current time
            // remain in both bounds.
            firstDayOfMonthPopup.set(Calendar.HOUR_OF_DAY, 0);
            firstDayOfMonthPopup.set(Calendar.MINUTE, 0);
            firstDayOfMonthPopup.set(Calendar.SECOND, 0);
            // Calendar months are 0-based, so month 3 becomes 2, which is March; the clone below
            // then takes day 31, its getActualMaximum, at 23:59:59.
            firstDayOfMonthPopup.set(Calendar.MONTH, month-1);
            firstDayOfMonthPopup.set(Calendar.YEAR, year);
            firstDayOfMonthPopup.set(Calendar.DAY_OF_MONTH, 1);
            // Date du dernier jour du mois
            Calendar lastDayOfMonthPopup = (Calendar) firstDayOfMonthPopup.clone();
            lastDayOfMonthPopup.set(Calendar.HOUR_OF_DAY, 23);
            lastDayOfMonthPopup.set(Calendar.MINUTE, 59);
            lastDayOfMonthPopup.set(Calendar.SECOND, 59);
            lastDayOfMonthPopup.set(Calendar.MONTH, month-1);
            lastDayOfMonthPopup.set(Calendar.YEAR, year);
            // getActualMaximum is read after the year and month are set, so February gives 28 or
            // 29 for the chosen year.
            lastDayOfMonthPopup.set(Calendar.DAY_OF_MONTH, lastDayOfMonthPopup.getActualMaximum(Calendar.DAY_OF_MONTH));
            for(DeplacementCommercial ev : events) {
                // date de début du deplacement
                Calendar startTimeEvent = (Calendar) firstDayOfMonthPopup.clone();
                // The clone only carries the month start's zone and settings; setTimeInMillis
                // replaces its instant with the parsed trip date.
                startTimeEvent.setTimeInMillis(sdf.parse(ev.getDateDebut()).getTime());
                // date de fin du deplacement
                Calendar endTimeEvent = (Calendar) firstDayOfMonthPopup.clone();
                endTimeEvent.setTimeInMillis(sdf.parse(ev.getDateFin()).getTime());
                // date de début du prochain rdv
                Calendar startTimeRDV = (Calendar) firstDayOfMonthPopup.clone();
                if(ev.getIsProchainDeplacement() && !ev.getDateProchainRDVDebut().equals(""))
                    startTimeRDV.setTimeInMillis(sdf.parse(ev.getDateProchainRDVDebut()).getTime());
                // date de fin du prochain rdv
                Calendar endTimeRDV = (Calendar) firstDayOfMonthPopup.clone();
                if(ev.getIsProchainDeplacement() && !ev.getDateProchainRDVFin().equals(""))
                    endTimeRDV.setTimeInMillis(sdf.parse(ev.getDateProchainRDVFin()).getTime());

                // Vérification si le jour du deplacement appartient au mois
                if(startTimeEvent.after(firstDayOfMonthPopup) && startTimeEvent.before(lastDayOfMonthPopup)
                        || endTimeEvent.after(firstDayOfMonthPopup) && endTimeEvent.before(lastDayOfMonthPopup)
                        || startTimeEvent.before(firstDayOfMonthPopup) && endTimeEvent.after(lastDayOfMonthPopup)) {
                    res.add(ev);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay) {
        // A copy of newFirstVisibleDay: moving it to the month's last day for the reload leaves
        // the week view's day, the label, dayEvent and the event lookup below as they are.
        final Calendar calendar = (Calendar) newFirstVisibleDay.clone();
        // The last data-load log gives the date range currently held locally; with no log, no
        // reload is attempted.
        LogRecupDeplacementCommercial logRecupDeplacementCommercial = Utils.getLastLogRecupDeplacementCommercial();

        // Si la date selectionné est hors de la date de chargement des données, on recharge les données
        if (logRecupDeplacementCommercial != null) {
            try {
                Date date = calendar.getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dateDebut = dateFormat.parse(logRecupDeplacementCommercial.getDateDebut());
                Date dateFin = dateFormat.parse(logRecupDeplacementCommercial.getDateFin());

                // Outside the loaded range, data are reloaded around the shown date. When
                // scrolling back before the range, the reference date first moves to the last day
                // of that month.
                if (date.before(dateDebut) || date.after(dateFin)) {
                    if (date.before(dateDebut)) {
                        //On passe au dernier jour du mois
                        calendar.set(Calendar.DAY_OF_MONTH, newFirstVisibleDay.getActualMaximum(Calendar.DAY_OF_MONTH));
                        date = calendar.getTime();
                    }
                    // These bounds, the reference date and the "j" mode are handed to
                    // refreshDataCalendar.
                    String premierJour = DateUtils.getPremierJourMoisAvantDate(date);
                    String dernierJour = DateUtils.getDernierJourMoisApresDate(date);
                    String dateUpdate = dateFormat.format(date);
                    refreshDataCalendar(premierJour, dernierJour, dateUpdate, "j");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        //Update affichage mois courant
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
        // The month button shows "< " plus the capitalised month and year, in bold.
        btnRetourAffichageMois.setText(Html.fromHtml("<strong> < "+ WordUtils.capitalize(sdf.format(new Date(newFirstVisibleDay.getTime().getTime())))+"</strong>"));
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:00");
        dayEvent.setText(sdf2.format(new Date(newFirstVisibleDay.getTime().getTime())));

        try {
            // Runs on the first call, or when the first visible day actually changed.
            if (oldFirstVisibleDay == null || !newFirstVisibleDay.equals(oldFirstVisibleDay)) {
                double heure = 0;
                // onMonthChange takes a 1-based month, hence the +1 on the 0-based Calendar.MONTH.
                List<? extends WeekViewEvent> list = onMonthChange(newFirstVisibleDay.get(Calendar.YEAR), newFirstVisibleDay.get(Calendar.MONTH) + 1);
                if (list.size() > 0) {
                    for (WeekViewEvent event : list) {
                        // Only events starting on the shown day count, and the first one with a
                        // start hour above 0 wins. Events at 0h and 9h scroll to 9, while a day
                        // whose only events start at midnight leaves the scroll where it is.
                        if (event.getStartTime().get(Calendar.DAY_OF_YEAR) != newFirstVisibleDay.get(Calendar.DAY_OF_YEAR)) continue;
                        heure = event.getStartTime().get(Calendar.HOUR_OF_DAY);
                        if (heure > 0) break;
                    }
                    if (heure > 0) {
                        mWeekView.goToHour(heure);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
