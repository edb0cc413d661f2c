/*
 * Keeps the latest list of lottery draw infos in a volatile field and refreshes it from two API
 * calls. fetchAll zips the game list with the all-open-info json. refresh reuses the cached games
 * and fetches only the json. Both go through merge, which builds a new list and replaces the cache
 * before listeners are notified on the main thread. An interval subscription does the polling:
 * registerIntervalData starts it and removing the last listener stops it. Listeners sit under
 * their own lock; start and stop lock the manager.
 */
package com.tencent.game.service;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.OpenInfoDetail;
import com.tencent.game.util.stream.Stream;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 各彩种开奖信息（当前期 / 上一期）的内存缓存。
 * 有监听者（registerIntervalData）时每 INTERVAL 秒拉取一次全部开奖信息，更新缓存后在主线程通知所有监听者。
 */
public class LotteryManager {
    private static final String TAG = "LotteryManager";
    /**
     * Seconds; the first poll happens one interval after start, not immediately.
     */
    private static final long INTERVAL = 10;

    private final Gson mGson = RetrofitFactory.buildGson();
    private final Map<String, Stream.Consumer<List<OpenInfo>>> mListeners = new LinkedHashMap<>();
    /**
     * Every write replaces the reference with a new list instead of changing the old one.
     */
    private volatile List<OpenInfo> mOpenInfo = new ArrayList<>();
    private Disposable mIntervalDisposable;

    private LotteryManager() {
    }

    public static LotteryManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 缓存开奖信息。elapsed 为服务器时间取到之后已经过去的毫秒数，会补到各项的 serverTime 上。
     */
    public void cache(List<OpenInfo> openInfos, long elapsed) {
        // The list is copied but the OpenInfo items are the caller's, so their serverTime changes
        // in place; e.g. 1000000 with elapsed 2500 becomes 1002500, while a null or non-positive
        // time, or a non-positive elapsed, leaves it unchanged.
        List<OpenInfo> list = openInfos == null ? new ArrayList<>() : new ArrayList<>(openInfos);
        for (OpenInfo info : list) {
            if (info.serverTime != null && info.serverTime > 0 && elapsed > 0) {
                info.serverTime = info.serverTime + elapsed;
            }
        }
        mOpenInfo = list;
    }

    public List<OpenInfo> getOpenInfo() {
        return mOpenInfo;
    }

    /**
     * 重新拉取（彩种列表和开奖信息），结果写入缓存
     */
    public void getData() {
        // Success only notifies listeners because fetchAll has already stored the result in the
        // cache.
        fetchAll().subscribe(list -> notifyListeners(), e -> Log.w(TAG, "load open info failed", e));
    }

    /**
     * 显示加载框并重新拉取，完成后回调（加载框由调用方关闭）；失败时关闭加载框并提示
     */
    public void getData(Context context, Stream.Consumer<List<OpenInfo>> consumer) {
        // Only the error path closes the dialog here; on success closing it is left to the
        // consumer.
        LoadDialogFactory.getInstance().build(context, "加载中...");
        fetchAll().subscribe(list -> {
            notifyListeners();
            if (consumer != null) {
                consumer.accept(list);
            }
        }, e -> {
            LoadDialogFactory.getInstance().destroy(context);
            ErrorUniteHandler.handler(e, context);
        });
    }

    /**
     * 按 key 注册（同 key 覆盖）开奖信息的定时更新，并开始轮询
     */
    public void registerIntervalData(Stream.Consumer<List<OpenInfo>> listener, String key) {
        synchronized (mListeners) {
            // Registering does not deliver the current cache; the first callback comes from the
            // next poll or fetch.
            mListeners.put(key, listener);
        }
        // startRequest returns early while a live subscription exists, so repeated registrations
        // do not start extra pollers.
        startRequest();
    }

    /**
     * 移除监听，没有监听者时停止轮询
     */
    public void removeListener(String key) {
        boolean empty;
        synchronized (mListeners) {
            mListeners.remove(key);
            empty = mListeners.isEmpty();
        }
        if (empty) {
            stopRequest();
        }
    }

    /**
     * 停止轮询（监听者保留，下次 registerIntervalData 时重新开始）
     */
    public synchronized void stopRequest() {
        if (mIntervalDisposable != null) {
            mIntervalDisposable.dispose();
            mIntervalDisposable = null;
        }
    }

    private synchronized void startRequest() {
        // A disposed or never-created subscription is replaced; a live one is kept.
        if (mIntervalDisposable != null && !mIntervalDisposable.isDisposed()) {
            return;
        }
        mIntervalDisposable = Observable.interval(INTERVAL, INTERVAL, TimeUnit.SECONDS, Schedulers.io())
                .flatMap(tick -> refresh().toObservable().onErrorResumeNext(e -> {
                    Log.w(TAG, "refresh open info failed", e);
                    return Observable.empty();
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> notifyListeners(), e -> Log.w(TAG, "interval stopped", e));
    }

    /**
     * 已有缓存时只拉开奖信息并更新，否则连同彩种列表一起拉
     */
    private io.reactivex.Single<List<OpenInfo>> refresh() {
        // The cache is read once so the emptiness check and the merge base are the same list.
        List<OpenInfo> current = mOpenInfo;
        if (current == null || current.isEmpty()) {
            return fetchAll().singleOrError();
        }
        return RetrofitFactory.get(Api.class).getAllOpenInfo()
                .map(json -> {
                    List<OpenInfo> updated = merge(current, json);
                    mOpenInfo = updated;
                    return updated;
                })
                .singleOrError();
    }

    private Observable<List<OpenInfo>> fetchAll() {
        // zip waits for both calls and pairs their first items; if either fails the whole fetch
        // fails and the cache is left unchanged.
        return Observable.zip(RetrofitFactory.get(Api.class).getGameList(), RetrofitFactory.get(Api.class).getAllOpenInfo(),
                (games, json) -> {
                    List<OpenInfo> list = new ArrayList<>();
                    for (Game game : games) {
                        OpenInfo info = new OpenInfo();
                        info.game = game;
                        list.add(info);
                    }
                    // The new infos carry only their game, so merge drops every game with no
                    // matching json entry.
                    List<OpenInfo> merged = merge(list, json);
                    mOpenInfo = merged;
                    return merged;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 按彩种 id 把 {"serverTime":..,"<id>":{cur,pre}} 中的数据写到新的 OpenInfo 列表，没有开奖信息的彩种去掉
     */
    private List<OpenInfo> merge(List<OpenInfo> base, String json) {
        // Invalid json or a non-object root throws, and the exception becomes an error in the Rx
        // chain.
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        // A missing or null serverTime gives every item -1.
        Long serverTime = -1L;
        JsonElement time = root.get("serverTime");
        if (time != null && !time.isJsonNull()) {
            serverTime = time.getAsLong();
        }
        List<OpenInfo> result = new ArrayList<>();
        for (OpenInfo old : base) {
            if (old.game == null || old.game.id == null) {
                continue;
            }
            // Entries are looked up by the id's text, e.g. game id 12 reads the member "12".
            JsonElement detail = root.get(String.valueOf(old.game.id));
            if (detail == null || !detail.isJsonObject()) {
                continue;
            }
            // New OpenInfo objects are built, so the items of the previous cached list are not
            // modified.
            OpenInfo info = new OpenInfo();
            info.game = old.game;
            info.serverTime = serverTime;
            info.setCurPre(mGson.fromJson(detail, OpenInfoDetail.class));
            result.add(info);
        }
        return result;
    }

    private void notifyListeners() {
        List<Stream.Consumer<List<OpenInfo>>> listeners;
        synchronized (mListeners) {
            // Listeners are copied under the lock and called outside it, so a listener may
            // register or remove listeners without a ConcurrentModificationException.
            listeners = new ArrayList<>(mListeners.values());
        }
        List<OpenInfo> data = mOpenInfo;
        for (Stream.Consumer<List<OpenInfo>> listener : listeners) {
            try {
                // A listener that throws is logged and does not stop the remaining ones.
                listener.accept(data);
            } catch (Exception e) {
                Log.w(TAG, "listener failed", e);
            }
        }
    }

    private static class Holder {
        private static final LotteryManager INSTANCE = new LotteryManager();
    }
}
