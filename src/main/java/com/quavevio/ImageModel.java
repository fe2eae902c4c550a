package com.quavevio;

/**
 * One banner page: the poster URL, or null while the banner has no item for this page.
 */
public class ImageModel {
	private String image_drawable;

	public String getImage_drawable() { return image_drawable; }
	public void setImage_drawable(String image_drawable) { this.image_drawable = image_drawable; }
}
