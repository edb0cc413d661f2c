/*
 * Builds the lobby's category tabs and section views, and loads game lists. Each result goes to a
 * caller-supplied Stream.Consumer rather than being returned. View builders inflate a layout, then
 * wire click listeners that either open SportActivity or pass a display name and relative redirect
 * path to LivePermissionsAccessUtils, and then deliver the view. The list loaders read a JSON
 * array from FileUtil's cache and deliver it at once, or else request it through RequestObserver.
 * The three lobby loaders also refresh the cache from the network on every call, so their consumer
 * can fire twice.
 */
package com.tencent.game.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.R;
import com.tencent.game.entity.AppDpData;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.GameCenterNavEntity;
import com.tencent.game.entity.LiveGameFirstKindBean;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.main.activity.SportActivity;
import com.tencent.game.main.adapter.ShowDetailAdapter;
import com.tencent.game.main.bean.GameLobbyBean;
import com.tencent.game.main.bean.GameLobbyBean3;
import com.tencent.game.main.bean.GameQueue;
import com.tencent.game.main.bean.VideoGameBean;
import com.tencent.game.main.bean.VideoGameItem;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.stream.Stream;
import com.tencent.game.view.ScrollViewGridView;

import io.reactivex.Flowable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 主页游戏管理器
 * <p>
 * 用于大厅标题游戏构成的控制
 */

public class LobbyGameManager {

    /**
     * Single Gson reused to parse cached JSON arrays element by element and to serialise fresh
     * results back into FileUtil's cache.
     */
    private Gson gson;
    private static LobbyGameManager INSTANCE;

    /**
     * Lazily creates the shared instance; the second null check inside the class lock stops two
     * threads that both saw null from each creating one.
     */
    public static LobbyGameManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LobbyGameManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LobbyGameManager();
                }
            }
        }
        return INSTANCE;
    }

    public LobbyGameManager() {
        gson = new Gson();
    }

    /**
     * Builds the fixed lottery tab list synchronously, pairing each label with the caller's string
     * s and a category code: "all" first, then "0" to "7". getLobbyLottery matches these codes
     * against Game.cate, so "all" keeps every game and "3" keeps only games whose cate is 3.
     */
    public void initSecondTitleLottery(String s, Stream.Consumer<List<GameCenterNavEntity>> consumer) {
        List<GameCenterNavEntity> list = new ArrayList<>();
        list.add(new GameCenterNavEntity("全部", s, "all"));
        list.add(new GameCenterNavEntity("六合彩", s, "0"));
        list.add(new GameCenterNavEntity("低频彩", s, "1"));
        list.add(new GameCenterNavEntity("时时彩", s, "2"));
        list.add(new GameCenterNavEntity("PK拾", s, "3"));
        list.add(new GameCenterNavEntity("11选5", s, "4"));
        list.add(new GameCenterNavEntity("快乐彩", s, "5"));
        list.add(new GameCenterNavEntity("快三", s, "6"));
        list.add(new GameCenterNavEntity("PC蛋蛋", s, "7"));
        consumer.accept(list);
    }

    /**
     * Loads the sport bet config first, then the sport on/off flag through CacheManager under key
     * "sport_on_off", and only inside that callback inflates a layout. If sportOnOff is false it
     * uses index_recycle_lobby_sport1; if true it uses index_recycle_lobby_sport. Listeners are
     * attached before the view reaches the consumer. Any JSON or inflation exception is swallowed,
     * and the consumer is then not called.
     */
    public void initSport(Context context, Stream.Consumer<View> consumer) {
        ConstantManager.getInstance().getSportBetConfig(context, bets -> {
            CacheManager.getInstance().cacheHandler(context, "sport_on_off", true, RetrofitFactory.get(Api.class).getSportOnOff(), s -> {
                try {
                    JSONObject obj = new JSONObject(s);
                    View view;
                    if (!obj.getBoolean("sportOnOff")) {
                        view = LayoutInflater.from(context).inflate(R.layout.index_recycle_lobby_sport1, null);
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.index_recycle_lobby_sport, null);
                    }
                    initSportListener(context, view);
                    consumer.accept(view);
                } catch (Exception e) {
                }
            }, new TypeToken<String>() {
            }.getType());

        });
    }

    /**
     * Football and basketball tiles go through checkSport, tennis and baseball open SportActivity
     * with no sport type, and the remaining tiles hand a display name and relative redirect path
     * to LivePermissionsAccessUtils.
     */
    private void initSportListener(Context context, View view) {
        // If the layout lacks sport_ft or sport_bk, the null lookup throws here and is caught, so
        // wiring still continues with the tiles below, which have no such guard.
        try {
            view.findViewById(R.id.sport_ft).setOnClickListener(v -> checkSport(context, v, "ft"));
            view.findViewById(R.id.sport_bk).setOnClickListener(v -> checkSport(context, v, "bk"));
        } catch (Exception e) {

        }
        view.findViewById(R.id.sport_tennis).setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), SportActivity.class);
            v.getContext().startActivity(intent);
        });
        view.findViewById(R.id.sport_baseball).setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), SportActivity.class);
            v.getContext().startActivity(intent);
        });
        view.findViewById(R.id.sport_other).setOnClickListener(v -> LivePermissionsAccessUtils.checkLivePermissionsAccess(v.getContext(),"BB体育","/liveRedirect.html?liveCode=bbin&gameType=ball&firstKind=SP"));
        view.findViewById(R.id.sport_m8).setOnClickListener(v -> LivePermissionsAccessUtils.checkLivePermissionsAccess(v.getContext(),"M8体育","/liveRedirect.html?liveCode=m8&gameType=&firstKind=SP"));
        view.findViewById(R.id.sport_sb).setOnClickListener(v -> LivePermissionsAccessUtils.checkLivePermissionsAccess(v.getContext(),"沙巴体育","/liveRedirect.html?liveCode=sb&gameType=null&firstKind=SP"));
        view.findViewById(R.id.sport_ag).setOnClickListener(v -> LivePermissionsAccessUtils.checkLivePermissionsAccess(v.getContext(),"AG体育","/liveRedirect.html?liveCode=ag&gameType=TASSPTA&firstKind=SP"));
    }

    /**
     * Decides whether to open SportActivity with sportType s, using up to two status requests. If
     * sportOnOff is false it shows a toast and finishes the context. If sportForeverMaintenance is
     * true it shows a fixed maintenance dialog. Otherwise it fetches the maintenance window and
     * decides from that.
     */
    private void checkSport(Context context, View view, String s) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getSportOnOff(), (RequestObserver.onNext<String>) string -> {
            JSONObject obj = new JSONObject(string);
            if (obj.getBoolean("sportOnOff")) {
                if (!obj.getBoolean("sportForeverMaintenance")) {
                    RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getMaintenanceTime(), (RequestObserver.onNext<String>) responseBody -> {
                        SimpleDateFormat dfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // configValue must hold start and end separated by "~", each in the dfTime
                        // pattern, for the split and the later parse to succeed.
                        String startTime = jsonObject.getString("configValue").split("~")[0];
                        String endTime = jsonObject.getString("configValue").split("~")[1];
                        long currentTimeLong = new Date().getTime();
                        // When enlargeMemo is "newVersion", enableStatus alone decides: "0" shows
                        // the window as a maintenance message, and anything else opens the sport.
                        // Otherwise the window is compared with the current time. For example,
                        // with start 10:00, end 12:00 and now 11:00 the message is shown, while at
                        // exactly 12:00 the sport opens because both bounds are exclusive.
                        if (jsonObject.getString("enlargeMemo").equals("newVersion") && jsonObject.getString("enableStatus").equals("0")) {// 新版本
                            new LBDialog.BuildMessage(view.getContext()).creat(startTime + " ~ " + endTime, "系统维护中", (Stream.Consumer<Context>) context1 -> {
                            });
                        } else if (jsonObject.getString("enlargeMemo").equals("newVersion") && !jsonObject.getString("enableStatus").equals("0")) {
                            Intent intent = new Intent(view.getContext(), SportActivity.class);
                            intent.putExtra("sportType", s);
                            view.getContext().startActivity(intent);
                        } else if (currentTimeLong > dfTime.parse(startTime).getTime() && currentTimeLong < dfTime.parse(endTime).getTime()) {
                            new LBDialog.BuildMessage(view.getContext()).creat(startTime + " ~ " + endTime, "系统维护中", (Stream.Consumer<Context>) context1 -> {
                            });
                        } else {
                            Intent intent = new Intent(view.getContext(), SportActivity.class);
                            intent.putExtra("sportType", s);
                            view.getContext().startActivity(intent);
                        }
                    }, context, "正在检测系统状态");
                } else {
                    new LBDialog.BuildMessage(view.getContext()).creat("维护时间：2011-01-01~2099-01-01", "系统维护", (Stream.Consumer<Context>) context1 -> {
                    });
                }
            } else {
                AppUtil.showShortToast("皇冠体育未接入，请玩其他体育游戏！");
                ViewUtil.finish(context);
            }
        }, error -> {
            Intent intent = new Intent(view.getContext(), SportActivity.class);
            intent.putExtra("sportType", s);
            view.getContext().startActivity(intent);
        }, context, "检测体育状态中");
    }

    /**
     * Picks the item list by key. An unknown key, or a null or empty list from ConstantManager,
     * yields the grid layout without an adapter. The view is delivered in every case.
     */
    public void initContentFromDp(Context context, String key, Stream.Consumer<View> consumer) {
        List<AppDpData.DpDataItem> items = new ArrayList<>();
        switch (key) {
            case "electricContest":
                items = ConstantManager.getInstance().getDpGamingItems();
                break;
            case "live":
                items = ConstantManager.getInstance().getDpLiveItems();
                break;
            case "cp":
                items = ConstantManager.getInstance().getDpCPItems();
                break;
            case "sports":
                items = ConstantManager.getInstance().getDpSportItems();
                break;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_index_dp_gridview, null);
        if (items != null && items.size() > 0) {
            ShowDetailAdapter mAdapter = new ShowDetailAdapter(context, items);
            ((ScrollViewGridView) view.findViewById(R.id.gridView)).setAdapter(mAdapter);
        }

        consumer.accept(view);
    }

    /**
     * Inflates the live-video section synchronously and delivers it once its tiles are wired.
     */
    public void initLive(Context context, Stream.Consumer<View> consumer) {
        View view = LayoutInflater.from(context).inflate(R.layout.index_recycle_lobby_sx, null);
        initSxListener(context, view);
        consumer.accept(view);
    }

    /**
     * Returns the URL of the first live item whose name equals key exactly, or defaultUrl when
     * none matches; for example, "DG视讯" with no matching item yields the built-in dg redirect
     * path.
     */
    private String getDpGameUrl(String key, String defaultUrl) {
        String s = defaultUrl;
        List<AppDpData.DpDataItem> items = ConstantManager.getInstance().getDpLiveItems();
        for (AppDpData.DpDataItem dpDataItem : items) {
            if (key.equals(dpDataItem.getName())) {
                s = dpDataItem.getUrl();
                break;
            }
        }
        return s;
    }

    /**
     * Each tile resolves its URL when clicked rather than when wired, so live items loaded after
     * the view was built still take effect.
     */
    private void initSxListener(Context context, View view) {
        view.findViewById(R.id.sx_ag).setOnClickListener(v -> LivePermissionsAccessUtils.checkLivePermissionsAccess(context, "AG国际馆", getDpGameUrl("AG国际馆", "/liveRedirect.html?liveCode=ag&gameType=1&firstKind=LIVE")));
        view.findViewById(R.id.sx_bbin).setOnClickListener(v -> LivePermissionsAccessUtils.checkLivePermissionsAccess(context, "BBIN馆", getDpGameUrl("BBIN馆", "/liveRedirect.html?liveCode=bbin&gameType=&firstKind=LIVE")));
        view.findViewById(R.id.sx_lmg).setOnClickListener(v -> LivePermissionsAccessUtils.checkLivePermissionsAccess(context, "LMG视讯", getDpGameUrl("LMG视讯", "/liveRedirect.html?liveCode=lmg&gameType=BACCARAT&firstKind=LIVE")));
        view.findViewById(R.id.sx_ds).setOnClickListener(v -> LivePermissionsAccessUtils.checkLivePermissionsAccess(context, "DS视讯", getDpGameUrl("DS视讯", "/liveRedirect.html?liveCode=ds&gameType=BACCARAT&firstKind=LIVE")));
        view.findViewById(R.id.sx_og).setOnClickListener(v ->  LivePermissionsAccessUtils.checkLivePermissionsAccess(context, "OG视讯", getDpGameUrl("OG视讯", "/liveRedirect.html?liveCode=ogNew&gameType=ogplus&firstKind=LIVE")));
        view.findViewById(R.id.sx_dg).setOnClickListener(v -> LivePermissionsAccessUtils.checkLivePermissionsAccess(context, "DG视讯", getDpGameUrl("DG视讯", "/liveRedirect.html?liveCode=dg&gameType=1&firstKind=LIVE")));
        view.findViewById(R.id.sx_mg).setOnClickListener(v -> LivePermissionsAccessUtils.checkLivePermissionsAccess(context, "MG视讯", getDpGameUrl("MG视讯", "/liveRedirect.html?liveCode=mg&gameType=null&firstKind=LIVE")));
    }

    /**
     * Fetches the games for game_code in one request with fixed arguments 1, 1000, 0. The loading
     * dialog stays up until success or failure. The consumer runs only on success, before the
     * dialog is dismissed.
     */
    public void getGameList(Context context, String game_code, Stream.Consumer<List<VideoGameItem>> consumer) {
        LoadDialogFactory.getInstance().build(context, "加载中");
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getQst(game_code, 1, 1000, 0), (RequestObserver.onNext<VideoGameBean>) videoGameBean -> {
            consumer.accept(videoGameBean.data);
            LoadDialogFactory.getInstance().destroy(context);
        }, error -> {
            LoadDialogFactory.getInstance().destroy(context);
        });
    }

    /**
     * Keeps only live-game entries whose code is "avia" or "im", in source order, turning each
     * into a tab labelled by its name with the caller's key. Flowable.fromIterable with no
     * scheduler emits synchronously during subscribe, so items is complete before consumer.accept
     * runs.
     */
    public void getElectricContest(Context context, String key, Stream.Consumer<List<GameCenterNavEntity>> consumer) {
        List<GameCenterNavEntity> items = new ArrayList<>();
        ConstantManager.getInstance().getAllLiveGames(context, allLiveGamesEntities -> {
            Flowable.fromIterable(allLiveGamesEntities).filter(allLiveGamesEntity -> allLiveGamesEntity.getCode().equals("avia") || allLiveGamesEntity.getCode().equals("im"))
                    .subscribe(entity -> {
                        items.add(new GameCenterNavEntity(entity.getName(), key, entity.getCode()));
                    });
            consumer.accept(items);
        });
    }

    /**
     * Loads games through CacheManager under key "game_list", then filters them by key against
     * each game's cate. Nothing is delivered when the list is null or empty, or when
     * LotteryManager has no open info.
     */
    public void getLobbyLottery(Context context, String key, Stream.Consumer<List<GameQueue>> consumer) {
        LoadDialogFactory.getInstance().build(context, "加载中");
        CacheManager.getInstance().cacheHandler(context, "game_list", true, RetrofitFactory.get(Api.class).getGameList(), games -> {
            if (games == null || games.size() == 0) return;
            List<GameQueue> items = new ArrayList<>();
            List<OpenInfo> openInfoList = LotteryManager.getInstance().getOpenInfo();
            if (openInfoList != null && openInfoList.size() != 0) {
                for (Game game : games) {
                    GameQueue item = new GameQueue();
                    // For example, key "2" keeps a game with cate 2 and skips one with cate 5,
                    // while "all" keeps both.
                    if (!(key.equals("all") || String.valueOf(game.cate).equals(key))) continue;
                    item.game = game;
                    items.add(item);
                }
                consumer.accept(items);
                LoadDialogFactory.getInstance().destroy(context);
            }
        }, new TypeToken<List<Game>>() {
        }.getType());
    }

    /**
     * Serves the list for cate from the file cache when present, parsing each array element with
     * Gson. Otherwise it falls back to getGameListData, which stores the fetched list so the next
     * call hits the cache. Entries are keyed by cate alone, so different keys with the same cate
     * share one cached list.
     */
    public void getLobbyGameList(Context context, String key, String cate, Stream.Consumer<List<VideoGameItem>> consumer) {
        String json = FileUtil.getCache(context, cate);
        List<VideoGameItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            LoadDialogFactory.getInstance().build(context, "加载数据中");
            JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                VideoGameItem item = gson.fromJson(jsonElement, VideoGameItem.class);
                items.add(item);
            }
            consumer.accept(items);
            LoadDialogFactory.getInstance().destroy(context);
        } else {
            getGameListData(context, key, cate, consumer1 -> {
                consumer.accept(consumer1);
            });
        }
    }

    /**
     * Delivers the fetched games first and only then writes them to the cate cache entry. A failed
     * request just dismisses the dialog without calling the consumer.
     */
    public void getGameListData(Context context, String key, String cate, Stream.Consumer<List<VideoGameItem>> consumer) {
        LoadDialogFactory.getInstance().build(context, "加载数据中");
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getQstWithKind(key, cate, 1, 1000, 0), (RequestObserver.onNext<VideoGameBean>) bean -> {
            consumer.accept(bean.data);
            FileUtil.setCache(gson.toJson(bean.data), context, cate);
            LoadDialogFactory.getInstance().destroy(context);
        }, error -> {
            LoadDialogFactory.getInstance().destroy(context);
        });
    }

    /**
     * Delivers the cached first-kind list at once if present, or else requests it behind a loading
     * message. Either way, a second request without a message then runs, refreshes the cache and
     * delivers again. The consumer must therefore handle two calls, and on a cold cache both come
     * from the network.
     */
    public void getLiveGameFirstKind(Context context, Stream.Consumer<List<LiveGameFirstKindBean>> consumer) {
        String key = "appLiveGameFirstKind.json";
        String json = FileUtil.getCache(context, key);
        List<LiveGameFirstKindBean> items = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                LiveGameFirstKindBean item = gson.fromJson(jsonElement, LiveGameFirstKindBean.class);
                items.add(item);
            }
            consumer.accept(items);
        } else {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getLiveGameFirstKind(), first -> {
                consumer.accept(first);
            }, context, "加载数据中");
        }
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getLiveGameFirstKind(), first -> {
            FileUtil.setCache(gson.toJson(first), context, key);
            consumer.accept(first);
        });
    }

    /**
     * Same cache-then-refresh flow as getLiveGameFirstKind, using appGamesLobby.json and
     * GameLobbyBean.
     */
    public void getAppGameLobby(Context context, Stream.Consumer<List<GameLobbyBean>> consumer) {
        String key = "appGamesLobby.json";
        String json = FileUtil.getCache(context, key);
        List<GameLobbyBean> items = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                GameLobbyBean item = gson.fromJson(jsonElement, GameLobbyBean.class);
                items.add(item);
            }
            consumer.accept(items);
        } else {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getAppGamesLobby(), lobby -> {
                consumer.accept(lobby);
            }, context, "加载数据中");
        }
        // Runs even after a cache hit; its result overwrites the cache before it is delivered a
        // second time.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getAppGamesLobby(), lobby -> {
            FileUtil.setCache(gson.toJson(lobby), context, key);
            consumer.accept(lobby);
        });
    }

    /**
     * Same flow again with appGamesLobby3.json and GameLobbyBean3, so the consumer may also be
     * called twice here.
     */
    public void getAppGameLobby3(Context context, Stream.Consumer<List<GameLobbyBean3>> consumer) {
        String key = "appGamesLobby3.json";
        String json = FileUtil.getCache(context, key);
        List<GameLobbyBean3> items = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                GameLobbyBean3 item = gson.fromJson(jsonElement, GameLobbyBean3.class);
                items.add(item);
            }
            consumer.accept(items);
        } else {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getAppGamesLobby3(), lobby -> {
                consumer.accept(lobby);
            }, context, "加载数据中");
        }
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getAppGamesLobby3(), lobby -> {
            FileUtil.setCache(gson.toJson(lobby), context, key);
            consumer.accept(lobby);
        });
    }
}
