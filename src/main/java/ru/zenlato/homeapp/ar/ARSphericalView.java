package ru.zenlato.homeapp.ar;

import android.content.Context;
import android.location.Location;

/**
 * A view placed around the user: its location gives the distance, and the azimuth (bearing in
 * degrees from north) and inclination (degrees above the horizon) give its direction.
 */
public class ARSphericalView extends ARStaticView {

	/**
	 * Set by whoever creates the view. ARLayout measures distance, azimuth and inclination from
	 * it.
	 */
	private Location location;
	/**
	 * These stay 0 until ARLayout.updatePoiDistance runs with a fix. Until then a view counts as 0
	 * m away, due north on the horizon.
	 */
	private float azimuth = 0, inclination = 0, distance = 0;

	public ARSphericalView(Context c) {
		super(c);
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public float getAzimuth() {
		return azimuth;
	}

	public void setAzimuth(float azimuth) {
		this.azimuth = azimuth;
	}

	public float getInclination() {
		return inclination;
	}

	public void setInclination(float inclination) {
		this.inclination = inclination;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}
}
