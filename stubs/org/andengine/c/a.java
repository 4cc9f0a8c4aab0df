// Stand-in for the engine's entity (not the engine itself): keeps children, position, size, scale, alpha, colour and update handlers; draws nothing.
package org.andengine.c;

import java.util.ArrayList;
import java.util.List;

public class a {

	private float x, y, width, height, scale = 1, alpha = 1;
	private org.andengine.g.a.c.a_2 color;
	private final List<a> children = new ArrayList<a>();
	private final List<org.andengine.b.b.b.b> handlers = new ArrayList<org.andengine.b.b.b.b>();

	public a(float x, float y, float width, float height) {
		this.b(x, y);
		this.width = width;
		this.height = height;
	}

	/** Sets the centre's position within the parent. */
	public final void b(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final float B() {
		return width;
	}

	public final float D() {
		return height;
	}

	public final void g(float scale) {
		this.scale = scale;
	}

	public final void h(float alpha) {
		this.alpha = alpha;
	}

	public final void a(org.andengine.g.a.c.a_2 color) {
		this.color = color;
	}

	/** Attaches a child. */
	public final void c(a child) {
		children.add(child);
	}

	/** The children. */
	public final List<a> R() {
		return children;
	}

	/** Detaches all children. */
	public final void S() {
		children.clear();
	}

	/** Registers an update handler. */
	public final void a(org.andengine.b.b.b.b handler) {
		handlers.add(handler);
	}

	/** Clears the update handlers. */
	public final void Q() {
		handlers.clear();
	}

	/** Runs the update handlers, then the children's, for the seconds passed; they may register or clear handlers meanwhile. */
	public final void f(float seconds) {
		for (org.andengine.b.b.b.b handler : new ArrayList<org.andengine.b.b.b.b>(handlers)) {
			handler.a(seconds);
		}
		for (a child : new ArrayList<a>(children)) {
			child.f(seconds);
		}
	}

	/** Whether the entity, scaled about its centre, holds the point. */
	public final boolean a(float pointX, float pointY) {
		return Math.abs(pointX - x) <= width * scale / 2 && Math.abs(pointY - y) <= height * scale / 2;
	}
}
