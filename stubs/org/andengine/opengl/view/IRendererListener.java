package org.andengine.opengl.view;

/**
 * Stand-in for AndEngine's IRendererListener: told when the surface is created and when it changes.
 */
public interface IRendererListener {

	public void onSurfaceCreated();

	public void onSurfaceChanged(final int pWidth, final int pHeight);
}
