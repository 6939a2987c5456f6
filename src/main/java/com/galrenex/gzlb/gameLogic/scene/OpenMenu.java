/*
 * Builds the start menu: loadAssets queues the atlas, the three wire animations, the music and the
 * sounds, and init later reads them back to lay out the screen. The menu appears as a chain of
 * animations: the title drops in, and when it settles it adds the second wire and the start
 * button; the start button's arrival then adds the third wire and the continue button. One click
 * listener on openGroup handles the settings and exit images by actor name, and a settings click
 * rebuilds a four-row panel that slides in or out depending on showStepButton. dispose removes
 * openGroup and empties every stage layer.
 */
package com.galrenex.gzlb.gameLogic.scene;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.animation.GAnimationManager;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GScreen;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.GLoad;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.util.MyImage;
import com.galrenex.gzlb.gameLogic.util.MySprite;

public class OpenMenu extends GScreen {

	/**
	 * Set in init and then read by every builder method and by the panel's touch handler.
	 */
	public static TextureAtlas openAtlas;
	/**
	 * Entry i goes with row i of the position table in addWire, so the two must keep the same
	 * length and order.
	 */
	static String[] wireAnimationName = { "xx01", "xx02", "xx03" };
	Group openGroup = new Group();
	/**
	 * Seconds taken by the title, start and continue images to straighten and rise.
	 */
	float lowTime=0.2f;
	Group stepButtonGroup=new Group();
	/**
	 * True while the panel is out; addStepButton reads the value before the click handler flips
	 * it.
	 */
	boolean showStepButton=false;

	@Override
	public void init() {
		// Reads the atlas under the same name that loadRegion queued, so loadAssets has to run
		// before init.
		openAtlas = GAssetsManager.getTextureAtlas("openmenu.pack");
		SSound.initAllSound();
		// Reset so that each entry to the menu starts with the panel hidden.
		showStepButton=false;
		addBg();
		addButton();
		Engine.playRankMusic(0);
	}

	public static void loadAssets() {
		Engine.SM_initMainMenu();

		loadRegion();

		loadTieWangAnimation();
		
		Engine.loadRankMusic();
		
		SSound.loadAllSound();

	}

	static void loadRegion() {
		GAssetsManager.loadTextureAtlas("openmenu.pack");
	}

	public static void loadTieWangAnimation() {
		for (int i = 0; i < wireAnimationName.length; i++) {
			GAnimationManager.load(wireAnimationName[i]);
		}
	}

	void addBg() {
		MyImage bgImage = new MyImage(openAtlas.findRegion("28"), 0, 0, 0);
		GStage.addToLayer(GLayer.bottom, bgImage);
	}

	void addButton() {
		MyImage bgImage = new MyImage(openAtlas.findRegion("28"), 0, 0, 0);
		openGroup.addActor(bgImage);
		
		//线
		addWire(0);
		
		//title
		MyImage titleImage=new MyImage(openAtlas.findRegion("12"), 223,-70, 0);
		openGroup.addActor(titleImage);
		titleImage.setOrigin(titleImage.getWidth()/2, titleImage.getHeight()/2);
		// The title starts tilted -20 at y -70. Both parallel actions take lowTime, so it ends
		// level at y 10, and only then does the runnable add the next wire and the start button.
		RotateToAction rota=Actions.rotateTo(-20);
		titleImage.addAction(rota);
		RotateToAction rota2=Actions.rotateTo(0,lowTime);
		MoveByAction move=Actions.moveBy(0, 80, lowTime);
		RunnableAction run=Actions.run(new Runnable() {
			
			@Override
			public void run() {
				addWire(1);
				addGameBegine();
			}
		});
		SequenceAction all=Actions.sequence(Actions.parallel(rota2,move),run);
		titleImage.addAction(all);
		
		//设置
		MyImage setImage=new MyImage(openAtlas.findRegion("24"), 762,402, 0);
		setImage.setTouchable(Touchable.enabled);
		setImage.setName("set");
		openGroup.addActor(setImage);
		
		//退出
		MyImage exitButton=new MyImage(openAtlas.findRegion("20"), 8, 8, 0);
		exitButton.setName("exit");
		exitButton.setTouchable(Touchable.enabled);
		openGroup.addActor(exitButton);
		
		GStage.addToLayer(GLayer.map, openGroup);
		
		// Matches on the target's name: "set" rebuilds the panel and "exit" opens dialog 2.
		openGroup.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor=event.getTarget();
				SSound.playSound("button.ogg");
				if(actor.getName().equals("set")){
					addStepButton();
					// The flip happens after addStepButton, so the rebuild picks its slide
					// direction from the state before the click.
					showStepButton=!showStepButton;
				}else if(actor.getName().equals("exit")){
					GMain.mainScence.initDialog(2);
				}
			}
		});
		
	}
	
	
	void addWire(int index){
		// Row index holds the x and y of wire index, so index must be 0, 1 or 2.
		int[][] xy = { {424,-5}, { 424,140}, {454,330} };
		String animationPack=wireAnimationName[index];
		MySprite tieWang = new MySprite(animationPack,
				"g_2");
		tieWang.changeAnimation(animationPack, "g_2",
				0, false);
		tieWang.setTouchable(Touchable.disabled);
		tieWang.setPosition(xy[index][0],
				xy[index][1]);
		GStage.addToLayer(GLayer.sprite, tieWang);
	}
	
	void addStepButton(){
		// Drops the previous images so every toggle starts its rows again from fresh start
		// positions.
		stepButtonGroup.clear();
		//下拉按钮
		int x=showStepButton?753:GMain.GAME_WIDTH;
		int y=311;
		int x2=showStepButton?699:GMain.GAME_WIDTH;
		for(int i=0;i<4;i++){
			// Rows 0 to 3 use regions 16, 15, 14 and 13, and row 3 switches to 17 while sound is
			// silenced.
			int index=16-i;
			if(i==3){
				if(SSound.silence_sound){
					index=17;
				}
			}
			float dx=showStepButton?149:-149;
			// Row 0 takes 0.5 s and row 3 takes 0.2 s, so the lower rows finish first.
			MoveByAction move=Actions.moveBy(dx, 0f, 0.5f-(i*0.1f));
			MyImage image=new MyImage(openAtlas.findRegion("0"), x2,298-(i*62), 0);
			image.setTouchable(Touchable.enabled);
			// Plates carry the names "0" to "3" that touchUp matches. Icons are named "10" to
			// "13", which lets the sound icon be found as "13".
			image.setName(""+i);
			image.addAction(move);
			stepButtonGroup.addActor(image);
			
			image=new MyImage(openAtlas.findRegion(""+index), x,y-(i*62), 0);
			dx=showStepButton?95:-95;
			move=Actions.moveBy(dx, 0f, 0.5f-(i*0.1f));
			image.addAction(move);
			image.setName("1"+i);
			stepButtonGroup.addActor(image);
		}
		
		GStage.addToLayer(GLayer.map, stepButtonGroup);
		stepButtonGroup.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				// Returning true makes scene2d send this listener the matching touchUp.
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				Actor actor=event.getTarget();
				System.out.println("actor.getName():"+actor.getName());
				if(actor.getName().equals("0")){
					SSound.playSound("button.ogg");
					GMain.pay.moreGame();
				}else if(actor.getName().equals("1")){
					SSound.playSound("button.ogg");
					GMain.about.isAbout=true;
					GLoad.initLoadingGroup(GLoad.ABOUT,GMain.about);
				}else if(actor.getName().equals("2")){
					SSound.playSound("button.ogg");
					GLoad.initLoadingGroup(GLoad.HELP,GMain.help);
				}else if(actor.getName().equals("3")){
					SSound.playSound("button.ogg");
					SSound.reverseSound();
					// The icon is chosen after reverseSound, so it shows the new state: 13 for
					// sound on, 17 for silenced.
					int index=13;
					if(SSound.silence_sound){
						index=17;
					}
					((MyImage)stepButtonGroup.findActor("13")).setTextureRegion(openAtlas.findRegion(""+index));
				}
			}
		});
		
	}
	
	void addGameBegine(){
		//开始游戏
		MyImage begineImage=new MyImage(openAtlas.findRegion("23"), 276,160, 0);
		begineImage.setTouchable(Touchable.enabled);
		begineImage.setName("begine");
		openGroup.addActor(begineImage);
		// A centred origin makes the button turn about its middle as it goes from 20 degrees at y
		// 160 to level at y 250. Then it adds wire 2 and the continue button.
		begineImage.setOrigin(begineImage.getWidth()/2, begineImage.getHeight()/2);
		RotateToAction rota=Actions.rotateTo(20);
		begineImage.addAction(rota);
		RotateToAction rota2=Actions.rotateTo(0,lowTime);
		MoveByAction move=Actions.moveBy(0, 90, lowTime);
		RunnableAction run=Actions.run(new Runnable() {
			@Override
			public void run() {
				addWire(2);
				addGameContinue();
			}
		});
		SequenceAction all=Actions.sequence(Actions.parallel(rota2,move),run);
		begineImage.addAction(all);
		
		addClick(begineImage);
	}
	
	void addGameContinue(){
		//游戏继续
		String imageName="22";
		// When gameRank is 1, region 25 is shown in place of 22.
		if(Engine.gameRank==1){
			imageName="25";
		}
		MyImage continueImage=new MyImage(openAtlas.findRegion(imageName), 300,324, 0);
		continueImage.setTouchable(Touchable.enabled);
		continueImage.setName("continue");
		openGroup.addActor(continueImage);
		continueImage.setOrigin(continueImage.getWidth()/2, continueImage.getHeight()/2);
		RotateToAction rota=Actions.rotateTo(20);
		continueImage.addAction(rota);
		RotateToAction rota2=Actions.rotateTo(0,lowTime);
		MoveByAction move=Actions.moveBy(0, 42, lowTime);
		
		MoveByAction mud=Actions.moveBy(0, -13, 0.2f);
		MoveByAction muu=Actions.moveBy(0, 13, 0.2f);
		
		// The button rises from 324 to 366, then dips 13 and comes back, so it settles at 366.
		SequenceAction all=Actions.sequence(Actions.parallel(rota2,move),mud,muu);
		continueImage.addAction(all);
		
		addClick(continueImage);
	}
	
	void addClick(MyImage image){
		image.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				Actor actor=event.getTarget();

				// On start, rank 1 begins a new game at once, and any other rank first opens
				// dialog 3.
				if(actor.getName().equals("begine")){
					SSound.playSound("button.ogg");
					if(Engine.gameRank==1){
						Engine.beginNewGame();
					}else{
						GMain.mainScence.initDialog(3);
					}
				}else if(actor.getName().equals("continue")){
					if(Engine.gameRank==1){
						
					}else{
						SSound.playSound("button.ogg");
						Engine.initBulletNum();
						// Bullet counts are reset before the loading group brings up the main
						// scene in RANKMODE.
						GLoad.initLoadingGroup(GLoad.RANKMODE,GMain.mainScence);
					}
				}
			}
		});
	}

	@Override
	public void run() {

	}

	@Override
	public void dispose() {
		// Empties and detaches openGroup, then clears all layers, which also drops the panel and
		// the wires.
		openGroup.clear();
		openGroup.remove();
		GStage.clearAllLayers();
	}

}
