// Stand-in for the engine's touch event: a point in camera units.
package org.andengine.input.touch;

public class TouchEvent {

	private final float x, y;

	public TouchEvent(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public final float getX() {
		return x;
	}

	public final float getY() {
		return y;
	}
}
