/*
 * Opens the shop in the open rank and checks Engine.money, Engine.supportNum and Engine.putPao
 * after each tap. The taps at x 408 (y 400, 303, 110) pick a tab, and the taps at x 760 buy an
 * entry. The second test checks the effect that answering "no" to the help dialog leaves at the
 * shop button.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.*;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galrenex.gzlb.core.exSprite.particle.GParticleSprite;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the shop, supports and goods rest on, in the full version's shop: prices and money, item counts, free rows, selling, gift rows. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {
	@Test
	public void pricesCountsRowsSellingAndGifts() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		Play.toOpenRank(device);
		Play.playOn(device, () -> {
			if (!Engine.isSystemEvent()) Play.tapUncovered(device, "4", 370, 430, 470, 478);
			return Play.find("chose") != null;
		}, 20);

		// Support tab: its first entry costs 500 and adds one to supportNum[0].
		device.tap(408, 400);
		int money = Engine.money, smoke = Engine.supportNum[0];
		device.tap(760, 140);
		assertEquals(money - 500, Engine.money);
		assertEquals(smoke + 1, Engine.supportNum[0]);

		// Cannon tab: each purchase costs 200, and tapping x 200 at the first free row's Y_0
		// (where putPao is -1) places it as type 0. The loop ends once canPutPao() is false.
		device.tap(408, 303);
		while (Engine.canPutPao()) {
			money = Engine.money;
			device.tap(760, 140);
			int row = Arrays.asList(0, 1, 2, 3, 4, 5).stream().filter(i -> Engine.putPao[i] == -1).findFirst().get();
			device.tap(200, Engine.Y_0[row]);
			assertEquals(0, Engine.putPao[row]);
			assertEquals(money - 200, Engine.money);
		}
		// With every row taken, a purchase only shows the "无位置放置" label and takes no money.
		money = Engine.money;
		device.tap(760, 140);
		assertTrue(ShopTest.texts(GStage.getLayer(GLayer.top)).contains("无位置放置"));
		assertEquals(money, Engine.money);

		// The price is indexed by the row's cannon type, and selling refunds a quarter; a type 0
		// cannon gives back 200 / 4 = 50.
		int paos = Engine.paos.size(), price = new int[] {200, 350, 600, 1000}[Engine.putPao[3]];
		device.tap(188, Engine.Y_0[3] - 30);
		assertEquals(money + price / 4, Engine.money);
		assertEquals(-1, Engine.putPao[3]);
		assertEquals(paos - 1, Engine.paos.size());

		// The entry on tab 110 adds 6000 money.
		device.tap(408, 110);
		money = Engine.money;
		device.tap(760, 140);
		assertEquals(money + 6000, Engine.money);

		// With the pay answer set to false, the test buys supports until money falls below 19000.
		// The entry at (760, 320) then changes neither money nor items.
		EgamePay.answerPaidForTests(false);
		device.tap(408, 400);
		while (Engine.money >= 19000) device.tap(760, 140);
		int[] items = Engine.supportNum.clone();
		money = Engine.money;
		device.tap(760, 320);
		assertEquals(money, Engine.money);
		assertArrayEquals(items, Engine.supportNum);
	}

	/** The full version's rank 1: "no" to the help dialog plays the start effect and shows the shop button's circle. */
	@Test
	@Config(instrumentedPackages = "j4.shop.tip")
	public void noToTheHelpDialogShowsTheShopTip() {
		Device device = Play.toOpenMenu();
		Play.buyFullVersion(device);
		Play.toRankOne(device);
		// The circle is a GParticleSprite at exactly (412, 450), searched for from the stage root.
		assertTrue(particleAt(GStage.getStage().getRoot(), 412, 450));
	}

	/**
	 * Searches depth-first. && binds before ||, so a child matches when it is a particle at the
	 * exact position, or a group holding one at any depth.
	 */
	static boolean particleAt(Group group, float x, float y) {
		for (Actor a : group.getChildren())
			if (a instanceof GParticleSprite && a.getX() == x && a.getY() == y || a instanceof Group && particleAt((Group) a, x, y))
				return true;
		return false;
	}
}
