/*
 * In the open rank, uses support slots 0, 2 and 1, checking each item count drop by one and the
 * effect on the enemies. It then waits for a dropped good to settle low, taps its image, and
 * checks the pick-up count and its reward.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Data;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.actor.Enemy;
import com.galrenex.gzlb.gameLogic.actor.Goods;
import com.galrenex.gzlb.gameLogic.util.MyImage;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Smoke, air support and missile each use an item and act on the enemies; goods drop in the open rank and are picked up. */
@RunWith(RobolectricTestRunner.class)
public class SupportsGoodsTest {
	@Test
	public void supportsActOnEnemiesAndGoodsArePickedUp() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		Play.toOpenRank(device);
		int[] items = Engine.supportNum.clone();
		// Smoke needs an unhurt enemy with x below 800 to exist; afterwards some such enemy must
		// turn quiet within 3.
		Play.playOn(device, () -> !onField().isEmpty(), 30);
		use(device, 0);
		assertEquals(items[0] - 1, Engine.supportNum[0]);
		Play.playOn(device, () -> onField().stream().anyMatch(Enemy::isQuiet), 3);
		// The targets are taken before the missile, so the check covers those same enemies
		// becoming hurt.
		List<Enemy> targets = onField();
		use(device, 2);
		assertEquals(items[2] - 1, Engine.supportNum[2]);
		Play.playOn(device, () -> targets.stream().allMatch(Enemy::isHurt), 3);
		Play.playOn(device, () -> !onField().isEmpty(), 30);
		// The hurt count before the air support is the baseline that must grow.
		int hurt = (int) Engine.enemys.stream().filter(Enemy::isHurt).count();
		use(device, 1);
		assertEquals(items[1] - 1, Engine.supportNum[1]);
		Play.playOn(device, () -> Engine.enemys.stream().filter(Enemy::isHurt).count() > hurt, 6);

		Play.playOn(device, () -> !Engine.goods.isEmpty() && Engine.goods.get(0).isDownLow, 60);
		Goods good = Engine.goods.get(0);
		int taken = Engine.takeCount, money = Engine.money;
		// The good's image is the touchable MyImage on the effect layer that is drawn at its
		// region's width and whose centre x lies within 2 of good.x; its centre is tapped.
		for (Actor a : GStage.getLayer(GLayer.effect).getChildren())
			if (a instanceof MyImage && a.isTouchable() && ((MyImage) a).getTextureRegion().getRegionWidth() == a.getWidth())
				if (Math.abs(a.getX() + a.getWidth() / 2 - good.x) < 2)
					device.tap((int) (a.getX() + a.getWidth() / 2), (int) (a.getY() + a.getHeight() / 2));
		Play.playOn(device, () -> Engine.takeCount == taken + 1, 2);
		// A type 2 good adds at least 200 money; a type 1 good refills the current gun's bullets
		// to Data.gunData[gunIndex][1].
		if (good.type == 2) assertTrue(Engine.money >= money + 200);
		if (good.type == 1) assertEquals(Data.gunData[Engine.gunIndex][1], Engine.bulletNumber[Engine.gunIndex]);
	}

	/** Taps the support slot where no enemy stands over it. */
	static void use(Device device, int slot) {
		// Left edge of each slot; every slot spans 69 in width and y 411 to 476.
		int x = new int[] {618, 700, 778}[slot];
		Play.tapUncovered(device, "" + slot, x, 411, x + 69, 476);
	}

	static List<Enemy> onField() {
		return Engine.enemys.stream().filter(e -> !e.isHurt() && e.x < 800).collect(Collectors.toList());
	}
}
