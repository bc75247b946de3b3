/*
 * Holds a category's id, major and minor names and icon name, and carries them between Android
 * components as a Parcelable.
 */
package ru.zenlato.homeapp.ref.object;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryAttributes implements Parcelable {

	private String majorCategory;
	private String minorCategory;
	private String iconName;
	private int ID;

	/**
	 * Leaves majorCategory and minorCategory null.
	 */
	public CategoryAttributes(int id, String iconName) {
		this.ID = id;
		this.iconName = iconName;
	}

	public CategoryAttributes(int id, String major, String minor, String iconName) {
		this.ID = id;
		majorCategory = major;
		minorCategory = minor;
		this.iconName = iconName;
	}

	public CategoryAttributes(Parcel parcel) {
		readFromParcel(parcel);
	}

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		this.ID = id;
	}

	public String getMajorCategory() {
		return majorCategory;
	}

	public void setMajorCategory(String major) {
		majorCategory = major;
	}

	public String getMinorCategory() {
		return minorCategory;
	}

	public void setMinorCategory(String minor) {
		minorCategory = minor;
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String name) {
		iconName = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeToParcel and readFromParcel must keep the same field order, ID then major, minor
		// and icon name; changing one without the other shifts every following field.
		dest.writeInt(ID);
		dest.writeString(majorCategory);
		dest.writeString(minorCategory);
		dest.writeString(iconName);
	}

	public static final Parcelable.Creator<CategoryAttributes> CREATOR 
	= new Parcelable.Creator<CategoryAttributes>() {
		// CREATOR is the static field Android looks up to rebuild instances from a Parcel; it
		// calls the Parcel constructor, which reads through readFromParcel.
		public CategoryAttributes createFromParcel(Parcel in) {
			return new CategoryAttributes(in);
		}

		public CategoryAttributes[] newArray(int size) {
			return new CategoryAttributes[size];
		}
	};

	public void readFromParcel(Parcel in) {
		ID = in.readInt();
		majorCategory = in.readString();
		minorCategory = in.readString();
		iconName = in.readString();
	}
}
