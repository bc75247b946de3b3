/*
 * Plain holder for one product's id, category number, logo, model name, overview, gallery and spec
 * text, set in full by the constructor and changed through setters; unlike the other holders it is
 * not Parcelable.
 */
package ru.zenlato.homeapp.ref.object;

public class ProductAttributes {

	private long ID;
	private int category;
	private String logo;
	private String name;
	private String overview;
	private String gallery;
	/**
	 * Filled from the constructor's spec argument.
	 */
	private String specDescription;

	public ProductAttributes(long id, int category, String logo, String name, 
			String overview, String gallery, String spec) {

		this.ID = id;
		this.category = category;
		this.logo = logo;
		this.name = name;
		this.overview = overview;
		this.gallery = gallery;
		this.specDescription = spec;
	}

	public long getID() {
		return ID;
	}

	public void setID(long id) {
		this.ID = id;
	}

	public int getCategory() {
		return category;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogo() {
		return logo;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	/**
	 * The model name is stored in the field name.
	 */
	public String getModelName() {
		return name;
	}

	public void setModelName(String name) {
		this.name = name;
	}

	public String getOverview() {
		return overview;
	}

	public void setOverview(String overview) {
		this.overview = overview;
	}

	/**
	 * The gallery text is stored in the field gallery.
	 */
	public String getGalleryContents() {
		return gallery;
	}

	public void setGalleryContents(String gallery) {
		this.gallery = gallery;
	}

	public String getSpecDescription() {
		return specDescription;
	}

	public void setSpecDescription(String spec) {
		this.specDescription = spec;
	}
}
