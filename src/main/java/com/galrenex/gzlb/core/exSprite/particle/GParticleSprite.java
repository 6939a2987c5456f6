/*
 * Actor that plays its own copy of a particle effect at its position and is handed back to a pool
 * when done. act moves the effect to the actor and updates it, and sets complete once the effect
 * finishes. reset clears that flag and restarts the effect, so a pooled sprite can be reused.
 * isComplete and isEnd report the same flag.
 */
package com.galrenex.gzlb.core.exSprite.particle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

/**
 * 播放一个粒子效果的演员, 由 GParticleSystem 的池管理
 */
public class GParticleSprite extends Actor implements Disposable {
    private final ParticleEffect effect;
    private Pool<GParticleSprite> pool;
    private boolean complete;

    public GParticleSprite(ParticleEffect sample) {
        // Copying the sample gives each sprite its own particle state, so sprites that share one
        // loaded effect don't disturb each other.
        effect = new ParticleEffect(sample);
    }

    public void setPool(Pool<GParticleSprite> pool) {
        this.pool = pool;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /** 播完了 */
    public boolean isEnd() {
        return complete;
    }

    /** 从头播放 */
    public void reset() {
        complete = false;
        effect.reset();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.setPosition(getX(), getY());
        effect.update(delta);
        // Once set, this stays true until reset or setComplete clears it.
        if (effect.isComplete()) complete = true;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The effect draws with the batch's current colour; the actor's colour and parent alpha
        // are not applied.
        effect.draw(batch);
    }

    /** 触摸区域以位置为中心 */
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // The actor's position is its centre, so shifting by half the size centres the base box
        // test on it.
        return super.hit(x + getWidth() / 2, y + getHeight() / 2, touchable);
    }

    /** 从舞台移除并回到池中 */
    @Override
    public void dispose() {
        // With a pool the sprite is only handed to pool.free; without one it removes itself from
        // its parent.
        if (pool != null) {
            pool.free(this);
        } else {
            remove();
        }
    }
}
