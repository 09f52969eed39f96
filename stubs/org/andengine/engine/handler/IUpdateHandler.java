package org.andengine.engine.handler;

/**
 * Stand-in for AndEngine's IUpdateHandler: called by the engine on every update.
 */
public interface IUpdateHandler {

	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
