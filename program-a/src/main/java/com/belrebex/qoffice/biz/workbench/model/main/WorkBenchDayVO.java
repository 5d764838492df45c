/*
 * One row of the schedule list, where type holds one of the three constants to pick the kind of
 * row. dayTime and detailVo are set once in the constructor and only read afterwards, since there
 * are no setters.
 */
package com.belrebex.qoffice.biz.workbench.model.main;

import java.io.Serializable;

/**
 * 日程列表的一行：1 某一天的标题，2 一项日程，4 加载更早的（上个月）
 */
public class WorkBenchDayVO implements Serializable {
    /**
     * Row kinds are 1, 2 and 4, not consecutive numbers, so compare against these constants rather
     * than counting on an order.
     */
    public static final int TYPE_DAY = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_LOAD_MORE = 4;

    private int type;
    private long dayTime;
    private WorkbenchDetailVo detailVo;

    public WorkBenchDayVO(int type, long dayTime, WorkbenchDetailVo detailVo) {
        this.type = type;
        this.dayTime = dayTime;
        this.detailVo = detailVo;
    }

    public int getType() {
        return type;
    }

    public long getDayTime() {
        return dayTime;
    }

    public WorkbenchDetailVo getDetailVo() {
        return detailVo;
    }
}
