/*
 * Draws rectangles with a batch by stretching one white pixel texture, tinted with the given
 * colour. The pixel is created on first use and kept; the batch's colour is saved before each draw
 * and restored after it.
 */
package com.galrenex.gzlb.core.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * 用一个白色像素画图形
 */
public class GShapeTools {
    private static Texture pixel;

    public static void drawRectangle(Batch batch, Color color, float x, float y, float w, float h, boolean isFill) {
        if (pixel == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            pixel = new Texture(pixmap);
            pixmap.dispose();
        }
        // Copied because batch.getColor returns the batch's own colour object, which setColor
        // would overwrite.
        Color old = batch.getColor().cpy();
        batch.setColor(color);
        if (isFill) {
            batch.draw(pixel, x, y, w, h);
        } else {
            // An outline is four strips one unit thick lying inside the rectangle; the second and
            // fourth strips sit at y + h - 1 and x + w - 1, so a 10 by 10 outline covers 0 to 9 on
            // each side.
            batch.draw(pixel, x, y, w, 1);
            batch.draw(pixel, x, y + h - 1, w, 1);
            batch.draw(pixel, x, y, 1, h);
            batch.draw(pixel, x + w - 1, y, 1, h);
        }
        batch.setColor(old);
    }
}
