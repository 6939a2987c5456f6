/*
 * Starts a fresh Device and checks the logo screen, then the load screen within a limit of 5, then
 * the open menu. The four buttons must be found, and openmusic.ogg, looked up in the asset manager
 * by its sound path, must be playing.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GRes;
import com.badlogic.gdx.audio.Music;
import com.galrenex.gzlb.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logo, the loading, then the open menu with its buttons and the opening music. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startReachesTheOpenMenu() {
		Device device = new Device();
		assertSame(GMain.logo, Play.screen(device));
		Play.until(device, () -> Play.screen(device) == GMain.load, 5);
		Play.toOpenMenu(device);
		for (String button : new String[] {"begine", "continue", "set", "exit"})
			assertNotNull(button, Play.find(button));
		assertTrue(((Music) GAssetsManager.getRes(GRes.getSoundPath("openmusic.ogg"))).isPlaying());
	}
}
