/*
 * Preference screen for the wallpaper that loads its layout into a named preferences file, opens
 * store pages, web pages or a share chooser when link items are tapped, and copies every setting
 * into static fields of LiveWallpaperService. onCreate registers the activity as change listener,
 * then calls onSharedPreferenceChanged once by hand so those fields hold current values before any
 * edit. onDestroy removes the listener. The state shared with the wallpaper is those static fields
 * and the themechanged and prefchanged flags.
 */
package com.zenvelix.spacelivewallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;

public class CubeWallpaper2Settings extends PreferenceActivity implements
		OnSharedPreferenceChangeListener {

	public static String SHARED_PREFS_NAME = "SpaceLWHD";
	public static SharedPreferences mPrefs;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must run before addPreferencesFromResource so the loaded items read and write this file
		// rather than the default one.
		getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.settings);
		getPreferenceManager()
				.getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		mPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
		// The key is null here; the method ignores its key and re-reads every setting, so this
		// seeds the service fields with saved or default values.
		onSharedPreferenceChanged(mPrefs,null);
		Preference button = getPreferenceManager().findPreference(
				"rate");
		button.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// The market scheme asks a store app to open this app's own listing.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.zenvelix.spacelivewallpaper")));
				return true;
			}
		});

		button = getPreferenceManager().findPreference(
		"more");
		button.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
				return true;
			}
		});

		button = getPreferenceManager().findPreference(
		"share");
		button.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent pushIntent = new Intent(Intent.ACTION_SEND);
				pushIntent.setType("text/plain");
				pushIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.zenvelix.spacelivewallpaper");
				startActivity(Intent.createChooser(pushIntent, "Share Space HD"));
				return true;
			}
		});
		
		button = getPreferenceManager().findPreference(
		"website");
		button.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://www.facebook.com/examplestudio")));
				return true;
			}
		});

		button = getPreferenceManager().findPreference(
		"3dlogo");
		button.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://promo.example/ad/index3.php")));
				return true;
			}
		});

		button = getPreferenceManager().findPreference(
		"cgfolks");
		button.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://promo.example/ad/index4.php")));
				return true;
			}
		});
		
		// Keys "3dlogo" and "cgfolks" must be declared as IconPreference in the settings XML, or
		// the cast throws ClassCastException.
		IconPreference promo = (IconPreference) findPreference("3dlogo");
	    Drawable icon = getResources().getDrawable(R.drawable.settings);
	    promo.setMyIcon(icon);
	    
	    promo = (IconPreference) findPreference("cgfolks");
	    icon = getResources().getDrawable(R.drawable.settings2);
	    promo.setMyIcon(icon);
	    AppRater.app_launched(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate so the preferences object stops calling back into
		// a destroyed activity.
		getPreferenceManager()
				.getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Stored as a string, parsed as an int and widened to float; the default 38 gives
		// 1000000000 / 38, about 26315789 ns per frame. A non-numeric string throws
		// NumberFormatException.
		float fps = Integer.parseInt(sharedPreferences.getString("fps", "38"));
		LiveWallpaperService.mPreferredFrameLengthNanoseconds = (long) (1000000000f / fps);
		LiveWallpaperService.THEME = Integer.parseInt(sharedPreferences.getString("theme", "0"));
		// Set on every call, whichever key changed, even when the theme stayed the same.
		LiveWallpaperService.themechanged = true;
		LiveWallpaperService.simulatedscrolling = sharedPreferences.getBoolean("scroll", true);
		// And now tell the live wallpaper it's time to make use of the changes
		// made to their preferences

		LiveWallpaperService.BEES = Integer.parseInt(sharedPreferences.getString("bees", "3"));

		LiveWallpaperService.BFS = Integer.parseInt(sharedPreferences.getString("bfs", "4"));

		LiveWallpaperService.STARS = Integer.parseInt(sharedPreferences.getString("stars", "4"));
		
		LiveWallpaperService.prefchanged = true;
		
		// Maps the speed choice to a multiplier; any value other than 0, 1 or 2 leaves globalspeed
		// at its previous value.
		switch (Integer.parseInt(sharedPreferences.getString("speed", "1"))) {
			case 0:LiveWallpaperService.globalspeed = 0.44f; break;
			case 1:LiveWallpaperService.globalspeed = 0.57f; break;
			case 2:LiveWallpaperService.globalspeed = 0.79f; break;
		}
	}

}
