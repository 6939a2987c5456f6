/*
 * Entry point of the libGDX game. create sizes the stage to a fixed 848x480 virtual resolution,
 * builds the shared Message, prepares the loading group and starts on the logo screen. Each render
 * plays queued sounds, renders the current screen and the stage, and advances the game clock by a
 * fixed step. It then applies any screen change requested through toScreen. Screens are static
 * singletons, so any code can switch between them by passing one to toScreen.
 */
package com.galrenex.gzlb;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GScreen;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.GLoad;
import com.galrenex.gzlb.gameLogic.Message;
import com.galrenex.gzlb.gameLogic.PayInterface;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.scene.About;
import com.galrenex.gzlb.gameLogic.scene.Help;
import com.galrenex.gzlb.gameLogic.scene.Logo;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.scene.OpenMenu;
import com.galrenex.gzlb.gameLogic.scene.Story;
import com.galrenex.gzlb.gameLogic.util.GameTime;

import java.util.Calendar;

/**
 * 游戏的入口类
 *
 */
public class GMain extends Game {
	/**接口指针*/
	public static PayInterface pay;
	/**测试标志，如果是true,那么测试环境*/
	public static boolean isDebug=false;
	
	public final static int X_CENTER=848 / 2;
	public final static int Y_CENTER=480 / 2;
	public final static int GAME_WIDTH=848;
	public final static int GAME_HEIGHT=480;
	
	public static Calendar c;
	public static int lastYear;
	public static int lastMonth;
	public static int lastDay;
	public static Screen lastScreen;
	
	public static float sceenWidth;
	public static float sceenHeight;
	private static Screen nextScreen;
	/**加载中的界面*/
	public static GLoad load=new GLoad();
	/**载入主场景*/
	public static MainScence mainScence = new MainScence();
	/**开场界面*/
	public static OpenMenu open = new OpenMenu();
	/**关于游戏界面*/
	public static About about = new About();
	/**帮助界面*/
	public static Help help = new Help();
	/**剧情界面*/
	public static Story story = new Story();
	/**logo界面 */
	public static Logo logo = new Logo();
	/**指向自身*/
	public static GMain me;
	/**最最重要不变的Message*/
	public static Message msg;

	/**
	 * Only records the request; the actual setScreen happens at the end of the next render, so
	 * screens never change mid-frame. A null is logged and ignored, and any earlier pending
	 * request stays in place.
	 */
	public static void toScreen(Screen scr){
		if(scr==null){
			System.out.println("screen==null");
		}else{
			nextScreen=scr;
		}
	}
	public static GScreen loadScreen(){
		return new GLoad();
	}

	public void create() {
		sceenWidth=Gdx.graphics.getWidth();
		sceenHeight=Gdx.graphics.getHeight();
		c = Calendar.getInstance();
		msg=new Message();
		GStage.init(GAME_WIDTH,GAME_HEIGHT);
		GLoad.initLoadingGroup();
		System.out.println("GMain.create()......");
		setScreen(logo);
	}

	public void dispose() {
		super.dispose();
		System.out.println("game dispose");
	}
	static boolean gamePause;
	/**
	 * 暂停游戏
	 * @param pause true为暂停
	 */
	public static void pauseGame(boolean pause){
		// Only the map, sprite and effect layers are paused here; any other GStage layer keeps
		// updating.
		gamePause=pause;
		GStage.getLayer(GLayer.map).setPause(pause);
		GStage.getLayer(GLayer.sprite).setPause(pause);
		GStage.getLayer(GLayer.effect).setPause(pause);
	}

	public void render() {

		SSound.playAllSound();

		super.render();
		GStage.render();
		// The clock advances by a constant 0.015 per frame instead of the measured frame time, so
		// game speed follows the frame rate.
		gameRun(0.015f);
		// Switching after the stage render lets the current frame finish on the old screen.
		// Clearing nextScreen stops setScreen from being repeated on every frame.
		if(nextScreen!=null){
			setScreen(nextScreen);
			nextScreen=null;
		}
	}

	/** 游戏系统时钟 */
	public void gameRun(float delta) {
		GameTime.delta = delta;
		/**游戏时间动作*/
		GameTime.Run();
		/** 游戏时间重复操作 */
		GameTime.reMainTimeRun();
	}
}
