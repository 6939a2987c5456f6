/*
 * A scene2d group that skips act while paused, freezing the actions of its children while drawing
 * goes on.
 */
package com.galrenex.gzlb.core.util;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 如果设计需要声音播放或者 music 播放由act来执行,需要暂停其播放
 */
public class GLayerGroup extends  Group {

    private boolean pause;
    @Override
    public void act(float delta) {
        if(!pause) super.act(delta);
    }

    public void setPause(boolean _pause) {
        pause =  _pause;
    }
    public boolean isPause() {
        return  pause;
    }

}
