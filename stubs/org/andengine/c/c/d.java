// Stand-in for the engine's touch area.
package org.andengine.c.c;

import org.andengine.input.touch.TouchEvent;

public interface d {

	/** Whether the area holds the point. */
	boolean a(float x, float y);

	/** Takes a touch on the area; true when it is used up. */
	boolean a(TouchEvent touch, float x, float y);
}
