/*
 * Shows a privacy notice with a policy link, guarded by the "isFirstRun" flag in its own
 * preferences file. The dialog is built on the calling thread, and its creation and display are
 * posted to the UI thread. Only the close button clears the flag, so until it is pressed every new
 * instance shows the notice again.
 */
package com.dalnera.cookie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dalnera.core.GameContext;

import de.advntr.monster.R;

public final class CookieConsent {

	AlertDialog.Builder dialogBuilder;

	public CookieConsent(final Activity activity) {
		final SharedPreferences pref = activity.getSharedPreferences("cookie_google_play_policy", 0);
		// Defaults to true, so a missing flag means the notice has not yet been acknowledged.
		if (pref.getBoolean("isFirstRun", true)) {
			final Spanned message = Html.fromHtml(GameContext.getInstance().activity.getString(R.string.cookies_message1) + "<a href=\"http://www.google.com/intl/pl/policies/privacy/partners/\"> " + GameContext.getInstance().activity.getString(R.string.cookies_message2) + "</a>");
			this.dialogBuilder = new AlertDialog.Builder(activity);
			this.dialogBuilder.setTitle(GameContext.getInstance().activity.getString(R.string.cookies_title));
			this.dialogBuilder.setMessage(message);
			// Back press and outside taps cannot dismiss it, so the close handler is the only way
			// the flag gets cleared.
			this.dialogBuilder.setCancelable(false);
			this.dialogBuilder.setNeutralButton(GameContext.getInstance().activity.getString(R.string.cookies_close), new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(final DialogInterface dialog, final int id) {
					pref.edit().putBoolean("isFirstRun", false).commit();
				}
			});
			activity.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					AlertDialog alertDialog = CookieConsent.this.dialogBuilder.create();
					alertDialog.show();
					// The message view can only be looked up after show(), and its link becomes
					// tappable only once LinkMovementMethod is set on it.
					final TextView messageView = alertDialog.findViewById(android.R.id.message);
					messageView.setTextColor(activity.getResources().getColor(android.R.color.primary_text_dark_nodisable));
					messageView.setMovementMethod(LinkMovementMethod.getInstance());
				}
			});
		}
	}
}
