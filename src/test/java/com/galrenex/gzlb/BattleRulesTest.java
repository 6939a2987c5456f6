package com.galrenex.gzlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.actor.Enemy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules under J5: no damage off screen, a dead enemy's replacement on its point, no win while a
 *  population is short, a shielded role takes no hurt until the shield's ticks run out. */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {
	@Test
	public void rules() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		List<Enemy> first = new ArrayList<>(Engine.enemys);
		assertEquals(6, first.size());
		assertFalse(first.get(0).die(100));
		Engine.initRoleInvin();
		int blood = Engine.roleBlood;
		Engine.hurtRole(50);
		assertEquals(blood, Engine.roleBlood);
		Play.until(device, () -> !Engine.invincible, 10);
		blood = Engine.roleBlood;
		Engine.hurtRole(50);
		assertEquals(blood - 50, Engine.roleBlood);
		Play.until(device, () -> first.stream().allMatch(o -> o.x < 840), 20);
		for (Enemy o : first) assertTrue(o.die(100) && o.isHurt());
		assertFalse(Engine.winGame());
		device.seconds(1);
		assertEquals(12, Engine.enemys.size());
		for (int i = 0; i < 6; i++) assertEquals(first.get(i).pointID, Engine.enemys.get(6 + i).pointID);
	}
}
