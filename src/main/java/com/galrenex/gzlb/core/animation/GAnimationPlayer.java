/*
 * Turns per-frame delays into a flat sequence of 1-based frame numbers, then maps elapsed time
 * onto it according to one of six play modes. The constructors build frameSequence, where each
 * entry stands for one frameDuration of time. getKeyFrameIndex advances the clock and returns the
 * entry to show, updateFrame reports whether that position changed, and isFinished judges
 * completion from the same position. For LOOP_PINGPONG, isFinished must run after getKeyFrameIndex
 * and before updateFrame, because updateFrame overwrites the previous position it compares
 * against. next and getFrameIndex form a separate step-by-step path that ignores the clock.
 */
package com.galrenex.gzlb.core.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;

/**
 * @see GAnimationManager
 */
public class GAnimationPlayer {
    public static final int NORMAL = 0;
    public static final int REVERSED = 1;
    public static final int LOOP = 2;
    public static final int LOOP_REVERSED = 3;
    public static final int LOOP_PINGPONG = 4;
    public static final int LOOP_RANDOM = 5;

    private int playMode = NORMAL;
    /**
     * Starts at -1, which no array position can equal, so the first updateFrame after construction
     * or reset reports a change.
     */
    private int lastFrameSequenceIndex = -1;
    private float frameDuration;
    private float runTimeCount;
    private int frameSequenceIndex;
    private float animationDuration;
    private int[] frameSequence;
    private boolean isNext = false;

    public GAnimationPlayer(float frameDuration, int[] delays, int playMode) {
        this.frameDuration = frameDuration;
        this.playMode = playMode;
        this.frameSequence = initFrameSequence(delays);
        // One sequence entry per frameDuration, e.g. 6 entries at 0.1 gives 0.6.
        this.animationDuration = frameSequence.length * frameDuration;
    }

    public GAnimationPlayer(float frameDuration, TextureRegion[] regions, int delay, int playMode) {
        this.frameDuration = frameDuration;
        this.playMode = playMode;
        this.frameSequence = initFrameSequence(regions, delay);
        this.animationDuration = frameSequence.length * frameDuration;
    }

    public GAnimationPlayer(float frameDuration, GAnimationManager.GFrameData[] frames, int playMode) {
        this.frameDuration = frameDuration;
        this.playMode = playMode;
        this.frameSequence = initFrameSequence(frames);
        this.animationDuration = frameSequence.length * frameDuration;
    }

    public GAnimationPlayer(float frameDuration, GAnimationManager.GFrameData[] frames) {
        this(frameDuration, frames, NORMAL);
    }

    public int frameSequenceLen() {
        return frameSequence.length;
    }

    public GAnimationPlayer(float frameDuration, TextureRegion[] regions, int delay) {
        this(frameDuration, regions, delay, NORMAL);
    }

    public GAnimationPlayer(float frameDuration, int[] delays) {
        this(frameDuration, delays, NORMAL);
    }

    /**
     * Only the number of regions is used: region i becomes value i+1, repeated delay times, and a
     * delay of 0 or less yields an empty sequence.
     */
    private int[] initFrameSequence(TextureRegion[] regions, int delay) {
        IntArray sequenceBuff = new IntArray();
        for( int i=0 ; i<regions.length; i++ ) {
            for( int j = 0; j < delay; j++ ) {
                sequenceBuff.add(i+1);
            }
        }
        return sequenceBuff.toArray();
    }

    /**
     * Frame i contributes |delay| copies of i+1, negated when the delay is negative; a zero delay
     * adds nothing. For example, delays 2, -1, 3 give 1, 1, -2, 3, 3, 3.
     */
    private int[] initFrameSequence(GAnimationManager.GFrameData[] frames) {
        IntArray sequenceBuff = new IntArray();
        for( int i=0 ; i<frames.length; i++ ) {
            int delay = frames[i].delay;
            for( int j = 0; j < Math.abs(delay); j++ ) {
                //这里只存<=0 or >=0 的索引，0算做负数
                int temp = i+1;
                if (delay <= 0) {
                    temp = -temp;
                }
                sequenceBuff.add(temp);
            }
        }
        return sequenceBuff.toArray();
    }

    private int[] initFrameSequence(int[] delays) {
        IntArray sequenceBuff = new IntArray();
        for( int i=0 ; i<delays.length; i++ ) {
            int delay = delays[i];
            for( int j = 0; j < Math.abs(delay); j++ ) {

                //这里只存<=0 or >=0 的索引，0算做负数
                int temp = i+1;
                if (delay <= 0) {
                    temp = -temp;
                }

                sequenceBuff.add(temp);
            }
        }
        return sequenceBuff.toArray();
    }

    /**
     * frameSequenceIndex is left as is, because the next getKeyFrameIndex recomputes it from
     * runTimeCount.
     */
    public void reset() {
        runTimeCount = 0;
        lastFrameSequenceIndex = -1;
    }

    /**
     * Reports true once per position change, so callers can swap the displayed frame only when
     * needed.
     */
    public boolean updateFrame() {
        boolean ret = false;
        if (lastFrameSequenceIndex != frameSequenceIndex) {
            lastFrameSequenceIndex = frameSequenceIndex;
            ret = true;
        }
        return ret;
    }

    public boolean isFinished() {
        boolean ret;
        switch (playMode) {
            case NORMAL:
            case LOOP:
            default:                                    //停在最后一帧时算完成
                ret = frameSequence.length - 1 == frameSequenceIndex;
                break;
            case REVERSED:                              //倒放停在第一个
            case LOOP_REVERSED:
                ret = frameSequenceIndex == 0;
                break;
            case LOOP_RANDOM:                           //随机播放不停止
                ret = false;
                break;
            case LOOP_PINGPONG:                         //回旋播放 反向回到第二帧时算完成
                // Position 1 reached while the previous position was higher means the backward
                // half has just ended; this depends on updateFrame not having run since
                // getKeyFrameIndex.
                ret = frameSequenceIndex == 1 && lastFrameSequenceIndex > frameSequenceIndex;
                break;
        }
        return ret;
    }

    public int getKeyFrameIndex(float delta) {
        int ret = 1;
        int frameCount = frameSequence.length;
        // The position comes from the time before this delta is added, so each call shows the
        // state as of the previous call.
        frameSequenceIndex = (int) (runTimeCount / frameDuration);
        runTimeCount += delta;
        // A single-entry sequence returns 1 without reading the array or applying the play mode.
        if (frameCount == 1) return ret;

        switch (playMode) {
            case NORMAL:
            default:                                    //正放停在最后
                frameSequenceIndex = Math.min(frameCount - 1, frameSequenceIndex);
                break;
            case REVERSED:                              //倒放停在第一个
                // For example, with 5 entries and raw position 2, the result is 5-2-1 = 2, and
                // once the raw position passes 4 it is held at 0.
                frameSequenceIndex = Math.max(frameCount - frameSequenceIndex - 1, 0);
                break;
            case LOOP:                                  //循环播放不停止
                frameSequenceIndex = frameSequenceIndex % frameCount;
                break;
            case LOOP_REVERSED:                         //倒放循环 抄个流程
                frameSequenceIndex = frameSequenceIndex % frameCount;
                frameSequenceIndex = frameCount - frameSequenceIndex - 1;
                break;
            case LOOP_PINGPONG:                         //回旋播放
                // The cycle is 2n-2 long, so the end positions are not repeated. With n=4, raw
                // positions 0 to 5 map to 0, 1, 2, 3, 2, 1.
                frameSequenceIndex = frameSequenceIndex % (frameCount * 2 - 2);
                // 当播放超过帧长度反向播
                if (frameSequenceIndex >= frameCount) {
                    frameSequenceIndex = frameCount - 2 - (frameSequenceIndex - frameCount);
                }
                break;
            case LOOP_RANDOM:                           //随机播放
                // MathUtils.random(int) includes its bound, so any of the frameCount positions can
                // come up.
                frameSequenceIndex = MathUtils.random(frameCount - 1);
                break;
        }
        ret = frameSequence[frameSequenceIndex];
        return ret;
    }

    /**
     * 下一帧  支持暂停
     */
    public void next() {
        isNext = true;
    }

    /**
     * 取帧索引 更换帧用
     * 调用过next之后前进一帧，否则保持传入的索引不变（暂停效果）
     * @param curIndex 当前帧索引
     * @return 新的帧索引
     */
    public int getFrameIndex(int curIndex) {
        // The flag is consumed here, so each next call advances at most one step.
        if( isNext ) {
            isNext = false;
            curIndex++;
            // curIndex is 1-based, so length is the last valid value. NORMAL clamps to it, LOOP
            // wraps to 1, and every other mode returns length+1 unchanged.
            if( curIndex > frameSequence.length ) {
                switch (playMode) {
                    case NORMAL:                                //正放停在最后
                        curIndex = frameSequence.length;
                        break;
                    case LOOP:
                        curIndex = 1;
                        break;
                    default:
                        break;
                }
            }
        }

        return curIndex;
    }
}
