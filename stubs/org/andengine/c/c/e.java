// Stand-in for the engine's scene: an entity that hands each touch to the registered touch areas that hold it.
package org.andengine.c.c;

import java.util.ArrayList;
import java.util.List;

import org.andengine.input.touch.TouchEvent;

public class e extends org.andengine.c.a {

	private final List<d> areas = new ArrayList<d>();

	public e() {
		super(0, 0, 0, 0);
	}

	/** Registers a touch area. */
	public final void a(d area) {
		areas.add(area);
	}

	/** Clears the touch areas. */
	public final void T() {
		areas.clear();
	}

	/** Takes a touch in camera units. */
	public void a(TouchEvent touch) {
		for (d area : new ArrayList<d>(areas)) {
			if (area.a(touch.getX(), touch.getY()) && area.a(touch, touch.getX(), touch.getY())) {
				return;
			}
		}
	}
}
