/*
 * Robolectric tests that run GameActivity on the stubbed engine. They tap the engine's view in
 * camera units and advance the main looper so the engine's 20 ms ticks drive scene timers. They
 * then check the current scene, the results panel, the levels, play_games and cookie preference
 * files, the Games and InterstitialAd log lines, and the dialogs. GameContext is one object for
 * the whole run.
 */
package com.dalnera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.dalnera.core.GameActivity;
import com.dalnera.core.GameContext;
import com.dalnera.game.GameScene;
import com.dalnera.scene.WorldMapScene;
import com.google.android.gms.common.api.GoogleApiClient;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private final GameContext context = GameContext.getInstance();
	private GameActivity activity;

	@Before
	public void start() {
		// onCreate does not reset these two flags, so values set by earlier tests would carry
		// over.
		context.ratePromptDismissed = false;
		context.hideSideButtons = false;
		// setup runs onCreate, onStart and onResume, so the client is connected and the world map
		// is current.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private SharedPreferences prefs(String name) {
		return activity.getSharedPreferences(name, 0);
	}

	/** Touches the engine's view at a point in camera units. */
	private void touch(float x, float y) {
		View view = context.engine.e();
		// y is flipped because camera y grows upward: touch(200, 60) lands 7/8 of the view's
		// height from the top, which the engine's view maps back to 240 + (0.5 − 0.875) × 480 =
		// 60.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x / 800 * view.getWidth(), (480 - y) / 480 * view.getHeight(), 0));
	}

	private void idle(long millis) {
		// Moves the looper's clock forward, running every engine tick due in that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private GameScene scene() {
		return (GameScene) context.engine.d();
	}

	private GameScene play(int level, int score, int maxPoints, int coins, int enemies, int hidden) {
		context.engine.c(new GameScene(level, context.vboManager));
		GameScene scene = scene();
		scene.endLevel(score, maxPoints, coins, enemies, 2, hidden);
		return scene;
	}

	/** The results panel's texts, then its three stars' tiles. */
	private List<String> panel(GameScene scene) {
		List<String> shown = new ArrayList<String>();
		// Reads the scene's first child as the panel, and its texts in attach order.
		for (org.andengine.c.a child : scene.R().get(0).R()) {
			if (child instanceof org.andengine.c.f.b_2) {
				shown.add(((org.andengine.c.f.b_2) child).b().toString());
			}
		}
		// Panel children 1 to 3 are read as stars, with aM as each one's tile; level 120's panel
		// is read for texts only.
		for (int i = 1; i <= 3 && scene.level < 120; i++) {
			shown.add("star " + ((org.andengine.c.e.c) scene.R().get(0).R().get(i)).aM);
		}
		return shown;
	}

	private List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void startFillsTheContextShowsTheMapAndConnects() {
		assertEquals(activity, context.activity);
		assertTrue(context.engine.d() instanceof WorldMapScene);
		assertTrue(context.apiClient.isConnected());
	}

	@Test
	public void cookieNoticeShowsOnTheFirstStartOnly() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cookies", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().endsWith("How Google uses data from its partners"));
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertFalse(prefs("cookie_google_play_policy").getBoolean("isFirstRun", true));
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(GameActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void worldMapStartsTheFirstLevelWithoutRecord() {
		touch(400, 240);
		assertEquals(1, scene().level);
		// For level 3, (3 − 1) % 20 + 1 = 3 exceeds the two stored entries, so the map's loop
		// stops at 3.
		prefs("levels").edit().putString("points0", "10,1;20,2;").commit();
		context.engine.c(new WorldMapScene(context.vboManager));
		touch(400, 240);
		assertEquals(3, scene().level);
		// With all six keys holding 20 records, the loop passes 120 and wraps to level 1.
		for (int i = 0; i < 6; i++) {
			prefs("levels").edit().putString("points" + i, "10,1;".repeat(20)).commit();
		}
		context.engine.c(new WorldMapScene(context.vboManager));
		touch(400, 240);
		assertEquals(1, scene().level);
	}

	@Test
	public void levelCompleteStoresTheRecordAndTotalsAndCountsTheScoreUp() {
		prefs("play_games").edit().putInt("totalScoreGP", 100).putInt("coinsCollectedGP", 10).commit();
		prefs("levels").edit().putString("points4", "10,1;").commit();
		touch(400, 240);
		GameScene scene = scene();
		scene.endLevel(700, 1000, 5, 3, 2, 1);
		assertEquals("700,2;", prefs("levels").getString("points0", ""));
		SharedPreferences totals = prefs("play_games");
		// endLevel adds to the stored totals: 100 + 700 = 800 score and 10 + 5 = 15 coins.
		assertEquals(List.of(800, 15, 3, 2, 1), List.of(totals.getInt("totalScoreGP", 0), totals.getInt("coinsCollectedGP", 0), totals.getInt("enemiesKilledGP", 0), totals.getInt("blocksDestroyedGP", 0), totals.getInt("hiddenBlocksGP", 0)));
		// The score text starts at 0 and has counted up to 700 after five seconds of ticks.
		assertEquals(List.of("Level complete!", "0", "", "star 0", "star 1", "star 1"), panel(scene));
		idle(5000);
		assertEquals(List.of("Level complete!", "Score\t\t\t\n700", "New high score!", "star 0", "star 0", "star 1"), panel(scene));
		play(81, 5, 1000, 0, 0, 0);
		// 2 matches the records then stored, one in points0 and one in points4.
		assertEquals(2, totals.getInt("levelsFinishedGP", 0));
	}

	@Test
	public void starsFollowTheirThresholdsAndALowerScoreKeepsTheRecord() {
		// Out of 1000, 599 gives 1 star, 600 and 799 give 2, and 800 gives 3.
		play(1, 599, 1000, 0, 0, 0);
		play(2, 600, 1000, 0, 0, 0);
		play(3, 799, 1000, 0, 0, 0);
		play(4, 800, 1000, 0, 0, 0);
		assertEquals("599,1;600,2;799,2;800,3;", prefs("levels").getString("points0", ""));
		// 750 and 749 beat 599 and 600 and replace them, while 700 stays under 799 and leaves that
		// record.
		play(1, 750, 1000, 0, 0, 0);
		play(2, 749, 1000, 0, 0, 0);
		GameScene scene = play(3, 700, 1000, 0, 0, 0);
		assertEquals("750,2;749,2;799,2;800,3;", prefs("levels").getString("points0", ""));
		idle(3000);
		assertEquals("High score 799", panel(scene).get(2));
	}

	@Test
	public void aLevelEndsOnce() {
		GameScene scene = play(1, 700, 1000, 5, 3, 1);
		// A second endLevel on the same scene changes neither the record, nor the totals, nor the
		// single attached panel.
		scene.endLevel(900, 1000, 5, 3, 2, 1);
		assertEquals("700,2;", prefs("levels").getString("points0", ""));
		assertEquals(700, prefs("play_games").getInt("totalScoreGP", 0));
		assertEquals(1, scene.R().size());
	}

	@Test
	public void playGamesGetsScoresAndIncrementsOnlyWhileConnected() {
		play(1, 700, 1000, 5, 3, 1);
		List<String> sent = logs("Games");
		assertEquals(18, sent.size());
		assertTrue(sent.contains("submitScore leaderboard_total_score 700"));
		assertTrue(sent.contains("increment achievement_10000_coins_collected 5"));
		assertTrue(sent.contains("increment achievement_5000_enemies_killed 3"));
		assertTrue(sent.contains("increment achievement_100_hidden_blocks_found 1"));
		play(2, 700, 1000, 0, 0, 0);
		assertEquals(24, logs("Games").size());
		// The second level adds six lines, among them the coin total of 5.
		assertTrue(logs("Games").subList(18, 24).contains("submitScore leaderboard_collected_coins 5"));
		// A fresh client that never connected makes the scene send nothing.
		context.apiClient = new GoogleApiClient();
		play(3, 700, 1000, 5, 3, 1);
		assertEquals(24, logs("Games").size());
	}

	@Test
	public void adShowsAfterTheLevelEndAndAgainOnANewHighScore() {
		// 100 is no new high score, so only the ad due 2.4 to 2.6 s after the end shows; level 2
		// has no record, so 40 is a new high score and adds a second ad.
		prefs("levels").edit().putString("points0", "900,3;").commit();
		play(1, 100, 1000, 0, 0, 0);
		idle(2400);
		assertEquals(0, logs("InterstitialAd").size());
		idle(200);
		assertEquals(1, logs("InterstitialAd").size());
		play(2, 40, 1000, 0, 0, 0);
		idle(4000);
		assertEquals(3, logs("InterstitialAd").size());
	}

	/** Each row: the level, the button's x, the level it starts (0: the world map). */
	private void pressButtons(int[][] rows) {
		for (int[] row : rows) {
			GameScene scene = play(row[0], 100, 1000, 0, 0, 0);
			// A press detaches the old scene's children; a third value of 0 means the world map is
			// current.
			touch(row[1], 60);
			assertTrue(scene.R().isEmpty());
			assertEquals(row[2], context.engine.d() instanceof GameScene ? scene().level : 0);
		}
	}

	@Test
	public void resultsButtonsStartTheirLevelsWithinOneAndOneHundredTwenty() {
		// Level 5's buttons lead to the map, 5, 6, 6 and 4; from level 1 the x = 340 button stays
		// at 1.
		pressButtons(new int[][] {{5, 200, 0}, {5, 400, 5}, {5, 600, 6}, {5, 460, 6}, {5, 340, 4}, {1, 340, 1}});
	}

	@Test
	public void gameFinishedStoresTheLastLevelAndItsButtonsWork() {
		prefs("levels").edit().putString("points4", "10,1;").putString("points5", "10,1;".repeat(19)).commit();
		prefs("play_games").edit().putInt("coinsCollectedGP", 10).commit();
		GameScene scene = play(120, 500, 1000, 1, 1, 1);
		// Level 120 becomes the 20th record in points5, with 500 of 1000 giving 1 star.
		assertEquals("10,1;".repeat(19) + "500,1;", prefs("levels").getString("points5", ""));
		assertEquals(List.of(500, 11), List.of(prefs("play_games").getInt("totalScoreGP", 0), prefs("play_games").getInt("coinsCollectedGP", 0)));
		assertEquals(List.of("Congratulations!", "You have finished all 120 levels."), panel(scene));
		// From level 120 the next buttons wrap to 1.
		pressButtons(new int[][] {{120, 200, 0}, {120, 400, 120}, {120, 340, 119}, {120, 600, 1}, {120, 460, 1}});
		// 21 is the record in points4 plus the 20 in points5.
		assertEquals(21, prefs("play_games").getInt("levelsFinishedGP", 0));
	}

	@Test
	public void ratePromptLaterOkAndNever() {
		play(1, 100, 1000, 0, 0, 0);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you like the game? Please rate it!", shadowOf(prompt).getMessage().toString());
		// After the negative button, level 2 shows no prompt; the test then clears
		// ratePromptDismissed.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		ShadowAlertDialog.reset();
		play(2, 100, 1000, 0, 0, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		context.ratePromptDismissed = false;
		context.hideSideButtons = true;
		play(3, 100, 1000, 0, 0, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		context.hideSideButtons = false;
		play(4, 100, 1000, 0, 0, 0);
		// The neutral button stores gameRated without starting an activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertTrue(prefs("levels").getBoolean("gameRated", false));
		assertNull(shadowOf(activity).getNextStartedActivity());

		prefs("levels").edit().putBoolean("gameRated", false).commit();
		play(5, 100, 1000, 0, 0, 0);
		// The positive button stores gameRated and opens the store page; later levels no longer
		// prompt.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(prefs("levels").getBoolean("gameRated", false));
		assertEquals("market://details?id=de.advntr.monster", shadowOf(activity).getNextStartedActivity().getDataString());
		ShadowAlertDialog.reset();
		play(6, 100, 1000, 0, 0, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
