/*
 * Moves an actor along a quadratic Bezier curve that starts where the action begins, ends
 * displaced by the amount and passes the given point halfway. The factory works out the control
 * point, and begin clears the last offset. Each update evaluates the curve at the eased time and
 * moves the target only by the change since the previous offset, so other moves on the same actor
 * still add up.
 */
package com.galrenex.gzlb.core.action.exAction;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;

/**
 * 沿弧线移动: 移动 (amountX, amountY), 中途经过相对起点的 (passX, passY)
 */
public class GArcMoveByAction extends RelativeTemporalAction {
    private float amountX, amountY, controlX, controlY;
    private float lastX, lastY;

    public static GArcMoveByAction arcMoveBy(float amountX, float amountY, float passX, float passY,
                                             float duration, Interpolation interpolation) {
        GArcMoveByAction action = Actions.action(GArcMoveByAction.class);
        action.amountX = amountX;
        action.amountY = amountY;
        // 二次贝塞尔曲线在中点经过 pass 时的控制点
        action.controlX = 2 * passX - amountX / 2;
        action.controlY = 2 * passY - amountY / 2;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        super.begin();
        // Cleared so that a restarted or pooled action measures from the actor's new position.
        lastX = lastY = 0;
    }

    @Override
    protected void updateRelative(float percentDelta) {
        // t comes from elapsed time, not percentDelta, and is clamped to 1, so the last call lands
        // exactly on the full amount.
        float t = Math.min(1, getTime() / getDuration());
        if (getInterpolation() != null) t = getInterpolation().apply(t);
        float x = 2 * t * (1 - t) * controlX + t * t * amountX;
        float y = 2 * t * (1 - t) * controlY + t * t * amountY;
        target.moveBy(x - lastX, y - lastY);
        lastX = x;
        lastY = y;
    }
}
