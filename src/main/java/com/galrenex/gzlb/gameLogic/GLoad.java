/*
 * Runs the loading screens through a shared static group and a full-screen mask sprite, whose
 * alpha drives the fades. Each initLoadingGroup overload builds a small timed state machine, which
 * GStage ticks with deltaTime under the key "loadService". The no-argument overload runs the
 * first-launch sequence: logo holds, fade-in, asset loading, then fade-out. The two-argument
 * overload fades in, switches to the load screen, and queues assets via initLoading; once loading
 * finishes, loadingComplete records the status and opens the target screen. loadingMask is only
 * created in the no-argument overload, so that overload must run first.
 */
package com.galrenex.gzlb.gameLogic;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.animation.GAnimationManager;
import com.galrenex.gzlb.core.exSprite.GShapeSprite;
import com.galrenex.gzlb.core.exSprite.particle.GParticleSprite;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GScreen;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.scene.Help;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.scene.OpenMenu;
import com.galrenex.gzlb.gameLogic.util.NumActor;
import com.galrenex.gzlb.gameLogic.util.MyImage;
import com.galrenex.gzlb.gameLogic.util.MySprite;

public class GLoad extends GScreen {

	/**
	 * Full-screen rectangle with touch disabled, so it never blocks input; created once and reused
	 * by every load.
	 */
	static GShapeSprite loadingMask;

	/**
	 * Holds only the most recently built service, since both overloads overwrite it.
	 */
	static GStage.GUpdateService loadService;

	NumActor numSprite;

	Label loadLabel;

	TextureAtlas loadAtlas;

	/**
	 * Shared across loads; it is detached and re-added to layers as screens change.
	 */
	static Group loadingGroup = new Group();
	static GParticleSprite loadingParticle;

	public GLoad() {
		// The static handle lives from construction until dispose clears it.
		me = this;
	}

	@Override
	public void init() {
		GStage.addToLayer(GLayer.ui, loadingGroup);
	}

	@Override
	public void run() {
		// Pumps the asset manager every frame while this screen is shown, so queued loads keep
		// progressing.
		GAssetsManager.update();
	}

	@Override
	public void dispose() {
		GStage.clearLayer(GLayer.ui);
		me = null;
	}

	/**
	 * Seconds the white logo mask is held before turning black.
	 */
	final static float LOGO1_TIME = 3;
	/**
	 * Kept apart from the menu statuses 0 to 5 so the first launch can be told apart in the
	 * switches below.
	 */
	public static final int LOGO = 6;

	/**
	 * Keeps the previous status in lastStatus before storing the new one.
	 */
	private static void setStatus(int type) {
		lastStatus = gameStatus;
		gameStatus = type;
		System.out.println("lastStatus:" + lastStatus + "  gameStatus:"
				+ gameStatus);
	}

	private static GLoad me;

	final static boolean showLogo = true;

	public static int gameStatus = -1;

	public static int lastStatus = -1;

	public static final int OPENMENU = 0;
	public static final int CHOOSERANK = 1;
	public static final int RANKMODE = 2;
	public static final int ABOUT = 3;
	public static final int STORY = 4;
	public static final int HELP = 5;

	final static Color color = Color.WHITE;

	/**
	 * OPENMENU and LOGO both initialise MainScence regions and open the menu; CHOOSERANK falls to
	 * default and switches no screen.
	 */
	private static void loadingComplete(int loadType) {
		System.err.println("资源加载完成！");
		setStatus(loadType);
		switch (loadType) {
		default:
			break;
		case OPENMENU:
		case LOGO:
			MainScence.initRegion();
			GMain.toScreen(GMain.open);
			break;
		case RANKMODE:
			GMain.toScreen(GMain.mainScence);
			break;
		case ABOUT:
			GMain.toScreen(GMain.about);
			break;
		case STORY:
			GMain.toScreen(GMain.story);
			break;
		case HELP:
			GMain.toScreen(GMain.help);
			break;
		}
		System.gc();
	}

	/**
	 * Only LOGO, ABOUT and HELP queue assets here; for other types the LOADING state ends as soon
	 * as the asset manager reports finished.
	 */
	private static void initLoading(int loadType) {
		System.err.println("资源初始化加载。。。");
		switch (loadType) {
		default:
			break;
		case LOGO:
			MainScence.loadAssets();
			OpenMenu.loadAssets();
			break;
		case ABOUT:
		case HELP:
			Help.loadAssets();
			break;
		}
	}

	public static Group initLoadingGroup() {
		if (loadingMask == null) {
			loadingMask = new GShapeSprite();
			loadingMask.createRectangle(true, 0, 0, GMain.GAME_WIDTH, GMain.GAME_HEIGHT);
			loadingMask.setTouchable(Touchable.disabled);
		}
		// Reset to fully transparent on every call, even when the mask already exists.
		loadingMask.setColor(0, 0, 0, 0);
		// 加载时显示的图片的位置
		int index = Tools.nextInt(0, Engine.enemyAnimationName.length - 1);
		String name = Engine.enemyAnimationName[index];
		GAnimationManager.load(name);
		MySprite enemy = new MySprite(name, "g_1");
		enemy.setPosition(GMain.X_CENTER, 250);
		loadingGroup.addActor(enemy);
		TextureRegion loadRegion = GAssetsManager.getTextureRegion("7.png");
		MyImage loadImage = new MyImage(loadRegion, GMain.X_CENTER, 283, 4,
				new float[] { 0, 0, 0, 0 }, 0);
		loadingGroup.addActor(loadImage);

		// 整个加载过程的逻辑
		loadService = new GStage.GUpdateService() {
			public static final byte BEGIN = -3;
			public static final byte LOGO1 = -2;
			public static final byte LOGO2 = -1;
			public static final byte TO_LOAD = 0;
			public static final byte LOADING = 1;
			public static final byte LOAD_OVER = 2;

			byte loadStatus = BEGIN;
			float time = 0;

			// Zeroes the timer, so each state measures its own elapsed time.
			private void setLoadStatus(byte status) {
				loadStatus = status;
				time = 0;
			}

			public boolean update(float deltaTime) {
				switch (loadStatus) {
				case BEGIN:
					setLoadStatus(LOGO1);
					loadingMask.setColor(GLoad.color);
					break;
				case LOGO1:
					GAssetsManager.update();
					if (time >= LOGO1_TIME) {
						setLoadStatus(LOGO2);
						loadingMask.setColor(Color.BLACK);
					}
					break;
				case LOGO2:
					GAssetsManager.update();
					// Waits at least 2 seconds and also until every queued asset is loaded.
					if (time >= 2 && GAssetsManager.isFinished()) {
						setLoadStatus(TO_LOAD);
					}
					break;
				case TO_LOAD:
					if (time >= 1) {
						setLoadStatus(LOADING);
						loadingMask.setColor(Color.BLACK);
					} else {
						// Alpha equals elapsed seconds, for example 0.5 s gives half-black, until
						// it turns opaque at 1 s.
						loadingMask.setColor(0, 0, 0, time / 1);
					}
					break;
				case LOADING:
					GAssetsManager.update();
					if (GAssetsManager.isFinished()) {
						setLoadStatus(LOAD_OVER);
					}
					break;
				case LOAD_OVER:
					// Alpha is 1 minus time, so at 0.6 s it is 0.4; the service reports completion
					// by returning true at 1.2 s.
					if (time >= 1.2f) {
						return true;
					} else {
						loadingMask.setColor(0, 0, 0,
								1 - time / 1);
					}
					break;
				}
				// Added after the switch, so a state entered this frame starts at time 0.
				time += deltaTime;

				return false;
			};
		};
		GStage.registerUpdateService("loadService", loadService);
		return loadingGroup;
	}

	/**
	 * Alpha rises only to about 0.5 before TO_LOAD snaps the mask to opaque black.
	 */
	public static Group initLoadingGroup(final int loadType, GScreen screen) {
		loadService = new GStage.GUpdateService() {

			public static final byte TO_LOAD = 0;
			public static final byte LOADING = 1;
			public static final byte LOAD_OVER = 2;

			byte loadStatus = TO_LOAD;
			float time = 0;

			private void setLoadStatus(byte status) {
				loadStatus = status;
				time = 0;
			}

			public boolean update(float deltaTime) {
				switch (loadStatus) {
				case TO_LOAD:
					if (time >= 0.5f) {
						setLoadStatus(LOADING);
						loadingMask.setColor(Color.BLACK);
						// The group is detached before the screen switch and re-added to the top
						// layer after it, so it sits above the new screen.
						loadingGroup.remove();
						GMain.toScreen(GMain.load);
						GStage.addToLayer(GLayer.top, loadingGroup);
					} else {
						loadingMask.setColor(0, 0, 0, time / 1);
					}
					break;
				case LOADING:
					GAssetsManager.update();
					if (GAssetsManager.isFinished()) {
						setLoadStatus(LOAD_OVER);
						loadingGroup.remove();
						// Switches to the target screen between detaching and re-adding the group,
						// keeping the mask on top for the fade-out.
						loadingComplete(loadType);
						GStage.addToLayer(GLayer.top, loadingGroup);
					}
					break;
				case LOAD_OVER:
					if (time >= 1.2f) {
						loadingGroup.remove();
						return true;
					} else {
						loadingMask.setColor(0, 0, 0,
								1 - time / 1);
					}
					break;
				}
				time += deltaTime;
				return false;
			};
		};
		loadingMask.setColor(0, 0, 0, 0);
		loadingGroup.addActor(loadingMask);
		GStage.addToLayer(GLayer.top, loadingMask);
		// Assets are queued before the service is registered, so LOADING has work to wait on.
		initLoading(loadType);
		GStage.registerUpdateService("loadService", loadService);
		return loadingMask;
	}
}
