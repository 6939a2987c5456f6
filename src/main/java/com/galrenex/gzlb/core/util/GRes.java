/*
 * Builds resource paths from fixed folder prefixes and reads internal files through libGDX.
 * Particle and animation names also get their .p and .pack extensions; other names are used with
 * whatever extension the caller gives. createRegionFromTextureRegion cuts a sub-region measured
 * from a region's top-left corner, whether or not the region is flipped.
 */
package com.galrenex.gzlb.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.InputStream;

/**
 * 资源路径与读取
 */
public class GRes {
    private final static String FILE_PATH_DATA = "data/";
    private final static String FILE_PATH_SOUND = "sound/";
    private final static String FILE_PATH_FONT = "font/";
    private final static String FILE_PATH_TEXTURE = "texture/";
    private final static String FILE_PATH_PARTICLE = "particle/";
    private final static String FILE_PATH_ANIMATION = "animation/";

    public static String getDataPath(String fileName) {
        return FILE_PATH_DATA + fileName;
    }

    public static String getSoundPath(String fileName) {
        return FILE_PATH_SOUND + fileName;
    }

    public static String getFontPath(String fileName) {
        return FILE_PATH_FONT + fileName;
    }

    public static String getTexturePath(String fileName) {
        return FILE_PATH_TEXTURE + fileName;
    }

    public static String getParticlePath(String particleName) {
        // "fire" gives "particle/fire.p".
        return FILE_PATH_PARTICLE + particleName + ".p";
    }

    public static String getAnimationPath(String animationPack) {
        return FILE_PATH_ANIMATION + animationPack + ".pack";
    }

    public static FileHandle openFileHandle(String path) {
        // Internal files resolve against the application's bundled assets.
        return Gdx.files.internal(path);
    }

    /** 资源不存在时返回 null */
    public static InputStream openInputStream(String path) {
        FileHandle file = openFileHandle(path);
        return file.exists() ? file.read() : null;
    }

    /** 资源不存在时返回 null */
    public static String readTextFile(String path) {
        FileHandle file = openFileHandle(path);
        // Read as UTF-8.
        return file.exists() ? file.readString("UTF-8") : null;
    }

    /**
     * 从区域中截取一块, x/y 相对区域的左上角; 翻转的区域截出的也是翻转的
     */
    public static TextureRegion createRegionFromTextureRegion(TextureRegion region, int x, int y, int w, int h) {
        // For a region flipped on y, getRegionY reports its lower edge, so the height is
        // subtracted to get back the top; a flipped region 32 high with its top at 40 reports 72,
        // which gives 40, and y = 5 then cuts from 45.
        int top = region.isFlipY() ? region.getRegionY() - region.getRegionHeight() : region.getRegionY();
        TextureRegion sub = new TextureRegion(region.getTexture(), region.getRegionX() + x, top + y, w, h);
        // The sub-region is made unflipped and then flipped to match its source.
        sub.flip(false, region.isFlipY());
        return sub;
    }
}
