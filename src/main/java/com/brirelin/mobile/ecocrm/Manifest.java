/*
 * Holds the app's custom permission name string for receiving maps.
 */
package com.brirelin.mobile.ecocrm;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.brirelin.mobile.ecocrm.android.permission.MAPS_RECEIVE";
    }
}
