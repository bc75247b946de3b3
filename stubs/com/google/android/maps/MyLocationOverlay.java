/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves. It is
 * not a map renderer: it keeps the state and does the work that this app calls.
 */
package com.google.android.maps;

import android.content.Context;

/** The user's position and heading on the map; the stand-in keeps only whether each is on. */
public class MyLocationOverlay extends Overlay {

    private boolean compass = false, myLocation = false;

    public MyLocationOverlay(Context context, MapView mapView) {
    }

    public boolean enableCompass() {
        compass = true;
        return true;
    }

    public void disableCompass() {
        compass = false;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public boolean enableMyLocation() {
        myLocation = true;
        return true;
    }

    public void disableMyLocation() {
        myLocation = false;
    }

    public boolean isMyLocationEnabled() {
        return myLocation;
    }
}
