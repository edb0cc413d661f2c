/*
 * Public mutable fields; curPage and totalPage default to 0, and either list may be null.
 */
package com.tencent.game.main.bean;

import java.util.List;

/**
 * One page of sport matches of one kind: the matches (in league order), the leagues on offer, and
 * the page position.
 */
public class MatchBean<T> {
    public int curPage;
    public int totalPage;
    public List<T> matchList;
    public List<String> leagueList;
}
