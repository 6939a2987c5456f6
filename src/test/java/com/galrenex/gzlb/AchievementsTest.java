/*
 * Plays rank 1 to the fail panel and opens the achievement window from it, then restarts and
 * shoots through the shop guide until the first achievement completes, and opens the window again
 * from the pause menu. openAndClose is the check both openings share: the window pauses the game,
 * shows the given ui region, and eases its list back after a drag.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.*;

import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The window from the fail panel and the pause menu; ten kills unlock the first achievement. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
	static void openAndClose(Device device, String shown) {
		Play.until(device, () -> Play.find("chose") != null, 1);
		assertTrue(Play.shows(shown) && Engine.isPause());
		float[] least = {0};
		// least starts at 0 and keeps the lowest y the list reaches on each update, so the 150 px
		// drag up must record -150 before the list settles at -67.
		GStage.registerUpdateService("achieveY", delta -> (least[0] = Math.min(least[0], GMain.mainScence.achieveContent.getY())) > 0);
		device.drag(400, 400, 400, 250);
		Play.until(device, () -> GMain.mainScence.achieveContent.getY() == -67, 2);
		assertEquals("the list eases from where it was let go", -150, least[0], 0);
		Play.tap(device, "chose");
		assertNull(Play.find("chose"));
	}

	@Test
	public void achievements() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		Play.until(device, () -> Play.find("button2") != null, 300);
		Play.tap(device, "button2");
		openAndClose(device, "177");
		assertTrue(Engine.getSystemEvent() == Engine.SYS_FAIL && Play.find("button2") != null);
		Play.tap(device, "button1");
		Play.until(device, () -> Play.find("no") != null, 10);
		Play.tap(device, "no");
		// The && false throws away shoot's result, so shoot still taps each frame but only the
		// guide's step ends the wait.
		Play.until(device, () -> BattleTest.shoot(device) && false || Engine.teachId == Engine.T_INTO_SHOP, 60);
		for (int[] at : new int[][] {{412, 450}, {400, 305}, {757, 202}, {200, Engine.Y_0[0] - 10}, {795, 75}})
			device.tap(at[0], at[1]);
		Play.until(device, () -> BattleTest.shoot(device) && false || Engine.achieveComplete[0], 60);
		assertFalse(Engine.achieveComplete[1]);
		Play.until(device, () -> Play.find("achieve") != null, 10);
		assertTrue(Play.shows("141"));
		Play.tap(device, "midmenu");
		PauseMenuTest.row(device, 1);
		openAndClose(device, "141");
		assertTrue(Engine.getSystemEvent() == Engine.SYS_MIDMENU && Play.shows("85"));
	}
}
