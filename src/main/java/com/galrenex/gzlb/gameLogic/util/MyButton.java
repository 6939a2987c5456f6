/*
 * Animated button that loads an animation pack and shows its normal animation. On touch it
 * switches to the pressed animation at 1.05 scale, and on release it restores the normal animation
 * and scale 1. The constructor attaches the listener, which reads the animation names stored
 * there.
 */
package com.galrenex.gzlb.gameLogic.util;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.galrenex.gzlb.core.animation.GAnimationManager;
import com.galrenex.gzlb.core.animation.GSimpleAnimation;

public class MyButton extends GSimpleAnimation {
	String name;
	String normalAnimationName;
	String pressedAnimationName;
	float x;
	float y;
	InputListener listener=new InputListener(){
        public boolean touchDown(InputEvent event, float x, float y,
                int pointer, int button) {
        	changeAnimation(getAnimationPack(), pressedAnimationName);
        	setScale(1.05f);
            // Returning true claims the touch, so this listener also receives the matching touchUp
            // that restores the button.
            return true;
        }
        public void touchUp(InputEvent event, float x, float y, int pointer,int button) {
        	 setScale(1);
             changeAnimation(getAnimationPack(), normalAnimationName);
        }
        
     };
	public MyButton(String animationPack, String name,
			String normalAnimationName, String pressedAnimationName, float x,
			float y) {
		GAnimationManager.load(animationPack);
		this.changeAnimation(animationPack, normalAnimationName);
		this.name = name;
		this.normalAnimationName = normalAnimationName;
		this.pressedAnimationName = pressedAnimationName;
		this.x = x;

		this.y = y;
		this.setName(name);
		this.setPosition(x, y);
		this.addListener(listener);
	}

}
