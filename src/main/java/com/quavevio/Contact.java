/*
 * A plain holder with no logic: each field is set and read through its own getter and setter, and
 * a field never set stays null. Which fields a list fills depends on the caller; MFDCPlayer's
 * playlist, for example, fills name, poster URL, quality and pricing from a catalogue row.
 */
package com.quavevio;

/**
 * One row of a film, show or channel list: its name and poster URL; a channel row holds three
 * channels in ProductName1-3 and imageLink1-3.
 */
public class Contact {
	/**
	 * All values are kept as text, so a price or quality is stored as the row gave it, with no
	 * parsing.
	 */
	private String name, posterUrl, pcode, pricing, quality, showTime, leftValue;
	private String productName1, productName2, productName3, imageLink1, imageLink2, imageLink3;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPosterUrl() { return posterUrl; }
	public void setPosterUrl(String posterUrl) { this.posterUrl = posterUrl; }
	public String getPcode() { return pcode; }
	public void setPcode(String pcode) { this.pcode = pcode; }
	public String getPricing() { return pricing; }
	public void setPricing(String pricing) { this.pricing = pricing; }
	public String getQuality() { return quality; }
	public void setQuality(String quality) { this.quality = quality; }
	public String getShowTime() { return showTime; }
	public void setShowTime(String showTime) { this.showTime = showTime; }
	public String getLeftValue() { return leftValue; }
	public void setLeftValue(String leftValue) { this.leftValue = leftValue; }
	public String getProductName1() { return productName1; }
	public void setProductName1(String productName1) { this.productName1 = productName1; }
	public String getProductName2() { return productName2; }
	public void setProductName2(String productName2) { this.productName2 = productName2; }
	public String getProductName3() { return productName3; }
	public void setProductName3(String productName3) { this.productName3 = productName3; }
	/**
	 * The image link accessors go on in lower case after get and set, unlike the other accessors,
	 * so callers must use these exact names.
	 */
	public String getimageLink1() { return imageLink1; }
	public void setimageLink1(String imageLink1) { this.imageLink1 = imageLink1; }
	public String getimageLink2() { return imageLink2; }
	public void setimageLink2(String imageLink2) { this.imageLink2 = imageLink2; }
	public String getimageLink3() { return imageLink3; }
	public void setimageLink3(String imageLink3) { this.imageLink3 = imageLink3; }
}
