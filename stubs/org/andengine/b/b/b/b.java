// Stand-in for the engine's timer: an update handler that calls back after its seconds, once or again and again.
package org.andengine.b.b.b;

public class b {

	private final float seconds;
	private final boolean repeat;
	private final a_2 callback;
	private float passed;
	private boolean done;

	public b(float seconds, a_2 callback) {
		this(seconds, false, callback);
	}

	public b(float seconds, boolean repeat, a_2 callback) {
		this.seconds = seconds;
		this.repeat = repeat;
		this.callback = callback;
	}

	/** Counts the seconds passed. */
	public final void a(float seconds) {
		if (done) {
			return;
		}
		passed += seconds;
		if (passed >= this.seconds) {
			passed -= this.seconds;
			done = !repeat;
			callback.a(this);
		}
	}
}
