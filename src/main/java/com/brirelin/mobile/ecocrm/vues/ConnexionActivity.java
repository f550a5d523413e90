/*
 * Login screen built on ActivityBase, which supplies the saved settings, the preferences editor,
 * getUrl and refreshDataFirstLoad. The fields start from the saved values, and a click saves the
 * edited ones before a Volley GET checks them with the server. A valid JSON answer puts the user
 * key and type into SessionUserUtils and the preferences before the first data load starts.
 */
package com.brirelin.mobile.ecocrm.vues;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.brirelin.mobile.ecocrm.R;
import com.brirelin.mobile.ecocrm.controllers.ECOCRMApplication;
import com.brirelin.mobile.ecocrm.customView.CustomFontButton;
import com.brirelin.mobile.ecocrm.customView.CustomFontCheckBox;
import com.brirelin.mobile.ecocrm.customView.CustomFontEditText;
import com.brirelin.mobile.ecocrm.utils.SessionUserUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connexion : adresse et port du serveur, https, identifiant et mot de passe. Le serveur confirme
 * l'utilisateur, puis le premier chargement des données mène au planning (onTaskFinished).
 */
public class ConnexionActivity extends ActivityBase {

    private CustomFontEditText txtIpEcorec;
    private CustomFontEditText txtPortIpEcorec;
    private CustomFontCheckBox chkHttps;
    private CustomFontEditText txtLoginEcorec;
    private CustomFontEditText txtPasswordEcorec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_connexion);
        txtv_titre_activity.setText(getString(R.string.titre_connexion));

        txtIpEcorec = (CustomFontEditText) findViewById(R.id.txtIpEcorec);
        txtPortIpEcorec = (CustomFontEditText) findViewById(R.id.txtPortIpEcorec);
        chkHttps = (CustomFontCheckBox) findViewById(R.id.chkHttps);
        txtLoginEcorec = (CustomFontEditText) findViewById(R.id.txtLoginEcorec);
        txtPasswordEcorec = (CustomFontEditText) findViewById(R.id.txtPasswordEcorec);

        // Pre-filled with the values already saved, so the fields show the last settings entered.
        txtIpEcorec.setText(prefIPEcorec);
        txtPortIpEcorec.setText(prefPortIPEcorec);
        chkHttps.setChecked(isHttps);
        txtLoginEcorec.setText(prefLoginEcorec);
        txtPasswordEcorec.setText(prefPasswordEcorec);

        CustomFontButton btnConnexion = (CustomFontButton) findViewById(R.id.btnConnexion);
        btnConnexion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connecter();
            }
        });
    }

    private void connecter() {
        String ip = txtIpEcorec.getText().toString().trim();
        String login = txtLoginEcorec.getText().toString().trim();
        String password = txtPasswordEcorec.getText().toString().trim();
        // Only address, login and password are required, and an empty port is saved as is. Values
        // are trimmed first, so a field holding only spaces is rejected.
        if (ip.equals("") || login.equals("") || password.equals("")) {
            Toast.makeText(getApplicationContext(), getString(R.string.erreur_champs_connexion), Toast.LENGTH_LONG).show();
            return;
        }
        // The settings are committed before the server answers, so they stay saved even when the
        // login then fails.
        editor.putString("prefIpEcorec", ip);
        editor.putString("prefPortIpEcorec", txtPortIpEcorec.getText().toString().trim());
        editor.putBoolean("isHttps", chkHttps.isChecked());
        editor.putString("prefLoginEcorec", login);
        editor.putString("prefPasswordEcorec", password);
        editor.commit();

        // The body is null, so this is a plain GET, and Volley calls both listeners on the main
        // thread.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, getUrl(-1, true), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing or non-numeric key in the answer throws JSONException and
                            // skips everything below, leaving the session untouched.
                            int clefUser = response.getInt(TAG_CLEF_USER);
                            // Stored as a string because getParametreUser reads prefUserId with
                            // getString.
                            editor.putString("prefUserId", String.valueOf(clefUser));
                            editor.commit();
                            SessionUserUtils.setClefUser(clefUser);
                            SessionUserUtils.setTypeUser(response.getString(TAG_TYPE_USER));
                            // A NameNotFoundException here comes after the user key and type are
                            // already set, so the session is filled but refreshDataFirstLoad never
                            // runs.
                            SessionUserUtils.saveSessionToFile("chauffeurs_" + clefUser, LOG_FILENAME, true);
                            refreshDataFirstLoad();
                        } catch (JSONException | PackageManager.NameNotFoundException e) {
                            Log.e("EcoGM", "Erreur connexion = " + e.getMessage());
                            Toast.makeText(getApplicationContext(), getString(R.string.erreur_connexion), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), getString(R.string.erreur_connexion), Toast.LENGTH_LONG).show();
                    }
                });
        ECOCRMApplication.getInstance().addToRequestQueue(request);
    }
}
