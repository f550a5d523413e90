/*
 * Backs an autocomplete text field with client or contact suggestions fetched from the server as
 * the user types. The Filter from getFilter runs performFiltering on a worker thread, which picks
 * getClient or getContactClient from mType. Each of those builds a URL from the user's saved
 * server settings, sends a Volley GET, blocks until the JSON array arrives and maps it to Client
 * or ContactClient objects. publishResults then runs on the UI thread and swaps that list into
 * resultList, which getCount, getItem and getView read.
 */
package com.brirelin.mobile.ecocrm.customView;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.RequestFuture;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.dao.Client;
import com.brirelin.mobile.ecocrm.dao.ContactClient;
import com.brirelin.mobile.ecocrm.utils.Parameters;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * T must be Client when mType is anything other than "contactClient", and ContactClient otherwise,
 * because the fetched objects are cast to T unchecked.
 */
public class AutoCompleteAdapter<T> extends BaseAdapter implements Filterable, Parameters {

    /**
     * Replaced as a whole by publishResults rather than changed in place; it starts empty, so
     * getCount is 0 until a first search returns results.
     */
    private List<T> resultList = new ArrayList<>();
    private Context mContext;
    /**
     * Left empty by the one-argument constructor, which makes the filter search clients.
     */
    private String mType = "";
    /**
     * Only used in the contact URL; stays 0 unless the three-argument constructor is used.
     */
    private int mClefClient = 0;

    public AutoCompleteAdapter( Context context )
    {
        this.mContext = context;
    }

    public AutoCompleteAdapter( Context context, String Type )
    {
        this.mType = Type;
        this.mContext = context;
    }

    public AutoCompleteAdapter( Context context, String Type, int clefClient )
    {
        this.mContext = context;
        this.mType = Type;
        this.mClefClient = clefClient;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null instead of throwing while no results are held; a position past the end of a
        // non-empty list still throws.
        if( resultList.size() == 0 )
            return null;

        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different item after each new search.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is built on every call and convertView is not reused, so each row is styled
        // from scratch.
        CustomFontTextView textView = new CustomFontTextView( mContext );
        textView.setGravity(Gravity.LEFT);
        textView.setPadding(5, 5, 5, 5);
        textView.setText( resultList.get(position).toString() );
        textView.setCompoundDrawablePadding(12);

        TypedValue outValue = new TypedValue();
        // getFloat reads the stored raw number, not a converted dimension, so these entries are
        // expected to hold plain float values; setTextSize then treats the number as sp.
        mContext.getResources().getValue(R.dimen.testdim_text_size_global_spinner, outValue, true );
        textView.setTextSize( outValue.getFloat() );

        TypedValue minWidthValue = new TypedValue();
        mContext.getResources().getValue(R.dimen.dim_min_width_spinner_global, minWidthValue, true );
        // Widths are cast to int and applied as pixels.
        textView.setMinWidth( (int)minWidthValue.getFloat() );

        TypedValue maxWidthValue = new TypedValue();
        mContext.getResources().getValue(R.dimen.dim_max_width_spinner_global, maxWidthValue, true );
        textView.setMaxWidth( (int)maxWidthValue.getFloat() );

        return textView;
    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults filterResults = new FilterResults();
                    // A null constraint leaves count at 0, so publishResults takes the invalidate
                    // branch.
                    if (constraint != null) {

                        try {

                            // Tout type autre que "contactClient" recherche des clients
                            if (mType.equals("contactClient")) {
                                // The typed text is encoded as one URL path segment.
                                String stringequalsAUTOCOMPLETE_CONTACT_CLIENT = Uri.encode(constraint.toString());
                                List<T> filterDataAUTOCOMPLETE_CONTACT_CLIENT = getContactClient(mContext, stringequalsAUTOCOMPLETE_CONTACT_CLIENT, mClefClient);
                                filterResults.values = filterDataAUTOCOMPLETE_CONTACT_CLIENT;
                                filterResults.count = filterDataAUTOCOMPLETE_CONTACT_CLIENT.size();
                            } else {
                                String stringequalsAUTOCOMPLETE_CLIENT = Uri.encode(constraint.toString());
                                List<T> filterDataAUTOCOMPLETE_CLIENT = getClient(mContext, stringequalsAUTOCOMPLETE_CLIENT);
                                filterResults.values = filterDataAUTOCOMPLETE_CLIENT;
                                filterResults.count = filterDataAUTOCOMPLETE_CLIENT.size();
                            }

                        } catch (Exception e) {
                            // Anything the fetch throws is only printed; filterResults keeps count
                            // 0 and the suggestions are invalidated.
                            e.printStackTrace();
                        }
                    }

                    return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // On zero results resultList is left as it was and the adapter is only
                // invalidated.
                if (results != null && results.count > 0) {
                    // The unchecked cast holds because values is always the List<T> built by
                    // getClient or getContactClient.
                    resultList = (List<T>) results.values;
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }

        };
        return filter;
    }


    /**
     * Fetches clients matching nom. nom arrives already URL-encoded, so empty typed text yields an
     * empty list and sends no request.
     */
    private List<T> getClient(Context context, String nom ) throws Exception
    {
        // A new list is filled here, off the UI thread, and published by publishResults; the
        // adapter's own list is not touched.
        List<T> resultList = new ArrayList<>();

        if( !nom.equals("") )
        {
            HashMap<String, String> prefs = SessionUserUtils.getParametreUser( context );
            String ipPref=prefs.get("prefIpEcorec");
            String portPref=prefs.get("prefPortIpEcorec");
            boolean isHttps = Boolean.valueOf(prefs.get("isHttps"));

            // The port is appended only when set: ip "host" with port "8080" gives "host:8080",
            // and with port "" just "host".
            String ip_port = ipPref + ( (portPref.equals("")) ? "" : ":"+portPref );
            String strUrl = SessionUserUtils.createURLWithPortAndIP( isHttps, ip_port );

            String fixUrl   = strUrl+BASE_URL;

            // The encoded text becomes the last path segment; typing "du pont" appends
            // "du%20pont".
            final String urlAutocompleteClient = fixUrl+"get/list/clients/"+nom;

            // The future serves as both success and error listener, so get() below either returns
            // the array or throws ExecutionException carrying the Volley error.
            RequestFuture<JSONArray> futureRequest = RequestFuture.newFuture();

            Log.e("EcoGM", "urlAutocompleteClient = " + urlAutocompleteClient);

            JsonArrayRequest requestc = new JsonArrayRequest(Request.Method.GET, urlAutocompleteClient, null, futureRequest, futureRequest);

            // A 20 s timeout with one retry; the 1.0 multiplier grows the timeout by 100 %, to 40
            // s, for that retry.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, 1, 1.0f);
            requestc.setRetryPolicy(policy);
            ECOCRMApplication.getInstance().addToRequestQueue(requestc);

            try {
                // This blocks the filter's worker thread, not the UI thread, until Volley delivers
                // a result or an error.
                JSONArray responseClient = futureRequest.get(); // this will block
                if ( responseClient.toString() != null && !responseClient.toString().equals("") && responseClient.length() > 0 ) {
                    for (int i = 0; i < responseClient.length(); i++) {

                        JSONObject client = responseClient.getJSONObject(i);

                        // getInt and getString throw if a key is missing; the catch below then
                        // ends the loop, and the clients already added are still returned.
                        int clefClient = client.getInt("clefClientMobile");
                        String nomClient = client.getString("nomClientsMobile");

                        Client clientNew = new Client();
                        clientNew.setClefClient(clefClient);
                        // Only the name is trimmed before storing.
                        clientNew.setNomClient(nomClient.trim());

                        resultList.add((T) clientNew);
                    }
                }
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                Log.e("EcoGM", "InterruptedException = " + e.getMessage());
            } catch (ExecutionException e)
            {
                e.printStackTrace();
                Log.e("EcoGM", "ExecutionException = " + e.getMessage());
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("EcoGM", "Exception = " + e.getMessage());
            }
        }

        return resultList;
    }

    /**
     * Uses the same request flow as getClient, scoped to one client: the URL carries clefClient
     * before the encoded nom, so clefClient 12 and nom "dup" end in
     * "get/list/contact/clients/12/dup".
     */
    private List<T> getContactClient(Context context, String nom, int clefClient ) throws Exception
    {
        List<T> resultList = new ArrayList<>();

        if( !nom.equals("") )
        {
            HashMap<String, String> prefs = SessionUserUtils.getParametreUser( context );
            String ipPref=prefs.get("prefIpEcorec");
            String portPref=prefs.get("prefPortIpEcorec");
            boolean isHttps = Boolean.valueOf(prefs.get("isHttps"));

            String ip_port = ipPref + ( (portPref.equals("")) ? "" : ":"+portPref );
            String strUrl = SessionUserUtils.createURLWithPortAndIP( isHttps, ip_port );

            String fixUrl   = strUrl+BASE_URL;

            final String urlAutocompleteContactClient = fixUrl+"get/list/contact/clients/"+clefClient+"/"+nom;

            RequestFuture<JSONArray> futureRequest = RequestFuture.newFuture();

            Log.e("EcoGM", "urlAutocompleteContactClient = " + urlAutocompleteContactClient);

            JsonArrayRequest requestc = new JsonArrayRequest(Request.Method.GET, urlAutocompleteContactClient, null, futureRequest, futureRequest);

            DefaultRetryPolicy policy = new DefaultRetryPolicy(20000, 1, 1.0f);
            requestc.setRetryPolicy(policy);
            ECOCRMApplication.getInstance().addToRequestQueue(requestc);

            try {
                JSONArray responseContact = futureRequest.get(); // this will block
                if ( responseContact.toString() != null && !responseContact.toString().equals("") && responseContact.length() > 0 ) {
                    for (int i = 0; i < responseContact.length(); i++) {

                        JSONObject contactClient = responseContact.getJSONObject(i);
                        int clefCiviliteContactClientMobile = contactClient.getInt("clefCiviliteContactClientMobile");
                        int clefContactClientMobile = contactClient.getInt("clefContactClientMobile");
                        int clefContactClientMobileClient = contactClient.getInt("clefClientMobile");
                        String civiliteContactClientMobile = contactClient.getString("civiliteContactClientMobile");
                        String nomContactClientMobile = contactClient.getString("nomContactClientMobile");
                        String prenomContactClientMobile = contactClient.getString("prenomContactClientMobile");
                        String telContactClientMobile = contactClient.getString("telContactClientMobile");
                        String portableContactClientMobile = contactClient.getString("portableContactClientMobile");
                        String mailContactClientMobile = contactClient.getString("mailContactClientMobile");

                        // The display label is built from untrimmed values: civilité "M.", nom
                        // "Dupont" and prénom "Jean" give "M. Dupont Jean", while an empty
                        // civilité drops the prefix and its space, giving "Dupont Jean".
                        String nomContactClientMobileToString = (civiliteContactClientMobile.equals("")) ? "" : civiliteContactClientMobile + " ";
                        nomContactClientMobileToString += nomContactClientMobile + " " + prenomContactClientMobile;

                        ContactClient contact = new ContactClient();

                        contact.setClefCiviliteContactClientMobile(clefCiviliteContactClientMobile);
                        contact.setClefContactClientMobile(clefContactClientMobile);
                        contact.setClefClientMobile(clefContactClientMobileClient);
                        // Each field is stored trimmed, unlike the label built above.
                        contact.setNomContactClientMobile( nomContactClientMobile.trim() );
                        contact.setPrenomContactClientMobile( prenomContactClientMobile.trim() );
                        contact.setCiviliteContactClientMobile( civiliteContactClientMobile.trim() );
                        contact.setTelContactClientMobile( telContactClientMobile.trim() );
                        contact.setPortableContactClientMobile( portableContactClientMobile.trim() );
                        contact.setMailContactClientMobile( mailContactClientMobile.trim() );
                        contact.setNomContactClientMobileToString( nomContactClientMobileToString );

                        resultList.add((T) contact);
                    }
                }
            } catch (InterruptedException e)
            {
                e.printStackTrace();
                Log.e("EcoGM", "InterruptedException = " + e.getMessage());
            } catch (ExecutionException e)
            {
                e.printStackTrace();
                Log.e("EcoGM", "ExecutionException = " + e.getMessage());
            } catch (Exception e)
            {
                e.printStackTrace();
                Log.e("EcoGM", "Exception = " + e.getMessage());
            }
        }

        return resultList;
    }
}
