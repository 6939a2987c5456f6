/*
 * Plays the "CG" story animation on the bottom layer with a skip image over it, and leaves for the
 * main scene when the skip image is touched.
 */
package com.galrenex.gzlb.gameLogic.scene;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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

public class Story extends GScreen{
	TextureRegion skipRegion;
	
	/**
	 * Loading has to come first, because addSkip needs skipRegion and addStroy needs the "CG"
	 * animation.
	 */
	public void init() {
		loadAnimation();
		addStroy();
		addSkip();
		Engine.playRankMusic(2);
	}
	
	void loadAnimation(){
		skipRegion = GAssetsManager.getTextureRegion("5.png");		
		GAnimationManager.load("CG");
	}
	
	
	void addStroy(){
		MySprite story=new MySprite("CG", "g_0");
		story.setTouchable(Touchable.disabled);
		// Only the sprite is set untouchable, so it does not catch touches itself.
		story.setPosition(398f, 240);
		GStage.addToLayer(GLayer.bottom, story);
	}
	
	void addSkip(){
		// Placed near the top-right corner.
		MyImage skipImage=new MyImage(skipRegion,733, 413, 0, new float[] { 0f, 0f, 0f, 0f },0);
		GStage.addToLayer(GLayer.bottom, skipImage);
		skipImage.setTouchable(Touchable.enabled);
		skipImage.removeListener(listener);
		skipImage.addListener(listener);
	}
	
	/**
	 * A field initializer, so listener already exists when init calls addSkip.
	 */
	InputListener listener=new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			// Returning true is what makes scene2d send this listener the touchUp that performs
			// the skip.
			return true;
		}
		@Override
		public void touchUp(InputEvent event, float x, float y,
				int pointer, int button) {
			SSound.playSound("button.ogg");
			// Skipping opens the RANKMODE loading with the main scene, the same target as continue on
			// the start screen.
			GLoad.initLoadingGroup(GLoad.RANKMODE, GMain.mainScence);
		}
	};

	@Override
	public void run() {
		
	}

	@Override
	public void dispose() {
		// Only the bottom layer is cleared, since both the story sprite and the skip image were
		// added there.
		GStage.clearLayer(GLayer.bottom);
	}
	
}
