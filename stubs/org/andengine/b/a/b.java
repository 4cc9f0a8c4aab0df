// Stand-in for the engine's camera: its rectangle in scene units, its heads-up display and the entity it follows (p).
package org.andengine.b.a;

public class b {

	public org.andengine.c.a p;
	private org.andengine.b.a.a.a_2 hud;
	private final float x, y, width, height;

	public b(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public final void a(org.andengine.b.a.a.a_2 hud) {
		this.hud = hud;
	}

	public final float k() {
		return width;
	}

	public final float l() {
		return height;
	}

	/** The centre. */
	public final float m() {
		return x + width / 2;
	}

	public final float n() {
		return y + height / 2;
	}
}
