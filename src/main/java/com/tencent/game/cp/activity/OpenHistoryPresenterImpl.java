/*
 * Loads draw records for the open history screen through RequestObserver and passes them to the
 * view. numTrend parses a TrophyEntity and getLotteryList parses a list of TrendEntity. Both treat
 * the first item of the reply as the latest draw and build a one-entry map from the url's game
 * code to a "latest draw" line. Failures are posted to the main thread through mainHandler, and
 * onDestroy drops the posts that have not yet run.
 */
package com.tencent.game.cp.activity;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.cp.contract.OpenHistoryContract;
import com.tencent.game.entity.TrendEntity;
import com.tencent.game.entity.trophy.TrophyEntity;
import com.tencent.game.entity.trophy.TrophyIssue;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.StringUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 开奖记录：读取号码走势（numTrend）或开奖列表（lotteryList），并给出最新一期的开奖时间行。
 */
public class OpenHistoryPresenterImpl implements OpenHistoryContract.Presenter {

    /**
     * The game code is the path segment after /anls-api/data/.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("/anls-api/data/([^/]+)/");

    private final OpenHistoryContract.View mView;
    /**
     * Parses the raw body strings with the Gson that RetrofitFactory builds.
     */
    private final Gson gson = RetrofitFactory.buildGson();
    /**
     * Delivers error results on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OpenHistoryPresenterImpl(OpenHistoryContract.View view) {
        this.mView = view;
        // Registers itself with the view, so constructing it is enough to connect the two.
        view.setPresenter(this);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        // Drops error posts that have not run yet, so none of them reaches a destroyed view.
        // Success callbacks are not affected.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void numTrend(String url) {
        RequestObserver.buildRequest(mView.getContext(), url, body -> {
            TrophyEntity entity = null;
            try {
                // A parse failure is printed and treated as no data.
                entity = gson.fromJson(body, TrophyEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An entity with no draws is treated like a failed parse: the view gets null and no
            // time line.
            if (entity != null && (entity.bodyList == null || entity.bodyList.isEmpty())) {
                entity = null;
            }
            mView.setResultDasta(entity);
            if (entity != null) {
                // bodyList is non-empty here, and its first item is taken as the latest draw.
                TrophyIssue latest = entity.bodyList.get(0);
                mView.setOpenTimeHead(makeTimeHead(url, latest.issue, latest.openTime));
            } else {
                mView.setOpenTimeHead(null);
            }
        }, e -> mainHandler.post(() -> mView.setResultDasta(null)));
    }

    @Override
    public void getLotteryList(String url) {
        RequestObserver.buildRequest(mView.getContext(), url, body -> {
            List<TrendEntity> list = null;
            try {
                list = gson.fromJson(body, new TypeToken<List<TrendEntity>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the list is empty or unreadable, only the time line is cleared. setLotteryList
            // is not called, so the view keeps its previous list.
            if (list == null || list.isEmpty()) {
                mView.setOpenTimeHead(null);
                return;
            }
            mView.setLotteryList(list);
            TrendEntity latest = list.get(0);
            // openDateTime is formatted when present; when it is null, the line shows only the
            // issue.
            mView.setOpenTimeHead(makeTimeHead(url, latest.getIssue(),
                    latest.getOpenDateTime() == null ? null : StringUtil.getStringDate(latest.getOpenDateTime(), "yyyy-MM-dd HH:mm:ss")));
        }, e -> mainHandler.post(() -> mView.setOpenTimeHead(null)));
    }

    /**
     * "最新开奖：第 X 期 yyyy-MM-dd HH:mm:ss" under the game code of the url.
     */
    private Map<String, String> makeTimeHead(String url, String issue, String openTime) {
        // For example, a url containing "/anls-api/data/abc/" gives the key "abc".
        Matcher matcher = CODE_PATTERN.matcher(url);
        // No code in the url, or no issue, gives null, which the view also receives when there is
        // no data.
        if (!matcher.find() || StringUtil.isEmpty(issue)) {
            return null;
        }
        // For example, issue "123" with no open time gives "最新开奖：第 123 期".
        String text = String.format("最新开奖：第 %s 期%s", issue, StringUtil.isEmpty(openTime) ? "" : "  " + openTime);
        return Collections.singletonMap(matcher.group(1), text);
    }
}
