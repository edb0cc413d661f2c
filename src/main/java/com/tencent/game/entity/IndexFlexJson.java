/*
 * Wraps the layout list, which may be null or empty before its first entry is read.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 首页布局配置（getIndexFlex），只用第一项。
 */
public class IndexFlexJson {

    private List<IndexFlexBean> index_flex;

    public List<IndexFlexBean> getIndex_flex() {
        return index_flex;
    }
}
