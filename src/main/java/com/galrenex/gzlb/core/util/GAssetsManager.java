/*
 * Static wrapper over one lazily created AssetManager that maps short asset names to paths through
 * GRes. The load methods only queue assets, and update and isFinished advance the queue. The typed
 * getters queue an asset if it is unknown and then block until that one asset is loaded. Atlases
 * and fonts are loaded flipped, and texture regions are flipped after creation, to suit the y-down
 * camera that GStage sets up.
 */
package com.galrenex.gzlb.core.util;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 资源管理: load* 排队, update/isFinished 推进加载, get* 取资源 (还没加载完的只把这一个加载完)
 */
public class GAssetsManager {
    private static AssetManager manager;

    /**
     * Created on first use, so any method can be the first one called.
     */
    private static AssetManager manager() {
        if (manager == null) {
            manager = new AssetManager();
        }
        return manager;
    }

    private static <T> T get(String path, Class<T> type) {
        // An asset that isn't loaded yet is queued with default parameters if the manager doesn't
        // know it, and finishLoadingAsset then blocks until just this asset and its dependencies
        // are done; an asset that was already queued keeps the parameters it was queued with.
        if (!manager().isLoaded(path, type)) {
            if (!manager().contains(path)) {
                manager().load(path, type);
            }
            manager().finishLoadingAsset(path);
        }
        return manager().get(path, type);
    }

    public static boolean update() {
        return manager().update();
    }

    public static boolean isFinished() {
        return manager().isFinished();
    }

    public static Object getRes(String fullName) {
        // Unlike the typed getters, this doesn't load anything; AssetManager.get throws if
        // fullName isn't loaded yet.
        return manager().get(fullName);
    }

    public static void unload(Object res) {
        // getAssetFileName returns null for objects the manager doesn't hold, and those are
        // ignored.
        String fileName = manager().getAssetFileName(res);
        if (fileName != null) {
            manager().unload(fileName);
        }
    }

    public static void unloadSound(String soundName) {
        // Checked first, so a sound that isn't loaded is simply skipped.
        if (manager().isLoaded(GRes.getSoundPath(soundName))) {
            manager().unload(GRes.getSoundPath(soundName));
        }
    }

    /** 图集加载时上下翻转, 以适合 y 轴向下的舞台 */
    public static void loadAtlas(String path) {
        manager().load(path, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
    }

    public static TextureAtlas getAtlas(String path) {
        // The atlas is queued through loadAtlas before get, so it gets the flip parameter; get on
        // its own would queue it unflipped.
        if (!manager().contains(path)) {
            loadAtlas(path);
        }
        return get(path, TextureAtlas.class);
    }

    public static void loadTextureAtlas(String atlasName) {
        loadAtlas(GRes.getTexturePath(atlasName));
    }

    public static TextureAtlas getTextureAtlas(String atlasName) {
        return getAtlas(GRes.getTexturePath(atlasName));
    }

    public static TextureRegion getTextureRegion(String imageName) {
        // The texture isn't flipped on load, so each region is flipped here; every call returns a
        // new region.
        TextureRegion region = new TextureRegion(get(GRes.getTexturePath(imageName), Texture.class));
        region.flip(false, true);
        return region;
    }

    public static void loadBitmapFont(String fontName) {
        BitmapFontLoader.BitmapFontParameter parameter = new BitmapFontLoader.BitmapFontParameter();
        // flip puts the glyphs right side up under the y-down camera.
        parameter.flip = true;
        manager().load(GRes.getFontPath(fontName), BitmapFont.class, parameter);
    }

    public static BitmapFont getBitmapFont(String fontName) {
        // Same pattern as getAtlas: queue with flip, then get, which blocks.
        if (!manager().contains(GRes.getFontPath(fontName))) {
            loadBitmapFont(fontName);
        }
        return get(GRes.getFontPath(fontName), BitmapFont.class);
    }

    public static void loadSound(String soundName) {
        manager().load(GRes.getSoundPath(soundName), Sound.class);
    }

    public static Sound getSound(String soundName) {
        return get(GRes.getSoundPath(soundName), Sound.class);
    }

    public static void loadMusic(String musicName) {
        manager().load(GRes.getSoundPath(musicName), Music.class);
    }

    public static Music getMusic(String musicName) {
        return get(GRes.getSoundPath(musicName), Music.class);
    }

    /** 粒子图片取自 particle 目录 */
    public static ParticleEffect getParticleEffect(String particleName) {
        String path = GRes.getParticlePath(particleName);
        if (!manager().contains(path)) {
            ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
            // The images are looked up in the folder that holds the .p file.
            parameter.imagesDir = GRes.openFileHandle(path).parent();
            manager().load(path, ParticleEffect.class, parameter);
        }
        return get(path, ParticleEffect.class);
    }

    /** 粒子图片取自图集 */
    public static ParticleEffect getParticleEffect(String particleName, String atlasName) {
        String path = GRes.getParticlePath(particleName);
        if (!manager().contains(path)) {
            // The atlas is loaded first, flipped, so it is already held when the effect loader
            // resolves atlasFile. Only the first call for a given particle decides where its
            // images come from; later calls that name another atlas get the effect already loaded.
            getTextureAtlas(atlasName);
            ParticleEffectLoader.ParticleEffectParameter parameter = new ParticleEffectLoader.ParticleEffectParameter();
            parameter.atlasFile = GRes.getTexturePath(atlasName);
            manager().load(path, ParticleEffect.class, parameter);
        }
        return get(path, ParticleEffect.class);
    }
}
