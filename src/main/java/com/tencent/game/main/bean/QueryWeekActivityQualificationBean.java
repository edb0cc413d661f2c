/*
 * Getter-only. code is a String, so it must be compared to "-1" with equals. data reuses
 * RedEnvelopeType's block type, so each block's isUsed can be updated in place.
 */
package com.tencent.game.main.bean;

import java.util.List;

/**
 * The user's standing in the weekly lucky money. code "-1" means no right to it, with message
 * saying why; data lists the blocks with their isUsed state.
 */
public class QueryWeekActivityQualificationBean {
    private String code;
    private String message;
    private List<RedEnvelopeType.RuleListBean.BlockListBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<RedEnvelopeType.RuleListBean.BlockListBean> getData() {
        return data;
    }
}
