/*
 * A generic page: T is the row type, totalCount counts rows across all pages, and otherData
 * carries extra values typed as Object, so callers must cast them.
 */
package com.tencent.game.entity;

import java.util.List;
import java.util.Map;

/**
 * 分页结果：当前页数据、总条数，以及列表之外的汇总数据（otherData，例如投注记录的 totalSum/validSum）。
 */
public class PageData<T> {

    private List<T> data;

    private int totalCount;

    private Map<String, Object> otherData;

    public List<T> getData() {
        return data;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public Map<String, Object> getOtherData() {
        return otherData;
    }
}
