/*
 * A pickup that falls from its drop point until it reaches a random lane height, then blinks and
 * disappears. Tapping it flies it to a fixed point on screen and applies its effect. Two actors
 * are involved: the sprite itself, removed once it lands or is tapped, and goodImage, which
 * carries the touch listener and all actions. Both the timeout and a pickup end with
 * Engine.goods.removeAllElements(), which clears the whole shared list. type, from 0 to 2, selects
 * the atlas region 169+type, the fly target and the effect.
 */
package com.galrenex.gzlb.gameLogic.actor;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;
import com.galrenex.gzlb.gameLogic.Engine;
import com.galrenex.gzlb.gameLogic.Message;
import com.galrenex.gzlb.gameLogic.SSound;
import com.galrenex.gzlb.gameLogic.Tools;
import com.galrenex.gzlb.gameLogic.scene.MainScence;
import com.galrenex.gzlb.gameLogic.util.MyImage;
import com.galrenex.gzlb.gameLogic.util.MySprite;

public class Goods extends MySprite{
	static final int GOOD0 = 0;
	static final int GOOD1 = 1;
	static final int GOOD2 = 2;
	
	public int x, y;
	public int type;
	int speed = 2;
	public int targetY;
	public boolean isDownLow = false;
	
	/**
	 * One fly-to point per type, indexed by type.
	 */
	static int[][] moveToXy = {{32, 258},{42, 409},{465, -18}};
	
	int gx, gy, goodW, goodH;
	MyImage goodImage;
	
	GLayer layer;
	
	public Goods(){
		
	}
	
	public Goods(String animationPack , String animationName)
	{
		super( animationPack , animationName );
	}
	
	public void init(int x, int y, int type, GLayer layer)
	{
		this.x = x;
		this.y = y;
		this.type = type;
		this.layer = layer;
		this.setPosition( x , y);
		GStage.addToLayer( layer , this );
		int regionIndex = 169 + type;
		goodW = MainScence.uiAtlas.findRegion(""+regionIndex).getRegionWidth(); 
		goodH = MainScence.uiAtlas.findRegion(""+regionIndex).getRegionHeight();
		
		// The landing height is a lane from Y_0 chosen by Tools.nextInt(1, 5) minus the image
		// height; the image is centred on x and placed 13 above y.
		targetY = Engine.Y_0[Tools.nextInt(1, 5)] - goodH;
		gx = x - goodW/2;
		gy = y - 13;
		goodImage = new MyImage(MainScence.uiAtlas.findRegion(""+regionIndex), gx, gy, 0);
		GStage.addToLayer(layer, goodImage);
		
		goodImage.setTouchable(Touchable.enabled);
		goodImage.addListener(listener);
		
	}
	
	public void move()
	{
		if( Engine.isPause() )
			return;
		// move keeps being called after landing, but isDownLow makes the blink and the drop sound
		// start only once.
		if(y >= targetY)
		{
			y = targetY;
			GStage.removeActor(layer, this);
			if( !isDownLow )
			{
				addGoodImageAction();
				isDownLow = true;
				SSound.playSound( "gooddrop.ogg" );
			}
		}
		else{
			y += speed;
			gy += speed;
		}
		this.setPosition( x , y);
		goodImage.setPosition(gx, gy);
	}
	
	public void addGoodImageAction()
	{
		// The pickup waits 5 s, then blinks 20 times at 0.2 s per blink (4 s), so it disappears
		// about 9 s after landing.
		DelayAction delay = Actions.delay(5);
		AlphaAction fade0 = Actions.alpha(0, 0.1f);
		AlphaAction fade1 = Actions.alpha(1, 0.1f);
		RepeatAction repeat = Actions.repeat(20, Actions.sequence(fade0, fade1));
		
		RunnableAction run = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				GStage.removeActor(layer, goodImage);
				Engine.goods.removeAllElements();
			}
		});
		SequenceAction all = Actions.sequence(delay, repeat, run);
		
		goodImage.addAction(all);
	}
	
	InputListener listener = new InputListener(){

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer,
				int button) {
			return true;
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) 
		{
			// Taps are ignored while Message.sendpp is true.
			if( Message.sendpp == false )
				addMoveAction();
		}
		
	};
	
	void addMoveAction()
	{
		SSound.playSound( "blood.ogg" );
		
		GStage.removeActor(layer, this);
		this.setOrigin(goodImage.getWidth()/2, goodImage.getHeight()/2);
		// The image moves to its type's target and halves in scale, both over 0.5 s in parallel,
		// before the runnable applies the effect.
		MoveToAction moveTo = Actions.moveTo(moveToXy[type][0], moveToXy[type][1], 0.5f);
		ScaleToAction scaleTo = Actions.scaleTo(0.5f, 0.5f, 0.5f);
		
		RunnableAction run = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				GStage.removeActor(layer, goodImage);
				
				eatEffect();
				// Engine.takeGoods runs before the list is cleared.
				Engine.takeGoods();
				Engine.goods.removeAllElements();
				
				if( type == GOOD2 )
				{
					SSound.playSound( "buysuccess.ogg" );
				}
				else
				{
					SSound.playSound( "putbullet.ogg" );
				}
			}
		});
		
		SequenceAction all = Actions.sequence( Actions.parallel(moveTo, scaleTo), run);
		
		goodImage.addAction(all);
	}
	
	void eatEffect()
	{
		switch ( type ) 
		{
		case GOOD0:
			// Type 0 adds 20 role blood with no cap here; type 1 refills the current gun and type
			// 2 adds 200 money.
			Engine.roleBlood += 20;
			addHeartFly( 50 , 300 ,74 + 0 );
			break;
		case GOOD1:
			Engine.fillBulletNum(Engine.gunIndex);
			break;
		case GOOD2:
			Engine.money += 200;
			break;
		default:
			break;
		}
	}
	
	// 加血飞字及特效
	void addHeartFly(int fx,int fy,int height)
	{
		// The text is placed at fy - height - 20, so addHeartFly(50, 300, 74) puts it at y 206 and
		// the particle at y 325.
		Engine.addHeartFly(fx, fy - height - 20);
		Engine.support_Particle[8].create( fx , fy+25);
	}
}
