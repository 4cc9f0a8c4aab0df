/*
 * Starts the game: onCreate fills the shared GameContext with this activity, an 800×480 camera,
 * the engine and its resources, the Play services client and the ad, shows the engine's view and
 * makes the world map current. onStart connects the client, and showInterstitialAd shows the ad
 * from the UI thread.
 */
package com.dalnera.core;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dalnera.cookie.CookieConsent;
import com.dalnera.scene.WorldMapScene;

public class GameActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each creation overwrites every field, so a new activity also brings a new client that
		// stays unconnected until its onStart runs.
		final GameContext gameContext = GameContext.getInstance();
		gameContext.activity = this;
		gameContext.screenWidth = 800;
		gameContext.screenHeight = 480;
		gameContext.camera = new org.andengine.b.a.b(0, 0, gameContext.screenWidth, gameContext.screenHeight);
		gameContext.engine = new org.andengine.b.c(this, gameContext.camera);
		gameContext.vboManager = new org.andengine.opengl.d.e();
		gameContext.font = new org.andengine.opengl.a.a();
		gameContext.menuRegion1 = new org.andengine.opengl.c.a(64, 64);
		gameContext.menuRegion2 = new org.andengine.opengl.c.a(64, 64);
		gameContext.menuRegion3 = new org.andengine.opengl.c.a(64, 64);
		gameContext.arrowRegionLeft = new org.andengine.opengl.c.a(64, 64);
		gameContext.arrowRegionRight = new org.andengine.opengl.c.a(64, 64);
		gameContext.starRegion = new org.andengine.opengl.c.a(64, 64);
		gameContext.apiClient = new GoogleApiClient();
		gameContext.interstitialAd = new InterstitialAd();
		setContentView(gameContext.engine.e());
		new CookieConsent(this);
		gameContext.engine.c(new WorldMapScene(gameContext.vboManager));
	}

	@Override
	protected void onStart() {
		super.onStart();
		GameContext.getInstance().apiClient.connect();
	}

	public final void showInterstitialAd() {
		// Posted to the UI thread, which Android views require, so the method can be called from
		// any thread.
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				GameContext.getInstance().interstitialAd.show();
			}
		});
	}
}
