/*
 * Opens the settings activity under Robolectric and checks its screen: the keys present and their
 * types, the icons on two rows, the intent each link row starts, and how stored and newly chosen
 * values are copied into LiveWallpaperService's static fields. Clicks go through the list view and
 * its adapter, as a touch would, so the activity's own row handling runs.
 */
package com.zenvelix.spacelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CubeWallpaper2SettingsTest {

	private CubeWallpaper2Settings open() {
		return Robolectric.buildActivity(CubeWallpaper2Settings.class).setup().get();
	}

	/** Clicks the preference's row in the screen's list, as a finger would. */
	private Intent click(CubeWallpaper2Settings activity, String key) {
		// The adapter is searched for this exact preference object. A key that has no row clicks
		// nothing, and the method then returns null.
		Preference preference = activity.findPreference(key);
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) == preference) activity.getListView().performItemClick(null, i, i);
		}
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void theScreenOpensWithEveryPreferenceAndTheIconsShow() {
		CubeWallpaper2Settings activity = open();
		for (String key : new String[] { "fps", "theme", "bees", "bfs", "stars", "speed" }) {
			assertTrue(key, activity.findPreference(key) instanceof ListPreference);
		}
		assertTrue(activity.findPreference("scroll") instanceof CheckBoxPreference);
		for (String key : new String[] { "rate", "more", "share", "website" }) assertNotNull(key, activity.findPreference(key));
		String[] keys = { "3dlogo", "cgfolks" };
		int[] icons = { R.drawable.settings, R.drawable.settings2 };
		for (int i = 0; i < 2; i++) {
			Preference preference = activity.findPreference(keys[i]);
			// getView builds the row with its icon layout, and getCreatedFromResId tells which
			// drawable resource the shown image came from.
			ImageView icon = (ImageView) preference.getView(null, activity.getListView()).findViewById(R.id.icon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void eachLinkStartsItsIntent() {
		CubeWallpaper2Settings activity = open();
		assertEquals("market://details?id=com.zenvelix.spacelivewallpaper", click(activity, "rate").getDataString());
		assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", click(activity, "more").getDataString());
		assertEquals("https://www.facebook.com/examplestudio", click(activity, "website").getDataString());
		assertEquals("http://promo.example/ad/index3.php", click(activity, "3dlogo").getDataString());
		assertEquals("http://promo.example/ad/index4.php", click(activity, "cgfolks").getDataString());

		// Share wraps an ACTION_SEND intent in a chooser, so the plain-text message is read from
		// the chooser's EXTRA_INTENT.
		Intent chooser = click(activity, "share");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("https://play.google.com/store/apps/details?id=com.zenvelix.spacelivewallpaper", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void storedValuesApplyAtOpeningAndChosenOnesAtOnce() {
		// These values are written before the activity is created, so the asserts below show that
		// opening alone applies them: speed "0" becomes a globalspeed of 0.44.
		RuntimeEnvironment.getApplication().getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putString("bees", "7").putString("speed", "0").putBoolean("scroll", false).commit();
		CubeWallpaper2Settings activity = open();
		assertEquals(7, LiveWallpaperService.BEES);
		assertEquals(0.44f, LiveWallpaperService.globalspeed, 0);
		assertEquals(false, LiveWallpaperService.simulatedscrolling);

		// Clearing both flags first proves that the setValue calls below are what set them again.
		LiveWallpaperService.prefchanged = false;
		LiveWallpaperService.themechanged = false;
		((ListPreference) activity.findPreference("fps")).setValue("20");
		((ListPreference) activity.findPreference("theme")).setValue("2");
		((ListPreference) activity.findPreference("bfs")).setValue("15");
		((ListPreference) activity.findPreference("stars")).setValue("10");
		((ListPreference) activity.findPreference("bees")).setValue("12");
		((ListPreference) activity.findPreference("speed")).setValue("2");
		((CheckBoxPreference) activity.findPreference("scroll")).setChecked(true);
		// An fps of "20" gives 1,000,000,000 / 20 = 50,000,000 ns per frame.
		assertEquals(50000000L, LiveWallpaperService.mPreferredFrameLengthNanoseconds);
		assertEquals(2, LiveWallpaperService.THEME);
		assertTrue(LiveWallpaperService.themechanged);
		assertEquals(15, LiveWallpaperService.BFS);
		assertEquals(10, LiveWallpaperService.STARS);
		assertEquals(12, LiveWallpaperService.BEES);
		assertTrue(LiveWallpaperService.prefchanged);
		// Speed "2" maps to 0.79, and speed "0" mapped to 0.44 above.
		assertEquals(0.79f, LiveWallpaperService.globalspeed, 0);
		assertTrue(LiveWallpaperService.simulatedscrolling);

		// a speed outside 0 to 2 leaves the last one
		((ListPreference) activity.findPreference("speed")).setValue("5");
		assertEquals(0.79f, LiveWallpaperService.globalspeed, 0);
	}
}
