// Stand-in for the engine's rectangle: an entity of its own size.
package org.andengine.c.b;

public class b extends org.andengine.c.a {

	public b(float x, float y, float width, float height, org.andengine.opengl.d.e vbom) {
		super(x, y, width, height);
	}
}
