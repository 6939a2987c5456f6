package com.galrenex.gzlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.Message;
import com.galrenex.gzlb.gameLogic.actor.Enemy;
import com.galrenex.gzlb.gameLogic.util.NumActor;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Battle (full version, bought by the test): tapped enemies die for money and score, the win panel
 *  counts down to rank 2; there, left alone (but for the blood guide's heal), they kill the role:
 *  the revive offer is refused, the fail panel shows; restart plays rank 2 again. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	@Test
	public void tappedEnemiesDieLeftAloneTheyWin() throws Exception {
		Device device = Play.toOpenMenu();
		Play.buyFullVersion(device);
		assertTrue(Message.openRank());
		Play.toRankOne(device);
		int money = Engine.money;
		Play.until(device, () -> {
			assertTrue(Engine.enemys.stream().filter(e -> !e.isHurt()).count() <= 6);
			return shoot(device) && Play.find("continue") != null;
		}, 120);
		assertEquals(money + 12 * 20, Engine.money);
		assertEquals(12 * 10, Engine.score);
		assertEquals(Engine.money, shown(474));
		assertEquals(Engine.score, shown(628));
		Play.until(device, () -> Engine.gameRank == 2 && Play.find("no") == null && Play.find("midmenu") != null, 30);
		assertEquals(2, shown(318));
		Play.until(device, () -> Engine.getSystemEvent() == Engine.SYS_PLAY_TEACH, 120);
		int blood = Engine.roleBlood;
		device.tap(50, 300);
		assertTrue(Engine.roleBlood > blood);
		Play.until(device, () -> Play.find("button1") != null, 300);
		assertTrue(Engine.roleBlood <= 0);
		Play.tap(device, "button1");
		Play.until(device, () -> Play.find("button1") == null && Engine.roleBlood > 0, 10);
		assertEquals(2, Engine.gameRank);
	}

	static boolean shoot(Device device) {
		for (Enemy e : Engine.enemys)
			if (!e.isHurt() && e.x > 280 && e.x < 830) {
				device.tap(e.x, e.y - 20);
				return false;
			}
		return true;
	}

	static int shown(int x) throws Exception {
		return shown(x, 7);
	}

	/** The number the NumActor at (x, y) in a group of the map layer draws. */
	static int shown(int x, int y) throws Exception {
		for (Actor group : GStage.getLayer(GLayer.map).getChildren())
			if (group instanceof com.badlogic.gdx.scenes.scene2d.Group)
				for (Actor a : ((com.badlogic.gdx.scenes.scene2d.Group) group).getChildren())
					if (a instanceof NumActor && a.getX() == x && a.getY() == y) {
						int[] d = (int[]) field("digits").get(a);
						int n = 0;
						for (int i = field("digitCounter").getInt(a) - 1; i >= 0; i--) n = n * 10 + d[i];
						return n;
					}
		return -1;
	}

	static Field field(String name) throws Exception {
		Field f = NumActor.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
