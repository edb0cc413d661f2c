/*
 * Pairs a match with its grouped items; the constructor keeps both references as given, and both
 * fields stay public and writable.
 */
package com.tencent.game.main.bean.sport.wzry;

import java.util.List;

/**
 * An esports match with its betting items grouped (filled in once the items arrive).
 */
public class EsportData {
    public EsportsMatch esportsMatch;
    public List<MergeEsportItemBean> mergeEsportItemBeans;

    public EsportData(EsportsMatch esportsMatch, List<MergeEsportItemBean> mergeEsportItemBeans) {
        this.esportsMatch = esportsMatch;
        this.mergeEsportItemBeans = mergeEsportItemBeans;
    }
}
