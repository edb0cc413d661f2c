/*
 * Keeps one shared, in-memory store of site settings, game catalogues and small user preferences,
 * filled from server requests or local cache files and handed to callers through callbacks. Most
 * getters first check a field; when it is empty they start a request through RequestObserver and
 * RetrofitFactory, save the response in that field and pass it to the Stream.Consumer. Several
 * methods take their flags and paths from one head-content string, read once from the cached
 * "initialization.data" file, using regular expressions. ConstantData is the shared root:
 * getLhx_Sx, getAppMenu and getIndexFlex read through it, so it has to be loaded first.
 */
package com.tencent.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.chat.entity.ChatEmotionsEntity;
import com.tencent.game.chat.entity.ChatFloatJson;
import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.entity.AllFirstKind;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.AppDpData;
import com.tencent.game.entity.AppHengfuJson;
import com.tencent.game.entity.AppIndexSlider;
import com.tencent.game.entity.AppMenuEntity;
import com.tencent.game.entity.BannerEntity;
import com.tencent.game.entity.Config;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.GrowthConfigs;
import com.tencent.game.entity.IndexFlexBean;
import com.tencent.game.entity.IndexFlexJson;
import com.tencent.game.entity.LhcAlertJson;
import com.tencent.game.entity.LotteryType;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.entity.UserCenter;
import com.tencent.game.entity.UserCenterMenuBean;
import com.tencent.game.entity.UserWithdrawLimit;
import com.tencent.game.entity.cp.CPTypeList;
import com.tencent.game.entity.cp.CateEntity;
import com.tencent.game.entity.cp.GameOpenInfo;
import com.tencent.game.entity.cp.GamePlaySettingEntity;
import com.tencent.game.entity.limit.LoginLimit;
import com.tencent.game.entity.limit.RegisterLimit;
import com.tencent.game.exception.UniteException;
import com.tencent.game.main.bean.IPInfo;
import com.tencent.game.main.bean.SetList;
import com.tencent.game.main.bean.sport.SportsBetConfigs;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.CPApi;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.stream.Stream;

import io.reactivex.Flowable;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only one instance exists, reached through getInstance. Its fields act as lazy caches: a null or
 * empty field usually means the data has not been loaded yet and triggers a fetch. Few fields are
 * ever reset, so most data stays as first loaded until the process ends.
 */
public class ConstantManager {

    //聊天室数据
    private ChatInitEntity mChatInitEntity;
    private AppHengfuJson mAppHengfuJson;
    /**
     * Parsed initialization data. setConstantData fills it, or it is read from the
     * "initialization.data" cache file by getMobileIncludeHeadContent and getIndexFlex. Its
     * headHtml is the source for every head-content lookup.
     */
    private ConstantData mConstantData;
    private UserWithdrawLimit mUserWithdrawLimit;
    private List<AllFirstKind> mLiveGameKindBeanList;
    /**
     * Starts empty and getCateList only ever adds to it. Once it holds entries, getCateList
     * returns it as it is, so the allIsNeed flag of the first successful call decides whether the
     * leading "all" entry appears for every later caller.
     */
    private List<LotteryType> mCpTypeList = new ArrayList<>();
    /**
     * Built by getCpTypeDetail from the game list given on the first call and then reused. The
     * next field is built the same way but cached on its own, so the two may group different game
     * lists.
     */
    private List<CPTypeList> mCpTypeLists;
    private List<CPTypeList> mSpCpTypeLists;

    /**
     * Filled by getAllLiveGames. The next field holds the result of the same getLiveGames(true)
     * request, but getCreditConversionAllLiveGames caches it separately, so one cache never fills
     * the other.
     */
    private List<AllLiveGamesEntity> mAllLiveGamesEntityList;
    private List<AllLiveGamesEntity> mCreditConversionallLiveGamesEntityList;

    /**
     * Guards only getSystemConfig. Under the lock it checks the cache and starts the request; it
     * does not wait for the response.
     */
    private static final Object LOCK = new Object();
    private static ConstantManager sInstance;
    private RegisterLimit mRegisterLimit;
    private LoginLimit mLoginLimit;
    private Config mConfig;
    /**
     * The next two strings cache paths found in the mobile head info. An empty value counts as not
     * found, so a missing path sends a new request on every call.
     */
    private String mOnlineServerUrl;
    private String mPromotionsUrl;
    /**
     * In-memory copy of the "base_url" entry in the "data" preferences; see getBaseUrl and
     * setBaseUrl.
     */
    private String mBaseUrl;
    /**
     * Head content with every space character removed, so patterns such as "isDP":true match
     * whether or not the source put a space after the colon.
     */
    private String mMobileIncludeHeadContent;
    private String mTitleBackground;
    private String mLogoSrc;
    /**
     * These Boolean flags have three states. null means not yet resolved, and getIsDp and
     * getWzryStatus use that to decide whether to read or request again.
     */
    private Boolean isShowChat;
    private Boolean isDp;
    private Boolean isWzry;
    private boolean isShowLhc;
    /**
     * Stays null until setHaveOfficialPlay is called. While it is null, isHaveOfficialPlay() scans
     * the lottery list on every call.
     */
    private Boolean isHaveOfficialPlay;//判断是否有官方玩法

    /**
     * Maps game code to game, built once by getGameTypeForLocal. If two games share a code, the
     * later one in the list replaces the earlier.
     */
    private Map<String, AllLiveGamesEntity> mGameMap = new HashMap<>();//游戏区分字段
    private String[][] mLhx_Sx = null;//波色生肖属性
    /**
     * Maps a live-game display name to its code, filled by getBetTypes. getLiveCode uses it as a
     * fallback.
     */
    private Map<String, String> mLiveCodesMap = new HashMap<>();

    private List<AppMenuEntity> mAppMenuEntityList = null;//APP菜单列表缓存

    private SystemConfig mSystemConfig;

    /**
     * Platform code groups. Some codes appear in more than one array, for example "mg" in live and
     * electronic and "ky" in electronic and chess. These arrays are public, static and not final,
     * so any code can change them.
     */
    public  static String[] live = new String[]{"ag", "bbin", "lmg", "og", "dg", "mg", "ds"};
    public  static String[] sport = new String[]{"hgSport", "im", "sb", "m8"};
    public  static String[] electronic = new String[]{"cq9", "mg", "ptNew", "jdb", "hb", "pg", "ag", "bbin", "pt2", "gg", "kg", "ky", "mgp", "drs", "qg", "va", "fg", "yl", "as", "bb"};
    public  static String[] chess = new String[]{"dfw", "ky", "nw", "qly", "lucky", "wz", "as", "fg", "kx", "gm", "kgqp", "ybqp", "ks"};

    private SportsBetConfigs mSportBetConfig;
    /**
     * Bet-type labels shown to the user. The constructor adds the first label. getMenuConfig,
     * getIsDp, getWzryStatus and getBetTypes add more, so how repeated labels are handled depends
     * on SetList.
     */
    private SetList<String> mBetType;
    /**
     * Category keys grouped by the list layout their name points to. Like the platform arrays,
     * they are public and can be changed.
     */
    public  static String[] oneRecyclerView = new String[]{"fish", "hot", "live", "sports"};
    public  static String[] twoRecyclerView = new String[]{"chess", "ele", "lottery"};
    public  static String[] noRecyclerView = new String[]{"wzGlory"};
    public  static String[] vr = new String[]{"vr"};

    private GrowthConfigs mGrowthConfigs;

    private List<Game> mGameList;

    private List<GamePlaySettingEntity> mGamePlaySettingEntityList;

    //PC蛋蛋开奖信息对比
    public static String[] ContinuousNumber = {"012", "123", "234", "345", "456", "567", "678", "789", "890"};    //连续
    /**
     * The ten triples made of one repeated digit, "000" to "999".
     */
    public static String[] RepeatingNumber = {"000", "111", "222", "333", "444", "555", "666", "777", "888", "999"};//对子

    /**
     * Zero-padded two-digit strings, so compare against "05", not "5". This array (16 entries),
     * the next one (16) and the red one (17) together cover 01 to 49, each number exactly once.
     */
    public final String[] lhcGreenBall = {"05", "06", "11", "16", "17", "21", "22",
            "27", "28", "32", "33", "38", "39", "43", "44", "49"};
    public final String[] lhcBlueBall = {"03", "04", "09", "10", "14", "15", "20",
            "25", "26", "31", "36", "37", "41", "42", "47", "48"};
    public final String[] lhcRedBall = {"01", "02", "07", "08", "12", "13", "18", "19",
            "23", "24", "29", "30", "34", "35", "40", "45", "46"};

    /**
     * Cache-file key for the slider banners. BANNERURLS2 below is the key for getAppIndexSlider's
     * list.
     */
    public final String BANNERURLS = "bannerentitys";
    public static String BANNERURLS2 = "bannerentitys2";
    private List<BannerEntity> mSliderUrls;
    private List<AppIndexSlider> mSliderUrls2;
    private List<String> mHrefList;

    /**
     * Results of the last getRedPacket parse. The path starts as "" and keeps its last value when
     * a later parse finds nothing; the href becomes null instead.
     */
    private boolean isShowRedPacket;
    private boolean isShowFloatRedPacket;
    private String mRedPacketPath = "";
    private String mRedHref = "";
    /**
     * Alert list cached by getLhcAlertTitle. null means not fetched yet, and it stays null if the
     * server returned null.
     */
    private List<LhcAlertJson> mLhcAlertUrl;

    /**
     * Maps bet-record menu name to URL. getUserRecordMenu clears and refills it; getMenuUrl reads
     * it.
     */
    private Map<String, String> recordMenuMap;
    private IndexFlexJson mIndexFlexJson;
    private ChatFloatJson mChatFloatJson;
    public static long YKID = -99999;

    /**
     * Plain holders that start as empty lists. The setters replace the list reference with the one
     * passed in.
     */
    private List<AppDpData.DpDataItem> dpLiveItems = new ArrayList<>();
    private List<AppDpData.DpDataItem> dpSportItems = new ArrayList<>();
    private List<AppDpData.DpDataItem> dpGamingItems = new ArrayList<>();
    private List<AppDpData.DpDataItem> dpCPItems = new ArrayList<>();

    /**
     * Puts the base bet-type label in before any other method can add one, so it comes first in
     * the list.
     */
    private ConstantManager() {
        recordMenuMap = new HashMap<>();
        mBetType = new SetList<>();
        mBetType.add("彩票");
    }

    /**
     * Double-checked lazy creation. The first call builds the instance and every later call
     * returns that same object.
     */
    public static ConstantManager getInstance() {
        if (sInstance == null) {
            synchronized (ConstantManager.class) {
                if (sInstance == null) {
                    sInstance = new ConstantManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Receives a finished URL. Used by getPromotionsUrl, which adds the base URL in front, and by
     * getOnlineServerUrl, which passes the path unchanged.
     */
    public interface OnDataCallback {
        public void onResponse(String url);
    }

    /*
     * The callback types below name their own method but are Stream.Consumer too, so they go to
     * the same getters as lambdas do.
     */
    public interface SystemConfigCallBack extends Stream.Consumer<SystemConfig> {
        void onSystemConfig(SystemConfig systemConfig);

        @Override
        default void accept(SystemConfig systemConfig) {
            onSystemConfig(systemConfig);
        }
    }

    public interface Consumer<T> extends Stream.Consumer<T> {
        void success(T t);

        @Override
        default void accept(T t) {
            success(t);
        }
    }

    public interface onNext<T> extends Stream.Consumer<T> {
        void apply(T t);

        @Override
        default void accept(T t) {
            apply(t);
        }
    }

    public interface OnLoadSuccess<T> extends Stream.Consumer<T> {
        void onSuccess(T t);

        @Override
        default void accept(T t) {
            onSuccess(t);
        }
    }

    public interface onLhcAlertTitleRefreshListener extends Stream.Consumer<LhcAlertJson> {
        void huo(LhcAlertJson lhcAlertJson);

        @Override
        default void accept(LhcAlertJson lhcAlertJson) {
            huo(lhcAlertJson);
        }
    }

    /**
     * Reads the head content and updates the four red-packet fields. Pass isUpdate=true to re-read
     * the cached initialization file first. Every consumer may be null and is then skipped. The
     * consumers receive the values in this order: show flag, float flag, path, href.
     */
    public void getRedPacket(final Context context, final Stream.Consumer<Boolean> showRed, final Stream.Consumer<Boolean> showFloatRed, Stream.Consumer<String> path, Stream.Consumer<String> href, boolean isUpdate) {
        getMobileIncludeHeadContent(context, s -> {
            if (s == null) {
                s = "";
            }
            // This check runs on the raw text, before single quotes are turned into double quotes.
            // The float flag and both regexes below see the converted text.
            isShowRedPacket = s.contains("isShowRedPacket\":true");
            s = s.replace("\'", "\"");
            isShowFloatRedPacket = s.contains("isShowFloatRedPacket\":true");
            // The ":*" in the pattern allows zero or more colons, and the lazy group stops at the
            // next double quote. For example, "redPacketPath":"/img/a.png" sets the path to
            // App.getBaseUrl() + "/img/a.png".
            Matcher matcher = Pattern.compile("\"redPacketPath\":*\"(.*?)\"").matcher(s);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                mRedPacketPath = App.getBaseUrl() + matcher.group(1);
            }


            // Normalises the red-packet link. A value containing http: or https: is kept as it is.
            // An empty value or a missing key gives null. Any other value gets a leading "/"
            // unless it already starts with "/" or "#". For example, "promo" becomes "/promo" and
            // "#/act" stays "#/act".
            matcher = Pattern.compile("\"isRedHref\":*\"(.*?)\"").matcher(s);

            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                if (!matcher.group(1).contains("http:") && !matcher.group(1).contains("https:")) {
                    if (TextUtils.isEmpty(matcher.group(1))) {
                        mRedHref = null;
                    } else {
                        String group = matcher.group(1);
                        if (!group.startsWith("/") && !group.startsWith("#")) {
                            group = "/" + group;
                        }
                        mRedHref = group;

                    }
                } else {
                    mRedHref = matcher.group(1);
                }
            } else {
                mRedHref = null;
            }


            if (showRed != null) {
                showRed.accept(isShowRedPacket);
            }
            if (showFloatRed != null) {
                showFloatRed.accept(isShowFloatRedPacket);
            }
            if (path != null) {
                path.accept(mRedPacketPath);
            }
            if (href != null) {
                href.accept(mRedHref);
            }

        }, isUpdate);

    }

    /**
     * Uses the already cached head content instead of re-reading the initialization file.
     */
    public void getRedPacket(final Context context, final Stream.Consumer<Boolean> showRed, final Stream.Consumer<Boolean> showFloatRed, Stream.Consumer<String> path, Stream.Consumer<String> href) {
        getRedPacket(context, showRed, showFloatRed, path, href, false);
    }


    /**
     * Passes the forgetPasswordTip value, or "" when the key is absent. Because spaces were
     * stripped from the head content, a tip such as "call us" arrives as "callus". forget must not
     * be null.
     */
    public void getForgetPasswordTip(final Context context, final Stream.Consumer<String> forget) {

        getMobileIncludeHeadContent(context, s -> {
            if (s == null) {
                s = "";
            }
            Matcher matcher = Pattern.compile("\"forgetPasswordTip\":*\"(.*?)\"").matcher(s);
            String tip = "";
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                tip = matcher.group(1);
            }
            forget.accept(tip);

        });

    }

    //多个域名取出一个访问
    public String getRandomUrl(String url) {
        try {
            String[] urls = url.split(";");
            if (urls.length == 1) {
                return url;
            } else {
                url = urls[new Random().nextInt(urls.length)];
            }
        } catch (Exception e) {

        }
        return url;
    }


    /**
     * Passes 0 to 2 URLs in the order logo, then background. A missing or undecodable entry is
     * simply left out, so index 0 is not always the logo. Both values are URL-decoded as UTF-8,
     * prefixed with App.getBaseUrl(), and also stored for getTitleImgUrls.
     */
    public void getLogo(final Context context, final Stream.Consumer<List<String>> title) {
        getMobileIncludeHeadContent(context, s -> {
            List<String> list = new ArrayList<>();
            if (s == null) {
                title.accept(list);
                return;
            }
            Matcher matcher = Pattern.compile("\"appLogo\":*\"(.*?)\"").matcher(s);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                try {
                    list.add(mLogoSrc = App.getBaseUrl() + URLDecoder.decode(matcher.group(1), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Matches the first CSS background:url('...') in the head content. Only single-quoted
            // URLs match.
            matcher = Pattern.compile("background:url\\(\\'(.*?)\\'\\)").matcher(s);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                try {
                    list.add(mTitleBackground = App.getBaseUrl() + URLDecoder.decode(matcher.group(1), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            title.accept(list);

        });

    }

    /**
     * Passes the raw chatRoomHref value without the base URL in front, or "" when the key is
     * absent.
     */
    public void getChatRoomHref(final Context context, final Stream.Consumer<String> chatRoomHref) {

        getMobileIncludeHeadContent(context, s -> {
            if (s == null) {
                s = "";
            }

            Matcher matcher = Pattern.compile("\"chatRoomHref\":*\"(.*?)\"").matcher(s);
            String href = "";
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                try {
                    href = matcher.group(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            chatRoomHref.accept(href);

        });

    }


    /**
     * Uses the cached head content whenever it is already present.
     */
    private void getMobileIncludeHeadContent(final Context context, Stream.Consumer<String> content) {
        getMobileIncludeHeadContent(context, content, false);
    }

    /**
     * Lookup order: the in-memory string first. If that is empty, or isUpdate is set, the
     * initialization file is parsed into mConstantData. isUpdate re-parses even when mConstantData
     * is already set and replaces it. If nothing yields headHtml, the earlier string, or null,
     * reaches the consumer, so every caller checks for null.
     */
    private void getMobileIncludeHeadContent(final Context context, Stream.Consumer<String> content, boolean isUpdate) {
        if (TextUtils.isEmpty(mMobileIncludeHeadContent) || isUpdate) {
            // 从缓存的初始化数据中读取头部内容
            if (mConstantData == null || isUpdate) {
                String indexSlider = FileUtil.getCache(context, "initialization.data", 0);
                mConstantData = mGson.fromJson(indexSlider, ConstantData.class);
            }
            if (mConstantData != null && !TextUtils.isEmpty(mConstantData.headHtml)) {
                // Removes only the space character. Tabs and line breaks stay, so the regexes
                // still depend on how the source was laid out.
                mMobileIncludeHeadContent = mConstantData.headHtml.replace(" ", "");
            }
        }
        content.accept(mMobileIncludeHeadContent);

    }

    /**
     * An empty argument is ignored, so this cannot clear the cached head content.
     */
    public void setMobileHeadInfo(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            mMobileIncludeHeadContent = mobile.replace(" ", "");
        }
    }

    /**
     * Falls back to the stored preference ("" when there is none) without copying it into
     * mBaseUrl, so the preference is read again on each call until setBaseUrl runs.
     */
    public String getBaseUrl(Context context) {
        if (TextUtils.isEmpty(mBaseUrl)) {
            return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("base_url", "");
        } else {
            return mBaseUrl;
        }
    }

    /**
     * The field is always replaced, even by an empty value, but the preference is written only for
     * a non-empty URL. commit() writes synchronously.
     */
    public void setBaseUrl(Context context, String baseUrl) {
        this.mBaseUrl = baseUrl;
        if (!TextUtils.isEmpty(baseUrl)) {
            context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("base_url", mBaseUrl).commit();
        }
    }

    /**
     * Always returns two entries, logo then background. Either entry is null until getLogo, or for
     * the logo also getIsDp, has found it.
     */
    public List<String> getTitleImgUrls() {
        return new ArrayList<>(Arrays.asList(mLogoSrc, mTitleBackground));
    }


    /**
     * Sets isDp and isShowChat from the head content and reports both. When isDP is true, the
     * sports bet-type label is added to mBetType. A null head string makes both flags false.
     */
    public void getMenuConfig(final Context context, final Stream.Consumer<Boolean> isDp, final Stream.Consumer<Boolean> isChat) {
        getMobileIncludeHeadContent(context, s -> {
            if (s != null && (s.contains("\"isDP\":true"))) {
                ConstantManager.this.isDp = true;
                mBetType.add("体育");
                isDp.accept(ConstantManager.this.isDp);

            } else {
                ConstantManager.this.isDp = false;
            }

            if (s != null && (s.contains("\"isShowChat\":true"))) {
                ConstantManager.this.isShowChat = true;

            } else {
                ConstantManager.this.isShowChat = false;
            }

            isDp.accept(ConstantManager.this.isDp);
            isChat.accept(ConstantManager.this.isShowChat);

        });
    }

    /**
     * Call only after getMenuConfig has set isShowChat. The Boolean is unboxed here.
     */
    public boolean getIsShowChat() {
        return isShowChat;
    }

    /**
     * Resolves isDp once and then answers from the field. As a side effect of the first
     * resolution, it also fills mLogoSrc for getTitleImgUrls.
     */
    public void getIsDp(final Context context, final Stream.Consumer<Boolean> isDp) {
        if (this.isDp == null) {
            getMobileIncludeHeadContent(context, s -> {
                if (s == null) {
                    s = "";
                }
                if (s.contains("\"isDP\":true")) {
                    this.isDp = true;
                    mBetType.add("体育");
                } else {
                    this.isDp = false;
                }
                Matcher matcher = Pattern.compile("\"appLogo\":*\"(.*?)\"").matcher(s);
                if (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    try {
                        mLogoSrc = App.getBaseUrl() + URLDecoder.decode(matcher.group(1), "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                isDp.accept(this.isDp);


            });
        } else {
            isDp.accept(this.isDp);
        }
    }

    /**
     * Matches either a string or a numeric status of 0 in the raw response. A match sets the flag
     * and adds a bet-type label. Until a response arrives, isWzry stays null, so each call made
     * before then sends its own request.
     */
    public void getWzryStatus(final Context context, final Stream.Consumer<Boolean> isWzry) {
        if (this.isWzry == null) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getWzryOpenStatus(),
                    new RequestObserver.onNext<String>() {
                        @Override
                        public void applyNoMap(String s) {
                            if (s.contains("\"status\":\"0\"") || s.contains("\"status\":0")) {
                                ConstantManager.this.isWzry = true;
                                mBetType.add("王者荣耀");
                            } else {
                                ConstantManager.this.isWzry = false;
                            }
                            isWzry.accept(ConstantManager.this.isWzry);
                        }
                    }, context, "", false);

        } else {
            isWzry.accept(this.isWzry);
        }
    }

    /**
     * An empty cached list counts as not loaded and triggers the request again. The loading dialog
     * shows the given text.
     */
    public void getAllLiveGames(final Context context, final Stream.Consumer<List<AllLiveGamesEntity>> liveGames) {
        if (mAllLiveGamesEntityList == null || mAllLiveGamesEntityList.size() == 0) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getLiveGames(true),
                    new RequestObserver.onNext<List<AllLiveGamesEntity>>() {
                        @Override
                        public void applyNoMap(final List<AllLiveGamesEntity> allLiveGamesEntities) {

                            mAllLiveGamesEntityList = allLiveGamesEntities;
                            liveGames.accept(allLiveGamesEntities);

                        }
                    }, context, "加载游戏类型中...");
        } else {
            liveGames.accept(mAllLiveGamesEntityList);

        }
    }


    /**
     * Same request as getAllLiveGames but with its own cache, so neither method fills the other's
     * list.
     */
    public void getCreditConversionAllLiveGames(final Context context, final Stream.Consumer<List<AllLiveGamesEntity>> liveGames) {
        if (mCreditConversionallLiveGamesEntityList == null || mCreditConversionallLiveGamesEntityList.size() == 0) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getLiveGames(true),
                    new RequestObserver.onNext<List<AllLiveGamesEntity>>() {
                        @Override
                        public void applyNoMap(final List<AllLiveGamesEntity> allLiveGamesEntities) {
                            mCreditConversionallLiveGamesEntityList = allLiveGamesEntities;
                            liveGames.accept(allLiveGamesEntities);

                        }
                    }, context, "加载游戏类型中...");
        } else {
            liveGames.accept(mCreditConversionallLiveGamesEntityList);

        }
    }

    /**
     * Builds mGameMap from the live-game list once and reuses it afterwards. If the game list is
     * empty, the consumer is not called.
     */
    public void getGameTypeForLocal(String[] string, String tag, Context mContext, Stream.Consumer<Map<String, AllLiveGamesEntity>> consumer) {
        ConstantManager.getInstance().getAllLiveGames(mContext, allLiveGamesEntities -> {
            if (allLiveGamesEntities != null && allLiveGamesEntities.size() > 0) {
                if (mGameMap != null && mGameMap.size() > 0) {
                    consumer.accept(mGameMap);
                } else {
                    for (AllLiveGamesEntity li : allLiveGamesEntities) {
                        mGameMap.put(li.getCode(), li);
                    }
                    if (mGameMap.size() > 0) {
                        consumer.accept(mGameMap);
                    }
                }
            }
        });
    }


    /**
     * Keeps only kinds with isOpen == 1 whose first kind is in string. Each kept kind becomes a
     * new entity holding just its code and name. For example, string {"sports"} and an open kind
     * with first kind "sports" and game "im" give one entity with code "im". A null kind list
     * gives an empty list.
     */
    public void getAllFirstGameForType(Context context, String[] string, Stream.Consumer<List<AllLiveGamesEntity>> consumer) {
        List<AllLiveGamesEntity> liveName = new ArrayList<>();
        getLiveGameKindBeanList(context, (allFirstKind) -> {
            if (allFirstKind == null) {
                consumer.accept(liveName);
                return;
            }
            for (AllFirstKind first : allFirstKind) {
                if (first.getIsOpen() == 1 && Arrays.asList(string).contains(first.getFirstKind())) {
                    AllLiveGamesEntity game = new AllLiveGamesEntity();
                    game.setCode(first.getGame());
                    game.setName(first.getName());
                    liveName.add(game);
                }
            }
            consumer.accept(liveName);
        });
    }

    // 获取当前游戏对应的六合彩弹窗
    public void getLhcAlertTitle(Context context, Game gameBean, Stream.Consumer<LhcAlertJson> consumer) {
        if (mLhcAlertUrl == null) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getLhcAlertTitle(),
                    (RequestObserver.onNext<List<LhcAlertJson>>) list -> {
                        mLhcAlertUrl = list;
                        if (list == null) {
                            return;
                        }
                        Flowable.fromIterable(list)
                                .filter(l -> (Integer.parseInt(TextUtils.isEmpty(l.getId()) ? "-1" : l.getId())) == gameBean.id
                                ).subscribe(
                                l -> {
                                    if (TextUtils.isEmpty(l.getImage()) || TextUtils.isEmpty(l.getId()) || l.getIsShow()) {

                                    } else {
                                        consumer.accept(l);
                                    }
                                }
                        );

                    }, throwable -> {

                    });
        } else {
            Flowable.fromIterable(mLhcAlertUrl)
                    .filter(l -> (Integer.parseInt(TextUtils.isEmpty(l.getId()) ? "-1" : l.getId())) == gameBean.id
                    ).subscribe(
                    l -> {
                        if (TextUtils.isEmpty(l.getImage()) || TextUtils.isEmpty(l.getId()) || l.getIsShow()) {

                        } else {
                            consumer.accept(l);
                        }
                    }
            );
        }
    }


    /**
     * Clears the name-to-URL map before requesting, so getMenuUrl returns null until the response
     * arrives. Only the items of the section with the bet-record title are collected, in server
     * order. If two items share a name, the later URL is kept. A new request is sent on every
     * call.
     */
    public void getUserRecordMenu(Context context, Stream.Consumer<List<String>> recordMenu) {
        List<String> record = new ArrayList<>();
        recordMenuMap.clear();
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUserCenter(),
                new RequestObserver.onNext<UserCenter>() {
                    @Override
                    public void applyNoMap(UserCenter userCenter) {


                        List<UserCenter.CenterUserCenterMenuBean> menuBeanList = new ArrayList<>(userCenter.getCenterMenu());
                        for (int i = 0; i < menuBeanList.size(); i++) {
                            UserCenter.CenterUserCenterMenuBean bean = menuBeanList.get(i);
                            if ("投注记录".equals(bean.getTitle())) {
                                List<UserCenterMenuBean> menuList = bean.getMenu();
                                for (UserCenterMenuBean menuBean : menuList) {
                                    record.add(menuBean.getName());
                                    recordMenuMap.put(menuBean.getName(), menuBean.getUrl());
                                }
                            }
                        }

                        recordMenu.accept(record);
                    }
                }, context, "", false);
    }

    /**
     * Returns null for an unknown name or before getUserRecordMenu has filled the map.
     */
    public String getMenuUrl(String typeName) {
        return recordMenuMap.get(typeName);
    }

    /**
     * When isDp is true, each live game's name is added, except one named "WZRY" in any letter
     * case, the name is mapped to its code for getLiveCode, and the caller gets a copy. Otherwise
     * the caller gets the shared mBetType itself, so changes the caller makes show up in later
     * results.
     */
    public void getBetTypes(Context context, Stream.Consumer<List<String>> isDp) {
        getIsDp(context, (s) -> {
            if (s) {
                getAllLiveGames(context, (o) -> {
                    for (int i = 0; i < o.size(); i++) {
                        AllLiveGamesEntity allLiveGamesEntity = o.get(i);
                        if (!allLiveGamesEntity.getName().equalsIgnoreCase("WZRY")) {
                            mBetType.add(allLiveGamesEntity.getName());
                            mLiveCodesMap.put(allLiveGamesEntity.getName(), allLiveGamesEntity.getCode());
                        }
                    }

                    isDp.accept(new ArrayList<>(mBetType));

                });
            } else {
                isDp.accept(mBetType);
            }
        });
    }

    /**
     * Returns null before getAllLiveGames has loaded the list.
     */
    public List<AllLiveGamesEntity> getAllLiveGames() {
        return mAllLiveGamesEntityList;
    }


    /**
     * Shared Gson instance used by the cache readers and writers in this class.
     */
    private Gson mGson = new Gson();

    /**
     * "vr" is answered directly. Otherwise the first open kind whose name matches wins, then
     * mLiveCodesMap is tried. The result is null when nothing has been loaded or nothing matches.
     */
    public String getLiveCode(String name) {
        if (TextUtils.equals(name, "vr")) {
            return "vr";
        }
        if (mLiveGameKindBeanList != null && mLiveGameKindBeanList.size() > 0) {
            for (AllFirstKind s : mLiveGameKindBeanList) {
                if (s.getIsOpen() == 1 && s.getName().equals(name)) {
                    return s.getGame();
                }
            }
        }
        if (mLiveCodesMap != null && mLiveCodesMap.size() > 0) {
            return mLiveCodesMap.get(name);
        }
        return null;
    }

    /**
     * Loaded once and then served from the field. consumer may be null.
     */
    public  void getSportBetConfig(Context context, Stream.Consumer<SportsBetConfigs> consumer) {
        if (mSportBetConfig == null) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getSportBetConfig(),
                    new RequestObserver.onNext<SportsBetConfigs>() {
                        @Override
                        public void applyNoMap(SportsBetConfigs Configs) {
                            mSportBetConfig = Configs;
                            if (consumer != null) {
                                consumer.accept(mSportBetConfig);
                            }
                        }
                    }, context, "正在加载配置...");
        } else {
            if (consumer != null) {
                consumer.accept(mSportBetConfig);
            }
        }
    }

    /**
     * While unset, returns true if any open-info game has isOffcial == 1. The answer is not
     * stored, so every call scans again.
     */
    public boolean isHaveOfficialPlay(){
        if(isHaveOfficialPlay==null){
            List<OpenInfo> lotteryList = LotteryManager.getInstance().getOpenInfo();
            for (int i = 0; i < lotteryList.size(); i++) {
                if(lotteryList.get(i).game.isOffcial == 1){
                  return true;
                }
            }
            return false;
        }else {
            return isHaveOfficialPlay;
        }
    }

    /**
     * After this call, isHaveOfficialPlay() returns this value instead of scanning.
     */
    public void setHaveOfficialPlay(boolean isHaveOfficialPlay){
        this.isHaveOfficialPlay = isHaveOfficialPlay;
    }

    /**
     * 获取优惠活动链接
     *
     * @param context
     * @param callback
     */
    public void getPromotionsUrl(final Context context, final OnDataCallback callback) {
        if (!TextUtils.isEmpty(mPromotionsUrl)) {
            callback.onResponse(App.getBaseUrl() + mPromotionsUrl);
        } else {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getMobileHeadInfo(),
                    new RequestObserver.onMapNext<String>() {
                        @Override
                        public void apply(String s) {
                            mPromotionsUrl = s;
                            callback.onResponse(App.getBaseUrl() + mPromotionsUrl);
                        }
                    }, onNext -> {
                        Matcher matcher = Pattern.compile("\"yhhdPath\":\\s*\"(.*?)\"").matcher(onNext);
                        if (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            return matcher.group(1);
                        }
                        return "";
                    }, context, "正在获取地址...");

        }
    }

    /**
     * Synchronized on the instance. With no in-memory list, a non-empty disk cache is delivered at
     * once, and then a request always follows, so the consumer can run twice: once with cached
     * banners and once with fresh ones.
     */
    public synchronized void getSliderHtml(final Context context, final Stream.Consumer<List<BannerEntity>> banners) {
        if (mSliderUrls != null && mSliderUrls.size() != 0) {
            banners.accept(mSliderUrls);
        } else {
            String indexSlider = FileUtil.getCache(context, BANNERURLS, 0);
            if (!TextUtils.isEmpty(indexSlider)) {
                indexSlider = FileUtil.getCache(context, BANNERURLS, 0);
                List<BannerEntity> hrefs = mGson.fromJson(indexSlider,
                        new TypeToken<List<BannerEntity>>() {
                        }.getType());
                mSliderUrls = hrefs;
                banners.accept(hrefs);
            }

            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getHomeSlideHtml(), new RequestObserver.onMapNext<List<BannerEntity>>() {
                @Override
                public void apply(List<BannerEntity> s) {
                    banners.accept(s);
                }
            }, s -> {
                // "." does not cross line breaks and the middle ".*" is greedy, so at most one
                // href/src pair is taken from each line of the HTML. Group 1 is the link and group
                // 2 is the image.
                Matcher matcher = Pattern.compile("<a.*?href=\"(.*?)\".*>.*<img.*?src=\"(.*?)\".*").matcher(s);

                List<BannerEntity> list = new ArrayList<>();
                while (matcher.find()) {
                    String src = matcher.group(1);
                    String sr = matcher.group(2);

                    BannerEntity banner = new BannerEntity();

                    banner.setBannerUrl(sr);
                    banner.setBannerHerf(src);

                    list.add(banner);
                }
                // Drops the first and last matches when there are at least two. For example, five
                // matches keep the middle three and two matches keep none. A single match is kept.
                if (list.size() > 1) {
                    list.remove(0);
                    list.remove(list.size() - 1);
                }
                // Uses List.equals, so the comparison relies on BannerEntity equality. The cache
                // file is rewritten only when the list changed.
                if (!list.equals(mSliderUrls)) {
                    mSliderUrls = list;
                    FileUtil.setCache(mGson.toJson(list), context, BANNERURLS, 0);
                }

                return list;
            }, context, "正在加载数据...");
        }
    }
    /**
     * Same cache-then-network order as getSliderHtml, but the response is already a list. Every
     * response replaces both the in-memory list and the cache file.
     */
    public synchronized void getAppIndexSlider(final Context context, final Stream.Consumer<List<AppIndexSlider>> appIndexSlider) {
        if (mSliderUrls2 != null && mSliderUrls2.size() != 0) {
            appIndexSlider.accept(mSliderUrls2);
        } else {
            String indexSlider = FileUtil.getCache(context, BANNERURLS2, 0);
            if (!TextUtils.isEmpty(indexSlider)) {
                indexSlider = FileUtil.getCache(context, BANNERURLS2, 0);
                List<AppIndexSlider> hrefs = mGson.fromJson(indexSlider,
                        new TypeToken<List<AppIndexSlider>>() {
                        }.getType());
                mSliderUrls2 = hrefs;
                appIndexSlider.accept(hrefs);
            }

            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getAppSlideHtml(), new RequestObserver.onNext<List<AppIndexSlider>>() {
                @Override
                public void applyNoMap(List<AppIndexSlider> s) {
                    mSliderUrls2 = s;
                    FileUtil.setCache(mGson.toJson(s), context, BANNERURLS2, 0);
                    appIndexSlider.accept(mSliderUrls2);
                }
            }, context, "正在加载数据...");
        }
    }
    /**
     * Requests the banner JSON while the field is null and passes it on. This call shows no
     * loading dialog.
     */
    public synchronized void getHengFu(Stream.Consumer<AppHengfuJson> hengfu) {
        if (mAppHengfuJson == null) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getAppHengFu(), new RequestObserver.onNext<AppHengfuJson>() {
                @Override
                public void applyNoMap(AppHengfuJson appHengfuJson) {
                    hengfu.accept(appHengfuJson);
                }
            });
        } else {
            hengfu.accept(mAppHengfuJson);
        }
    }

    /**
     * Takes the table from the current ConstantData, or parses the initialization file when that
     * has none, and keeps it afterwards. getConstantData() is dereferenced directly, so
     * ConstantData has to be set before the first call.
     */
    public String[][] getLhx_Sx(Context context) {
        if (mLhx_Sx == null) {
            if (ConstantManager.getInstance().getConstantData().getLhcSx() != null) {
                mLhx_Sx = ConstantManager.getInstance().getConstantData().getLhcSx();
            } else {
                String indexSlider = FileUtil.getCache(context, "initialization.data", 0);
                ConstantData c = new Gson().fromJson(indexSlider, ConstantData.class);
                mLhx_Sx = c.getLhcSx();
            }
        }
        return mLhx_Sx;
    }

    /**
     * On the first call, wraps the server menu with fixed local entries: one inserted at index 0
     * and four added at the end. For example, [A, B] becomes [login, A, B, netcheck, clearCache,
     * gameVoice, exit]. Later calls return the same list. Like getLhx_Sx, this needs ConstantData
     * already set.
     */
    public void getAppMenu(Context context, Stream.Consumer<List<AppMenuEntity>> stream) {
        if (mAppMenuEntityList == null) {
            if (ConstantManager.getInstance().getConstantData().getAppMenuEntityList() != null) {
                mAppMenuEntityList = ConstantManager.getInstance().getConstantData().getAppMenuEntityList();
            } else {
                String indexSlider = FileUtil.getCache(context, "initialization.data", 0);
                ConstantData c = new Gson().fromJson(indexSlider, ConstantData.class);
                mAppMenuEntityList = c.getAppMenuEntityList();
            }
            mAppMenuEntityList.add(0, new AppMenuEntity("登录/注册", "#/login", "1"));
            mAppMenuEntityList.add(new AppMenuEntity("网络检测", "#/netcheck", "1"));
            mAppMenuEntityList.add(new AppMenuEntity("清理缓存", "#/clearCache", "1"));
            mAppMenuEntityList.add(new AppMenuEntity("音效/关", "#/gameVoice", "1"));
            mAppMenuEntityList.add(new AppMenuEntity("安全退出", "exit", "1"));
        }
        stream.accept(mAppMenuEntityList);
    }


    /**
     * Passes true only when the response body is exactly "true". An empty or any other body gives
     * false.
     */
    @Deprecated
    public void getLoginLimit(Context context, Stream.Consumer<Boolean> consumer) {

        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).checkoutErrorCount(1),
                new RequestObserver.onNext<String>() {
                    @Override
                    public void applyNoMap(String s) {
                        boolean status = !TextUtils.isEmpty(s) && s.equals("true");
                        consumer.accept(status);
                    }
                }, context, "加载登陆配置中...");
    }

    /**
     * Opens the loading dialog itself and closes it on both success and error. On error the
     * consumer is not called.
     */
    public void getRegisterLimit(final Context context, final Stream.Consumer<RegisterLimit> consumer) {
        LoadDialogFactory.getInstance().build(context, "加载注册配置中...");
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getRegisterLimt(),
                new RequestObserver.onNext<RegisterLimit>() {
                    @Override
                    public void applyNoMap(final RegisterLimit mRegisterLimit) {
                        ConstantManager.this.mRegisterLimit = mRegisterLimit;
                        LoadDialogFactory.getInstance().destroy(context);
                        consumer.accept(ConstantManager.this.mRegisterLimit);
                    }
                }, new RequestObserver.onThrowable() {
                    @Override
                    public void onError(Throwable e) {
                        LoadDialogFactory.getInstance().destroy(context);
                    }
                }, context, "加载注册配置中...");


    }

    /**
     * Same request and mapping pattern as getPromotionsUrl, but for zxkfPath, and the path is
     * passed without the base URL in front.
     */
    public void getOnlineServerUrl(final Context context, final OnDataCallback callback) {
        if (!TextUtils.isEmpty(mOnlineServerUrl)) {
            callback.onResponse(mOnlineServerUrl);
        } else {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getMobileHeadInfo(),
                    new RequestObserver.onMapNext<String>() {
                        @Override
                        public void apply(String s) {
                            mOnlineServerUrl = s;
                            callback.onResponse(mOnlineServerUrl);
                        }
                    }, onNext -> {
                        Matcher matcher = Pattern.compile("\"zxkfPath\":\\s*\"(.*?)\"").matcher(onNext);
                        if (matcher.find()) {
                            int start = matcher.start();
                            int end = matcher.end();
                            return matcher.group(1);
                        }
                        return "";
                    }, context, "正在获取地址...");

        }
    }

    /**
     * Sends the request on every call and keeps the latest config in mConfig.
     */
    public void getConfig(final Context context, final Stream.Consumer<Config> consumer) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getConfig(),
                new RequestObserver.onNext<Config>() {
                    @Override
                    public void applyNoMap(Config config) {
                        ConstantManager.this.mConfig = config;
                        consumer.accept(config);
                    }
                }, context, "正在加载中...");
    }

    public void setmSystemConfig(SystemConfig systemConfig) {
        mSystemConfig = systemConfig;
    }

    public void setRegisterConfig(RegisterLimit registerLimit) {
        mRegisterLimit = registerLimit;
    }


    public RegisterLimit getRegisterLimit(){
        return mRegisterLimit;
    }


    /**
     * Uses the cached config when one exists.
     */
    public void getSystemConfig(final Context context, final Stream.Consumer<SystemConfig> systemConfigStream) {
        getSystemConfig(context, true, systemConfigStream);
    }

    /**
     * useCache=false forces a request. The response replaces the cached config for later callers.
     */
    public void getSystemConfig(final Context context, boolean useCache, final Stream.Consumer<SystemConfig> systemConfigStream) {
        synchronized (LOCK) {
            if (mSystemConfig != null && useCache) {
                systemConfigStream.accept(mSystemConfig);
            } else {
                RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getWebSystemConfig(),
                        new RequestObserver.onNext<SystemConfig>() {
                            @Override
                            public void applyNoMap(SystemConfig systemConfig) {
                                mSystemConfig = systemConfig;
                                systemConfigStream.accept(systemConfig);
                            }
                        }, context, "加载系统配置中...");
            }
        }
    }

    /**
     * Passes a null error consumer, so failures are silently ignored.
     */
    public void getGameList(Context context, Stream.Consumer<List<Game>> gameStream) {
        getGameList(context, gameStream, null);
    }

    /**
     * The server's category list is used when present. When it is missing, or the request fails, a
     * fixed list of nine types with ids "0" to "8" is used. "all" is put in front only when
     * allIsNeed is true. getCpTypeDetail indexes by position, so position has to follow id order.
     */
    public void getCateList(Context context, Stream.Consumer<List<LotteryType>> gameStream, boolean allIsNeed) {
        if (mCpTypeList != null && mCpTypeList.size() > 0) {
            gameStream.accept(mCpTypeList);
        } else {
            RequestObserver.buildRequest(RetrofitFactory.get(CPApi.class).getCateList(),
                    new RequestObserver.onNext<CateEntity>() {
                        @Override
                        public void applyNoMap(CateEntity s) {


                            if (s.getCp() != null) {
                                if (allIsNeed) {
                                    mCpTypeList.add(new LotteryType("all", "全部"));
                                }
                                mCpTypeList.addAll(s.getCp());
                            } else {
                                if (allIsNeed) {
                                    mCpTypeList.add(new LotteryType("all", "全部"));
                                }
                                mCpTypeList.add(new LotteryType("0", "六合彩"));
                                mCpTypeList.add(new LotteryType("1", "低频彩"));
                                mCpTypeList.add(new LotteryType("2", "时时彩"));
                                mCpTypeList.add(new LotteryType("3", "PK拾"));
                                mCpTypeList.add(new LotteryType("4", "11选5"));
                                mCpTypeList.add(new LotteryType("5", "快乐彩"));
                                mCpTypeList.add(new LotteryType("6", "快三"));
                                mCpTypeList.add(new LotteryType("7", "PC蛋蛋"));
                                mCpTypeList.add(new LotteryType("8", "七星彩"));
                            }
                            gameStream.accept(mCpTypeList);
                        }
                    }, new RequestObserver.onThrowable() {
                        @Override
                        public void onError(Throwable throwable) {
                            if (allIsNeed) {
                                mCpTypeList.add(new LotteryType("all", "全部"));
                            }
                            mCpTypeList.add(new LotteryType("0", "六合彩"));
                            mCpTypeList.add(new LotteryType("1", "低频彩"));
                            mCpTypeList.add(new LotteryType("2", "时时彩"));
                            mCpTypeList.add(new LotteryType("3", "PK拾"));
                            mCpTypeList.add(new LotteryType("4", "11选5"));
                            mCpTypeList.add(new LotteryType("5", "快乐彩"));
                            mCpTypeList.add(new LotteryType("6", "快三"));
                            mCpTypeList.add(new LotteryType("7", "PC蛋蛋"));
                            mCpTypeList.add(new LotteryType("8", "七星彩"));
                            gameStream.accept(mCpTypeList);

                        }
                    }, context, "获取数据中...");
        }
    }

    /**
     * Same as the four-argument form with isNew fixed to true. The in-memory list is reused only
     * while it is non-empty.
     */
    public void getGameList(Context context, Stream.Consumer<List<Game>> gameStream, Stream.Consumer<Throwable> error) {
        if (mGameList == null || mGameList.size() <= 0) {
            CacheManager.getInstance().cacheHandler(context, "game_list", true,
                    RetrofitFactory.get(Api.class).getGameList(), new RequestObserver.onNext<List<Game>>() {
                        @Override
                        public void applyNoMap(List<Game> games) {
                            mGameList = games;
                            gameStream.accept(games);
                        }
                    }, new RequestObserver.onThrowable() {
                        @Override
                        public void onError(Throwable throwable) {
                            if (error != null) {
                                error.accept(throwable);
                            }
                        }
                    }, new TypeToken<List<Game>>() {
                    }.getType());
        } else {
            gameStream.accept(mGameList);
        }

    }

    /**
     * isNew is forwarded to CacheManager.cacheHandler, which decides what it means. The result is
     * stored in mGameList.
     */
    public void getGameList(Context context, Stream.Consumer<List<Game>> gameStream, Stream.Consumer<Throwable> error, boolean isNew) {
        if (mGameList == null || mGameList.size() <= 0) {
            CacheManager.getInstance().cacheHandler(context, "game_list", isNew,
                    RetrofitFactory.get(Api.class).getGameList(), new RequestObserver.onNext<List<Game>>() {
                        @Override
                        public void applyNoMap(List<Game> games) {
                            mGameList = games;
                            gameStream.accept(games);
                        }
                    }, new RequestObserver.onThrowable() {
                        @Override
                        public void onError(Throwable throwable) {
                            if (error != null) {
                                error.accept(throwable);
                            }
                        }
                    }, new TypeToken<List<Game>>() {
                    }.getType());
        } else {
            gameStream.accept(mGameList);
        }

    }

    /**
     * Replaces the in-memory list and writes it to disk under the same "game_list" name that
     * getGameList gives CacheManager.
     */
    public void setmGameList(Context context, List<Game> gameList) {
        mGameList = gameList;
        FileUtil.setCache(mGson.toJson(gameList), context, "game_list", 0);
    }

    /**
     * On failure the consumer receives null and the field stays null, so the next call requests
     * again.
     */
    public void getGamePlaySettingList(final Context context, final Stream.Consumer<List<GamePlaySettingEntity>> consumer) {
        if (mGamePlaySettingEntityList == null) {
            RequestObserver.buildRequest(RetrofitFactory.get(CPApi.class).getGamePlaySetting(),
                    new RequestObserver.onNext<List<GamePlaySettingEntity>>() {
                        @Override
                        public void applyNoMap(List<GamePlaySettingEntity> gamePlaySettingEntities) {
                            mGamePlaySettingEntityList = gamePlaySettingEntities;
                            consumer.accept(gamePlaySettingEntities);
                        }
                    }, new RequestObserver.onThrowable() {
                        @Override
                        public void onError(Throwable e) {
                            consumer.accept(null);
                        }
                    }, context, "加载游戏中...");
        } else {
            consumer.accept(mGamePlaySettingEntityList);
        }
    }

    /**
     * null until getChatInit has succeeded.
     */
    public ChatInitEntity getChatInitEntity() {
        return mChatInitEntity;
    }

    /**
     * The cache key is per user: "<userId>_chat_init" when logged in, otherwise "yk_chat_init".
     * init is handed to CacheManager along with the success callback, and when it runs is decided
     * there.
     */
    public void getChatInit(Context context, Stream.Consumer<ChatInitEntity> chatInit, Stream.Consumer<ChatInitEntity> init) {
        CacheManager.getInstance().cacheHandler(context,
                UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUserInfo().getUserId() + "_chat_init" : "yk" + "_chat_init",
                false,
                RetrofitFactory.get(Api.class).initChat("2"), new RequestObserver.onNext<ChatInitEntity>() {
                    @Override
                    public void applyNoMap(ChatInitEntity chatInitEntity) {
                        mChatInitEntity = chatInitEntity;
                        chatInit.accept(chatInitEntity);
                    }
                }, init, new RequestObserver.onThrowable() {
                    @Override
                    public void onError(Throwable e) {

                        // A maintenance code is sent as a local broadcast carrying the message. A
                        // no-room code picks a message by login state and, when context is an
                        // Activity, shows a dialog whose two buttons both finish that Activity.
                        // Any other error shows a toast, with default text when the message is
                        // empty.
                        if (e instanceof UniteException && ((UniteException) e).getCode().equals("CHAT/MAINTAIN")) {
                            Intent intent = new Intent("com.tencent.game.main.chat.chat_maintain");
                            intent.putExtra("errMsg", e.getMessage());
                            BroadcastUtil.localSend(App.getContext(), intent);
                        } else if (e instanceof UniteException && ((UniteException) e).getCode().equals("ROOM/NO_CHAT_ROOM")) {
                            String msg = "";
                            if (!UserManager.getInstance().isLogin()) {
                                msg = "请登录后进入聊天室";
                            } else if (UserManager.getInstance().isTest()) {
                                msg = "请注册为正式会员";
                            } else if (UserManager.getInstance().isLogin()) {
                                msg = "请联系上级代理或客服，加入聊天室";
                            } else {
                                msg += e.getMessage();
                            }

                            if (context instanceof Activity) {
                                new LBDialog.CustomDialog().create((Activity) context, R.layout.dialog_normal_notice, "提示", msg, dialog -> ((Activity) context).finish(), dialog -> ((Activity) context).finish(), false);
                            }
                        } else {
                            AppUtil.showShortToast(TextUtils.isEmpty(e.getMessage()) ? "聊天室线路开小差了，请退出重试" : "" + e.getMessage());
                        }
                    }
                },
                new TypeToken<ChatInitEntity>() {
                }.getType());
    }

    /**
     * 0 means not measured yet.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Measures the screen on the first call and keeps the values, so a later orientation change is
     * not reflected. The result is {width, height}.
     */
    public int[] getScreenSize(Context mcontext) {
        if (mScreenWidth == 0 || this.mScreenHeight == 0) {
            WindowManager windowManager = (WindowManager) mcontext.getSystemService(Context.WINDOW_SERVICE);
            mScreenWidth = windowManager.getDefaultDisplay().getWidth();
            this.mScreenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        return new int[]{this.mScreenWidth, this.mScreenHeight};
    }

    /**
     * Returns true only the first time the "first_in" flag is read, and clears it at once. For
     * example, the first call gives true and every later call gives false. A null context gives
     * false and leaves the flag untouched.
     */
    public boolean isFirstIn(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences mdata =
                context.getSharedPreferences("data", Context.MODE_PRIVATE);
        boolean firstIn = mdata.getBoolean("first_in", true);
        if (firstIn) {
            mdata.edit().putBoolean("first_in", false).commit();
        }
        return firstIn;
    }

    /**
     * Only reads the flag. Unlike isFirstIn, it stays true until setFirstInChat clears it.
     */
    public boolean isFirstInChat(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences mdata =
                context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return mdata.getBoolean("first_in_chat", true);
    }

    public void setFirstInChat(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("first_in_chat", false).commit();

    }


    /**
     * Same read-only pattern, cleared by setFirstInChatDetail.
     */
    public boolean isFirstInChatDetail(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences mdata =
                context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return mdata.getBoolean("first_in_chat_detail", true);
    }

    public void setFirstInChatDetail(Context context) {
        if (context == null) {
            return;
        }
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("first_in_chat_detail", false).commit();

    }


    public void setConstantData(ConstantData constantData) {
        mConstantData = constantData;
    }

    public ConstantData getConstantData() {
        return mConstantData;
    }

    /**
     * Sends a request on every call. Errors show a toast built by string concatenation, so a null
     * message appears as the text "null".
     */
    public void getUserWithdrawLimit(Context context, Stream.Consumer<UserWithdrawLimit> consumer) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUserWithdrawLimit(),
                new RequestObserver.onNext<UserWithdrawLimit>() {
                    @Override
                    public void applyNoMap(UserWithdrawLimit withdrawLimit) {
                        mUserWithdrawLimit = withdrawLimit;
                        consumer.accept(withdrawLimit);
                    }
                }, throwable -> {
                    AppUtil.showShortToast("" + throwable.getMessage());
                }, context, "加载中...");
    }

    /**
     * Fetched once and reused. No context is passed, so no loading dialog is shown. Both consumers
     * must be non-null.
     */
    public void getChatFloat(Stream.Consumer<ChatFloatJson> consumer, Stream.Consumer<Throwable> throwableConsumer) {
        if (mChatFloatJson == null) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getChatFloat(), new RequestObserver.onNext<ChatFloatJson>() {
                @Override
                public void applyNoMap(ChatFloatJson chatFloatJson) {
                    mChatFloatJson = chatFloatJson;

                    consumer.accept(chatFloatJson);
                }
            }, new RequestObserver.onThrowable() {
                @Override
                public void onError(Throwable e) {
                    throwableConsumer.accept(e);
                }
            });
        } else {
            consumer.accept(mChatFloatJson);
        }

    }


    /**
     * Pre-filling the list lets getLiveGameKindBeanList skip its request.
     */
    public void setLiveGameKind(List<AllFirstKind> allFirstKinds) {
        mLiveGameKindBeanList = allFirstKinds;
    }


    /**
     * null means not loaded yet. On error the consumer gets null. The code "api404" caches an
     * empty list, so later calls get [] with no request. Any other error keeps null, and the next
     * call tries again.
     */
    public void getLiveGameKindBeanList(Context context, Stream.Consumer<List<AllFirstKind>> kindConsumer) {
        if (mLiveGameKindBeanList == null) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryAllFirstKind(), (RequestObserver.onNext<List<AllFirstKind>>) allFirstKindList -> {
                mLiveGameKindBeanList = allFirstKindList;
                kindConsumer.accept(allFirstKindList);
            }, e -> {
                if (e instanceof UniteException) {
                    try {
                        if (((UniteException) e).getCode().equals("api404")) {
                            mLiveGameKindBeanList = new ArrayList<>();
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
                kindConsumer.accept(null);
            }, context, "正在加载配置...");
        } else {
            kindConsumer.accept(mLiveGameKindBeanList);
        }

    }


    /**
     * The gameList given on the first call decides the cached grouping. Later arguments are
     * ignored.
     */
    public void getCpTypeList(Context context, List<Game> gameList, Stream.Consumer<List<CPTypeList>> consumer) {
        if (mCpTypeLists == null) {
            getCpTypeDetail(context, gameList, cpTypeLists -> {
                mCpTypeLists = cpTypeLists;
                consumer.accept(mCpTypeLists);
            });
        } else {
            consumer.accept(mCpTypeLists);
        }
    }

    /**
     * Has its own cache, apart from getCpTypeList's, so the two can hold groupings of different
     * game lists.
     */
    public void getSpCpTypeLists(Context context, List<Game> gameList, Stream.Consumer<List<CPTypeList>> consumer) {
        if (mSpCpTypeLists == null) {
            getCpTypeDetail(context, gameList, cpTypeLists -> {
                mSpCpTypeLists = cpTypeLists;
                consumer.accept(mSpCpTypeLists);
            });
        } else {
            consumer.accept(mSpCpTypeLists);
        }
    }

    /**
     * Creates one group per category, skipping "all" because the shared category list may hold it
     * from an earlier call. Each game is added to the group at position game.cate. A cate outside
     * the range is caught and that game is left out. For example, with ids "0" to "8", a game with
     * cate 3 goes into the fourth group. fromIterable with no scheduler runs synchronously, so
     * every game is placed before the consumer runs.
     */
    private void getCpTypeDetail(Context context, List<Game> gameList, Stream.Consumer<List<CPTypeList>> consumer) {
        List<CPTypeList> cpTypeLists = new LinkedList<>();
        getCateList(context, cpTypes -> {
            for (LotteryType type : cpTypes) {
                if ("all".equals(type.getType())) {
                    continue;
                }
                cpTypeLists.add(new CPTypeList(type.getName(), Integer.parseInt(type.getType())));
            }
            Flowable.fromIterable(gameList)
                    .subscribe(game -> {
                        try {
                            if (cpTypeLists.get(game.cate).getGameList() == null) {
                                cpTypeLists.get(game.cate).setGameList(new ArrayList<>());
                            }
                            cpTypeLists.get(game.cate).getGameList().add(game);
                        } catch (Exception e) {
                        }
                    });
            consumer.accept(cpTypeLists);
        }, false);

    }

    /**
     * Not cached. Both consumers are required.
     */
    public void getOpenInfo(final Integer gameId, final Stream.Consumer<GameOpenInfo> openInfoStream, final Stream.Consumer<Throwable> error) {

        RequestObserver.buildRequest(RetrofitFactory.get(CPApi.class).getOpenInfo(gameId),
                new RequestObserver.onNext<GameOpenInfo>() {
                    @Override
                    public void applyNoMap(GameOpenInfo cpApiOpenInfo) {
                        openInfoStream.accept(cpApiOpenInfo);
                    }
                }, new RequestObserver.onThrowable() {
                    @Override
                    public void onError(Throwable throwable) {
                        error.accept(throwable);
                    }
                });
    }


    /**
     * Sends a request on every call. configs may be null.
     */
    public void getGrowthConfig(final Context context, final Stream.Consumer<GrowthConfigs> configs) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getGrowthConfigs(),
                new RequestObserver.onNext<GrowthConfigs>() {
                    @Override
                    public void applyNoMap(GrowthConfigs growthConfigs) {
                        mGrowthConfigs = growthConfigs;
                        if (configs != null) {
                            configs.accept(growthConfigs);
                        }
                    }
                }, context, "正在加载配置...");
    }

    /**
     * Also writes the value into ConstantData when it is loaded, which is where getIndexFlex looks
     * for it.
     */
    public void setIndexFlex(IndexFlexJson indexFlexJson) {
        mIndexFlexJson=indexFlexJson;
        if(mConstantData!=null){
            mConstantData.setIndexFlexJson(indexFlexJson);
        }
    }

    /**
     * Loads ConstantData through getCacheData when needed; the cache has to parse, because the
     * result is dereferenced without a check. A request is sent when index_flex is missing or
     * empty, and the response is stored back into ConstantData. On error the consumer gets null.
     */
    public void getIndexFlex(final Context context, final Stream.Consumer<IndexFlexJson> configs) {

        if (mConstantData == null) {

            mConstantData = getCacheData(context);

        }
        if (mConstantData.getIndexFlexJson() == null || mConstantData.getIndexFlexJson().getIndex_flex().size() < 1) {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getIndexFlex(),
                    (RequestObserver.onNext<IndexFlexJson>) indexFlexJson -> {
                        mConstantData.setIndexFlexJson(indexFlexJson);
                        configs.accept(indexFlexJson);
                    }, e -> {
                        configs.accept(null);
                    }, context, "正在加载数据...");
        } else {
            configs.accept(mConstantData.getIndexFlexJson());
        }

    }

    /**
     * Unlike getIndexFlex, this does not store what it parses. The result is null when the cache
     * file is empty.
     */
    public ConstantData getCacheData(Context context) {
        if (ConstantManager.getInstance().getConstantData() != null) {
            return ConstantManager.getInstance().getConstantData();
        } else {
            String indexSlider = FileUtil.getCache(context, "initialization.data", 0);
            ConstantData c = new Gson().fromJson(indexSlider, ConstantData.class);
            return c;
        }
    }

    /**
     * The theme id comes from main_theme of the first index_flex entry. For id "1" the consumer is
     * not called at all. Unknown ids and missing data give the red theme. The catch only covers
     * exceptions thrown while this call is still on the stack, for example when getIndexFlex
     * answers from memory.
     */
    public void getTheme(Context context, Window window, Stream.Consumer<Integer> consumer) {
        try {
            getIndexFlex(context, (indexFlexJson) -> {
                int theme = R.style.AppThemeRed;
                if (indexFlexJson != null && indexFlexJson.getIndex_flex().size() > 0) {
                    List<IndexFlexBean> beans = indexFlexJson.getIndex_flex();
                    String theme_id = beans.get(0).getMain_theme();
                    switch (theme_id) {
                        case "1":
                            break;
                        case "2":
                            consumer.accept(R.style.AppThemePink);
                            break;
                        case "3":
                            consumer.accept(R.style.AppThemeBlack);
                            break;
                        case "4":
                            consumer.accept(R.style.AppThemeGreen);
                            break;
                        case "5":
                            consumer.accept(R.style.AppThemeBlue);
                            break;
                        case "6":
                            consumer.accept(R.style.AppThemeBrown);
                            break;
                        case "7":

                            consumer.accept(R.style.AppThemeWhite);
                            // Before API 23 the status bar icons cannot be darkened, so the bar is
                            // drawn with a dark colour instead. From 23 on, the light-status-bar
                            // flag darkens the icons. setSystemUiVisibility replaces all the other
                            // visibility flags.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                //6.0以下版本：自行绘制状态栏背景并设置颜色
                                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                window.setStatusBarColor(context.getResources().getColor(R.color.font_black_color));
                            } else {
                                //6.0以上版本实现状态栏图标和文字颜色和状态栏的颜色改变
                                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                            break;
                        case "8":
                            consumer.accept(R.style.AppThemeGold);
                            break;
                        case "9":
                            consumer.accept(R.style.AppThemeLightGreen);
                            break;
                        case "10":
                            consumer.accept(R.style.AppThemeCoffee);
                            break;
                        case "11":
                            consumer.accept(R.style.AppThemeLightBlue);
                            break;
                        default:
                            consumer.accept(theme);
                    }
                } else {
                    consumer.accept(theme);
                }
            });

        } catch (Exception e) {
            consumer.accept(R.style.AppThemeRed);
        }

    }

    /**
     * theme is a theme attribute id. data is the resolved raw value, a colour int for colour
     * attributes. An attribute that does not resolve leaves the new TypedValue at 0.
     */
    public int getThemeColor(Context context, int theme) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(theme, typedValue, true);
        return typedValue.data;
    }

    /**
     * Stores the key together with the time it was saved, which getImageKey uses to expire it.
     */
    public void setImageKey(String imageKey) {
        SharedPreferences chatImageKey = App.getContext().getSharedPreferences("chatImageKey", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = chatImageKey.edit();
        edit.putString("imageKey", imageKey);
        edit.putLong("imageKeyTime", System.currentTimeMillis());
        edit.commit();

    }
    /**
     * Keeps a key for 50 whole minutes. Integer division rounds down, so 3,059,999 ms is 50
     * minutes and the key is returned, while 3,060,000 ms is 51 and gives null. A key that was
     * never saved reads as time -1 and also gives null.
     */
    public void getImageKey(Stream.Consumer<String> key) {
        SharedPreferences chatImageKey = App.getContext().getSharedPreferences("chatImageKey", Context.MODE_PRIVATE);
        long currentTime = System.currentTimeMillis();
        long keyTime = chatImageKey.getLong("imageKeyTime", -1);
        if (keyTime > 0) {
            long time = (currentTime - keyTime) / 1000 / 60;
            if (time > 50) {
                key.accept(null);
            } else {
                key.accept(chatImageKey.getString("imageKey", null));
            }
        } else {
            key.accept(null);
        }
    }

    //保存聊天表情
    public void saveSendRecordChatGif(ChatEmotionsEntity.ChatEmoticons bean, Stream.Consumer<String> consumer) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("sendRecordChatGif", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        String gifList = sharedPreferences.getString("gifList", null);
        Gson gson = new Gson();
        List<ChatEmotionsEntity.ChatEmoticons> sendRecordGifList = new ArrayList<>();
        if (!TextUtils.isEmpty(gifList)) {
            sendRecordGifList.addAll(gson.fromJson(gifList, new TypeToken<List<ChatEmotionsEntity.ChatEmoticons>>() {
            }.getType()));
        }
        // Moves the entry to the front of the list: earlier entries with the same id are removed,
        // and then the bean is inserted at index 0. For example, saving B into [A, B, C] gives [B,
        // A, C]. The list has no size limit, and the consumer's null only signals that the save is
        // done.
        for (int i = 0; i < sendRecordGifList.size(); i++) {
            if (sendRecordGifList.get(i).getId().equals(bean.getId())) {
                sendRecordGifList.remove(i);
            }
        }
        sendRecordGifList.add(0, bean);
        edit.putString("gifList", gson.toJson(sendRecordGifList));
        edit.commit();
        consumer.accept(null);
    }

    //获取发送记录
    public void getSendRecordChatGif(Stream.Consumer<List<ChatEmotionsEntity.ChatEmoticons>> consumer) {
        SharedPreferences sharedPreferences = App.getContext().getSharedPreferences("sendRecordChatGif", Context.MODE_PRIVATE);
        String gifList = sharedPreferences.getString("gifList", null);
        List<ChatEmotionsEntity.ChatEmoticons> sendRecordGifList=new ArrayList<>();
        if (!TextUtils.isEmpty(gifList)) {
            sendRecordGifList = mGson.fromJson(gifList, new TypeToken<List<ChatEmotionsEntity.ChatEmoticons>>() {
            }.getType());
            consumer.accept(sendRecordGifList);
        }else{
            consumer.accept(sendRecordGifList);
        }
    }

    public void getIP(Stream.Consumer<String> consumer) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getIP(), (RequestObserver.onNext<IPInfo>) ipInfo -> {
            consumer.accept(ipInfo.getIp());
        }, e -> {
            String message = e.getMessage();
            if (message == null) {
                message = "";
            } else {
                if (message.indexOf("<title>") > -1 && message.indexOf("</title>") > -1) {
                    message = message.substring(message.indexOf("<title>") + 7, message.indexOf("</title>"));
                }
                if (message.length() > 29) {
                    message = message.substring(0, 29);
                }
            }
            consumer.accept("0.0.0.0 " + message);
        });
    }


    /**
     * Plain getter. This list and the three below only change through their setters.
     */
    public List<AppDpData.DpDataItem> getDpLiveItems() {
        return dpLiveItems;
    }

    public void setDpLiveItems(List<AppDpData.DpDataItem> dpLiveItems) {
        this.dpLiveItems = dpLiveItems;
    }

    public List<AppDpData.DpDataItem> getDpSportItems() {
        return dpSportItems;
    }

    public void setDpSportItems(List<AppDpData.DpDataItem> dpSportItems) {
        this.dpSportItems = dpSportItems;
    }

    public List<AppDpData.DpDataItem> getDpGamingItems() {
        return dpGamingItems;
    }

    public void setDpGamingItems(List<AppDpData.DpDataItem> dpGamingItems) {
        this.dpGamingItems = dpGamingItems;
    }

    public List<AppDpData.DpDataItem> getDpCPItems() {
        return dpCPItems;
    }

    public void setDpCPItems(List<AppDpData.DpDataItem> dpCPItems) {
        this.dpCPItems = dpCPItems;
    }
}
