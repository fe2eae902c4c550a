package com.quavevio;

/**
 * One banner page: the poster URL, or null while the banner has no item for this page.
 */
public class ImageModel {
	private String imageUrl;

	public String getImageUrl() { return imageUrl; }
	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
