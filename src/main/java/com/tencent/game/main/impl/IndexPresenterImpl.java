/*
 * Presenter for the home screen: it loads banners, notices, game lists, the lottery-result feed,
 * ads and the online-user count, then passes each result to the bound IndexContract.View. Most
 * calls hand a callback to ConstantManager, LobbyGameManager or RequestObserver and forward the
 * result to one view method. getIndexData instead zips nine requests into one IndexData and
 * refreshes the view once. The presenter keeps a Context taken from the view's fragment, the last
 * banner list, a chooser dialog for bet types and the polling subscription for the online count,
 * which onDestroy disposes.
 */
package com.tencent.game.main.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.cp.SimpleChoosePresenter;
import com.tencent.game.entity.AllNotice;
import com.tencent.game.entity.AppHengfuJson;
import com.tencent.game.entity.BannerEntity;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.IndexFlexBean;
import com.tencent.game.entity.IndexFlexJson;
import com.tencent.game.entity.MainFlexBean;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.OnlineCountEntity;
import com.tencent.game.entity.limit.RegisterLimit;
import com.tencent.game.main.bean.IndexData;
import com.tencent.game.main.contract.IndexContract;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.activity.UserBetRecordActivity;
import com.tencent.game.user.bet.activity.UserBetWzryRecordActivity;
import com.tencent.game.user.bet.activity.UserRealManBetRecordActivity;
import com.tencent.game.user.bet.activity.UserSportBetRecordActivity;
import com.tencent.game.user.login.activity.TrailUserValidCodeActivity;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.LobbyGameManager;
import com.tencent.game.util.ViewUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IndexPresenterImpl implements IndexContract.Presenter {
    private static final String ERROR_MESSAGE = "异常数据，请退出重进！";
    private static final String PROMOTIONS_TITLE = "优惠活动";
    private static final String BET_TYPE_LOTTERY = "彩票";
    private static final String BET_TYPE_SPORTS = "体育";
    private static final String BET_TYPE_WZRY = "王者荣耀";
    private static final String ADVERTISEMENT_CACHE_KEY = "advertisement.json";
    private static final String INIT_DATA_CACHE_KEY = "initialization.data";
    private static final String BANNER_CACHE_KEY = "bannerentitys";
    private static final String URL_TIMESTAMP_PARAM = "?_t=";

    private IndexContract.View mView;
    /**
     * Chooser used by freePlay to list the bet types; it is bound to the fragment's chooser view
     * each time it is shown.
     */
    private SimpleChoosePresenter mSelectionDialog;
    private Context mContext;
    /**
     * Last banner list that getIndexData wrote to the disk cache; the cache is written again only
     * when a new list differs from this one.
     */
    private List<BannerEntity> mSliderUrls;
    /**
     * Subscription of the online-count poll. getOnlineCount replaces it, and onDestroy or a failed
     * request disposes it.
     */
    private Disposable mLineCountDisposable;
    private static final String NOTICE_SEPARATOR = "           ";
    private static final int ONLINE_COUNT_INITIAL_DELAY = 5;
    private static final int ONLINE_COUNT_INTERVAL = 20;
    @Override
    public void onCreate() {
    }
    /**
     * Fragment.getContext() returns null while the fragment is not attached, so the Context
     * captured in the constructor can be null. Methods that need it call this first to read it
     * again.
     */
    private void ensureContextInitialized() {
        if (mContext == null) {
            mContext = mView.getFragment().getContext();
        }
    }

    /**
     * Opens the bet-record screen for the chosen type. The three named constants each have their
     * own activity, and the sports screen also gets timeType 0. Any other name, for example a
     * live-game name, opens the live bet-record screen with that name as the "live_name" extra.
     */
    private void handleBetTypeSelection(String selectedType) {
        switch (selectedType) {
            case BET_TYPE_LOTTERY:
                mContext.startActivity(new Intent(mContext, UserBetRecordActivity.class));
                break;
            case BET_TYPE_SPORTS:
                mContext.startActivity(new Intent(mContext, UserSportBetRecordActivity.class)
                        .putExtra("timeType", 0));
                break;
            case BET_TYPE_WZRY:
                mContext.startActivity(new Intent(mContext, UserBetWzryRecordActivity.class));
                break;
            default:
                Intent intent = new Intent(mContext, UserRealManBetRecordActivity.class);
                intent.putExtra("live_name", selectedType);
                mContext.startActivity(intent);
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Stops the online-count timer so no further requests or view updates happen after the
        // screen is gone.
        if (mLineCountDisposable != null && !mLineCountDisposable.isDisposed()) {
            mLineCountDisposable.dispose();
        }
        mLineCountDisposable = null;
    }

    /**
     * Binds this presenter to the view before anything else runs, so the view can call back into
     * it right away.
     */
    public IndexPresenterImpl(IndexContract.View view) {
        mView = view;
        view.setPresenter(this);
        mContext = mView.getFragment().getContext();
        RxBus.getInstance().register(String.class)
            .subscribe(s -> {});
        mSelectionDialog = new SimpleChoosePresenter();
    }

    @Override
    public void getBanner() {
        ensureContextInitialized();
        // The same slider list feeds both the banner images and their links.
        ConstantManager.getInstance().getSliderHtml(mContext, list -> {
            mView.bindBanner(list);
            mView.bindHref(list);
        });
    }

    @Override
    public void getNotice() {
        ensureContextInitialized();
        // Builds the scrolling notice text off the main thread from cached data. If there is no
        // cached notice list, the stream completes without emitting, and bindNotice is not called.
        Observable.create(emitter -> {
            AllNotice allNotice = getCacheData();
            if (allNotice != null && allNotice.rollNotice != null) {
                StringBuilder noticeText = new StringBuilder();
                // Notice contents are joined with the wide space separator. For notices "A" and
                // "B" the text is "A", the separator, "B", then the separator again, so a gap also
                // follows the last one.
                for (Notice notice : allNotice.rollNotice) {
                    noticeText.append(notice.noticeContent)
                             .append(NOTICE_SEPARATOR);
                }
                emitter.onNext(noticeText.toString());
            }
            emitter.onComplete();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(notice -> mView.bindNotice((String) notice));
    }

    @Override
    public void getHref() {
    }

    @Override
    public void getGameList() {
        ConstantManager.getInstance().getGameList(mContext, list -> mView.bindGameQueue(list));
    }

    @Override
    public void getLotteryResult() {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getNoticeWinMessage(), list -> mView.bindLotteryResult(list));
    }

    @Override
    public void prepOnLineService() {
        mView.openOnLineService(false, "");
    }

    @Override
    public void openOnLineService() {
        mView.openOnLineService(false, "");
    }

    @Override
    public void goSeeActivity() {
        // The promotions URL comes from ConstantManager. The current time in milliseconds is added
        // as the "_t" parameter, so each opening loads a different URL.
        ConstantManager.getInstance().getPromotionsUrl(mContext, url -> {
            Intent intent = new Intent(mContext, CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.URL, url + URL_TIMESTAMP_PARAM + System.currentTimeMillis());
            Router.startWebViewActivity(mContext, intent, PROMOTIONS_TITLE);
        });
    }

    @Override
    public void freePlay() {
        ensureContextInitialized();

        // A guest is sent either to the trial-account code screen or straight to test
        // registration, depending on the register limit.
        if (!UserManager.getInstance().isLogin()) {
            ConstantManager.getInstance().getRegisterLimit(mContext, registerLimit -> {
                RegisterLimit limit = registerLimit;
                // Only a trial code flag of exactly 1 requires the code screen. A null flag, or
                // any other value, leads to registerTest.
                if (limit.getTrailUserValidCode() != null && limit.getTrailUserValidCode() == 1) {
                    mContext.startActivity(new Intent(mContext, TrailUserValidCodeActivity.class));
                } else {
                    UserManager.getInstance().registerTest(mContext);
                }
            });
        } else {
            ConstantManager.getInstance().getBetTypes(mContext, betTypes -> {
                // With no type list, or a list that holds only the lottery type, there is nothing
                // to choose, so the lottery record screen opens directly.
                if (betTypes == null || (betTypes.size() == 1 && betTypes.get(0).equals(BET_TYPE_LOTTERY))) {
                    mContext.startActivity(new Intent(mContext, UserBetRecordActivity.class));
                } else {
                    View fragmentView = mView.getFragment().getView();
                    // The chooser is attached to a view inside the fragment's layout. If that
                    // layout does not exist yet, the tap is ignored.
                    if (fragmentView == null) {
                        return;
                    }
                    mSelectionDialog.initView(fragmentView.findViewById(com.tencent.game.R.id.sport_simple_choose_vs));
                    mSelectionDialog.startChoose("", betTypes,
                    (position, item) -> handleBetTypeSelection(item),
                    () -> {});
                }
            });
        }
    }

    @Override
    public void getHengFu() {
        ConstantManager.getInstance().getHengFu(json -> mView.bindHengFu(json));
    }

    @Override
    public void getLiveGameFirstKind() {
        LobbyGameManager.getInstance().getLiveGameFirstKind(mContext, kinds -> mView.setLiveGameFirstKind(kinds));
    }

    @Override
    public void getAppGamesLobby() {
        LobbyGameManager.getInstance().getAppGameLobby(mContext, list -> mView.setAppGamesLubby(list));
    }

    @Override
    public void getAppGamesLobby3() {
        LobbyGameManager.getInstance().getAppGameLobby3(mContext, list -> mView.setAppGamesLubby3(list));
    }

    @Override
    public void getAppIndexSlider() {
        ConstantManager.getInstance().getAppIndexSlider(mContext, list -> mView.bindAppIndexSlider(list));
    }

    @Override
    public void getOnlineCount() {
        // Any running poll is disposed first, so calling this again restarts the timer instead of
        // adding a second one.
        if (mLineCountDisposable != null && !mLineCountDisposable.isDisposed()) {
            mLineCountDisposable.dispose();
        }
        mLineCountDisposable = null;
        // The first tick fires after 5 seconds, then every 20 seconds, for example at 5 s, 25 s
        // and 45 s. Each tick starts one online-count request.
        mLineCountDisposable = Flowable.interval(ONLINE_COUNT_INITIAL_DELAY, ONLINE_COUNT_INTERVAL, TimeUnit.SECONDS)
                .throttleLatest(ONLINE_COUNT_INTERVAL, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getOnlineCount(),
                    (RequestObserver.onNext<OnlineCountEntity>) countEntity -> mView.setOnlineCount(countEntity),
                    e -> {
                        // Any failed request disposes the whole timer. Polling then stays stopped
                        // until getOnlineCount is called again.
                        if (mLineCountDisposable != null) {
                            mLineCountDisposable.dispose();
                        }
                    }));
    }

    @Override
    public void fetchData() {
    }

    @Override
    public void position2() {
    }

    @Override
    public void getIndexData(IndexFlexJson flexJson) {
        ensureContextInitialized();

        boolean hasGamesLobby = false;
        boolean hasGamesLobby3 = false;
        boolean hasAppSlider = false;
        // Only the first index_flex entry is scanned, so the list must not be empty. Its main_flex
        // component names decide which of the three optional lobby or slider requests are actually
        // sent.
        List<IndexFlexBean> indexFlexBeans = flexJson.getIndex_flex();
        for (MainFlexBean flexBean : indexFlexBeans.get(0).getMain_flex()) {
            if (TextUtils.equals(flexBean.getModelComponents(), "AppIndexGamesLobby")) {
                hasGamesLobby = true;
            }
            if (TextUtils.equals(flexBean.getModelComponents(), "AppIndexGamesLobby3")) {
                hasGamesLobby3 = true;
            }
            if (TextUtils.equals(flexBean.getModelComponents(), "AppIndexSlider2")) {
                hasAppSlider = true;
            }
        }

        // Each source falls back to an empty value on error, so one failing request still lets the
        // zip emit. Optional sources that are not needed emit an empty list at once, because zip
        // waits for every source.
        Observable.zip(
                RetrofitFactory.get(Api.class).getHomeSlideHtml().onErrorReturn(throwable -> ""),
                RetrofitFactory.get(Api.class).getNotice().onErrorReturn(throwable -> new AllNotice()),
                RetrofitFactory.get(Api.class).getLiveGameList().onErrorReturn(throwable -> new ArrayList<>()),
                hasGamesLobby ?
                        RetrofitFactory.get(Api.class).getAppGamesLobby().onErrorReturn(throwable -> new ArrayList<>())
                        :
                        Observable.just(new ArrayList<com.tencent.game.main.bean.GameLobbyBean>()),
                RetrofitFactory.get(Api.class).getAppHengFu().onErrorReturn(throwable -> new AppHengfuJson()),
                RetrofitFactory.get(Api.class).getGameList().onErrorReturn(throwable -> new ArrayList<>()),
                RetrofitFactory.get(Api.class).getNoticeWinMessage().onErrorReturn(throwable -> new ArrayList<>()),
                hasGamesLobby3 ?
                        RetrofitFactory.get(Api.class).getAppGamesLobby3().onErrorReturn(throwable -> new ArrayList<>())
                        :
                        Observable.just(new ArrayList<com.tencent.game.main.bean.GameLobbyBean3>()),
                hasAppSlider ?
                        RetrofitFactory.get(Api.class).getAppSlideHtml().onErrorReturn(throwable -> new ArrayList<>())
                        :
                        Observable.just(new ArrayList<com.tencent.game.entity.AppIndexSlider>()),
                (s, alls, liveGameList, gameLobbyBeans, appHengfuJson, gameList, noticeWinMessages, gameLobby3Beans, appIndexSliders) -> {
                    Gson gson = new Gson();
                    IndexData indexData = new IndexData();
                    // Extract link (group 1) and image (group 2) URLs from the slider HTML
                    Pattern pattern = Pattern.compile("<a.*?href=\"(.*?)\".*><img.*?src=\"(.*?)\".*");
                    // Without DOTALL, '.' does not cross line breaks, and the greedy '.*' runs to
                    // the end of the line. So each line holding an anchor with an image gives at
                    // most one banner.
                    Matcher matcher = pattern.matcher(s);
                    List<BannerEntity> result = new ArrayList<>();
                    while (matcher.find()) {
                        String imageUrl = matcher.group(2);
                        String bannerHref = matcher.group(1);
                        BannerEntity entity = new BannerEntity();
                        entity.setBannerUrl(imageUrl);
                        entity.setBannerHerf(bannerHref);
                        result.add(entity);
                    }

                    // With two or more matches, the first and last are dropped. For 4 matches,
                    // only the middle 2 remain, and for 2 matches the list becomes empty. A single
                    // match is kept as it is.
                    if (result.size() > 1) {
                        result.remove(0);
                        result.remove(result.size() - 1);
                    }

                    // Compares the list against the last one written, using BannerEntity's equals,
                    // so an unchanged list is not written to disk again.
                    if (!result.equals(mSliderUrls)) {
                        mSliderUrls = result;
                        FileUtil.setCache(gson.toJson(result), mContext, BANNER_CACHE_KEY, 0);
                    }
                    indexData.bannerUrls = result;
                    // The second slider cache is written only when that list is non-empty, so an
                    // empty or skipped result keeps the earlier cached sliders.
                    if (appIndexSliders.size() != 0)
                        FileUtil.setCache(gson.toJson(appIndexSliders), mContext, ConstantManager.BANNERURLS2, 0);
                    // Same join as in getNotice. If the notice list is null, indexData.notice is
                    // left unset.
                    if (alls.rollNotice != null) {
                        StringBuilder noticeText = new StringBuilder();
                        for (Notice notice : alls.rollNotice) {
                            noticeText.append(notice.noticeContent)
                                     .append(NOTICE_SEPARATOR);
                        }
                        indexData.notice = noticeText.toString();
                    }
                    indexData.indexFlexJson = flexJson;
                    indexData.liveGameList = liveGameList;
                    indexData.gameLobbyBeanList = gameLobbyBeans;
                    indexData.appHengfuJson = appHengfuJson;
                    indexData.gameList = gameList;
                    indexData.noticeWinMessages = noticeWinMessages;
                    indexData.gameLobby3BeanList = gameLobby3Beans;
                    indexData.appIndexSliders = appIndexSliders;
                    return indexData;
                }
        ).onErrorResumeNext(observer -> {
            // When the zip fails, a toast asks the user to leave and re-enter the screen.
            AppUtil.showLongToast(ERROR_MESSAGE);
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(data -> mView.refreshData(data));
    }

    @Override
    public void getAdv() {
        ensureContextInitialized();

        // The advertisement JSON is cached only after Glide has finished loading its image. If
        // loading fails, nothing is stored.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getAdv(), advertisementEntity ->
                GlideApp.with(mContext).load(ViewUtil.getWebLocalImage(advertisementEntity.getImage())).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        FileUtil.setCache(new Gson().toJson(advertisementEntity), mContext,
                                ADVERTISEMENT_CACHE_KEY);
                    }
                }));
    }

    /**
     * Returns the notices held in memory by ConstantManager when present. Otherwise it parses the
     * cached initialization data from disk, and returns null when neither source has any.
     */
    private AllNotice getCacheData() {
        if (ConstantManager.getInstance().getConstantData().allNotice != null) {
            return ConstantManager.getInstance().getConstantData().allNotice;
        } else {
            String iinitData = FileUtil.getCache(mContext, INIT_DATA_CACHE_KEY, 0);
            ConstantData constantData = new Gson().fromJson(iinitData, ConstantData.class);
            return constantData == null ? null : constantData.allNotice;
        }
    }

}
