/*
 * A scene2d actor that draws one texture region at a position shifted by an anchor and by a
 * check-area offset. It skips the draw when its absolute bounds fail the visibility test. The
 * anchor moves the draw position through GTools.getX and getY and is also passed to that test. An
 * optional clip rectangle draws a raw texture piece instead of the region, and superposition
 * switches the batch to additive blending for this one draw.
 */
package com.galrenex.gzlb.gameLogic.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrenex.gzlb.GMain;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GShapeTools;
import com.galrenex.gzlb.core.util.GTools;

public class MyImage extends Actor {
	private TextureRegion region;
	/**
	 * checkArea holds offset x, offset y, width and height. clipArea is null until setClipArea is
	 * called, and then holds source x, y, width and height in texture pixels.
	 */
	private float[] checkArea, clipArea;
	private boolean isSuperposition;

	private int type;
	private int anchor;

	/**
	 * 此构造方法，需要另外调用setTextureRegion()，setAnchor()，setPosition()
	 */
	public MyImage() {
		// draw reads the check-area offsets, so a zero area is set here. The region stays null
		// until setTextureRegion is called.
		setCheckArea(0, 0, 0, 0);
	}

	public MyImage(String imgName) {
		this(imgName, 0, 0, 0, 0);
	}

	public MyImage(String imgName, float x, float y, int anchor, int type) {
		this(imgName, x, y, anchor, new float[] { 0, 0, 0, 0 }, type);
	}

	public MyImage(String imgName, float x, float y, int anchor) {
		this(imgName, x, y, anchor, new float[] { 0, 0, 0, 0 }, 0);
	}

	public MyImage(TextureAtlas.AtlasRegion region,float x, float y, int anchor) {
		this(region, x, y, anchor, new float[] { 0, 0, 0, 0 }, 0);
	}	
	
	public MyImage(TextureRegion region, float x, float y, int anchor,
			float[] checkArea, int type) {
		setTextureRegion(region);
		init(x, y, anchor, checkArea, type);
	}

	public MyImage(TextureAtlas.AtlasRegion region, float x, float y, int anchor,
			float[] checkArea, int type) {
		setTextureRegion(region);
		init(x, y, anchor, checkArea, type);
	}

	public MyImage(String imgName, float x, float y, int anchor,
			float[] checkArea, int type) {
		setTextureRegion(GAssetsManager.getTextureRegion(imgName));
		init(x, y, anchor, checkArea, type);
	}

	/**
	 * Every region-taking constructor ends here. The region must already be set, because the
	 * actor's width and height are copied from its pixel size. The actor is also made untouchable.
	 */
	private void init(float x, float y, int anchor, float[] checkArea, int type) {
		this.setPosition(x, y);
		this.setAnchor(anchor);
		if (checkArea != null) {
			this.setCheckArea(checkArea);
		}
		setWidth(region.getRegionWidth());
		setHeight(region.getRegionHeight());
		setTouchable(Touchable.disabled);
		setType(type);

		isSuperposition = false;
	}

	/**
	 * 设置图片是否叠加
	 */
	public void setIsSuperposition(boolean b) {
		isSuperposition = b;
	}

	public boolean getIsSuperposition() {
		return isSuperposition;
	}

	/**
	 * 获取TextureRegion对象
	 */
	public TextureRegion getTextureRegion() {
		return region;
	}

	/**
	 * 使用TextureRegion对象来设置图片
	 */
	public void setTextureRegion(TextureRegion region) {
		this.region = region;
	}

	public void setTextureRegion(TextureAtlas.AtlasRegion region) {
		this.region = region;
	}	
	

	public void setClipArea(float x, float y,float w,float h){
		clipArea=new float[]{x, y,w,h};
	}
	
	/**
	 * 设置检测区域：偏移与宽高
	 */
	public void setCheckArea(float[] area) {
		this.checkArea = area;
	}

	/**
	 * 设置检测区域：偏移与宽高
	 */
	public void setCheckArea(float offsetX, float offsetY, float width,float height) {
		this.checkArea = new float[] { offsetX, offsetY, width, height };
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
	 * 获取顶点数据，从0开始 0:xoffset 1:yoffset 2:width 3:height
	 */
	public float[] getArea() {
		return checkArea;
	}

	/**
	 * 获取顶点数据
	 */
	public float getArea(int index) {
		return checkArea[index];
	}

	/**
	 * 设置锚象点
	 */
	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	/**
	 * 获取锚象点
	 */
	public int getAnchor() {
		return anchor;
	}

	/**
	 * 设置Origin
	 */
	protected void setOriginType(int anchor) {
		// Maps anchor codes 0 to 6 to an origin point for scaling and rotation. For a 40x20 image,
		// code 4 gives (20,10) and code 5 gives (20,20); any other code leaves the origin
		// unchanged.
		switch (anchor) {
		case 0:
			this.setOrigin(0, 0);
			break;
		case 1:
			this.setOrigin(0, getHeight());
			break;
		case 2:
			this.setOrigin(getWidth(), 0);
			break;
		case 3:
			this.setOrigin(getWidth(), getHeight());
			break;
		case 4:
			this.setOrigin(getWidth() / 2, getHeight() / 2);
			break;
		case 5:
			this.setOrigin(getWidth() / 2, getHeight());
			break;
		case 6:
			this.setOrigin(getWidth() / 2, 0);
			break;
		}
	}

	
	private boolean isDraw=false;
	/**  检查是否在视口中 */
	private void checkIsDraw()
	{
		// getX and getY are relative to the parent, so the positions of all ancestors are added to
		// get the absolute position.
		float dx,dy,dw,dh;
		dx = getX();
		dy = getY();
		Actor p=getParent();
		while(p!=null)
		{
			dx+=p.getX();
			dy+=p.getY();
			p=p.getParent();
		}
		// The raw absolute position and size, plus the anchor, are handed to GTools.isDraw, which
		// decides whether the actor is in view.
		dw = getWidth();
		dh = getHeight();	
		
		//验证
		if(GTools.isDraw(dx, dy, dw, dh,anchor)==false){
			isDraw = false;
			return;
		}
		
		isDraw = true;
	}
	
	/**判断能否绘制*/
	public boolean getIsDraw(){return isDraw;}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		float w = getWidth();
		float h = getHeight();
		float ox = getOriginX();
		float oy = getOriginY();
		float scaleX = getScaleX();
		float scaleY = getScaleY();
		float rotation = getRotation();
		
		// This is the anchor-adjusted draw position, while the visibility test below uses the raw
		// position and lets GTools apply the anchor.
		float x=GTools.getX(getX(), w, anchor);
		float y=GTools.getY(getY(), h, anchor);
		
		//检测区域是否属于绘制区域
		checkIsDraw();
		//判断能否绘制
		if(this.getIsDraw()==false) return ;
		
		Color color = getColor();
		if (isSuperposition) {
			// Additive blending is set only for this draw. Afterwards it is reset to standard
			// alpha blending, so any other blend mode previously set on the batch is not kept.
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		// The actor alpha is multiplied by the parent alpha, so fading a group also fades this
		// image.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		x += getArea(0);
		y += getArea(1);
		if (clipArea != null){
			// The clip path draws the texture piece at its own pixel size and ignores origin,
			// scale and rotation.
			batch.draw(region.getTexture(), x, y,(int)clipArea[0], (int)clipArea[1],(int)clipArea[2],(int)clipArea[3]);
		}else{
			batch.draw(region, x, y, ox, oy, w, h, scaleX, scaleY, rotation);
		}
		
		// 调试
		if(GMain.isDebug) GShapeTools.drawRectangle(batch, Color.RED,this.getX(), this.getY(), this.getArea(2), this.getArea(3), false);	
		if (isSuperposition) {
			batch.setBlendFunction(GL20.GL_SRC_ALPHA,
					GL20.GL_ONE_MINUS_SRC_ALPHA);
		}
		
	}

}
