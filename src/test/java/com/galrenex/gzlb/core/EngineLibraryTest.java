/*
 * Drives GSound, GUI and GMessage through their static calls on a running Device. Music and sound
 * volumes, silence, pause and resume, and clear are checked on the real assets. A proxy Sound put
 * into GAssetsManager's private manager by reflection records volumes for every loop id. It then
 * checks button styles, clicks, fonts and the message callback.
 */
package com.galrenex.gzlb.core;

import static org.junit.Assert.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galrenex.gzlb.core.util.*;
import com.galrenex.gzlb.device.Device;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GSound, GUI and GMessage, called as the engine's callers call them. */
@RunWith(RobolectricTestRunner.class)
public class EngineLibraryTest {
	@Test
	public void soundUiAndMessage() throws Exception {
		Device device = new Device();
		GSound.initMusic("rankmusic.ogg");
		GSound.playMusic();
		Music music = (Music) GAssetsManager.getRes(GRes.getSoundPath("rankmusic.ogg"));
		assertTrue(music.isPlaying() && music.isLooping());
		// setMusicVolume clamps to [0, 1] and returns the value it applied: 1.5 gives 1, and -0.2
		// gives 0.
		assertEquals(1, GSound.setMusicVolume(1.5f), 0);
		assertEquals(0, GSound.setMusicVolume(-0.2f), 0);
		assertEquals(0.5f, GSound.setMusicVolume(0.5f), 0);
		assertEquals(0.5f, music.getVolume(), 0);
		GSound.pauseMusic();
		assertFalse(music.isPlaying());
		// Silence holds across resume; turning it off starts the paused music again.
		GSound.setMusicSilence(true);
		GSound.resume();
		assertFalse(music.isPlaying());
		GSound.setMusicSilence(false);
		assertTrue(music.isPlaying());

		GSound.initSound("fire0.ogg");
		assertNotEquals(-1, GSound.playLoopSound("fire0.ogg"));
		assertEquals(0, GSound.setSoundVolume(-1), 0);
		assertEquals(1, GSound.setSoundVolume(2), 0);
		GSound.pause();
		assertFalse(music.isPlaying());
		GSound.resume();
		assertTrue(music.isPlaying());
		GSound.setSoundSilence(true);
		// While sound is silenced, playSound returns -1 instead of an id.
		assertEquals(-1, GSound.playSound("fire0.ogg"));
		GSound.setSoundSilence(false);
		assertNotEquals(-1, GSound.playSound("fire0.ogg"));
		GSound.clear();
		assertFalse(music.isPlaying());
		// After clear, both assets are unloaded and getRes throws.
		for (String s : new String[] {"rankmusic.ogg", "fire0.ogg"})
			assertThrows(RuntimeException.class, () -> GAssetsManager.getRes(GRes.getSoundPath(s)));
		List<String> volumes = new ArrayList<>();
		long[] ids = {0};
		// The proxy's loop returns ids 1, 2 and so on, and setVolume records "id=volume"; the
		// ternary returns null either way.
		Sound twice = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] {Sound.class},
				(p, m, a) -> m.getName().equals("loop") ? ++ids[0] : m.getName().equals("setVolume") && volumes.add(a[0] + "=" + a[1]) ? null : null);
		Field manager = GAssetsManager.class.getDeclaredField("manager");
		Method addAsset = AssetManager.class.getDeclaredMethod("addAsset", String.class, Class.class, Object.class);
		manager.setAccessible(true);
		addAsset.setAccessible(true);
		addAsset.invoke(manager.get(null), GRes.getSoundPath("twice.ogg"), Sound.class, twice);
		GSound.playLoopSound("twice.ogg");
		GSound.playLoopSound("twice.ogg");
		GSound.setSoundVolume(0.5f);
		Collections.sort(volumes);
		// Both loop ids must receive the new volume; the list is sorted first, so the order of the
		// calls does not matter.
		assertEquals("each loop of one sound", "[1=0.5, 2=0.5]", volumes.toString());

		TextureAtlas atlas = GAssetsManager.getAtlas(GRes.getAnimationPath("lib"));
		TextureRegion up = atlas.findRegion("up"), down = atlas.findRegion("down", 0), on = atlas.findRegion("down", 1);
		// One region serves as up, down and checked. With two regions, checked falls back to up;
		// with three, checked is the third.
		Button.ButtonStyle one = GUI.creatButton(up).getStyle(), two = GUI.creatButton(up, down).getStyle();
		assertRegions(one, up, up, up);
		assertRegions(two, up, down, up);
		Button button = GUI.creatButton(up, down, on);
		assertRegions(button.getStyle(), up, down, on);
		button.setPosition(600, 400);
		GStage.addToLayer(GLayer.top, button);
		// (620, 410) lies inside the button at (600, 400), and the tap toggles it to checked.
		device.tap(620, 410);
		assertTrue(button.isChecked());
		assertTrue(GUI.creatLabel("hi", Color.RED).getStyle().font.isFlipped());
		TextField field = GUI.creatTextField("lib.ttf", "hello", Color.BLUE);
		assertEquals("hello", field.getText());
		assertEquals(Color.BLUE, field.getStyle().fontColor);
		assertTrue(field.getStyle().font.isFlipped());
		// The font generated for the Greek text must hold a glyph for 'Ω'.
		assertTrue(GUI.creatTextField("lib.ttf", "Ωμέγα", Color.BLUE).getStyle().font.getData().getGlyph('Ω') != null);
		assertEquals("", GUI.creatTextField("lib.ttf", "", Color.BLUE).getText());

		int[] sent = {0};
		// The callback must run exactly once for each send().
		GMessage.setMessage(() -> sent[0]++);
		GMessage.send();
		assertEquals(1, sent[0]);
	}

	/**
	 * Compares up, down and checked against r in that order.
	 */
	static void assertRegions(Button.ButtonStyle style, TextureRegion... r) {
		Drawable[] d = {style.up, style.down, style.checked};
		for (int i = 0; i < 3; i++)
			assertSame(r[i], ((TextureRegionDrawable) d[i]).getRegion());
	}
}
