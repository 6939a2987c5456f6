/*
 * Plays a save and continue across two launches. Test a answers purchases as paid and reaches rank
 * 2. It then goes to the open menu and continues, stores a summary of the Engine state in the
 * system property j13.saved, and copies the app's files directory into a temp directory named by
 * j13.files. Test b runs after a under NAME_ASCENDING order. It copies those files into its own
 * fresh files directory, continues, and compares the same summary, then checks that a new game
 * resets the records. Test c checks that "main menu" then "continue" brings back a bought cannon
 * and the money. The two properties are the only state b takes from a, so b cannot pass when run
 * alone.
 */
package com.galrenex.gzlb;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.Message;
import com.galrenex.gzlb.gameLogic.Record;
import com.galrenex.gzlb.gameLogic.actor.Enemy;
import com.galrenex.gzlb.gameLogic.scene.OpenMenu;
import com.galrenex.gzlb.gameLogic.util.MyImage;

import cn.egame.terminal.paysdk.EgamePay;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A purchase and rank 1 in a first launch; a second launch (a fresh sandbox, the same local files) continues at rank 2. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveContinueTest {
	/**
	 * Fallback tap points, indexed by Engine.teachId, used when Engine.teachX or teachY is
	 * negative; for example, guide 2 with no teach position taps (757, 202).
	 */
	static final int[][] GUIDE = {{412, 470}, {400, 305}, {757, 202}, {795, 75}, {736, 470}, {45, 263}};

	/** Plays as a player: follows the guides, takes what is offered, shoots the first enemy in sight. */
	static void play(Device device, BooleanSupplier done) {
		// Each pass takes one action, chosen in order: the placement marker "0", the guide, the
		// event codes 12, 7, 8 and 1, and shooting, with 10 idle frames otherwise. The loop stops
		// after 5000 passes or as soon as done holds.
		for (int i = 0; i < 5000 && !done.getAsBoolean(); i++) {
			Actor put = GStage.getLayer(GLayer.top).findActor("0");
			int ev = Engine.getSystemEvent(), t = Engine.teachId;
			// Target is the first enemy that is not hurt and whose x is below 830; it is tapped 20
			// below its y.
			Enemy e = Engine.enemys.stream().filter(o -> !o.isHurt() && o.x < 830).findFirst().orElse(null);
			if (put != null) device.tap((int) put.getX(), (int) put.getY() - 10);
			else if (t >= 0) device.tap(Engine.teachX >= 0 ? Engine.teachX : GUIDE[t][0], Engine.teachY >= 0 ? Engine.teachY + 10 : GUIDE[t][1]);
			else if (ev == 12 || ev == 7) device.tap(250, 350);
			else if (ev == 8) for (int[] d : new int[][] {{-20, -15}, {20, -15}, {40, 0}, {-40, 0}, {20, 15}, {-20, 15}}) device.tap(250 + d[0], 310 + d[1]);
			else if (ev == 1 && Play.find("continue") != null) Play.tap(device, "continue");
			else if (ev == 0 && e != null) device.tap(e.x, e.y - 20);
			else device.frames(10);
		}
		// Fails with the current event and guide id when 5000 passes did not reach done.
		assertTrue("stuck: event " + Engine.getSystemEvent() + ", guide " + Engine.teachId, done.getAsBoolean());
	}

	/**
	 * Copies only the top-level files. Files.copy without options throws when a name already
	 * exists in the target, so the target must not hold any of the copied names.
	 */
	static void copy(File from, File to) throws IOException {
		to.mkdirs();
		for (File f : from.listFiles()) Files.copy(f.toPath(), new File(to, f.getName()).toPath());
	}

	/**
	 * Joins every value that continue must restore into one string: rank, money, score, role
	 * blood, item counts, guns, achievements, cannon info and count, and Message.PPData. Comparing
	 * the two strings compares them all at once.
	 */
	static String saved() {
		return Engine.gameRank + " " + Engine.money + " " + Engine.score + " " + Engine.roleBlood + Arrays.toString(Engine.supplyNum)
				+ Arrays.toString(Engine.supportNum) + Arrays.toString(Engine.haveGun) + Arrays.toString(Engine.achieveCompleteData)
				+ Arrays.deepToString(Engine.paoInfo) + Engine.paos.size() + Arrays.toString(Message.PPData);
	}

	@Test
	public void a_firstLaunchBuysAndReachesRankTwo() throws Exception {
		EgamePay.answerPaidForTests(true);
		Device device = Play.toOpenMenu();
		// With no save yet, the continue button shows region "25"; test b expects "22" once the
		// copied files are present.
		assertSame(OpenMenu.openAtlas.findRegion("25"), ((MyImage) Play.find("continue")).getTextureRegion());
		Play.tap(device, "continue");
		// Without a save, continue leads to the open screen rather than a rank.
		assertSame(GMain.open, Play.screen(device));
		Play.toRankOne(device);
		play(device, () -> Engine.gameRank == 2 && !Engine.isSystemEvent());
		// Going back to the menu and continuing in the same launch makes saved() read the state as
		// continue restores it.
		toOpenMenu(device);
		Play.tap(device, "continue");
		Play.until(device, () -> Play.screen(device) == GMain.mainScence && Play.find("midmenu") != null, 60);
		// System properties outlive this test's sandbox, so they carry the summary and the files
		// path to test b.
		System.setProperty("j13.saved", saved());
		device.finish();
		File files = Files.createTempDirectory("j13").toFile();
		copy(device.activity.getFilesDir(), files);
		System.setProperty("j13.files", files.getPath());
	}

	/** Pause menu, "main menu", yes. */
	static void toOpenMenu(Device device) {
		Play.tap(device, "midmenu");
		device.tap(776, 241);
		Play.tap(device, "yes");
		Play.until(device, () -> Play.screen(device) == GMain.open && Play.find("continue") != null, 60);
	}

	@Test
	@Config(instrumentedPackages = "j13.second.launch")
	public void b_secondLaunchContinues() throws Exception {
		// Rank 1 here shows that test b starts from Engine's defaults and not from the static
		// state left by test a.
		assertEquals(1, Engine.gameRank);
		// The files must be in place before the open menu is reached, because the continue
		// button's region is checked right after.
		copy(new File(System.getProperty("j13.files")), RuntimeEnvironment.getApplication().getFilesDir());
		Device device = Play.toOpenMenu();
		device.paced = false;
		assertSame(OpenMenu.openAtlas.findRegion("22"), ((MyImage) Play.find("continue")).getTextureRegion());
		// "begine" followed by "no" must leave the save untouched, so that "continue" still
		// restores it.
		Play.tap(device, "begine");
		Play.tap(device, "no");
		Play.tap(device, "continue");
		Play.until(device, () -> Play.screen(device) == GMain.mainScence && Play.find("midmenu") != null, 60);
		assertEquals(System.getProperty("j13.saved"), saved());

		toOpenMenu(device);
		// "begine" followed by "yes" starts a new game. Rereading both records from disk then
		// shows rank 1, score 0, no cannons and paoInfo[0][0] at -1.
		Play.tap(device, "begine");
		Play.tap(device, "yes");
		Play.until(device, () -> Play.screen(device) == GMain.story, 60);
		Record.readDB();
		Record.readPaoDB();
		assertTrue(Engine.gameRank == 1 && Engine.score == 0 && Engine.paos.isEmpty() && Engine.paoInfo[0][0] == -1);
	}

	/** A cannon bought in a rank is saved by "main menu" with the money paid for it: continue brings it back. */
	@Test
	@Config(instrumentedPackages = "j13.cannon")
	public void c_mainMenuSavesTheCannons() {
		Device device = Play.toOpenMenu();
		Play.buyFullVersion(device);
		Play.toRankOne(device);
		// Shoots until rank 2 is reached and the pause button shows, with a limit of 120.
		Play.until(device, () -> BattleTest.shoot(device) && Engine.gameRank == 2 && Play.find("midmenu") != null, 120);
		// Taps the shop button "4" whenever no system event is pending, until the shop's "chose"
		// button exists.
		Play.playOn(device, () -> {
			if (!Engine.isSystemEvent()) Play.tapUncovered(device, "4", 370, 430, 470, 478);
			return Play.find("chose") != null;
		}, 20);
		// Opens the cannon tab, buys its first cannon, taps the placement marker 10 below its y to
		// place it, then closes the shop.
		device.tap(408, 303);
		device.tap(760, 140);
		Actor put = GStage.getLayer(GLayer.top).findActor("0");
		device.tap((int) put.getX(), (int) put.getY() - 10);
		Play.tap(device, "chose");
		assertEquals(1, Engine.paos.size());
		String bought = cannons();
		toOpenMenu(device);
		Play.tap(device, "continue");
		Play.until(device, () -> Play.screen(device) == GMain.mainScence && Play.find("midmenu") != null, 60);
		assertEquals(bought, cannons());
	}

	/**
	 * Sorts the pointID:type pairs so that the order of Engine.paos does not affect the
	 * comparison; the money is appended after them.
	 */
	static String cannons() {
		return Engine.paos.stream().map(p -> p.pointID + ":" + p.type).sorted().collect(Collectors.toList()) + " " + Engine.money;
	}
}
