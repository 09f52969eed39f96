/*
 * Runs LiveWallpaperService under Robolectric as the system would: it creates the service and its
 * engine, gives it a surface and a size, and shows it. It then checks the scene that gets built,
 * how sprites move, and how stored settings, launcher offsets, drags and taps change the scene,
 * along with a rotation and a second surface. Frames come either from the engine's own update
 * thread while the wallpaper is visible, or from hand-driven onUpdate calls after it is hidden.
 * The hand-driven frames make the later checks independent of timing.
 */
package com.zenvelix.spacelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;
import java.util.function.BooleanSupplier;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {

	private LiveWallpaperService service;
	private LiveWallpaperService.MyBaseWallpaperGLEngine engine;
	private SurfaceHolder holder;

	/** Does the system's part: creates the service and its engine, gives it a surface, shows it. */
	private void start(int width, int height) {
		RuntimeEnvironment.setQualifiers("w" + width + "dp-h" + height + "dp");
		// A fixed seed makes sprite placement the same on every run.
		LiveWallpaperService.rand = new Random(7);
		service = Robolectric.buildService(LiveWallpaperService.class).create().get();
		engine = (LiveWallpaperService.MyBaseWallpaperGLEngine) service.onCreateEngine();
		holder = engine.getSurfaceHolder();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	/** Hides the wallpaper, which ends the update thread, then drives frames by hand. */
	private void frames(int count) {
		// Hiding before every frame does no harm, because Engine.stop returns at once when not
		// running.
		engine.onVisibilityChanged(false);
		// Each call passes 30,000,000 ns, so every update handler receives 0.03 s.
		for (int i = 0; i < count; i++) service.getEngine().onUpdate(30000000L);
	}

	/** Drives frames until the condition holds, at most max of them. */
	private boolean framesUntil(BooleanSupplier condition, int max) {
		// The condition is checked before each frame, so false means max frames ran and it never
		// held.
		for (int i = 0; i < max && !condition.getAsBoolean(); i++) frames(1);
		return condition.getAsBoolean();
	}

	@After
	public void stop() {
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}

	private boolean onBackground(Sprite s) {
		// A sprite counts only if its centre lies strictly within half the background's scaled
		// width and height of the background's centre, compared in scene coordinates.
		float[] c = s.getSceneCenterCoordinates();
		float[] bg = service.background.getSceneCenterCoordinates();
		return Math.abs(c[0] - bg[0]) < service.background.getWidthScaled() / 2
				&& Math.abs(c[1] - bg[1]) < service.background.getHeightScaled() / 2;
	}

	/** Butterfly slot i, as the wallpaper lays the slots over its three lists. */
	private Sprite butterfly(int i) {
		// The slots cycle over the three lists. For example, i = 7 gives 7 % 3 = 1, so motylright,
		// at index 7 / 3 = 2.
		return (i % 3 == 0 ? service.motyl : i % 3 == 1 ? service.motylright : service.motylleft).get(i / 3);
	}

	@Test
	public void startPicksTheTierByTheLargerSideAndCoversTheScreen() {
		start(320, 470);
		// The larger side here is 470, which picks the 768-wide texture. Its height is scaled to
		// the screen's 470 while the width still covers 320.
		assertEquals(768, service.background.getWidth(), 0);
		assertEquals(470, service.background.getHeightScaled(), 0.01);
		assertTrue(service.background.getWidthScaled() >= 320);
		// background, 15 butterflies, 12 bees, the ad and 10 stars
		assertEquals(39, service.scene.getChildCount());
		// Ends the first wallpaper so the second start begins fresh; the @After method still runs
		// for the second one.
		stop();

		start(800, 1280);
		assertEquals(2048, service.background.getWidth(), 0);
		assertEquals(1280, service.background.getHeightScaled(), 0.01);
		assertEquals(39, service.scene.getChildCount());
	}

	@Test
	public void framesBringTheSpritesInAndStopOnceHidden() throws Exception {
		start(320, 470);
		// While visible, the real-time update thread moves the sprites, so this polls for up to
		// ten seconds.
		long deadline = System.currentTimeMillis() + 10000;
		while (!onBackground(service.ad) && System.currentTimeMillis() < deadline) Thread.sleep(20);
		assertTrue("the update thread brings the ad in from the top", onBackground(service.ad));
		engine.onVisibilityChanged(false);
		float adY = service.ad.getY();
		Thread.sleep(200);
		// An unchanged position after 200 ms shows that hiding ended the thread.
		assertEquals(adY, service.ad.getY(), 0);

		boolean[] bfs = new boolean[15], bees = new boolean[12], stars = new boolean[10];
		// 3000 frames of 0.03 s make 90 s of simulated time, long enough for every active sprite
		// to cross the background.
		for (int f = 0; f < 3000; f++) {
			frames(1);
			for (int i = 0; i < 15; i++) bfs[i] |= onBackground(butterfly(i));
			for (int i = 0; i < 12; i++) bees[i] |= onBackground(service.bee.get(i));
			for (int i = 0; i < 10; i++) stars[i] |= onBackground(service.stars.get(i));
		}
		// Only slots below the current count should ever reach the background; the rest should
		// stay away from it.
		for (int i = 0; i < 15; i++) assertEquals("butterfly " + i, i < LiveWallpaperService.BFS, bfs[i]);
		for (int i = 0; i < 12; i++) assertEquals("bee " + i, i < LiveWallpaperService.BEES, bees[i]);
		for (int i = 0; i < 10; i++) assertEquals("star " + i, i < LiveWallpaperService.STARS, stars[i]);
	}

	@Test
	public void storedSettingsReachTheRunningWallpaper() {
		start(320, 470);
		assertTrue(framesUntil(() -> onBackground(service.bee.get(2)), 2000));
		Sprite oldBackground = service.background;
		// The asserts before any frame show that the statics change during commit itself. The new
		// background and the parked sprites appear only at the next frame.
		service.getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, 0).edit()
				.putString("bees", "1").putString("bfs", "2").putString("stars", "0")
				.putString("theme", "2").putString("speed", "2").putString("fps", "60").commit();
		assertEquals(1, LiveWallpaperService.BEES);
		assertEquals(0.79f, LiveWallpaperService.globalspeed, 0);
		// 1,000,000,000 / 60 is about 16,666,666 ns per frame.
		assertEquals((long) (1000000000 / 60f), LiveWallpaperService.mPreferredFrameLengthNanoseconds);
		frames(1);
		assertNotSame(oldBackground, service.background);
		assertEquals(768, service.background.getWidth(), 0);
		// With BEES at 1, bee 0 stays, and the other bees are parked at 99999. The same holds for
		// butterflies from slot 2 on and for all stars.
		for (int i = 1; i < 12; i++) assertEquals(99999, service.bee.get(i).getX(), 0);
		for (int i = 2; i < 15; i++) assertEquals(99999, butterfly(i).getY(), 0);
		for (int i = 0; i < 10; i++) assertEquals(99999, service.stars.get(i).getX(), 0);
		oldBackground = service.background;
		service.getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, 0).edit().putString("theme", "1").commit();
		frames(1);
		assertNotSame(oldBackground, service.background);
	}

	@Test
	public void launcherOffsetsMoveTheBackgroundWithScrollOff() {
		start(320, 470);
		// Scroll off makes the launcher's page offsets, not simulated scrolling, position the
		// background.
		service.getSharedPreferences(CubeWallpaper2Settings.SHARED_PREFS_NAME, 0).edit().putBoolean("scroll", false).commit();
		frames(5);
		// This is how much wider the scaled background is than the 320 screen.
		float excess = service.background.getWidthScaled() - 320;
		float beeX = service.bee.get(0).getX();
		assertEquals(excess * 0.5f, service.background.getX(), 0.01);
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 0, 0);
		// Moving from offset 0.5 to 0.75 shifts the background left by 0.75 of the excess. With an
		// excess of 100, x goes from 50 to −25, while bees move by movescale × 1024 × 0.75.
		assertEquals(-excess * 0.25f, service.background.getX(), 0.01);
		assertEquals(beeX - LiveWallpaperService.movescale * 1024 * 0.75f, service.bee.get(0).getX(), 0.1);
	}

	/** Sends one touch event at height 200, as the system hands it to the engine. */
	private void touch(int action, long time, float x) {
		// The down time is fixed at 0, and only the event time and x vary between calls.
		engine.onTouchEvent(MotionEvent.obtain(0, time, action, x, 200, 0));
	}

	@Test
	public void aDragScrollsTheBackgroundAndOnlyAFastOneKeepsItMoving() {
		start(320, 470);
		frames(5);
		float x = service.background.getX();
		// a short drag stays inside the dead zone and is too slow to fling
		touch(MotionEvent.ACTION_DOWN, 0, 300);
		touch(MotionEvent.ACTION_MOVE, 10, 270);
		touch(MotionEvent.ACTION_UP, 20, 270);
		frames(5);
		assertEquals(x, service.background.getX(), 0);

		touch(MotionEvent.ACTION_DOWN, 30, 300);
		// Four moves of 50 px, 10 ms apart, cover 200 px in 40 ms. That is fast enough for the
		// background to keep moving after release.
		for (int i = 1; i <= 4; i++) touch(MotionEvent.ACTION_MOVE, 30 + i * 10, 300 - 50 * i);
		float dragged = service.background.getX();
		assertTrue(dragged < x);
		touch(MotionEvent.ACTION_UP, 80, 100);
		frames(5);
		assertTrue(service.background.getX() < dragged);
	}

	@Test
	public void aTapOnTheFallingAdOpensItsPageAndATapElsewhereNothing() {
		start(320, 470);
		// Waits until the ad's top is below the background's top.
		assertTrue(framesUntil(() -> service.ad.getY() > service.background.getY(), 1000));
		Camera camera = service.getEngine().getCamera();
		float[] ad = service.ad.getSceneCenterCoordinates();
		// Converts the ad's centre to screen pixels: x from the camera's left edge, y from the top
		// of a 470-high screen centred on the background.
		int x = (int) (ad[0] - (camera.getCenterX() - camera.getWidth() / 2));
		int y = (int) (ad[1] - (service.background.getSceneCenterCoordinates()[1] - 470 / 2f));

		// The same x near the bottom edge misses the ad and starts nothing.
		engine.onCommand(WallpaperManager.COMMAND_TAP, x, 460, 0, null, false);
		assertNull(shadowOf(service).getNextStartedActivity());

		engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false);
		Intent intent = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://promo.example/ad/index1.php", intent.getDataString());
		// Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void aRotationRescalesTheBackgroundAndANewSurfaceKeepsTheScene() throws Exception {
		// Starts in landscape, then turns to portrait below.
		start(470, 320);
		assertEquals(320, service.background.getHeightScaled(), 0.01);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 320, 470);
		assertEquals(470, service.background.getHeightScaled(), 0.01);
		assertTrue(service.background.getWidthScaled() >= 320);
		// The ad is expected to scale by the new height over 480.
		assertEquals(service.ad.getWidth() * 470 / 480, service.ad.getWidthScaled(), 0.01);
		assertEquals(320, service.getEngine().getCamera().getWidth(), 0);

		frames(1);
		Scene scene = service.scene;
		// A second surface keeps the same Scene object with all 39 children and marks the
		// preferences as changed.
		engine.onSurfaceCreated(holder);
		assertSame(scene, service.scene);
		assertEquals(39, scene.getChildCount());
		assertTrue(LiveWallpaperService.prefchanged);

		// a rebuilt game builds its scene again, and its stars are the ones that move
		Sprite oldStar = service.stars.get(0);
		// Builds the scene again directly, with a callback that ignores the result.
		service.onCreateScene(s -> { });
		assertEquals(10, service.stars.size());
		assertNotSame(oldStar, service.stars.get(0));
	}
}
