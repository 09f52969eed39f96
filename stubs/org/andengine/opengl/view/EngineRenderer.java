package org.andengine.opengl.view;

import org.andengine.engine.Engine;

/**
 * Stand-in for AndEngine's EngineRenderer. It draws nothing: it passes a surface size change to
 * the engine, and both surface events to its listener.
 */
public class EngineRenderer {

	private final Engine mEngine;
	private final IRendererListener mRendererListener;

	public EngineRenderer(final Engine pEngine, final ConfigChooser pConfigChooser, final IRendererListener pRendererListener) {
		this.mEngine = pEngine;
		this.mRendererListener = pRendererListener;
	}

	public void onSurfaceCreated() {
		this.mRendererListener.onSurfaceCreated();
	}

	public void onSurfaceChanged(final int pWidth, final int pHeight) {
		this.mEngine.onSurfaceChanged(pWidth, pHeight);
		this.mRendererListener.onSurfaceChanged(pWidth, pHeight);
	}
}
