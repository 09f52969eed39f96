package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for AndEngine's TextureManager. It would upload textures to GL; there is none here.
 */
public class TextureManager {

	public void loadTexture(final BitmapTextureAtlas pTexture) {
	}
}
