/*
 * Follows the rank 1 guide into the trial's shop. Opening the shop too early only shows the "进货中"
 * text. Once the guide reaches T_INTO_SHOP, the shop opens with four tabs. The list springs back
 * after a drag, a 350 cannon is bought and placed in row 2, and after closing, bullets appear.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.util.MyImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trial's shop (opened by the rank 1 guide): tabs, dragged list with its knob, a cannon bought, placed, firing. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	@Test
	public void guideShopBuysACannonThatStandsInAFreeRowAndFires() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		// Tapped before the guide's shop step, the shop button shows the text but no shop.
		Play.tapUncovered(device, "4", 370, 430, 470, 478);
		assertTrue(texts(GStage.getLayer(GLayer.top)).contains("进货中"));
		assertNull(Play.find("chose"));
		Play.fight(device, () -> Engine.teachId == Engine.T_INTO_SHOP);
		Play.tapUncovered(device, "4", 370, 430, 470, 478);
		assertNotNull(Play.find("chose"));
		for (String tab : new String[] {"174", "21", "22", "23"})
			assertTrue(tab, Play.shows(tab));
		// The knob rests at y 137. Dragging the list up moves the knob above 137 and the gun group
		// below 0, and after one second both return.
		Actor knob = knob();
		assertEquals(137, knob.getY(), 0);
		device.drag(600, 300, 600, 180);
		assertTrue(knob.getY() > 137 && GMain.mainScence.shopGunGroup.getY() < 0);
		device.seconds(1);
		assertEquals(137, knob.getY(), 0);
		assertEquals(0, GMain.mainScence.shopGunGroup.getY(), 0);
		device.tap(408, 303);
		assertEquals(2, GMain.mainScence.shopWinIndex);
		// The entry at (500, 315) shows "2099" on the ui layer. The purchase at (760, 200) costs
		// 350, and the cannon placed in row 2 has type 1, which matches the 350 in ShopRulesTest's
		// price table.
		device.tap(500, 315);
		assertTrue(texts(GStage.getLayer(GLayer.ui)).contains("2099"));
		int money = Engine.money;
		device.tap(760, 200);
		assertEquals(money - 350, Engine.money);
		device.tap(200, Engine.Y_0[2]);
		assertEquals(1, Engine.putPao[2]);
		Play.tap(device, "chose");
		assertNull(Play.find("chose"));
		assertFalse(Engine.isPause());
		Play.until(device, () -> !Engine.bullets.isEmpty(), 60);
	}

	/**
	 * Matches the region by identity with uiAtlas region "45" and looks only at the top layer's
	 * direct children; returns null when there is none.
	 */
	static Actor knob() {
		for (Actor actor : GStage.getLayer(GLayer.top).getChildren())
			if (actor instanceof MyImage && ((MyImage) actor).getTextureRegion() == MainScence.uiAtlas.findRegion("45"))
				return actor;
		return null;
	}

	/**
	 * Joins label texts depth-first with no separator, so contains() can also match across two
	 * adjacent labels.
	 */
	static String texts(Group group) {
		StringBuilder all = new StringBuilder();
		for (Actor actor : group.getChildren())
			if (actor instanceof Label) all.append(((Label) actor).getText());
			else if (actor instanceof Group) all.append(texts((Group) actor));
		return all.toString();
	}
}
