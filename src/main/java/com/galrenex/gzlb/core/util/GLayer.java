/*
 * Ordinals index GStage's layer groups, which are added to the root in this order, so later layers
 * draw above earlier ones.
 */
package com.galrenex.gzlb.core.util;

/**
 * 舞台的层, 声明的顺序就是绘制的顺序
 */
public enum GLayer {
    bottom, map, sprite, bullet, effect, ui, top, max
}
