/*
 * Loads server data for the app and keeps a Gson JSON copy of each result in a file cache keyed by
 * string, so screens can show the last known data at once and refresh from the network afterwards.
 * The cacheHandler overloads and the game loaders share one pattern: read the cache through
 * FileUtil, hand parsed cached data to a consumer, then run an RxJava request whose result is
 * serialized, compared with or written over the cache, and delivered. syncInitData gathers nine
 * startup requests into one ConstantData and stores it under "initialization.data".
 * updateInitDataMobileHead later patches that stored copy, so syncInitData must have succeeded
 * first. updateDialog compares an AppAdminBean version with the installed build and offers an
 * update.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.entity.AppAdminBean;
import com.tencent.game.entity.AppDpData;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.OpenInfoDetail;
import com.tencent.game.entity.cp.GameOfficialConfig;
import com.tencent.game.entity.cp.GamePlayInfo;
import com.tencent.game.main.activity.MaintainActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.splash.activity.SplashActivity;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class CacheManager {
    /**
     * Private so that the only instance is the one Holder builds.
     */
    private CacheManager() {

    }

    /**
     * Holder is initialised by the JVM on the first call, which creates the single instance lazily
     * and once, even under concurrent first calls.
     */
    public static CacheManager getInstance() {
        return Holder.instance;
    }

    public static String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    public static String SECRET_ACCESS_KEY = "YOUR_SECRET_ACCESS_KEY";
    public static String GZ = "http://gz.bcebos.com";
    public static String NOTICE_CACHE = "notice_cache_";
    /**
     * Every cache write and every changed-data check uses this one default Gson. Equal field
     * values therefore give identical JSON strings, which the string comparisons below depend on.
     */
    private final Gson mGson = new Gson();

    /**
     * 第一次是缓存数据
     */
    public <T> void cacheHandler(Context context, String cacheKey, boolean isShowLoading, Observable<T> observable, Stream.Consumer<T> success, Type type) {
        String cacheJson = FileUtil.getCache(context, cacheKey, 0);
        // The loading dialog appears only when nothing is cached and the caller asked for it; with
        // a cache, the cached value is shown instead of a spinner.
        if (TextUtils.isEmpty(cacheJson) && isShowLoading) {
            LoadDialogFactory.getInstance().build(context, "加载数据中...");
        } else if (!TextUtils.isEmpty(cacheJson)) {
            // success can fire twice: once here with cached data and once more from the network if
            // the fresh data differs.
            success.accept(mGson.fromJson(cacheJson, type));
        }

        RequestObserver.buildRequest(observable, (result) -> {
            String json = mGson.toJson(result);
            // Compared against the cache read before the request, so unchanged data is neither
            // rewritten nor delivered again. For example, if "{\"a\":1}" is cached and the server
            // returns the same object, success is called only once, from the cache.
            if (!json.equals(cacheJson)) {
                FileUtil.setCache(json, context, cacheKey, 0);
                success.accept(result);
            }
            // The dialog is closed whether or not the data changed.
            if (isShowLoading) {
                LoadDialogFactory.getInstance().destroy(context);
            }
        }, (exception) -> {
            // This overload passes no error to the caller; after a failure the caller has only
            // whatever cached data it got above.
            if (isShowLoading) {
                LoadDialogFactory.getInstance().destroy(context);
            }
        });
    }

    /**
     * 第一次是缓存数据
     */
    public <T> void cacheHandler(Context context, String cacheKey, boolean isShowLoading, Observable<T> observable, Stream.Consumer<T> success, Stream.Consumer<Throwable> error, Type type) {
        String cacheJson = FileUtil.getCache(context, cacheKey, 0);
        if (TextUtils.isEmpty(cacheJson) && isShowLoading) {
            LoadDialogFactory.getInstance().build(context, "加载数据中...");
        } else if (!TextUtils.isEmpty(cacheJson)) {
            success.accept(mGson.fromJson(cacheJson, type));
        }

        RequestObserver.buildRequest(observable, (result) -> {
            String json = mGson.toJson(result);
            if (!json.equals(cacheJson)) {
                FileUtil.setCache(json, context, cacheKey, 0);
                success.accept(result);
            }
            if (isShowLoading) {
                LoadDialogFactory.getInstance().destroy(context);
            }
        }, (exception) -> {
            if (isShowLoading) {
                LoadDialogFactory.getInstance().destroy(context);
            }
            error.accept(exception);
        });
    }

    /**
     * 缓存数据通过 cacheCallback 返回
     */
    public <T> void cacheHandler(Context context, String cacheKey, boolean isShowLoading, Observable<T> observable, Stream.Consumer<T> success, Stream.Consumer<T> cacheCallback, Stream.Consumer<Throwable> error, Type type) {
        String cacheJson = FileUtil.getCache(context, cacheKey, 0);
        if (TextUtils.isEmpty(cacheJson) && isShowLoading) {
            LoadDialogFactory.getInstance().build(context, "加载数据中...");
        } else if (!TextUtils.isEmpty(cacheJson)) {
            cacheCallback.accept(mGson.fromJson(cacheJson, type));
        }
        RequestObserver.buildRequest(observable, (result) -> {
            // Overwrites the cache even when the content is unchanged.
            FileUtil.setCache(mGson.toJson(result), context, cacheKey, 0);
            success.accept(result);
            if (isShowLoading) {
                LoadDialogFactory.getInstance().destroy(context);
            }
        }, (exception) -> {
            if (isShowLoading) {
                LoadDialogFactory.getInstance().destroy(context);
            }
            error.accept(exception);
        }, context, "加载数据中...");
    }

    /**
     * Fires the home-page menu fetch independently, then zips the startup requests into one
     * ConstantData that is cached and passed to success on the main thread.
     */
    public void syncInitData(Context context, Stream.Consumer<ConstantData> success, Stream.Consumer<Throwable> error) {
        // 首页静态数据获取
        getDpData(context);

        // Start time of the batch; the elapsed milliseconds are passed along with the draw data to
        // LotteryManager.cache.
        long t1 = System.currentTimeMillis();
        // zip emits only after all nine requests succeed; if any one fails, the combiner never
        // runs and the error branch below handles it.
        Observable.zip(
                RetrofitFactory.get(Api.class).getWebSystemConfig(),
                RetrofitFactory.get(Api.class).getNotice(),
                RetrofitFactory.get(Api.class).getAllOpenInfo(),
                RetrofitFactory.get(Api.class).getLHC_SX(),
                RetrofitFactory.get(Api.class).getMobileHeadInfo(),
                RetrofitFactory.get(Api.class).getGameList(),
                RetrofitFactory.get(Api.class).getAppMenu(),
                RetrofitFactory.get(Api.class).getRegisterLimt(),
                RetrofitFactory.get(Api.class).getIndexFlex(),
                (systemConfig, allNotice, strAllOpenInfo, lhc_sxes, headHtml, gameList, appAdminInfo, registerLimits, indexFlexJson) -> {

                    List<Game> gameItems = new ArrayList<>();

                    List<OpenInfo> curPreList = new ArrayList<>();
                    Long serverTime = -1L;
                    // Custom Gson whose adapter turns a JSON object into a TreeMap of its
                    // top-level members, each value kept as a raw JsonElement for later parsing.
                    Gson google = new GsonBuilder().registerTypeAdapter(new TypeToken<TreeMap<String, Object>>() {
                    }.getType(), (JsonDeserializer<TreeMap<String, Object>>) (json, typeOfT, context1) -> {
                        TreeMap<String, Object> treeMap = new TreeMap<>();
                        JsonObject jsonObject = json.getAsJsonObject();
                        Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
                        for (Map.Entry<String, JsonElement> entry : entrySet) {
                            treeMap.put(entry.getKey(), entry.getValue());
                        }
                        return treeMap;
                    }).create();

                    // strAllOpenInfo is a JSON object keyed by game id strings, with an optional
                    // serverTime member.
                    TreeMap<String, Object> targetMap = google.fromJson(strAllOpenInfo, new TypeToken<TreeMap<String, Object>>() {
                    }.getType());

                    // serverTime stays -1 when the response has no such member.
                    if (targetMap.get("serverTime") != null) {
                        serverTime = Long.valueOf(Objects.requireNonNull(targetMap.get("serverTime")).toString());
                    }
                    // A game gets an OpenInfo only if the map has an entry under its id as a
                    // string; games without draw data are left out of both lists.
                    for (Game game : gameList) {
                        if (targetMap.get(String.valueOf(game.id)) != null) {
                            OpenInfo openInfo = new OpenInfo();
                            openInfo.game = game;
                            openInfo.serverTime = serverTime;
                            // The JsonElement is written back to JSON and parsed again so that it
                            // can be read as an OpenInfoDetail.
                            openInfo.setCurPre(google.fromJson(google.toJson(targetMap.get(String.valueOf(game.id))), new TypeToken<OpenInfoDetail>() {
                            }.getType()));
                            curPreList.add(openInfo);
                            // curPreList holds every game that has draw data, but gameItems only
                            // those whose open is 0. For example, games 1 and 2 both having data,
                            // with open values 0 and 1, put both in curPreList and only game 1 in
                            // gameItems.
                            if (game.open == 0) {
                                gameItems.add(game);
                            }
                        }
                    }

                    // 缓存开奖信息
                    LotteryManager.getInstance().cache(curPreList, System.currentTimeMillis() - t1);
                    // These shared settings are written inside the combiner, on the io scheduler,
                    // before the result reaches the main thread.
                    ConstantManager.getInstance().setmSystemConfig(systemConfig);
                    ConstantManager.getInstance().setmGameList(context, gameList);
                    ConstantManager.getInstance().setRegisterConfig(registerLimits);
                    // An empty index_flex list leaves the previously stored value in place.
                    if (indexFlexJson.getIndex_flex().size() > 0) {
                        ConstantManager.getInstance().setIndexFlex(indexFlexJson);
                    }

                    App.setSwitchUrl(systemConfig.app_log_domain);

                    return new ConstantData(allNotice, gameItems, systemConfig, lhc_sxes, curPreList, headHtml, appAdminInfo, indexFlexJson);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
            // Saved under "initialization.data" so that updateInitDataMobileHead can later load
            // and patch it.
            FileUtil.setCache(mGson.toJson(result), context, "initialization.data", 0);
            if (success != null) {
                success.accept(result);
            }
        }, e -> {
            // On failure the base URL page is fetched and checked for the maintenance title. If it
            // is found, interval requests stop, MaintainActivity starts and the context is cast to
            // Activity and finished, so context must be an Activity here.
            if (!TextUtils.isEmpty(App.getBaseUrl())) {
                RequestObserver.buildRequest(context, App.getBaseUrl(), (html) -> {
                    if (html.contains("<title>网站维护中</title>")) {
                        RequestObserver.stopAllIntervalRequest();
                        context.startActivity(new Intent(context, MaintainActivity.class));
                        ((Activity) context).finish();
                    } else {
                        // Any other page content sends the original error to the shared error
                        // handler.
                        ErrorUniteHandler.handler(e, context, true);
                    }
                }, Throwable::printStackTrace);
            }
            // error is called at once, without waiting for the maintenance check to finish.
            if (error != null) {
                error.accept(e);
            }
        });
    }

    /**
     * Uses the first cacheHandler overload with no loading dialog: cached menus are applied at
     * once, changed network menus replace them, and failures are dropped.
     */
    private void getDpData(Context context) {
        CacheManager.getInstance().cacheHandler(context, "app_dp", false,
                RetrofitFactory.get(Api.class).getAppDp(), (AppDpData data) -> {
            ConstantManager.getInstance().setDpLiveItems(data.getLiveMenu());
            ConstantManager.getInstance().setDpSportItems(data.getSportMenu());
            ConstantManager.getInstance().setDpGamingItems(data.getGamingMenu());
            ConstantManager.getInstance().setDpCPItems(data.getCPMenu());
        }, new TypeToken<AppDpData>() {
        }.getType());
    }

    /**
     * Fetches the mobile header, loads the ConstantData cached by syncInitData, replaces its
     * headHtml, writes it back and passes it to success. On failure, error receives null rather
     * than the exception.
     */
    public void updateInitDataMobileHead(Context context, Stream.Consumer<ConstantData> success, Stream.Consumer<Void> error) {
        RequestObserver.buildRequest2(RetrofitFactory.get(Api.class).getMobileHeadInfo(), (result) -> {
            String str = FileUtil.getCache(context, "initialization.data", 0);
            Gson gson = new Gson();
            ConstantData data = gson.fromJson(str, ConstantData.class);
            data.headHtml = result;
            FileUtil.setCache(gson.toJson(data), context, "initialization.data", 0);
            if (success != null) {
                success.accept(data);
            }
        }, (exception) -> {
            if (error != null) {
                error.accept(null);
            }
        }, context, "加载中...");
    }

    /**
     * Per-game key prefix; the game id is appended directly, so game 12 uses "game_cache_112".
     */
    private final String GAME_CACHE = "game_cache_1";

    /**
     * With a cache, success gets the cached array at once and callback later gets fresh data only
     * if it differs. Without a cache, success waits for the network. A cache that fails to parse
     * is logged and success then waits for the network.
     */
    public void loadCreditAndOfficialGame(Context context, int gameId, Stream.Consumer<Object[]> success, Stream.Consumer<Object[]> callback, Stream.Consumer<Throwable> exception) {
        String cache = FileUtil.getCache(context, GAME_CACHE + gameId, 0);
        if (TextUtils.isEmpty(cache)) {
            syncGameData(context, gameId, success, null, exception);
        } else {
            try {
                CpGameInfo game = mGson.fromJson(cache, new TypeToken<CpGameInfo>() {
                }.getType());
                // The array order (credit info, official info, official config) matches the array
                // syncGameData emits, so both paths look the same to callers.
                success.accept(new Object[]{game.creditInfo, game.officialInfo, game.officialConfig});
                // Passing null for success means that after a cache hit the network result reaches
                // the caller only through callback, and only if it changed.
                syncGameData(context, gameId, null, callback, exception);
            } catch (Exception e) {
                Log.e("CacheManager", e.getMessage(), e);
                syncGameData(context, gameId, success, null, exception);
            }
        }
    }


    /**
     * Key prefix for a single game's credit data; the id is appended as with GAME_CACHE.
     */
    private final String GAME_CREDIT_CACHE = "game_credit_cache_1";

    public void clearCreditGameCache(Context context, int gameId) {
        // Writing an empty string makes the next loadCreditGame see an empty cache and wait for
        // the network.
        FileUtil.setCache("", context, GAME_CREDIT_CACHE + gameId, 0);
    }

    public void loadCreditOrOfficeGame(Context context, int loadType, int gameId, Stream.Consumer<GamePlayInfo> success, Stream.Consumer<GamePlayInfo> callback, Stream.Consumer<Throwable> exception) {
        // A loadType of 0 selects the official data, and any other value selects the credit data.
        if (loadType == 0) {
            loadOfficeGame(context, gameId, success, callback, exception);
        } else {
            loadCreditGame(context, gameId, success, callback, exception);
        }
    }

    /**
     * Same cache-then-refresh flow as loadCreditAndOfficialGame, but for the credit record alone.
     * The try also covers success.accept, so an exception thrown by success is logged and the data
     * is fetched again with success.
     */
    public void loadCreditGame(Context context, int gameId, Stream.Consumer<GamePlayInfo> success, Stream.Consumer<GamePlayInfo> callback, Stream.Consumer<Throwable> exception) {
        try {
            String cache = FileUtil.getCache(context, GAME_CREDIT_CACHE + gameId, 0);
            if (TextUtils.isEmpty(cache)) {
                syncCreditGameData(context, gameId, success, null, exception);
            } else {
                // A parse failure is caught below and logged. success then waits for the
                // network.
                GamePlayInfo info = mGson.fromJson(cache, new TypeToken<GamePlayInfo>() {
                }.getType());
                success.accept(info);
                syncCreditGameData(context, gameId, null, callback, exception);
            }
        } catch (Exception e) {
            Log.e("CacheManager", e.getMessage(), e);
            syncCreditGameData(context, gameId, success, null, exception);
        }
    }

    /**
     * The caller sets exactly one of success or callback: success when no cache was delivered,
     * callback when it was.
     */
    private void syncCreditGameData(Context context, int gameId, Stream.Consumer<GamePlayInfo> success, Stream.Consumer<GamePlayInfo> callback, Stream.Consumer<Throwable> exception) {
        RetrofitFactory.get(CPApi.class).getCreditGameInfo(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    String cache = FileUtil.getCache(context, GAME_CREDIT_CACHE + gameId, 0);
                    // The cache is read again at response time, before the overwrite below, so
                    // callback fires only when the fresh JSON differs from what is stored.
                    if (callback != null && !cache.equals(mGson.toJson(result))) {
                        callback.accept(result);
                    }
                    // The cache is written before success runs, so success code that reads the
                    // cache sees the new data.
                    FileUtil.setCache(mGson.toJson(result), context, GAME_CREDIT_CACHE + gameId, 0);
                    if (success != null) {
                        success.accept(result);
                    }
                }, e -> {
                    if (exception != null) {
                        exception.accept(e);
                    }
                });
    }

    private final String GAME_OFFICE_CACHE = "game_office_cache_";

    /**
     * Mirrors loadCreditGame, using the official-game endpoint and the GAME_OFFICE_CACHE key.
     */
    public void loadOfficeGame(Context context, int gameId, Stream.Consumer<GamePlayInfo> success, Stream.Consumer<GamePlayInfo> callback, Stream.Consumer<Throwable> exception) {
        try {
            String cache = FileUtil.getCache(context, GAME_OFFICE_CACHE + gameId, 0);
            if (TextUtils.isEmpty(cache)) {
                syncOfficeGameData(context, gameId, success, null, exception);
            } else {
                GamePlayInfo info = mGson.fromJson(cache, new TypeToken<GamePlayInfo>() {
                }.getType());
                success.accept(info);
                syncOfficeGameData(context, gameId, null, callback, exception);
            }
        } catch (Exception e) {
            Log.e("CacheManager", e.getMessage(), e);
            syncOfficeGameData(context, gameId, success, null, exception);
        }
    }

    private void syncOfficeGameData(Context context, int gameId, Stream.Consumer<GamePlayInfo> success, Stream.Consumer<GamePlayInfo> callback, Stream.Consumer<Throwable> exception) {
        // Same response handling as syncCreditGameData, against the official-game cache key.
        RetrofitFactory.get(CPApi.class).getOfficialGameInfo(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    String cache = FileUtil.getCache(context, GAME_OFFICE_CACHE + gameId, 0);
                    if (callback != null && !cache.equals(mGson.toJson(result))) {
                        callback.accept(result);
                    }
                    FileUtil.setCache(mGson.toJson(result), context, GAME_OFFICE_CACHE + gameId, 0);
                    if (success != null) {
                        success.accept(result);
                    }
                }, e -> {
                    if (exception != null) {
                        exception.accept(e);
                    }
                });
    }

    private void syncGameData(Context context, int gameId, Stream.Consumer<Object[]> success, Stream.Consumer<Object[]> callback, Stream.Consumer<Throwable> exception) {
        // Combines the three per-game requests into one Object[] in a fixed order; the failure of
        // any one skips the success branch entirely.
        Observable.zip(RetrofitFactory.get(CPApi.class).getCreditGameInfo(gameId), RetrofitFactory.get(CPApi.class).getOfficialGameInfo(gameId), RetrofitFactory.get(CPApi.class).getOfficialGameConfig(gameId), (g1, g2, g3) -> (new Object[]{g1, g2, g3}))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The array is wrapped in CpGameInfo before caching, so the stored JSON has
                    // named fields that loadCreditAndOfficialGame can read back.
                    CpGameInfo info = new CpGameInfo();
                    info.creditInfo = (GamePlayInfo) result[0];
                    info.officialInfo = (GamePlayInfo) result[1];
                    info.officialConfig = (GameOfficialConfig) result[2];
                    String cache = FileUtil.getCache(context, GAME_CACHE + gameId, 0);
                    // callback and success receive the raw array, not the CpGameInfo wrapper.
                    if (callback != null && !cache.equals(mGson.toJson(info))) {
                        callback.accept(result);
                    }
                    FileUtil.setCache(mGson.toJson(info), context, GAME_CACHE + gameId, 0);
                    if (success != null) {
                        success.accept(result);
                    }
                }, e -> {
                    if (exception != null) {
                        exception.accept(e);
                    }
                });
    }

    /**
     * Shape of the JSON stored under GAME_CACHE plus the game id; the field names become the JSON
     * keys.
     */
    static class CpGameInfo {
        GamePlayInfo creditInfo;
        GamePlayInfo officialInfo;
        GameOfficialConfig officialConfig;
    }

    public void loadConfigFromCloud(Context context, String configName, Stream.Consumer<AppAdminBean> success, Stream.Consumer<Throwable> exception) throws IOException {
        // Delegates entirely to ConfigLoader with the same consumers.
        ConfigLoader.getInstance().loadConfig(context, configName, success, exception);
    }

    public void updateDialog(Context context, AppAdminBean bean) {
        // No update prompt is shown while the splash screen is the context.
        if (context instanceof SplashActivity) {
            return;
        }
        // A missing version is treated as 1.
        if (bean.version == null) {
            bean.version = 1;
        }
        // A prompt appears only when the installed version code is lower. For example, installed 5
        // and bean.version 6 shows a dialog, while installed 6 and bean.version 6 does nothing.
        if (AppUtil.getVersionCode() < bean.version) {
            // With neither bean.download nor bean.apkUrl set, an error message dialog is shown
            // instead of the update dialog. Its action starts a VIEW intent, closes the loading
            // dialog and finishes the screen through ViewUtil.
            if (TextUtils.isEmpty(bean.download) && TextUtils.isEmpty(bean.apkUrl)) {
                new LBDialog.BuildMessage(context).creat("未配置下载链接，请联系客服解决", "错误", (c) -> {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(bean.download));
                    c.startActivity(intent);
                    LoadDialogFactory.getInstance().destroy(c);
                    ViewUtil.finish(c);
                });
            } else {
                // The first action is empty. The second opens only bean.download in a viewer, and
                // only when it is non-empty.
                new LBDialog.UpdateDialog(context).create(bean, (c) -> {

                }, c -> {
                    if (!TextUtils.isEmpty(bean.download)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(bean.download));
                        c.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Holder is loaded only when getInstance first reads it, which is what makes the singleton
     * lazy.
     */
    private static class Holder {
        private static final CacheManager instance = new CacheManager();
    }
}
