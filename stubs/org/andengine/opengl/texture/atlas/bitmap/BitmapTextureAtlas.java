package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

/**
 * Stand-in for AndEngine's BitmapTextureAtlas. It holds no pixels, but like AndEngine it refuses a
 * source that does not fit inside it.
 */
public class BitmapTextureAtlas {

	private final int mWidth;
	private final int mHeight;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final BitmapTextureFormat pBitmapTextureFormat, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void addEmptyTextureAtlasSource(final int pTextureX, final int pTextureY, final int pWidth, final int pHeight) {
		this.checkTextureAtlasSourcePosition(pTextureX, pTextureY, pWidth, pHeight);
	}

	void checkTextureAtlasSourcePosition(final int pTextureX, final int pTextureY, final int pWidth, final int pHeight) {
		if (pTextureX < 0 || pTextureY < 0 || pTextureX + pWidth > this.mWidth || pTextureY + pHeight > this.mHeight) {
			throw new IllegalArgumentException("Source " + pWidth + "x" + pHeight + " at " + pTextureX + "," + pTextureY + " exceeds the " + this.mWidth + "x" + this.mHeight + " atlas");
		}
	}

	/** Frees the GL texture; there is none here. */
	public void unload() {
	}
}
