/*
 * Drives the YuEBao page. It loads account info first, and only after that succeeds does it load
 * the newest CHART_DAYS interest records, which fill the last-day figure and the trend chart. A
 * separate call fills a dialog's list with up to HISTORY_SIZE records. Both interest requests
 * share parse, which turns JSON text into InterestItem objects and returns an empty list on bad or
 * null input. Every error handler is empty, so a failed request leaves the view as it was.
 */
package com.tencent.game.user.yuebao.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.R;
import com.tencent.game.componets.HFDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.yuebao.contract.YuEBaoContract;
import com.tencent.game.util.MathUtil;
import com.tencent.game.view.linechart.Line;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额宝：先取余额信息，再取最近的每日收益画走势图。
 */
public class YuEBaoPresenter implements YuEBaoContract.Presenter {

    /**
     * 走势图显示的天数
     */
    private static final int CHART_DAYS = 7;
    /**
     * 累计收益弹窗里的明细条数
     */
    private static final int HISTORY_SIZE = 30;

    private YuEBaoContract.View mView;

    public YuEBaoPresenter(YuEBaoContract.View view) {
        mView = view;
        // The presenter registers itself with the view during construction, so the view already
        // holds it before any request is made.
        mView.setPresenter(this);
    }

    @Override
    public void getYuEBaoInfo(boolean showLoading) {
        // A failed info request changes nothing on screen and also skips the chart request.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getYuEBaoInfo(),
                info -> {
                    mView.setYuEBaoInfo(info);
                    // Chart data is requested only after info arrives, so the two requests never
                    // overlap.
                    getInterestLines();
                }, throwable -> {
                }, mView.getViewContext(), showLoading);
    }

    /**
     * 服务器按日期倒序返回，最新一天在最前
     */
    private void getInterestLines() {
        // This follow-up request never shows loading, whatever the info request did.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getYuEBaoInterestList(1, CHART_DAYS),
                json -> {
                    List<InterestItem> list = parse(json);
                    // With no records, the last-day figure is reset to 0 and setLines is not
                    // called, so the previous chart stays.
                    if (list.isEmpty()) {
                        mView.setLastInterestMoney(0);
                        return;
                    }
                    // Index 0 is the newest day because the list arrives newest first.
                    mView.setLastInterestMoney(list.get(0).interest);
                    List<String> labels = new ArrayList<>();
                    List<Double> values = new ArrayList<>();
                    // max starts at 0, so negative interest never raises it; values 0.5, 1.0 and
                    // 0.8 give max 1.0 and an axis top of 1.2.
                    double max = 0;
                    // 走势图从旧到新
                    for (int i = list.size() - 1; i >= 0; i--) {
                        InterestItem item = list.get(i);
                        // labels and values are filled in the same loop, so their indexes always
                        // match.
                        labels.add(shortDate(item.date));
                        values.add(item.interest);
                        max = Math.max(max, item.interest);
                    }
                    // 顶部留两成空白，全为0时给一个最小刻度
                    mView.setLines(new Line(labels, values), max <= 0 ? 1 : max * 1.2);
                }, throwable -> {
                }, mView.getViewContext(), false);
    }

    @Override
    public void getInterestHistory(HFDialog hfDialog) {
        View contentView = hfDialog.getContentView();
        LinearLayout listLayout = contentView.findViewById(R.id.layout_income_list);
        TextView emptyView = contentView.findViewById(R.id.tv_income_empty);
        // If the layout has no list container, no request is made at all.
        if (listLayout == null) {
            return;
        }
        // The dialog rows are replaced only when a response arrives; on failure the old rows stay.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getYuEBaoInterestList(1, HISTORY_SIZE),
                json -> {
                    List<InterestItem> list = parse(json);
                    // Old rows are cleared first, so calling this twice does not duplicate them.
                    listLayout.removeAllViews();
                    boolean empty = list.isEmpty();
                    // The empty hint is optional in the layout; the rows are filled whether or not
                    // it exists.
                    if (emptyView != null) {
                        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                    }
                    if (empty) {
                        return;
                    }
                    LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
                    for (InterestItem item : list) {
                        // Rows are inflated without attaching and then added in server order, so
                        // the list runs newest first.
                        View row = inflater.inflate(R.layout.item_yubao_income, listLayout, false);
                        ((TextView) row.findViewById(R.id.tv_date)).setText(item.date);
                        ((TextView) row.findViewById(R.id.tv_income)).setText("+" + MathUtil.formatDecimal(item.interest, 2));
                        listLayout.addView(row);
                    }
                }, throwable -> {
                }, mView.getViewContext(), false);
    }

    /**
     * 收益明细是 [{"date":"2024-01-01","interest":1.23},...] 的 JSON
     */
    private static List<InterestItem> parse(String json) {
        try {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // InterestItem objects rather than maps.
            List<InterestItem> list = new Gson().fromJson(json, new TypeToken<List<InterestItem>>() {
            }.getType());
            // Gson returns null for null or empty input, so callers always get a list they can
            // call isEmpty on.
            return list == null ? new ArrayList<>() : list;
        } catch (JsonSyntaxException e) {
            // Malformed JSON is logged and treated as no records, which callers then show as
            // empty.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static String shortDate(String date) {
        // yyyy-MM-dd 取 MM-dd
        if (date != null && date.length() >= 10) {
            // Keeps characters 5 through 9 of a yyyy-MM-dd string, dropping the year and its dash;
            // shorter strings pass through unchanged, and null becomes an empty string.
            return date.substring(5, 10);
        }
        return date == null ? "" : date;
    }

    /**
     * The lifecycle hooks do no work; the presenter holds no state other than its view.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 一天的收益
     */
    public static class InterestItem {
        /**
         * 日期 yyyy-MM-dd
         */
        public String date;
        /**
         * 当日收益
         */
        public double interest;
    }
}
