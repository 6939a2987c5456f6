package com.galrenex.gzlb.device;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.galrenex.gzlb.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for a device's GL thread: starts MainActivity as Android does, hands libGDX the GL
 * stand-in and draws its frames at 60 a second of game time; taps and keys go in as a user's would.
 */
public class Device {
	private static final GL10 GL = (GL10) GLStandIn.create();
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final AndroidGraphics graphics;
	public int frame;
	/** false: frames as fast as they come; loading on libGDX's loader thread then takes more frames */
	public boolean paced = true;
	private long lastFrame;

	public Device() {
		// an hour long: Robolectric's looping player multiplies its events at each wrap
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		RuntimeEnvironment.setQualifiers("w848dp-h480dp-land-mdpi");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.setGL20((com.badlogic.gdx.graphics.GL20) GL);
		graphics.onSurfaceCreated(GL, null);
		graphics.onSurfaceChanged(GL, 848, 480);
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			long wait = lastFrame + 1000000000L / 60 - System.nanoTime();
			if (paced && wait > 0)
				LockSupport.parkNanos(wait);
			lastFrame = System.nanoTime();
			set("lastFrameTime", lastFrame - 1000000000L / 60);
			graphics.onDrawFrame(GL);
			frame++;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame * 1000L / 60 - (frame - 1) * 1000L / 60));
		}
	}

	public void seconds(float s) {
		frames(Math.round(s * 60));
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(3);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(3);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			frames(1);
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		frames(1);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(3);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(3);
	}

	/** Leaves the app (onPause, onStop); returns once the GL thread has paused the game. */
	public void pause() {
		controller.pause().stop();
		CountDownLatch paused = new CountDownLatch(1);
		((GLSurfaceView) graphics.getView()).queueEvent(paused::countDown);
		try {
			paused.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public void resume() {
		controller.restart().resume();
		frames(3);
	}

	/** Finishes the activity; libGDX then waits for the GL thread to dispose the game. */
	public void finish() {
		activity.finish();
		Thread gl = new Thread(() -> {
			while (!get("destroy"))
				Thread.onSpinWait();
			graphics.onDrawFrame(GL);
		});
		gl.setDaemon(true);
		gl.start();
		controller.pause().stop().destroy();
		try {
			gl.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		View view = graphics.getView();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	private void set(String name, long value) {
		try {
			field(name).setLong(graphics, value);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private boolean get(String name) {
		try {
			return field(name).getBoolean(graphics);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field f = AndroidGraphics.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
