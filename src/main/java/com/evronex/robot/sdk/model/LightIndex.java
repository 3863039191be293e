/*
 * One segment of num beads starting at bead index, so (4, 3) covers beads 4, 5 and 6.
 */
package com.evronex.robot.sdk.model;

/**
 * 灯带上的一段：起始灯珠序号及灯珠数量
 */
public class LightIndex {
    public int index;
    public int num;

    public LightIndex(int index, int num) {
        this.index = index;
        this.num = num;
    }
}
