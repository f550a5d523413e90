/*
 * Copies the body of an HTTP GET into a local file in 1 KB chunks and reports success as a
 * boolean.
 */
package com.brirelin.mobile.ecocrm.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Téléchargement d'un fichier par HTTP.
 */
public class FileDownloader {

    public static boolean downloadFile(String url, File fichier) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 returns false before the file is opened, so no file is
            // created or truncated for it.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(fichier);
            byte[] buffer = new byte[1024];
            int lu;
            while ((lu = in.read(buffer)) != -1) {
                out.write(buffer, 0, lu);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            Log.e("EcoGM", "downloadFile " + url + " : " + e.getMessage());
            return false;
        }
    }
}
