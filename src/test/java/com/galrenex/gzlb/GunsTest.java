package com.galrenex.gzlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A gun slot without the gun or supply is refused; with supply it switches, its shots are
 *  counted and the empty magazine refills after the gun's reload time for one supply. */
@RunWith(RobolectricTestRunner.class)
public class GunsTest {
	@Test
	public void slotsSwitchToGunsWithSupply() throws Exception {
		Device device = Play.toRankOne(Play.toOpenMenu());
		device.tap(138, 450);
		assertEquals(0, Engine.gunIndex);
		GMain.mainScence.giveSupply(1);
		device.frames(1);
		assertEquals(10, BattleTest.shown(163, 463));
		device.tap(138, 450);
		assertEquals(1, Engine.gunIndex);
		assertEquals(20, Engine.bulletNumber[1]);
		Play.until(device, () -> {
			device.tap(450, 60);
			return Engine.bulletNumber[1] == 0;
		}, 60);
		assertTrue(Engine.bulletTime[1] > 100);
		Play.until(device, () -> Engine.bulletNumber[1] == 20, 3);
		assertEquals(9, BattleTest.shown(163, 463));
		device.tap(45, 450);
		assertEquals(0, Engine.gunIndex);
	}
}
