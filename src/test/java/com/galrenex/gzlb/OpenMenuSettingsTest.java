/*
 * Drives the open menu's settings panel in a single test method, since game state is static and
 * shared: its four buttons slide out to x 699 and back to 848. Button 0 starts a view intent, 3
 * toggles silence with the open music's volume and its icon, 1 enters the about screen and 2 the
 * help screen, whose three pages are turned by drag and by arrow taps. enter and backToMenu
 * bracket each screen visit; assertPage relies on count, which leaves its last match in found.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GRes;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.UI;
import com.galrenex.gzlb.gameLogic.scene.OpenMenu;
import com.galrenex.gzlb.gameLogic.util.MyImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' four slide-out buttons: more games, sound, about, help (one run: static game state). */
@RunWith(RobolectricTestRunner.class)
public class OpenMenuSettingsTest {
	/**
	 * The field initialiser launches the app, so the test method starts at the open menu.
	 */
	Device device = Play.toOpenMenu();

	void openSettings() {
		Play.tap(device, "set");
		device.seconds(0.6f);
		for (int i = 0; i < 4; i++)
			assertEquals(699, Play.find("" + i).getX(), 0.01);
	}

	@Test
	public void settingsButtons() {
		device.paced = false;
		openSettings();
		Play.tap(device, "0");
		Intent intent = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://wapgame.189.cn", intent.getDataString());

		Music music = (Music) GAssetsManager.getRes(GRes.getSoundPath("openmusic.ogg"));
		Play.tap(device, "3");
		assertTrue(SSound.silence_sound);
		assertEquals(0, music.getVolume(), 0);
		assertSame(OpenMenu.openAtlas.findRegion("17"), ((MyImage) Play.find("13")).getTextureRegion());
		Play.tap(device, "3");
		assertFalse(SSound.silence_sound);
		assertEquals(1, music.getVolume(), 0);
		assertSame(OpenMenu.openAtlas.findRegion("13"), ((MyImage) Play.find("13")).getTextureRegion());

		Play.tap(device, "set");
		device.seconds(0.6f);
		assertEquals(848, Play.find("0").getX(), 0.01);

		enter("1", GMain.about);
		assertTrue(count(GStage.getStage().getRoot(), null) >= 9);
		backToMenu();

		enter("2", GMain.help);
		assertPage(0);
		float[] range = {0, 0};
		// Records the help group's lowest and highest x on each update, so the check at the end
		// can prove it never scrolled past the first or last page.
		GStage.registerUpdateService("helpX", delta -> {
			range[0] = Math.min(range[0], GMain.help.helpGroup.getX());
			range[1] = Math.max(range[1], GMain.help.helpGroup.getX());
			return false;
		});
		device.drag(600, 240, 350, 240);
		Play.until(device, () -> UI.windowIndex == 1, 3);
		assertPage(1);
		device.tap(740, 250);
		Play.until(device, () -> UI.windowIndex == 2, 3);
		assertPage(2);
		device.drag(300, 240, 600, 240);
		Play.until(device, () -> UI.windowIndex == 1, 3);
		device.tap(115, 250);
		Play.until(device, () -> UI.windowIndex == 0, 3);
		assertPage(0);
		// Three pages of 580 px give offsets 0, -580 and -1160; anything wider would mean the
		// group overshot a page.
		assertEquals("pages 0 to 2 and never past", -1160 + " " + 0, (int) range[0] + " " + (int) range[1]);
		UI.initDragWindow(UI.WT_HELP, 0, 1, 0, 0, 0, 0, 580, 0, 500);
		UI.runWindowGroup(); // one page: nothing to recover
		backToMenu();
	}

	void enter(String button, Screen screen) {
		openSettings();
		Play.tap(device, button);
		Play.until(device, () -> Play.screen(device) == screen && Play.find("chose") != null, 10);
		device.seconds(1.5f);
	}

	void backToMenu() {
		Play.tap(device, "chose");
		Play.until(device, () -> Play.screen(device) == GMain.load, 2);
		assertNull("the screen left leaves nothing behind", Play.find("chose"));
		Play.until(device, () -> Play.screen(device) == GMain.open && Play.find("continue") != null, 10);
	}

	/**
	 * Page index sits at x -580 * index, and its marker, the single image of about.pack region 7,
	 * sits at 341 + 41 * index, for example 423 on page 2. A hit at the left arrow (115, 250) is
	 * expected past page 0, and at the right arrow (740, 250) below index 4.
	 */
	void assertPage(int index) {
		device.frames(2);
		assertEquals(-580 * index, GMain.help.helpGroup.getX(), 0.01);
		TextureRegion marker = GAssetsManager.getTextureAtlas("about.pack").findRegion("7");
		assertEquals(1, count(GStage.getStage().getRoot(), marker));
		assertEquals(341 + 41 * index, found.getX(), 0.01);
		assertEquals(index > 0, GStage.getStage().hit(115, 250, true) != null);
		assertEquals(index < 4, GStage.getStage().hit(740, 250, true) != null);
	}

	Actor found;

	/** Labels (region null) or images of this region on the stage. */
	int count(Group group, TextureRegion region) {
		int n = 0;
		for (Actor a : group.getChildren()) {
			// With region null it counts labels, otherwise images drawing that region compared by
			// reference; found keeps the last match, and groups are searched recursively.
			if (region == null ? a instanceof Label : a instanceof MyImage && ((MyImage) a).getTextureRegion() == region) {
				found = a;
				n++;
			}
			if (a instanceof Group) n += count((Group) a, region);
		}
		return n;
	}
}
