/*
 * Process-wide singleton through which scenes reach the activity, the engine objects, the Play
 * services client, the ad and the game flags without passing them around.
 */
package com.dalnera.core;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;

public final class GameContext {

	private static GameContext instance;

	public GameActivity activity;
	public int screenWidth, screenHeight;
	public GoogleApiClient apiClient;
	public InterstitialAd interstitialAd;
	public org.andengine.b.c engine;
	public org.andengine.b.a.b camera;
	public org.andengine.opengl.d.e vboManager;
	public org.andengine.opengl.a.a font;
	public org.andengine.opengl.c.a menuRegion1, menuRegion2, menuRegion3, arrowRegionLeft, arrowRegionRight, starRegion;
	/**
	 * GameScene's constructor clears levelFinished, and endLevel returns early while it is set.
	 */
	public boolean levelFinished, hideSideButtons, ratePromptDismissed;

	public static GameContext getInstance() {
		if (instance == null) {
			instance = new GameContext();
		}
		return instance;
	}
}
