/*
 * Binds one match row. Visibility comes from isShow and the time from the supplied function. The
 * score shows only when score_h and score_c both read non-empty through getValue. The team names
 * are marked for the handicap side, and the inline odds are limited to the configured bet types.
 * Groups outside those types are only counted, to decide whether the more-bets view shows.
 */
package com.tencent.game.main.adapter.sport.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.main.bean.SportEntityBase;
import com.tencent.game.service.sport.SportBetTypeEnum;
import com.tencent.game.service.sport.SportTypeEnum;
import com.tencent.game.util.stream.Stream;

import org.json.JSONObject;

import java.util.EnumSet;
import java.util.Set;

/**
 * 赛事行（item_sport_match）：时间或比赛进程、比分、主客队，以及所选玩法的赔率；
 * 还有其他玩法时显示 "更多玩法"（sport_show_more_layout，由 BaseSportAdapter 打开详情对话框）。
 */
public class SportMatchViewHolder<T extends SportEntityBase> extends BaseSportViewHolder<T> {
    private final String mSportType;
    private final Set<SportBetTypeEnum> mRowTypes;
    private final Stream.Function<T, String> mTimeText;
    private final TextView mTime;
    private final TextView mScore;
    private final TextView mTeamH;
    private final TextView mTeamC;
    private final LinearLayout mOddsLayout;
    private final View mShowMore;

    /**
     * @param sportType 赛事类型（如 ft_ft_r），用于详情标题
     * @param rowTypes 行内显示的玩法，其余放到 "更多玩法"
     * @param timeText 时间栏的文字（开赛时间，或滚球的进程）
     */
    public SportMatchViewHolder(View itemView, String sportType, Set<SportBetTypeEnum> rowTypes, Stream.Function<T, String> timeText) {
        super(itemView);
        mSportType = sportType;
        // A null set puts every bet type inline, so the more-bets view never shows.
        mRowTypes = rowTypes == null ? EnumSet.allOf(SportBetTypeEnum.class) : rowTypes;
        mTimeText = timeText;
        mTime = itemView.findViewById(R.id.sport_match_time);
        mScore = itemView.findViewById(R.id.sport_match_score);
        mTeamH = itemView.findViewById(R.id.sport_match_team_h);
        mTeamC = itemView.findViewById(R.id.sport_match_team_c);
        mOddsLayout = itemView.findViewById(R.id.sport_odds_layout);
        mShowMore = itemView.findViewById(R.id.sport_show_more_layout);
    }

    @Override
    protected String getDetailTitle(T t) {
        String desc = SportTypeEnum.getMatchDesc(mSportType);
        // An empty description leaves just the team line, such as "A VS. B"; otherwise the
        // description and a newline come first.
        return (TextUtils.isEmpty(desc) ? "" : desc + "\n") + super.getDetailTitle(t);
    }

    @Override
    public void bindData(String league, T t, JSONObject old) {
        setVisibility(t.isShow);
        String time = mTimeText == null ? null : mTimeText.apply(t);
        mTime.setText(time == null ? "" : time);
        String scoreH = t.getValue("score_h");
        String scoreC = t.getValue("score_c");
        if (!TextUtils.isEmpty(scoreH) && !TextUtils.isEmpty(scoreC)) {
            mScore.setText(scoreH + " : " + scoreC);
            mScore.setVisibility(View.VISIBLE);
        } else {
            mScore.setVisibility(View.GONE);
        }
        // 让球方队名标红
        mTeamH.setText(t.team_h);
        mTeamC.setText(t.team_c);
        mTeamH.setSelected(t.strong);
        // The away name is marked only when the home side is not strong and a ratio exists, so
        // with no line neither team is marked.
        mTeamC.setSelected(!t.strong && t.getValue("ratio") != null);

        // Old buttons are cleared first because the row is recycled and addOddsGroups only
        // appends.
        mOddsLayout.removeAllViews();
        addOddsGroups(mOddsLayout, t, old, mRowTypes, null);

        boolean hasMore = false;
        // Any open group outside the row types turns the entry on. For example, a row set to PD
        // with open OU odds shows it.
        for (SportBetTypeEnum type : getOddsGroups(t).keySet()) {
            hasMore |= !mRowTypes.contains(type);
        }
        mShowMore.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }
}
