package org.andengine.engine.camera;

/**
 * Stand-in for AndEngine's Camera: the visible part of the scene, kept as a centre and a size.
 */
public class Camera {

	private float mCenterX;
	private float mCenterY;
	private float mWidth;
	private float mHeight;
	private boolean mResizeOnSurfaceSizeChanged;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mCenterX = pX + pWidth / 2;
		this.mCenterY = pY + pHeight / 2;
	}

	public float getCenterX() {
		return this.mCenterX;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		this.mCenterX = pCenterX;
		this.mCenterY = pCenterY;
	}

	public void setResizeOnSurfaceSizeChanged(final boolean pResizeOnSurfaceSizeChanged) {
		this.mResizeOnSurfaceSizeChanged = pResizeOnSurfaceSizeChanged;
	}

	/** Takes the surface's size about the current centre, when the camera asked for that. */
	public void onSurfaceSizeChanged(final int pSurfaceWidth, final int pSurfaceHeight) {
		if (this.mResizeOnSurfaceSizeChanged) {
			this.mWidth = pSurfaceWidth;
			this.mHeight = pSurfaceHeight;
		}
	}
}
