/*
 * Draws only a rectangle cut out of an atlas region. The piece is placed at the actor position
 * plus the clip offset, and is scaled and rotated like a normal actor. setClip must be called
 * before drawing, otherwise the clip width and height stay zero.
 */
package com.galrenex.gzlb.gameLogic.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class MyClipImage extends MyImage {

	TextureAtlas.AtlasRegion img;

	/** 裁剪区域  */
	private int clipx,clipy,clipw,cliph;

	public MyClipImage(TextureAtlas atlas, String imgid) {
		super();
		img=atlas.findRegion(imgid);
	}


	
	/** 设置裁剪区域 */
	public void setClip(float x,float y,float w ,float h)
	{
		this.clipx=(int)x;
		this.clipy=(int)y;
		this.clipw=(int)w;
		this.cliph=(int)h;
	}
	
	public void setAtlasRegion(TextureAtlas atlas, String imgid)
	{
		this.img = atlas.findRegion(imgid);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// getColor returns the actor's own Color, so its alpha is multiplied here and restored
		// after drawing. For example, clip (10,5,20,20) on an actor at (100,200) draws a 20x20
		// piece at (110,205).
		Color color = getColor();
		float oldAlpha = color.a;
		color.a *= parentAlpha;

		batch.setColor(this.getColor());
		batch.draw(this.img.getTexture(), this.getX()+this.clipx, this.getY()+this.clipy, this.getOriginX(), this.getOriginY(), 
				this.clipw,this.cliph, this.getScaleX(), this.getScaleY(), this.getRotation(), 
				this.img.getRegionX()+this.clipx,this.img.getRegionY()+this.clipy-this.img.getRegionHeight(), this.clipw,this.cliph, false, true);
		color.a = oldAlpha;
		this.setColor(color);
	}
}
