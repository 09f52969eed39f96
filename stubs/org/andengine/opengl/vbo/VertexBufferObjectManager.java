package org.andengine.opengl.vbo;

/**
 * Stand-in for AndEngine's VertexBufferObjectManager. It would own the sprites' GL buffers; there
 * are none here.
 */
public class VertexBufferObjectManager {
}
