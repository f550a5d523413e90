/*
 * Keeps one Location fed by the platform LocationManager. The constructor registers this object
 * for updates with the GPS provider and, while no last known position has been found, with the
 * network provider too. It seeds the value with that provider's last known fix, and
 * onLocationChanged replaces it afterwards. The getters read the latest value and return 0 until
 * any position exists.
 */
package com.brirelin.mobile.ecocrm.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Position du LocationManager, par le GPS sinon par le réseau : la dernière connue, puis chaque
 * mise à jour tant que le tracker vit.
 */
public class GPSTracker implements LocationListener, Parameters {

    private Location location;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            String[] fournisseurs = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            for (String fournisseur : fournisseurs) {
                // Network is asked only when GPS is off or had no last known position. In that
                // second case both providers stay registered and whichever reports first fills
                // location.
                if (location == null && locationManager.isProviderEnabled(fournisseur)) {
                    // Updates are delivered on the main looper, so onLocationChanged runs on the
                    // UI thread even if the tracker is built elsewhere. The time and distance
                    // thresholds come from Parameters.
                    locationManager.requestLocationUpdates(fournisseur, MIN_TIME_BW_UPDATES,
                            MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
                    location = locationManager.getLastKnownLocation(fournisseur);
                }
            }
        } catch (SecurityException e) {
            Log.e("GPS", "GPSTracker : " + e.getMessage());
        }
    }

    /**
     * 0 means no position yet for all four getters. Speed is in metres per second and accuracy in
     * metres, as Location gives them.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public double getVitesse() {
        return location != null ? location.getSpeed() : 0;
    }

    public double getAccuracy() {
        return location != null ? location.getAccuracy() : 0;
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
