package org.andengine.extension.opengl;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.opengl.view.ConfigChooser;
import org.andengine.opengl.view.EngineRenderer;

/**
 * Stand-in for AndEngine's GLWallpaperService. There is no GL thread: the engine hands the
 * surface events to its renderer and turns visibility into onResume and onPause.
 */
public abstract class GLWallpaperService extends WallpaperService {

	public class GLEngine extends WallpaperService.Engine {

		private EngineRenderer mRenderer;

		/** There is no EGL here to configure. */
		public void setEGLConfigChooser(final ConfigChooser pConfigChooser) {
		}

		public void setRenderer(final EngineRenderer pRenderer) {
			this.mRenderer = pRenderer;
		}

		/** There is no GL thread here to render continuously or on request. */
		public void setRenderMode(final int pRenderMode) {
		}

		public void onResume() {
		}

		public void onPause() {
		}

		@Override
		public void onVisibilityChanged(final boolean pVisible) {
			if (pVisible) {
				this.onResume();
			} else {
				this.onPause();
			}
		}

		@Override
		public void onSurfaceCreated(final SurfaceHolder pSurfaceHolder) {
			super.onSurfaceCreated(pSurfaceHolder);
			this.mRenderer.onSurfaceCreated();
		}

		@Override
		public void onSurfaceChanged(final SurfaceHolder pSurfaceHolder, final int pFormat, final int pWidth, final int pHeight) {
			super.onSurfaceChanged(pSurfaceHolder, pFormat, pWidth, pHeight);
			this.mRenderer.onSurfaceChanged(pWidth, pHeight);
		}
	}
}
