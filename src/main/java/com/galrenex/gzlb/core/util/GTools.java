/*
 * Small helpers: a string split that keeps empty parts, and anchor conversions that turn an
 * anchored point into the top-left corner of a box. isDraw uses the conversions to test a box
 * against the stage bounds.
 */
package com.galrenex.gzlb.core.util;

import com.badlogic.gdx.utils.Array;

/**
 * 通用工具; 锚点与 MyImage.setOriginType 相同:
 * 0 左上, 1 左下, 2 右上, 3 右下, 4 中心, 5 下中, 6 上中
 */
public class GTools {

    /** 按分隔符拆分, 保留中间的空串 */
    public static String[] splitString(String str, String delimiter) {
        Array<String> parts = new Array<String>(String.class);
        int start = 0, end;
        // Splitting "a==b" on "=" gives "a", "" and "b", and a trailing delimiter gives a trailing
        // empty part; the delimiter must not be empty, or start would never move forward.
        while ((end = str.indexOf(delimiter, start)) >= 0) {
            parts.add(str.substring(start, end));
            start = end + delimiter.length();
        }
        parts.add(str.substring(start));
        return parts.toArray();
    }

    /** 锚点换算到左上角的 x */
    public static float getX(float x, float w, int anchor) {
        // Anchors outside 0 to 6 fall to the default and are treated as left.
        switch (anchor) {
            case 2:
            case 3:
                return x - w;
            case 4:
            case 5:
            case 6:
                return x - w / 2;
            default:
                return x;
        }
    }

    /** 锚点换算到左上角的 y */
    public static float getY(float y, float h, int anchor) {
        // Anchor 5 with x 100, y 200, w 40 and h 60 gives the top-left corner (80, 140).
        switch (anchor) {
            case 1:
            case 3:
            case 5:
                return y - h;
            case 4:
                return y - h / 2;
            default:
                return y;
        }
    }

    /** 区域是否与屏幕相交 */
    public static boolean isDraw(float x, float y, float w, float h, int anchor) {
        float left = getX(x, w, anchor);
        float top = getY(y, h, anchor);
        // The comparisons are strict, so a box that only touches an edge, such as left + w == 0,
        // counts as off screen.
        return left < GStage.getWidth() && left + w > 0 && top < GStage.getHeight() && top + h > 0;
    }
}
