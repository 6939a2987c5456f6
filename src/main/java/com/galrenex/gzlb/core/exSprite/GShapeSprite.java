package com.galrenex.gzlb.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galrenex.gzlb.core.util.GShapeTools;

/**
 * 画一个矩形的组, 矩形相对组的位置, 子演员画在矩形上面; 组本身没有尺寸, 不挡触摸
 */
public class GShapeSprite extends Group {
    private boolean isFill;
    private float rectX, rectY, rectW, rectH;
    private final Color drawColor = new Color();

    public void createRectangle(boolean isFill, float x, float y, float w, float h) {
        this.isFill = isFill;
        rectX = x;
        rectY = y;
        rectW = w;
        rectH = h;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        drawColor.set(getColor());
        drawColor.a *= parentAlpha;
        GShapeTools.drawRectangle(batch, drawColor, getX() + rectX, getY() + rectY, rectW, rectH, isFill);
        super.draw(batch, parentAlpha);
    }
}
