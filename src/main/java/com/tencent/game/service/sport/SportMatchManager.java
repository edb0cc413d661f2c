/*
 * Singleton that polls sport match data and bet odds on RxJava timers and builds the HTML text
 * shown for bet slips and orders. startRequestMatch runs matchData every 30 seconds, parses each
 * JSON reply with the shared Gson into the caller's Type and hands it to the one registered
 * OnMatchRefreshListener. startReceiveBetterOdds runs getMatch at once and then every 10 seconds.
 * Each timer keeps its Disposable in a field, so a repeated start cancels the earlier timer, and
 * destroyListener or stopReceiveBeterOdds end them. getEMatch loads e-sport matches, requests
 * every match's competitions in parallel, groups them, and delivers the whole list only when all
 * requests complete.
 */
package com.tencent.game.service.sport;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.game.App;
import com.tencent.game.main.bean.MatchBean;
import com.tencent.game.main.bean.SetList;
import com.tencent.game.main.bean.SportEntityBase;
import com.tencent.game.main.bean.sport.OrdersBase;
import com.tencent.game.main.bean.sport.SportBetBean;
import com.tencent.game.main.bean.sport.SportMatchBean;
import com.tencent.game.main.bean.sport.wzry.EsportData;
import com.tencent.game.main.bean.sport.wzry.EsportsCompetition;
import com.tencent.game.main.bean.sport.wzry.MergeEsportItemBean;
import com.tencent.game.service.Api;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.L;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SportMatchManager {
    private Gson gson;
    /**
     * Each field holds the running timer of one poll (league matches, odds refresh, e-sport
     * matches), so it can be disposed before a restart or when the screen goes away.
     */
    private Disposable mMatchDisposable,mBetterOddsDisposable,mEMatchDisposable;
    /**
     * Only one listener is kept; registering another replaces it.
     */
    private OnMatchRefreshListener onMatchRefreshListener;
    /**
     * Filled lazily on the first getSportBetStatus call and reused after that.
     */
    private Map<Integer,String> mSportStatus;


    public interface OnMatchRefreshListener {
        void refresh(MatchBean bean);
    }

    /**
     * Private, so the only instance comes from getInstance; the Gson created here is shared by
     * every matchData reply.
     */
    private SportMatchManager() {
        gson = new Gson();
    }

    public static SportMatchManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first loaded, that is on the first
     * getInstance call, and JVM class initialisation makes that creation happen once.
     */
    private static class Holder {
        private static SportMatchManager INSTANCE = new SportMatchManager();
    }

    /**
     * matchData reads the listener when each reply arrives, not when the timer starts, so a
     * listener registered after startRequestMatch still gets later ticks.
     */
    public void registerOnMatchRefreshListener(OnMatchRefreshListener listener) {
        onMatchRefreshListener = listener;
    }

    public void destroyListener() {
        // The e-sports poll that startEMatch began stops with the screen too.
        if (mEMatchDisposable != null) {
            mEMatchDisposable.dispose();
            mEMatchDisposable = null;
        }
        // The match timer is disposed only inside this branch, so it is stopped here only while a
        // listener is registered.
        if (onMatchRefreshListener != null) {
            onMatchRefreshListener = null;
            if (mMatchDisposable != null) {
                mMatchDisposable.dispose();
            }
            mMatchDisposable = null;
        }
    }

    /**
     * Disposing the previous timer first keeps at most one match poll running; the arguments are
     * captured and reused unchanged on every tick.
     */
    public void startRequestMatch(Context context, String sportType, int pageId, String time, String alias, String filter, Type type, String leagueAlias) {
        if (mMatchDisposable != null && !mMatchDisposable.isDisposed()) {
            mMatchDisposable.dispose();
            mMatchDisposable = null;
        }
        // Initial delay and period are both 30 seconds: started at t=0, requests go out at 30s,
        // 60s, 90s and so on, with no request at start.
        mMatchDisposable = Observable.interval(30, 30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timer -> {
                    matchData(context, sportType, pageId, time, alias, filter, type, leagueAlias);
                });

    }

    /**
     * Maps a numeric bet status to its display label; any status outside 0 to 26 is absent from
     * the map, so HashMap.get returns null.
     */
    public String getSportBetStatus(int status){
        if(mSportStatus==null){
            mSportStatus=new HashMap<>();
            mSportStatus.put(0,"正常");
            mSportStatus.put(1,"取消");
            mSportStatus.put(2,"非正常投注");
            mSportStatus.put(3,"赔率错误");
            mSportStatus.put(4,"进球取消");
            mSportStatus.put(5,"红卡取消");
            mSportStatus.put(6,"未确认");
            mSportStatus.put(7,"已确认");
            mSportStatus.put(8,"删除");
            mSportStatus.put(9,"赛事取消");
            mSportStatus.put(10,"赛事延迟");
            mSportStatus.put(11,"赛事腰斩");
            mSportStatus.put(12,"无PK");
            mSportStatus.put(13,"赛事改期");
            mSportStatus.put(14,"队名错误");
            mSportStatus.put(15,"主客场错误");
            mSportStatus.put(16,"球员弃权");
            mSportStatus.put(17,"半场腰斩");
            mSportStatus.put(18,"结算成功");
            mSportStatus.put(19,"钱不够");
            mSportStatus.put(20,"投注失败");
            mSportStatus.put(21,"结算中");
            mSportStatus.put(22,"超过单注最低值");
            mSportStatus.put(23,"超过单注最高值");
            mSportStatus.put(24,"超过当场最高值");
            mSportStatus.put(25,"赛果已经存在");
            mSportStatus.put(26,"重新结算");
        }
        return mSportStatus.get(status);
    }

    /**
     * interval(0, 10) fires immediately and then every 10 seconds, so the first odds refresh
     * happens at once; a second call replaces the running poll.
     */
    public void startReceiveBetterOdds(Context context, List<SportBetBean> list, Stream.Consumer<SportMatchBean> consumerBuilder) {
        if (mBetterOddsDisposable != null && !mBetterOddsDisposable.isDisposed()) {
            mBetterOddsDisposable.dispose();
            mBetterOddsDisposable = null;
        }
        mBetterOddsDisposable = Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timer -> {
                    // loading is false, so the repeated refresh shows no progress dialog.
                    getMatch(context, list, consumerBuilder, false);

                });

    }

    /**
     * Does nothing when no odds poll is running or it is already disposed.
     */
    public void stopReceiveBeterOdds() {
        if (mBetterOddsDisposable != null && !mBetterOddsDisposable.isDisposed()) {
            mBetterOddsDisposable.dispose();
            mBetterOddsDisposable = null;
        }
    }

    /**
     * Builds HTML from the match description, the two teams, the red bold option text and the
     * value of the field named by fileName; when isRed is false the value also gets a yellow
     * background span.
     */
    public<T extends SportEntityBase> void mosaicTeamInfo(TextView title,T entityBase, String sportType, String fileName,boolean isRed) {
        StringBuilder builder = new StringBuilder();
        builder
                .append("<p >")
                .append(SportTypeEnum.getMatchDesc(sportType))
                .append("</p>")
                .append(SportBetTypeEnum.getBattleTeam(entityBase,fileName))
                .append("<br><br>")
                .append("<font color='red'><b>"+SportBetTypeEnum.getDesc(entityBase,fileName)+"</b></font>")
                .append(" @ ")
                .append(isRed?"<font color='red'><b> <span >&nbsp;"+entityBase.getValue(fileName)+"&nbsp;</span></b></font>":"<font color='red'><b> <span style=\"background-color:#fff000\">&nbsp;"+entityBase.getValue(fileName)+"&nbsp;</span></b></font>");

        // Any img tag in the HTML is resolved through StepImageGetter; null means no custom tag
        // handler.
        title.setText(Html.fromHtml(builder.toString(), new StepImageGetter(), null));
        // The raw value is kept as the view's tag so it can be read back from the view without
        // parsing the rendered text.
        title.setTag(entityBase.getValue(fileName));
    }

    /**
     * Returns only the team line. For betType 9, 10, 15 and 16, strong decides which team comes
     * first and a non-empty ratio replaces VS. in red; e.g. strong false, ratio "0.5", team_h "A",
     * team_c "B" gives "B<font color='red'>&nbsp;0.5&nbsp;</font>A".
     */
    public<T extends OrdersBase> String mosaicTeamInfo(T orders){
        String teamString = orders.team_h + "<font color='red'>&nbsp;VS.&nbsp;</font>" + orders.team_c;
        if(orders.betType != null && (orders.betType==15||orders.betType==16||orders.betType==9||orders.betType==10)){
            teamString = orders.strong ? "" + orders.team_h + (TextUtils.isEmpty(orders.ratio) ? "&nbsp;VS.&nbsp;" : "<font color='red'>&nbsp;" + orders.ratio + "&nbsp;</font>") + "" + orders.team_c
                    : "" + orders.team_c + (TextUtils.isEmpty(orders.ratio) ? "&nbsp;VS.&nbsp;" : "<font color='red'>&nbsp;" + orders.ratio + "&nbsp;</font>") + "" + orders.team_h;;

        }
        return teamString;
    }

    /**
     * Same team-line rules as the one-argument overload, wrapped with a typeSport and typeOdds
     * header, the option text and the odds; the raw HTML string is returned as well as rendered.
     */
    public<T extends OrdersBase> String mosaicTeamInfo(TextView title,T orders) {
        String teamString = orders.team_h + "<font color='red'>&nbsp;VS.&nbsp;</font>" + orders.team_c;
        if(orders.betType != null && (orders.betType==15||orders.betType==16||orders.betType==9||orders.betType==10)){
            teamString = orders.strong ? "" + orders.team_h + (TextUtils.isEmpty(orders.ratio) ? "&nbsp;VS.&nbsp;" : "<font color='red'>&nbsp;" + orders.ratio + "&nbsp;</font>") + "" + orders.team_c
                    : "" + orders.team_c + (TextUtils.isEmpty(orders.ratio) ? "&nbsp;VS.&nbsp;" : "<font color='red'>&nbsp;" + orders.ratio + "&nbsp;</font>") + "" + orders.team_h;;

        }
        String html = "<p >" + orders.typeSport + " - " + orders.typeOdds + "</p>" +
                teamString +
                "<br><br>" +
                "<font color='red'><b>" + orders.optionInfo + "</b></font>" +
                " @ " +
                "<font color='red'><b>" + orders.odds + "</span></b></font>";

        Spanned spanned = StringUtil.makeHtml(html);
        // A null title lets callers use this only to get the HTML string.
        if(title!=null)
            title.setText(spanned);
        return html;
    }


    /**
     * The limits arrive asynchronously through ConstantManager's callback, so the consumer is
     * called later, never before this method returns.
     */
    public void getBetMinMaxConfig(Context context, String typeId,Stream.Consumer<String[]> consumer){
        ConstantManager.getInstance().getSportBetConfig(context,sportsBetConfigs -> {
            // Defaults used when typeId matches no case below.
            float min=0,max=20000;
            switch (typeId){
                case "bk_fu_all":
                    min=sportsBetConfigs.bkMSMinLimit;
                    max=sportsBetConfigs.bkMSMaxLimit;
                    break;
                case "bk_ft_all":
                    min=sportsBetConfigs.bkSMinLimit;
                    max=sportsBetConfigs.bkSMaxLimit;
                    break;
                case "bk_rb_re":
                    min=sportsBetConfigs.bkRMinLimit;
                    max=sportsBetConfigs.bkRMaxLimit;
                    break;
                case "bk_ft_p3":
                    min=sportsBetConfigs.bkCMinLimit;
                    max=sportsBetConfigs.bkCMaxLimit;
                    break;
                case "bk_fu_p3":
                    min=sportsBetConfigs.bkMCMinLimit;
                    max=sportsBetConfigs.bkMCMaxLimit;
                    break;
                case "ft_fu_f":
                    min=sportsBetConfigs.ftMHTMinLimit;
                    max=sportsBetConfigs.ftMHTMaxLimit;
                    break;
                case "ft_fu_r":
                    min=sportsBetConfigs.ftMSMinLimit;
                    max=sportsBetConfigs.ftMSMaxLimit;
                    break;
                case "ft_fu_t":
                    min=sportsBetConfigs.ftMTMinLimit;
                    max=sportsBetConfigs.ftMTMaxLimit;
                    break;
                case "ft_ft_p3":
                    min=sportsBetConfigs.ftCMinLimit;
                    max=sportsBetConfigs.ftCMaxLimit;
                    break;
                case "ft_fu_p3":
                    min=sportsBetConfigs.ftMCMinLimit;
                    max=sportsBetConfigs.ftMCMaxLimit;
                    break;
                case "ft_ft_pd":
                    min=sportsBetConfigs.ftPMinLimit;
                    max=sportsBetConfigs.ftPMaxLimit;
                    break;
                case "ft_fu_pd":
                    min=sportsBetConfigs.ftMPMinLimit;
                    max=sportsBetConfigs.ftMPMaxLimit;
                    break;
                case "ft_rb_re":
                    min=sportsBetConfigs.ftRMinLimit;
                    max=sportsBetConfigs.ftRMaxLimit;
                    break;
                case "ft_ft_r":
                    min=sportsBetConfigs.ftSMinLimit;
                    max=sportsBetConfigs.ftSMaxLimit;
                    break;
                case "ft_ft_hpd":
                    min=sportsBetConfigs.ftHPMinLimit;
                    max=sportsBetConfigs.ftHPMaxLimit;
                    break;
                case "ft_fu_hpd":
                    min=sportsBetConfigs.ftMHPMinLimit;
                    max=sportsBetConfigs.ftMHPMaxLimit;
                    break;
                case "ft_ft_t":
                    min=sportsBetConfigs.ftTMinLimit;
                    max=sportsBetConfigs.ftTMaxLimit;
                    break;
                case "ft_ft_f":
                    min=sportsBetConfigs.ftHTMinLimit;
                    max=sportsBetConfigs.ftHTMaxLimit;
                    break;
            }
            // Result is {min, max}. A limit of 0, whether configured or defaulted, becomes "0" for
            // min and "20000" for max; other floats such as 500.0 are passed through
            // StringUtil.subZeroAndDot.
            consumer.accept(new String[]{StringUtil.subZeroAndDot(min==0?"0":min+""),StringUtil.subZeroAndDot(max==0?"20000":max+"")});
        });

    }

    /**
     * A null or empty match list sends an empty list to consumer at once, before the load dialog
     * is shown, so no dialog has to be closed.
     */
    public void getEMatch(Context ctx, boolean showLoad, Stream.Consumer<List<EsportData>> consumer, Stream.Consumer<Throwable> eConsumer) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getEsportMatch(),list -> {
                if(list.getData()==null||list.getData().size()==0){
                    consumer.accept(new ArrayList<>());
                    return;
                }
                if(showLoad) LoadDialogFactory.getInstance().build(ctx,"正在加载玩法信息");

                // One competition request per match, at the same index as that match's entry in
                // listData.
                Observable<List<EsportsCompetition>>[] mergeMatchs = new Observable[list.getData().size()];
                List<EsportData> listData=new ArrayList<>();
                Stream.of(list.getData()).forEach((esportsMatch, index) -> {
                    mergeMatchs[index] = RetrofitFactory.get(Api.class).queryMatchCompetition(esportsMatch.id);
                    // Each entry starts with null merge data, which onNext fills in later.
                    listData.add(new EsportData(esportsMatch,null));
                });

                // mergeArray subscribes to all requests together, so their results arrive in
                // response order, not list order; onNext matches them by match id.
                Observable.mergeArray(mergeMatchs)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<EsportsCompetition>>() {

                        @Override
                        public void onSubscribe(Disposable d) {}

                        @Override
                        public void onNext(List<EsportsCompetition> esportsCompetitions) {
                            // Each emitted list is attached to the entry whose match id equals the
                            // first competition's matchId; empty lists are skipped and their match
                            // keeps null merge data.
                            Stream.of(listData).forEach(esportData -> {
                                if(esportsCompetitions==null||esportsCompetitions.size()==0) {
                                    return;
                                }else if(esportData.esportsMatch.id.intValue()!=esportsCompetitions.get(0).matchId.intValue())return;
                                // group the competitions by round, result and competition type
                                SetList<MergeEsportItemBean> set=new SetList<>();
                                // One bean per competition, keyed by round, result id and
                                // competition type; whether beans with equal keys are kept once
                                // depends on SetList.add.
                                Stream.of(esportsCompetitions).forEach(item->{
                                    Integer matchResultId=item.matchResultId;
                                    Integer round=item.round;
                                    Integer competitionType=item.competitionType;
                                    MergeEsportItemBean mergeBean = new MergeEsportItemBean();
                                    mergeBean.matchResultId = matchResultId;
                                    mergeBean.matchId = item.matchId;
                                    mergeBean.round = round;
                                    mergeBean.competitionType = competitionType;
                                    set.add(mergeBean);
                                });

                                // Each competition is appended to every bean with the same three
                                // keys. They are unboxed with intValue, so all three must be
                                // non-null.
                                Stream.of(esportsCompetitions).forEach(item->{
                                    Integer matchResultId=item.matchResultId;
                                    Integer round=item.round;
                                    Integer competitionType=item.competitionType;
                                    for (MergeEsportItemBean mb : set) {
                                        if (mb.round == round.intValue() && mb.matchResultId == matchResultId.intValue() && mb.competitionType == competitionType.intValue()) {
                                            mb.esportsCompetitions.add(item);
                                        }
                                    }
                                });
                                // Replaces the null placeholder set at creation.
                                esportData.mergeEsportItemBeans=set;
                            });
                        }

                        // A failure of any competition request ends the merge; only eConsumer is
                        // called, and consumer never receives the partial list.
                        @Override
                        public void onError(Throwable e) {
                            if(showLoad)
                            LoadDialogFactory.getInstance().destroy(ctx);
                            eConsumer.accept(e);
                        }

                        @Override
                        public void onComplete() {
                            L.i("onComplete");
                            consumer.accept(listData);
                            if(showLoad)
                            LoadDialogFactory.getInstance().destroy(ctx);
                        }
                    });

        },ctx,"正在加载赛场信息",showLoad);


    }

    /**
     * The selected bets are posted under the key "list"; loading decides whether the progress
     * dialog with its message is shown while the request runs.
     */
    public void getMatch(Context context, List<SportBetBean> list, Stream.Consumer<SportMatchBean> consumerBuilder, boolean loading) {
        Map<String, Object> params = new HashMap<>();
        params.put("list", list);
        L.i(list.size() + "个参数");
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getMatch(params), consumerBuilder::accept, context, "正在获取最新赛事数据", loading);
    }


    /**
     * Treats each img src as a mipmap resource name in the app's own package and sizes the
     * drawable to 15 by 20 dp.
     */
    class StepImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String source) {
            Context context = App.getContext();
            // The source must name an existing mipmap, since getIdentifier returns 0 for an
            // unknown name and getDrawable throws for id 0.
            Drawable drawable = context.getResources().getDrawable(context.getResources().getIdentifier(source, "mipmap", context.getPackageName()));
            drawable.setBounds(0, 0, (int) ViewUtil.dp2px(context, 15), (int) ViewUtil.dp2px(context, 20));
            return drawable;
        }
    }

    /**
     * Replaces any running e-sport poll; the first request goes out 30 seconds after the call, and
     * destroyListener stops the timer.
     */
    public void startEMatch(Context context){
        if (mEMatchDisposable != null && !mEMatchDisposable.isDisposed()) {
            mEMatchDisposable.dispose();
            mEMatchDisposable = null;
        }
        if(mEMatchDisposable==null)mEMatchDisposable=Observable.interval(30,30,TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it->{
                    RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getEsportMatch(), data -> {

                    }, context, null);
                });

    }
    /**
     * One match request with no loading dialog; if no listener is registered when the reply
     * arrives, the JSON is dropped without being parsed.
     */
    private void matchData(Context context, String sportType, int pageId, String time, String alias, String filter, Type type, String leagueAlias) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getMatch(sportType, pageId, time, alias, filter, leagueAlias), json -> {
            if (onMatchRefreshListener != null) {
                MatchBean bean=gson.fromJson(json,type);
                onMatchRefreshListener.refresh(bean);
            }
        }, context,null,false);
    }

}
