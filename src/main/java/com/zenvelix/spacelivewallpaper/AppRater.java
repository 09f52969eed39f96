/*
 * Counts each opening in a private preferences file and shows a rating dialog once at least seven
 * openings have been counted and three days have passed since the first one. Rate opens the store
 * listing, and both Rate and No thanks set a flag that ends all later counting and prompting.
 * Later stores nothing, so every later opening asks again.
 */
package com.zenvelix.spacelivewallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been opened often enough over enough days.
 */
public class AppRater {

	static final String PREFS_NAME = "apprater";
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Once the flag is set, nothing is counted or stored any more.
		if (prefs.getBoolean("dontshowagain", false)) return;

		// Every opening counts; the first one also stamps the date that the days count from.
		long launches = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no date has been stored yet, so the current time becomes the first launch.
		if (firstLaunch == 0) firstLaunch = System.currentTimeMillis();
		prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).commit();

		// Three days is 3 × 86,400,000 = 259,200,000 ms, computed in long because of 24L. For
		// example, the seventh opening on day four shows the dialog, while the eighth opening on
		// day two does not.
		if (launches >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context, prefs);
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
				.setTitle("Rate Space HD")
				.setMessage("If you enjoy Space HD, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.zenvelix.spacelivewallpaper")));
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.setNeutralButton("Later", null)
				.setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.show();
	}
}
