/*
 * Runs one battle screen. init builds the HUD and either a tutorial card or a help dialog. run is
 * then called every frame. It steps enemies, roles, cannons and bullets, copies Engine's static
 * counters into the HUD, checks for a win or a loss, counts down hint timers, shakes the
 * background and re-sorts the sprite layer by y. Each modal panel (middle menu, dialog, shop,
 * achievements, pickup tutorials, win and fail) sets an Engine system event and adds a mask, and
 * its remove method clears them. Click listeners find the touched child by parsing its name into
 * an index.
 */
package com.galrenex.gzlb.gameLogic.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Sort;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.exSprite.GShapeSprite;
import com.galrenex.gzlb.core.exSprite.particle.GParticleSprite;
import com.galrenex.gzlb.core.exSprite.particle.GParticleSystem;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GClipGroup;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GScreen;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.Data;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.GLoad;
import com.galrenex.gzlb.gameLogic.Message;
import com.galrenex.gzlb.gameLogic.Record;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.Tools;
import com.galrenex.gzlb.gameLogic.UI;
import com.galrenex.gzlb.gameLogic.actor.Enemy;
import com.galrenex.gzlb.gameLogic.actor.Pao;
import com.galrenex.gzlb.gameLogic.actor.Role;
import com.galrenex.gzlb.gameLogic.util.GameTime;
import com.galrenex.gzlb.gameLogic.util.GameTools;
import com.galrenex.gzlb.gameLogic.util.MyClipImage;
import com.galrenex.gzlb.gameLogic.util.MyImage;
import com.galrenex.gzlb.gameLogic.util.NumActor;

import java.util.Comparator;
import java.util.Vector;

/**
 * Most game state lives in Engine's static fields (gameRank, money, supplyNum, supportNum,
 * haveGun, bulletNumber). This screen reads them to draw the HUD and writes them when the player
 * buys or uses items.
 */
public class MainScence extends GScreen {

	/**
	 * initRegion sets this from the loaded "ui.pack". Almost every HUD and panel image is looked
	 * up here, so initRegion must run after the assets queued by loadRegion have loaded and before
	 * init.
	 */
	public static TextureAtlas uiAtlas;
	
	public static TextureAtlas bgAtlas;
	public static TextureAtlas payAtlas;
	
	/**
	 * loadRegion builds this once. initWin spawns from it, and runWin waits for that spawn to end
	 * before it shows the win panel.
	 */
	static GParticleSystem victory_Particle;
	
	MyImage bgImage;
	
	/**
	 * 教程引导卡
	 * */
	Group teachGroup = new Group();
	/**
	 * 圆圈，手指教程
	 * */
	Group playTeachGroup = new Group();
	
	/**
	 * 顶部菜单：暂停按钮，关卡数，金币数，分数
	 * */
	Group rankGroup = new Group();
	/**
	 * addRankUI creates all three together, so runRankUI's null check on rankActor covers the
	 * other two.
	 */
	NumActor rankActor, moneyActor, scoreActor;
	Group topGroup = new Group();
	/**
	 * 中部按钮菜单，读取btn数据
	 * */
	Group midmenuGroup = new Group();
	
	/**
	 * 角色血量
	 * */
	MyImage headImage; //血量图像
	Group bloodGroup = new Group();
	MyClipImage bloodClipImage;  //血量条
	
	/**********弹窗************/
	/**
	 * 是否确定退出
	 * */
	Group sureGroup = new Group();
	/**
	 * Atlas region names for the dialog's message image, indexed by the type passed to addDialog
	 * (0 to 3).
	 */
	String[] dialog = {"76", "75", "67", "74"};
	
	/**
	 * 武器按钮
	 * */
	Group gunGroup = new Group();
	/**
	 * Slot 0 stays null because gun 0 shows a fixed image instead of a count. runSupplyNum skips
	 * null slots.
	 */
	NumActor[] supplyNumActors = new NumActor[4];
	
	/**
	 * 子弹数目UI
	 * */
	Group bulletGroup = new Group();
	
	/**
	 * 提示快速换弹
	 * */
	Group msgGroup = new Group();
	
	/**
	 * 后援支持UI
	 * */
	Group supportGroup = new Group();
	/**
	 * Holds the latest hint particle (shop tip, finger tutorial or pickup tutorial).
	 * removeTipCircle clears only the sprite held here at that moment.
	 */
	GParticleSprite effect;
	
	/**
	 * 暂停按钮
	 * */
	MyImage pauseImage;
	
	
	/**
	 * The ring count addBulletLoading drew last. It starts at 8, the value for a full ring.
	 */
	int loadNum = 8;
	Group loadingGroup = new Group();
	/**
	 * 动态加载资源
	 * */
	public static void loadAssets(){
		loadRegion();
		Engine.loadEnemyAnimation();
		Engine.loadRoleAnimation();
		Engine.loadParticleRes();
	}

	@Override
	public void init() {
		// The order matters: Engine sets up the rank, role and gun first, then the HUD is built,
		// because addGunUI and addBulletUI read Engine.gunIndex and the gun data.
		Engine.SM_RANK();
		Engine.addRole();
		Engine.addGun(Engine.gunIndex);
		addMapBg();
		addRankUI();
		addMidButton();
		addBloodUI();
		addGunUI();
		// The quick-reload button appears only from rank 2 on, and only when Message.PPData[5] is
		// nonzero.
		if(Engine.gameRank >= 2 && Message.PPData[5] != 0){
			addQuickBulletUI();
		}
		addSupportUI();
		addBulletUI();
		Engine.addPao();
		Engine.addRankGoods();
		// An achievementIndex other than -1 means an earlier achievement unlocked an icon, so it
		// is shown again in the top bar.
		if(Engine.achieveIndex != -1){
			addAchieveIcon();
		}
		// At rank 1, unless the player arrives from the help screen, dialog type 1 opens first.
		// Otherwise a tutorial card may show. The start effect and shop tip play here only when no
		// card appeared, because removeTeach plays them once the card is dismissed.
		if(Engine.gameRank == 1 && (GLoad.lastStatus != GLoad.HELP)){
			initDialog(1);
		}else{
			if(!initTeachCard())
			{
				playStartEffect();
				addShopTip();
			}
		}
	}
	
	/**
	 * 开局特效
	 * */
	void playStartEffect(){
		// Plays the opening burst at screen centre using support particle 6, with its sound.
		Engine.support_Particle[6].create(GMain.X_CENTER, GMain.Y_CENTER);
		SSound.playSound("enemydie5.ogg");
	}
	
	
	/**
	 * 加载Atlas
	 * */
	public static void initRegion(){
		uiAtlas = GAssetsManager.getTextureAtlas("ui.pack");
		bgAtlas = GAssetsManager.getTextureAtlas("bg.pack");
		payAtlas = GAssetsManager.getTextureAtlas("pay.pack");
	}
	
	/**
	 * 加载图片资源
	 * */
	static void loadRegion(){
		GAssetsManager.loadTextureAtlas("texiao.pack");
		GAssetsManager.loadTextureAtlas("ui.pack");
		GAssetsManager.loadTextureAtlas("bg.pack");
		GAssetsManager.loadTextureAtlas("pay.pack");
		victory_Particle = new GParticleSystem("victory", "texiao.pack", 5, 10, GLayer.ui);
	}

	/**
	 * 添加地图背景
	 * */
	void addMapBg(){
		// Removes the previous background first so that running this again does not stack images
		// on the bottom layer.
		GStage.removeActor(GLayer.bottom, bgImage);
		// Two ranks share each background, and there are three backgrounds in a cycle. Ranks 1 and
		// 2 give 0, ranks 3 and 4 give 1, ranks 5 and 6 give 2, and rank 7 wraps back to 0.
		int index = (Engine.gameRank-1)/2%3;
		bgImage = new MyImage(bgAtlas.findRegion(""+index) , 0, 0, 0);
		GStage.addToLayer(GLayer.bottom, bgImage);
	}
	
	/************************************震屏********************************************************/
	/**
	 * 震屏时间
	 * */
	int shakeTime;
	int shakeWave = 2;
	
	/**
	 * time is counted in frames, because screenShake is called once per run. wave is the pixel
	 * offset used for the shake.
	 */
	void initShake(int time, int wave){
		shakeTime = time;
		shakeWave = wave;
	}
	
	/**
	 * Each frame decrements shakeTime and moves the background to +wave or -wave depending on
	 * whether the count is even or odd. At 0 it snaps back to y 0 and then stops. For example,
	 * initShake(4, 2) gives -2, +2, -2 and then 0. A negative time is never decremented, so the
	 * shake keeps going.
	 */
	void screenShake(){
		if(shakeTime != 0){
			if(shakeTime > 0){
				shakeTime--;
			}
			int i = shakeTime%2==0?shakeWave:-shakeWave;
			if(shakeTime == 0){
				i = 0;
			}
			if(bgImage != null)
			bgImage.setPosition(0, i);
		}
	}

	/*********************************教程指引卡*****************************************************/
	/**
	 * 引导卡
	 * */
	boolean initTeachCard(){
		if(!Engine.isSystemEvent()){
			if(Engine.gameRank == 3){
				addTeachCardUI(0);
				return true;
			}
			else if(Engine.gameRank==10)
			{
				addTeachCardUI(2);
				return true;
			}
			else if(Engine.gameRank == 11){
				addTeachCardUI(1);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Undoes addTeachCardUI in reverse: it clears the event, unpauses, then removes the card and
	 * mask. Only after that does it play the deferred start effect and shop tip.
	 */
	void removeTeach(){
		Engine.clearSystemEvent();
		Engine.relievePause();
		teachGroup.clear();
		teachGroup.remove();
		GameTools.removeMask(GLayer.ui);
		playStartEffect();
		addShopTip();
	}
	
	/**
	 * The listener sits on the whole group, so a click anywhere on the card dismisses it.
	 * teachGroup.clear in removeTeach also drops that listener, so showing another card does not
	 * stack handlers.
	 */
	void addTeachCardUI(int index){
		Engine.setSystemEvent(Engine.SYS_CARD_TEACH, true);
		GameTools.addMask(GLayer.ui);
		SSound.playSound("clickachieve.ogg");
		int x = 256;
		int y = 119;
		String[] image = {"10", "11", "12"};
		MyImage bgImage = new MyImage(payAtlas.findRegion("13"), x, y, 0);
		MyImage titleImage = new MyImage(payAtlas.findRegion(image[index]), x, y, 0);
		titleImage.setTouchable(Touchable.enabled);
		titleImage.setName("touch");
		
		teachGroup.addActor(bgImage);
		teachGroup.addActor(titleImage);
		GStage.addToLayer(GLayer.top, teachGroup);
		teachGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				removeTeach();
			}
		});
	}
	
	/**
	 * 添加手指，2个Actor
	 * */
	public void addPalyTeachUI(int index, int ex, int ey){
		{
			String[] image = {"21", "22", "23", "23", "24", "25", "26", "27" , "27" , "27"};
			int[][] loca = {{412, 450}, {400,305}, {757, 202}, {795, 75}, {736, 445},{45,263}, {193, 282}
			, {753, 204}, {753, 264}, {753, 324}};
			int[] dir  = new int[10];
			// Only hints 5 and 6 use the side-bobbing arrow. All others bob up and down.
			dir[5] = 1;dir[6]=1;
			
			if(ex == -1){
				ex = loca[index][0];
			} 
			if(ey == -1){
				ey = loca[index][1];
			}
			
			int tx = ex, ty ;
			MyImage titleImage ;
			// For up-down hints, index 7 to 9 put the image 146 left and 37 below the point. The
			// others put it 50 above. For example, index 2 with defaults gives point (757, 202)
			// and image at (757, 152). Index 5 takes the other branch and gives image (95, 303).
			if(dir[index] == 0){
				if(index >= 7){
					tx = ex-146;
					ty = ey + 37;
				}
				else ty = ey - 50;
				titleImage = new MyImage(payAtlas.findRegion(image[index]), tx,ty, 5);
				Engine.addUpDownAction(titleImage);
			}else{
				tx = ex+50;
				ty = ey + 40;
				titleImage = new MyImage(payAtlas.findRegion(image[index]), tx, ty, 1);
				Engine.addLeftAction(titleImage);
			}
			
			playTeachGroup.addActor(titleImage);
			GStage.addToLayer(GLayer.max, playTeachGroup);
			effect = Engine.support_Particle[9].create(ex, ey);
		}
	}
	/**
	 * 移除指引光圈和指引箭头
	 * */
	public void removePalyTeachUI()
	{
		playTeachGroup.clear();
		playTeachGroup.remove();
		removeTipCircle();
	}
	/*******************************Top顶部菜单**********************************************/
	
	/**
	 * 添加关卡UI
	 * */
	void addRankUI(){	
		// Three panels at x 218, 374 and 528, for rank, money and score. Each has a title and a
		// number actor 100 pixels to the right. clear() on a scene2d Group also drops its
		// listeners and actions, so rebuilding starts from empty.
		topGroup.clear();
		int[] bgX = new int[]{218, 374, 528};
		String[] titleName = new String[]{"120", "121", "122"};
		for(int i=0; i<3; i++){
			MyImage bgImage = new MyImage(uiAtlas.findRegion("80"), bgX[i], 0, 0);
			MyImage titleImage = new MyImage(uiAtlas.findRegion(titleName[i]), bgX[i]+15, 7, 0);

			topGroup.addActor(bgImage);
			topGroup.addActor(titleImage);

			if(i == 0){
				rankActor = new NumActor(bgX[i]+100, 7);
				rankActor.set(uiAtlas.findRegion("123"), Engine.gameRank, -4, 6);
				topGroup.addActor(rankActor);
			}
			else if(i == 1){
				moneyActor = new NumActor(bgX[i]+100, 7);
				moneyActor.set(uiAtlas.findRegion("123"), Engine.money, -4, 6);
				topGroup.addActor(moneyActor);
			}
			else if(i == 2){
				scoreActor = new NumActor(bgX[i]+100, 7);
				scoreActor.set(uiAtlas.findRegion("123"), Engine.score, -4, 6);
				topGroup.addActor(scoreActor);
			}
		}
		GStage.addToLayer(GLayer.map, topGroup);
	}
	
	void runRankUI(){
		if(rankActor != null){
			rankActor.changeNum(Engine.gameRank);
			moneyActor.changeNum(Engine.money);
			scoreActor.changeNum(Engine.score);
		}
	}
	
	/**
	 * 中间添加暂停按钮
	 * */
	void addMidButton(){
		// Only the background image is named "midmenu", so only it opens the menu. pauseImage is
		// kept so runMidMenuButton can swap its icon.
		rankGroup.clear();
		int mX = 773;
		int mY = 5;
		MyImage bgImage = new MyImage(uiAtlas.findRegion("81"), mX, mY, 0);
		bgImage.setTouchable(Touchable.enabled);
		bgImage.setName("midmenu");
		rankGroup.addActor(bgImage);
		
		pauseImage = new MyImage(uiAtlas.findRegion("82"), mX+35,35+5, 4);
		rankGroup.addActor(pauseImage);
		
		GStage.addToLayer(GLayer.ui, rankGroup);
		
		rankGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor = event.getTarget();
				if(actor.getName().equals("midmenu")){
					SSound.playSound("button.ogg");
					initMidMenu();
				}
			}
		});
	}
	
	void runMidMenuButton(){
		if(pauseImage != null){
			// Shows icon "83" while the middle menu is open and "82" otherwise. This is refreshed
			// every frame from run.
			pauseImage.setTextureRegion(uiAtlas.findRegion(Engine.getSystemEvent() == Engine.SYS_MIDMENU?"83":"82"));
		}
	}
	
	/**
	 * 点击菜单按钮后拉出菜单
	 * */
	void addMidMenu(){
		// Four rows 62 pixels apart, starting at y 88. Each row's background is named after its
		// row index, which the listener parses. Row 3 shows "90" instead of "89" while sound is
		// silenced.
		midmenuGroup.clear();
		int mY = 88;
		String[] mIndex = new String[]{"85", "86", "88", "89"};
		int[] midY = new int[]{29, 29, 29, 29};
		for(int i=0; i<mIndex.length; i++){
			MyImage bgImage = new MyImage(uiAtlas.findRegion("91"), 708, i*62+mY, 0);
			bgImage.setTouchable(Touchable.enabled);
			bgImage.setName(""+i);
			midmenuGroup.addActor(bgImage);
			String index = mIndex[i];
			if(i==3 && SSound.silence_sound){
				index = "90";
			}
			MyImage midImage = new MyImage(uiAtlas.findRegion(index), 786, midY[i]+mY+i*62, 4);
			midmenuGroup.addActor(midImage);
		}
		GStage.addToLayer(GLayer.ui, midmenuGroup);
		
		midmenuGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				Actor actor = event.getTarget();
				int index = Integer.parseInt(actor.getName());
				
				SSound.playSound("button.ogg");
				if(index == 0){ //继续
					removeMidMenu();
				}
				else if(index == 1){//成就
					initAchievement();
				}
				else if(index == 2){//主菜单
					initDialog(0);
				}
				else if(index == 3){//静音
					SSound.reverseSound();
					// Rebuilds the whole menu after toggling sound so that row 3's icon matches
					// the new state.
					addMidMenu();
				}
			}
		});
	}

	void initMidMenu(){
		// Opens only when no other system event is active, so it cannot stack over a dialog, shop
		// or result screen.
		if(!Engine.isSystemEvent()){
			Engine.setSystemEvent(Engine.SYS_MIDMENU, true);
			GameTools.addMask(GLayer.ui);
			
			addMidMenu();
		}
	}
	
	void removeMidMenu(){
		Engine.clearSystemEvent();
		Engine.relievePause();
		
		midmenuGroup.clear();
		midmenuGroup.remove();
		GameTools.removeMask(GLayer.ui);
	}
	
	/**
	 * 消息对话框，0,主菜单; 1,游戏说明; 2,退出游戏; 3,重新开始
	 * */
	public void initDialog(int type){
		// The tinted mask is always added. The system event and plain mask are set only if no
		// event is active yet. This lets the dialog open from the middle menu (row 2) while
		// SYS_MIDMENU stays in effect.
		GameTools.addRgbMask(0, 0, 0,0, GLayer.ui);
		if(!Engine.isSystemEvent()){
			Engine.setSystemEvent(Engine.SYS_DIALOG, true);
			GameTools.addMask(GLayer.ui);
		}
		addDialog(type);
	}
	void removeDialog(){
		// The tint is always removed. The event, pause and plain mask are released only when this
		// dialog owns SYS_DIALOG, so a dialog opened from the middle menu returns to that menu
		// with its mask still up.
		sureGroup.clear();
		GameTools.removeRgbMask(GLayer.ui);
		if(Engine.systemEvent == Engine.SYS_DIALOG){
			GameTools.removeMask(GLayer.ui);
			Engine.clearSystemEvent();
			Engine.relievePause();
		}
	}
	
	/**
	 * 0  主菜单
	 * 1  游戏说明
	 * 2  退出游戏
	 * 3  重新开始游戏
	 * */
	void addDialog(final int type){
		// type is final because the click listener captures it to decide what "yes" does: 0 main
		// menu, 1 help, 2 quit, 3 new game.
		int x = 242;
		int y = 109;
		MyImage bgImage = new MyImage(uiAtlas.findRegion("66"), x,y, 0);
		sureGroup.addActor(bgImage);
		
		MyImage wordImage = new MyImage(uiAtlas.findRegion(dialog[type]), 422, 187, 6);
		sureGroup.addActor(wordImage);
		
		int buttonX = x+60;
		MyImage buttonBgImage = new MyImage(uiAtlas.findRegion("68"), buttonX, 279, 0);
		buttonBgImage.setTouchable(Touchable.enabled);
		buttonBgImage.setName("yes");
		sureGroup.addActor(buttonBgImage);
		MyImage buttonWordImage = new MyImage(uiAtlas.findRegion("69"), buttonX+29, 290, 0);
		sureGroup.addActor(buttonWordImage);
		
		MyImage buttonBgImage2 = new MyImage(uiAtlas.findRegion("71"), buttonX+162, 279, 0);
		buttonBgImage2.setTouchable(Touchable.enabled);
		buttonBgImage2.setName("no");
		sureGroup.addActor(buttonBgImage2);
		MyImage buttonWordImage2 = new MyImage(uiAtlas.findRegion("70"), buttonX+191, 290, 0);
		sureGroup.addActor(buttonWordImage2);
		
		GStage.addToLayer(GLayer.ui, sureGroup);
		
		sureGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor = event.getTarget();
				String name = actor.getName();
				
				SSound.playSound("button.ogg");
				if(name.equals("yes")){
					if(type == 0){
						// The rank exit hook and both saves run before the loading screen switches
						// to the main menu, so progress is written first.
						Engine.SM_OUT_RANK();Record.writeDB();Record.writePaoDB();
						GLoad.initLoadingGroup(GLoad.OPENMENU, GMain.open);//进入主菜单
					}else if(type==1){
						//游戏说明
						GLoad.initLoadingGroup(GLoad.HELP, GMain.help);
					}else if(type==2)
					{//退出游戏
						System.exit(0);
						Gdx.app.exit();
					}else if(type == 3){//重新开始游戏
						Engine.beginNewGame();
					}

				}else if(name.equals("no")){
					// Declining the rank-1 help dialog is the point where the deferred start
					// effect and shop tip finally play.
					if(type == 1){
						playStartEffect();
						addShopTip();
					}
				}
				// Runs after the yes or no branch, so the dialog closes whichever button was
				// chosen.
				removeDialog();
			}
		});
	}

	/*************************加载武器，射击通过下标改变图像，更改状态*****************************************/
	 
	/**
	 * 武器UIround
	 * */
	public void addGunUI(){
		// Four slots 93 pixels apart along the bottom bar. Frame "97" marks the current gun. The
		// icon set depends on haveGun. The shop button is named "4", so the same parse-to-index
		// listener also handles it.
		gunGroup.clear();
		int gX = 0;
		
		MyImage bgImage = new MyImage(uiAtlas.findRegion("98"), gX, 480, 1);
		gunGroup.addActor(bgImage);
		
		String[] gunIcons = new String[]{"100", "101", "102","103"};
		String[] ownedGunIcons= new String[]{"104",  "105","106","107"};
		for(int i=0; i<4; i++){
			MyImage frameImage = new MyImage(uiAtlas.findRegion(Engine.gunIndex==i?"97":"99"), gX+i*93, 422, 0);
			frameImage.setTouchable(Touchable.enabled);
			frameImage.setName(""+i);
			gunGroup.addActor(frameImage);
			
			MyImage gunImage = new MyImage(uiAtlas.findRegion(Engine.haveGun[i]?ownedGunIcons[i]:gunIcons[i]), gX+i*93+48, 453, 4);
			gunGroup.addActor(gunImage);
			// Gun 0 shows a fixed image instead of a magazine count. Guns 1 to 3 show supplyNum in
			// a number actor that runSupplyNum updates.
			if(i == 0){
				MyImage numImage = new MyImage(uiAtlas.findRegion("153") , 78, 463, 6);
				gunGroup.addActor(numImage);
			}else{
				supplyNumActors[i] = new NumActor(gX+i*93+70, 463);
				supplyNumActors[i].set(uiAtlas.findRegion("154"), Engine.supplyNum[i], 0, 6);
				gunGroup.addActor(supplyNumActors[i]);
			}
		}

		MyImage shopImage = new MyImage(uiAtlas.findRegion("96"), 370, 430, 0);
		shopImage.setTouchable(Touchable.enabled);
		shopImage.setName("4");
		gunGroup.addActor(shopImage);
 
		GStage.addToLayer(GLayer.map, gunGroup);

		ClickListener listener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				Actor actor = event.getTarget();
				int index = Integer.parseInt(actor.getName());

				if(index >= 0 && index <= 3){
					// A gun that is not owned can be switched to only when Message.openRank() is
					// false and it still has magazines. Otherwise a message (state 3) is sent if
					// openRank is true, and nothing happens if it is false. An owned gun always
					// switches, and the gun bar and bullet strip are rebuilt for it.
					if(!Engine.haveGun[index] && (Message.openRank() || Engine.supplyNum[index] <= 0)){
						if(Message.openRank()){
							GMain.msg.toSendState(3);
						}
					}else{
						SSound.playSound("changgegun.ogg");
						Engine.changeGun(index);
						addGunUI();
						addBulletUI();
					}
				}else{
					// Engine.canClickShopButton decides whether the shop may open. When it
					// refuses, tip 2 is shown.
					if(Engine.canClickShopButton()){
						initShop(0);//商店
					}else{
						addRankTip(2);
					}
				}
				
			}
		};
		gunGroup.addListener(listener);
	}
	
 
	/**
	 * 添加商店按钮提示光圈
	 * */
	void addShopTip() {
		// Only when Message.openRank() is true: a ring is placed on the shop button at (412, 450)
		// for 200 frames, counted down by runCircleTime.
		if(Message.openRank()){
			effect = Engine.support_Particle[4].create(412, 450);
			initCircleTip(200);
		}
	}
	
	void runSupplyNum(){
		if(supplyNumActors != null){
			for(int i=0; i<supplyNumActors.length; i++){
				if(supplyNumActors[i] != null){
					supplyNumActors[i].changeNum(Engine.supplyNum[i]);
				}
			}
		}
	}

	/*************************快速换弹********************************************************/
	/**
	 * 快速换弹
	 * */
	void addQuickBulletUI(){
		msgGroup.clear();
		MyImage bgImage = new MyImage(uiAtlas.findRegion("182"), 481, 431, 0);
		bgImage.setTouchable(Touchable.enabled);
		
		msgGroup.addActor(bgImage);
		GStage.addToLayer(GLayer.map, msgGroup);
		
		msgGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(Message.openRank()){
					GMain.msg.toSendState(5);
				}
			}
		});
	}
	
	/**
	 * 移除快速换弹按钮
	 * */
	public void removeQuickBulletUI(){
		msgGroup.clear();
		msgGroup.remove();
	}
	
	/*****************************后援添加道具************************************/
	
	public void addSupportUI(){
		// Three slots at x 618, 700 and 778, each named by its index for the listener. A slot with
		// a count of zero or less uses the empty background and greyed icon. Calling this rebuilds
		// the whole row, which is how counts refresh after a purchase or use.
		supportGroup.clear();
		int[] bgX = new int[]{618, 700, 778};
		String[] emptyIcons = new String[]{"113", "112", "111"};
		String[] stockedIcons = new String[]{"35", "36", "37"};
		
		for(int i=0; i<3; i++){
			MyImage bgImage = new MyImage(uiAtlas.findRegion(Engine.supportNum[i]<=0?"110":"79"), bgX[i], 411, 0);
			MyImage armImage = new MyImage(uiAtlas.findRegion(Engine.supportNum[i]<=0?emptyIcons[i]:stockedIcons[i]), bgX[i]+35, 447, 4);
			bgImage.setTouchable(Touchable.enabled);
			bgImage.setName(""+i);
			supportGroup.addActor(bgImage);
			supportGroup.addActor(armImage);
			
			NumActor supportNumActor = new NumActor(bgX[i]+50, 461);
			supportNumActor.set(uiAtlas.findRegion("154"), Engine.supportNum[i], 0, 6);
			supportGroup.addActor(supportNumActor);
		}	
	
		GStage.addToLayer(GLayer.map, supportGroup);
		
		supportGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor = event.getTarget();
				int index = Integer.parseInt(actor.getName());
				useSupport(index);
			}
		});
	}
	
	/**
	 * One flag per support item. While its flag is set, useSupport ignores that item, so an item
	 * cannot be fired again until its effect's callback clears the flag.
	 */
	boolean usingSmoke = false, usingAire = false, usingBomb = false;
	boolean usingSupport(int index){
		return  index== 0 && usingSmoke ||
				index== 1 && usingAire ||
				index== 2 && usingBomb ;
	}
	
	void setUsingSupport(int index, boolean using){
		if(index== 0){
			usingSmoke = using;
		} else if(index== 1){
			usingAire = using;
		} else if(index== 2){
			usingBomb = using;
		}
	}
	
	/**
	 * 使用后援道具
	 * */
	void useSupport(int index){
		// On use, the count is decremented and the row redrawn, the flag is set, and an effect
		// starts: 0 smoke, 1 air strike, 2 missile. When none are left, a message (state 3) is
		// sent only if Message.openRank() is true.
		if(!usingSupport(index)){
			if(Engine.supportNum[index] >= 1){
				Engine.supportNum[index]--;
				addSupportUI();
				
				SSound.playSound(SSound.sounds[index]);
				setUsingSupport(index, true);
				
				//添加道具
				if(index != 1){
					SSound.playSound("enemyattack2.ogg");
				}
				if(index == 0){
					final MyImage bgImage = new MyImage(uiAtlas.findRegion("32"), 50, 275, 4);
					
					Runnable run = new Runnable(){
						@Override
						public void run() {
							setUsingSupport(index, false);
							GStage.removeActor(GLayer.effect, bgImage);
							Engine.support_Particle[0].create(299, 240);
							
							// Smoke quiets every enemy not already hurt. It deals no damage.
							for(Enemy enemy : Engine.enemys){
								if(!enemy.isHurt()){
									enemy.setQuiet();
								}
							}
						}
					};
					
					Engine.addSupplyFlyActions(bgImage, 360, Actions.run(run), 253, 0, 120, -150);
					
					GStage.addToLayer(GLayer.effect, bgImage);
					//成就
					Engine.achieveComplete(Engine.ACHIEVE_POSISON);
				}else if(index == 1){
					final MyImage bgImage = new MyImage(uiAtlas.findRegion("114"), 0, 150, 2);
					
					// The plane crosses 1234 pixels to the right in one second, and only then are
					// the bombs dropped. The flag stays set until they start.
					MoveByAction move = Actions.moveBy(1234, 0, 1);
					Runnable run = new Runnable(){
						@Override
						public void run() {
							setUsingSupport(index, false);
							GStage.removeActor(GLayer.effect, bgImage);
							addAireBomb();
						}
					};
					SequenceAction all = Actions.sequence(move, Actions.run(run));
					
					bgImage.addAction(all);
					GStage.addToLayer(GLayer.effect, bgImage);
					Engine.achieveComplete(Engine.ACHIEVE_FLY_HELP);
					Engine.resetTeachData();
				}else if(index == 2){
					final MyImage bgImage = new MyImage(uiAtlas.findRegion("34"), 50, 275, 4);
					
					Runnable run = new Runnable(){
						@Override
						public void run() {
							// Index 2 is written directly here. The effect shakes for 10 frames
							// and hits each enemy not already hurt with Data.supportData[2][0]. A
							// particle plays on each enemy whose die call returns true.
							setUsingSupport(2, false);
							initShake(10, 2);
							GStage.removeActor(GLayer.effect, bgImage);
							//地震特效
							Engine.support_Particle[1].create(GMain.X_CENTER, GMain.Y_CENTER);
							for(int i=0; i<Engine.enemys.size(); i++){
								Enemy enemy = Engine.enemys.elementAt(i);
								if(!enemy.isHurt()){
									int attack = Data.supportData[2][0];
									if(	enemy.die(attack))
									{
										Engine.support_Particle[1].create(enemy.x, enemy.y-enemy.h/2);
									}
								}
							}
						}
					};
					Engine.addSupplyFlyActions(bgImage, 90, Actions.run(run), 424, 0, 250, -150);
					GStage.addToLayer(GLayer.effect, bgImage);	
					//成就
					Engine.achieveComplete(Engine.ACHIEVE_BOMB);
				}
			}
			else{
				if(Message.openRank())
					GMain.msg.toSendState(3);
			}
		}
		
	}
	
	/**
	 * Ten bombs drop in columns 50 pixels apart from x 300, with a random offset from
	 * Tools.nextInt. A shadow and particle mark each landing point. Bomb i starts after 0.5 × i
	 * seconds. On landing it shakes for 4 frames, removes itself and its shadow, and calls
	 * bombEnemy at that point with Data.supportData[1][0].
	 */
	void addAireBomb(){
 
		for(int i=0; i<10; i++){
			final int begineX = i*50+300+Tools.nextInt(10,30);
			final int begineY = Tools.nextInt(0, -50);
			int moveY = Tools.nextInt(150, 380);
			final int endX = begineX;
			final int endY = begineY + moveY;
			
			final MyImage shandow = new MyImage(uiAtlas.findRegion("134"), endX, endY, 4);
			GStage.addToLayer(GLayer.map, shandow);
			Engine.support_Particle[2].create(endX, endY);

			final MyImage bomb = new MyImage(uiAtlas.findRegion("116"),begineX, begineY, 5);
 
			// moveY/100 is integer division, done before multiplying by 0.5f. A fall of 150 to 199
			// takes 0.5 s, 200 to 299 takes 1.0 s, and 300 to 380 takes 1.5 s.
			float time = moveY/100*0.5f;//距离决定时间
			MoveToAction move = Actions.moveTo(endX, endY, time);
			
			ScaleToAction scale = Actions.scaleTo(1, 1, time);
			Runnable bombRun = new Runnable(){
				@Override
				public void run() {
					initShake(4, 2);
					//炸开
					GStage.removeActor(GLayer.bullet, bomb);
					Engine.support_Particle[1].create(endX, endY-15);
					int attack = Data.supportData[1][0];
					Engine.bombEnemy(endX, endY, 100, attack);
					GStage.removeActor(GLayer.map, shandow);
				}
			};
			//下落时逐渐放大
			bomb.setOrigin(bomb.getWidth()/2, bomb.getHeight()/2);
			// Scale starts at 0.5 and the parallel scaleTo grows it to 1 during the fall. The
			// origin is centred so the bomb grows in place.
			bomb.setScale(0.5f, 0.5f);
			
			DelayAction delayAction = Actions.delay(0.5f*i);
			SequenceAction all = Actions.sequence(delayAction, Actions.sequence(Actions.parallel(move, scale), Actions.run(bombRun)) );
			
			bomb.addAction(all);
			GStage.addToLayer(GLayer.bullet, bomb);
		}
	}
	
	/*******************************子弹UI*********************************************/
	
	public void addBulletUI(){
		// Draws one icon per magazine slot, Data.gunData[gun][1], spaced by the per-gun width in
		// w. Slots at or past bulletNumber are tinted black as spent. For example, gun 1 with 10
		// slots and 7 left gives icons at x 15, 24, …, 96, with the last three black.
		bulletGroup.clear();
		
		int index = Engine.gunIndex;
		int num = Data.gunData[index][1];
		int x = 15, y = 423;
		int[] w = new int[]{13, 9, 13, 15};
		
		for(int i=0; i<num; i++){
			MyImage bulletImage = new MyImage(uiAtlas.findRegion(""+(Engine.gunIndex+92)), x+w[index]*i, y, 3);
			if(i>=Engine.bulletNumber[Engine.gunIndex]){
				bulletImage.setColor(0, 0, 0, 1);
			}
			bulletGroup.addActor(bulletImage); 
		}
		GStage.addToLayer(GLayer.effect, bulletGroup);
	}
	
	/**
	 * Reload ring. num is 0..8 rounds around the screen centre, each rotated 45° per step. 9
	 * means clear the ring. loadNum caches the last count drawn, so the ring is rebuilt only when
	 * the count changes.
	 */
	public void addBulletLoading(int num){
		int x = GMain.X_CENTER,y = GMain.Y_CENTER;
		int a  = 30;
		// Eight offsets around the centre, starting straight up at (0, -60) and stepping by 45°,
		// so icon i lines up with its rotation of i × 45.
		int[] addX = new int[]{0,a, 60, a,0,-a, -60, -a};
		int[] addY = new int[]{-60, -a, 0,a,60 ,a,0,-a};
		if(loadNum == num)
			return ;
		if(num == 9){
			loadingGroup.clear();
			loadNum = num;
			return ;
		}
		loadingGroup.clear();
		MyImage loadImage = new MyImage(uiAtlas.findRegion("183"), x,y, 4);
		loadingGroup.addActor(loadImage);
		for(int i=0; i<num; i++){
			MyImage bulletImage = new MyImage(uiAtlas.findRegion("178"), x+addX[i],y+addY[i], 5);
			// The origin is bottom-centre so each rotated icon turns about its base.
			bulletImage.setOrigin(bulletImage.getWidth() / 2,
					bulletImage.getHeight());
			bulletImage.setRotation(i*45);
			loadingGroup.addActor(bulletImage);
			GStage.addToLayer(GLayer.effect, loadingGroup);
		}
		loadNum = num;
		SSound.playSound("putbullet.ogg");
	}
	
	public void runBulletLoading(){
		if(Engine.isSupplyOver(Engine.gunIndex)){
			addBulletLoading(9);
		}else{
			// Converts reload progress into 0 to 8 icons: n = 8 - bulletTime × 8 / reloadTime, in
			// integer maths. With a reload time of 40, bulletTime 40 gives 0, 20 gives 4 and 0
			// gives 8. Any value above 8 is clamped to 9, which clears the ring. When the gun's
			// supply is over, the ring is cleared directly.
			int n = 8-(Engine.bulletTime[Engine.gunIndex]*8/Data.gunData[Engine.gunIndex][2]);
			addBulletLoading(Math.min(9, n));
		}
	}
	
	
	/*****************************************Run*********************************************************/

	@Override
	public void run() {
		// Actors move first. Blood, fail and win checks then see this frame's results, and the HUD
		// refresh comes after them.
		runEnemy();
		runRole();
		runPao();
		runBullet();
		runBloodUI();
		runFail();
		runWin();
		runMidMenuButton();
		UI.runWindowGroup();
		Engine.runBulletUI();
		Engine.initAddGoods();
		Engine.runGoods();
		runSupplyNum();
		runRankUI();
		runAchieve();
		runBulletLoading();
		runCircleTime();
		screenShake();

		// Sorts the sprite layer by y every frame. Children are drawn in order, so actors with
		// larger y are drawn later and appear in front.
		SnapshotArray<Actor> children = GStage.getLayer(GLayer.sprite).getChildren();
		sort.sort(children, new Comparator<Actor>() {
			@Override
			public int compare(Actor o1, Actor o2) {
				return Float.compare(o1.getY(), o2.getY());
			}
		});
	}
	
	void runBullet(){
		// Bullets stop moving while Engine is paused. Enemies, roles and cannons are stepped
		// regardless, and each handles pausing itself.
		if(Engine.isPause()){
			return;
		}
		for(int i=0; i<Engine.bullets.size(); i++){
			if(Engine.bullets.get(i).outScreen()){
				Engine.bullets.get(i).removeBullet(i);
				// Stepping back revisits index i, so the bullet that moves into that index after
				// removeBullet is not skipped.
				i--;
			}else{
				Engine.bullets.get(i).run();
			}
		}
	}

	void runPao(){
		for(Pao pao : Engine.paos){
			pao.run();
		}
	}
	
	void runEnemy(){
		for(Enemy enemy : Engine.enemys){
			enemy.run();
		}
	}
	
	void runRole(){
		for(Role role : Engine.roles){
			role.run();
		}
	}
	
	/**
	 * Static so the static touch handlers can call it. Every role fires at the same touch point.
	 */
	static void roleFire(int x, int y){
		for(Role role : Engine.roles){
			role.fire(x, y);
		}
	}

	/*************************成功和失败********************************/

	public static int curStTime;
	static boolean showTip = false;
	static int tipTime = 0;

	GParticleSprite win = null;
	
	/**
	 * First the countdown digit is refreshed, floored at 0. Then either the auto-advance fires, or
	 * the victory particle's end shows the win panel. A fresh win is only detected when no event
	 * or message is active.
	 */
	void runWin(){
		if(winNumActor != null){
			winNumActor.changeNum(Math.max(0, 9-curStTime));
		}
		// Auto-advance fires on the frame curStTime equals 10, and only while the win event is
		// active.
		if(Engine.getSystemEvent() == Engine.SYS_WIN && (9-curStTime) == -1){
			//自动进入下一关卡
			System.out.println("自动进入下一关卡");
			curStTime = 0;
			initToNextRank();
		}else{
			if(win != null && win.isEnd()){
				win = null;
				curStTime = 0;
				GameTime.initGameTime();
				addWinUI();
			}
			
			if(Engine.winGame() && !Engine.isSystemEvent() && !Message.sendpp){
				// At rank 1, while Message.openRank() is false, a win first runs the cannon pickup
				// tutorial, then the gun pickup tutorial. Once both flags are set, the goods
				// tutorial runs. Each tutorial sets a system event, so the next one can only start
				// after the previous one is dismissed.
				if(Engine.gameRank == 1 && !Message.openRank()){
					//第一关依次进行拾取引导
					if(!pickPaoTeach)
					{
						initPickPaoTeach();
					}else if(!pickGunTeach)
					{
						initPickGunTeach();
					}else{
						initPickGoodsTeach();
					}
				}else{
					curStTime = 0;
					initWin();
				}
			}
		}
	}
	
	/**
	 * Triggers only when blood is gone and nothing else is modal. Under Message.openRank(), and
	 * unless restarRank is set, it alternates offers. When firstDie and buyGift are both false,
	 * message 3 is sent and buyGift is set. On the next trigger, message 1 is sent and both flags
	 * are reset. Otherwise the fail screen opens.
	 */
	void runFail(){
		if(Engine.roleBlood <= 0 && !Engine.isSystemEvent() && !Message.sendpp){
			if(Message.openRank() && !Engine.restarRank){
				if(!Engine.firstDie && !Engine.buyGift){
					System.out.println("1次以上战斗失败--土豪礼包");
					Engine.buyGift = true;
					GMain.msg.toSendState(3);
				}else{
					GMain.msg.toSendState(1);
					Engine.firstDie = false;
					Engine.buyGift = false;
				}
			}else{
				initFail();
			}
		}
	}
	
	/************************加分*************************/
	
	public void initFail(){
		// The event is set first, so runFail's isSystemEvent check stops this from firing again on
		// later frames.
		Engine.setSystemEvent(Engine.SYS_FAIL, true);
		SSound.playSound("fail.ogg");
		getScore();
		Record.writeDB();
		Record.writePaoDB();
		addFailUI();
	}

	/**
	 * A score of 0 marks an empty slot, so the first empty slot takes the score. When all slots
	 * are full, the lowest score gives way to a higher one. For example, [500, 300, 0] with
	 * 400 becomes [500, 300, 400], and [500, 300, 200] with 400 becomes [500, 300, 400].
	 */
	void getScore(){
		for(int i=0; i<Engine.rankScore.length; i++){
			if(Engine.rankScore[i] == 0){
				Engine.rankScore[i] = Engine.score;
				return;
			}
		}
		
		// Finds the lowest slot. A tie keeps the earliest index because the comparison is strictly
		// less-than.
		int low = 0;
		for(int i=1; i<Engine.rankScore.length; i++){
			if(Engine.rankScore[i] < Engine.rankScore[low]) low = i;
		}
		if(Engine.score > Engine.rankScore[low]){
			Engine.rankScore[low] = Engine.score;
		}
	}

	
	/***********************角色血条，名称，金币数目*********************************/

	void addBloodUI(){
		bloodGroup.clear();
		headImage = new MyImage(uiAtlas.findRegion("77"), 44, 44, 4);
		bloodGroup.addActor(headImage);
		
		MyImage bgImage = new MyImage(uiAtlas.findRegion("118"), 81, 5, 0);
		bloodGroup.addActor(bgImage);

		bloodClipImage = new MyClipImage(uiAtlas, "78");
		// The clip width maps blood to 0 to 132 pixels. The int division happens before clamping,
		// so 30 of 120 blood gives 33 pixels. The clip height is the 26-pixel bar.
		float length = Math.min(132, Math.max(0, (Engine.roleBlood*132/Engine.TotalBlood)));
		bloodClipImage.setClip(0, 0, length, 26);
		bloodClipImage.setPosition(81, 5);
		bloodGroup.addActor(bloodClipImage);
		GStage.addToLayer(GLayer.map, bloodGroup);
	}
	

	
	/**
	 * The bar width from the previous frame. When the width changes, the head shows the hurt face
	 * "129" for that frame and goes back to "77" on the next frame where the width is unchanged.
	 */
	int lastLength = 132;
	void runBloodUI(){
		if(bloodClipImage != null){
			int length = Math.min(132, Math.max(0, (Engine.roleBlood*132/Engine.TotalBlood)));
			bloodClipImage.setClip(0, 0, length, 26);
			
			if(length != lastLength){
				headImage.setTextureRegion(uiAtlas.findRegion("129"));
			}else{
				headImage.setTextureRegion(uiAtlas.findRegion("77"));
			}

			lastLength = length;
		}
	}
	
	
	/*******************商店*********************************************************/

	Group shopBgGroup = new Group();
	/**
	 * x is the right edge of the screen. Shop and tutorial panels are laid out as offsets from it.
	 */
	int x = GMain.GAME_WIDTH,shopY=30,y = shopY;
	
	Group switchGroup = new Group();
	
	/**
	 * The open shop tab. It is passed to Engine.canClickBuyButton and canClickSwitchButton and
	 * selects which buy method and description table are used.
	 */
	public int shopWinIndex = 0;
	
	/**
	 * The highlighted row. Its background becomes "168" and it uses the second icon of its pair.
	 * addShopSwitchButton resets it to 0 on every tab change.
	 */
	int selectIndex;//点击显示下标
	
	/**
	 * 滑动
	 * */
	MyImage ballImage;
	/**
	 * The scroll indicator. initBall sets its column, start y and travel. moveBall animates it
	 * within that travel.
	 */
	int ballX = 808;
	int initBallY = 137;
	int lastBallY = 137;
	public int len = 258;
	
	public GClipGroup clipGroup = new GClipGroup();
	
	public Group shopGunGroup = new Group();
	public Group shopNumGroup = new Group();
	
	/**
	 * Entries 0 to 2 are display text only. buy_gift sends those to messages, and only entry 3 is
	 * parsed as a coin amount by buy_bullets.
	 */
	public static String[] giftPrice = new String[]{"￥4", "￥15", "￥29", "49000"};
	public static String[] gunPrice = new String[]{"600", "2000", "2500", "6000"};
	public static String[] paoPrice = new String[]{"200", "350", "600", "1000"};
	/**拾取大炮引导标记*/
	public static boolean pickPaoTeach = false;
	/**拾取枪引导标记*/
	public static boolean pickGunTeach = false;
	/**拾取物资引导标记*/
	public static boolean pickGoodsTeach = false;
	/**
	 * Magazines granted per gun when it is bought or picked up. For example, buying gun 3 adds 5.
	 */
	int[] gaveSupplyNum = new int[]{10,10,10,5};

	/**
	 * The preview cannons shown by addPut_Pao. putPao removes each of them from the top layer
	 * along with its shadow.
	 */
	Vector<Pao> showPaos = new Vector<Pao>();
	Group tipPaos = new Group();
	int paoIndex = 0;
	
	Group tipGroup = new Group();
	/**
	 * Indexed by addRankTip: 0 cannon update, 1 no free slot, 2 restocking.
	 */
	String[] tipStrings = new String[]{"更新所有的炮塔,高级炮塔不会被更新", "无位置放置，请先回收现有大炮！", "进货中，请稍后再来购买"};
	
	/**
	 * 初始化滑块位置
	 * */
	void initBall(int x, int y, int l){
		ballX = x;
		lastBallY = y;
		initBallY = y;
		len = l;
	}
	
	public void addBall(){
		GStage.removeActor(GLayer.top, ballImage);
		ballImage = new MyImage(uiAtlas.findRegion("45"), ballX, initBallY, 4);
		GStage.addToLayer(GLayer.top, ballImage);
	}
	
	public void moveBall(int my){
		int ballY = initBallY+my;
		// The offset is clamped to the travel. With start 137 and length 258, my 300 gives 395 and
		// my -10 gives 137. The ball only animates, over 0.5 s, when the clamped position differs
		// from the last one.
		ballY = Math.min(Math.max(initBallY, ballY), initBallY+len);

		if(ballY != lastBallY){
			MoveToAction moveTo = Actions.moveTo(ballX, ballY, 0.5f);
			ballImage.addAction(moveTo);
			lastBallY = ballY;
		}
	}
	
	/**
	 * Builds one shop row for tab dw_type. The row background is named "1"+index, so the listener
	 * sees a value of 10 or more and treats it as a select. A buy or supply button named index
	 * (below 10) triggers a purchase.
	 */
	public void addShopItem(int index, int offY, int dw_type){
		int y = shopY+offY;
		int bgIndex = 130;
		if(selectIndex == index){
			bgIndex = 168;
		}
		MyImage bgImage = new MyImage(uiAtlas.findRegion(""+bgIndex), x-47-361, y+75, 0);
		bgImage.setTouchable(Touchable.enabled);
		bgImage.setName("1"+index);
		shopGunGroup.addActor(bgImage);
		
		String[][] itemIcons = new String[][]{{"124", "164"}, {"126", "166"}, {"157", "167"}, {"155", "156"}};	
		String[] shopName = giftName;
		String[] shopPrice = giftPrice;
		
		if(dw_type==1){
			itemIcons = new String[][]{{"09", "12"}, {"08", "13"}, {"10", "14"}, {"11", "15"}, {"155", "156"}};
			shopName = gunName;
			shopPrice = gunPrice;
		}else if(dw_type==2){//炮
			itemIcons = new String[][]{{"24", "28"}, {"25", "29"}, {"26", "30"}, {"27", "31"}};
			shopName = paoName;
			shopPrice = paoPrice;
		}else if(dw_type==3){
			itemIcons = new String[][]{{"32", "35"}, {"33", "36"}, {"34", "37"}, {"165", "170"}};
			shopName = supportName;
			shopPrice = supportPrice;
		}
		
		int gIndex = 0;
		if(selectIndex == index){
			gIndex = 1;
		}
		MyImage gunImage = new MyImage(uiAtlas.findRegion(itemIcons[index][gIndex]), x-47-291, y+75+39, 4);
		shopGunGroup.addActor(gunImage);

		boolean buyButton = true, supplyButton = false;
		String buttonName = "05";
		// An owned gun gets no buy button. Guns 1 to 3 get a supply button priced from bulletPrice
		// instead. Owned gun 0 gets no button at all.
		if(dw_type==1 && Engine.haveGun[index]){
			buyButton = false;
			if(index != 0){
				buttonName = "152";//补给
				shopPrice = bulletPrice;
				supplyButton = true;
			}
		}
		if(supplyButton){
			MyImage supplyImage = new MyImage(uiAtlas.findRegion(buttonName), x-118-18, y+93, 0);
			supplyImage.setTouchable(Touchable.enabled);
			supplyImage.setName(""+index);
			shopGunGroup.addActor(supplyImage);
		}
		if(buyButton){
			MyImage buttonImage = new MyImage(uiAtlas.findRegion("04"), x-118, y+93, 0);
			buttonImage.setTouchable(Touchable.enabled);
			buttonImage.setName(""+index);
			shopGunGroup.addActor(buttonImage);
			
			MyImage buyImage = new MyImage(uiAtlas.findRegion(buttonName), x-118+11, y+100, 0);
			shopGunGroup.addActor(buyImage);
		}
		

		addRankInfo(index, x-280, y+100, shopName, shopGunGroup, 10, 20, 1);//根据下标和请求长度分割字符串，用Label显示一个Actor
		// Gun 0 shows no price. The last gift row's price is right-aligned at 710 instead of 700.
		if(!(dw_type==1 && index==0)){
			int rightX = 700;
			if(dw_type==0 && index==3){
				rightX = 710;
			}
			addRankInfo_Right(index, rightX, y+100, shopPrice, shopGunGroup, 10, 20, 2);
		}
		clipGroup.addActor(shopGunGroup);
	}
	
	public void addShopNum(int index, int offY, int dw_type){
		int y = shopY+offY;
		
		if(dw_type == 1){
			MyImage bulletImage = new MyImage(uiAtlas.findRegion(""+(index+160)), x-316, y+140, 1);
			shopNumGroup.addActor(bulletImage);
		}
		if(dw_type == 1 && index==0){//无限
			MyImage numImage = new MyImage(uiAtlas.findRegion("153"), x-288, y+119, 6);
			shopNumGroup.addActor(numImage);
		}else if(dw_type == 1 && index!=0 || dw_type == 3 && index <= 2){//3个后援的数目
			NumActor numActor = new NumActor(x-288, y+121);
			int num;
			if(dw_type == 1){
				num = Engine.supplyNum[index];
			}else{
				num = Engine.supportNum[index];
			}
			numActor.set(uiAtlas.findRegion("154"),num , 0, 6);
			shopNumGroup.addActor(numActor);
		}
		clipGroup.addActor(shopNumGroup);
	}
	
	/**
	 * 小于10为购买按钮
	 * 大于等于10为选中商品并显示详细信息
	 * */
	void addBuyGunListener(){
		shopGunGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor = event.getTarget();
				int index = Integer.parseInt(actor.getName());
				
				SSound.playSound("button.ogg");
				if(index >= 10){
					addshopInfo(index-10);
					selectIndex = index-10;
					addShopAll();
				}else{
					if(Engine.canClickBuyButton(shopWinIndex, index)){
						// These are separate ifs, but shopWinIndex holds one tab, so only one buy
						// method runs. The row is then selected, the panel redrawn and the game
						// saved.
						if(shopWinIndex == 0){
							buy_gift(index);
						}if(shopWinIndex == 1){ 
							buy_gun(index);
						}if(shopWinIndex == 2){ 
							buy_Pao(index);
						}if(shopWinIndex == 3){ 
							buy_support(index);
						}
						
						selectIndex = index;
						addShopAll();
						Record.writeDB();
					}
				}
			}
		});
	}
	
	/**
	 * Clearing also drops the old listeners, which is why addBuyGunListener is called again after
	 * UI.addWindowGroup repopulates the rows.
	 */
	void addShopAll(){
		shopGunGroup.clear();
		shopNumGroup.clear();
		UI.addWindowGroup();

		addBuyGunListener();
		addshopInfo(selectIndex);
	}
	
	void addShopBg(){
		shopBgGroup.clear();
		MyImage bgImage = new MyImage(uiAtlas.findRegion("01"), x, y, 2);
		shopBgGroup.addActor(bgImage);
		
		MyImage titleImage = new MyImage(uiAtlas.findRegion("16"), x-226, y+43, 4);
		shopBgGroup.addActor(titleImage);
		
		MyImage bgImage2 = new MyImage(uiAtlas.findRegion("02"), x-50, y+82, 2);
		shopBgGroup.addActor(bgImage2);
		
		GStage.addToLayer(GLayer.ui, shopBgGroup);
		
		// The close button goes straight onto the layer, outside shopBgGroup, so removeShop
		// removes it separately. It closes only when Engine.canClickCloseButton allows it.
		closeImage = new MyImage(uiAtlas.findRegion("17"), x-84, y+13, 0);
		closeImage.setTouchable(Touchable.enabled);
		closeImage.setName("chose");
		GStage.addToLayer(GLayer.ui, closeImage);
		ClickListener listener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor = event.getTarget();
				if(actor.getName().equals("chose")){
					SSound.playSound("button.ogg");
					if(Engine.canClickCloseButton())
						removeShop();
				}
			}
		};
		closeImage.addListener(listener);
	}
	
	MyImage closeImage;
	
	/**
	 * Four tab buttons 98 pixels apart down the left edge of the panel. Each is named by its tab
	 * index. The selected tab uses its "select" image.
	 */
	void addShopSwitchButton(){
		switchGroup.clear();
		String[] select = new String[]{"174", "18", "19", "20"};
		String[] noselect = new String[]{"175", "21", "22", "23"};
		
		for(int i=0; i<4; i++){
			MyImage buttonImage = new MyImage(uiAtlas.findRegion(shopWinIndex==i?select[i]:noselect[i]),
					x-480, y+32+i*98, 0);
			buttonImage.setTouchable(Touchable.enabled);
			buttonImage.setName(""+i);
 			switchGroup.addActor(buttonImage);
		}
		MyImage image = new MyImage(uiAtlas.findRegion("185"), x-480, y+32, 4);
		switchGroup.addActor(image);
		GStage.addToLayer(GLayer.ui, switchGroup);
		
		switchGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				
				Actor actor = event.getTarget();
				int index = Integer.parseInt(actor.getName());
				
				if(Engine.canClickSwitchButton(index)){
					shopWinIndex = index;
					SSound.playSound("button.ogg");
					addShopSwitchButton();
					addShopAll();
					// Switching tabs rebuilds the tabs and rows, drops the tab hint rings, and on
					// the cannon tab starts the buy-cannon tutorial.
					removeShopCircle();
					//教程，切换炮塔栏 显示进货手指图
					if(shopWinIndex == 2)
					{
						Engine.initBuyPaoTeach();
					}
				}
			}
		});
		
		// Every tab shows four rows. The chosen entry configures the drag window for the current
		// tab.
		int[] windowNum = new int[4];
		windowNum[0] = 4;
		windowNum[1] = 4;
		windowNum[2] = 4;
		windowNum[3] = 4;
		
		UI.initDragWindow(shopWinIndex, 0, windowNum[shopWinIndex], 0, 0, 0,0, 0, 60, 40);
		selectIndex = 0;
	}
	
	String[] giftName = new String[]{"购买金币", "土豪礼包","抗战大礼包", "弹药组合"} ;
	String[] gunName = new String[]{"冲锋枪", "狙击枪", "火箭筒", "格林机炮"};
	String[] paoName = new String[]{"战防炮", "小钢炮", "高射机枪", "炮台"};
	String[] supportName = new String[]{"烟雾弹", "空援", "导弹", "道具组合"};
	String[] bulletPrice = new String[]{"0", "80", "200", "380"};
	String[] supportPrice = new String[]{"500", "1500", "2500", "19000"};

	String[] shopInfo0 = new String[]{
			"获得6000金币",
			"获得22000金币（超值回馈加送所有道具1个 + 所有武器弹夹5发）",
			"获得45000金币，特价期间再送10000金币+加6台战防炮",
			"所有武器的弹夹数量补充99。"
	};

	String[] shopInfo1 = new String[]{
			"短小轻便，便于突然开火，射速高，火力猛！ 打的鬼子哇哇满地跑！",
			"射击精度高、距离远，高杀伤！我们都是神枪手，一个子弹消灭一个敌人！",
			"质量小、结构简单、攻击面广，强力大片的杀伤有生目标。",
			"独立的钢制弹膛，纯手工打造，每分钟可发射3000发子弹，值得一战！"
	};
	

	String[] shopInfo2 = new String[]{
			"手持战防炮的八路军，对付500米以内的目标绰绰有余！",
			"小刚炮，大仰角发射超口径长尾形炮弹，360度无死角！",
			"美国进口的强力防空炮，解决了我军长期没有对空武器的问题！",
			"防空防地均为一等！2099年制造，穿越时空运送而来，耗费成本巨大。"
	};

	String[] shopInfo3 = new String[]{
			"引爆、引燃后产生大量烟幕，让鬼子看不清我们的位置，从容消灭他们。",
			"高大上的空中支援，由我军轰炸机进行一次地毯式轰炸，有效压制敌人火力！",
			"定位发射导弹群，范围极广，让鬼子无处藏身，杀伤力巨大。",
			"后援道具打包。包含烟雾弹5个，空援5个，导弹5个。"
	};
	
	/**
	 * 详细的相关商品信息
	 * @param index
	 */
	void addshopInfo(int index){
		// The description for row index of the current tab, wrapped at 18 characters in 17-size
		// text at the bottom of the panel.
		infoGroup.clear();
		String[] shopInfo = shopInfo0;
		if(shopWinIndex == 1){
			shopInfo = shopInfo1;
		}else if(shopWinIndex == 2){
			shopInfo = shopInfo2;
		}else if(shopWinIndex == 3){
			shopInfo = shopInfo3;
		}
		addRankInfo(index, x-388, y+333, shopInfo, infoGroup, 18, 17, 0);
	}
	Group infoGroup = new Group();
	
	/**
	 * 将一行字符串按长度截取后逐行显示
	 * */
	public void addRankInfo(int index, int x, int y, String[] shopInfo, Group group, int maxChar, int fontSize, int colorID){
		String[] changeShopInfo = Tools.changeString(shopInfo[index], maxChar);
		Color color = getColor(colorID);
		for(int i=0; i < changeShopInfo.length; i++){
			float scale = fontSize/32f;
			Label label = Tools.getText(changeShopInfo[i], color, scale);
			label.setPosition(x, (fontSize+6)*i+y);
			group.addActor(label);
		}
		GStage.addToLayer(GLayer.ui, group);
	}
	
	/**
	 * Same wrapping as addRankInfo, but the caller adds the group to a layer.
	 */
	public void addInfo(String info, int x, int y, Group group, int maxChar, int fontSize, int colorID){
		String[] changeShopInfo = Tools.changeString(info, maxChar);
		for(int i=0; i < changeShopInfo.length; i++){
			Color color = getColor(colorID);
			float scale = fontSize/32f;
			Label label = Tools.getText(changeShopInfo[i], color, scale);
			label.setPosition(x, (fontSize+6)*i+y);
			group.addActor(label);
		}
	}
	
	/**
	 * 0 near-white, 1 orange, 2 light blue, 3 grey, and any other id falls back to 0. A new Color
	 * is made on each call.
	 */
	Color getColor(int id){
		Color color;
		switch (id) {
		case 0:
			color = new Color(1f, 254f/255f, 254f/255f, 1f);
			break;
		case 1:
			color = new Color(241f/255f, 136f/255f, 12f/255f, 1f);
			break;
		case 2:
			color = new Color(124f/255f, 202f/255f, 227f/255f, 1f);
			break;
		case 3:
			color =  new Color(100f/255f, 100f/255f, 100f/255f, 1f);
			break;
		default:
			color = new Color(1f, 254f/255f, 254f/255f, 1f);
			break;
		}
		return color;
	}

	public void addRankInfo_Right(int index, int x, int y, String[] shopInfo, Group group, int maxChar, int fontSize, int colorID){
		 		
		Color fontColor = getColor(colorID);
		float scale = fontSize/32f;
		
		// Right-aligns by estimating the width as characters × Tools.FontWidth × scale. For "2000"
		// at size 20 (scale 0.625), the label starts at 700 - 2.5 × FontWidth.
		int i = (int) (x - shopInfo[index].length()*Tools.FontWidth*scale);
		
		Label label = Tools.getText(shopInfo[index], fontColor, scale);
		label.setPosition(i, y);
		group.addActor(label);
		GStage.addToLayer(GLayer.ui, group);
		
		GAssetsManager.loadBitmapFont("zx.fnt");
	}
	
	/**
	 * Tears down everything initShop built: the event and pause, mask, panel groups, ball, close
	 * and success images. It also turns off the cannons' sell option, removes the tab rings and
	 * resets tutorial data.
	 */
	void removeShop(){
		Engine.clearSystemEvent();
		Engine.relievePause();
		GameTools.removeMask(GLayer.ui);
		
		shopBgGroup.clear();
		shopBgGroup.remove();
		
		switchGroup.clear();

		shopGunGroup.clear();
		shopGunGroup.remove();
		
		shopNumGroup.clear();
		shopNumGroup.remove();
		
		infoGroup.clear();
		infoGroup.remove();
		
		clipGroup.clear();
		clipGroup.remove();
		
		GStage.removeActor(GLayer.top, ballImage);
		
		GStage.removeActor(GLayer.ui, closeImage);
		
		GStage.removeActor(GLayer.top, successImage);
		
		addSellPao(false);
		removeShopCircle();
		Engine.resetTeachData();
	}

 	
	void addSellPao(boolean canSell){
		for(int i=0; i<Engine.paos.size(); i++){
			Pao pao = Engine.paos.elementAt(i);
			pao.addSell(canSell);
		}
	}
	
	GParticleSprite shopEffect0, shopEffect1, shopEffect2, shopEffect3;
	/**
	 * 商店提示光圈
	 */
	void addShopCircle(){
		if(Message.openRank( ))
		{
			removeShopCircle();
			initCircleTip(80);
			addShopButtonCircle();
		}
	}
	/**
	 * 商店切换按钮上的光圈
	 */
	void addShopButtonCircle(){
		// Puts a ring on every tab except the open one. The four y values match the tab buttons'
		// 98-pixel spacing.
		int[][] loca = {{400, 111}, {400, 207}, {400, 302}, {400, 400}};
 
		if(shopWinIndex != 0){
			shopEffect0 = Engine.support_Particle[4].create(loca[0][0], loca[0][1]);
		}
		if(shopWinIndex != 1){
			shopEffect1 = Engine.support_Particle[4].create(loca[1][0], loca[1][1]);
		}
		if(shopWinIndex != 2){
			shopEffect2 = Engine.support_Particle[4].create(loca[2][0], loca[2][1]);
		}
		if(shopWinIndex != 3){
			shopEffect3 = Engine.support_Particle[4].create(loca[3][0], loca[3][1]);
		} 
	}
	
	/**
	 * Both fields are static and counted in frames by runCircleTime.
	 */
	public void initCircleTip(int time)
	{
		showTip = true;
		tipTime = time;
	}
	
	/**
	 * When the timer runs out, both the general hint ring and the shop tab rings are removed.
	 */
	public void runCircleTime(){
		if(showTip){
			tipTime--;
			if(tipTime <= 0){
				removeTipCircle();
				removeShopCircle();
				showTip = false;
			}
		}
	}
	void removeShopCircle(){
		if(shopEffect0 != null){
			shopEffect0.clear();
			shopEffect0.dispose();
		}
		if(shopEffect1 != null){
			shopEffect1.clear();
			shopEffect1.dispose();
		}
		if(shopEffect2 != null){
			shopEffect2.clear();
			shopEffect2.dispose();
		}
		if(shopEffect3 != null){
			shopEffect3.clear();
			shopEffect3.dispose();
		}
		showTip = false;	
	}
	/**
	 * 移除提示光圈
	 */
	public void removeTipCircle(){
		if(effect != null){
			effect.clear();
			effect.dispose();
		}
		showTip = false;	
	}

	/**
	 * 打开商店
	 * 0,gift 1,gun 2,Pao 3,support
	 * */
	void initShop(int wIndex){

		removeTipCircle(); 
		SSound.playSound("button.ogg");
		Engine.setSystemEvent(Engine.SYS_SHOP, true);
		GameTools.addMask(GLayer.ui);
		shopWinIndex = wIndex;

		addShopBg();
		addShopSwitchButton();
		addShopAll();
		addShopCircle();
		initBall(808, 137, 258);
		addBall();
		
		addSellPao(true);
		Engine.initPaoButtonTeach();

	}
	
	/**
	 * 购买礼包
	 * */
	void buy_gift(int index){
		// Gifts 0 to 2 go out as messages with states 2, 3 and 4. Gift 3 is a coin purchase of
		// ammunition.
		if(index <= 2){
			int[] state = new int[]{2, 3, 4};
			GMain.msg.toSendState(state[index]);
		}else{
			buy_bullets(index);
		}
	}
	
	/**
	 * 补给全部子弹至99发
	 * */
	void buy_bullets(int index){
		// Only giftPrice[3] reaches this parse, since buy_gift routes lower indices elsewhere.
		// Without enough money, message 3 is sent instead.
		int	needMoney =  Integer.parseInt(giftPrice[index]);
		if(Engine.money >= needMoney){
			Engine.money -= needMoney;
			Engine.buyBulletSupplySuccess(99);
			addShopAll();
			addBuySuccess();
		}else{
			GMain.msg.toSendState(3);
		}
	}
	
	
	/***************商店--射击武器*************************************/

	/**
	 * 购买或补给武器
	 * @param index
	 */
	void buy_gun(int index){
		// An owned gun buys one more magazine, with price bulletPrice[index]. Otherwise the gun
		// itself is bought.
		if(Engine.haveGun[index]){
			buy_shopBulletSupply(index);
			Engine.removeTeach();
		}else{
			buy_shopGun(index);
		}
	}
	
	/**
	 * 商店--补给子弹
	 * @param index
	 */
	void buy_shopBulletSupply(int index){
		int needMoney = Integer.parseInt(bulletPrice[index]);
		if(Engine.money >= needMoney){
			Engine.money -= needMoney;
			Engine.supplyNum[index]++;
			addShopAll();
			addBuySuccess();
		}else{
			GMain.msg.toSendState(3);
		}
	}
	
	/**
	 * 商店--购买武器
	 * @param index
	 */
	void buy_shopGun(int index){
		// Order matters: pay, equip, mark as owned and redraw the bar, then start the supply
		// tutorial. Its point (753, (index-1)×60+204) is 204, 264 or 324 for guns 1 to 3, matching
		// the default points of hints 7 to 9. Starter magazines are then granted.
		int needMoney =  Integer.parseInt(gunPrice[index]);
		if(Engine.money >= needMoney){
			Engine.money -= needMoney;
			Engine.changeGun(index);
			buyGun(index);
			Engine.initSupplyBulletTeach(753,(index-1)*60+204, index);
			giveSupply(index);
			addShopAll();
			addBuySuccess();
		}else{
			GMain.msg.toSendState(3);
		}
	}
	
	public void buyGun(int index){
		Engine.haveGun[index] = true;
		addGunUI();
	} 
	/**
	 * 赠送枪一些子弹
	 * */

	public void giveSupply(int index){
		Engine.supplyNum[index]  += gaveSupplyNum[index];
		addGunUI();
	} 
	/**
	 * 购买炮
	 * */
	void buy_Pao(int index){
		int	needMoney =  Integer.parseInt(paoPrice[index]);
		// Money is checked first, but only taken once Engine.canPutPao allows a free slot.
		// Otherwise tip 1 is shown and nothing is spent. The buy-cannon tutorial's finger is
		// removed whatever the outcome.
		if(Engine.money >= needMoney){
			if(Engine.canPutPao()){
				Engine.money -= needMoney;
 				addPut_Pao(index);
			}else{
				addRankTip(1);
			}
		}else{
			GMain.msg.toSendState(3);
		}
		if(Engine.teachId == Engine.T_BUY_PAO){
			removePalyTeachUI();
		}
	}
	
	/**选择放置炮的位置*/
	void addPut_Pao(int index){
		paoIndex = index;
		GameTools.addRgbMask(0, 0, 0, 0, GLayer.top);
		MyImage wordImage = new MyImage(uiAtlas.findRegion("173"), 320, 240, 4);
		tipPaos.addActor(wordImage);
		// One preview per empty slot (putPao[i] == -1), named by its slot so the click handler
		// knows where to place the real cannon. A bobbing arrow points at each one.
		for(int i=0; i<6; i++){
			if(Engine.putPao[i] == -1){
				final Pao pao = Engine.setPao(i, paoIndex, GLayer.top, false,false);
				pao.setName(""+i);
				pao.setTouchable(Touchable.enabled);
				tipPaos.addActor(pao);
				showPaos.addElement(pao);
				
				MyImage tipImage = new MyImage(uiAtlas.findRegion("172"), 230, Engine.Y_0[i], 1);
				Engine.addLeftAction(tipImage);
				tipPaos.addActor(tipImage);
				GStage.addToLayer(GLayer.top, tipPaos);
				pao.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						super.clicked(event, x, y);
						Actor actor = event.getTarget();
						int index = Integer.parseInt(actor.getName());
						putPao(index);
						Engine.initCloseShopTeach();
					}
				});
			}
		}
	}
	
	/**
	 * Removes all previews and their shadows before creating the real cannon on the sprite layer
	 * in the chosen slot.
	 */
	void putPao(int index){
		for(Pao pao : showPaos){
			GStage.removeActor(GLayer.map,pao.shadowImage);
			GStage.removeActor(GLayer.top, pao);
		}
		tipPaos.clear();
		tipPaos.remove();
		GameTools.removeRgbMask(GLayer.top);
		
		Engine.setPao(index, paoIndex, GLayer.sprite, true,true);
		SSound.playSound("puttower.ogg");
	}
	
 	/**
	 * 提示信息
	 * @param index 0炮塔更新  1炮位置不足  2进货中
	 * */
	public void addRankTip(int index){
		tipGroup.clear();
		String info = tipStrings[index];
 		GShapeSprite shapeSprite = new GShapeSprite();
		shapeSprite.setColor(new Color(0, 0, 0, 0.6f));
		shapeSprite.createRectangle(true, 0, 210, GMain.GAME_WIDTH, 60);
		shapeSprite.setTouchable(Touchable.disabled);
		tipGroup.addActor(shapeSprite);
		
		// The text is centred by assuming 32 pixels per character, with integer division. A
		// 15-character tip starts at X_CENTER - 224.
		addInfo(info, GMain.X_CENTER-info.length()/2*32, 224, tipGroup, 30, 32, 0);
		GStage.addToLayer(GLayer.top, tipGroup);
		
		Runnable run = new Runnable(){
			@Override
			public void run() {
				GStage.removeActor(GLayer.top, tipGroup);
			}
		};
		// The tip removes itself after two seconds. A new tip clears the group first, so only one
		// shows at a time.
		tipGroup.addAction(Actions.delay(2, Actions.run(run)));
	}
	
	/**
	 * 购买后援支援
	 * */
	void buy_support(int index){
		int	needMoney =  Integer.parseInt(supportPrice[index]);
		if(Engine.money >= needMoney){
			Engine.money -= needMoney;
			// Indices 0 to 2 add one of that item. Index 3 is the bundle, handled by
			// buySupportAll(5). The HUD row is rebuilt so its counts update.
			if(index <= 2){
				Engine.supportNum[index]++;				
			}else{
				Engine.buySupportAll(5);;
			}

			addSupportUI();
			addShopAll();
			addBuySuccess();
			System.out.println("花金币买后援");
		}else{
			GMain.msg.toSendState(3);
		}
	}
	
	MyImage successImage;
	void addBuySuccess(){
		SSound.playSound("buysuccess.ogg");
		
		GStage.removeActor(GLayer.top, successImage);
		successImage = new MyImage(uiAtlas.findRegion("108"), 622, 207, 4);
		successImage.setOrigin(successImage.getWidth()/2, successImage.getHeight()/2);
		// The first scaleTo has no duration, so it snaps to 0.5. The image then pops to 1.2 over
		// 0.2 s and is removed one second later. The previous success image is removed first.
		ScaleToAction scale = Actions.scaleTo(0.5f, 0.5f);
		ScaleToAction scale2 = Actions.scaleTo(1.2f, 1.2f, 0.2f);

		Runnable run = new Runnable(){
			@Override
			public void run() {
				GStage.removeActor(GLayer.top, successImage);
			}
		};
		DelayAction delay = Actions.delay(1, Actions.run(run));
		SequenceAction all = Actions.sequence(scale, scale2, delay);
		
		successImage.addAction(all);
		GStage.addToLayer(GLayer.top, successImage);
		
	}
	
	
	
	/*********充值*********************/
	public void initPay(){
		SSound.playSound("clickachieve.ogg");
		addPayUI();
	}
	public void removePay(){
		payGroup.clear();
		payGroup.remove();
	}
	
	Group payGroup = new Group();
	void addPayUI(){
		payGroup.clear();
		addPayBg();
		addPayBotton();
		Engine.addGroupScale(payGroup, 0.4f);
		GStage.addToLayer(GLayer.ui, payGroup);
	}
	
	void addPayBg(){
		MyImage bgImage = new MyImage(payAtlas.findRegion("16"), 0, 0, 0);
		payGroup.addActor(bgImage);
		
		MyImage flashImage = new MyImage(payAtlas.findRegion("18"), 419, 270, 4);
		RotateByAction rota = Actions.rotateBy(360, 1);
		// A count of -1 is scene2d's forever, so the flash spins one turn per second until the
		// group is cleared.
		RepeatAction repeat = Actions.repeat(-1, rota);
		flashImage.setOrigin(flashImage.getWidth()/2, flashImage.getHeight()/2);
		flashImage.addAction(repeat);
		
		payGroup.addActor(flashImage);
		MyImage gunImage = new MyImage(payAtlas.findRegion("17"), 360, 196, 0);
		payGroup.addActor(gunImage);
	}
	
	void addPayBotton(){
		MyImage payButtonImage = new MyImage(payAtlas.findRegion("2"), 8, 8, 0);
		payButtonImage.setTouchable(Touchable.enabled);
		payButtonImage.setName("notpay");
		payGroup.addActor(payButtonImage);
		
		GParticleSprite effect = Engine.support_Particle[5].create(424, 410);
		effect.setName("pay");
		effect.setTouchable(Touchable.enabled);
		payGroup.addActor(effect);
		// The particle acts as the pay button. Giving it a size gives it a hit area, and clicking
		// it sends message state 0.
		effect.setSize(243, 87);
		
		effect.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				SSound.playSound("button.ogg");
				GMain.msg.toSendState(0);
			}
			
		});
		
		payButtonImage.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				SSound.playSound("button.ogg");
				// This button leaves for the main menu, but not while a message is shown.
				if(!Message.sendpp){
					GLoad.initLoadingGroup(0, GMain.open);
				}
			}
		});
	}
	
	
	/********************************引导界面*************************************/
	
	Group pickUiGroup = new Group();
	
	
	void initPickPaoTeach(){
		if(!Engine.isSystemEvent())
		{
			//拾取炮和后援道具引导
			System.out.println("点击拾取炮和后援道具");
			SSound.playSound("clickachieve.ogg");
			Engine.setSystemEvent(Engine.SYS_PICK_PAO, true);
			// The flag is set here, so runWin moves on to the next pickup tutorial after this one
			// is dismissed.
			pickPaoTeach = true;
			GameTools.addMask(GLayer.ui);
			addTeachPickUI(0);
		}
	}
	public void removePickPaoTeach(){
		Engine.clearSystemEvent();
		Engine.relievePause();
		GameTools.removeMask(GLayer.ui);
		pickUiGroup.clear();
		pickUiGroup.remove();
	}
	
	void initPickGunTeach(){
		if(!Engine.isSystemEvent())
		{
			//拾取枪引导
			System.out.println("一大波鬼子正在接近");
			SSound.playSound("clickachieve.ogg");
			Engine.setSystemEvent(Engine.SYS_BOSS_COME, true);
			pickGunTeach = true;
			GameTools.addMask(GLayer.ui);
			addTeachPickUI(1);
			Engine.playRankMusic(0);
		}
	}
	
	void removePickGunTeach() {
		Engine.clearSystemEvent();
		Engine.relievePause();
		GameTools.removeMask(GLayer.ui);
		pickUiGroup.clear();
		pickUiGroup.remove();
		
		addGunFly();
	}
	
	/**
	 * 拾取的枪图标飞走动画
	 * */
	void addGunFly(){
		final MyImage gunImage = new MyImage(uiAtlas.findRegion("15"), 195, 318, 0);
		MoveToAction move = Actions.moveTo(36, 266, 0.1f);
		Runnable runnableAction = new Runnable(){
			@Override
			public void run() {
				GStage.removeActor(GLayer.ui, gunImage);
			}
		};
		SequenceAction allAction = Actions.sequence(move, Actions.run(runnableAction));
		gunImage.addAction(allAction);
		
		GStage.addToLayer(GLayer.ui, gunImage);
	}
	
	void initPickGoodsTeach(){
		if(!Engine.isSystemEvent())
		{
			//拾取物资引导
			System.out.println("点击拾取物资");
			SSound.playSound("clickachieve.ogg");
			Engine.setSystemEvent(Engine.SYS_TAKE_GOODS, true);
			pickGoodsTeach = true;
			GameTools.addMask(GLayer.ui);
			addTeachPickUI(2);
		}
	}
	public void removePickGoodsTeach() {
		Engine.clearSystemEvent();
		GameTools.removeMask(GLayer.ui);
		pickUiGroup.clear();
		pickUiGroup.remove();
 	}

	/**
	 * index 0 拾取大炮和后援道具  1是拾取枪  2 拾取物资
	 * */
	void addTeachPickUI(final int index){
		// index 0 shows the cannon and support pickup, 1 the gun pickup, 2 the goods pickup. It is
		// drawn on the shop panel background at the same right-edge offset.
		String[] image = {"3", "0", "1"};
		MyImage bgImage = new MyImage(uiAtlas.findRegion("01") , x, y, 2);
		pickUiGroup.addActor(bgImage);
		MyImage tipImage = new MyImage(payAtlas.findRegion(image[index]), x-80, y+80, 2);
		pickUiGroup.addActor(tipImage);
		
		// The pickup item sits at an offset from (250, 350), and the finger particle plays at that
		// point.
		if(index == 0 || index==1){
			String[] imageName = {"14", "4"};
			int gunX = 250,gunY = 350;
			int[][] addXY = {{-123, -100}, {-101, -84}};
			MyImage gunImage = new MyImage(payAtlas.findRegion(imageName[index]),addXY[index][0]+gunX, addXY[index][1]+gunY, 0);
			gunImage.setTouchable(Touchable.enabled);
			pickUiGroup.addActor(gunImage);
			//手指效果
			effect = Engine.support_Particle[9].create(gunX, gunY);
			
		}
		if(index == 2){
			//产生物资
			int goodX = 250;
			Engine.createGoods(goodX, 310, pickUiGroup);
		}
		GStage.addToLayer(GLayer.ui, pickUiGroup);
		
		// The listener covers the whole group. Index 0 gives the cannon, index 1 gives gun 3, and
		// index 2 adds no handling here.
		pickUiGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if(index == 0){
					pick_Pao();
				}else if(index == 1){
					pick_Gun(3);
				}
			}
		});
	}
	
	/**
	 * Magazines are given only when the gun has none, so a player who already has stock keeps it
	 * unchanged. Closing the tutorial then starts boss wave 3.
	 */
	void pick_Gun(int gunIndex){
		//获得配枪音效
		SSound.playSound("changgegun.ogg");
		Engine.changeGun(gunIndex);
		if(Engine.supplyNum[gunIndex] <= 0){
			giveSupply(gunIndex);
		}
		addBulletUI();
		removePickGunTeach();
		Engine.createBoss(3, false);//大波鬼子杀过来
		removeTipCircle();
	}
	
	void pick_Pao(){
		Engine.buyPaoSuccess(0);
		giveSupportAirePlan();
		removePickPaoTeach();
		Engine.createBoss(2, true);
		removeTipCircle();
	}
	
	/**
	 * Static, so it works through GMain.mainScence. It grants one air support only when the player
	 * has none, then rebuilds that screen's support row.
	 */
	public static void giveSupportAirePlan(){
		//赠送1个空援道具
		if(Engine.supportNum[1] <= 0){
			Engine.supportNum[1]++;
		}
		GMain.mainScence.addSupportUI();
	}
	
	
	/****************************成功或者失败界面**********************************************/
	
	Group winGroup = new Group();
	Group failGroup = new Group();

	NumActor winNumActor;
	
	/**
	 * Sets SYS_WIN, which blocks the other panels, starts the victory particle and saves. runWin
	 * adds the win panel once the particle ends.
	 */
	void initWin(){
		SSound.playSound("win.ogg");
		Engine.setSystemEvent(Engine.SYS_WIN, true);
		GameTools.addMask(GLayer.ui);

		win = victory_Particle.create(GMain.X_CENTER, 210);
		Engine.achieveComplete(Engine.ACHIEVE_RANKS);
		Record.writeDB();
		Record.writePaoDB();
		Record.writeBloodDB();
	}
	
	void addWinUI(){
		int conX = 293;
		int conY = 200;
		MyImage continueImage = new MyImage(uiAtlas.findRegion("55"), conX, conY, 0);
		continueImage.setTouchable(Touchable.enabled);
		continueImage.setName("continue");
		winGroup.addActor(continueImage);
		
		winNumActor = new NumActor(conX+188, conY+15);
		// The countdown digit starts at 9. runWin lowers it as curStTime grows.
		winNumActor.set(uiAtlas.findRegion("56"), 9, 0, 6);
		winGroup.addActor(winNumActor);
		

		MyImage nextImage = new MyImage(uiAtlas.findRegion("54"), 424, 155, 6);
		winGroup.addActor(nextImage);
		
		if(Message.openRank()){
			MyImage giftImage = new MyImage(uiAtlas.findRegion("184"), 527, 144, 0);
			giftImage.setTouchable(Touchable.enabled);
			giftImage.setName("gift");
			winGroup.addActor(giftImage);
		}
		
		GStage.addToLayer(GLayer.ui, winGroup);

		InputListener listener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor = event.getTarget();

				SSound.playSound("button.ogg");
				if(actor.getName().equals("continue")){
					initToNextRank();
				}else if(actor.getName().equals("gift")){
					System.out.println("抗战大礼包");
					GMain.msg.toSendState(4);
				}
			}
		};
		winGroup.addListener(listener);
	}
	/**
	 * 进入下一关
	 * */
	void initToNextRank(){
		// Clears the rank's objects, then increments gameRank and shows this same screen instance
		// again, so the next init reads the new rank.
		Engine.removeVectors();
		removeWinUI();
		Engine.gameRank++;
		GMain.toScreen(GMain.mainScence);
		System.out.println("进入下一关卡Engine.gameRank:"+Engine.gameRank);
	}
	
	void removeWinUI(){
		GameTools.removeMask(GLayer.ui);
		winGroup.clear();
		winGroup.remove();
	}
 
	void addFailUI(){
		GameTools.addMask(GLayer.ui);
		int x = 242;
		int y = 109;
		MyImage bgImage = new MyImage(uiAtlas.findRegion("48"), x, y, 0);
		failGroup.addActor(bgImage);

		MyImage failImage = new MyImage(uiAtlas.findRegion("49"), GMain.X_CENTER, 177, 4);
		failGroup.addActor(failImage);
		int buttonX = x+120;
		// Three buttons 47 pixels apart, named button0 to button2, for main menu, restart and
		// achievements.
		for(int i=0; i<3; i++){
			MyImage buttonBgImage = new MyImage(uiAtlas.findRegion("50"), buttonX,  i*47+207, 0);
			buttonBgImage.setTouchable(Touchable.enabled);
			buttonBgImage.setName("button"+i);
			failGroup.addActor(buttonBgImage);

			MyImage buttonNameImage = new MyImage(uiAtlas.findRegion(""+(51+i)), 430, i*47+226, 4);
			failGroup.addActor(buttonNameImage);
		}
		
		if(Message.openRank()){
			TextureAtlas.AtlasRegion region2 = uiAtlas.findRegion("184");
			MyImage giftImage = new MyImage(region2, 508, 234, 0);
			giftImage.setTouchable(Touchable.enabled);
			giftImage.setName("gift");
			failGroup.addActor(giftImage);
		}
		
		GStage.addToLayer(GLayer.ui, failGroup);

		InputListener listener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor = event.getTarget();

				SSound.playSound("button.ogg");

				if(actor.getName().equals("button0")){
					System.out.println("主菜单");
					GLoad.initLoadingGroup(GLoad.OPENMENU, GMain.open);
					
				}else if(actor.getName().equals("button1")){
					System.out.println("重新开始");
					removeFailUI();
					Engine.restartRank();
					
				}else if(actor.getName().equals("button2")){
					System.out.println("成就");
					initAchievement();

				}else if(actor.getName().equals("gift")){
					System.out.println("抗战大礼包");
					GMain.msg.toSendState(4);
				}
			}
		};
		failGroup.addListener(listener);
	}
	
	void removeFailUI(){
		Engine.clearSystemEvent();
		GameTools.removeMask(GLayer.ui);
		failGroup.clear();
		failGroup.remove();
	}
	
	/********************************成就界面**************************************/
	
	Group achieveGroup = new Group();
	Group achieveButtonGroup = new Group();
	int achieveTabIndex = 0;
	String[] achieveNames = new String[]{
			"战士", "勇士", "英雄", "特种兵", "敢死队队长",
			"指挥官", "打飞机高手", "游击队长", "炸弹之王", "地狱使者"
	};
	/**
	 * Each entry is three parts. The part ending in "n" is replaced by a number in
	 * getAchieveInfos.
	 */
	String[][] achieveInfos = new String[][]{
			{"歼灭", "n", "个敌人"},
			{"歼灭", "n", "个敌人"},
			{"歼灭", "n", "个敌人"},
			{"使用", "n", "次导弹"},
			{"使用", "n", "次导弹"},
			{"使用", "n", "次导弹"},
			{"击落", "n", "架飞机"},
			{"使用", "n", "次烟雾弹"},
			{"呼叫", "n", "次空援"},
			{"通过", "n", "关"}
	};
	
	public Group achieveContent = new Group();
	
	void initAchievement(){
		// Blocked during the play tutorial. The event and mask are taken only if nothing else is
		// modal, so it can open over the middle menu or fail screen. removeAchievement then leaves
		// that panel in place.
		if(Engine.systemEvent != Engine.SYS_PLAY_TEACH){
			if(!Engine.isSystemEvent()){
				GameTools.addMask(GLayer.ui);
				Engine.setSystemEvent(Engine.SYS_ACHIEVE, true);
			}
			
			achieveTabIndex = 0;
			// Scores are sorted before the ranking tab reads Engine.rankScore.
			Engine.sortRankScore();
			
			SSound.playSound("clickachieve.ogg");
			GameTools.addRgbMask(0, 0, 0, 0, GLayer.ui);
			
			addAchieveBg();
			addAchieveAll();
		}
	}
	
	void removeAchievement(){
		GameTools.removeRgbMask(GLayer.ui);
		achieveGroup.clear();
		achieveGroup.remove();
		achieveButtonGroup.clear();
		achieveButtonGroup.remove();
		achieveContent.clear();
		achieveContent.remove();
		clipGroup.clear();
		clipGroup.remove();
		
		GStage.removeActor(GLayer.top, ballImage);
		if(Engine.systemEvent == Engine.SYS_ACHIEVE){
			Engine.clearSystemEvent();
			Engine.relievePause();
			GameTools.removeMask(GLayer.ui);
		}
	}
	
	void addAchieveAll() {
		achieveContent.clear();
		if(achieveTabIndex == 0){
			// Tab 0 lists 10 achievements (WT_ACHIEVE). Tab 1 lists 11 ranking rows (WT_ACHIEVE2).
			// addAchieveContent is keyed by these window types.
			UI.initDragWindow(UI.WT_ACHIEVE, 0, 10, 0, 0, 0,0, 0, 67, 40);
		}else{
			UI.initDragWindow(UI.WT_ACHIEVE2, 0, 11, 0, 0, 0,0, 0, 67, 40);
		}
		addAchieveButton();
		UI.addWindowGroup();
		initBall(744, 170, 242);
		addBall();
	}

 
	public int achieveIconX = 701, achieveIconY = 7;
	void addAchieveBg(){
		achieveGroup.clear();
		int aX = 50;
		int aY = 15;
		MyImage bgImage = new MyImage(uiAtlas.findRegion("38"), aX, aY, 0);
		
		achieveGroup.addActor(bgImage);
		MyImage bgImage2 = new MyImage(uiAtlas.findRegion("46"), 50+84, 15+140, 0);
		achieveGroup.addActor(bgImage2);
		
		// The static scroll track for the ball, drawn relative to the ball's column 744.
		MyImage ball = new MyImage(uiAtlas.findRegion("44"), 744-9, 137+23, 0);
		achieveGroup.addActor(ball);
		
		MyImage titleImage = new MyImage(uiAtlas.findRegion("131"), 50+376, 48, 4);
		achieveGroup.addActor(titleImage);
		
		MyImage closeImage = new MyImage(uiAtlas.findRegion("17"), 50+676, 28, 0);
		closeImage.setTouchable(Touchable.enabled);
		closeImage.setName("chose");
		achieveGroup.addActor(closeImage);
		
		GStage.addToLayer(GLayer.ui, achieveGroup);
		
		achieveGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor = event.getTarget();

				if(actor.getName().equals("chose")){
					SSound.playSound("button.ogg");
					removeAchievement();
				}
			}
		});
	}
	
	void addAchieveButton(){
		achieveButtonGroup.clear();
		String[] select = new String[]{"40", "41"};
		String[] noselect = new String[]{"42", "43"};
		
		for(int i=0; i<2; i++){
			MyImage buttonImage = new MyImage(uiAtlas.findRegion(achieveTabIndex==i?select[i]:noselect[i]), 215+50+i*190, 95, 0);
			buttonImage.setTouchable(Touchable.enabled);
			buttonImage.setName(""+i);
			achieveButtonGroup.addActor(buttonImage);
		}
		GStage.addToLayer(GLayer.ui, achieveButtonGroup);
		achieveButtonGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor = event.getTarget();
				int index = Integer.parseInt(actor.getName());
				achieveTabIndex = index;
				SSound.playSound("button.ogg");
				addAchieveAll();
			}
		});	
	}

	public void addAchieveContent(int index, int offY, int dw_type){
		if(dw_type == UI.WT_ACHIEVE){
			addAchieveUI(index, offY);
		}else if(dw_type == UI.WT_ACHIEVE2){
			addRankingUI(index, offY);
		}
	}
	
	public void addAchieveUI(int index, int offY){
		int x = 139;
		int y = offY+225;
		MyImage bgImage = new MyImage(uiAtlas.findRegion("47"), x, y, 0);
		achieveContent.addActor(bgImage);
		
		String iconName = "177";
		int color1 = 3;
		int color2 = 3;
		// Completed achievements show icon index+141, with colours 2 and 0. Incomplete ones use
		// icon "177" and grey text.
		if(Engine.achieveComplete[index]){
			iconName = ""+(index+141);
			color1 = 2;
			color2 = 0;
		}
		MyImage achieveImage = new MyImage(uiAtlas.findRegion(iconName), 139+11, y+3, 1);
		achieveContent.addActor(achieveImage);
		
		addRankInfo(index, 250, y-45, getAchieveNames(), achieveContent, 10, 32, color1);
		
		addInfo(getAchieveInfos(index), 450, y-45, achieveContent, 20, 32, color2);
		
		clipGroup.addActor(achieveContent);
	}
	
	String[] getAchieveNames(){
		int len = achieveNames.length;
		String[] tString = new String[len];
		for(int i=0; i<len; i++){
			tString[i] = achieveNames[i];
		}
		for(int i=0; i<tString.length; i++){
			// Works on a copy. A degree above 1 appends degree-1 to the name, so degree 3 shows
			// the name followed by 2.
			if(Engine.achieveDegree[i] > 1){
				tString[i] = achieveNames[i]+(Engine.achieveDegree[i]-1);
			}
		}
		return tString;
	}
	
 
	String getAchieveInfos(int index){
		int len = achieveInfos[index].length;
		String[] tString = new String[len];
		for(int i=0; i<len; i++){
			tString[i] = achieveInfos[index][i];
		}
		String taskString = "";;
		for(int i=0; i<tString.length; i++){
			// The target is the base amount times degree-1 when degree is above 1, and the base
			// amount otherwise. For example, base 50 at degree 3 shows 100.
			if(tString[i].endsWith("n")){
				if(Engine.achieveDegree[index] > 1){
					tString[i] = ""+ Engine.achieveBaseData[index]*(Engine.achieveDegree[index]-1);
				}else{
					tString[i] = ""+ Engine.achieveBaseData[index];
				}  
			}
			taskString += tString[i];
		}
		return taskString;
	}
	
	/**
	 * The particle plays at the icon's centre (achieveIconX + 33, achieveIconY + 33). runAchieve adds the icon once it
	 * ends.
	 */
	public void initAchieveIcon(int index){
		//填充效果，飞入icon

		achieveSprite = Engine.support_Particle[3].create(achieveIconX+33, achieveIconY+33);
		Engine.achieveIndex = index;
		SSound.playSound("clickachieve.ogg");
	}
	
	GParticleSprite achieveSprite = null;
	MyImage achieveImage;
	public void addAchieveIcon(){
		GStage.removeActor(GLayer.map,achieveImage );
		// The icon is region achieveIndex+141, the same numbering as addAchieveUI. It is replaced,
		// not stacked, and clicking it opens the achievement panel.
		achieveImage = new MyImage(uiAtlas.findRegion(""+(Engine.achieveIndex+141)), achieveIconX, achieveIconY, 0);
		GStage.addToLayer(GLayer.map, achieveImage);
		achieveImage.setTouchable(Touchable.enabled);
		achieveImage.setName("achieve");
		achieveImage.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor = event.getTarget();
				SSound.playSound("button.ogg");
				if(actor.getName().equals("achieve")){
					initAchievement();
				}
			}
		});
	}
	
	public void runAchieve(){
		// Adds the icon once the fly-in particle has finished, then clears the reference so this
		// fires only once.
		if(achieveSprite != null && achieveSprite.isEnd()){
			addAchieveIcon();
			achieveSprite = null;
		}
	}
	/********************************另类排行榜*******************************************/
	
	void addRankingUI(int index, int offY){
		int x = 139;
		int y = offY+225;
		// Headers are added only with row 0. The window requests 11 rows, but only indices within
		// rankScore get content, and a score of 0 shows the no-record text.
		if(index == 0){
			addInfo("排名", 245, 180, achieveContent, 20, 35, 0);
			addInfo("分数", 532, 180, achieveContent, 20, 35, 0);
		}

		if(index < Engine.rankScore.length){
			MyImage bgImage = new MyImage(uiAtlas.findRegion("47"), x, y, 0);
			achieveContent.addActor(bgImage);
			addInfo(""+(index+1), 245, y-45+67, achieveContent, 20, 32, 0);
			String info = "暂无记录";
			if(Engine.rankScore[index] != 0){
				info = ""+Engine.rankScore[index];
			}
			addInfo(info, 532, y-45+67, achieveContent, 20, 32, 0);
		}

		clipGroup.addActor(achieveContent);
	}
	
	
	@Override
	public void dispose() {
		GStage.clearAllLayers();
	}

	@Override
	public void pause() {
		GMain.pauseGame(true);
		super.pause();
	}

	@Override
	public void resume() {
		GMain.pauseGame(false);
		// Reopens the middle menu on resume unless a message is up or the game is already paused.
		if(!Message.sendpp && !Engine.isPause()){
			initMidMenu();
		}
		super.resume();
	}

	/**
	 * The kind of the most recent touch. It is static and public, set by the three touch handlers.
	 */
	public static int touchEventAction = -1;
	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	
	@Override
	public boolean gTouchDown(int screenX, int screenY, int pointer, int button) {
		touchEventAction = ACTION_DOWN;
		ctrlGame_Pressed(screenX, screenY);
		return true;
	}
	
	@Override
	public boolean gTouchUp(int screenX, int screenY, int pointer, int button) {
		touchEventAction = ACTION_UP;
		ctrlGame_Released(screenX, screenY);
		return true;
	}

	@Override
	public boolean gTouchDragged(int screenX, int screenY, int pointer) {
		touchEventAction = ACTION_MOVE;
		ctrlGame_Dragged(screenX, screenY);
		return true;
	}
	
	/**
	 * While a message is up, presses go to it. Otherwise they feed the drag window and make every
	 * role fire at the touch point.
	 */
	public static void ctrlGame_Pressed(int x, int y){
 
		// While a message is showing, presses go only to it. Otherwise the touch point is recorded
		// in Engine.hitX and hitY before every role fires.
		if(Message.sendpp){
			GMain.msg.ctrl_pressed(new int[]{x, y});
			System.out.println("return 01");
		}else{
			UI.ctrDragWindow_Pressed(x, y);

			Engine.hitX = x;
			Engine.hitY = y;
			roleFire(x, y);
		}
	}
	
	public static void ctrlGame_Released(int x, int y){
		if(Message.sendpp){
			GMain.msg.ctrl_released(new int[]{x,y});
			System.out.println("return 1");
		}else{
			UI.ctrDragWindow_Released(x, y);
		}
	}
	
	public static void ctrlGame_Dragged(int x, int y){
		if(Message.sendpp){
			System.out.println("return 001");
		}else{
			UI.ctrDragWindow_Dragged(x, y);
		}
	}
	
	/**
	 * libGDX's shared Sort instance, reused each frame by run.
	 */
	static Sort sort = Sort.instance();
}
