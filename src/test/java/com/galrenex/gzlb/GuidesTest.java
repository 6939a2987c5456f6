package com.galrenex.gzlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.Message;
import com.galrenex.gzlb.gameLogic.scene.MainScence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the trial's rank 1 guides, each step tapped where its circle is, to the refused full version. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {
	@Test
	public void guidesLeadToTheRefusedFullVersion() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		Play.toPayPanel(device);
		assertEquals(6, Engine.paos.size());
		assertTrue(MainScence.pickPaoTeach && MainScence.pickGunTeach && MainScence.pickGoodsTeach);
		assertTrue(Engine.haveGun[3] || Engine.supplyNum[3] > 0);
		assertFalse(Message.sendpp);
		assertFalse(Message.openRank());
		Play.tap(device, "notpay");
		Play.toOpenMenu(device);
		assertFalse(Message.openRank());
	}
}
