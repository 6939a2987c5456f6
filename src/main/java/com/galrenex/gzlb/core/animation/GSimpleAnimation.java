/*
 * Actor that plays one named animation from a pack, with its position at the bottom centre of the
 * frame. changeAnimation loads the frames through GAnimationManager, creates a GAnimationPlayer
 * and sizes the actor to the first frame. act asks the player for the current frame on each tick
 * and fires the completion listener once when the player reports finished. draw and hit both shift
 * by the origin, so the actor's x and y sit at the frame's foot point.
 */
package com.galrenex.gzlb.core.animation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * 播放动画包中一个动画的演员; 位置是帧的下边中点 (脚下)
 */
public class GSimpleAnimation extends Actor {
    /**
     * Seconds per frame given to each player; 0.08 gives 12.5 frames per second.
     */
    public static final float FRAME_DURATION = 0.08f;

    private String animationPack;
    private String animationName;
    private int playMode;
    private GAnimationManager.GFrameData[] frames;
    private GAnimationPlayer player;
    private TextureRegion region;
    private GAnimationManager.GAnimationCompleteListener completeListener;
    /**
     * Finished state seen on the previous tick; it lets the listener fire only on the change to
     * finished, and lets changeAnimation restart a finished animation.
     */
    private boolean finished;

    public GSimpleAnimation() {
    }

    public GSimpleAnimation(String animationPack, String animationName) {
        changeAnimation(animationPack, animationName);
    }

    public String getAnimationPack() {
        return animationPack;
    }

    public void changeAnimation(String animationName) {
        changeAnimation(animationPack, animationName);
    }

    public void changeAnimation(String animationPack, String animationName) {
        changeAnimation(animationPack, animationName, GAnimationPlayer.LOOP, false);
    }

    /** 正在播放且没有播完的同一动画不重新开始 */
    public void changeAnimation(String animationPack, String animationName, int playMode, boolean isFastMode) {
        // A repeated call with the same pack, name and mode is ignored while that animation is
        // still playing, so calling this every frame keeps it running instead of restarting at
        // frame one; a finished animation, or any change, starts over.
        if (player != null && !finished && this.playMode == playMode && animationName.equals(this.animationName)
                && animationPack.equals(this.animationPack)) return;
        this.animationPack = animationPack;
        this.animationName = animationName;
        this.playMode = playMode;
        frames = GAnimationManager.getFrames(animationPack, animationName);
        player = new GAnimationPlayer(FRAME_DURATION, frames, playMode);
        region = frames[0].region;
        finished = false;
        // Size comes from the first frame only, and the origin (width / 2, height) is the bottom
        // centre on the y-down stage.
        setSize(region.getRegionWidth(), region.getRegionHeight());
        setOrigin(getWidth() / 2, getHeight());
    }

    public void setCompleteListener(GAnimationManager.GAnimationCompleteListener listener) {
        completeListener = listener;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (player == null) return;
        // The player's index is treated as 1-based with its sign dropped, so 1 and -1 both select
        // frames[0].
        region = frames[Math.abs(player.getKeyFrameIndex(delta)) - 1].region;
        boolean isFinished = player.isFinished();
        // Fires only on the tick when finished turns true; after a restart it can fire again.
        if (isFinished && !finished && completeListener != null) {
            completeListener.complete(this);
        }
        finished = isFinished;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null) return;
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Drawing at position minus origin puts the origin point, the frame's foot, at the actor's
        // x and y; scale and rotation turn about that point.
        batch.draw(region, getX() - getOriginX(), getY() - getOriginY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }

    /** 触摸区域是绘制的区域 */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() != Touchable.enabled || !isVisible()) return null;
        // hit gets coordinates relative to the actor's position, which is the origin point, so
        // adding the origin converts them to the frame's own box; for a 40 by 60 frame, a touch at
        // (0, -10) becomes (20, 50) and hits.
        x += getOriginX();
        y += getOriginY();
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }
}
