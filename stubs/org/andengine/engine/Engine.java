package org.andengine.engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's Engine. It renders nothing: it holds the camera, the scene and the
 * update handlers, and while started one update thread calls onUpdate with the real time elapsed.
 */
public class Engine {

	private final Camera mCamera;
	private final TextureManager mTextureManager = new TextureManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final List<IUpdateHandler> mUpdateHandlers = new CopyOnWriteArrayList<IUpdateHandler>();
	private Thread mUpdateThread;
	private volatile boolean mRunning;

	public Engine(final EngineOptions pEngineOptions) {
		this.mCamera = pEngineOptions.getCamera();
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	/** Hands the scene to the renderer; there is none here to draw it. */
	public void setScene(final Scene pScene) {
	}

	public void onUpdate(final long pNanosecondsElapsed) {
		final float secondsElapsed = pNanosecondsElapsed / 1000000000f;
		for (final IUpdateHandler updateHandler : this.mUpdateHandlers) {
			updateHandler.onUpdate(secondsElapsed);
		}
	}

	public synchronized void start() {
		if (this.mRunning) {
			return;
		}
		this.mRunning = true;
		this.mUpdateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				long last = System.nanoTime();
				while (Engine.this.mRunning) {
					final long now = System.nanoTime();
					Engine.this.onUpdate(now - last);
					last = now;
				}
			}
		}, "UpdateThread");
		this.mUpdateThread.setDaemon(true);
		this.mUpdateThread.start();
	}

	/** Ends the update thread and waits for its last update to finish. */
	public synchronized void stop() {
		if (!this.mRunning) {
			return;
		}
		this.mRunning = false;
		try {
			this.mUpdateThread.join();
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void onSurfaceChanged(final int pWidth, final int pHeight) {
		this.mCamera.onSurfaceSizeChanged(pWidth, pHeight);
	}
}
