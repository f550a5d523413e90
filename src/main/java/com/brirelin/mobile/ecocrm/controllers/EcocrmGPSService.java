package com.brirelin.mobile.ecocrm.controllers;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import com.brirelin.mobile.ecocrm.utils.GPSTracker;

/**
 * Started, never bound, service that logs one location reading each time it is started.
 */
public class EcocrmGPSService extends Service {

    LocationManager lm;

    PendingIntent pendingIntent;

    public EcocrmGPSService() {}

    @Override
    public IBinder onBind(Intent intent) {
        // L'utilisation du bind n'est pas prévue,
        // Par conséquent on retourne null indiquant qu'il n'y a pas de connexion possible
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        this.lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // A new GPSTracker is built on every start command, and its reading is only logged, never
        // stored.
        GPSTracker gpsTracker = new GPSTracker(this);

        String info = "Latitude : "+gpsTracker.getLatitude()+" et Longitude : "+gpsTracker.getLongitude()+" et vitesse : "+gpsTracker.getVitesse()+" et precision : "+gpsTracker.getAccuracy();

        Log.e("EcobennesGPSService.onStartCommand", "Info GPS : "+info);

        return START_STICKY; // Si le service s'arrête sans raison (pas d'intervention), on le redémarre quand même
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
