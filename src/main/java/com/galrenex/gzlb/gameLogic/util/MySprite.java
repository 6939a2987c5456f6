/*
 * An animated actor that adds a type, a collision area and completion tracking to
 * GSimpleAnimation, and skips updating and drawing while out of view. draw tests visibility first
 * and stores the result. act then advances the animation only if the last draw found the sprite
 * visible, so a sprite does not advance until it has been drawn in view once. Completion listeners
 * either flag the animation as finished or remove the sprite from the sprite layer.
 */
package com.galrenex.gzlb.gameLogic.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrenex.gzlb.core.animation.GAnimationManager;
import com.galrenex.gzlb.core.animation.GSimpleAnimation;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.core.util.GTools;

public class MySprite extends GSimpleAnimation {


	/**
	 * Set by the completion listeners and cleared whenever the four-argument changeAnimation
	 * starts a new animation.
	 */
	private boolean animationComplete;

	/** 精灵特征 */
	private float[] area;
	private int type;
	/**
	 * Written only by checkIsDraw, so it stays false until the first draw.
	 */
	private boolean isDraw;

	String spriteName;
	
	public String getSpriteName() {
		return spriteName;
	}

	public void setSpriteName(String spriteName) {
		this.spriteName = spriteName;
	}

	GLayer layer;

	/** 动画完成时将动画状态标记为已完成 */
	GAnimationManager.GAnimationCompleteListener c2 = new GAnimationManager.GAnimationCompleteListener() {

		@Override
		public void complete(Actor animation) {
			setAnimationComplete(true);
		}
	};

	/**
	 * Removes the sprite from the sprite layer once its animation completes, and is installed by
	 * setRemoveListener.
	 */
	GAnimationManager.GAnimationCompleteListener removeListener = new GAnimationManager.GAnimationCompleteListener() {

		@Override
		public void complete(Actor animation) {
			removeStage();
		}
	};

	/**
	 * Installed by the changeAnimation override below.
	 */
	GAnimationManager.GAnimationCompleteListener animationCompleteListener = new GAnimationManager.GAnimationCompleteListener() {
		@Override
		public void complete(Actor animation) {
			animationComplete = true;
		}
	};

	/**
	 * 默认构造方法
	 */
	public MySprite() {
	}

	public MySprite(String animationPack, String animationName) {
		super(animationPack, animationName);
	}

	public MySprite(String animationPack, String animationName,int type){
		this(animationPack, animationName, 0, 0, null, type);
	}
	
	public MySprite(String animationPack, String animationName, float x, float y, float[] area,int type) {
		// The pack is loaded before the animation is switched to it.
		GAnimationManager.load(animationPack);
		super.changeAnimation(animationPack, animationName);
		super.setTouchable(Touchable.disabled);		
		this.setPosition(x, y);
		this.setType(type);
		// Passing null to setArea falls back to the sprite's current width and height at this
		// point.
		if (this.area == null)
			this.setArea(area);
	}

	/**
	 * 精灵死亡时，将Sprite从stage中删除
	 */
	public void removeStage() {
		GStage.removeActor(GLayer.sprite, this);
	}

	/**
	 * 将removeListener设置到精灵动画侦听器上
	 */
	public void setRemoveListener() {
		this.setCompleteListener(removeListener);
	}

	/**
	 * 设置精灵类型，默认为 0
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 获取type
	 */
	public int getType() {
		return type;
	}

	/**
	 * 精灵动画需要重新创建时需要调用该方法
	 */
	public void setAnimationComplete(boolean b) {
		this.animationComplete = b;
	}

	/**
	 * 需要动画才管用，可以获取该动画是否已经播放完毕
	 */
	public boolean getAnimationComplete() {
		return animationComplete;
	}

	/**
	 * 设置精灵特征
	 */
	public void setArea(float[] area) {
		if (area == null) {
			this.setArea(0, 0, this.getWidth(), this.getHeight());
		} else {
			this.setArea(area[0], area[1], area[2], area[3]);
		}
	}

	/**
	 * 设置精灵特征 width/height为动画单帧的长/宽
	 */
	public void setArea(float offsetX, float offsetY, float width, float height) {
		this.area = new float[] { offsetX, offsetY, width, height };
	}

	/**
	 * 获取精灵特征值
	 */
	public float[] getArea() {
		return area;
	}

	/**
	 * 获取精灵特征
	 */
	public float getArea(int index) {
		return area[index];
	}

	@Override
	public void changeAnimation(String animationPack, String animationName, int playMode,  boolean isFastMode){
		// Fast mode is forced off whatever the argument. The completion flag is reset, so an
		// earlier finished animation does not make the new one look finished.
		super.changeAnimation(animationPack, animationName, playMode,  false);
		this.setCompleteListener(animationCompleteListener);
		animationComplete = false;
	}

    /** 检查是否在视口中 */
	private void checkIsDraw(){
		float dx,dy,dw,dh;
		// Position minus origin is tested with anchor 0, so the origin is treated as the point the
		// position refers to.
		dx = getX()-getOriginX();
		dy = getY()-getOriginY();		
		dw = getWidth();
		dh = getHeight();	
		
		//验证
		if(GTools.isDraw(dx, dy, dw, dh,0)==false){
			isDraw = false;
			return;
		}
		
		isDraw = true;
	}	
	
	public boolean isDraw(){return isDraw;}
	
	@Override
	public void act(float delta) {
		// Visibility is refreshed only in draw, so a sprite out of view keeps its animation frozen
		// here.
		if(this.isDraw())super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		checkIsDraw();
		if(this.isDraw())super.draw(batch, parentAlpha);
	}	
}
