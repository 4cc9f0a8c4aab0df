/*
 * Builds the end-of-game overlay shown after a level is finished and records that run's results.
 * finishLevel first adds the run's counts to the running totals in the "play_games" preferences
 * and, when the games client is connected, submits them to leaderboards and achievements. It then
 * updates the per-level best score and star rating in the "levels" preferences, adds title text
 * and navigation buttons, and hands this scene to the calling GameScene. Each button handler calls
 * scene.finish() and passes a new scene to the engine.
 */
package com.dalnera.scene;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dalnera.core.GameContext;
import com.dalnera.game.GameScene;

import org.andengine.c.f.b_2;
import org.andengine.input.touch.TouchEvent;

import de.advntr.monster.R;

public final class GameFinishedScene extends org.andengine.c.b.b {

	GoogleApiClient apiClient;
	private Activity activity;

	private org.andengine.c.e.f nextButton;
	private float centerX;
	/**
	 * Best score read from storage for the finished level; it is reset to "0" at the start of each
	 * finishLevel call.
	 */
	private String highScore = "0";
	/**
	 * Set by finishLevel; nothing else in this class reads it.
	 */
	boolean finished = false;

	public GameFinishedScene(org.andengine.opengl.d.e vbom) {
		super(0, 0, GameContext.getInstance().screenWidth, GameContext.getInstance().screenWidth, vbom);
		a(org.andengine.g.a.c.a_2.i);

		apiClient = GameContext.getInstance().apiClient;
		activity = GameContext.getInstance().activity;

		final float cameraWidth = GameContext.getInstance().screenWidth;
		final float cameraHeight = GameContext.getInstance().screenHeight;
		centerX = cameraWidth / 2;

		final org.andengine.c.b.b panel = new org.andengine.c.b.b(this.B() / 2, this.D() / 2, cameraWidth, cameraHeight, vbom);
		panel.a(org.andengine.g.a.c.a_2.b_3);
		panel.h(0.5f);
		this.c(panel);

		this.h(0);
	}

	/**
	 * level is 1-based, and levels are grouped 20 per preference key, so level 45 reads key
	 * "points2" and slot (45-1)%20 = 4 of its record list.
	 */
	public final void finishLevel(GameScene scene, org.andengine.b.a.b camera, int level, int score, int maxPoints, int coins, int enemies, int blocks, int hidden) {
		finished = true;
		GameContext.getInstance().levelFinished = true;
		highScore = "0";

		final SharedPreferences pref = GameContext.getInstance().activity.getSharedPreferences("levels", 0);
		String scores = pref.getString("points" + (level - 1) / 20, "");
		// An empty string splits to a single empty element, which the check below treats as no
		// records. Trailing empty parts after the final ";" are dropped, so "500,2;800,3;" gives
		// two records.
		String[] results = scores.split(";");

		final SharedPreferences pref2 = GameContext.getInstance().activity.getSharedPreferences("play_games", 0);
		final SharedPreferences.Editor ed2 = pref2.edit();

		// Totals are saved locally whether or not the games client is connected, so leaderboard
		// values submitted later include runs played offline.
		int totalScore = pref2.getInt("totalScoreGP", 0) + score;
		int destroyedEnemies = pref2.getInt("enemiesKilledGP", 0) + enemies;
		int destroyedBlocks = pref2.getInt("blocksDestroyedGP", 0) + blocks;
		int hiddenBlocks = pref2.getInt("hiddenBlocksGP", 0) + hidden;
		int collectedCoins = pref2.getInt("coinsCollectedGP", 0) + coins;
		int completed = 0;

		String scoreString;
		String[] scoreParams;

		// Counts stored records across keys points0..points5 (6 keys of 20, matching the 120-level
		// wrap below). This runs before the write at the end, so a first clear of this level is
		// not yet counted.
		for (int i = 0; i < 6; i++) {
			scoreString = pref.getString("points" + i, "");
			if (!scoreString.equals("")) {
				scoreParams = scoreString.split(";");
				completed += scoreParams.length;
			}
		}

		ed2.putInt("levelsFinishedGP", completed);
		ed2.putInt("totalScoreGP", totalScore);
		ed2.putInt("coinsCollectedGP", collectedCoins);
		ed2.putInt("enemiesKilledGP", destroyedEnemies);
		ed2.putInt("blocksDestroyedGP", destroyedBlocks);
		ed2.putInt("hiddenBlocksGP", hiddenBlocks);
		ed2.commit();

		// Games

		if (apiClient != null && apiClient.isConnected()) {
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_total_score), totalScore);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_collected_coins), collectedCoins);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_destroyed_blocks), destroyedBlocks);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_killed_enemies), destroyedEnemies);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_finished_levels), completed);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_hidden_blocks_found), hiddenBlocks);

			// Each achievement in a tier receives the same per-run amount, and the calls are
			// skipped when nothing of that kind was gained.
			if (coins > 0) {
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_coins_collected), coins);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_coins_collected), coins);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10000_coins_collected), coins);
			}

			if (enemies > 0) {
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_enemies_killed), enemies);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_enemies_killed), enemies);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_1000_enemies_killed), enemies);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5000_enemies_killed), enemies);
			}

			if (hidden > 0) {
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_5_hidden_blocks_found), hidden);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_10_hidden_blocks_found), hidden);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_25_hidden_blocks_found), hidden);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_50_hidden_blocks_found), hidden);
				Games.Achievements.increment(apiClient, activity.getString(R.string.achievement_100_hidden_blocks_found), hidden);
			}
		}

		// Levels: each preference entry holds up to 20 "score,stars;" records

		int currentLevel = (level - 1) % 20 + 1;
		// Takes the update path only when a record already exists at this level's slot. Example:
		// stored "500,2;800,3;" and level 2 give slot 1 with best 800. With score 900 and
		// maxPoints 1000 the thresholds are 600 and 800, so the slot becomes "900,3" and the
		// string is rebuilt with a ";" after every record.
		if (results.length >= currentLevel && !results[0].equals("")) {
			highScore = results[(level - 1) % 20].split(",")[0];
			// A score equal to or below the best leaves scores unchanged, and the same string is
			// written back below.
			if (score > Integer.valueOf(highScore)) {
				String stars = "1";
				if (score >= maxPoints * 6.0f / 10.0f) {
					stars = "2";
					if (score >= maxPoints * 8.0f / 10.0f) {
						stars = "3";
					}
				}
				results[(level - 1) % 20] = score + "," + stars;
				scores = "";
				for (String entry : results) {
					scores = scores + entry + ";";
				}
			}

		} else {
			String stars = "1";
			if (score >= maxPoints * 6.0f / 10.0f) {
				stars = "2";
				if (score >= maxPoints * 8.0f / 10.0f) {
					stars = "3";
				}
			}
			// The new record is appended, so it lands at the slot equal to the current record
			// count rather than at the level's own slot.
			scores = scores + score + "," + stars + ";";
		}

		pref.edit().putString("points" + (level - 1) / 20, scores).commit();

		// The y positions 400 and 220, and the button row at 60, are fixed values; only x follows
		// centerX.
		b_2 text = new b_2(centerX, 400, GameContext.getInstance().font, GameContext.getInstance().activity.getString(R.string.game_finished_title), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), GameContext.getInstance().vboManager);
		text.g(0.75f);
		this.c(text);

		text = new b_2(centerX, 220, GameContext.getInstance().font, GameContext.getInstance().activity.getString(R.string.game_finished), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), GameContext.getInstance().vboManager);
		text.g(0.6f);
		this.c(text);

		final GameContext gameContext = GameContext.getInstance();
		final org.andengine.opengl.d.e vbm = gameContext.vboManager;

		// Each button handler sets aM to 0, ends the game scene and passes a new scene to the
		// engine; every handler returns false from a(...).
		final org.andengine.c.e.f back = new org.andengine.c.e.f(centerX - 200, 60, gameContext.menuRegion1, vbm) {
			@Override
			public final boolean a(TouchEvent touch, float x, float y) {
				this.aM = 0;
				scene.finish();
				gameContext.engine.c(new WorldMapScene(vbm));
				this.aM = 1;
				return false;
			}
		};

		final org.andengine.c.e.f replay = new org.andengine.c.e.f(centerX, 60, gameContext.menuRegion2, vbm) {
			@Override
			public final boolean a(TouchEvent touch, float x, float y) {
				this.aM = 0;
				scene.finish();
				gameContext.engine.c(new GameScene(level, vbm));
				return false;
			}
		};

		nextButton = new org.andengine.c.e.f(centerX + 200, 60, gameContext.menuRegion3, vbm) {
			@Override
			public final boolean a(TouchEvent touch, float x, float y) {
				this.aM = 0;
				scene.finish();

				int nextLevel = level + 1;

				// Levels run 1..120. Moving past the last wraps to level 1, while the left arrow
				// below clamps at 1 instead.
				if (nextLevel > 120) {
					nextLevel = 1;
				}

				gameContext.engine.c(new GameScene(nextLevel, vbm));
				return false;
			}
		};

		float leftButtonX = centerX - 60;
		float rightButtonX = centerX + 60;
		// Hidden side arrows are still built and registered, just placed at x = -1000, far left of
		// the visible width.
		if (GameContext.getInstance().hideSideButtons) {
			leftButtonX = -1000;
			rightButtonX = -1000;
		}
		org.andengine.c.e.c leftButton = new org.andengine.c.e.c(leftButtonX, 60, gameContext.arrowRegionLeft, vbm) {
			@Override
			public final boolean a(TouchEvent touch, float x, float y) {
				this.aM = 0;
				scene.finish();

				int nextLevel = level - 1;

				if (nextLevel < 1) {
					nextLevel = 1;
				}

				gameContext.engine.c(new GameScene(nextLevel, vbm));
				return false;
			}
		};

		org.andengine.c.e.c rightButton = new org.andengine.c.e.c(rightButtonX, 60, gameContext.arrowRegionRight, vbm) {
			@Override
			public final boolean a(TouchEvent touch, float x, float y) {
				this.aM = 0;
				scene.finish();

				int nextLevel = level + 1;

				if (nextLevel > 120) {
					nextLevel = 1;
				}

				gameContext.engine.c(new GameScene(nextLevel, vbm));
				return false;
			}
		};

		this.c(back);
		this.c(replay);
		this.c(nextButton);
		leftButton.g(0.6f);
		rightButton.g(0.6f);
		this.c(leftButton);
		this.c(rightButton);

		// The buttons are handed to the game scene before it receives this scene. nextButton is
		// passed after the camera calls, just before scene.c(this).
		scene.a(back);
		scene.a(replay);
		scene.a(leftButton);
		scene.a(rightButton);

		camera.a(null);
		camera.p = null;

		b(camera.m(), camera.n() + 80);

		scene.a(nextButton);
		scene.c(this);
	}
}
