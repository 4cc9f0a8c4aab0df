// Stand-in for the engine's tiled texture region: only its size, no texture.
package org.andengine.opengl.c;

public class a {

	private final float width, height;

	public a(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public final float B() {
		return width;
	}

	public final float D() {
		return height;
	}
}
