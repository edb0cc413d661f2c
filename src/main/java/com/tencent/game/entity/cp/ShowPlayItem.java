/*
 * A nested display group; curTab indexes betPlays or tabItems, so it must stay below that array's
 * length, for example 0 to 2 for three tabs.
 */
package com.tencent.game.entity.cp;

/**
 * One row of the credit play list, drawn the way type says: a group of cells (showPlays). A
 * combination group also has the plays its picks are bet on (betPlays, the current one at
 * curTab); a TAB group has sub-groups instead (tabItems, the shown one at curTab). code and name
 * are those of the cate the group comes from.
 */
public class ShowPlayItem {
    public String code;
    public String name;
    public ShowPlayItemType type;
    public ShowPlay[] showPlays;
    public ShowPlay[] betPlays;
    public ShowPlayItem[] tabItems;
    public int curTab;
}
