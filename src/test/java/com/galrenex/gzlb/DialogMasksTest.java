package com.galrenex.gzlb;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.device.Device;
import com.galrenex.gzlb.gameLogic.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The exit dialog and every other dialog, menu and window: a dialog stands above its masks, and the masks take the taps beside it. */
@RunWith(RobolectricTestRunner.class)
public class DialogMasksTest {
	@Test
	public void aDialogShownTwiceIsAboveItsMasks() {
		Device device = Play.toOpenMenu();
		Play.tap(device, "exit");
		Play.tap(device, "no");
		device.back();
		Group ui = GStage.getLayer(GLayer.ui);
		assertSame(Play.find("yes").getParent(), ui.getChildren().peek());
	}

	@Test
	@Config(instrumentedPackages = "masks.beside")
	public void aTapBesideTheExitDialogStartsNothing() {
		Device device = Play.toOpenMenu();
		Play.tap(device, "exit");
		Play.tap(device, "begine");
		device.seconds(1);
		assertSame(GMain.open, Play.screen(device));
		assertEquals(6, Engine.getSystemEvent());
		assertEquals(6, ((Group) Play.find("yes").getParent()).getChildren().size);
	}
}
