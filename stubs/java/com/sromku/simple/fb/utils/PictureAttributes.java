/* Stand-in for the Simple Facebook picture attributes: the size and shape of a profile picture. */
package com.sromku.simple.fb.utils;

public class PictureAttributes {
	private int height;
	private int width;
	private PictureType type = PictureType.NORMAL;

	public static PictureAttributes createPictureAttributes() {
		return new PictureAttributes();
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setType(PictureType type) {
		this.type = type;
	}

	/** The picture address's query, as the Graph takes it. */
	@Override
	public String toString() {
		return "type=" + type.name().toLowerCase() + "&width=" + width + "&height=" + height;
	}

	/**
	 * Only two types in this stub; the library also has SMALL and LARGE.
	 */
	public enum PictureType {
		NORMAL, SQUARE
	}
}
