package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's TiledTextureRegion: a strip of equal tiles, whose width and height are
 * one tile's.
 */
public class TiledTextureRegion extends TextureRegion {

	public TiledTextureRegion(final float pTileWidth, final float pTileHeight) {
		super(pTileWidth, pTileHeight);
	}
}
