// Stand-in for Google Play Games: logs each score and increment that it is asked to send.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

	public static final class Leaderboards {

		public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
			Log.i("Games", "submitScore " + leaderboardId + " " + score);
		}
	}

	public static final class Achievements {

		public static void increment(GoogleApiClient apiClient, String achievementId, int steps) {
			Log.i("Games", "increment " + achievementId + " " + steps);
		}
	}
}
