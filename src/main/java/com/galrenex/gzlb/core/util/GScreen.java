/*
 * Base screen that links a libGDX Screen to GStage: show installs input handling and calls init,
 * render calls run every frame, and hide calls dispose. Touches reach the screen first through an
 * input multiplexer, are scaled from screen pixels to stage units and handed to the gTouch hooks,
 * then always go on to the stage because the handlers return false.
 */
package com.galrenex.gzlb.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.galrenex.gzlb.GMain;

/**
 * 场景: show 时 init, 每帧 run, hide 时 dispose;
 * 每个触摸先以游戏坐标交给 gTouchDown/gTouchUp/gTouchDragged, 再交给舞台
 */
public abstract class GScreen extends InputAdapter implements Screen {

    public abstract void init();

    public abstract void run();

    public abstract void dispose();

    public boolean gTouchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    public boolean gTouchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    public boolean gTouchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public void show() {
        // Placing this before the stage lets the hooks see every touch; it replaces the processor
        // set by GStage.init.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, GStage.getStage()));
        init();
    }

    @Override
    public void render(float delta) {
        // The frame delta is not passed to run.
        run();
    }

    @Override
    public void hide() {
        dispose();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    private int toGameX(int screenX) {
        // With a stage 480 wide and sceenWidth 960, screen x 301 gives 150, because the cast
        // truncates.
        return (int) (screenX * GStage.getWidth() / GMain.sceenWidth);
    }

    private int toGameY(int screenY) {
        return (int) (screenY * GStage.getHeight() / GMain.sceenHeight);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        gTouchDown(toGameX(screenX), toGameY(screenY), pointer, button);
        // The hook's return value is ignored, so the stage always receives the touch as well.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        gTouchUp(toGameX(screenX), toGameY(screenY), pointer, button);
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        gTouchDragged(toGameX(screenX), toGameY(screenY), pointer);
        return false;
    }
}
