package com.galrenex.gzlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.actor.Enemy;
import com.galrenex.gzlb.gameLogic.util.GameTime;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Battle rules: no damage off screen, a dead enemy's replacement on its point, no win while a
 *  population is short, a shielded role takes no hurt until the shield's ticks run out, the game
 *  clock (and so the win countdown) ticks once a second, a crowded sprite layer is drawn by y. */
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
		for (int i = 0; i < 200; i++) {
			Actor crowd = new Actor();
			crowd.setY(100 + i * 7919 % 5 * 50);
			GStage.addToLayer(GLayer.sprite, crowd);
		}
		device.frames(1);
		float y = 0;
		for (Actor actor : GStage.getLayer(GLayer.sprite).getChildren()) assertTrue(y <= (y = actor.getY()));

		GameTime.initGameTime();
		int frames = 0;
		for (float tick = GameTime.getGameIndex(); GameTime.getGameIndex() == tick; frames++)
			((GMain) device.activity.getApplicationListener()).gameRun(0.015f);
		assertEquals(67, frames);
	}

	/** The rocket (gun 2) blasts where it flew, with its own gun, whatever is tapped while it flies. */
	@Test
	@Config(instrumentedPackages = "j5.rocket")
	public void theRocketBlastsWhereItFlew() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		GMain.mainScence.giveSupply(2);
		device.tap(231, 450);
		assertEquals(2, Engine.gunIndex);
		Play.until(device, () -> Engine.enemys.stream().anyMatch(e -> e.x > 300 && e.x < 800), 30);
		Enemy target = Engine.enemys.stream().filter(e -> e.x > 300 && e.x < 800).findFirst().get();
		device.tap(target.x, target.y - 20);
		device.tap(45, 450);
		device.seconds(0.5f);
		assertTrue(target.isHurt());
	}
}
