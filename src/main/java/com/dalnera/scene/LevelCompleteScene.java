/*
 * Builds the level-complete overlay and records a finished run the same way as the end-of-game
 * scene, with extras. completeLevel updates running totals, leaderboards, achievements and the
 * per-level best score and stars. It then animates the score counting up while lighting stars,
 * shows whether the best was beaten, adds navigation buttons and hands this scene to the
 * GameScene. It also schedules an interstitial ad and may post a rating prompt to the UI thread.
 */
package com.dalnera.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.dalnera.core.GameContext;
import com.dalnera.game.GameScene;

import org.andengine.c.f.b_2;
import org.andengine.input.touch.TouchEvent;

import de.advntr.monster.R;

public final class LevelCompleteScene extends org.andengine.c.b.b {

	GoogleApiClient apiClient;
	private Activity activity;

	private float centerX;
	private String highScore = "0";
	/**
	 * Cleared at the start of completeLevel and set once the 2.5 second timer has run, whether or
	 * not an ad was shown.
	 */
	boolean adShown = false;
	private org.andengine.c.e.f starButton1, starButton2, starButton3;

	public LevelCompleteScene(org.andengine.opengl.d.e vbom) {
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

		// The three star sprites sit at fixed x positions, not relative to centerX. They are
		// created once here and reused by each completeLevel call.
		starButton1 = new org.andengine.c.e.f(350, 250, GameContext.getInstance().starRegion, vbom);
		starButton2 = new org.andengine.c.e.f(450, 250, GameContext.getInstance().starRegion, vbom);
		starButton3 = new org.andengine.c.e.f(550, 250, GameContext.getInstance().starRegion, vbom);

		this.c(starButton1);
		this.c(starButton2);
		this.c(starButton3);
	}

	public final void completeLevel(GameScene scene, org.andengine.b.a.b camera, int level, int score, int maxPoints, int coins, int enemies, int blocks, int hidden) {
		adShown = false;

		// Fires once after 2.5 seconds; the ad is requested only when the
		// show_ad_in_level_complete_scene string resource is exactly "true".
		a(new org.andengine.b.b.b.b(2.5f, new org.andengine.b.b.b.a_2() {
			@Override
			public final void a(org.andengine.b.b.b.b pTimerHandler) {
				if (GameContext.getInstance().activity.getString(R.string.show_ad_in_level_complete_scene).equals("true")) {
					GameContext.getInstance().activity.showInterstitialAd();
				}
				adShown = true;
			}
		}));

		GameContext.getInstance().levelFinished = true;
		highScore = "0";

		final SharedPreferences pref = GameContext.getInstance().activity.getSharedPreferences("levels", 0);
		// Same storage layout as the end-of-game path: 20 levels per key, so level 45 uses
		// "points2", slot 4.
		String scores = pref.getString("points" + (level - 1) / 20, "");
		String[] results = scores.split(";");

		final SharedPreferences pref2 = GameContext.getInstance().activity.getSharedPreferences("play_games", 0);
		final SharedPreferences.Editor ed2 = pref2.edit();

		int totalScore = pref2.getInt("totalScoreGP", 0) + score;
		int destroyedEnemies = pref2.getInt("enemiesKilledGP", 0) + enemies;
		int destroyedBlocks = pref2.getInt("blocksDestroyedGP", 0) + blocks;
		int hiddenBlocks = pref2.getInt("hiddenBlocksGP", 0) + hidden;
		int collectedCoins = pref2.getInt("coinsCollectedGP", 0) + coins;
		int completed = 0;

		String scoreString;
		String[] scoreParams;

		// Counted before this run's record is written below, so a first clear of this level is not
		// included yet.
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
			// Running totals were already saved above, so a disconnected client only skips these
			// submissions, not the local counts.
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_total_score), totalScore);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_collected_coins), collectedCoins);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_destroyed_blocks), destroyedBlocks);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_killed_enemies), destroyedEnemies);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_finished_levels), completed);
			Games.Leaderboards.submitScore(apiClient, activity.getString(R.string.leaderboard_hidden_blocks_found), hiddenBlocks);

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
		// Example: with stored "700,2;" and level 1, the best is 700. A score of 950 with
		// maxPoints 1000 passes 600 and 800, so the record becomes "950,3;"; a score of 650 leaves
		// it "700,2;".
		if (results.length >= currentLevel && !results[0].equals("")) {
			// highScore keeps the old best, read before any overwrite, so the animation below
			// compares against the previous record.
			highScore = results[(level - 1) % 20].split(",")[0];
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
			// With no record at this slot yet, the new one is appended, landing at the slot equal
			// to the number of records already stored.
			scores = scores + score + "," + stars + ";";
		}

		pref.edit().putString("points" + (level - 1) / 20, scores).commit();

		// Star 1 starts with aM 0 and stars 2 and 3 with aM 1; the timer below sets them to 0 as
		// the count passes 60% and 80% of maxPoints.
		starButton1.aM = 0;
		starButton2.aM = 1;
		starButton3.aM = 1;

		b_2 text = new b_2(centerX, 400, GameContext.getInstance().font, GameContext.getInstance().activity.getString(R.string.levelcomplete), new org.andengine.c.f.c(org.andengine.g.a.a.a_2.CENTER), GameContext.getInstance().vboManager);
		text.g(0.85f);
		this.c(text);

		// Starts at "0"; the repeating timer below replaces the text on each tick.
		b_2 scoreText = new b_2(centerX - 150, 260, GameContext.getInstance().font, "00000000000000000000", new org.andengine.c.f.c(org.andengine.g.a.a.a_2.LEFT), GameContext.getInstance().vboManager);
		scoreText.g(0.85f);
		scoreText.a("0");
		this.c(scoreText);

		final b_2 highScoreText = new b_2(centerX, 130, GameContext.getInstance().font, "00000000000000000000", new org.andengine.c.f.c(org.andengine.g.a.a.a_2.LEFT), GameContext.getInstance().vboManager);
		highScoreText.g(0.7f);
		highScoreText.a("");
		this.c(highScoreText);

		// Counts the score up step by step and lights the stars as thresholds are passed
		scoreText.a(new org.andengine.b.b.b.b(0.05f, true, new org.andengine.b.b.b.a_2() {
			// The step is sized so the count takes about 40 ticks of 0.05 s, with a minimum of 1
			// so small scores still advance. Example: score 1000 gives step 25, so progress
			// reaches 1000 on tick 40 and overshoots on tick 41, which ends the count. Score 0
			// gives step 1 and ends on tick 1.
			int step = Math.max(1, score / 40);
			int progress = 0;

			@Override
			public final void a(org.andengine.b.b.b.b pTimerHandler) {

				progress += step;
				// Star checks use the running count before it is clamped to score.
				if (progress >= maxPoints * 6.0f / 10.0f) {
					starButton2.aM = 0;
					if (progress >= maxPoints * 8.0f / 10.0f) {
						starButton3.aM = 0;
					}
				}

				// Overshooting the score ends the count: progress is clamped to the final score,
				// the best-score line is filled in and Q() is called on scoreText.
				if (progress > score) {
					progress = score;
					// A new best also schedules interstitialAd.show() half a second later, if the
					// ad object exists.
					if (score > Integer.parseInt(highScore)) {
						LevelCompleteScene.this.a(new org.andengine.b.b.b.b(0.5f, new org.andengine.b.b.b.a_2() {
							@Override
							public final void a(org.andengine.b.b.b.b pTimerHandler) {
								if (GameContext.getInstance().interstitialAd != null) {
									GameContext.getInstance().interstitialAd.show();
								}
							}
						}));
						highScoreText.a(GameContext.getInstance().activity.getString(R.string.newhigh));
					} else {
						highScoreText.a(GameContext.getInstance().activity.getString(R.string.highscore) + " " + Integer.parseInt(highScore));
					}
					scoreText.Q();
				}

				// Runs on every tick, including the final one, so the last text shows the exact
				// score.
				scoreText.a(GameContext.getInstance().activity.getString(R.string.score) + "\t\t\t" + "\n" + progress);
			}
		}));

		final GameContext gameContext = GameContext.getInstance();
		final org.andengine.opengl.d.e vbm = gameContext.vboManager;

		// Navigation buttons behave as in the end-of-game scene: back to the world map, replay the
		// same level, or go to the neighbouring level, wrapping at 120 and clamping at 1.
		org.andengine.c.e.f back = new org.andengine.c.e.f(centerX - 200, 60, gameContext.menuRegion1, vbm) {
			@Override
			public final boolean a(TouchEvent touch, float x, float y) {
				this.aM = 0;
				scene.finish();
				gameContext.engine.c(new WorldMapScene(vbm));
				this.aM = 1;
				return false;
			}
		};

		org.andengine.c.e.f replay = new org.andengine.c.e.f(centerX, 60, gameContext.menuRegion2, vbm) {
			@Override
			public final boolean a(TouchEvent touch, float x, float y) {
				this.aM = 0;
				scene.finish();
				gameContext.engine.c(new GameScene(level, vbm));
				return false;
			}
		};

		org.andengine.c.e.f next = new org.andengine.c.e.f(centerX + 200, 60, gameContext.menuRegion3, vbm) {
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

		float leftButtonX = centerX - 60;
		float rightButtonX = centerX + 60;
		// When side buttons are hidden the arrows are still registered but moved to x = -1000, and
		// the rating prompt below is skipped as well.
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
		this.c(next);
		leftButton.g(0.6f);
		rightButton.g(0.6f);
		this.c(leftButton);
		this.c(rightButton);

		scene.a(back);
		scene.a(replay);
		scene.a(next);
		scene.a(leftButton);
		scene.a(rightButton);

		camera.a(null);
		camera.p = null;

		b(camera.m(), camera.n() + 80);
		// Only the first star is passed to the game scene's a(...); the other two are not.
		scene.a(starButton1);

		scene.c(this);

		// The rating prompt is skipped once "gameRated" is stored in the levels preferences, while
		// side buttons are hidden, or after "Later" has set the in-memory ratePromptDismissed
		// flag.
		if (!pref.getBoolean("gameRated", false) && !GameContext.getInstance().hideSideButtons && !GameContext.getInstance().ratePromptDismissed) {
			// Posted to the UI thread because an AlertDialog needs a thread with a Looper.
			GameContext.getInstance().activity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
					builder2.setMessage(GameContext.getInstance().activity.getString(R.string.rate));
					builder2.setNegativeButton("Later", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(final DialogInterface dialog, final int id) {
							dialog.cancel();
							// Only the GameContext field is set; nothing is saved to preferences
							// here.
							GameContext.getInstance().ratePromptDismissed = true;
						}
					});
					builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(final DialogInterface dialog, final int id) {
							pref.edit().putBoolean("gameRated", true).commit();
							// Opens the store listing for this app's own package name through a
							// market: URI.
							GameContext.getInstance().activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GameContext.getInstance().activity.getPackageName())));
						}
					});
					builder2.setNeutralButton("Never", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(final DialogInterface dialog, final int id) {
							// Stores the same flag as OK without opening the store, so the prompt
							// stops for good.
							pref.edit().putBoolean("gameRated", true).commit();
						}
					});
					builder2.show();
				}
			});
		}
	}
}
