package com.galrenex.gzlb.core.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GClipGroup extends  Group {
    int clipX, clipY, clipW, clipH;
    /** Whether begin pushed a scissor, so that end pops only that one. */
    private boolean clipped;

    public boolean isClipping () {
        // Clipping is active only while both width and height are non-zero, so resetClipArea turns
        // it off.
        return  clipW != 0 && clipH != 0;
    }

    public void resetClipArea() {
        clipX = clipY = clipW = clipH = 0;
    }

    public void setClipArea(int x, int y, int w, int h) {
        clipX = x;
        clipY = y;
        clipW = w;
        clipH = h;
    }

    public void begin() {
        // The clip area is relative to the group, so only the group's position is added; its scale
        // and rotation are not applied.
        clipped = isClipping() && clipBegin(clipX + getX(), clipY + getY(), clipW, clipH);
    }

    public void end() {
        if(clipped) clipEnd();
    }



    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Children are drawn between begin and end, so they are clipped to the area; the batch is
        // flushed before the scissor goes on and before it comes off.
        batch.flush();  begin();  super.draw(batch, parentAlpha);  batch.flush();  end();
    }
}
