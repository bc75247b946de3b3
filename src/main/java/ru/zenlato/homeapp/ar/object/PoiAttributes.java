/*
 * Holds one store's details in mutable fields: a reader creates it with the store's index, fills
 * it through the setters, and callers read it back through the getters.
 */
package ru.zenlato.homeapp.ar.object;

/**
 * The details of one store, as POIDBAdapter reads them. Text fields start empty, so an empty name
 * marks a store that was not found.
 */
public class PoiAttributes {

	private long ID;
	/**
	 * Stays 0 when never set, so such a store takes the first entry of any table indexed by
	 * category.
	 */
	private int category = 0;
	private String name = "", tel = "", web = "", metro = "", time = "", address = "", description = "", subDescription = "";

	/**
	 * The int index widens to the long ID; setID can later replace it.
	 */
	public PoiAttributes(int index) {
		ID = index;
	}

	public void setID(long id) {
		ID = id;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getWeb() {
		return web;
	}

	public void setWeb(String web) {
		this.web = web;
	}

	public String getMetro() {
		return metro;
	}

	public void setMetro(String metro) {
		this.metro = metro;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubDescription() {
		return subDescription;
	}

	public void setSubDescription(String subDescription) {
		this.subDescription = subDescription;
	}
}
