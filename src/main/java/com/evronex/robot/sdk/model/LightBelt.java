/*
 * Describes one light-belt command: a single color for every lit segment, plus the segments to
 * light, each given as a LightIndex start and count.
 */
package com.evronex.robot.sdk.model;

import java.util.Vector;

/**
 * 灯带：颜色及需要点亮的灯珠段，indexs 为空表示整条灯带
 */
public class LightBelt {
    public Color color;
    public Vector<LightIndex> indexs;

    public LightBelt(Color color, Vector<LightIndex> indexs) {
        this.color = color;
        this.indexs = indexs;
    }

    /**
     * 灯带颜色，值为 ARGB
     */
    public enum Color {
        /**
         * Every value has alpha 0xFF in its top byte, so all are fully opaque; Yellow is
         * 0xFFFFFF00, with red and green full and blue zero.
         */
        White(0xFFFFFFFF), Red(0xFFFF0000), Green(0xFF00FF00), Blue(0xFF0000FF), Yellow(0xFFFFFF00);

        private final int color;

        Color(int color) {
            this.color = color;
        }

        public final int getColor() {
            return this.color;
        }
    }
}
