package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's TextureRegion: the size of an image placed in an atlas.
 */
public class TextureRegion {

	private final float mWidth;
	private final float mHeight;

	public TextureRegion(final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}
}
