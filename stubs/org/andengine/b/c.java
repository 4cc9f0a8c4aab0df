// Stand-in for the engine: no renderer. It ticks the current scene from the main looper and has a view that hands each touch down to it in camera units (y up).
package org.andengine.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.input.touch.TouchEvent;

public class c {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final View view;
	private org.andengine.c.c.e scene;
	private long last = SystemClock.uptimeMillis();

	private final Runnable tick = new Runnable() {
		@Override
		public final void run() {
			long now = SystemClock.uptimeMillis();
			if (scene != null) {
				scene.f((now - last) / 1000f);
			}
			last = now;
			handler.postDelayed(this, 20);
		}
	};

	public c(Context context, final org.andengine.b.a.b camera) {
		view = new View(context) {
			@Override
			public final boolean onTouchEvent(MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && scene != null) {
					scene.a(new TouchEvent(camera.m() + (event.getX() / getWidth() - 0.5f) * camera.k(), camera.n() + (0.5f - event.getY() / getHeight()) * camera.l()));
				}
				return true;
			}
		};
		handler.post(tick);
	}

	/** Sets the current scene. */
	public final void c(org.andengine.c.c.e scene) {
		this.scene = scene;
	}

	/** The current scene. */
	public final org.andengine.c.c.e d() {
		return scene;
	}

	/** The view to show. */
	public final View e() {
		return view;
	}
}
