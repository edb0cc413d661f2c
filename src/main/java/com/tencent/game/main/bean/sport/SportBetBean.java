/*
 * Request item for fresh odds; type and gid come through the constructor, while gidm and betType
 * are public and stay null until set directly.
 */
package com.tencent.game.main.bean.sport;

/**
 * One pick: the match kind (type), the match (gid; gidm is the parent match of a basketball parlay
 * line) and the odds key picked (betType). A list of them asks the server for fresh odds.
 */
public class SportBetBean {
    public String type;
    public Long gid;
    public Long gidm;
    public String betType;

    public SportBetBean(String type, Long gid) {
        this.type = type;
        this.gid = gid;
    }
}
