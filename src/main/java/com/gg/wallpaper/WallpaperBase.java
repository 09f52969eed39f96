package com.gg.wallpaper;

import android.view.MotionEvent;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.extension.opengl.GLWallpaperService;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.ui.IGameInterface;

/**
 * Base of a live wallpaper drawn with AndEngine. It owns the engine, builds the game the first
 * time a surface is created, and runs the engine's updates between onResume and onPause.
 */
public abstract class WallpaperBase extends GLWallpaperService implements IGameInterface, IRendererListener {

	// The inherited WallpaperService.Engine hides AndEngine's Engine, hence the full name.
	private org.andengine.engine.Engine mEngine;
	private boolean mGameCreated = false;

	@Override
	public void onCreate() {
		super.onCreate();
		final EngineOptions engineOptions = this.onCreateEngineOptions();
		this.mEngine = new org.andengine.engine.Engine(engineOptions);
	}

	public org.andengine.engine.Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}

	/** Brings the scene back when a surface is created again after the game was built. */
	public abstract void loadScene();

	@Override
	public void onSurfaceCreated() {
		if (this.mGameCreated) {
			this.loadScene();
			return;
		}
		this.mGameCreated = true;
		try {
			this.onCreateResources(this::onCreateResourcesFinished);
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void onCreateResourcesFinished() {
		try {
			this.onCreateScene(this::onCreateSceneFinished);
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void onCreateSceneFinished(final Scene pScene) {
		this.mEngine.setScene(pScene);
		try {
			this.onPopulateScene(pScene, () -> { });
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onSurfaceChanged(final int pWidth, final int pHeight) {
	}

	protected void onResume() {
		this.mEngine.start();
		this.onResumeGame();
	}

	protected void onPause() {
		this.mEngine.stop();
		this.onPauseGame();
	}

	@Override
	public void onResumeGame() {
	}

	@Override
	public void onPauseGame() {
	}

	protected void onTap(final int pX, final int pY) {
	}

	protected void onDrop(final int pX, final int pY) {
	}

	protected void onTouchEvent(final MotionEvent pMotionEvent) {
	}
}
