/*
 * Drives purchases through Message.toSendState, with EgamePay answering refused until
 * answerPaidForTests(true); unpaid resets that after each test so a paid answer never leaks into
 * the next. The first test refuses and then buys the full version from the pay panel, checking its
 * grants, its one-time sale, the saved pay data and a toast. The second checks that a request
 * pauses the game and mutes the music until the next frame, and what each paid point grants.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GRes;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Requests go through AndroidPay and MainActivity to the billing stand-in, which refuses unless a test says. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	@After
	public void unpaid() {
		EgamePay.answerPaidForTests(false);
	}

	@Test
	public void fullVersionRefusedThenPaidAndKept() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		Play.toPayPanel(device);
		Play.tap(device, "pay");
		device.seconds(1);
		assertNotNull(Play.find("notpay"));
		assertFalse(Message.openRank());
		// The supports are copied before paying so each of the three can be checked to rise by
		// one.
		int[] supports = Engine.supportNum.clone();
		EgamePay.answerPaidForTests(true);
		Play.tap(device, "pay");
		assertNull(Play.find("notpay"));
		assertTrue(Message.openRank());
		assertEquals(500, Engine.roleBlood);
		for (int i = 0; i < 3; i++)
			assertEquals(supports[i] + 1, Engine.supportNum[i]);
		GMain.msg.toSendState(0);
		assertFalse("full version is bought once", Message.sendpp);
		assertArrayEquals("saved", Message.PPData, Gdx.files.local("sg_ppdata").readBytes());
		GMain.pay.showToast("已购买");
		device.frames(1);
		assertEquals("已购买", ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(instrumentedPackages = "j11.fresh.program")
	public void pausedWhileOutRefusedGrantsNothingPaidGrantsEach() {
		Device device = Play.toRankOne(Play.toOpenMenu());
		Music music = (Music) GAssetsManager.getRes(GRes.getSoundPath("rankmusic.ogg"));
		int money = Engine.money;
		GMain.msg.toSendState(2);
		// While a request is out, sendpp is set, the engine is paused and relievePause will not
		// lift it; one frame later the refused answer clears both and grants no money.
		assertTrue(Message.sendpp && Engine.isPause() && !Engine.relievePause());
		assertEquals(0, music.getVolume(), 0);
		device.frames(1);
		assertFalse(Message.sendpp || Engine.isPause());
		assertEquals(1, music.getVolume(), 0);
		assertEquals(money, Engine.money);
		assertFalse(Message.openRank());

		EgamePay.answerPaidForTests(true);
		pay(device, 1);
		assertTrue(Engine.roleBlood == 500 && Engine.invincible);
		pay(device, 2);
		// The running money total is updated inside the assertions, so each later check adds on
		// top: 6000 from point 2, then 22000 from point 3, then 55000 from point 4.
		assertEquals(money += 6000, Engine.money);
		int[] supports = Engine.supportNum.clone(), supply = Engine.supplyNum.clone();
		pay(device, 3);
		assertEquals(money += 22000, Engine.money);
		for (int i = 0; i < 3; i++)
			assertEquals(supports[i] + 1, Engine.supportNum[i]);
		for (int i = 0; i < 4; i++)
			assertEquals(supply[i] + 5, Engine.supplyNum[i]);
		pay(device, 4);
		assertEquals(money + 55000, Engine.money);
		assertEquals(6, Engine.paos.size());
		for (int i = 1; i <= 4; i++)
			assertEquals("may be bought again", 1, Message.PPData[i]);
		pay(device, 5);
		assertEquals(0, Message.PPData[5]);
		GMain.msg.toSendState(5);
		assertFalse("quick reload is bought once", Message.sendpp);
	}

	/**
	 * Sends one request and expects it answered within a single frame, with sendpp set before and
	 * cleared after.
	 */
	static void pay(Device device, int point) {
		GMain.msg.toSendState(point);
		assertTrue(Message.sendpp);
		device.frames(1);
		assertFalse(Message.sendpp);
	}
}
