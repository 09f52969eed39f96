/*
 * Runs the wallpaper for a set time at a chosen size, taps it once, shuts it down, and then opens
 * the settings activity. It prints what each step produced instead of asserting, so it passes
 * unless a step throws.
 */
package com.zenvelix.spacelivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.PixelFormat;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the wallpaper the way the system does, with Robolectric as the host, and then opens its
 * settings as the wallpaper picker's Settings button does. It is left out of the plain test run:
 * mvn -B test -Dtest=WallpaperDriver [-Dwallpaper.seconds=5] [-Dwallpaper.size=720x1280]
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperDriver {

	@Test
	public void run() throws Exception {
		// Reads a system property and falls back to 5 when it is unset or not a number.
		int seconds = Integer.getInteger("wallpaper.seconds", 5);
		// The size must be WIDTHxHEIGHT, so "720x1280" gives 720 and 1280. A value without an x
		// makes size[1] throw, and a non-number makes parseInt throw.
		String[] size = System.getProperty("wallpaper.size", "720x1280").split("x");
		int width = Integer.parseInt(size[0]);
		int height = Integer.parseInt(size[1]);
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp");

		LiveWallpaperService service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		System.out.println("wallpaper shown at " + width + "x" + height + " for " + seconds + " s");
		// During the sleep the engine's update thread runs frames in real time.
		Thread.sleep(seconds * 1000L);
		// Taps halfway across and a third of the way down, which is 360,426 for 720x1280 after
		// integer division. Null is printed when the tap started no activity.
		engine.onCommand(WallpaperManager.COMMAND_TAP, width / 2, height / 3, 0, null, false);
		System.out.println("tap at " + width / 2 + "," + height / 3 + " started: " + shadowOf(service).getNextStartedActivity());
		// Hiding first ends the update thread before the engine is destroyed.
		engine.onVisibilityChanged(false);
		engine.onDestroy();

		CubeWallpaper2Settings settings = Robolectric.buildActivity(CubeWallpaper2Settings.class).setup().get();
		PreferenceScreen screen = settings.getPreferenceScreen();
		System.out.println("settings opened with " + screen.getPreferenceCount() + " preferences:");
		// Lists only the screen's top-level preferences, by key and title.
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference preference = screen.getPreference(i);
			System.out.println("  " + preference.getKey() + ": " + preference.getTitle());
		}
	}
}
