package ru.zenlato.homeapp.ref.object;

import android.content.Context;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

/**
 * The user's own position on the map of stores.
 */
public class UserMyLocationOverlay extends MyLocationOverlay {

	/**
	 * Adds nothing to MyLocationOverlay.
	 */
	public UserMyLocationOverlay(Context context, MapView mapView) {
		super(context, mapView);
	}
}
