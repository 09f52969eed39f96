package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureOptions: GL sampling settings, which nothing applies here.
 */
public class TextureOptions {

	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
