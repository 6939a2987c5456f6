/*
 * Two runs through the trial. The first follows the rank 1 guides to the pay panel, checks what
 * they left (six cannons, the three pick flags, gun 3 or its supply), refuses the purchase, and
 * ranks stay closed even back at the open menu. The second buys the full version and plays on to
 * ranks 3, 10 and 11, where each teaching card must show its own pay atlas region and close,
 * unpausing, when tapped.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.Message;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.util.MyImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The trial's rank 1 guides, each step tapped where its circle is, to the refused full version. */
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

	@Test
	@Config(instrumentedPackages = "j12.cards")
	public void teachingCardsOfRanksThreeTenElevenCloseWhenTapped() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		Play.toOpenRank(device);
		// Each pair is a rank and the pay atlas region its card shows, so {3, 10} means rank 3
		// draws region 10.
		for (int[] card : new int[][] {{3, 10}, {10, 12}, {11, 11}}) {
			Play.playOn(device, () -> {
				// Falls back to gun 0 when the current gun's magazine and supply are both empty,
				// so shooting never stalls within the 1200 s.
				if (Engine.isBulletOver() && Engine.isSupplyOver(Engine.gunIndex)) device.tap(40, 450);
				BattleTest.shoot(device);
				return Engine.getSystemEvent() == Engine.SYS_WIN && Engine.gameRank == card[0] - 1;
			}, 1200);
			Play.until(device, () -> Play.find("touch") != null, 30);
			assertEquals(card[0], Engine.gameRank);
			assertEquals(Engine.SYS_CARD_TEACH, Engine.getSystemEvent());
			assertEquals(MainScence.payAtlas.findRegion("" + card[1]), ((MyImage) Play.find("touch")).getTextureRegion());
			Play.tap(device, "touch");
			assertTrue(Play.find("touch") == null && !Engine.isSystemEvent() && !Engine.isPause());
		}
	}
}
