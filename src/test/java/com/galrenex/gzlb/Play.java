package com.galrenex.gzlb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;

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
}
