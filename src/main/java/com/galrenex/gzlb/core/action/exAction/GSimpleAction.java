package com.galrenex.gzlb.core.action.exAction;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Action可复用 效率优化版
 */
public class GSimpleAction extends Action {
    private GActInterface actInterface;

    @Override
    public boolean act(float delta) {
        // Returning true ends the action.
        return actInterface.run(delta, actor);
    }

    /**
     * 创建一个简单的Action
     * @param actInterface 行为接口 返回 true 表示Action完成 false 表示Action还在执行 false 则系统在delta之后会在调用一次 act函数
     * @return Action
     */
    public static Action simpleAction(GActInterface actInterface) {
        // Taken from the libGDX action pool and freed back when done, so the callback is set again
        // on every obtain.
        GSimpleAction action = Actions.action(GSimpleAction.class);
        action.actInterface = actInterface;
        return action;
    }

    public interface GActInterface {
        boolean run(float delta, Actor actor);
    }
}
