/*
 * Opens the pause menu at rank 1 and checks its rows: row 3 toggles silence and swaps icon 89 for
 * 90, row 0 resumes. Pausing the device pauses the sprite layer, and resuming brings back the
 * pause menu. Row 2 asks first: "no" keeps the menu, "yes" rewrites the record file and returns to
 * the open menu with no Role left on the sprite layer.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.actor.Role;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pause menu's rows, leaving and coming back to the app, and "main menu". */
@RunWith(RobolectricTestRunner.class)
public class PauseMenuTest {
	/**
	 * Rows are 62 px apart from y 117 at x 776, so row 2 is tapped at (776, 241).
	 */
	static void row(Device device, int i) {
		device.tap(776, 117 + 62 * i);
	}

	@Test
	public void pauseMenu() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		Play.tap(device, "midmenu");
		assertTrue(Engine.getSystemEvent() == Engine.SYS_MIDMENU && Engine.isPause());
		device.frames(1);
		assertTrue(Play.shows("83") && Play.shows("85") && Play.shows("89"));
		row(device, 3);
		assertTrue(SSound.silence_sound && Play.shows("90") && !Play.shows("89"));
		row(device, 3);
		assertFalse(SSound.silence_sound);
		row(device, 0);
		assertFalse(Engine.isSystemEvent() || Engine.isPause() || Play.shows("85"));
		device.frames(1);
		assertTrue(Play.shows("82"));

		device.pause();
		assertTrue(GStage.getLayer(GLayer.sprite).isPause());
		device.resume();
		assertFalse(GStage.getLayer(GLayer.sprite).isPause());
		assertTrue(Engine.getSystemEvent() == Engine.SYS_MIDMENU && Play.shows("85"));

		// The record file's modification time is kept so the test can see that "yes" wrote it
		// again.
		long saved = Gdx.files.local("songgerecord").lastModified();
		row(device, 2);
		Play.tap(device, "no");
		assertTrue(Engine.getSystemEvent() == Engine.SYS_MIDMENU && Play.shows("85"));
		row(device, 2);
		Play.tap(device, "yes");
		Play.until(device, () -> Play.screen(device) == GMain.open && Play.find("continue") != null, 60);
		assertTrue(Gdx.files.local("songgerecord").lastModified() > saved);
		for (Actor a : GStage.getLayer(GLayer.sprite).getChildren())
			assertFalse(a instanceof Role);
	}
}
