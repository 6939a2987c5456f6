/*
 * Pools particle sprites for one loaded ParticleEffect and tracks the sprites currently shown.
 * create takes a sprite from the pool, places it on the system's layer and records it in buff. On
 * every tick, the update service registered in the static block walks each system in
 * particleManagerTable, and each system resets or returns its finished sprites. free, clear and
 * dispose all pass through the overridden free, which detaches a sprite from the stage and from
 * buff before handing it back to the pool; dispose also drops the system from the shared table so
 * ticks stop reaching it.
 */
package com.galrenex.gzlb.core.exSprite.particle;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GLayer;
import com.galrenex.gzlb.core.util.GStage;

/** 粒子组管理器 */
public class GParticleSystem extends Pool<GParticleSprite> implements Disposable {
    static {
        //register update service
        registerUpdateParticleSystemService();
    }

    public static void registerUpdateParticleSystemService() {
        // Ticks every registered system in creation order; a system stays in the table until
        // dispose removes it.
        GStage.registerUpdateService("particleSystemUpdate", new GStage.GUpdateService() {
            public boolean update(float deltaTime) {
                for (GParticleSystem particleSystem : particleManagerTable) {
                    particleSystem.update();
                }
                return false;
            }
        });
    }

    // 保存这个类初始化的所有GParticleSystem
    private static Array<GParticleSystem> particleManagerTable = new Array<>();
    private final ParticleEffect effectSample;  //采样动画，用于绘制粒子
    private String name;        //名称

    /**
     * Holds only sprites handed out by create and not yet freed; the pool's own free list is
     * separate.
     */
    private Array<GParticleSprite> buff = new Array<>();//所有粒子数据缓冲区
    private GLayer layer;//粒子所在的层
    private boolean isLoop = false;

    /**
     * @param particleDirectory 粒子目录(资源的相对路径) particles路径
     * @param initialCapacity   预分配GParticleSprite的数量
     * @param max               池中能放的最大GParticleSprite的数量
     * @param layer             粒子所在的层
     */
    public GParticleSystem(String particleDirectory, int initialCapacity, int max, GLayer layer) {
        // In the libGDX Pool, initialCapacity only sizes the free list, sprites are built lazily
        // by newObject, and max caps how many freed sprites are kept, so frees beyond it are
        // dropped.
        super(initialCapacity, max);
        this.effectSample = GAssetsManager.getParticleEffect(particleDirectory);
        this.layer = layer;

        particleManagerTable.add(this);
        this.name = particleDirectory;
    }

    /**
     * Same as the directory constructor but loads the effect from a separate particle file and
     * atlas; looping stays off unless setLoop is called later.
     */
    public GParticleSystem(String particle, String atlas, int initialCapacity, int max, GLayer layer) {
        super(initialCapacity, max);
        this.effectSample = GAssetsManager.getParticleEffect(particle, atlas);
        this.layer = layer;

        particleManagerTable.add(this);
        this.name = particle;
    }

    /**
     * @param particleDirectory 粒子目录(资源的相对路径) particles路径
     * @param initialCapacity   预分配GParticleSprite的数量
     * @param max               池中能放的最大GParticleSprite的数量
     * @param layer             粒子所在的层
     * @param isLoop            无限循环播放
     */
    public GParticleSystem(String particleDirectory, int initialCapacity, int max, GLayer layer, boolean isLoop) {
        this(particleDirectory, initialCapacity, max, layer);
        setLoop(isLoop);
    }

    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
        // 取出所有发射器，并把continuous设置为isLoop
        for (ParticleEmitter emitter : effectSample.getEmitters()) {
            // Only the sample effect's emitters are changed here; the isLoop field separately
            // decides in update whether finished sprites restart.
            emitter.setContinuous(isLoop);
        }
    }

    // update方法用于对粒子是否播放完成进行管理，由更新服务调用，
    // 在每个update时，管理器会对所有生成的粒子进行检查，
    // 如果粒子已经不在播放状态，则进行重置，或者free
    private void update() {
        // free removes from buff, so the walk goes backward.
        for (int i = buff.size - 1; i >= 0; i--) {
            GParticleSprite effect = buff.get(i);
            if (effect.isComplete()) {
                // A finished sprite in a looping system is restarted in place and stays in buff;
                // otherwise free takes it off the stage and out of buff.
                if (isLoop) {
                    effect.reset();
                    continue;
                }
                free(effect);
            }
        }
    }

    /**
     * 创建粒子
     *
     * @param x 粒子的x坐标
     * @param y 粒子的y坐标
     * @return 返回粒子实例，粒子的状态已经重置为播放中
     */
    public GParticleSprite create(int x, int y) {
        GParticleSprite effect = this.obtain();
        // setPool gives the sprite a reference back to this system, and the sprite joins the layer
        // before reset restarts its playback.
        effect.setPool(this);
        effect.setPosition(x, y);
        GStage.addToLayer(layer, effect);
        effect.reset();

        // Recording it in buff is what lets update and clear find it later; a sprite missing from
        // buff is never checked for completion.
        buff.add(effect);
        return effect;
    }

    public void clear() {
        //将buff中所有元素从显示系统中删除, 并放入对象池(free会从buff中移除，所以倒序遍历)
        for (int i = buff.size - 1; i >= 0; i--) {
            GParticleSprite effect = buff.get(i);
            effect.remove();
            free(effect);
        }
        buff.clear();
    }

    public void dispose() {
        clear();
        // Identity removal, so only this instance leaves the tick table; the effect is unloaded
        // after all its sprites are freed.
        particleManagerTable.removeValue(this, true);
        GAssetsManager.unload(effectSample);
    }

    //当想要获得更多的GParticleSprite时产生更多的空余GParticleSprite
    @Override
    protected GParticleSprite newObject() {
        return new GParticleSprite(effectSample);
    }

    // 覆写方法是为了在对象被重用时，确保其不完成状态
    @Override
    public GParticleSprite obtain() {
        GParticleSprite effect = super.obtain();
        // A reused sprite may still carry the completed flag from its last run; clearing it keeps
        // the next update from freeing it before it plays.
        effect.setComplete(false);
        return effect;
    }

    @Override
    public void free(GParticleSprite particleSprite) {
        // libGDX Pool.free rejects null, so this guard turns a null argument into a silent no-op.
        if (particleSprite != null) {
            particleSprite.remove();
            this.buff.removeValue(particleSprite, true);
            super.free(particleSprite);
        }
    }
}
