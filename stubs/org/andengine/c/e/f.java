// Stand-in for the engine's button sprite.
package org.andengine.c.e;

public class f extends c {

	public f(float x, float y, org.andengine.opengl.c.a region, org.andengine.opengl.d.e vbom) {
		super(x, y, region, vbom);
	}
}
