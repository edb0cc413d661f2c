/*
 * Group of esports items that serves as its own set key: equals and hashCode both read only round,
 * matchResultId and competitionType. Whichever instance a set keeps receives the items, and
 * esportsCompetitions starts as an empty list, so a group never has a null list unless it is
 * reassigned.
 */
package com.tencent.game.main.bean.sport.wzry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The betting items of one match that share a round, a result group and a competition type. Two
 * groups are equal when those three agree, so a SetList holds each group once.
 */
public class MergeEsportItemBean {
    public Integer matchId;
    public Integer matchResultId;
    public Integer round;
    public Integer competitionType;
    public List<EsportsCompetition> esportsCompetitions = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MergeEsportItemBean)) {
            return false;
        }
        MergeEsportItemBean that = (MergeEsportItemBean) o;
        // matchId and the item list take no part here, so groups from different matches with the
        // same three keys are equal; one set should hold the groups of one match only.
        return Objects.equals(matchResultId, that.matchResultId)
                && Objects.equals(round, that.round)
                && Objects.equals(competitionType, that.competitionType);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal groups hash alike; changing any of them
        // while the group sits in a hash-based set makes it unfindable.
        return Objects.hash(matchResultId, round, competitionType);
    }
}
