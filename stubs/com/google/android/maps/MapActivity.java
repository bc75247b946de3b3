/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves. It is
 * not a map renderer: it keeps the state and does the work that this app calls.
 */
package com.google.android.maps;

import android.app.Activity;

/** An activity that shows a MapView. */
public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
