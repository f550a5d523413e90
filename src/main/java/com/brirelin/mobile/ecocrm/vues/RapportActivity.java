/*
 * Shows the visit report screen for one commercial trip, loaded from the local database by the
 * eventId extra, and saves the report with an optional next appointment. onCreate loads the trip,
 * looks up the widgets and registers their listeners, then initFormRappotVisite fills them from
 * the trip, so every listener works on the same deplacementCommercial instance. The date and hour
 * fields open pickers on focus and share mYear, mMonth, mDay, hourOfDay and minute as the dialogs'
 * start values. isFinishLoadContactClient, read once from the session, decides how the next
 * contact is chosen and viewed: either a plain autocomplete over a list fetched by client key, or
 * a delayed autocomplete whose details view comes from a Volley GET. Valider calls
 * verifErreurChamps and, only when it passes, saveDepComm, which copies the form into the trip and
 * writes it with insertOrReplace.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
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
import com.brirelin.mobile.ecocrm.customView.CustomFontTextView;
import com.brirelin.mobile.ecocrm.customView.DelayAutoCompleteTextView;
import com.brirelin.mobile.ecocrm.dao.Client;
import com.brirelin.mobile.ecocrm.dao.ContactClient;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.DeplacementCommercialDao;
import com.brirelin.mobile.ecocrm.dao.TypeDeplacementCommercial;
import com.brirelin.mobile.ecocrm.dao.User;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences lint's warning about SimpleDateFormat built without an explicit Locale, so every format
 * here uses the device default locale. Stored date strings are read and written with the pattern
 * dd/MM/yyyy HH:mm:ss.
 */
@SuppressLint("SimpleDateFormat")
public class RapportActivity extends ActivityBase {	
	private CustomFontEditText txtRapport;
	/**
	 * The trip loaded in onCreate from the eventId extra. Every listener reads it, and saveDepComm
	 * writes the edited fields back into this same instance before storing it.
	 */
	private DeplacementCommercial deplacementCommercial;
	private DeplacementCommercialDao deplacementCommercialDao;
	/**
	 * Chosen once in onCreate from the session. True selects the plain autocomplete fed by a
	 * contact list, false the delayed autocomplete, and the same choice drives verification,
	 * saving and the view-contact button.
	 */
	private boolean isFinishLoadContactClient;
	
	private CustomFontEditText txtCommercial;
	private CustomFontEditText txtType;	
	private CustomFontCheckBox chkClient;
	private CustomFontCheckBox chkProchainRDV;
	private CustomFontCheckBox chkTouteLaJourneeProchain;
	private CustomFontEditText txtSujetClient;
	private CustomFontEditText dateProchainDebut;
	private CustomFontEditText heureProchainDebut;
	private CustomFontEditText dateProchainFin;
	private CustomFontEditText heureProchainFin;
	private CustomFontButton btnValider;
	private CustomFontButton btnAnnuler;
	
	private CustomFontTextView lblSujetClient;
	
	private CustomFontButton btnVoirContactProchain;
	private CustomFontTextView lblContactClientProchain;
	private AutoCompleteTextView txtChoixContactClientProchain;	
	
	private CustomFontTextView 				lblContactClientDelayProchain;		
	private DelayAutoCompleteTextView 		delayAutocompleteChoixContactClientProchain;		
	
	/**
	 * Key of the contact the view-contact button opens; 0 means none, and the button does nothing
	 * until it is above 0. A pick in the delayed field sets it, and initFormRappotVisite seeds it.
	 */
	private int currentClefContactClient = 0;
	/**
	 * Shared by both date focus listeners: each one overwrites these three fields just before
	 * building its DatePickerDialog, so they only hold the last dialog's starting date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Starting hour and minute for whichever time dialog opens next. Inside the OnTimeSetListener
	 * callbacks, the parameters with the same names shadow these fields.
	 */
	private int hourOfDay;
	private int minute;
	/**
	 * Adapter position of the last pick in the delayed contact field, -1 until a pick is made.
	 * saveDepComm reads the item again at this position.
	 */
	private int positionListeContactClientDynamique = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_rapport);
	
			deplacementCommercialDao			= daoSession.getDeplacementCommercialDao();
	
			txtv_titre_activity.setText(getResources().getString(R.string.titre_rapport));
	
			// Load user session
			List<User> usersList = userDao.loadAll();
			// Each stored user overwrites the session key, so the key kept is that of the last
			// user returned by loadAll. With no users, the session key is left as it was.
			for (User u : usersList) 
			{
				SessionUserUtils.setClefUser(u.getClefUser());
			}
	
			// A missing extra yields the default 0, which leads to the else branch: this screen
			// closes and the monthly planning activity opens.
			long eventId = getIntent().getLongExtra("eventId", 0);
	
			isFinishLoadContactClient = SessionUserUtils.isFirstFinishLoadContactClient();
			
			if(eventId > 0)
			{
				// Every listener registered below reads deplacementCommercial, so it is loaded
				// before any of them exists.
				this.deplacementCommercial = deplacementCommercialDao.load(eventId);
				
				txtRapport = (CustomFontEditText) findViewById(R.id.txtRapport);		
	
				chkProchainRDV = (CustomFontCheckBox) findViewById(R.id.chkProchainRDV);
				
				// Ticking the next-appointment box enables the date, hour, all-day and both
				// contact fields. Unticking disables them and empties the four date and hour
				// texts, while the contact texts and the all-day state stay as they were.
				chkProchainRDV.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The fields used here are assigned further down in onCreate, which
						// finishes before the user can click.
						if(chkProchainRDV.isChecked())
						{
							dateProchainDebut.setEnabled(true);
							heureProchainDebut.setEnabled(true);
							dateProchainFin.setEnabled(true);
							heureProchainFin.setEnabled(true);
							chkTouteLaJourneeProchain.setEnabled(true);	
							
							txtChoixContactClientProchain.setEnabled(true);
							delayAutocompleteChoixContactClientProchain.setEnabled(true);
						}
						else
						{
							dateProchainDebut.setEnabled(false);
							dateProchainDebut.setText("");
							heureProchainDebut.setEnabled(false);
							heureProchainDebut.setText("");
							dateProchainFin.setEnabled(false);
							dateProchainFin.setText("");
							heureProchainFin.setEnabled(false);
							heureProchainFin.setText("");
							chkTouteLaJourneeProchain.setEnabled(false);
							
							txtChoixContactClientProchain.setEnabled(false);
							delayAutocompleteChoixContactClientProchain.setEnabled(false);	
						}					
					}
				});
				
				txtCommercial = (CustomFontEditText) findViewById(R.id.txtCommercial);
				txtType = (CustomFontEditText) findViewById(R.id.txtType);		
				chkClient = (CustomFontCheckBox) findViewById(R.id.chkClient);	
				txtSujetClient	 = (CustomFontEditText) findViewById(R.id.txtSujetClient);
				lblSujetClient  = (CustomFontTextView) findViewById(R.id.lblSujetClient);
	
				// The contact widgets are looked up for every visit, since the next-appointment box
				// enables them; only a client visit shows them.
				lblContactClientProchain		= (CustomFontTextView) findViewById(R.id.lblContactClientProchain);
				txtChoixContactClientProchain   = (AutoCompleteTextView) findViewById(R.id.txtChoixContactClientProchain);	
					
				lblContactClientDelayProchain   = (CustomFontTextView) findViewById(R.id.lblContactClientDelayProchain);	
				delayAutocompleteChoixContactClientProchain  =  (DelayAutoCompleteTextView) findViewById(R.id.delayAutocompleteChoixContactClientProchain);
	
				// The contact widgets are shown, and the view-contact button wired, only for a
				// client visit, that is a client key above 0. Otherwise they keep their layout
				// visibility.
				if(deplacementCommercial.getClefClient() > 0)
				{										
					if(isFinishLoadContactClient)
					{
						lblContactClientProchain.setVisibility(View.VISIBLE);
						txtChoixContactClientProchain.setVisibility(View.VISIBLE);						
						
						// When contacts are already loaded, the list for this client's key backs a
						// plain ArrayAdapter. Suggestions then come from that list, and each item
						// is shown by its toString text.
						List<ContactClient> listeContactClientTmp = getListContactClientByClefClient(deplacementCommercial.getClefClient());
						
						ArrayAdapter<ContactClient> adapter = new ArrayAdapter<ContactClient>(getApplicationContext(), android.R.layout.simple_dropdown_item_1line, listeContactClientTmp);
						adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
						txtChoixContactClientProchain.setAdapter(adapter);								
					}
					else
					{
						lblContactClientDelayProchain.setVisibility(View.VISIBLE);
						delayAutocompleteChoixContactClientProchain.setVisibility(View.VISIBLE);
						
						// Otherwise the delayed field gets an AutoCompleteAdapter built from the
						// kind string contactClient and the client key; which suggestions appear
						// is up to that adapter.
						AutoCompleteAdapter<ContactClient> ecoAutoCompleteAdapter = new AutoCompleteAdapter<ContactClient>(getApplicationContext(), "contactClient", deplacementCommercial.getClefClient());
						delayAutocompleteChoixContactClientProchain.setAdapter(ecoAutoCompleteAdapter);						
					}
					
					// Only the delayed field records picks: the position is kept for saveDepComm,
					// the contact's key is kept for the view-contact button, and the button is
					// enabled. A pick in the plain field changes neither.
					delayAutocompleteChoixContactClientProchain.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							
							try
							{
								positionListeContactClientDynamique = position;
								ContactClient selected = (ContactClient) delayAutocompleteChoixContactClientProchain.getAdapter().getItem(position);								
								currentClefContactClient = selected.getClefContactClientMobile();			
								
								// btnVoirContactProchain is assigned a few lines below, before any
								// pick can fire this callback.
								btnVoirContactProchain.setEnabled(true);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					});			
	
					btnVoirContactProchain = (CustomFontButton) findViewById(R.id.btnVoirContactProchain);
					btnVoirContactProchain.setVisibility(View.VISIBLE);
					btnVoirContactProchain.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
	
							Log.e("EcoGM", "currentClefContactClient voir conttact = "+currentClefContactClient);
							// With no contact key, the click does nothing.
							if(currentClefContactClient > 0)
							{
	
								// With a loaded list, the contact is found locally and the popup
								// opens at once. Otherwise its details are fetched with a GET, and
								// the popup opens from the response.
								if(isFinishLoadContactClient)
								{
									ContactClient ccTmp = getContactClientByClefContactClient(currentClefContactClient);
									openPopupDetailContactClient(ccTmp);
								}
								else
								{
									if(!parametresUserEncours.isEmpty())
									{
										// The base URL joins the scheme choice, the IP and, only
										// when a port is set, a colon and the port. The detail
										// path and the contact key follow; an empty port adds
										// nothing after the IP.
										String urlDetailContactClient = SessionUserUtils.createURLWithPortAndIP(isHttps, prefIPEcorec+(prefPortIPEcorec.equals("") ? "" : ":"+prefPortIPEcorec))+URL_JSON_DETAIL_CONTACT_CLIENT+currentClefContactClient;							
										Log.e("EcoGM", "urlDetailContactClient = "+urlDetailContactClient);
										// The request has no body. Volley calls one of the two
										// listeners on the main thread once the response or an
										// error arrives.
										JsonArrayRequest jsObjRequestContactClientDetail = new JsonArrayRequest (Request.Method.GET, urlDetailContactClient, null, new Response.Listener<JSONArray>() 
										{
											@Override
											public void onResponse(JSONArray response) 
											{				
												try
												{	

													// Only the first object of the array is used; an
													// empty array opens nothing.
													if(response.length() > 0)
													{
														JSONObject jsonContactCLientDetail = response.getJSONObject(0);
														
														// A missing key or a wrong type makes getInt or
														// getString throw JSONException. The catch below
														// logs it, and no popup opens.
														int civiliteContactClientMobileClef = jsonContactCLientDetail.getInt("clefCiviliteContactClientMobile");
														int contactClientMobileClef         = jsonContactCLientDetail.getInt("clefContactClientMobile");
														int clientMobileClef				= jsonContactCLientDetail.getInt("clefClientMobile");
														String civiliteContactClientMobile	= jsonContactCLientDetail.getString("civiliteContactClientMobile");										
													    String nomContactClientMobile       = jsonContactCLientDetail.getString("nomContactClientMobile");
														String prenomContactClientMobile	= jsonContactCLientDetail.getString("prenomContactClientMobile");	
														String telContactClientMobile		= jsonContactCLientDetail.getString("telContactClientMobile");							
														String portableContactClientMobile	= jsonContactCLientDetail.getString("portableContactClientMobile");
														String mailContactClientMobile		= jsonContactCLientDetail.getString("mailContactClientMobile");
														// The display name is the civility and a space when
														// present, then the name, a space and the first
														// name. Civility M., name X and first name Y give M.
														// X Y; an empty civility gives X Y.
														String nomContactClientMobileToString = (civiliteContactClientMobile.equals("") ? "" : civiliteContactClientMobile+" ")+nomContactClientMobile+ " "+prenomContactClientMobile;	
														
														ContactClient ccTmpVoir = new ContactClient();
														ccTmpVoir.setClefCiviliteContactClientMobile(civiliteContactClientMobileClef);
														ccTmpVoir.setClefContactClientMobile(contactClientMobileClef);
														ccTmpVoir.setClefClientMobile(clientMobileClef);						
														// The stored fields are trimmed copies, unlike the
														// display name above, which is built from the raw
														// strings.
														ccTmpVoir.setNomContactClientMobile(nomContactClientMobile.trim());
														ccTmpVoir.setPrenomContactClientMobile(prenomContactClientMobile.trim());
														ccTmpVoir.setCiviliteContactClientMobile(civiliteContactClientMobile.trim());
														ccTmpVoir.setTelContactClientMobile(telContactClientMobile.trim());
														ccTmpVoir.setPortableContactClientMobile(portableContactClientMobile.trim());
														ccTmpVoir.setMailContactClientMobile(mailContactClientMobile.trim());
														ccTmpVoir.setNomContactClientMobileToString(nomContactClientMobileToString);
														openPopupDetailContactClient(ccTmpVoir);																								
													}													
												}
												catch(Exception e)
												{
													e.printStackTrace();
													Log.e("EcoGM", "Exception = "+e.getMessage());
												}
											}
										}, new Response.ErrorListener() 
										{
											@Override
											public void onErrorResponse(VolleyError error) 
											{
												// A network or HTTP error is only logged; the user
												// sees no message.
												Log.e("EcoGM", "volleyError = "+error.toString());
											}
										});
										// The request is queued on the application-wide Volley
										// queue, so it outlives this click handler.
										ECOCRMApplication.getInstance().addToRequestQueue(jsObjRequestContactClientDetail);						
									}
								}
							}
						}
					});				
				}
				
				dateProchainDebut	 = (CustomFontEditText) findViewById(R.id.dateProchainDebut);			
				// The date and time fields open pickers on focus rather than on click. Every focus
				// change hides the keyboard, and a dialog opens only when focus is gained.
				dateProchainDebut.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						hideKeyboard(dateProchainDebut);

						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");				

						if(hasFocus)
						{
							// The calendar starts at the current moment, and keeps it when no
							// stored date exists or parsing fails.
							final Calendar c = Calendar.getInstance();

							Date dateTmp = null;
							// A stored next-appointment start takes priority over the visit's own
							// dates.
							if(deplacementCommercial.getDateProchainRDVDebut() != null && !deplacementCommercial.getDateProchainRDVDebut().equals(""))
							{
								try 
								{
									dateTmp = simpleDateFormat.parse(deplacementCommercial.getDateProchainRDVDebut());
									c.setTime(dateTmp);
								} 
								catch (ParseException e1) 
								{
									e1.printStackTrace();
								}
							}
							else if(deplacementCommercial.getDateDebut() != null && !deplacementCommercial.getDateDebut().equals(""))
							{
								try 
								{
									dateTmp = simpleDateFormat.parse(deplacementCommercial.getDateFin());
									c.setTime(dateTmp);
								} 
								catch (ParseException e1) 
								{
									e1.printStackTrace();
								}
							}

							// Calendar.MONTH is zero-based, which is what DatePickerDialog
							// expects, so no adjustment is made here.
							mYear = c.get(Calendar.YEAR);
							mMonth = c.get(Calendar.MONTH);
							mDay = c.get(Calendar.DAY_OF_MONTH);

							DatePickerDialog dateDebutDialog = new DatePickerDialog(RapportActivity.this, new OnDateSetListener() 
							{
								@Override
								public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
								{
									// Day and month are zero-padded to two digits, and the month
									// index is shifted by one. Day 5 with month index 2 gives
									// 05/03, followed by a slash and the year.
									dateProchainDebut.setText((String.valueOf(dayOfMonth).length() == 1 ? "0"+dayOfMonth : dayOfMonth)+"/"+(String.valueOf((monthOfYear+1)).length() == 1 ? "0"+(monthOfYear+1) : (monthOfYear+1))+"/"+year);
									dateProchainDebut.clearFocus();

									// The end date is overwritten with the picked start date, so a
									// one-day appointment needs only one pick. A different end
									// date has to be picked afterwards.
									dateProchainFin.setText((String.valueOf(dayOfMonth).length() == 1 ? "0"+dayOfMonth : dayOfMonth)+"/"+(String.valueOf((monthOfYear+1)).length() == 1 ? "0"+(monthOfYear+1) : (monthOfYear+1))+"/"+year);									
								}
							}, mYear, mMonth, mDay);

							// Clearing focus on dismiss as well as on set lets the next tap gain
							// focus again and reopen the picker. A field that kept focus would not
							// fire the listener again.
							dateDebutDialog.setOnDismissListener(new OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									dateProchainDebut.clearFocus();
								}
							});
							DatePicker dateDebutPicker = dateDebutDialog.getDatePicker();
							// Hides the calendar grid, so the dialog shows only the spinners.
							dateDebutPicker.setCalendarViewShown(false);
							dateDebutDialog.setTitle(RapportActivity.this.getResources().getString(R.string.titre_datepicker_debut));
							dateDebutDialog.show();	
						}				
					}
				});

				heureProchainDebut	 = (CustomFontEditText) findViewById(R.id.heureProchainDebut);			
				heureProchainDebut.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						hideKeyboard(heureProchainDebut);

						if(hasFocus)
						{
							// Defaults to now, so without a stored date, or when parsing fails,
							// the dialog starts at the current hour and minute.
							Date dateTmp = new Date();
							if(deplacementCommercial.getDateProchainRDVDebut() != null && !deplacementCommercial.getDateProchainRDVDebut().equals(""))
							{
								try 
								{
									SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
									dateTmp = simpleDateFormat.parse(deplacementCommercial.getDateProchainRDVDebut());
								} 
								catch (ParseException e1) 
								{
									e1.printStackTrace();
								}
							}
							else if(deplacementCommercial.getDateDebut() != null && !deplacementCommercial.getDateDebut().equals(""))
							{
								try 
								{
									SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
									dateTmp = simpleDateFormat.parse(deplacementCommercial.getDateFin());
								} 
								catch (ParseException e1) 
								{
									e1.printStackTrace();
								}
							}


							// getHours and getMinutes read the Date in the default time zone, the
							// same one SimpleDateFormat used to parse it.
							hourOfDay = dateTmp.getHours();
							minute = dateTmp.getMinutes();

							// The last constructor argument, true, asks for a 24-hour clock,
							// matching the HH pattern used for stored times.
							TimePickerDialog heureDebutDialog = new TimePickerDialog(RapportActivity.this,	new OnTimeSetListener() 
							{
								@Override
								public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
								{
									// Hour and minute are zero-padded, so hour 9 and minute 5 give
									// 09:05.
									heureProchainDebut.setText((String.valueOf(hourOfDay).length() == 1 ? "0"+hourOfDay : hourOfDay)+":"+(String.valueOf(minute).length() == 1 ? "0"+minute : minute));

									heureProchainDebut.clearFocus(); 
									// The end time is set one hour after the picked start, with
									// the same minute, so 09:05 gives 10:05.
									heureProchainFin.setText((String.valueOf((hourOfDay+1)).length() == 1 ? "0"+(hourOfDay+1) : (hourOfDay+1))+":"+(String.valueOf(minute).length() == 1 ? "0"+minute : minute));
								}
							}, hourOfDay, minute, true);

							heureDebutDialog.setOnDismissListener(new OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									heureProchainDebut.clearFocus();
								}
							});	

							heureDebutDialog.setTitle(RapportActivity.this.getResources().getString(R.string.titre_timepicker_debut));
							heureDebutDialog.show();
						}				
					}
				});

				dateProchainFin	= (CustomFontEditText) findViewById(R.id.dateProchainFin);			
				dateProchainFin.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						hideKeyboard(dateProchainFin);

						if(hasFocus)
						{
							final Calendar c = Calendar.getInstance();

							Date dateTmp = null;
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
							// The end picker starts from the stored next-appointment end if there
							// is one, else from the visit's end, else from today.
							if(deplacementCommercial.getDateProchainRDVFin() != null && !deplacementCommercial.getDateProchainRDVFin().equals(""))
							{
								try 
								{
									dateTmp = simpleDateFormat.parse(deplacementCommercial.getDateProchainRDVFin());
									c.setTime(dateTmp);
								} 
								catch (ParseException e1) 
								{
									e1.printStackTrace();
								}
							}	
							else if(deplacementCommercial.getDateFin() != null && !deplacementCommercial.getDateFin().equals(""))
							{
								try 
								{
									dateTmp = simpleDateFormat.parse(deplacementCommercial.getDateFin());
									c.setTime(dateTmp);
								} 
								catch (ParseException e1) 
								{
									e1.printStackTrace();
								}
							}	

							mYear = c.get(Calendar.YEAR);
							mMonth = c.get(Calendar.MONTH);
							mDay = c.get(Calendar.DAY_OF_MONTH);

							DatePickerDialog dateDebutDialog = new DatePickerDialog(RapportActivity.this, new OnDateSetListener() 
							{
								@Override
								public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) 
								{
									// Uses the same padding as the start date; setting the end
									// never touches the start fields.
									dateProchainFin.setText((String.valueOf(dayOfMonth).length() == 1 ? "0"+dayOfMonth : dayOfMonth)+"/"+(String.valueOf((monthOfYear+1)).length() == 1 ? "0"+(monthOfYear+1) : (monthOfYear+1))+"/"+year);
									dateProchainFin.clearFocus();
								}
							}, mYear, mMonth, mDay);

							dateDebutDialog.setOnDismissListener(new OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									dateProchainFin.clearFocus();
								}
							});	

							DatePicker dateDebutPicker = dateDebutDialog.getDatePicker();
							dateDebutPicker.setCalendarViewShown(false);
							dateDebutDialog.setTitle(RapportActivity.this.getResources().getString(R.string.titre_datepicker_fin));
							dateDebutDialog.show();
						}				
					}
				});	

				heureProchainFin	 = (CustomFontEditText) findViewById(R.id.heureProchainFin);			
				// Follows the same focus pattern as the start time, but starts from the stored
				// next-appointment end, else the visit's end, else now.
				heureProchainFin.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {	

						hideKeyboard(heureProchainFin);

						if(hasFocus)
						{
							Date dateTmp = new Date();
							if(deplacementCommercial.getDateProchainRDVFin() != null && !deplacementCommercial.getDateProchainRDVFin().equals(""))
							{
								try 
								{
									SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
									dateTmp = simpleDateFormat.parse(deplacementCommercial.getDateProchainRDVFin());
								} 
								catch (ParseException e1) 
								{
									e1.printStackTrace();
								}
							}	
							else if(deplacementCommercial.getDateFin() != null && !deplacementCommercial.getDateFin().equals(""))
							{
								try 
								{
									SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
									dateTmp = simpleDateFormat.parse(deplacementCommercial.getDateFin());
								} 
								catch (ParseException e1) 
								{
									e1.printStackTrace();
								}
							}	

							hourOfDay = dateTmp.getHours();
							minute = dateTmp.getMinutes();

							TimePickerDialog heureDebutDialog = new TimePickerDialog(RapportActivity.this,	new OnTimeSetListener() 
							{
								@Override
								public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
								{
									// Picking the end time leaves the start time as it is. An end
									// before the start is caught later by verifErreurChamps.
									heureProchainFin.setText((String.valueOf(hourOfDay).length() == 1 ? "0"+hourOfDay : hourOfDay)+":"+(String.valueOf(minute).length() == 1 ? "0"+minute : minute));
									heureProchainFin.clearFocus(); 										
								}
							}, hourOfDay, minute, true);

							heureDebutDialog.setOnDismissListener(new OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									heureProchainFin.clearFocus();
								}
							});	

							heureDebutDialog.setTitle(RapportActivity.this.getResources().getString(R.string.titre_timepicker_fin));
							heureDebutDialog.show();
						}				
					}
				});

				chkTouteLaJourneeProchain = (CustomFontCheckBox) findViewById(R.id.chkTouteLaJourneeProchain);
				chkTouteLaJourneeProchain.setOnClickListener(new OnClickListener() {		
					@Override
					public void onClick(View v) 
					{
						// All-day fixes both hours at 00:00 and locks them. saveDepComm then
						// replaces the times with 00:00:00 and 23:59:59.
						if(chkTouteLaJourneeProchain.isChecked())
						{
							heureProchainDebut.setEnabled(false);
							heureProchainFin.setEnabled(false);
							heureProchainDebut.setText("00:00");
							heureProchainFin.setText("00:00");
						}
						else	
						{
							// Unticking re-enables the hour fields but keeps the 00:00 texts until
							// new times are picked.
							heureProchainDebut.setEnabled(true);
							heureProchainFin.setEnabled(true);
						}
					}
				});

				btnValider = (CustomFontButton) findViewById(R.id.btnValider);
				btnValider.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						// Nothing is saved unless every check passes. refreshDataFirstLoad runs
						// only after saveDepComm succeeded; a failed save shows a message.
						if(verifErreurChamps())
						{
							try
							{
								// saveDepComm rethrows after printing, so its failure lands in the
								// catch below.
								saveDepComm();
								refreshDataFirstLoad();
							}
							catch(Exception e)
							{
								e.printStackTrace();
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_enregistrement), Toast.LENGTH_LONG).show();
							}
						}
					}
				});

				btnAnnuler = (CustomFontButton) findViewById(R.id.btnAnnuler);
				// Cancel closes the screen without saving anything.
				btnAnnuler.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						RapportActivity.this.finish();
					}
				});

				// Initialisation des champs du rapport de visite
				initFormRappotVisite();
			}
			else
			{
				// finish only schedules the close, so the lines after it still start the planning
				// screen.
				finish();			
				Intent intent = new Intent(getApplicationContext(), PlanningMonthActivity.class);
				startActivity(intent);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	{
		// Makes the calendar_bar group visible each time the menu is prepared; returning true lets
		// the menu show.
		menu.setGroupVisible(R.id.calendar_bar, true);
		return true;
	}
	
	/**
	 * Fills the form from deplacementCommercial. It must run after onCreate has looked up every
	 * widget, since it writes to them directly.
	 */
	private void initFormRappotVisite()
	{
		try
		{
			txtRapport.setText(deplacementCommercial.getRapportVisite());

			// Keys of 0 or below mean no linked user, type or client, and the matching field keeps
			// its layout text.
			if(deplacementCommercial.getClesUser() > 0)
			{
				User userTMP = getUserByClefUser(deplacementCommercial.getClesUser());
				txtCommercial.setText(userTMP.getNom());
			}

			if(deplacementCommercial.getClefTypeDeplacementCommercial() > 0)
			{
				TypeDeplacementCommercial tdcTMP = getTypeDeplacementByClef(deplacementCommercial.getClefTypeDeplacementCommercial());
				txtType.setText(tdcTMP.getLibelleTypeDeplacementCommercial());
			}

			// A stored subject is shown first; for a client visit, the client's name then replaces
			// it below.
			if(!deplacementCommercial.getSujetDeplacementCommercial().equals(""))
			{
				txtSujetClient.setText(deplacementCommercial.getSujetDeplacementCommercial());
			}

			if(deplacementCommercial.getClefClient() > 0)
			{
				Client clientTMP = getClientByClefClient(deplacementCommercial.getClefClient());

				chkClient.setChecked(true);
				lblSujetClient.setText("Client");
				// For a client visit, the subject field shows the client's name, or the stored
				// subject when no client is found for the key.
				txtSujetClient.setText(clientTMP != null ?  clientTMP.getNomClient() : deplacementCommercial.getSujetDeplacementCommercial());
				
				if(isFinishLoadContactClient)
				{
					txtChoixContactClientProchain.setText(deplacementCommercial.getNomProchainContactClient() != null ? deplacementCommercial.getNomProchainContactClient() : "");	
					// The stored contact is shown as the list names it, the name saveDepComm looks up.
					ContactClient prochainContactClient = deplacementCommercial.getClefProchainContactClient() != null ? getContactClientByClefContactClient(deplacementCommercial.getClefProchainContactClient()) : null;
					if(prochainContactClient != null) txtChoixContactClientProchain.setText(prochainContactClient.getNomContactClientMobileToString());
				}
				else				
				{
					// The delayed field only gets the stored name as text, and no position is
					// picked. For an existing trip, saveDepComm then falls back to the stored
					// contact key.
					delayAutocompleteChoixContactClientProchain.setText(deplacementCommercial.getNomProchainContactClient() != null ? deplacementCommercial.getNomProchainContactClient() : "");	
				}

				// This is seeded from the stored contact, or the stored next contact whose name is
				// shown, so that the view-contact button works without a new pick.
				currentClefContactClient = deplacementCommercial.getClefContactClient();
				if(deplacementCommercial.getClefProchainContactClient() != null && deplacementCommercial.getClefProchainContactClient() > 0) currentClefContactClient = deplacementCommercial.getClefProchainContactClient();
			}

			// Stored next-appointment strings are parsed with the full pattern and split into a
			// date part and an hour part. A start stored with the time 14:30:00 fills the hour
			// field with 14:30.
			if(deplacementCommercial.getIsProchainDeplacement())
			{
				// Ajout de la date de prochain RDV dans les champs
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");	
				SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("dd/MM/yyyy");
				SimpleDateFormat simpleDateFormatHeure = new SimpleDateFormat("HH:mm");

				if(!deplacementCommercial.getDateProchainRDVDebut().equals(""))
				{
					dateProchainDebut.setText(simpleDateFormatDate.format(simpleDateFormat.parse(deplacementCommercial.getDateProchainRDVDebut())));
					heureProchainDebut.setText(simpleDateFormatHeure.format(simpleDateFormat.parse(deplacementCommercial.getDateProchainRDVDebut())));
				}

				if(!deplacementCommercial.getDateProchainRDVFin().equals(""))
				{
					dateProchainFin.setText(simpleDateFormatDate.format(simpleDateFormat.parse(deplacementCommercial.getDateProchainRDVFin())));
					heureProchainFin.setText(simpleDateFormatHeure.format(simpleDateFormat.parse(deplacementCommercial.getDateProchainRDVFin())));
				}
			}		

			// Once the trip has a report, Valider is disabled, so the stored report cannot be
			// saved again from this screen.
			if(!deplacementCommercial.getRapportVisite().equals(""))
			{
				btnValider.setEnabled(false);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Vérifie que le formulaire ne contienne pas d'erreurs
	 */
	private boolean verifErreurChamps()
	{
		// The first check sets results, and every later check can only turn it false. All failing
		// checks therefore show their own toast for a single click.
		boolean results = true;

		try
		{
			// Trimming makes a report made only of spaces count as empty.
			String rapportVisiteTMP = txtRapport.getText().toString().trim();			
			if(rapportVisiteTMP != null && !rapportVisiteTMP.equals(""))
				results = true;
			else
			{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_rapport_visite), Toast.LENGTH_LONG).show();
				results = false;
			}

			// les prochains rendez-vous
			if(chkProchainRDV.isChecked())
			{
				String dateDebutTmp	 = dateProchainDebut.getText().toString();			
				String heureDebutTmp = heureProchainDebut.getText().toString();		
				String dateFinTmp	 = dateProchainFin.getText().toString();
				String heureFinTmp	 = heureProchainFin.getText().toString();

				if(dateDebutTmp == null || dateDebutTmp.equals(""))
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_dateD_prochain_obligatoire), Toast.LENGTH_LONG).show();
					results = false;
				}				

				if(heureDebutTmp == null || heureDebutTmp.equals(""))
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_dateD_prochain_obligatoire), Toast.LENGTH_LONG).show();
					results = false;
				}		

				if(dateFinTmp == null || dateFinTmp.equals(""))
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_dateF_prochain_obligatoire), Toast.LENGTH_LONG).show();
					results = false;
				}					

				if(heureFinTmp == null || heureFinTmp.equals(""))
				{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_heureF_prochain_obligatoire), Toast.LENGTH_LONG).show();
					results = false;
				}	

				// The fields are joined into the stored pattern: the date text, a space, the hour
				// text and :00. Hour 09:05 therefore becomes 09:05:00 after the date.
				String dateDebut = dateDebutTmp+" "+heureDebutTmp+":00";			
				String dateFin = dateFinTmp+" "+heureFinTmp+":00";			

				// Both strings always hold at least the space and :00, so this branch always runs.
				// When a field is empty, parse throws ParseException, the catch below ends the
				// method with results already false, and the contact checks further down are
				// skipped.
				if(!dateDebut.equals("") && !dateFin.equals(""))
				{
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
					Date dateDebutVerif = sdf.parse(dateDebut);
					Date dateFinVerif = sdf.parse(dateFin);

					// The next appointment may not start before the current visit ends; starting
					// exactly at its end is allowed.
					if(dateDebutVerif.before(sdf.parse(deplacementCommercial.getDateFin())))
					{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_val_dateD_prochain_inf_dateF), Toast.LENGTH_LONG).show();
						results = false;
					}	

					// An end before the start fails; equal instants are handled by the check
					// below.
					if(dateDebutVerif.after(dateFinVerif))
					{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_val_dateF_prochain_inf_DateD_prochain), Toast.LENGTH_LONG).show();
						results = false;
					}	

					// Together with the after() check above, this makes the start strictly earlier
					// than the end, except for an all-day appointment, saved from 00:00:00 to 23:59:59.
					if(dateDebutVerif.equals(dateFinVerif) && !chkTouteLaJourneeProchain.isChecked())
					{
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_date_equal), Toast.LENGTH_LONG).show();
						results = false;
					}						
				}

				// *** Si c'est un déplacement client je force l'utilisateur à mettre le contact client associé			
				if(deplacementCommercial.getClefClient() > 0)
				{
					// Si la liste des contact client a été téléchargée
					if(isFinishLoadContactClient)
					{
						// Only emptiness is checked here. Any text passes, and saveDepComm then
						// resolves the contact from that same text.
						String contactClientProchain = txtChoixContactClientProchain.getText().toString().trim();
						if(contactClientProchain.equals(""))
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_choix_contact_client), Toast.LENGTH_LONG).show();
							results = false;
						}		
					}
					else 
					{
						String contactClientProchain = delayAutocompleteChoixContactClientProchain.getText().toString().trim();
						if(contactClientProchain.equals(""))
						{
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.erreur_choix_contact_client), Toast.LENGTH_LONG).show();
							results = false;
						}
					}								
				}
			}
		}
		catch(Exception e)
		{
			// Any exception, including a ParseException from the date checks, is printed, and the
			// method returns results as it stands at that point.
			e.printStackTrace();
		}

		return results;
	}	
	
	private void saveDepComm() throws Exception
	{
		// insertOrReplace runs last, so an exception in any earlier step leaves the database row
		// unchanged and goes on to the caller. The in-memory object still keeps the fields already set.
		try
		{
			// The report is stored trimmed, the same way verifErreurChamps tested it.
			deplacementCommercial.setRapportVisite(txtRapport.getText().toString().trim());	 

			// The transfer flag is reset to false on every save, whatever its earlier value.
			deplacementCommercial.setIsTransfertServeur(false);

			// Si c'est un déplacement client avec un prochain RDV, on enregistre le prochain contact client associé
			if(deplacementCommercial.getClefClient() > 0 && chkProchainRDV.isChecked())
			{							
				ContactClient ccTmpVoir = null;
				if(isFinishLoadContactClient)
				{
					// With a loaded list, the contact is resolved from the field's text rather
					// than from a picked item, since the plain field records no pick.
					ccTmpVoir = getContactClientByName(txtChoixContactClientProchain.getText().toString().trim());	
				}
				else				
				{
					// Si aucune position n'a été sélectionnée dans la liste sur un RDV existant,
					// on reprend le prochain contact client enregistré sur le RDV
					if(positionListeContactClientDynamique == -1 && deplacementCommercial.getClefDeplacementCommercial() > 0)
					{
						ccTmpVoir = getContactClientByClefContactClient(deplacementCommercial.getClefProchainContactClient());
					}		
					else
					{
						// Otherwise the item is read back from the delayed field's adapter, at the
						// position kept by its item-click listener.
						ccTmpVoir = (ContactClient) delayAutocompleteChoixContactClientProchain.getAdapter().getItem(positionListeContactClientDynamique);	
					}
				}

				// Only the contact's key and plain name are stored, not the composed display name.
				// When the list is loaded, initFormRappotVisite rebuilds the display text from the
				// key.
				deplacementCommercial.setClefProchainContactClient(ccTmpVoir.getClefContactClientMobile());	
				deplacementCommercial.setNomProchainContactClient(ccTmpVoir.getNomContactClientMobile());	
			}

			// When the box is unticked, none of the next-appointment fields are touched, so
			// earlier stored values remain on the trip.
			if(chkProchainRDV.isChecked())
			{
				deplacementCommercial.setIsProchainDeplacement(true); 	

				// Uses the same composition as verifErreurChamps, so hour 09:05 is stored as
				// 09:05:00 after the date text.
				String dateDebut = dateProchainDebut.getText().toString()+" "+heureProchainDebut.getText().toString()+":00";			
				String dateFin = dateProchainFin.getText().toString()+" "+heureProchainFin.getText().toString()+":00";	

				// All-day overrides the hour texts: the start is stored at 00:00:00 of the start
				// date and the end at 23:59:59 of the end date.
				if(chkTouteLaJourneeProchain.isChecked())
				{
					dateDebut = dateProchainDebut.getText().toString()+" "+"00:00:00";
					dateFin = dateProchainFin.getText().toString()+" "+"23:59:59";
				}

				deplacementCommercial.setDateProchainRDVDebut(dateDebut);			
				deplacementCommercial.setDateProchainRDVFin(dateFin);	
				deplacementCommercial.setIsProchainTouteLaJournee(chkTouteLaJourneeProchain.isChecked());
			}				

			// greenDAO's insertOrReplace writes the row, replacing any existing row with the same
			// key.
			deplacementCommercialDao.insertOrReplace(deplacementCommercial);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}

}
