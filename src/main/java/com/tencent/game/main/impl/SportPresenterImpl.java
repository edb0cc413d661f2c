/*
 * Drives a sports betting screen: it fetches match lists for a bet-type code, parses them with
 * Gson into a type-specific DataHandle that builds the matching adapter, binds that adapter to the
 * view's current RecyclerView, and starts odds polling through SportMatchManager. State is shared
 * across calls: mParams holds the last query and is changed by paging and by the type, league and
 * date selectors, mBetList holds the current selections, and mTypeMap, filled by initSportType,
 * turns type labels into codes for selectType. The codes "footBall" and "basketball" go to a
 * separate results path instead. Placing a bet runs from the String overload of bet, which checks
 * the stake and asks for confirmation, to bet(BetParam), which submits it. checkSport gates the
 * first load on an on/off switch and a maintenance window.
 */
package com.tencent.game.main.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.R;
import com.tencent.game.exception.UniteException;
import com.tencent.game.main.adapter.sport.BaseSportAdapter;
import com.tencent.game.main.adapter.sport.BkResultAdapter;
import com.tencent.game.main.adapter.sport.FtResultAdapter;
import com.tencent.game.main.adapter.sport.SportBkP3Adapter;
import com.tencent.game.main.adapter.sport.SportBkRbReAdapter;
import com.tencent.game.main.adapter.sport.SportBkRdapter;
import com.tencent.game.main.adapter.sport.SportFAdapter;
import com.tencent.game.main.adapter.sport.SportFtRbReAdapter;
import com.tencent.game.main.adapter.sport.SportHPdAdapter;
import com.tencent.game.main.adapter.sport.SportP3Adapter;
import com.tencent.game.main.adapter.sport.SportPdAdapter;
import com.tencent.game.main.adapter.sport.SportRAdapter;
import com.tencent.game.main.adapter.sport.SportTAdapter;
import com.tencent.game.main.bean.MatchBean;
import com.tencent.game.main.bean.SportEntityBase;
import com.tencent.game.main.bean.sport.BetItemParam;
import com.tencent.game.main.bean.sport.BetParam;
import com.tencent.game.main.bean.sport.BetSaveRespInfo;
import com.tencent.game.main.bean.sport.BkRbRe;
import com.tencent.game.main.bean.sport.BkResult;
import com.tencent.game.main.bean.sport.BtP3;
import com.tencent.game.main.bean.sport.FtF;
import com.tencent.game.main.bean.sport.FtHpd;
import com.tencent.game.main.bean.sport.FtP3;
import com.tencent.game.main.bean.sport.FtPD;
import com.tencent.game.main.bean.sport.FtR;
import com.tencent.game.main.bean.sport.FtRbRe;
import com.tencent.game.main.bean.sport.FtResult;
import com.tencent.game.main.bean.sport.FtT;
import com.tencent.game.main.bean.sport.SportBetBean;
import com.tencent.game.main.bean.sport.SportMatchBean;
import com.tencent.game.main.contract.SportContract;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.sport.SportMatchManager;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.L;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;

import io.reactivex.Flowable;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class SportPresenterImpl implements SportContract.Presenter {
    /**
     * Last list query. It stays null until the first non-result getData call, and the paging
     * listeners change its page in place. selectType and selectDate dereference it directly, so
     * they need an earlier list load.
     */
    private MatchParams mParams;
    private SportContract.View mView;
    private Gson gson = new Gson();
    /**
     * Rebuilt on every list parse from the response's league names. The same list instance is
     * handed to showLeagueSelection, and selectLeague later reads the isSelected flags the picker
     * set on it.
     */
    private List<SelectLeagueParam> mUnifiedLeagueParamList = new ArrayList<>();
    /**
     * Adapter from the most recent list load. The clear, notify and cancel methods act on it, and
     * it is null until the first list response arrives.
     */
    private BaseSportAdapter mCurrentBaseSportAdapter;
    /**
     * Selected date kept across queries, with empty meaning all dates. getData copies it into
     * every new MatchParams, because mParams is replaced on each call.
     */
    private String mMatchDate = "";
    /**
     * Current bet selections. For p3 (combined) types it holds at most one entry per match;
     * otherwise it holds the single chosen bet. The same list object is passed to BetBean.betBeans
     * and to setCheckBet, so clearing it also empties what those holders see.
     */
    private List<SportBetBean> mBetList = new ArrayList<>();
    /**
     * Maps a display label to a type code. LinkedHashMap keeps the insertion order of
     * initSportType.
     */
    private Map<String,String> mTypeMap = new LinkedHashMap<>();
    /**
     * Formats with up to two decimals and drops a trailing fraction, e.g. 10.50 gives "10.5" and
     * 20.0 gives "20".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public SportPresenterImpl(SportContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Null params are ignored. params.date is not passed on, because getData builds a fresh
     * MatchParams from mMatchDate instead.
     */
    public void getData(MatchParams params,boolean clearBet) {
        if (params == null)
            return;
        getData(params.type, params.page, params.legName, params.selection, clearBet);
    }

    @Override
    public void getData(String type, int page, String legName, String selection,boolean clearBet) {
        if (!type.contains("p3") || clearBet) {
            mView.dismissBetP3Layout();
            mBetList.clear();
        }

        // The two result codes leave mParams unchanged and use the date and team widgets in the
        // header instead.
        if (type.equals("footBall") || type.equals("basketball")){
            loadResult(type);
            return;
        }

        mParams = new MatchParams(type, page, legName, selection, mMatchDate);
        // Only codes containing "fu" send a date: "ft_fu_r" sends mParams.date, while "ft_ft_r"
        // sends an empty string.
        String date = type.contains("fu") ? mParams.date : "";
        // The team search text goes with every list request and is also reused for odds polling.
        String keyword = mView.getTeamEdit().getEditableText().toString().trim();
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getMatch(type, page, legName, selection, date,keyword),
                response -> {
                    final RecyclerView recyclerView = mView.getCurrentRecyclerView();
                    // A new LinearLayoutManager is set on every response, and setHasFixedSize
                    // tells the RecyclerView that item changes don't resize it.
                    recyclerView.setLayoutManager(new LinearLayoutManager(mView.getViewContext()));
                    recyclerView.setHasFixedSize(true);

                    // The previous adapter is emptied and notified before the new one is attached,
                    // so its rows are gone before the new adapter takes over.
                    if (recyclerView.getAdapter() != null) {
                        ((BaseSportAdapter) recyclerView.getAdapter()).clear();
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    DataHandle dataHandle = null;
                    // getDataParam parses by type code. Any exception while parsing shows the
                    // no-data label, and a successful parse hides it.
                    try {
                        dataHandle = getDataParam(type, response);
                        mView.getTvNodata().setVisibility(View.GONE);
                    } catch (Exception e) {
                        mView.getTvNodata().setVisibility(View.VISIBLE);
                    }
                    // Kept in a field so the clear, notify and cancel methods can act on the list
                    // that is showing.
                    mCurrentBaseSportAdapter = dataHandle.adapter;
                    recyclerView.setAdapter(mCurrentBaseSportAdapter);
                    // Next and previous change mParams.page in place and reload with clearBet
                    // false, so combined selections survive page changes.
                    dataHandle.adapter.setOnNextListener(v->{
                        mParams.page++;
                        getData(mParams,false);
                    });

                    dataHandle.adapter.setOnPreviousListener(v->{
                        mParams.page--;
                        getData(mParams,false);
                    });

                    //单注投注
                    dataHandle.adapter.setOnSportItemListener((bean,betType, list) -> {
                        // aClass records the concrete entity type, so getP3Data can later parse
                        // fresh match data into that same class.
                        BetBean param = new BetBean();
                        param.sportType = mParams.type;
                        param.aClass = bean.getClass();
                        SportBetBean betBean = new SportBetBean(type, bean.gid);
                        betBean.betType = betType;
                        //单注时 若为联合过关下注 则设置betItem的gidm - （即母盘id)
                        if (bean instanceof BtP3) betBean.gidm = ((BtP3) bean).gidm;

                        // Combined path: the slip is updated and shown, but the bet view opens
                        // only later through getP3Data.
                        if (mParams.type.contains("p3")) {
                            if (mBetList != null) {
                                // remove重复的 ，同一场次下注 只能选一种玩法
                                Iterator<SportBetBean> iterator = mBetList.iterator();
                                while (iterator.hasNext()) {
                                    SportBetBean next = iterator.next();
                                    //gid相同的场次 只能下注一个玩法
                                    if (Objects.equals(next.gid, bean.gid))
                                        iterator.remove();
                                    else if (bean instanceof BtP3) {
                                        //若是同一场次的玩法 只能选一个
                                        if (((BtP3) bean).gidm.equals(next.gidm)) iterator.remove();
                                    }
                                }
                                // Adding after the removal loop keeps at most one entry per match
                                // in mBetList.
                                mBetList.add(betBean);
                                param.betBeans = mBetList;
                                //显示到投注界面上
                                L.i("" + mBetList.size());
                                mView.showSportBetP3Layout(param);
                                return true;
                            }
                        }
                        // Single path: the slip is reset to just this bet, then current match data
                        // is fetched before the bet view opens.
                        mBetList.clear();
                        mBetList.add(betBean);
                        //单注下注 单注显示到展开的界面上
                        SportMatchManager.getInstance().
                                getMatch(mView.getViewContext(), mBetList, commonObj -> {
                                    List<SportEntityBase> list1 = new ArrayList<>();
                                    list1.add(bean);
                                    param.list = list1;
                                    param.betBeans = mBetList;
                                    // Stake limits come from the fetched data. BetBean defaults
                                    // them to -1, and bet() then falls back to the configured
                                    // limits.
                                    param.max = commonObj.max;
                                    param.min = commonObj.min;
                                    mView.showBetView(param);
                                }, true);
                        return false;
                    });
                    // The data is set after the listeners are attached.
                    dataHandle.adapter.setData(dataHandle.matchBean);
                    //开启更新赔率服务
                    dataHandle.startOddsListener(recyclerView, type, page, legName, selection,keyword);
                    // Marks the cells of bets that are still selected, for example after paging in
                    // a p3 type.
                    if (mBetList != null) dataHandle.adapter.setCheckBet(mBetList);
                    mView.dismissRefresh();
                }, mView.getViewContext(), "正在加载数据...");
    }

    @Override
    public void getP3Data(BetBean param) {
        SportMatchManager.getInstance().
                getMatch(mView.getViewContext(), param.betBeans, commonObj -> {
                    param.list = commonObj.getList(param.aClass);
                    param.max = commonObj.max;
                    param.min = commonObj.min;
                    mView.showBetView(param);
                }, true);
    }

    @Override
    public void refresh() {
        if (mParams != null) getData(mParams,true);
    }

    @Override
    public void refreshWithoutClearBet(){
        if (mParams != null){
            getData(mParams,false);
        }
    }

    @Override
    public void getSportsMsg() {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getSportsMsg(), entity -> mView.setSportsMsg(entity));
    }

    @Override
    public void clearP3Data() {
        if (mCurrentBaseSportAdapter != null){
            mCurrentBaseSportAdapter.clearP3Data();
        }
    }

    @Override
    public void clearCheckedP3Data() {
        if (mCurrentBaseSportAdapter != null){
            mCurrentBaseSportAdapter.clearCheckedP3Data();
        }
    }

    @Override
    public void notifyAdapter(BetBean param) {
        if (mCurrentBaseSportAdapter != null){
            try{
                mCurrentBaseSportAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void cancelBet(Long gid){
        mCurrentBaseSportAdapter.clearSingleCheckedP3Data(gid);
    }

    @Override
    public void selectType(String type) {
        if (mTypeMap.get(type) != null) mParams.type = mTypeMap.get(type);
        TextView tvSelect = mView.getHeadView().findViewById(R.id.select_sport_type_name);
        if (tvSelect != null){
            tvSelect.setText(type);
        }

        mParams.legName = "";
        getData(mParams, true);
    }

    @Override
    public void selectLeague(String type) {
        StringBuffer buffer = new StringBuffer();
        Stream.of(mUnifiedLeagueParamList)
                .forEach(param -> {
                    if (param.isSelected) {
                        buffer.append(param.leagueName);
                        buffer.append(",");
                    }
                });
        String leagueStr = TextUtils.isEmpty(buffer.toString()) ? "" :
                buffer.toString().subSequence(0, buffer.toString().length() - 1).toString();

        getData(TextUtils.isEmpty(mParams.type) ? type : mParams.type, 1, leagueStr, "",false);
    }

    @Override
    public void selectDate(String date) {
        TextView tvSelect = mView.getHeadView().findViewById(R.id.select_sport_date_name);
        //点击全部
        if (date.equals("全部")) {
            mParams.date = "";
            mMatchDate = "";
            tvSelect.setText("日期");
        }else{
            mParams.date = date;
            mMatchDate = date;
            tvSelect.setText(date);
        }

        getData(mParams, false);
    }

    /**
     * Moves a yyyy-MM-dd date by the given number of days. If the text can't be parsed, it returns
     * today's date instead.
     */
    private String getCalendarDay(String date, int days){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(simpleDateFormat.parse(date));
            // Calendar is lenient by default, so an out-of-range day rolls over: day 1 minus one
            // becomes the last day of the previous month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + days);
            L.i(StringUtil.getStringDate(calendar.getTime(),"yyyy-MM-dd"));
            return  StringUtil.getStringDate(calendar.getTime(),"yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  simpleDateFormat.format(new Date());
    }

    /**
     * 加载赛果
     */
    @Override
    public void loadResult(String type){
        final TextView dataTv = (TextView) mView.getHeadView().findViewById(R.id.sport_date);
        final EditText input_team = (EditText) mView.getHeadView().findViewById(R.id.teamEdit);
        Button startSearch = (Button) mView.getHeadView().findViewById(R.id.startSearch);

        L.i("dataTv:"+dataTv.hashCode());
        mView.getHeadView().findViewById(R.id.beforeDay)
                .setOnClickListener(v -> {
                    //往前推1天
                    String date = getCalendarDay(dataTv.getText().toString(), -1);
                    dataTv.setText(date);
                    loadResult(type,date,input_team.getEditableText().toString().trim());
                });

        mView.getHeadView().findViewById(R.id.afterDay)
                .setOnClickListener(v ->{
                    //往后推1天
                    String date = getCalendarDay(dataTv.getText().toString(), 1);
                    dataTv.setText(date);
                    loadResult(type,date,input_team.getEditableText().toString().trim());
                });

        dataTv.setOnClickListener(v -> mView.showTimePickDialog());

        startSearch.setOnClickListener(v -> loadResult(type,dataTv.getText().toString(),input_team.getEditableText().toString().trim()));

        // An empty date label is filled with today's date before the first query, so the query
        // always has a date.
        if (TextUtils.isEmpty(dataTv.getText().toString())){
            //显示当前日期的比赛结果
            dataTv.setText(StringUtil.getStringDate(new Date(),"yyyy-MM-dd"));
        }

        loadResult(type,dataTv.getText().toString(),input_team.getEditableText().toString().trim());
    }

    /**
     * 加载赛果
     * @param type
     * @param date
     * @param teamName
     */
    private void loadResult(String type,String date,String teamName) {
            // The team filter is applied on the client: the server is queried only by type and
            // date.
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).loadResult(type,date),response -> {
            mView.dismissRefresh();
            mView.getCurrentRecyclerView().setLayoutManager(new LinearLayoutManager(mView.getViewContext()));
            mView.getCurrentRecyclerView().setHasFixedSize(true);
            // Any type other than "basketball" is parsed as football results.
            if (!type.equals("basketball")) {
                List<FtResult> list = gson.fromJson(response, new TypeToken<List<FtResult>>() {
                }.getType());

                if (!TextUtils.isEmpty(teamName)) {
                    // Iterates over a copy so the original list can be changed safely. It removes
                    // every item whose league and both team fields all lack the text, so a search
                    // for "Lions" keeps an item whose team_h is "Lions FC".
                    Flowable.fromIterable(new ArrayList<>(list))
                            .filter(item -> !item.league.contains(teamName)
                                    && !item.team_c.contains(teamName)
                                    && !item.team_h.contains(teamName))
                            .subscribe(item -> list.remove(item));
                }

                mView.getCurrentRecyclerView().setAdapter(new FtResultAdapter(list));
            } else {
                List<BkResult> list = gson.fromJson(response, new TypeToken<List<BkResult>>() {
                }.getType());

                if (!TextUtils.isEmpty(teamName)) {
                    Flowable.fromIterable(new ArrayList<>(list))
                            .filter(item -> !item.league.contains(teamName)
                                    && !item.team_c.contains(teamName)
                                    && !item.team_h.contains(teamName))
                            .subscribe(item -> list.remove(item));
                }
                mView.getCurrentRecyclerView().setAdapter(new BkResultAdapter(list));
            }
        }, mView.getViewContext(), "加载赛果中...");
    }

    @Override
    public void initSportType(String type) {
        if (type.contains("bk_ft_")){
            mTypeMap.put("单式","bk_ft_all");
            mTypeMap.put("综合过关","bk_ft_p3");
        }
        else if (type.contains("bk_fu_")){
            mTypeMap.put("单式","bk_fu_all");
            mTypeMap.put("综合过关","bk_fu_p3");
        }
        else if (type.contains("ft_ft_")){
            mTypeMap.put("单式","ft_ft_r");
            mTypeMap.put("全场波胆","ft_ft_pd");
            mTypeMap.put("上半场波胆","ft_ft_hpd");
            mTypeMap.put("总入球","ft_ft_t");
            mTypeMap.put("半/全场","ft_ft_f");
            mTypeMap.put("综合过关","ft_ft_p3");
        }else{
            mTypeMap.put("单式","ft_fu_r");
            mTypeMap.put("全场波胆","ft_fu_pd");
            mTypeMap.put("上半场波胆","ft_fu_hpd");
            mTypeMap.put("总入球","ft_fu_t");
            mTypeMap.put("半/全场","ft_fu_f");
            mTypeMap.put("综合过关","ft_fu_p3");
        }
    }

    @Override
    public void startReceiveBetterOdds(Context context, List<SportBetBean> list, Stream.Consumer<SportMatchBean> listener) {
        SportMatchManager.getInstance().startReceiveBetterOdds(context,list,listener);
    }

    @Override
    public void stopReceiveBetterOdds() {
        SportMatchManager.getInstance().stopReceiveBeterOdds();
    }

    //计算可赢金额
    @Override
    public void countSportBetMoney(TextView textView, String betInput,BetBean listBean) {
        try {
            //这些玩法单注时按 赔率×金额 计算，其余按 金额×(赔率-1) 计算
            String types[] = {"ior_OUH", "ior_OUC", "ior_RH", "ior_RC", "ior_HRH", "ior_HRC", "ior_HOUH", "ior_HOUC"};
            float value1 = Float.parseFloat(betInput);
            float ior = 1.0f;
            for (int i = 0; i < listBean.list.size(); i++) {
                float tempIor = Float.parseFloat(listBean.list.get(i).getValue(listBean.betBeans.get(i).betType));
                ior *= tempIor;
            }

            // Combined bets, or singles of other types, win stake × (product − 1): stake 100 with
            // odds 1.9 and 2.0 gives 100 × 2.8 = 280. A single ior_RH at 0.95 with stake 100 wins
            // 100 × 0.95 = 95.
            if (listBean.list.size() > 1 || !Arrays.asList(types).contains(listBean.betBeans.get(0).betType)) {
                float currentWinMoney = value1 * (ior - 1) * 100.0f / 100.0f;
                // Formats to two decimals, passes the text through StringUtil.subZeroAndDot, and
                // appends the currency unit, which the String bet overload strips again.
                String formatMoney = StringUtil.subZeroAndDot(String.format("%.2f", currentWinMoney));
                textView.setText(formatMoney + "元");
            } else {
                ior = ior * value1 * 100.0f / 100.0f;
                String formatMoney = StringUtil.subZeroAndDot(String.format("%.2f", ior));
                textView.setText(formatMoney + "元");
            }
        } catch (Exception e) {
            textView.setText("");
        }
    }

    @Override
    public void bet(BetParam param) {
        // The betItems array goes into the map before the loop. The loop changes those same item
        // objects, so the rewritten types are what gets sent.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("canWin", param.canWin);
        parameters.put("money", param.money);
        parameters.put("betItems", param.betItems);

        for (BetItemParam item : param.betItems) {
            String type = item.betType;
            // Every uppercase "P" is removed from types containing "ior_P", e.g. "ior_PRH" becomes
            // "ior_RH".
            if (type.contains("ior_P")) {
                item.betType = type.replace("P", "");
            }
        }

        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).sportBet(parameters),
                (RequestObserver.onNext<BetSaveRespInfo>) obj -> {
                    // On success the checks are cleared, a result view replaces the bet view, and
                    // refresh reloads the list with the slip cleared. Otherwise a dialog tells the
                    // user the market is closed.
                    if (obj.success) {
                        mCurrentBaseSportAdapter.clearCheckedP3Data();
                        AppUtil.showShortToast("下注成功");
                        mView.removeBetViewAddResultView(obj);
                        refresh();
                    }else{
                        new LBDialog.BuildMessage(mView.getViewContext()).creat("盘口已关闭，请重新刷新!","提示",null);
                    }

                }, e -> {
                    // Only a UniteException whose message contains the listed text triggers a
                    // reload, and other errors get no extra handling here.
                    if (e instanceof UniteException){
                        if (e.getMessage().contains("全场赛果已产生")){
                            refresh();
                        }
                    }

                }, mView.getViewContext(), "正在提交注单...");
    }

    @Override
    public void bet(String trim,String type,String canWin,BetBean listBean) {
        // 要先获取下注限额的配置文件
        SportMatchManager.getInstance().getBetMinMaxConfig(mView.getViewContext(),type,value -> {
            float money;
            try {
                money = Float.parseFloat(trim);
            } catch (Exception e) {
                new LBDialog.BuildMessage(mView.getViewContext()).creat("输入金额错误","提示","确定",null,null,null,null);
                return;
            }

            // A min below zero means unset, so the configured minimum applies. For example, with
            // min -1 and a configured "10", a stake of 5 is rejected.
            if (listBean != null && money < (listBean.min >= 0 ? listBean.min : Float.parseFloat(value[0]))) {
                new LBDialog.BuildMessage(mView.getViewContext()).creat("输入金额小于最小下注金额" + (listBean.min >= 0 ? decimalFormat.format(listBean.min) : Float.parseFloat(value[0])),"提示","确定",null,null,null,null);
                return;
            }

            // For the maximum, only a positive value counts as set. Otherwise the configured
            // maximum applies.
            if (listBean != null && money > (listBean.max > 0 ? listBean.max : Float.parseFloat(value[1]))) {
                new LBDialog.BuildMessage(mView.getViewContext()).creat("输入金额大于最大下注金额" + (listBean.max >= 0 ? decimalFormat.format(listBean.max) : Float.parseFloat(value[1])),"提示","确定",null,null,null,null);
                return;
            }


            new LBDialog.BuildMessage(mView.getViewContext())
                    .creat("\r\n可赢金额: " + canWin, "确定下注吗?", "确定", "取消", dialog -> {
                        BetParam param = new BetParam();
                        // Strips the unit that countSportBetMoney appends before parsing the
                        // number.
                        if (canWin.contains("元")) {
                            param.canWin = Float.parseFloat(canWin.replace("元", ""));
                        } else {
                            param.canWin = Float.parseFloat(canWin);
                        }

                        param.money = Float.parseFloat(trim);
                        // The request is sent only when there is at least one entity. list[i]
                        // pairs with betBeans[i] by index.
                        if (listBean != null && listBean.list != null && listBean.list.size() > 0) {
                            param.betItems = new BetItemParam[listBean.list.size()];
                            Stream.of(listBean.list)
                                    .forEach((bean, index) -> {
                                        BetItemParam betItem = new BetItemParam();
                                        betItem.gid = bean.gid;
                                        betItem.betType = listBean.betBeans.get(index).betType;
                                        // Over/under types send the matching ratio line, and
                                        // handicap types also send the strong flag. Other bet
                                        // types leave betInfo and strong unset.
                                        switch (betItem.betType) {
                                            case "ior_OUH"://大小
                                                //大小单独
                                                betItem.betInfo = bean.getValue("ratio_o");
                                                break;
                                            case "ior_OUC"://大小
                                                //大小单独
                                                betItem.betInfo = bean.getValue("ratio_u");
                                                break;
                                            case "ior_RH"://让球
                                            case "ior_RC"://让球
                                                //让球单独
                                                betItem.betInfo = bean.getValue("ratio");
                                                betItem.strong = bean.strong;
                                                break;
                                            case "ior_HOUC"://半场大小
                                                //半场大小单独
                                                betItem.betInfo = bean.getValue("hratio_u");
                                                break;
                                            case "ior_HOUH"://半场大小
                                                //半场大小单独
                                                betItem.betInfo = bean.getValue("hratio_o");
                                                break;
                                            case "ior_HRC"://半场让球
                                            case "ior_HRH"://半场让球
                                                //半场让球单独
                                                betItem.betInfo = bean.getValue("hratio");
                                                betItem.strong = Boolean.parseBoolean(bean.getValue("hstrong"));
                                                break;
                                        }
                                        // Odds are read from the entity using the bet type as the
                                        // key, the same lookup countSportBetMoney uses.
                                        betItem.odds = Float.parseFloat(bean.getValue(listBean.betBeans.get(index).betType));
                                        betItem.sportType = type;
                                        param.betItems[index] = betItem;
                                    });
                            //提交
                            bet(param);
                        }
                    }, null, null);
        });
    }

    private DataHandle _typeOfFtRbRe(String response) {
        // Each _typeOf method builds an anonymous DataHandle whose adapter gets the current type
        // code, or an empty string before any query, and then shares the parse in _typeOfUnified.
        DataHandle<FtRbRe> dataHandle = new DataHandle<FtRbRe>() {

            @Override
            BaseSportAdapter<FtRbRe> getAdapter() {
                return new SportFtRbReAdapter(mParams != null ? mParams.type : "");
            }
        };
        _typeOfUnified(dataHandle, new TypeToken<MatchBean<FtRbRe>>() {
        }.getType(), response);
        return dataHandle;
    }

    private DataHandle _typeOfBkRbRe(String response) {
        DataHandle<BkRbRe> dataHandle = new DataHandle<BkRbRe>() {

            @Override
            BaseSportAdapter<BkRbRe> getAdapter() {
                return new SportBkRbReAdapter(mParams != null ? mParams.type : "");
            }
        };
        _typeOfUnified(dataHandle, new TypeToken<MatchBean<BkRbRe>>() {
        }.getType(), response);
        return dataHandle;
    }

    private DataHandle _typeOfBkR(String response) {
        // Uses the same BkRbRe entity shape as live basketball but a different adapter.
        DataHandle<BkRbRe> dataHandle = new DataHandle<BkRbRe>() {
            @Override
            BaseSportAdapter<BkRbRe> getAdapter() {
                return new SportBkRdapter(mParams != null ? mParams.type : "");
            }
        };

        _typeOfUnified(dataHandle, new TypeToken<MatchBean<BkRbRe>>() {
        }.getType(), response);

        return dataHandle;
    }

    private DataHandle _typeOfBkP3(String response) {
        DataHandle<BtP3> dataHandle = new DataHandle<BtP3>() {

            @Override
            BaseSportAdapter<BtP3> getAdapter() {
                return new SportBkP3Adapter(mParams != null ? mParams.type : "");
            }
        };
        _typeOfUnified(dataHandle, new TypeToken<MatchBean<BtP3>>() {
        }.getType(), response);
        return dataHandle;
    }

    private DataHandle _typeOfFtR(String response) {
        DataHandle<FtR> dataHandle = new DataHandle<FtR>() {

            @Override
            BaseSportAdapter<FtR> getAdapter() {
                return new SportRAdapter(mParams != null ? mParams.type : "");
            }
        };
        _typeOfUnified(dataHandle, new TypeToken<MatchBean<FtR>>() {
        }.getType(), response);
        return dataHandle;
    }

    private DataHandle _typeOfFtP3(String response) {
        DataHandle<FtP3> dataHandle = new DataHandle<FtP3>() {

            @Override
            BaseSportAdapter<FtP3> getAdapter() {
                return new SportP3Adapter(mParams != null ? mParams.type : "");
            }
        };
        _typeOfUnified(dataHandle, new TypeToken<MatchBean<FtP3>>() {
        }.getType(), response);
        return dataHandle;
    }

    private DataHandle _typeOfFtPd(String response) {
        DataHandle<FtPD> dataHandle = new DataHandle<FtPD>() {

            @Override
            BaseSportAdapter<FtPD> getAdapter() {
                return new SportPdAdapter(mParams != null ? mParams.type : "");
            }
        };
        _typeOfUnified(dataHandle, new TypeToken<MatchBean<FtPD>>() {
        }.getType(), response);
        return dataHandle;
    }

    private DataHandle _typeOfFtHPd(String response) {
        DataHandle<FtHpd> dataHandle = new DataHandle<FtHpd>() {

            @Override
            BaseSportAdapter<FtHpd> getAdapter() {
                return new SportHPdAdapter(mParams != null ? mParams.type : "");
            }
        };
        _typeOfUnified(dataHandle, new TypeToken<MatchBean<FtHpd>>() {
        }.getType(), response);
        return dataHandle;
    }

    private DataHandle _typeOfFtT(String response) {
        DataHandle<FtT> dataHandle = new DataHandle<FtT>() {

            @Override
            BaseSportAdapter<FtT> getAdapter() {
                return new SportTAdapter(mParams != null ? mParams.type : "");
            }
        };
        _typeOfUnified(dataHandle, new TypeToken<MatchBean<FtT>>() {
        }.getType(), response);
        return dataHandle;
    }

    private DataHandle _typeOfFtF(String response) {
        DataHandle<FtF> dataHandle = new DataHandle<FtF>() {

            @Override
            BaseSportAdapter<FtF> getAdapter() {
                return new SportFAdapter(mParams != null ? mParams.type : "");
            }
        };
        _typeOfUnified(dataHandle, new TypeToken<MatchBean<FtF>>() {
        }.getType(), response);
        return dataHandle;
    }

    /**
     * setType runs first because it creates the adapter, which getData reads right after this
     * returns. Gson then parses the response into the given MatchBean type.
     */
    private <T extends SportEntityBase> void _typeOfUnified(DataHandle<T> dataHandle, Type type, String response) {
        dataHandle.setType(type);
        dataHandle.matchBean = gson.fromJson(response, type);

        mUnifiedLeagueParamList.clear();
        Stream.of(dataHandle.matchBean.leagueList)
                .forEach(item -> {
                    SelectLeagueParam param = new SelectLeagueParam();
                    // A league counts as selected when the current comma-joined filter contains
                    // its name as a substring.
                    param.isSelected = mParams.legName.contains(item);
                    param.leagueName = item;
                    mUnifiedLeagueParamList.add(param);
                });

        // Header views are looked up each time and checked for null, so layouts that lack a
        // selector simply get no listener for it.
        View leagueView = mView.getHeadView().findViewById(R.id.select_sport_layout);
        View typeView = mView.getHeadView().findViewById(R.id.select_sport_type);
        View dateView = mView.getHeadView().findViewById(R.id.select_sport_date);

        View searchView = mView.getStartSearch();

        if (leagueView != null) {
            leagueView.setOnClickListener(v -> {
                mView.showLeagueSelection(mUnifiedLeagueParamList);
            });
        }

        if (typeView != null) {
            typeView.setOnClickListener(v -> mView.showTypeSelection());
        }

        if (dateView != null) {
            dateView.setOnClickListener(v -> mView.showDateSelection());
        }
        if (searchView != null){
            // Search reruns the current query with bets kept, and getData reads the keyword fresh
            // from the edit box.
            searchView.setOnClickListener(v -> getData(mParams, false));
        }
    }

    private DataHandle getDataParam(String type, String response) {
        // Both ft and fu variants of a type share one handler. A type code that matches no case
        // returns null.
        DataHandle dataHandle = null;
        switch (type) {
            //足球滚球让球
            case "ft_rb_re":
                dataHandle = _typeOfFtRbRe(response);
                break;
            //篮球滚球让球
            case "bk_rb_re":
                dataHandle = _typeOfBkRbRe(response);
                break;
            //篮球单式
            case "bk_ft_all":
            case "bk_fu_all":
                //数据可以和BkRbRe对象对应
                dataHandle = _typeOfBkR(response);
                break;
            //篮球综合过关
            case "bk_ft_p3":
            case "bk_fu_p3":
                dataHandle = _typeOfBkP3(response);
                break;

            //足球单式
            case "ft_ft_r":
            case "ft_fu_r":
                dataHandle = _typeOfFtR(response);
                break;
            //足球综合过关
            case "ft_ft_p3":
            case "ft_fu_p3":
                dataHandle = _typeOfFtP3(response);
                break;
            //足球全场波胆
            case "ft_ft_pd":
            case "ft_fu_pd":
                dataHandle = _typeOfFtPd(response);
                break;
            //足球上半场波胆
            case "ft_ft_hpd":
            case "ft_fu_hpd":
                dataHandle = _typeOfFtHPd(response);
                break;
            //足球总入球
            case "ft_ft_t":
            case "ft_fu_t":
                dataHandle = _typeOfFtT(response);
                break;
            //足球半/全场
            case "ft_ft_f":
            case "ft_fu_f":
                dataHandle = _typeOfFtF(response);
                break;
        }

        return dataHandle;
    }

    @Override
    public void checkSport(String type,String sportType) {
        //判断皇冠体育总开关是否打开了，再检查维护状态和维护时间
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getSportOnOff(), (RequestObserver.onNext<String>) response -> {
            JSONObject json = new JSONObject(response);

            if (json.getBoolean("sportOnOff")) {
                //若皇冠体育系统没有维护则开始
                if (!json.getBoolean("sportForeverMaintenance")){
                    RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getMaintenanceTime(),
                            s -> {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                //获取皇冠维护时间配置
                                JSONObject jsonObject = new JSONObject(s);
                                // configValue is split on "~" into a start and an end time, both
                                // parsed as yyyy-MM-dd HH:mm:ss.
                                String start = jsonObject.getString("configValue").split("~")[0];
                                String end = jsonObject.getString("configValue").split("~")[1];
                                long currentDate = new Date().getTime();

                                //若为newVersion 说明现在版本为新版本
                                if (jsonObject.getString("enlargeMemo").equals("newVersion") && jsonObject.getString("enableStatus").equals("0")){
                                    //提示维护中
                                    new LBDialog.BuildMessage(mView.getViewContext()).creat(start + " ~ " + end,"系统维护中","",v1 -> mView.finish());
                                }//新版本下注
                                else if (jsonObject.getString("enlargeMemo").equals("newVersion") && !jsonObject.getString("enableStatus").equals("0")){
                                    //刷新数据
                                    getData(sportType, 1, "", "-1",true);
                                    getSportsMsg();
                                }
                                //当前时间在维护时间段内
                                else if (currentDate > format.parse(start).getTime() && currentDate < format.parse(end).getTime()){
                                    //提示维护中
                                    new LBDialog.BuildMessage(mView.getViewContext()).creat(start + " ~ " + end,"系统维护中","",v1 -> mView.finish());
                                }else{
                                    //刷新数据
                                    getData(sportType, 1, "", "-1",true);
                                    getSportsMsg();
                                }
                            },mView.getViewContext(),"正在检测系统状态");
                }else{
                    new LBDialog.BuildMessage(mView.getViewContext()).creat("皇冠体育维护中，请玩其他体育游戏","系统维护","",v -> mView.finish());
                }
            } else {
                AppUtil.showShortToast("皇冠体育未接入，请玩其他体育游戏！");
                ViewUtil.finish(mView.getViewContext());
            }
        },e -> {
            getData(sportType, 1, "", "-1",true);
            getSportsMsg();
        },mView.getViewContext(),"检测体育状态中");
    }

    /**
     * Mutable query state. The paging listeners, selectType, selectLeague's caller and selectDate
     * change its fields in place.
     */
    class MatchParams{
        String type;
        int page;
        String legName;
        String selection;
        String date;

        MatchParams(String type, int page, String legName, String selection, String date) {
            this.type = type;
            this.page = page;
            this.legName = legName;
            this.selection = selection;
            this.date = date;
        }
    }

    /**
     * One row in the league picker. The picker sets isSelected and selectLeague reads it back.
     */
    public class SelectLeagueParam {
        public boolean isSelected;
        public String leagueName;
    }

    /**
     * Pairs a parsed MatchBean with its adapter. setType must run before the adapter is used,
     * because it is what creates it, and type is also passed on so polled updates parse into the
     * same shape.
     */
    abstract class DataHandle<T extends SportEntityBase> {
        MatchBean<T> matchBean;
        Type type;
        BaseSportAdapter<T> adapter;

        public void setType(Type type) {
            this.type = type;
            this.adapter = getAdapter();
        }

        abstract BaseSportAdapter<T> getAdapter();

        /**
         * The refresh listener replaces the current adapter's rows with each update. As in
         * getData, only "fu" types send the date from mParams, and the Gson type lets the manager
         * parse updates in the same shape.
         */
        void startOddsListener(final RecyclerView recyclerView, String sportType, int page, String legName, String selection,String keyword) {
            SportMatchManager.getInstance().registerOnMatchRefreshListener(sportsMatchObj -> {
                // Updates go to whatever adapter the RecyclerView holds at that moment, which is
                // not necessarily this handle's adapter.
                if (recyclerView.getAdapter() != null){
                    ((BaseSportAdapter)recyclerView.getAdapter()).clear();
                    ((BaseSportAdapter)recyclerView.getAdapter()).setData(sportsMatchObj);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            });

            SportMatchManager.getInstance().startRequestMatch(recyclerView.getContext(), sportType, page, legName, selection, sportType.contains("fu") ? mParams.date : "",type,keyword);
        }
    }

    /**
     * 投注栏位所需参数
     */
    public class BetBean{
        public List<SportBetBean> betBeans;
        public List<? extends SportEntityBase> list;
        public String sportType;
        public double max = -1;
        public double min = -1;
        public Class<? extends SportEntityBase> aClass;
    }
}
