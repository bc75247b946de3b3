/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves. It is
 * not a map renderer: it keeps the state and does the work that this app calls.
 */
package com.google.android.maps;

/** Moves and zooms its MapView. */
public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /** Centres the map on the point; the stand-in moves there at once. */
    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.invalidate();
    }

    /** Sets the zoom level, kept between 1 and 21, and returns it. */
    public int setZoom(int zoomLevel) {
        mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
        mapView.invalidate();
        return mapView.zoom;
    }
}
