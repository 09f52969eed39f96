package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's Sprite. It draws nothing, but keeps the geometry that the wallpaper
 * reads back: the position is the top-left of the unscaled box, the size comes from the region,
 * and scale and rotation act about the box's centre.
 */
public class Sprite extends Entity {

	private float mX;
	private float mY;
	private final float mWidth;
	private final float mHeight;
	private float mScale = 1;
	private float mRotation = 0;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pTextureRegion.getWidth();
		this.mHeight = pTextureRegion.getHeight();
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.mScale;
	}

	public float getHeightScaled() {
		return this.mHeight * this.mScale;
	}

	public void setScale(final float pScale) {
		this.mScale = pScale;
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	/** The centre stays where it is whatever the scale or rotation. */
	public float[] getSceneCenterCoordinates() {
		return new float[] { this.mX + this.mWidth / 2, this.mY + this.mHeight / 2 };
	}

	/** Mirrors the drawn texture; nothing is drawn here. */
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
	}

	/** Sets how the drawn texture blends; nothing is drawn here. */
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}

	/** Frees the sprite's vertex buffer; there is none here. */
	public void dispose() {
	}
}
