package org.andengine.opengl.view;

/**
 * Stand-in for AndEngine's ConfigChooser. It would pick an EGL configuration; there is no EGL here.
 */
public class ConfigChooser {

	public ConfigChooser(final boolean pMultiSampleRequested) {
	}
}
