/*
 * Filter for point queries; fields left unset stay null.
 */
package com.evronex.robot.sdk.model;

/**
 * 点位查询条件：type 为 -1 表示不限类型
 */
public class RequestParam {
    public int type = -1;
    public String areaId;
    public String businessId;
    /**
     * Stays null unless paging is set; new Page(1, 20) asks for the first 20 points.
     */
    public Page page;

    /**
     * 分页：页码从1开始
     */
    public static class Page {
        public int pageNum;
        public int pageSize;

        public Page(int pageNum, int pageSize) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }
    }
}
