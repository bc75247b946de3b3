/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves. It is
 * not a map renderer: it keeps the state and does the work that this app calls.
 */
package com.google.android.maps;

/** A point in microdegrees. */
public class GeoPoint {

    private final int latitudeE6, longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
