/*
 * Edits one calendar appointment, a DeplacementCommercial record, for a sales rep. An "eventId"
 * extra loads an existing record for editing; otherwise a new record is prefilled from the
 * "dateClicked" extra. onCreate wires every widget and then calls initFormMajDepl to copy the
 * record into them. On save, verifErreurChamps checks the fields and saveDepComm copies them back
 * into the same object and writes it with insertOrReplace. Client and contact are chosen in one of
 * two modes picked by session flags: local lists, or delayed autocompletion through
 * AutoCompleteAdapter with picks kept in fields. Dates move between widgets and record as
 * "dd/MM/yyyy HH:mm:ss" strings.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.customView.AutoCompleteAdapter;
import com.brirelin.mobile.ecocrm.customView.CustomFontButton;
import com.brirelin.mobile.ecocrm.customView.CustomFontCheckBox;
import com.brirelin.mobile.ecocrm.customView.CustomFontEditText;
import com.brirelin.mobile.ecocrm.customView.CustomFontPopupDialog;
import com.brirelin.mobile.ecocrm.customView.CustomFontSpinnerAdapter;
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.customView.DelayAutoCompleteTextView;
import com.brirelin.mobile.ecocrm.dao.Client;
import com.brirelin.mobile.ecocrm.dao.ClientDao;
import com.brirelin.mobile.ecocrm.dao.Commercial;
import com.brirelin.mobile.ecocrm.dao.CommercialDao;
import com.brirelin.mobile.ecocrm.dao.ContactClient;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.TypeDeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.TypeDeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.User;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class EventActivity extends ActivityBase {

    /**
     * getIndexSpinnerSelected counts positions over a fresh loadAll of the same table, so it
     * relies on each spinner's adapter holding that list in the same order.
     */
    private Spinner spinnerComm;
    private Spinner spinnerType;

    /**
     * Date fields hold "dd/MM/yyyy" and hour fields hold "HH:mm". verifErreurChamps and
     * saveDepComm join each pair as date + " " + hour + ":00" before parsing or storing.
     */
    private CustomFontEditText txtSujet;
    private CustomFontEditText dateDebut;
    private CustomFontEditText heureDebut;
    private CustomFontEditText dateFin;
    private CustomFontEditText heureFin;
    /**
     * Checked means the trip is tied to a client and a contact and the free subject is hidden;
     * unchecked means only the subject is used.
     */
    private CustomFontCheckBox chkClient;
    private CustomFontCheckBox chkTouteLaJournee;

    private CustomFontTextView lblSujet;
    private CustomFontTextView lblClient;
    private CustomFontTextView lblContactClient;

    private CustomFontButton btnValider;
    private CustomFontButton btnAnnuler;
    private CustomFontButton btnAnnulerRdv;
    private CustomFontButton btnVoirContact;

    private TextView txtBtnAnnulerRdv;
    private CustomFontButton btnRapport;
    private TextView txtBtnRapport;

    /**
     * Milliseconds from the "dateClicked" extra, or the current time when the extra is absent. It
     * prefills a new trip and seeds the pickers when the record has no date of its own.
     */
    private long dateSelectionne = 0 ;
    /**
     * Value of the "eventId" extra. Above zero, onCreate loads that record and initFormMajDepl
     * fills the form from it.
     */
    private long idEvent = 0 ;

    private CommercialDao commercialDao;
    private DeplacementCommercialDao deplacementCommercialDao;
    private TypeDeplacementCommercialDao typeDeplacementCommercialDao;
    private ClientDao clientDao;

    /**
     * Set in onCreate to the last User returned by userDao.loadAll. saveDepComm copies its colour
     * onto every trip it stores.
     */
    private User userConnecte;

    private AutoCompleteTextView txtChoixClient;
    /**
     * Every local client, loaded once in onCreate; the list-mode client field suggests from it.
     */
    private List<Client> listClients;

    private AutoCompleteTextView txtChoixContactClient;

    private CustomFontTextView lblClientDelay;
    private DelayAutoCompleteTextView delayAutocompleteChoixClient;
    /**
     * Read once in onCreate from the session. True selects the list widgets (txtChoixClient) fed
     * from local data; false selects delayAutocompleteChoixClient fed by AutoCompleteAdapter. It
     * holds for the whole life of the screen.
     */
    private boolean isFinishLoadClient = false;
    /**
     * Adapter position of the client last picked in delayed mode, or -1 when none was picked since
     * the screen opened. With -1 while editing, saveDepComm keeps the record's stored client key.
     */
    private int positionListeClientDynamique = -1 ;

    private CustomFontTextView lblContactClientDelay;
    private DelayAutoCompleteTextView delayAutocompleteChoixContactClient;
    private boolean isFinishLoadContactClient = false;
    /**
     * Same rule as positionListeClientDynamique, for the delayed contact field. Picking a new
     * client resets it to -1, so a contact chosen for another client is never reused.
     */
    private int positionListeContactClientDynamique = -1 ;
    /**
     * Key of the chosen contact. Item picks set it, and initFormMajDepl sets it from the record.
     * btnVoirContact does nothing while it is zero or less.
     */
    private int currentClefContactClient = 0;


    /**
     * Scratch values that seed the date and time dialogs. Each focus handler overwrites them just
     * before it builds its dialog, so no value survives from one dialog to the next.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int hourOfDay;
    private int minute;

    /**
     * The record the form edits. It starts as a new object and onCreate replaces it with the
     * loaded record when editing. A ClefDeplacementCommercial of zero marks a new trip: the start
     * pickers then also fill the end fields.
     */
    private DeplacementCommercial deplacementCommercial = new DeplacementCommercial();

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Every setup step sits in this one try, so an exception stops the wiring of all later
        // widgets. The orientation request after the catch still runs.
        try {
            super.onCreate( savedInstanceState );

            setContentView(R.layout.activity_event);

            clientDao = daoSession.getClientDao();
            commercialDao = daoSession.getCommercialDao();
            deplacementCommercialDao = daoSession.getDeplacementCommercialDao();
            typeDeplacementCommercialDao = daoSession.getTypeDeplacementCommercialDao();

            List<User> lesUserTemp = userDao.loadAll();
            // Each pass overwrites userConnecte and the session user key, so the last user in the
            // table wins. With no users, userConnecte stays null.
            for (User userTemp : lesUserTemp) {
                userConnecte = userTemp;
                SessionUserUtils.setClefUser(userConnecte.getClefUser());
            }

            listClients = clientDao.loadAll();

            // A missing extra falls back to now, so dateSelectionne is above zero unless the
            // caller passes zero or less.
            dateSelectionne = getIntent().getLongExtra("dateClicked", new Date().getTime());
            idEvent = getIntent().getLongExtra("eventId", 0);

            if ( idEvent > 0 ) {
                txtv_titre_activity.setText(getResources().getString(R.string.titre_modifRDV));
                deplacementCommercial = deplacementCommercialDao.load(idEvent);
            } else {
                txtv_titre_activity.setText(getResources().getString(R.string.titre_nouveauRDV));
            }

            // Both flags are read once here. Each client and contact branch below tests them again
            // to pick the widget to use.
            isFinishLoadClient = SessionUserUtils.isFirstFinishLoadClient();
            isFinishLoadContactClient = SessionUserUtils.isFirstFinishLoadContactClient();

            Log.e("EcoGM", "isFinishLoadClient EventAct= " + isFinishLoadClient);
            Log.e("EcoGM", "isFinishLoadContactClient EventAct = " + isFinishLoadContactClient);

            spinnerComm = (Spinner) this.findViewById(R.id.spinnerComm);
            // The commercial and trip-type spinners list every row of their tables; the selected
            // items are read back as Commercial and TypeDeplacementCommercial in saveDepComm.
            CustomFontSpinnerAdapter<Commercial> mAdapter = new CustomFontSpinnerAdapter<Commercial>(this, commercialDao.loadAll());
            spinnerComm.setAdapter(mAdapter);

            spinnerType = (Spinner) this.findViewById(R.id.spinnerType);
            CustomFontSpinnerAdapter<TypeDeplacementCommercial> mAdapterT = new CustomFontSpinnerAdapter<TypeDeplacementCommercial>(this, typeDeplacementCommercialDao.loadAll());
            spinnerType.setAdapter(mAdapterT);

            lblSujet = (CustomFontTextView) this.findViewById(R.id.lblSujet);
            txtSujet = (CustomFontEditText) this.findViewById(R.id.txtSujet);

            lblContactClient = (CustomFontTextView) this.findViewById(R.id.lblContactClient);

            lblContactClientDelay = (CustomFontTextView) this.findViewById(R.id.lblContactClientDelay);

            txtChoixContactClient = (AutoCompleteTextView) this.findViewById(R.id.txtChoixContactClient);
            // In list mode the contact key comes from looking the shown text up by name, not from
            // the position. If the lookup finds nothing, the throw is caught and the previous key
            // stays.
            txtChoixContactClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        String name = txtChoixContactClient.getText().toString().trim();
                        ContactClient contactClientByName = getContactClientByName(name);
                        currentClefContactClient =contactClientByName.getClefContactClientMobile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            delayAutocompleteChoixContactClient = (DelayAutoCompleteTextView) this.findViewById(R.id.delayAutocompleteChoixContactClient);
            // Delayed mode: the key is read from the adapter item at the picked position, and the
            // position is kept for saveDepComm. A list-mode client pick later swaps this listener
            // for one without logging.
            delayAutocompleteChoixContactClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        positionListeContactClientDynamique = position;
                        ContactClient contactClientSelected = (ContactClient) delayAutocompleteChoixContactClient.getAdapter().getItem(position);
                        currentClefContactClient = contactClientSelected.getClefContactClientMobile();
                        Log.e("EcoGM", "currentClefContactClient delayAutocompleteChoixContactClient = " + currentClefContactClient);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            lblClient = (CustomFontTextView) this.findViewById(R.id.lblClient);
            // Threshold 1 shows client suggestions after a single typed character. The adapter
            // filters the shown text of the Client objects in listClients.
            ArrayAdapter<Client> arrayAdapterClient = new ArrayAdapter<Client>(this, android.R.layout.simple_dropdown_item_1line, listClients);
            arrayAdapterClient.setDropDownViewResource(android.R.layout.simple_list_item_1);

            txtChoixClient = (AutoCompleteTextView) this.findViewById(R.id.txtChoixClient);
            txtChoixClient.setThreshold(1);
            txtChoixClient.setAdapter(arrayAdapterClient);
            // A client pick in list mode finds the Client by its trimmed text, then enables the
            // contact side. The contact side may still be in either mode, because the two flags
            // are independent.
            txtChoixClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        String name = txtChoixClient.getText().toString().trim();
                        Log.e("EcoGM", "name = " + name);
                        Client clientSelected = getClientByName(name);
                        // This contact list is built on every pick, but only the list-mode contact
                        // branch below uses it.
                        List<ContactClient> listContactClientsByClientSelected = getListContactClientByClefClient(clientSelected.getClefClient());
                        // btnVoirContact is only assigned further down in onCreate. This works
                        // because item clicks can only arrive after onCreate has returned.
                        btnVoirContact.setEnabled(true);
                        if ( isFinishLoadContactClient ) {
                            txtChoixContactClient.setEnabled(true);
                            txtChoixContactClient.setThreshold(1);
                            // A new adapter restricted to the chosen client's contacts replaces
                            // any earlier one, so suggestions never mix contacts of two clients.
                            ArrayAdapter<ContactClient> arrayAdapterContactClient = new ArrayAdapter<ContactClient>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, listContactClientsByClientSelected);
                            arrayAdapterContactClient.setDropDownViewResource(android.R.layout.simple_list_item_1);
                            txtChoixContactClient.setAdapter(arrayAdapterContactClient);
                            txtChoixContactClient.invalidate();
                        } else {
                            delayAutocompleteChoixContactClient.setEnabled(true);
                            // The contact picked for another client is dropped with its position.
                            positionListeContactClientDynamique = -1;
                            delayAutocompleteChoixContactClient.setText("");
                            AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter<ContactClient>(getApplicationContext(), "contactClient", clientSelected.getClefClient());
                            delayAutocompleteChoixContactClient.setAdapter(autoCompleteAdapter);
                            // This replaces the item listener set on this widget in onCreate; a
                            // contact pick records its position and its key.
                            delayAutocompleteChoixContactClient.setThreshold(3);
                            delayAutocompleteChoixContactClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    positionListeContactClientDynamique = position ;
                                    currentClefContactClient = ((ContactClient) delayAutocompleteChoixContactClient.getAdapter().getItem(position)).getClefContactClientMobile();
                                }
                            });
                            delayAutocompleteChoixContactClient.invalidate();
                        }
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
            });

            lblClientDelay = (CustomFontTextView) this.findViewById(R.id.lblClientDelay);
            delayAutocompleteChoixClient = (DelayAutoCompleteTextView) this.findViewById(R.id.delayAutocompleteChoixClient);

            // The delayed client field gets an AutoCompleteAdapter built with the activity alone.
            // Its items are read back as Client objects by position.
            final AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter<Client>(EventActivity.this);
            delayAutocompleteChoixClient.setAdapter(autoCompleteAdapter);
            // Delayed client pick: the position is stored for saveDepComm and the Client is taken
            // from the adapter at that position. The contact side is then set up the same way as
            // for a list-mode pick.
            delayAutocompleteChoixClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        positionListeClientDynamique = position ;
                        Client clientSelected = (Client) delayAutocompleteChoixClient.getAdapter().getItem(position);
                        btnVoirContact.setEnabled(true);

                        // The contact list is loaded only inside this branch, unlike the list-mode
                        // client listener, which loads it before testing the flag.
                        if ( isFinishLoadContactClient ) {
                            txtChoixContactClient.setEnabled(true);
                            txtChoixContactClient.setThreshold(1);

                            List<ContactClient> listContactClientsByClientSelected = getListContactClientByClefClient(clientSelected.getClefClient());

                            ArrayAdapter<ContactClient> arrayAdapterContactClient = new ArrayAdapter<ContactClient>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, listContactClientsByClientSelected);
                            arrayAdapterContactClient.setDropDownViewResource(android.R.layout.simple_list_item_1);
                            txtChoixContactClient.setAdapter(arrayAdapterContactClient);
                            txtChoixContactClient.invalidate();
                        } else {
                            delayAutocompleteChoixContactClient.setEnabled(true);
                            // Contact suggestions for the chosen client come from
                            // AutoCompleteAdapter, keyed by that client. The contact picked for
                            // another client is dropped with its position.
                            positionListeContactClientDynamique = -1;
                            delayAutocompleteChoixContactClient.setText("");
                            AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter<ContactClient>(getApplicationContext(), "contactClient", clientSelected.getClefClient());
                            delayAutocompleteChoixContactClient.setAdapter(autoCompleteAdapter);
                            delayAutocompleteChoixContactClient.invalidate();
                        }
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
            });

            btnVoirContact = (CustomFontButton) this.findViewById(R.id.btnVoirContact);
            // Shows the chosen contact's details. In list mode it reads the contact from local
            // data. In delayed mode it fetches the contact from the server and opens the popup
            // when the answer arrives.
            btnVoirContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Log.e("EcoGM", "currentClefContactClient voir conttact = " + currentClefContactClient);
                        if ( currentClefContactClient > 0 ) {
                            Log.e("EcoGM", "isFinishLoadContactClient = " + isFinishLoadContactClient);
                            if ( isFinishLoadContactClient ) {
                                ContactClient contactClientSelected =  getContactClientByClefContactClient(currentClefContactClient);
                                openPopupDetailContactClient(contactClientSelected);
                            } else {
                                // With no user parameters nothing is requested, and the click has
                                // no visible effect.
                                if ( !parametresUserEncours.isEmpty() ) {
                                    // The port is appended with a colon only when its preference
                                    // is non-empty; otherwise only the host preference is passed
                                    // to createURLWithPortAndIP.
                                    String urlWithPort = SessionUserUtils.createURLWithPortAndIP(isHttps, prefIPEcorec + (prefPortIPEcorec.equals("") ? "" : ":" + prefPortIPEcorec));
                                    // The contact key is appended as the last part of the detail
                                    // URL.
                                    String urlDetailContactClient = urlWithPort + URL_JSON_DETAIL_CONTACT_CLIENT + currentClefContactClient;

                                    Log.e("EcoGM", "urlDetailContactClient = " + urlDetailContactClient);
                                    // GET with no request body; the server is expected to answer
                                    // with a JSON array of contact objects.
                                    JsonArrayRequest jsonObjReq = new JsonArrayRequest(Request.Method.GET, urlDetailContactClient, null, new Response.Listener<JSONArray>() {

                                        @Override
                                        public void onResponse(JSONArray response) {
                                            try {
                                                ContactClient contactClientTemp = null;
                                                // Only the first element is read. An empty array
                                                // leaves contactClientTemp null, and no popup opens.
                                                if (response.length() > 0) {
                                                    JSONObject c = response.getJSONObject(0);

                                                    // getInt and getString throw when a key is missing.
                                                    // The catch below then logs it, and no popup opens.
                                                    int clefCiviliteContactClient = c.getInt("clefCiviliteContactClientMobile");
                                                    int clefContactClient = c.getInt("clefContactClientMobile");
                                                    int clefClient = c.getInt("clefClientMobile");
                                                    String civilite = c.getString("civiliteContactClientMobile");
                                                    String nom = c.getString("nomContactClientMobile");
                                                    String prenom = c.getString("prenomContactClientMobile");
                                                    String tel = c.getString("telContactClientMobile");
                                                    String portable = c.getString("portableContactClientMobile");
                                                    String mail = c.getString("mailContactClientMobile");

                                                    // A space follows the civility only when the
                                                    // civility is present. Civility "M.", nom "X",
                                                    // prenom "Y" gives "M. X Y"; an empty civility gives
                                                    // "X Y". Unlike the fields set below, the parts are
                                                    // not trimmed here.
                                                    String nomPrenom = (civilite.equals("") ? "" : civilite + " ") + nom + " " + prenom;

                                                    contactClientTemp = new ContactClient();
                                                    contactClientTemp.setClefCiviliteContactClientMobile(clefCiviliteContactClient);
                                                    contactClientTemp.setClefContactClientMobile(clefContactClient);
                                                    contactClientTemp.setClefClientMobile(clefClient);
                                                    contactClientTemp.setNomContactClientMobile(nom.trim());
                                                    contactClientTemp.setPrenomContactClientMobile(prenom.trim());
                                                    contactClientTemp.setCiviliteContactClientMobile(civilite.trim());
                                                    contactClientTemp.setTelContactClientMobile(tel.trim());
                                                    contactClientTemp.setPortableContactClientMobile(portable.trim());
                                                    contactClientTemp.setMailContactClientMobile(mail.trim());
                                                    contactClientTemp.setNomContactClientMobileToString(nomPrenom);
                                                }

                                                if ( contactClientTemp != null ) {
                                                    openPopupDetailContactClient(contactClientTemp);
                                                }

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                Log.e("EcoGM", "Exception = " + ex.getMessage());
                                            }
                                        }
                                    }, new Response.ErrorListener() {

                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Log.e("EcoGM", "volleyError = " + error.toString());
                                        }

                                    });

                                    // The request goes on the application-wide Volley queue. Its
                                    // listeners run later, after this click handler has returned.
                                    ECOCRMApplication.getInstance().addToRequestQueue(jsonObjReq);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            chkClient = (CustomFontCheckBox) this.findViewById(R.id.chkClient);
            // Switches the form between a free subject and a client plus contact. For each of
            // client and contact, only the widget of the active mode is shown.
            chkClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if ( chkClient.isChecked() ) {
                            lblSujet.setVisibility(View.GONE);
                            txtSujet.setVisibility(View.GONE);

                            if ( isFinishLoadClient ) {
                                lblClient.setVisibility(View.VISIBLE);
                                txtChoixClient.setVisibility(View.VISIBLE);
                                txtChoixClient.requestFocus();
                            } else {
                                lblClientDelay.setVisibility(View.VISIBLE);
                                delayAutocompleteChoixClient.setVisibility(View.VISIBLE);
                                delayAutocompleteChoixClient.requestFocus();
                            }

                            if ( isFinishLoadContactClient ) {
                                lblContactClient.setVisibility(View.VISIBLE);
                                txtChoixContactClient.setVisibility(View.VISIBLE);
                            } else {
                                lblContactClientDelay.setVisibility(View.VISIBLE);
                                delayAutocompleteChoixContactClient.setVisibility(View.VISIBLE);
                            }
                            btnVoirContact.setVisibility(View.VISIBLE);
                        } else {
                            lblSujet.setVisibility(View.VISIBLE);
                            txtSujet.setVisibility(View.VISIBLE);
                            txtSujet.requestFocus();

                            lblClient.setVisibility(View.GONE);
                            txtChoixClient.setVisibility(View.GONE);

                            lblClientDelay.setVisibility(View.GONE);
                            delayAutocompleteChoixClient.setVisibility(View.GONE);

                            lblContactClient.setVisibility(View.GONE);
                            txtChoixContactClient.setVisibility(View.GONE);

                            lblContactClientDelay.setVisibility(View.GONE);
                            delayAutocompleteChoixContactClient.setVisibility(View.GONE);

                            btnVoirContact.setVisibility(View.GONE);
                        }
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
            });

            dateDebut = (CustomFontEditText) this.findViewById(R.id.dateDebut);
            // The date is picked from a dialog rather than typed. The dialog is seeded from the
            // record's start date, then from dateSelectionne, then from now. If parsing fails, the
            // calendar stays at now.
            dateDebut.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View v, boolean hasFocus ) {
                    hideKeyboard(dateDebut);
                    if ( hasFocus ) {
                        final Calendar c = Calendar.getInstance();

                        if ( deplacementCommercial.getDateDebut() != null && !deplacementCommercial.getDateDebut().equals("") ) {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                            try {
                                c.setTime(sdf.parse(deplacementCommercial.getDateDebut()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                                Log.e("EcoGM", "Error - getView = " + e.getMessage());
                            }
                        } else {
                            if ( dateSelectionne > 0 ) {
                                c.setTimeInMillis(dateSelectionne);
                            }
                        }

                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog dpd = new DatePickerDialog(EventActivity.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
                                        // Day and month are padded to two digits, and month gets
                                        // +1 because the picker counts months from 0. dayOfMonth 5
                                        // and monthOfYear 2 give "05/03/" followed by the year.
                                        dateDebut.setText((String.valueOf(dayOfMonth).length() == 1 ? "0" + dayOfMonth : dayOfMonth) + "/" + (String.valueOf(monthOfYear + 1).length() == 1 ? "0" + (monthOfYear + 1) : monthOfYear + 1) + "/" + year);
                                        // Clearing focus lets a second tap give focus again and
                                        // reopen the dialog. The dismiss listener below does the
                                        // same when the dialog is cancelled.
                                        dateDebut.clearFocus();

                                        // For a new trip, the end date follows the start date. For
                                        // a stored trip, the end is left as it is.
                                        if ( deplacementCommercial.getClefDeplacementCommercial() == 0 ) {
                                            dateFin.setText((String.valueOf(dayOfMonth).length() == 1 ? "0" + dayOfMonth : dayOfMonth) + "/" + (String.valueOf(monthOfYear + 1).length() == 1 ? "0" + (monthOfYear + 1) : monthOfYear + 1) + "/" + year);

                                        }
                                    }
                                }, mYear, mMonth, mDay);
                        dpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss( DialogInterface dialogInterface ) {
                                dateDebut.clearFocus();
                            }
                        });
                        // Only the spinner-style picker is shown; the calendar view is hidden.
                        dpd.getDatePicker().setCalendarViewShown(false);
                        dpd.setTitle(getResources().getString(R.string.titre_datepicker_debut));
                        dpd.show();
                    }
                }
            });

            heureDebut = (CustomFontEditText) this.findViewById(R.id.heureDebut);
            // The start-hour dialog is seeded the same way as the start-date dialog. It takes the
            // local hour and minute from the resulting Date.
            heureDebut.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View view, boolean focus ) {
                    hideKeyboard(heureDebut);
                    if ( focus ) {
                        ActivityBase.hideKeyboard(EventActivity.this);

                        Date currentTime = new Date();

                        if ( deplacementCommercial.getDateDebut() != null && ! deplacementCommercial.getDateDebut().equals("") ) {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                            try {
                                currentTime = sdf.parse(deplacementCommercial.getDateDebut());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if ( dateSelectionne > 0 ) {
                                currentTime.setTime(dateSelectionne);
                            }
                        }
                        hourOfDay = currentTime.getHours();
                        minute = currentTime.getMinutes();

                        TimePickerDialog tpd = new TimePickerDialog(EventActivity.this,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet( TimePicker view, int hourOfDay, int minute ) {

                                        // Both parts are padded to two digits: hour 9 and minute 5
                                        // give "09:05".
                                        heureDebut.setText((String.valueOf(hourOfDay).length() == 1 ? "0" + hourOfDay : hourOfDay) + ":" + (String.valueOf(minute).length() == 1 ? "0" + minute : minute));
                                        heureDebut.clearFocus();

                                        if ( deplacementCommercial.getClefDeplacementCommercial() == 0 ) {

                                            // A new trip's end hour is set one hour after the
                                            // start, with the same minutes: a start of 09:05 gives
                                            // an end of 10:05.
                                            heureFin.setText((String.valueOf(hourOfDay + 1).length() == 1 ? "0" + (hourOfDay + 1) : (hourOfDay + 1)) + ":" + (String.valueOf(minute).length() == 1 ? "0" + minute : minute));
                                        }
                                    }
                                }, hourOfDay, minute, true);
                        tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss( DialogInterface dialogInterface ) {
                                heureDebut.clearFocus();
                            }
                        });
                        tpd.setTitle(getResources().getString(R.string.titre_timepicker_debut));
                        tpd.show();
                    }
                }
            });

            dateFin = (CustomFontEditText) this.findViewById(R.id.dateFin);
            // Same as the start-date dialog, but seeded from the record's end date. Picking here
            // never changes the start fields.
            dateFin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View v, boolean hasFocus ) {
                    hideKeyboard(dateFin);
                    if ( hasFocus ) {
                        final Calendar c = Calendar.getInstance();

                        if ( deplacementCommercial.getDateFin() != null  && ! deplacementCommercial.getDateFin().equals("") ) {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                            try {
                                c.setTime(sdf.parse(deplacementCommercial.getDateFin()));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if ( dateSelectionne > 0 ) {
                                c.setTimeInMillis(dateSelectionne);
                            }
                        }

                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog dpd = new DatePickerDialog(EventActivity.this,
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
                                        dateFin.setText((String.valueOf(dayOfMonth).length() == 1 ? "0" + dayOfMonth : dayOfMonth) + "/" + (String.valueOf(monthOfYear + 1).length() == 1 ? "0" + (monthOfYear + 1) : monthOfYear + 1) + "/" + year);
                                        dateFin.clearFocus();
                                    }
                                }, mYear, mMonth, mDay);
                        dpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss( DialogInterface dialogInterface ) {
                                dateFin.clearFocus();
                            }
                        });
                        dpd.getDatePicker().setCalendarViewShown(false);
                        dpd.setTitle(getResources().getString(R.string.titre_datepicker_fin));
                        dpd.show();
                    }
                }
            });

            heureFin = (CustomFontEditText) this.findViewById(R.id.heureFin);
            // Same as the start-hour dialog, but seeded from the record's end date. Picking here
            // changes only heureFin.
            heureFin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange( View view, boolean focus ) {
                    hideKeyboard(heureFin);
                    if ( focus ) {
                        Date currentTime = new Date();

                        if ( deplacementCommercial.getDateFin() != null && ! deplacementCommercial.getDateFin().equals("") ) {
                            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

                            try {
                                currentTime = sdf.parse(deplacementCommercial.getDateFin());
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if ( dateSelectionne > 0 ) {
                                currentTime.setTime(dateSelectionne);
                            }
                        }
                        hourOfDay = currentTime.getHours();
                        minute = currentTime.getMinutes();

                        TimePickerDialog tpd = new TimePickerDialog(EventActivity.this,
                                new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    public void onTimeSet( TimePicker view, int hourOfDay, int minute ) {

                                        heureFin.setText((String.valueOf(hourOfDay).length() == 1 ? "0" + hourOfDay : hourOfDay) + ":" + (String.valueOf(minute).length() == 1 ? "0" + minute : minute));
                                        heureFin.clearFocus();
                                    }
                                }, hourOfDay, minute, true);
                        tpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss( DialogInterface dialogInterface ) {
                                heureFin.clearFocus();
                            }
                        });
                        tpd.setTitle(getResources().getString(R.string.titre_timepicker_fin));
                        tpd.show();
                    }
                }
            });

            chkTouteLaJournee = (CustomFontCheckBox) this.findViewById(R.id.chkTouteLaJournee);
            // All-day locks both hour fields at "00:00". verifErreurChamps then skips the overlap
            // check, and saveDepComm moves the stored end to 23:59. Unchecking re-enables the
            // fields but keeps their "00:00" text.
            chkTouteLaJournee.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    if ( chkTouteLaJournee.isChecked() ) {
                        heureDebut.setEnabled(false);
                        heureFin.setEnabled(false);
                        heureDebut.setText("00:00");
                        heureFin.setText("00:00");
                    } else {
                        heureDebut.setEnabled(true);
                        heureFin.setEnabled(true);
                    }
                }
            });

            btnValider = (CustomFontButton) this.findViewById(R.id.btnValider);
            btnValider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Saving happens only after validation passes, and the activity stays open
                    // after saving. A failed save shows a message and refreshes nothing.
                    if ( verifErreurChamps() ) {
                        try {
                            saveDepComm();

                            refreshDataFirstLoad();

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_enregistrement), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            btnAnnuler = (CustomFontButton) this.findViewById(R.id.btnAnnuler);
            // Leaves without writing anything; edits on screen are lost.
            btnAnnuler.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    finish();
                }
            });

            btnAnnulerRdv = (CustomFontButton) this.findViewById(R.id.btnAnnulerRdv);
            // Opens the cancellation prompt for a stored trip. For a trip with a zero key,
            // showPopupMotifAnnulationRDV deletes it instead.
            btnAnnulerRdv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    showPopupMotifAnnulationRDV();
                }
            });

            txtBtnAnnulerRdv = (TextView) this.findViewById(R.id.txtBtnAnnulerRdv);

            btnRapport = (CustomFontButton) this.findViewById(R.id.btnRapport);
            btnRapport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // This screen is finished before RapportActivity starts. Unsaved edits are
                    // dropped, and the report screen gets the record id as "eventId".
                    finish();
                    Intent intent = new Intent(getApplicationContext(), RapportActivity.class);
                    intent.putExtra("eventId", deplacementCommercial.getId());
                    startActivity(intent);
                }
            });

            txtBtnRapport = (TextView) this.findViewById(R.id.txtBtnRapport);

            // Runs last, because it writes into every widget found above.
            initFormMajDepl();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    @Override
    public boolean onPrepareOptionsMenu( Menu menu ) {
        // The calendar_bar menu group is shown each time the options menu is prepared.
        menu.setGroupVisible(R.id.calendar_bar, true);
        return true;
    }

    /**
     * Fills the form. When editing, values come from the loaded record and buttons are enabled or
     * disabled by its state. For a new trip, it prefills the clicked day from 00:00 to 01:00 for
     * the session user.
     */
    private void initFormMajDepl() {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            SimpleDateFormat dateFormatDayOnly = new SimpleDateFormat("dd/MM/yyyy");
            SimpleDateFormat dateFormatHoursOnly = new SimpleDateFormat("HH:mm");

            if ( idEvent > 0 ) {
                // The cancel and report buttons appear only when the record's
                // ClefDeplacementCommercial is above zero.
                if ( deplacementCommercial.getClefDeplacementCommercial() > 0 ) {
                    btnAnnulerRdv.setVisibility(View.VISIBLE);
                    btnRapport.setVisibility(View.VISIBLE);

                    txtBtnAnnulerRdv.setVisibility(View.VISIBLE);
                    txtBtnRapport.setVisibility(View.VISIBLE);
                }

                // Any report text locks saving and cancelling. A null report throws here, and the
                // catch at the end skips all the filling that follows.
                if ( ! deplacementCommercial.getRapportVisite().equals("") ) {
                    btnValider.setEnabled(false);
                    btnAnnulerRdv.setEnabled(false);
                }

                if ( deplacementCommercial.getClesUser() > 0 ) {
                    spinnerComm.setSelection(getIndexSpinnerSelected(deplacementCommercial.getClesUser(), "comm"), true);
                }

                if ( deplacementCommercial.getClefTypeDeplacementCommercial() > 0 ) {
                    spinnerType.setSelection(getIndexSpinnerSelected(deplacementCommercial.getClefTypeDeplacementCommercial(), "typeDepl"), true);
                }

                if ( deplacementCommercial.getClefClient() > 0 ) {
                    getClientByClefClient(deplacementCommercial.getClefClient());
                    chkClient.setChecked(true);
                    lblSujet.setVisibility(View.GONE);
                    txtSujet.setVisibility(View.GONE);

                    btnVoirContact.setEnabled(true);
                    btnVoirContact.setVisibility(View.VISIBLE);

                    // The stored contact key is kept so that btnVoirContact works before any new
                    // pick.
                    currentClefContactClient = deplacementCommercial.getClefContactClient();

                    // Each name goes into the widget of the active mode only. The position fields
                    // stay -1, so saveDepComm falls back to the stored keys.
                    if ( isFinishLoadClient ) {
                        txtChoixClient.setVisibility(View.VISIBLE);
                        lblClient.setVisibility(View.VISIBLE);
                        txtChoixClient.setText(deplacementCommercial.getNomClient());
                    } else {
                        delayAutocompleteChoixClient.setVisibility(View.VISIBLE);
                        lblClientDelay.setVisibility(View.VISIBLE);
                        delayAutocompleteChoixClient.setText(deplacementCommercial.getNomClient());
                    }

                    if ( isFinishLoadContactClient ) {
                        txtChoixContactClient.setVisibility(View.VISIBLE);
                        lblContactClient.setVisibility(View.VISIBLE);
                        txtChoixContactClient.setText(deplacementCommercial.getNomContactClient());
                        // The stored contact is shown as the list names it, the name saveDepComm looks up.
                        ContactClient contactClientDepl = getContactClientByClefContactClient(deplacementCommercial.getClefContactClient());
                        if ( contactClientDepl != null ) txtChoixContactClient.setText(contactClientDepl.getNomContactClientMobileToString());
                    } else {
                        delayAutocompleteChoixContactClient.setVisibility(View.VISIBLE);
                        lblContactClientDelay.setVisibility(View.VISIBLE);
                        delayAutocompleteChoixContactClient.setText(deplacementCommercial.getNomContactClient());
                    }
                }

                if ( !deplacementCommercial.getSujetDeplacementCommercial().equals("") ) {
                    txtSujet.setText(deplacementCommercial.getSujetDeplacementCommercial());
                }

                if ( ! deplacementCommercial.getDateDebut().equals("") ) {
                    // The stored string is parsed once for each part. For example, "dd/MM/yyyy
                    // 14:30:00" gives the day text and the hour text "14:30".
                    dateDebut.setText(dateFormatDayOnly.format(dateFormat.parse(deplacementCommercial.getDateDebut())));
                    heureDebut.setText(dateFormatHoursOnly.format(dateFormat.parse(deplacementCommercial.getDateDebut())));
                }

                if ( ! deplacementCommercial.getDateFin().equals("") ) {
                    dateFin.setText(dateFormatDayOnly.format(dateFormat.parse(deplacementCommercial.getDateFin())));
                    heureFin.setText(dateFormatHoursOnly.format(dateFormat.parse(deplacementCommercial.getDateFin())));
                }

                chkTouteLaJournee.setChecked(deplacementCommercial.getIsTouteLaJournee());

                // For display, all-day trips show "00:00" in both hour fields even though
                // saveDepComm stored their end at 23:59.
                if ( deplacementCommercial.getIsTouteLaJournee() ) {
                    heureDebut.setText("00:00");
                    heureFin.setText("00:00");
                }
            } else {
                // For a new trip: the clicked day from 00:00 to 01:00, with the commercial spinner
                // on the session user's key. An unmatched key selects the first commercial.
                if ( dateSelectionne > 0 ) {
                    dateDebut.setText(dateFormatDayOnly.format(new Date(dateSelectionne)));
                    heureDebut.setText("00:00");
                    dateFin.setText(dateFormatDayOnly.format(new Date(dateSelectionne)));
                    heureFin.setText("01:00");

                    spinnerComm.setSelection(getIndexSpinnerSelected(SessionUserUtils.getClefUser(), "comm"), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean verifErreurChamps() {
        // Each failing check shows its own toast and sets ret to false. Later checks still run, so
        // several messages can queue up at once.
        boolean ret = true;

        try {
            String dateDebutString = dateDebut.getText().toString();
            String heureDebutString = heureDebut.getText().toString();

            String dateFinString = dateFin.getText().toString();
            String heureFinString = heureFin.getText().toString();

            if ( dateDebutString.equals("") ) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_dateD_obligatoire), Toast.LENGTH_LONG).show();
                ret = false;
            } else {
                ret = true;
            }

            if ( heureDebutString.equals("") ) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_heureD_obligatoire), Toast.LENGTH_LONG).show();
                ret = false;
            }

            if ( dateFinString.equals("") ) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_dateF_obligatoire), Toast.LENGTH_LONG).show();
                ret = false;
            }

            if ( heureFinString.equals("") ) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_heureF_obligatoire), Toast.LENGTH_LONG).show();
                ret = false;
            }

            // With an empty field this string cannot be parsed. The parse throws, the catch ends
            // the checks, and ret is already false from that field's own check.
            String dateDebutCompletString = dateDebutString + " " + heureDebutString + ":00";
            String dateFinCompletString = dateFinString + " " + heureFinString + ":00";

            if ( ! dateDebutCompletString.equals("") && ! dateFinCompletString.equals("") ) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date dateDebutTemp = sdf.parse(dateDebutCompletString);
                Date dateFinTemp = sdf.parse(dateFinCompletString);

                // Start after end fails. For example, 10:00 to 09:00 on the same day is rejected.
                if ( dateDebutTemp.after(dateFinTemp) ) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_val_dateF_inf_dateD), Toast.LENGTH_LONG).show();
                    ret = false;
                }

                // Equal start and end pass only when the start hour is 00:00. For example, 00:00
                // to 00:00 on one day passes, and 10:00 to 10:00 is rejected.
                if ( dateDebutTemp.equals(dateFinTemp) ) {
                    if ( ! heureDebutString.equals("00:00") ) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_date_equal), Toast.LENGTH_LONG).show();
                        ret = false;
                    }
                }


                // The overlap check runs only for timed trips. It is skipped when the day is
                // all-day or either hour is 00:00, just as the query leaves such trips out.
                if ( ! chkTouteLaJournee.isChecked() && ! heureDebutString.equals("00:00") && ! heureFinString.equals("00:00") ) {
                    // The trip's own key is passed so an edit does not collide with its own stored
                    // row; a new trip passes zero, and no row is left out.
                    if ( verifierChevauchementDateDeplacement(deplacementCommercial.getClefDeplacementCommercial(), dateDebutTemp, dateFinTemp) ) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_chevauchement_date), Toast.LENGTH_LONG).show();
                        ret = false;
                    }
                }
            }

            // Without a client, a non-blank subject is required. With a client, the field of the
            // active client mode must be non-blank.
            if ( chkClient.isChecked() == false && txtSujet.getText().toString().trim().equals("") ) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_sujet_non_rempli), Toast.LENGTH_LONG).show();
                ret = false;
            } else if ( chkClient.isChecked() && ( ( isFinishLoadClient && txtChoixClient.getText().toString().trim().equals("") ) || ( !isFinishLoadClient && delayAutocompleteChoixClient.getText().toString().trim().equals("")) ) ) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_choix_client), Toast.LENGTH_LONG).show();
                ret = false;
            }

            Log.e("EcoGM", "isFinishLoadContactClient = " + isFinishLoadContactClient);
            Log.e("EcoGM", "txtChoixContactClient = " + txtChoixContactClient.getText().toString().trim().equals(""));
            Log.e("EcoGM", "delayAutocompleteChoixContactClient = " + delayAutocompleteChoixContactClient.getText().toString().trim().equals(""));

            // With a client, the active contact field must also be non-blank. Only the text is
            // checked here, not whether a contact was picked from the list.
            if ( chkClient.isChecked() && ( ( isFinishLoadContactClient && txtChoixContactClient.getText().toString().trim().equals("") ) || ( !isFinishLoadContactClient && delayAutocompleteChoixContactClient.getText().toString().trim().equals("")) ) ) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_choix_contact_client), Toast.LENGTH_LONG).show();
                ret = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Copies every form value into deplacementCommercial and writes it. Any exception is printed
     * and rethrown, so btnValider shows the save-error toast and nothing is refreshed.
     */
    private void saveDepComm() throws Exception {
        try {
            // Every trip saved here gets the type "dep_comm".
            deplacementCommercial.setType("dep_comm");

            // Both spinners need a selected item. A null selection throws here, and the whole save
            // is skipped; the error goes on to the caller.
            Commercial commercialSelected = (Commercial) spinnerComm.getSelectedItem();
            deplacementCommercial.setClesUser(commercialSelected.getClefCommercial());

            TypeDeplacementCommercial finalSelectedTypeDeplacementCommercial = (TypeDeplacementCommercial) spinnerType.getSelectedItem();
            deplacementCommercial.setClefTypeDeplacementCommercial(finalSelectedTypeDeplacementCommercial.getClefTypeDeplacementCommercial());

            if ( chkClient.isChecked() ) {
                Log.e("EcoGM", "txtChoixClient = " + txtChoixClient.getText().toString().trim());
                Log.e("EcoGM", "isFinishLoadClient = " + isFinishLoadClient);
                Client clientSelected = null;
                // List mode finds the client by its trimmed text. In delayed mode, an edited trip
                // with no new pick keeps its stored client; otherwise the client is the adapter
                // item at the picked position.
                if ( isFinishLoadClient ) {
                    clientSelected = getClientByName(txtChoixClient.getText().toString().trim());
                } else {
                    if ( positionListeClientDynamique == -1 && deplacementCommercial.getClefDeplacementCommercial() > 0 ) {
                        clientSelected = getClientByClefClient(deplacementCommercial.getClefClient());
                    } else {
                        clientSelected = (Client) delayAutocompleteChoixClient.getAdapter().getItem(positionListeClientDynamique);
                    }
                }

                Log.e("EcoGM", "txtChoixContactClient = " + txtChoixContactClient.getText().toString().trim());
                Log.e("EcoGM", "isFinishLoadContactClient = " + isFinishLoadContactClient);
                ContactClient contactClientSelected = null;
                // The contact is resolved by the same rules as the client, using the contact field
                // and the contact position.
                if ( isFinishLoadContactClient ) {
                    contactClientSelected = getContactClientByName(txtChoixContactClient.getText().toString().trim());
                } else {
                    if ( positionListeContactClientDynamique == -1 && deplacementCommercial.getClefDeplacementCommercial() > 0 ) {
                        contactClientSelected = getContactClientByClefContactClient(deplacementCommercial.getClefContactClient());
                    } else {
                        contactClientSelected = (ContactClient) delayAutocompleteChoixContactClient.getAdapter().getItem(positionListeContactClientDynamique);
                    }
                }

                if ( clientSelected == null ) {
                    clientSelected = new Client();
                    clientSelected.setClefClient(deplacementCommercial.getClefClient());
                    clientSelected.setNomClient(txtChoixClient.getText().toString().trim());
                }

                if ( contactClientSelected == null ) {
                    contactClientSelected = new ContactClient();
                    contactClientSelected.setClefContactClientMobile(-1);
                    contactClientSelected.setClefClientMobile(clientSelected.getClefClient());
                    contactClientSelected.setNomContactClientMobile(txtChoixContactClient.getText().toString().trim());
                }

                deplacementCommercial.setClefClient(clientSelected.getClefClient());
                // With a client, the trip's subject becomes the client's name, and any text in
                // txtSujet is ignored.
                deplacementCommercial.setSujetDeplacementCommercial(clientSelected.getNomClient());

                deplacementCommercial.setNomClient(clientSelected.getNomClient());

                deplacementCommercial.setClefContactClient(contactClientSelected.getClefContactClientMobile());
                deplacementCommercial.setNomContactClient(contactClientSelected.getNomContactClientMobile());
            } else {
                // Without a client, the subject is stored untrimmed, and client and contact are
                // cleared to key 0 and an empty name.
                deplacementCommercial.setSujetDeplacementCommercial(txtSujet.getText().toString());
                deplacementCommercial.setClefClient(0);
                deplacementCommercial.setNomClient("");

                deplacementCommercial.setClefContactClient(0);
                deplacementCommercial.setNomContactClient("");
            }

            deplacementCommercial.setIsTouteLaJournee(chkTouteLaJournee.isChecked());

            // For example, "dd/MM/yyyy" with "14:30" becomes "dd/MM/yyyy 14:30:00". An all-day
            // trip then has its end replaced by the end date plus " 23:59:00".
            String fullDateDebutString = dateDebut.getText().toString() + " " + heureDebut.getText().toString() + ":00";
            String fullDateFinString = dateFin.getText().toString() + " " + heureFin.getText().toString() + ":00";

            if ( chkTouteLaJournee.isChecked() ) {
                fullDateFinString = dateFin.getText().toString() + " 23:59:00";
            }

            deplacementCommercial.setDateDebut(fullDateDebutString);
            deplacementCommercial.setDateFin(fullDateFinString);
            // Every save sets this transfer flag to false, and the cancel popup does the same.
            deplacementCommercial.setIsTransfertServeur(false);

            // The hour fields are also stored on their own with seconds added. An all-day trip's
            // end hour becomes "23:59:59".
            deplacementCommercial.setHeureDebutDeplacementCommercial(heureDebut.getText().toString() + ":00");
            deplacementCommercial.setHeureFinDeplacementCommercial(heureFin.getText().toString() + ":00");

            if ( chkTouteLaJournee.isChecked() ) {
                deplacementCommercial.setHeureFinDeplacementCommercial("23:59:59");
            }

            // Every save clears the next-appointment fields and empties the visit report.
            // initFormMajDepl disables this button once a report exists, so a trip with a report
            // is not saved from here.
            deplacementCommercial.setDateProchainRDVDebut("");
            deplacementCommercial.setDateProchainRDVFin("");

            deplacementCommercial.setIsProchainDeplacement(false);

            // An empty string, not null, keeps the trip inside the overlap query's LENGTH(...) = 0
            // filter, because LENGTH of NULL is NULL in SQLite.
            deplacementCommercial.setRapportVisite("");

            if ( deplacementCommercial.getClefDeplacementCommercial() == 0 && deplacementCommercial.getDescriptionDeplacementCommercial() == null) {
                deplacementCommercial.setDescriptionDeplacementCommercial("");
            }

            // Each nullable text field is set to "" when null, so the stored record holds empty
            // strings rather than nulls in these columns.
            if ( deplacementCommercial.getMotifAnnulation() == null ) {
                deplacementCommercial.setMotifAnnulation("");
            }

            if ( deplacementCommercial.getDescriptionDeplacementCommercial() == null ) {
                deplacementCommercial.setDescriptionDeplacementCommercial("");
            }

            if ( deplacementCommercial.getAdresse1DeplacementCommercial() == null ) {
                deplacementCommercial.setAdresse1DeplacementCommercial("");
            }

            if ( deplacementCommercial.getAdresse2DeplacementCommercial() == null ) {
                deplacementCommercial.setAdresse2DeplacementCommercial("");
            }

            if ( deplacementCommercial.getAdresse3DeplacementCommercial() == null ) {
                deplacementCommercial.setAdresse3DeplacementCommercial("");
            }

            if ( deplacementCommercial.getCpDeplacementCommercial() == null ) {
                deplacementCommercial.setCpDeplacementCommercial("");
            }

            if ( deplacementCommercial.getVilleDeplacementCommercial() == null ) {
                deplacementCommercial.setVilleDeplacementCommercial("");
            }

            if ( deplacementCommercial.getTelDeplacementCommercial() == null ) {
                deplacementCommercial.setTelDeplacementCommercial("");
            }

            if ( deplacementCommercial.getRecDayOfWeekMask() == null ) {
                deplacementCommercial.setRecDayOfWeekMask("");
            }

            if ( deplacementCommercial.getRecStartDatePattern() == null ) {
                deplacementCommercial.setRecStartDatePattern("");
            }

            if ( deplacementCommercial.getRecNoEndDate() == null ) {
                deplacementCommercial.setRecNoEndDate("");
            }

            if ( deplacementCommercial.getRecEndDatePattern() == null ) {
                deplacementCommercial.setRecEndDatePattern("");
            }

            if ( deplacementCommercial.getInfosFactDeplacementCommercial() == null ) {
                deplacementCommercial.setInfosFactDeplacementCommercial("");
            }

            if ( deplacementCommercial.getInfosSupDeplacementCommercial() == null ) {
                deplacementCommercial.setInfosSupDeplacementCommercial("");
            }

            // The colour comes from the last user loaded in onCreate. With no user this throws,
            // and nothing is stored.
            deplacementCommercial.setCouleurDeplacementCommercial(userConnecte.getCouleur());

            // The same call writes both new and edited trips, because deplacementCommercial is
            // either the fresh object or the one loaded in onCreate.
            deplacementCommercialDao.insertOrReplace(deplacementCommercial);

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * For a stored trip, a popup asks for a cancellation reason. Confirming marks the trip
     * cancelled, writes it and opens PlanningMonthActivity without finishing this screen. A trip
     * with a zero key is deleted at once, with no prompt.
     */
    @SuppressLint( "InflateParams" )
    private void showPopupMotifAnnulationRDV() {
        if ( deplacementCommercial.getClefDeplacementCommercial() > 0 ) {
            // The view is inflated with no parent because the popup builder receives it as its
            // content; that is why InflateParams is suppressed.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_popup_edit_text_view, null);

            final CustomFontEditText txtMotifAnnulation = (CustomFontEditText) view.findViewById(R.id.txtEditText);
            CustomFontPopupDialog.Builder builder = new CustomFontPopupDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.txt_titre_popup_annulation))
                    .setContentView(view)
                    .setPositiveButton(getResources().getString(R.string.txt_valider), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            // The reason is taken as typed, and may be empty. The trip is kept,
                            // only marked cancelled, and written straight through the DAO without
                            // saveDepComm.
                            deplacementCommercial.setIsTransfertServeur(false);
                            deplacementCommercial.setIsAnnule(true);
                            deplacementCommercial.setMotifAnnulation(txtMotifAnnulation.getText().toString());
                            deplacementCommercialDao.insertOrReplace(deplacementCommercial);

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.message_annulation_ok), Toast.LENGTH_LONG).show();

                            Intent intent = new Intent(getApplicationContext(), PlanningMonthActivity.class);
                            startActivity(intent);

                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.txt_annuler), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            // Declining leaves the trip unchanged.
                            dialog.cancel();
                        }
                    });

            CustomFontPopupDialog dialog = builder.create();
            dialog.show();
        } else {
            deplacementCommercialDao.delete(deplacementCommercial);
        }
    }

    /**
     * Returns the position of the first row whose key equals typeGMAttendu, in a fresh loadAll of
     * the chosen table. No match, or an unknown typeSearch, gives 0, the first item. For example,
     * keys 4, 7 and 9 with typeGMAttendu 7 give 1.
     */
    private int getIndexSpinnerSelected( long typeGMAttendu, String typeSearch ) {
        int indexReturn = 0;
        int cpteurCurrent = 0;

        switch (typeSearch) {
            case "comm":
                List<Commercial> commercialList = commercialDao.loadAll();
                for (Commercial itemTab : commercialList) {
                    if ( itemTab.getClefCommercial() == typeGMAttendu ) {
                        indexReturn = cpteurCurrent;
                        break;
                    }
                    cpteurCurrent++;
                }
                break;
            case "typeDepl":
                List<TypeDeplacementCommercial> typeDeplacementCommercialsList = typeDeplacementCommercialDao.loadAll();
                for (TypeDeplacementCommercial itemTab : typeDeplacementCommercialsList) {
                    if ( itemTab.getClefTypeDeplacementCommercial() == typeGMAttendu ) {
                        indexReturn = cpteurCurrent;
                        break;
                    }
                    cpteurCurrent++;
                }
                break;
        }
        return indexReturn;
    }

    /**
     * Reports whether the given range overlaps another timed trip that has no visit report. The
     * record whose key is clefDeplacementCommercial is left out. Two ranges overlap when each starts
     * before the other ends. For example, an existing 10:00–11:00 against a test of 10:30–12:00,
     * of 10:15–10:45 or of 10:00–11:00 overlaps. An existing 10:00–11:00 against a test of
     * 09:00–10:00 does not, because the ranges only touch.
     */
    public boolean verifierChevauchementDateDeplacement( int clefDeplacementCommercial, Date dateDebutTest, Date dateFinTest ) {
        boolean chevauchement = false;

        try {
            List<DeplacementCommercial> listDeplacementCommerciaux = new ArrayList<DeplacementCommercial>();

            // The column names come from the DAO's properties, so the raw WHERE clause follows the
            // generated schema.
            String deplacementCommercialTableRapportVisite = DeplacementCommercialDao.Properties.RapportVisite.columnName;
            String deplacementCommercialTableHeureDebut = DeplacementCommercialDao.Properties.HeureDebutDeplacementCommercial.columnName;
            String deplacementCommercialTableHeureFin = DeplacementCommercialDao.Properties.HeureFinDeplacementCommercial.columnName;
            String deplacementCommercialTableClefDepl = DeplacementCommercialDao.Properties.ClefDeplacementCommercial.columnName;

            // Only timed trips without a visit report are compared
            String whereCondition = "LENGTH(" + deplacementCommercialTableRapportVisite + ") = 0 AND " +
                    deplacementCommercialTableHeureFin + " != \"00:00:00\" AND " +
                    deplacementCommercialTableHeureDebut + " != \"00:00:00\"";

            // When editing, the trip being edited is left out of the comparison
            if ( clefDeplacementCommercial > 0 ) {
                whereCondition = whereCondition + " AND " + deplacementCommercialTableClefDepl + " <> " + clefDeplacementCommercial;
            }

            // The query has no ordering and no arguments; every filter is written into
            // whereCondition as literal SQL.
            Cursor cursor = db.query(
                    deplacementCommercialDao.getTablename(),
                    deplacementCommercialDao.getAllColumns(),
                    whereCondition,
                    null,
                    null,
                    null,
                    null
            );

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // Rows are collected only when the session holds a user key above zero.
                    // Otherwise the list stays empty and the method returns false.
                    if ( SessionUserUtils.getClefUser() > 0 ) {
                        do {
                            // Column 0 of the DAO's column list is passed to load as the key. Each
                            // matching row is then loaded again, as a whole entity.
                            DeplacementCommercial deplacementCommercialTemp = deplacementCommercialDao.load(cursor.getLong(0));
                            listDeplacementCommerciaux.add(deplacementCommercialTemp);
                        } while (cursor.moveToNext());
                    }
                }
            }
            cursor.close();


            if (listDeplacementCommerciaux.size() > 0) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                for (DeplacementCommercial tempDep : listDeplacementCommerciaux) {
                    // Stored trips are compared as full date-times in the same "dd/MM/yyyy
                    // HH:mm:ss" format that saveDepComm writes.
                    Date dateDebutTemp = sdf2.parse(tempDep.getDateDebut());
                    Date dateFinTemp = sdf2.parse(tempDep.getDateFin());

                    if ( dateDebutTemp.before(dateFinTest) && dateFinTemp.after(dateDebutTest) ) {
                        chevauchement = true;
                        break;
                    }

                    if ( dateFinTemp.after(dateDebutTest) && dateFinTemp.before(dateFinTest) ) {
                        chevauchement = true;
                        break;
                    }
                }
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("EcoGM", "Verif chevauchemet fin avec ret = " + chevauchement);
        return chevauchement;
    }

    /**
     * Copies the given contact's fields into a new ContactClient, leaving out
     * ClefContactClientMobile, and inserts it through contactClientDao.
     */
    private void insertContactClient( ContactClient contactClientTemp ) {
        ContactClient contactClient = new ContactClient();
        contactClient.setClefClientMobile(contactClientTemp.getClefClientMobile());
        contactClient.setCiviliteContactClientMobile(contactClientTemp.getCiviliteContactClientMobile());
        contactClient.setClefCiviliteContactClientMobile(contactClientTemp.getClefCiviliteContactClientMobile());
        contactClient.setNomContactClientMobile(contactClientTemp.getNomContactClientMobile());
        contactClient.setPrenomContactClientMobile(contactClientTemp.getPrenomContactClientMobile());
        contactClient.setNomContactClientMobileToString(contactClientTemp.getNomContactClientMobileToString());
        contactClient.setMailContactClientMobile(contactClientTemp.getMailContactClientMobile());
        contactClient.setPortableContactClientMobile(contactClientTemp.getPortableContactClientMobile());
        contactClient.setTelContactClientMobile(contactClientTemp.getTelContactClientMobile());

        contactClientDao.insert(contactClient);
    }

}
