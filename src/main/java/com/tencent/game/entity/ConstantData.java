/*
 * Bundles every piece of startup data into one object that can be stored and reloaded as a whole.
 * The constructor sets all eight parts at once, and isComplete then decides whether a reloaded
 * object can be reused or must be fetched again. allNotice, gameList and headHtml are public and
 * can be written directly, while the other parts are private with getters. Only indexFlexJson can
 * be replaced through a setter.
 */
package com.tencent.game.entity;

import java.util.List;

/**
 * 启动时同步的初始化数据（CacheManager.syncInitData），整体以 JSON 缓存为 "initialization.data"，
 * 下次启动时完整的缓存可以直接使用。
 */
public class ConstantData {

    public AllNotice allNotice;

    /**
     * 开放（open == 0）且有开奖信息的彩种
     */
    public List<Game> gameList;

    private SystemConfig systemConfig;

    /**
     * 六合彩生肖号码表，每行是一个生肖对应的号码
     */
    private String[][] lhcSx;

    private List<OpenInfo> openInfos;

    /**
     * 移动端头部 HTML（含各种开关的脚本配置）
     */
    public String headHtml;

    private List<AppMenuEntity> appMenuEntityList;

    private IndexFlexJson indexFlexJson;

    public ConstantData(AllNotice allNotice, List<Game> gameList, SystemConfig systemConfig, String[][] lhcSx,
                        List<OpenInfo> openInfos, String headHtml, List<AppMenuEntity> appMenuEntityList,
                        IndexFlexJson indexFlexJson) {
        this.allNotice = allNotice;
        this.gameList = gameList;
        this.systemConfig = systemConfig;
        this.lhcSx = lhcSx;
        this.openInfos = openInfos;
        this.headHtml = headHtml;
        this.appMenuEntityList = appMenuEntityList;
        this.indexFlexJson = indexFlexJson;
    }

    /**
     * 所有部分都在时才算完整；缓存里缺了任何一部分（例如旧版本写入的缓存）都要重新同步。
     */
    public boolean isComplete() {
        // Checks only for null: an empty list or an empty lhcSx array still counts as present, so
        // a cached object with zero games passes.
        return allNotice != null
                && gameList != null
                && systemConfig != null
                && lhcSx != null
                && openInfos != null
                && headHtml != null
                && appMenuEntityList != null
                && indexFlexJson != null;
    }

    public AllNotice getAllNotice() {
        return allNotice;
    }

    public List<Game> getGameList() {
        return gameList;
    }

    public SystemConfig getSystemConfig() {
        return systemConfig;
    }

    public String[][] getLhcSx() {
        return lhcSx;
    }

    public List<OpenInfo> getOpenInfos() {
        return openInfos;
    }

    public List<AppMenuEntity> getAppMenuEntityList() {
        return appMenuEntityList;
    }

    public IndexFlexJson getIndexFlexJson() {
        return indexFlexJson;
    }

    /**
     * The only setter, so the home layout can be replaced later without rebuilding the other
     * parts.
     */
    public void setIndexFlexJson(IndexFlexJson indexFlexJson) {
        this.indexFlexJson = indexFlexJson;
    }
}
