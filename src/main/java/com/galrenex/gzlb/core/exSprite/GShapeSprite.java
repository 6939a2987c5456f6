/*
 * Group that draws one rectangle, filled or outlined, in its own colour before its children,
 * offset from the group's position. A touch that no child takes falls on the rectangle if the
 * group is touchable and visible and the point lies inside it.
 */
package com.galrenex.gzlb.core.exSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galrenex.gzlb.core.util.GShapeTools;

/**
 * 画一个矩形的组, 矩形相对组的位置, 子演员画在矩形上面; 可触摸时矩形挡住触摸
 */
public class GShapeSprite extends Group {
    private boolean isFill;
    private float rectX, rectY, rectW, rectH;
    private final Color drawColor = new Color();

    /**
     * Only stores the shape; until this is called the rectangle has zero size.
     */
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
        // Parent alpha is multiplied in, so fading a parent also fades the rectangle.
        drawColor.a *= parentAlpha;
        GShapeTools.drawRectangle(batch, drawColor, getX() + rectX, getY() + rectY, rectW, rectH, isFill);
        super.draw(batch, parentAlpha);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        Actor hit = super.hit(x, y, touchable);
        // Children are asked first, so they stay on top for touches as they do in drawing; the
        // bounds are half-open, so rectX 10 with rectW 20 accepts x from 10 up to but not
        // including 30.
        if (hit == null && (!touchable || getTouchable() == Touchable.enabled) && isVisible()
                && x >= rectX && x < rectX + rectW && y >= rectY && y < rectY + rectH) return this;
        return hit;
    }
}
