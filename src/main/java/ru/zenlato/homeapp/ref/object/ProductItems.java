/*
 * Holds a product's id, major and minor category, model name, image name and a USP text, and
 * passes them between components as a Parcelable. The constructors differ in what they leave
 * unset, and writeToParcel and readFromParcel share one field order.
 */
package ru.zenlato.homeapp.ref.object;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductItems implements Parcelable {

	private String majorCategory;
	private String minorCategory;
	private String modelName;
	private String imageName;
	private String uspContents;
	private int ID;

	/**
	 * Leaves both categories, imageName and uspContents null.
	 */
	public ProductItems(int id, String modelName) {
		this.ID = id;
		this.modelName = modelName;
	}

	public ProductItems(int id, String major, String minor, String modelName, String imageName) {
		this.ID = id;
		majorCategory = major;
		minorCategory = minor;
		this.modelName = modelName;
		this.imageName = imageName;
		// Starts as an empty string here, unlike the two-argument constructor where it stays null,
		// so getUspNames returns "" for items built this way.
		uspContents = "";
	}

	public ProductItems(int id, String major, String minor, String modelName, String imageName, String usps) {
		this.ID = id;
		majorCategory = major;
		minorCategory = minor;
		this.modelName = modelName;
		this.imageName = imageName;
		uspContents = usps;
	}

	public ProductItems(Parcel parcel) {
		readFromParcel(parcel);
	}

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		this.ID = id;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String name) {
		this.modelName = name;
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

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String name) {
		imageName = name;
	}

	/**
	 * Returns uspContents, the text given as usps.
	 */
	public String getUspNames() {
		return uspContents;
	}

	public void setUspNames(String usps) {
		uspContents = usps;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order ID, major, minor, modelName, imageName, uspContents must match readFromParcel
		// exactly, since a Parcel holds no field names.
		dest.writeInt(ID);
		dest.writeString(majorCategory);
		dest.writeString(minorCategory);
		dest.writeString(modelName);
		dest.writeString(imageName);
		dest.writeString(uspContents);
	}

	public static final Parcelable.Creator<ProductItems> CREATOR 
	= new Parcelable.Creator<ProductItems>() {
		// Android finds CREATOR by name to rebuild items from a Parcel.
		public ProductItems createFromParcel(Parcel in) {
			return new ProductItems(in);
		}

		public ProductItems[] newArray(int size) {
			return new ProductItems[size];
		}
	};

	public void readFromParcel(Parcel in) {
		ID = in.readInt();
		majorCategory = in.readString();
		minorCategory = in.readString();
		modelName = in.readString();
		imageName = in.readString();
		uspContents = in.readString();

	}
}
