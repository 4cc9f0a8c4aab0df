// Stand-in for the world map: its art is not in this source. A touch starts the first level that has no record yet.
package com.dalnera.scene;

import android.content.SharedPreferences;

import com.dalnera.core.GameContext;
import com.dalnera.game.GameScene;

import org.andengine.input.touch.TouchEvent;

public final class WorldMapScene extends org.andengine.c.c.e {

	private final org.andengine.opengl.d.e vbom;

	public WorldMapScene(org.andengine.opengl.d.e vbom) {
		this.vbom = vbom;
	}

	@Override
	public final void a(TouchEvent touch) {
		final SharedPreferences pref = GameContext.getInstance().activity.getSharedPreferences("levels", 0);
		int level = 1;
		while (level <= 120) {
			String[] results = pref.getString("points" + (level - 1) / 20, "").split(";");
			if (results.length < (level - 1) % 20 + 1 || results[0].equals("")) {
				break;
			}
			level++;
		}
		if (level > 120) {
			level = 1;
		}
		GameContext.getInstance().engine.c(new GameScene(level, vbom));
	}
}
