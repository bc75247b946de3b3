/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves. It is
 * not a map renderer: it keeps the state and does the work that this app calls.
 */
package com.google.android.maps;

import android.content.Context;

/** The user's position and heading on the map; the stand-in has nothing to show them with. */
public class MyLocationOverlay extends Overlay {

    public MyLocationOverlay(Context context, MapView mapView) {
    }

    public boolean enableCompass() {
        return true;
    }

    public void disableCompass() {
    }

    /**
     * Always true here, unlike the real overlay.
     */
    public boolean enableMyLocation() {
        return true;
    }

    public void disableMyLocation() {
    }
}
