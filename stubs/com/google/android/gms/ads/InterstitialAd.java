// Stand-in for the interstitial ad: logs that it is shown.
package com.google.android.gms.ads;

import android.util.Log;

public class InterstitialAd {

	public final void show() {
		Log.i("InterstitialAd", "shown");
	}
}
