/*
 * Starts a new game, skips the story after a second and checks rank 1's HUD: 2000 blood, rank 1
 * drawn at x 318, 500 money at x 474, and the pause and slot buttons. A tap at (774, 440) while
 * the dialog is up leaves GLoad's last status at STORY; "yes" then opens the help screen, and its
 * close returns to the battle with enemies.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.GLoad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start, the story and its skip button, rank 1 with its HUD and the help dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest {
	@Test
	public void startPlaysTheStoryThenRankOne() throws Exception {
		Device device = Play.toOpenMenu();
		device.paced = false;
		Play.tap(device, "begine");
		Play.until(device, () -> Play.screen(device) == GMain.story, 60);
		device.seconds(1);
		// (783, 441) is the story's skip button, the same point toRankOne taps.
		device.tap(783, 441);
		Play.until(device, () -> Play.screen(device) == GMain.mainScence && Play.find("yes") != null, 60);
		assertEquals(1, Engine.gameRank);
		assertEquals(2000, Engine.roleBlood);
		assertEquals(1, BattleTest.shown(318));
		assertEquals(500, BattleTest.shown(474));
		for (String name : new String[] {"midmenu", "0", "1", "2", "3", "4"})
			assertNotNull(name, Play.find(name));
		device.tap(774, 440);
		device.seconds(2);
		assertEquals(GLoad.STORY, GLoad.lastStatus);
		Play.tap(device, "yes");
		Play.until(device, () -> Play.screen(device) == GMain.help && Play.find("chose") != null, 60);
		Play.tap(device, "chose");
		Play.until(device, () -> Play.screen(device) == GMain.mainScence && Play.find("midmenu") != null, 60);
		device.seconds(1);
		assertNull(Play.find("yes"));
		assertTrue(Engine.enemys.size() > 0);
	}
}
