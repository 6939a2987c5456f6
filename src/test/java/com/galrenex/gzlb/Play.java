package com.galrenex.gzlb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.util.MyImage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.actor.Pao;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.function.BooleanSupplier;

/** What the job tests share: start to the open menu, find what is drawn, tap it, wait. */
public class Play {
	/** Launches MainActivity and plays until the open menu's buttons have slid in. */
	public static Device toOpenMenu() {
		return toOpenMenu(new Device());
	}

	public static Device toOpenMenu(Device device) {
		until(device, () -> screen(device) == GMain.open && find("continue") != null, 20);
		device.seconds(1);
		return device;
	}

	/** At the open menu: the full version (pay point 0) bought by the test's own paid call. */
	public static void buyFullVersion(Device device) {
		EgamePay.answerPaidForTests(true);
		GMain.msg.toSendState(0);
		device.frames(5);
		EgamePay.answerPaidForTests(false);
	}

	/** Unpaced from the open menu: start, skip the story, "no" to the help dialog at rank 1. */
	public static Device toRankOne(Device device) {
		device.paced = false;
		tap(device, "begine");
		until(device, () -> screen(device) == GMain.story, 60);
		device.frames(30);
		device.tap(783, 441);
		until(device, () -> screen(device) == GMain.mainScence && find("no") != null, 60);
		tap(device, "no");
		return device;
	}

	public static Screen screen(Device device) {
		return ((Game) device.activity.getApplicationListener()).getScreen();
	}

	/** Plays frames until the condition holds; fails after the given seconds of game time. */
	public static void until(Device device, BooleanSupplier condition, float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			if (condition.getAsBoolean()) return;
			device.frames(1);
		}
		fail("not reached in " + seconds + " s");
	}

	/** The first visible actor with this name anywhere on the stage, or null. */
	public static Actor find(String name) {
		return find(GStage.getStage().getRoot(), name);
	}

	private static Actor find(Group group, String name) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (name.equals(actor.getName())) return actor;
			if (actor instanceof Group) {
				Actor found = find((Group) actor, name);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Taps the middle of where the stage hits this actor (its box, or around its position for centred ones). */
	public static void tap(Device device, String name) {
		Actor actor = find(name);
		assertNotNull("no " + name + " on the stage", actor);
		Vector2 at = new Vector2(actor.getWidth() / 2, actor.getHeight() / 2);
		if (actor.hit(at.x, at.y, true) == null) at.setZero();
		actor.localToStageCoordinates(at);
		device.tap(Math.round(at.x), Math.round(at.y));
	}

	/** Rank 1 of the trial through its guides to the refused full-version purchase: the pay panel. */
	public static void toPayPanel(Device device) {
		toGoodsStep(device);
		until(device, () -> {
			tapUncovered(device, null, 200, 290, 300, 330);
			device.frames(40); // it flies for 0.5 s before it counts
			return Engine.takeCount == 3;
		}, 30);
		until(device, () -> find("notpay") != null, 5);
		device.seconds(1);
	}

	/** Rank 1 of the trial through its guides to the goods to pick at its win. */
	public static void toGoodsStep(Device device) {
		fight(device, () -> Engine.teachId == Engine.T_INTO_SHOP);
		tapUncovered(device, "4", 370, 430, 470, 478); // the shop button, under an enemy maybe
		assertEquals(Engine.T_SHOP_PAO, Engine.teachId);
		// circles: cannon tab, buy row 1, then a free row for the cannon, close
		int[][] steps = {{400, 305, 2}, {757, 202, 2}, {200, 130, 3}, {795, 75, -1}};
		for (int[] step : steps) {
			device.tap(step[0], step[1]);
			assertEquals(step[2], Engine.teachId);
		}
		fight(device, () -> Engine.getSystemEvent() == 12);
		device.tap(250, 350);
		fight(device, () -> Engine.teachId == 4);
		tapUncovered(device, "1", 700, 411, 770, 477);
		fight(device, () -> Engine.getSystemEvent() == 7);
		device.tap(250, 350);
		fight(device, () -> Engine.getSystemEvent() == 8);
	}

	/** Rank 1 with pay point 0 bought at its goods step (the test's paid stand-in), on to rank 2 of the full version. */
	public static void toOpenRank(Device device) {
		toGoodsStep(device);
		EgamePay.answerPaidForTests(true);
		until(device, () -> {
			tapUncovered(device, null, 180, 270, 320, 350);
			return Engine.gameRank == 2 && screen(device) == GMain.mainScence && !Engine.isSystemEvent();
		}, 60);
	}

	/** Plays until the condition, through the repair guides (cannon, role) and teaching cards as they come. */
	static void playOn(Device device, BooleanSupplier condition, float seconds) {
		until(device, () -> {
			if (Engine.teachId == 6)
				for (Pao pao : Engine.paos)
					if (pao.hp < pao.hpMax) { device.tap((int) pao.getX(), (int) pao.getY() - 10); break; }
			if (Engine.teachId == 5) device.tap(50, 290);
			if (Engine.getSystemEvent() == 10) tap(device, "touch");
			return condition.getAsBoolean();
		}, seconds);
	}

	/** Shoots the first unhurt enemy on the screen (gun 0 when the gun is empty) until the condition holds. */
	static void fight(Device device, BooleanSupplier condition) {
		until(device, () -> {
			if (Engine.isBulletOver() && Engine.isSupplyOver(Engine.gunIndex)) device.tap(40, 450);
			Engine.enemys.stream().filter(e -> !e.isHurt() && e.x < 830).findFirst().ifPresent(e -> device.tap(e.x, e.y - 20));
			return condition.getAsBoolean();
		}, 120);
	}

	/** Taps the first point of the box where the stage hits an image named so, or with its own listener for null. */
	static void tapUncovered(Device device, String name, int x1, int y1, int x2, int y2) {
		for (int y = y2; y >= y1; y -= 4)
			for (int x = x2; x >= x1; x -= 4) {
				Actor hit = GStage.getStage().hit(x, y, true);
				if (hit instanceof MyImage && (name == null ? hit.getListeners().size > 0 : name.equals(hit.getName()))) {
					device.tap(x, y);
					return;
				}
			}
	}

	/** Whether a visible image on the stage draws the ui atlas region of this name. */
	public static boolean shows(String region) {
		return shows(GStage.getStage().getRoot(), MainScence.uiAtlas.findRegion(region));
	}

	private static boolean shows(Group group, Object region) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) continue;
			if (actor instanceof MyImage && ((MyImage) actor).getTextureRegion() == region) return true;
			if (actor instanceof Group && shows((Group) actor, region)) return true;
		}
		return false;
	}
}
