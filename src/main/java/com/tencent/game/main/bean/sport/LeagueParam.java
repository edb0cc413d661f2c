/*
 * Header entry for SportResultAdapter; random holds the run tag that the adapter assigns.
 */
package com.tencent.game.main.bean.sport;

public class LeagueParam {
    public String leagueName;
    public boolean isShowItem;
    public String random;

    public LeagueParam(String leagueName, boolean isShowItem) {
        this.leagueName = leagueName;
        this.isShowItem = isShowItem;
    }

}
