// Stand-in for a level: its gameplay is not in this source. A level's end hands the results to the results panel.
package com.dalnera.game;

import com.dalnera.core.GameContext;
import com.dalnera.scene.GameFinishedScene;
import com.dalnera.scene.LevelCompleteScene;

public final class GameScene extends org.andengine.c.c.e {

	public final int level;
	private final org.andengine.opengl.d.e vbom;

	public GameScene(int level, org.andengine.opengl.d.e vbom) {
		this.level = level;
		this.vbom = vbom;
		GameContext.getInstance().levelFinished = false;
	}

	public final void endLevel(int score, int maxPoints, int coins, int enemies, int blocks, int hidden) {
		final GameContext gameContext = GameContext.getInstance();
		if (gameContext.levelFinished) {
			return;
		}
		if (level == 120) {
			new GameFinishedScene(vbom).finishLevel(this, gameContext.camera, level, score, maxPoints, coins, enemies, blocks, hidden);
		} else {
			new LevelCompleteScene(vbom).completeLevel(this, gameContext.camera, level, score, maxPoints, coins, enemies, blocks, hidden);
		}
	}

	public final void finish() {
		T();
		S();
		Q();
	}
}
