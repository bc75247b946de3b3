package ru.zenlato.homeapp.ref.object;

/**
 * One row of usp_info: a feature of a major category, its page under assets usp/ and the icon and
 * thumbnail images under usp/thumnail/.
 */
public class USPItems {

	private String name;
	private String linkUrl;
	private String thumnail;
	private String icon;

	/**
	 * The arguments follow usp_info's columns; only the name, the page and the two image names are
	 * kept.
	 */
	public USPItems(int id, String category, String name, String linkUrl, String thumnail, String icon) {
		this.name = name;
		this.linkUrl = linkUrl;
		this.thumnail = thumnail;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getThumnail() {
		return thumnail;
	}

	public String getIcon() {
		return icon;
	}
}
