/*
 * Turns atlas regions into frame arrays for named animations and caches them per pack and name in
 * a static map. load only queues the pack's atlas. getFrames fetches the atlas, blocking until it
 * is loaded, and rebuilds an entry when it is absent or when its first frame's texture is no
 * longer the atlas's first texture, so entries built from an atlas that was unloaded and reloaded
 * are not reused.
 */
package com.galrenex.gzlb.core.animation;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrenex.gzlb.core.util.GAssetsManager;
import com.galrenex.gzlb.core.util.GRes;

/**
 * 动画包管理: 一个动画包是一个图集, 动画 name 的各帧是名为 name 的区域, 按 index 排序
 */
public class GAnimationManager {
    /**
     * Keyed by "pack/name".
     */
    private static final ObjectMap<String, GFrameData[]> frames = new ObjectMap<String, GFrameData[]>();

    /** 排队加载动画包 */
    public static void load(String animationPack) {
        GAssetsManager.loadAtlas(GRes.getAnimationPath(animationPack));
    }

    public static GFrameData[] getFrames(String animationPack, String animationName) {
        TextureAtlas atlas = GAssetsManager.getAtlas(GRes.getAnimationPath(animationPack));
        String key = animationPack + "/" + animationName;
        GFrameData[] data = frames.get(key);
        if (data == null || data.length > 0 && data[0].region.getTexture() != atlas.getTextures().first()) {
            // Every region sharing the name becomes a frame, in the order the atlas returns them;
            // a name with no regions throws.
            Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions(animationName);
            if (regions.size == 0) {
                throw new IllegalArgumentException("no animation " + key);
            }
            data = new GFrameData[regions.size];
            for (int i = 0; i < regions.size; i++) {
                data[i] = new GFrameData(regions.get(i), 1);
            }
            frames.put(key, data);
        }
        return data;
    }

    public static class GFrameData {
        public final TextureRegion region;
        /**
         * Every frame built here has delay 1; playback speed comes from the frame duration the
         * player is given.
         */
        public final int delay;

        public GFrameData(TextureRegion region, int delay) {
            this.region = region;
            this.delay = delay;
        }
    }

    /**
     * Called with the animation actor when its playback finishes.
     */
    public interface GAnimationCompleteListener {
        void complete(Actor animation);
    }
}
