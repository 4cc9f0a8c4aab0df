// Stand-in for Google Play services' client: sign-in is not rebuilt; connect() connects at once.
package com.google.android.gms.common.api;

import android.util.Log;

public class GoogleApiClient {

	private boolean connected;

	public final void connect() {
		connected = true;
		Log.i("GoogleApiClient", "connected");
	}

	public final boolean isConnected() {
		return connected;
	}
}
