// Stand-in for the engine's tiled sprite: a touch area the size of its region, showing tile aM.
package org.andengine.c.e;

import org.andengine.input.touch.TouchEvent;

public class c extends org.andengine.c.a implements org.andengine.c.c.d {

	public int aM;

	public c(float x, float y, org.andengine.opengl.c.a region, org.andengine.opengl.d.e vbom) {
		super(x, y, region.B(), region.D());
	}

	@Override
	public boolean a(TouchEvent touch, float x, float y) {
		return false;
	}
}
