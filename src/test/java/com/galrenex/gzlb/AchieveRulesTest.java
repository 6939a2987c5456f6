/*
 * Robolectric test that drives the game through the Play helpers. It counts achievement categories
 * and checks completion, degree and data values. It then opens the achievement popup and checks
 * that the popup keeps the system event through another event request, a menu tap and a pause and
 * resume, until it is closed. Finally it ends a run with a full ranking list and checks where the
 * new score lands.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Achievement and ranking rules: thresholds and degrees, one popup at a time holding the system event, a full ranking list loses its lowest score. */
@RunWith(RobolectricTestRunner.class)
public class AchieveRulesTest {
	/**
	 * Searches nested groups depth first for a label with exactly this text.
	 */
	static boolean says(Group group, String text) {
		for (Actor a : group.getChildren())
			if (a instanceof Label && ((Label) a).getText().toString().equals(text)
					|| a instanceof Group && says((Group) a, text)) return true;
		return false;
	}

	static void count(int category, int times) {
		for (int i = 0; i < times; i++) Engine.achieveComplete(category);
	}

	@Test
	public void thresholdsDegreesAndOnePopup() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		// Nine counts in category 2 must not complete achievement 6; the tenth must.
		count(2, 9);
		assertFalse(Engine.achieveComplete[6]);
		count(2, 1);
		assertTrue(Engine.achieveComplete[6]);
		assertEquals(20, Engine.achieveData[6]);
		// Ten more counts must take achievement 6 to degree 3 with data 30.
		count(2, 10);
		assertEquals(3, Engine.achieveDegree[6]);
		assertEquals(30, Engine.achieveData[6]);
		// In category 1, one count completes achievement 3 and five complete achievement 4, which
		// ends at degree -1 with data 5.
		count(1, 1);
		assertTrue(Engine.achieveComplete[3] && !Engine.achieveComplete[4]);
		count(1, 4);
		assertTrue(Engine.achieveComplete[4] && !Engine.achieveComplete[5]);
		assertEquals(-1, Engine.achieveDegree[4]);
		assertEquals(5, Engine.achieveData[4]);

		Play.until(device, () -> Play.find("achieve") != null, 10);
		Play.tap(device, "achieve");
		assertEquals(Engine.SYS_ACHIEVE, Engine.getSystemEvent());
		assertTrue(says(GStage.getStage().getRoot(), "打飞机高手2") && says(GStage.getStage().getRoot(), "击落20架飞机"));
		// While the popup is open, a request for another system event is refused.
		assertFalse(Engine.setSystemEvent(Engine.SYS_SHOP, true));
		Play.tap(device, "midmenu");
		device.pause();
		device.resume();
		// Neither the menu tap nor the pause and resume may close the popup or show the "85" text.
		assertTrue(Engine.getSystemEvent() == Engine.SYS_ACHIEVE && !Play.shows("85"));
		Play.tap(device, "chose");
		assertFalse(Engine.isSystemEvent() || Engine.isPause());

		Engine.rankScore = new int[] {1000, 900, 800, 700, 600, 500, 400, 300, 200, 100};
		Engine.score = 350;
		// Zero blood ends the run, which should raise the fail event.
		Engine.roleBlood = 0;
		Play.until(device, () -> Engine.getSystemEvent() == Engine.SYS_FAIL, 5);
		// The lowest score, 100, is overwritten in place by 350, so the list is not sorted again.
		assertEquals("[1000, 900, 800, 700, 600, 500, 400, 300, 200, 350]", Arrays.toString(Engine.rankScore));
	}
}
