/*
 * Mutable holder filled section by section. Its fields are public and it has no methods, so any
 * caller can replace a section, and readers must null-check each field before use.
 */
package com.tencent.game.main.bean;

import com.tencent.game.entity.AppHengfuJson;
import com.tencent.game.entity.AppIndexSlider;
import com.tencent.game.entity.BannerEntity;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.IndexFlexJson;
import com.tencent.game.entity.LiveGameFirstKindBean;

import java.util.List;

/**
 * Everything the home page shows, one field per section; the layout (indexFlexJson) says which
 * sections there are and in what order. A null field means the section has not been loaded.
 */
public class IndexData {
    /**
     * Read first, since it decides which of the other fields are used.
     */
    public IndexFlexJson indexFlexJson;
    public List<BannerEntity> bannerUrls;
    public String notice;
    public List<LiveGame> liveGameList;
    public List<LiveGameFirstKindBean> liveGameFirstKindList;
    public List<GameLobbyBean> gameLobbyBeanList;
    public List<GameLobbyBean3> gameLobby3BeanList;
    public AppHengfuJson appHengfuJson;
    public List<Game> gameList;
    public List<NoticeWinMessage> noticeWinMessages;
    public List<AppIndexSlider> appIndexSliders;
}
