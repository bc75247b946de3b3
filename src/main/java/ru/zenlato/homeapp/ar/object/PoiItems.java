package ru.zenlato.homeapp.ar.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store's place on the map: name, position, chain (the icon index into ArResource's tables) and
 * its _id in poi_market.db3. Parcelable, so ArActivity can hand the list to ArMapActivity.
 */
public class PoiItems implements Parcelable {

	private String name;
	/**
	 * Latitude and longitude in degrees, as Location takes them.
	 */
	private double latitude, longitude, altitude;
	/**
	 * icon indexes ArResource's tables, which hold five chains (0 to 4). index is the store's _id.
	 */
	private int icon, index;

	public PoiItems(String name, double latitude, double longitude, double altitude, int icon, int index) {
		this.name = name;
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.icon = icon;
		this.index = index;
	}

	public PoiItems(Parcel in) {
		// Reads the fields in the exact order writeToParcel writes them. Changing one side alone
		// scrambles the fields.
		this(in.readString(), in.readDouble(), in.readDouble(), in.readDouble(), in.readInt(), in.readInt());
	}

	public String getName() {
		return name;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public int getIcon() {
		return icon;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int describeContents() {
		// Holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the Parcel constructor.
		dest.writeString(name);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(altitude);
		dest.writeInt(icon);
		dest.writeInt(index);
	}

	public static final Parcelable.Creator<PoiItems> CREATOR = new Parcelable.Creator<PoiItems>() {
		public PoiItems createFromParcel(Parcel in) {
			return new PoiItems(in);
		}

		// Lets Parcel build arrays of PoiItems.
		public PoiItems[] newArray(int size) {
			return new PoiItems[size];
		}
	};
}
