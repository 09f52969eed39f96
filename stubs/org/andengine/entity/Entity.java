package org.andengine.entity;

/**
 * Stand-in for AndEngine's Entity: the z-index that orders a scene's children.
 */
public class Entity {

	private int mZIndex = 0;

	public int getZIndex() {
		return this.mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}
}
