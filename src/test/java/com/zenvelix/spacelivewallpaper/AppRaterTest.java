/*
 * Tests the rating prompt through the settings activity, where each opening under Robolectric
 * counts as one launch. Each test then reads the latest AlertDialog that was created.
 */
package com.zenvelix.spacelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	private CubeWallpaper2Settings open() {
		return Robolectric.buildActivity(CubeWallpaper2Settings.class).setup().get();
	}

	/** Makes the next opening the seventh, four days after the first. */
	private void passTheThresholds() {
		// After this, the next opening makes the count 7, with the first launch four days back, so
		// both thresholds pass at once.
		RuntimeEnvironment.getApplication().getSharedPreferences(AppRater.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putLong("launch_count", 6)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L).commit();
	}

	@Test
	public void belowTheThresholdsNoDialogShows() {
		// Eight openings pass the count of seven, but the first-launch date is stamped now, so
		// three days never pass and no dialog is ever created.
		for (int i = 0; i < 8; i++) open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void pastTheThresholdsItAsksAndRateOpensTheMarket() {
		passTheThresholds();
		CubeWallpaper2Settings activity = open();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper's pending work so the click's effects are complete before checking.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.zenvelix.spacelivewallpaper", intent.getDataString());
		open();
		// Rate set the flag, so this opening builds no new dialog and the latest one is unchanged.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void laterAsksAgainAndNoThanksNeverAgain() {
		passTheThresholds();
		open();
		AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
		later.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		open();
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// Later stored nothing, so opening again builds a fresh dialog.
		assertTrue(again != later && again.isShowing());
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		open();
		// No thanks set the flag, so no dialog follows it.
		assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
	}
}
