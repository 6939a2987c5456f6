/*
 * Checks MyData loading, then the widgets and actions as they run on the game's stage. MyButton is
 * pressed through real Android touch events. Proxy Batch objects record MyNumber's draws and
 * GClipGroup's flush and scissor order. Actions are checked under a paused layer, GArcMoveByAction
 * at half and past its duration, and GAnimationPlayer through each mode's frame sequence.
 */
package com.galrenex.gzlb.gameLogic.util;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.*;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.galrenex.gzlb.core.action.exAction.*;
import com.galrenex.gzlb.core.animation.GAnimationPlayer;
import com.galrenex.gzlb.core.util.*;
import com.galrenex.gzlb.device.Device;

import java.lang.reflect.Proxy;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MyData and the widgets and actions, on the running game's stage. */
@RunWith(RobolectricTestRunner.class)
public class LibraryWidgetsTest {
	@Test
	public void dataWidgetsAndActions() {
		Device device = new Device();
		MyData.loadMapData("libmap");
		// An unknown map adds no entry rather than failing.
		MyData.loadMapData("nomap");
		MyData.MapData map = MyData.mapData.get("libmap");
		assertEquals("900 20.0", map.length + " " + map.mapElement[0].y);
		assertFalse(MyData.mapData.containsKey("nomap"));
		MyData.loadBG("libbg");
		MyData.loadObjData(MyData.LOAD_COIN);
		MyData.loadObjData(MyData.LOAD_BARRIER);
		MyData.MapObjectData rock = MyData.barrierData.get(1);
		assertEquals("2.5 coin 2 12 -4", MyData.bgData.get(0).bgElement[0].loopTime + " "
				+ MyData.coinData.get(5).imageName + " " + rock.type + " " + rock.ox + " " + rock.oy);

		MyButton button = new MyButton("lib", "libbtn", "up", "down", 700, 400);
		GStage.addToLayer(GLayer.top, button);
		// Pressing scales the button to 1.05 and gives width 48; releasing restores 40 and 1.0.
		touch(device, MotionEvent.ACTION_DOWN);
		assertEquals("48.0x1.05", button.getWidth() + "x" + button.getScaleX());
		touch(device, MotionEvent.ACTION_UP);
		assertEquals("40.0x1.0", button.getWidth() + "x" + button.getScaleX());

		List<String> drawn = new ArrayList<>();
		// Records each region's x divided by 10 together with the draw x; with the digits 10 wide,
		// this gives the digit drawn.
		Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[] {Batch.class},
				(p, m, a) -> drawn.add(((TextureRegion) a[0]).getRegionX() / 10 + "@" + a[1]) ? null : null);
		// 305 drawn from x 100 with a step of 10 gives 3 at 100, 0 at 110 and 5 at 120. The fifth
		// argument, 4, widens every step to 14 at each anchor, and anchor 0 leaves the first digit
		// at 100.
		new MyNumber("libnum.png", 100, 50, 0, 0, 305, 10).draw(batch, 1);
		assertEquals("[3@100.0, 0@110.0, 5@120.0]", drawn.toString());
		for (int anchor = 4; anchor >= 0; anchor--) {
			drawn.clear();
			new MyNumber("libnum.png", 100, 50, anchor, 4, 305, 10).draw(batch, 1);
			float[] x = new float[3];
			for (int i = 0; i < 3; i++) x[i] = Float.parseFloat(drawn.get(i).split("@")[1]);
			assertEquals("anchor " + anchor, "14.0 14.0", (x[1] - x[0]) + " " + (x[2] - x[1]));
		}
		assertEquals("[3@100.0, 0@114.0, 5@128.0]", drawn.toString());

		int[] acted = {0};
		Actor actor = new Actor();
		GLayerGroup layer = GStage.getLayer(GLayer.effect);
		layer.addActor(actor);
		// The action finishes when its third call returns true.
		Action first = GSimpleAction.simpleAction((d, a) -> ++acted[0] == 3);
		actor.addAction(first);
		// While the layer is paused, 2 frames leave the count at 0. After 4 unpaused frames the
		// count is 3 and the action is gone.
		layer.setPause(true);
		device.frames(2);
		String paused = acted[0] + " ";
		layer.setPause(false);
		device.frames(4);
		assertEquals("0 3 0", paused + acted[0] + " " + actor.getActions().size);
		// A new simpleAction must return the same object once the first has finished.
		assertSame(first, GSimpleAction.simpleAction((d, a) -> true));

		actor.setPosition(100, 100);
		// Moving by (200, 0) over 1 second with -50 gives (200, 50) at half time. Acting past the
		// duration ends exactly at (300, 100).
		actor.addAction(GArcMoveByAction.arcMoveBy(200, 0, 100, -50, 1, null));
		actor.act(0.5f);
		assertEquals("200.0,50.0", actor.getX() + "," + actor.getY());
		actor.act(0.7f);
		assertEquals("300.0,100.0", actor.getX() + "," + actor.getY());

		// For a clip area of 10, 20, 100, 50 inside a group at (200, 100), the child must draw
		// under the scissor (210, 310, 100, 50).
		GClipGroup clip = new GClipGroup();
		clip.setPosition(200, 100);
		clip.setClipArea(10, 20, 100, 50);
		Rectangle[] scissor = {null};
		clip.addActor(new Actor() {
			public void draw(Batch b, float alpha) {
				scissor[0] = new Rectangle(ScissorStack.peekScissors());
			}
		});
		GStage.addToLayer(GLayer.ui, clip);
		device.frames(1);
		assertEquals(new Rectangle(210, 310, 100, 50), scissor[0]);
		List<String> calls = new ArrayList<>();
		Batch probe = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class[] {Batch.class},
				(p, m, a) -> calls.add(m.getName() + (ScissorStack.peekScissors() != null ? " clipped" : "")) ? null : null);
		clip.clearChildren();
		clip.addActor(new Actor() {
			public void draw(Batch b, float alpha) {
				b.draw((TextureRegion) null, 0, 0);
			}
		});
		// Without transform, drawing must flush before pushing the scissor, draw inside it, and
		// flush again before popping it.
		clip.setTransform(false);
		clip.draw(probe, 1);
		assertEquals("[flush, draw clipped, flush clipped]", calls.toString());
		// An area outside the parent's scissor must leave the parent on top of the stack.
		Rectangle parent = new Rectangle(0, 0, 100, 100);
		ScissorStack.pushScissors(parent);
		clip.setClipArea(600, 300, 50, 50);
		clip.draw(probe, 1);
		assertSame("an area outside the parent's scissor pops nothing", parent, ScissorStack.peekScissors());
		ScissorStack.popScissors();
		clip.remove();

		// A bare MyImage given only a region and anchor 0 must be drawn after one frame.
		MyImage bare = new MyImage();
		bare.setTextureRegion(new TextureRegion(GAssetsManager.getTextureRegion("libnum.png"), 0, 0, 10, 10));
		bare.setAnchor(0);
		bare.setPosition(300, 200);
		GStage.addToLayer(GLayer.ui, bare);
		device.frames(1);
		assertTrue(bare.getIsDraw());
	}

	@Test
	public void playerModes() {
		// Four frames of 0.5, each read at 0.5; "!" marks isFinished. Forward and backward stop at
		// the last frame, the two loops mark each end, and ping-pong turns at 4 and at 1.
		String[] expected = {"1 2 3 4! 4! 4! 4! 4! ", "4 3 2 1! 1! 1! 1! 1! ", "1 2 3 4! 1 2 3 4! ",
				"4 3 2 1! 4 3 2 1! ", "1 2 3 4 3 2! 1 2 "};
		for (int mode = 0; mode <= GAnimationPlayer.LOOP_RANDOM; mode++) {
			GAnimationPlayer player = new GAnimationPlayer(0.5f, new int[] {1, 1, 1, 1}, mode);
			String seen = "";
			for (int i = 0; i < 8; i++) {
				int index = player.getKeyFrameIndex(0.5f);
				seen += index + (player.isFinished() ? "! " : " ");
				player.updateFrame();
				// The random mode is checked only for range 1 to 4 and for never finishing.
				if (mode == GAnimationPlayer.LOOP_RANDOM) assertTrue(index >= 1 && index <= 4 && !player.isFinished());
			}
			if (mode < GAnimationPlayer.LOOP_RANDOM) assertEquals(expected[mode], seen);
		}
	}

	/**
	 * Dispatches the event at (700, 400) to the GL view, then runs 2 frames so the stage can
	 * process it.
	 */
	static void touch(Device device, int action) {
		long t = SystemClock.uptimeMillis();
		device.graphics.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, 700, 400, 0));
		device.frames(2);
	}
}
