/*
 * Checks whether the device is online and whether a given URL answers. isOnline first asks the
 * ConnectivityManager for an active connected network and only then makes an HTTP request through
 * isURLAccessible.
 */
package com.brirelin.mobile.ecocrm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Disponibilité du réseau et du serveur.
 */
public class AppStatus {

    /**
     * Vrai quand l'URL répond HTTP 200.
     */
    public boolean isURLAccessible(Context context, String url, boolean isHttps) {
        // A null or empty URL returns false at once, with no request made.
        if (url == null || url.equals("")) {
            return false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Caps the wait at 3 seconds to connect and 5 seconds to read, so an unreachable
            // server gives false instead of blocking indefinitely.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            connection.disconnect();
            // Only an exact 200 counts; a redirect, 204 or any error status returns false.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Log.e("EcoGM", "isURLAccessible : " + e.getMessage());
            return false;
        }
    }

    /**
     * Vrai quand l'appareil a une connexion réseau et que l'URL est accessible.
     */
    public boolean isOnline(Context context, String url, String param, boolean isHttps) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // The && order means no HTTP request is made when there is no active network or it is not
        // connected.
        return networkInfo != null && networkInfo.isConnected() && isURLAccessible(context, url, isHttps);
    }
}
