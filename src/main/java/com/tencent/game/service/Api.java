// Paths: every method is "api/<methodName>" relative to App.getBaseUrl() unless the code names the path itself (views/app_menu.json) or passes a whole @Url.
package com.tencent.game.service;

import com.google.gson.JsonObject;
import com.tencent.game.chat.entity.ChatEmotionsEntity;
import com.tencent.game.chat.entity.ChatFloatJson;
import com.tencent.game.chat.entity.ChatImageInfo;
import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.chat.entity.ChatMenuEntity;
import com.tencent.game.chat.entity.HeelBet;
import com.tencent.game.chat.entity.LeadBoardEntity;
import com.tencent.game.chat.entity.RedPacketEntity;
import com.tencent.game.entity.AdvertisementEntity;
import com.tencent.game.entity.AllFirstKind;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.AllNotice;
import com.tencent.game.entity.AppDpData;
import com.tencent.game.entity.AppHengfuJson;
import com.tencent.game.entity.AppIndexSlider;
import com.tencent.game.entity.AppMenuEntity;
import com.tencent.game.entity.Config;
import com.tencent.game.entity.ConfigItem;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.GrowthConfigs;
import com.tencent.game.entity.GrowthListEntity;
import com.tencent.game.entity.IPLocationVerifyConfig;
import com.tencent.game.entity.ImmediateMessage;
import com.tencent.game.entity.IndexFlexJson;
import com.tencent.game.entity.LhcAlertJson;
import com.tencent.game.entity.LiveGameFirstKindBean;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.OnlineCountEntity;
import com.tencent.game.entity.MyActivityMoneyEntity;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.PrmtRecordEntity;
import com.tencent.game.entity.QueryMyActivityQuaEntity;
import com.tencent.game.entity.RechargeOrder;
import com.tencent.game.entity.PwdVerifyEntity;
import com.tencent.game.entity.SportBetOrders;
import com.tencent.game.entity.SpreadInfo;
import com.tencent.game.entity.SpreadType;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.entity.UserBank;
import com.tencent.game.entity.UserBetRealEntity;
import com.tencent.game.entity.UserBetRep;
import com.tencent.game.entity.UserBetType;
import com.tencent.game.entity.UserCenter;
import com.tencent.game.entity.UserInfo;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.entity.UserToken;
import com.tencent.game.entity.UserWithdrawLimit;
import com.tencent.game.entity.UserWzryBetEntity;
import com.tencent.game.entity.YuEBaoInfoEntity;
import com.tencent.game.entity.cp.Lottery;
import com.tencent.game.entity.limit.LoginLimit;
import com.tencent.game.entity.limit.RegisterLimit;
import com.tencent.game.entity.pay.BasePayEntity;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.PayType;
import com.tencent.game.entity.pay.RechargeConfig;
import com.tencent.game.entity.pay.TpPayChannelVO;
import com.tencent.game.entity.trophy.TrophyEntity;
import com.tencent.game.main.bean.DoGetLuckMoney;
import com.tencent.game.main.bean.DrawRedEnvelope;
import com.tencent.game.main.bean.GameLobbyBean3;
import com.tencent.game.main.bean.GameLobbyBean;
import com.tencent.game.main.bean.IPInfo;
import com.tencent.game.main.bean.LiveGame;
import com.tencent.game.main.bean.LuckyMoneyGetResultBean;
import com.tencent.game.main.bean.LuckyMoneyNotify;
import com.tencent.game.main.bean.NoticeWinMessage;
import com.tencent.game.main.bean.QueryWeekActivityQualificationBean;
import com.tencent.game.main.bean.RedEnvelopeInfo;
import com.tencent.game.main.bean.RedEnvelopeType;
import com.tencent.game.main.bean.VideoGameBean;
import com.tencent.game.main.bean.WelfareDetailEntity;
import com.tencent.game.main.bean.sport.BetSaveRespInfo;
import com.tencent.game.main.bean.sport.SportMatchBean;
import com.tencent.game.main.bean.sport.SportsBetConfigs;
import com.tencent.game.main.bean.sport.wzry.EsportsCompetition;
import com.tencent.game.main.bean.sport.wzry.EsportsMatch;
import com.tencent.game.main.theup.NewsItem;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 主站接口。成功时返回体就是声明的类型（String 为原始返回体）；错误见 TGInterceptor。
 */
public interface Api {

    // ---------------------------------------------------------------- 初始化 / 配置

    @GET("api/getWebSystemConfig")
    Observable<SystemConfig> getWebSystemConfig();

    /**
     * Plain GET with no parameters. Like every method here it returns a cold Observable, so the
     * request goes out on each subscription and never before one.
     */
    @GET("api/getNotice")
    Observable<AllNotice> getNotice();

    /**
     * {"serverTime":毫秒, "<gameId>":{OpenInfoDetail}, ...}
     */
    @GET("api/getAllOpenInfo")
    Observable<String> getAllOpenInfo();

    /**
     * The body is a JSON array of string arrays, deserialized straight into a two-dimensional
     * array.
     */
    @GET("api/getLHC_SX")
    Observable<String[][]> getLHC_SX();

    /**
     * 手机端头部 html/js，调用方用正则取值
     */
    @GET("api/getMobileHeadInfo")
    Observable<String> getMobileHeadInfo();

    /**
     * An empty JSON array gives an empty list rather than an error.
     */
    @GET("api/getGameList")
    Observable<List<Game>> getGameList();

    /**
     * A static JSON file, parsed into a typed list just like the api/ calls.
     */
    @GET("views/app_menu.json")
    Observable<List<AppMenuEntity>> getAppMenu();

    /**
     * The path string is what reaches the server, so renaming the method leaves the request
     * unchanged, but editing the string does not.
     */
    @GET("api/getRegisterLimt")
    Observable<RegisterLimit> getRegisterLimt();

    @GET("api/getIndexFlex")
    Observable<IndexFlexJson> getIndexFlex();

    @GET("api/getAppDp")
    Observable<AppDpData> getAppDp();

    @GET("api/getConfig")
    Observable<Config> getConfig();

    @GET("api/getGrowthConfigs")
    Observable<GrowthConfigs> getGrowthConfigs();

    /**
     * No user id is passed here, unlike queryImmediateMessage, which takes userId explicitly.
     */
    @GET("api/getUserCenter")
    Observable<UserCenter> getUserCenter();

    @GET("api/getUserWithdrawLimit")
    Observable<UserWithdrawLimit> getUserWithdrawLimit();

    /**
     * As with getRegisterLimt, the path string, not the method name, is what is requested.
     */
    @GET("api/getLoginLimt")
    Observable<LoginLimit> getLoginLimt();

    /**
     * 返回 "true"/"false"
     */
    @GET("api/checkoutErrorCount")
    Observable<String> checkoutErrorCount(@Query("type") int type);

    @GET("api/getIP")
    Observable<IPInfo> getIP();

    // ---------------------------------------------------------------- 首页

    @GET("api/getHomeSlideHtml")
    Observable<String> getHomeSlideHtml();

    /**
     * Unlike getHomeSlideHtml, which yields text, this call is deserialized into slider objects.
     */
    @GET("api/getAppSlideHtml")
    Observable<List<AppIndexSlider>> getAppSlideHtml();

    @GET("api/getAppHengFu")
    Observable<AppHengfuJson> getAppHengFu();

    /**
     * Its Notice list matches the type that NoticeDialogVM's adapter accepts in setNewData.
     */
    @GET("api/queryNoticeList")
    Observable<List<Notice>> queryNoticeList();

    @GET("api/getLiveGameList")
    Observable<List<LiveGame>> getLiveGameList();

    @GET("api/getNoticeWinMessage")
    Observable<List<NoticeWinMessage>> getNoticeWinMessage();

    @GET("api/getOnlineCount")
    Observable<OnlineCountEntity> getOnlineCount();

    @GET("api/getAdv")
    Observable<AdvertisementEntity> getAdv();

    @GET("api/getAppGamesLobby")
    Observable<List<GameLobbyBean>> getAppGamesLobby();

    /**
     * A second lobby variant at its own path with its own element type; switching between the two
     * needs the matching bean.
     */
    @GET("api/getAppGamesLobby3")
    Observable<List<GameLobbyBean3>> getAppGamesLobby3();

    @GET("api/getLiveGameFirstKind")
    Observable<List<LiveGameFirstKindBean>> getLiveGameFirstKind();

    @GET("api/getLhcAlertTitle")
    Observable<List<LhcAlertJson>> getLhcAlertTitle();

    // ---------------------------------------------------------------- 第三方游戏

    @GET("api/getLiveGames")
    Observable<List<AllLiveGamesEntity>> getLiveGames(@Query("all") boolean all);

    @GET("api/queryAllFirstKind")
    Observable<List<AllFirstKind>> queryAllFirstKind();

    /**
     * Retrofit omits only null query values, and page, rows and type are primitives, so they are
     * sent on every call. A null code is the one value that can be left out.
     */
    @GET("api/getQst")
    Observable<VideoGameBean> getQst(@Query("code") String code, @Query("page") int page, @Query("rows") int rows, @Query("type") int type);

    /**
     * Adds key and cate filters to getQst's paging. A null key or cate is left out of the query
     * string.
     */
    @GET("api/getQstWithKind")
    Observable<VideoGameBean> getQstWithKind(@Query("key") String key, @Query("cate") String cate, @Query("page") int page, @Query("rows") int rows, @Query("type") int type);

    /**
     * 额度自动转入对应游戏（"self" 为体育）
     */
    @FormUrlEncoded
    @POST("api/freeTransfer")
    Observable<String> freeTransfer(@Field("game") String game);

    /**
     * 返回试玩游戏地址
     */
    @FormUrlEncoded
    @POST("api/getFreePlay")
    Observable<String> getFreePlay(@Field("liveCode") String liveCode, @Field("gameType") String gameType, @Field("isMobile") boolean isMobile, @Field("vCode") String vCode);

    /**
     * {"status":"0"} 为开启
     */
    @GET("api/getWzryOpenStatus")
    Observable<String> getWzryOpenStatus();

    // ---------------------------------------------------------------- 体育

    /**
     * {"sportOnOff":bool,"sportForeverMaintenance":bool}
     */
    @GET("api/getSportOnOff")
    Observable<String> getSportOnOff();

    /**
     * {"configValue":"开始~结束","enlargeMemo":"newVersion","enableStatus":"0"}
     */
    @GET("api/getMaintenanceTime")
    Observable<String> getMaintenanceTime();

    /**
     * 原始 json，由调用方按玩法解析为 MatchBean
     */
    @GET("api/getMatch")
    Observable<String> getMatch(@Query("type") String type, @Query("page") int page, @Query("legName") String legName,
                                @Query("selection") String selection, @Query("date") String date, @Query("keyword") String keyword);

    /**
     * {"list":[SportBetBean...]}，刷新投注单赔率
     */
    @POST("api/getMatch")
    Observable<SportMatchBean> getMatch(@Body Map<String, Object> params);

    @GET("api/getSportBetConfig")
    Observable<SportsBetConfigs> getSportBetConfig();

    /**
     * Returned as text for the caller to parse.
     */
    @GET("api/getSportsMsg")
    Observable<String> getSportsMsg();

    /**
     * 赛果 json 数组（FtResult/BkResult）
     */
    @GET("api/loadResult")
    Observable<String> loadResult(@Query("type") String type, @Query("date") String date);

    /**
     * The converter serializes the map as the request body, so its keys become the body's field
     * names.
     */
    @POST("api/sportBet")
    Observable<BetSaveRespInfo> sportBet(@Body Map<String, Object> params);

    /**
     * Returns a PageData wrapper even though this call sends no page or rows.
     */
    @GET("api/getEsportMatch")
    Observable<PageData<EsportsMatch>> getEsportMatch();

    /**
     * matchId is boxed, so passing null sends the request without any matchId.
     */
    @GET("api/queryMatchCompetition")
    Observable<List<EsportsCompetition>> queryMatchCompetition(@Query("matchId") Integer matchId);

    // ---------------------------------------------------------------- 用户 / 登录

    @FormUrlEncoded
    @POST("api/singin")
    Observable<UserToken> singin(@Field("account") String account, @Field("password") String password, @Field("did") String did,
                                 @Field("validCode") String validCode, @Field("ticket") String ticket, @Field("randStr") String randStr,
                                 @Field("geetestChallenge") String geetestChallenge, @Field("geetestValidate") String geetestValidate,
                                 @Field("geetestSeccode") String geetestSeccode);

    /**
     * Form POST: phone and code go in a url-encoded body, not in the query string.
     */
    @FormUrlEncoded
    @POST("api/phoneLogin")
    Observable<UserToken> phoneLogin(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/fvLogin")
    Observable<UserToken> fvLogin(@Field("fv") String fv);

    /**
     * Unlike the form logins, the whole entity is serialized as one request body.
     */
    @POST("api/initPwd")
    Observable<UserToken> initPwd(@Body PwdVerifyEntity entity);

    /**
     * A POST with no parameter at all, so the request body is empty.
     */
    @POST("api/registerTest")
    Observable<String> registerTest();

    /**
     * Form POST that returns the created user rather than a token.
     */
    @FormUrlEncoded
    @POST("api/registerTrailUser")
    Observable<UserInfo> registerTrailUser(@Field("phone") String phone, @Field("phoneCode") String phoneCode);

    /**
     * Empty-body POST whose reply text is returned as is.
     */
    @POST("api/logout")
    Observable<String> logout();

    /**
     * 上传设备信息，返回 {"did":"..."}
     */
    @POST("api/getDeviceId")
    Observable<String> getDeviceId(@Body Map<String, Object> device);

    @GET("api/getUserInfo")
    Observable<UserInfoV0> getUserInfo();

    /**
     * {"money":余额,"message":未读消息数}
     */
    @GET("api/getUserMoney")
    Observable<Map<String, Double>> getUserMoney();

    /**
     * 登录验证方式，如 "IMAGE"
     */
    @GET("api/getLoginVerify")
    Observable<String> getLoginVerify(@Query("account") String account, @Query("scene") int scene, @Query("client") String client,
                                      @Query("phone") String phone, @Query("isLogin") boolean isLogin);

    /**
     * Null captcha fields are dropped from the form, so only the fields of the verification
     * actually used are sent.
     */
    @FormUrlEncoded
    @POST("api/getLoginPhoneCode")
    Observable<String> getLoginPhoneCode(@Field("phone") String phone, @Field("label") String label, @Field("ticket") String ticket,
                                         @Field("randStr") String randStr, @Field("geetestChallenge") String geetestChallenge,
                                         @Field("geetestValidate") String geetestValidate, @Field("geetestSeccode") String geetestSeccode);

    /**
     * The config comes back typed, while the reply of verifyIpLocationFields below is text.
     */
    @GET("api/getIPLocationVerifyConfig")
    Observable<IPLocationVerifyConfig> getIPLocationVerifyConfig();

    /**
     * The map is sent as the request body.
     */
    @POST("api/verifyIpLocationFields")
    Observable<String> verifyIpLocationFields(@Body Map<String, Object> params);

    /**
     * The password travels as a form field in the POST body.
     */
    @FormUrlEncoded
    @POST("api/getForceUpdatePassword")
    Observable<String> getForceUpdatePassword(@Field("password") String password);

    /**
     * Takes the same parameters as getLoginVerify. scene and isLogin are primitives and always
     * sent, while a null phone is left out.
     */
    @GET("api/getChangeLoginPhoneVerify")
    Observable<String> getChangeLoginPhoneVerify(@Query("account") String account, @Query("scene") int scene, @Query("client") String client,
                                                 @Query("phone") String phone, @Query("isLogin") boolean isLogin);

    /**
     * The form fields mirror getLoginPhoneCode, with validCode in place of label, and null fields
     * are dropped.
     */
    @FormUrlEncoded
    @POST("api/getUpdateSMSCode")
    Observable<String> getUpdateSMSCode(@Field("phone") String phone, @Field("validCode") String validCode, @Field("ticket") String ticket,
                                        @Field("randStr") String randStr, @Field("geetestChallenge") String geetestChallenge,
                                        @Field("geetestValidate") String geetestValidate, @Field("geetestSeccode") String geetestSeccode);

    /**
     * Form POST of the new phone number together with its SMS code.
     */
    @FormUrlEncoded
    @POST("api/updateLoginPhone")
    Observable<String> updateLoginPhone(@Field("phone") String phone, @Field("code") String code);

    /**
     * Takes the same two fields as updateLoginPhone but posts them to a different path.
     */
    @FormUrlEncoded
    @POST("api/releaseLoginPhone")
    Observable<String> releaseLoginPhone(@Field("phone") String phone, @Field("code") String code);

    /**
     * client is sent alongside the captcha fields, and any null field is omitted.
     */
    @FormUrlEncoded
    @POST("api/getUserInfoSmsCode")
    Observable<String> getUserInfoSmsCode(@Field("phone") String phone, @Field("client") String client, @Field("geetestChallenge") String geetestChallenge,
                                          @Field("geetestValidate") String geetestValidate, @Field("geetestSeccode") String geetestSeccode);

    // ---------------------------------------------------------------- 消息 / 统计

    @GET("api/queryImmediateMessage")
    Observable<List<ImmediateMessage>> queryImmediateMessage(@Query("userId") String userId);

    /**
     * Form POST keyed by userId, whose reply is passed back unparsed.
     */
    @FormUrlEncoded
    @POST("api/updateMessageStatus")
    Observable<String> updateMessageStatus(@Field("userId") String userId);

    @GET("api/queryNoticeAll")
    Observable<List<Notice>> queryNoticeAll();

    @GET("api/queryPushMessage")
    Observable<List<com.tencent.game.entity.PushMessage>> queryPushMessage();

    /**
     * id is a String here, while removeByAgentId and deleteUserBank take Integer ids.
     */
    @FormUrlEncoded
    @POST("api/removePushMessage")
    Observable<String> removePushMessage(@Field("id") String id);

    /**
     * 彩票投注记录（分页）
     */
    @GET("api/queryByAgent")
    Observable<PageData<UserBetRep>> queryByAgent(@Query("page") String page, @Query("rows") String rows, @Query("startTime") String startTime,
                                                  @Query("endTime") String endTime, @Query("gameId") Integer gameId, @Query("status") Integer status,
                                                  @Query("turnNum") String turnNum, @Query("account") String account);

    /**
     * 追号记录（分页）
     */
    @GET("api/queryTrace")
    Observable<PageData<JsonObject>> queryTrace(@Query("page") String page, @Query("rows") String rows, @Query("startTime") String startTime,
                                                @Query("endTime") String endTime, @Query("isWin") boolean isWin, @Query("gameId") Integer gameId,
                                                @Query("status") Integer status, @Query("account") String account);

    /**
     * 今日彩票注单（分页）
     */
    @GET("api/cpTodayList")
    Observable<PageData<UserBetRep>> cpTodayList(@Query("page") String page, @Query("rows") String rows, @Query("gameId") Integer gameId,
                                                 @Query("status") Integer status, @Query("turnNum") String turnNum,
                                                 @Query("startTime") String startTime, @Query("endTime") String endTime);

    // ---------------------------------------------------------------- 充值 / 额度

    @GET("api/getBalance")
    Observable<String> getBalance(@Query("code") String code);

    /**
     * The order map becomes the request body, and the reply is text for the caller to check.
     */
    @POST("api/transfer")
    Observable<String> transfer(@Body Map<String, Object> order);

    /**
     * 返回支付页 html 或二维码内容
     */
    @FormUrlEncoded
    @POST("api/onlinePay")
    Observable<String> onlinePay(@Field("id") Integer id, @Field("validCode") String validCode, @Field("money") double money, @Field("bankCode") String bankCode);

    @GET("api/getPayTypes")
    Observable<List<PayType>> getPayTypes();

    /**
     * A null code is left out of the query string.
     */
    @GET("api/getPayAccounts")
    Observable<List<PayAccountVO>> getPayAccounts(@Query("code") String code);

    /**
     * Both filters are strings, and a null one is omitted.
     */
    @GET("api/getTpPayChannels")
    Observable<List<TpPayChannelVO>> getTpPayChannels(@Query("code") String code, @Query("client") String client);

    /**
     * source is a primitive and always sent, while payType and id are omitted when null.
     */
    @GET("api/getRechargeConfig")
    Observable<RechargeConfig> getRechargeConfig(@Query("source") int source, @Query("payType") String payType, @Query("id") Integer id);

    /**
     * Takes no code or source filter, unlike the other payment queries in this group.
     */
    @GET("api/getWebMoreRechange")
    Observable<List<BasePayEntity>> getWebMoreRechange();

    // ---------------------------------------------------------------- 代理推广

    @GET("api/querySpread")
    Observable<PageData<SpreadInfo>> querySpread(@Query("page") int page, @Query("rows") int rows);

    /**
     * id goes in the query string of the POST URL, while the link map is the body.
     */
    @POST("api/updateByAgentId")
    Observable<String> updateByAgentId(@Query("id") Integer id, @Body Map<String, Object> link);

    /**
     * The id form field is boxed, so a null id leaves the form without it.
     */
    @FormUrlEncoded
    @POST("api/removeByAgentId")
    Observable<String> removeByAgentId(@Field("id") Integer id);

    /**
     * 返点范围 [最小, 最大]
     */
    @GET("api/getDlSubRebateRange")
    Observable<List<String>> getDlSubRebateRange();

    /**
     * Four fields are primitives and always sent, and the two strings are dropped only when null.
     * With Retrofit's default string conversion, rebate goes out in float text form, so 1.5f is
     * sent as 1.5.
     */
    @FormUrlEncoded
    @POST("api/createByAgentId")
    Observable<String> createByAgentId(@Field("spreadType") int spreadType, @Field("userType") int userType, @Field("externalUrl") String externalUrl,
                                       @Field("type") int type, @Field("code") String code, @Field("rebate") float rebate);

    @GET("api/getSpreadTypes")
    Observable<List<SpreadType>> getSpreadTypes();

    // ---------------------------------------------------------------- 红包

    @GET("api/getRedEnvelopeType")
    Observable<RedEnvelopeType> getRedEnvelopeType();

    /**
     * Deserialized into the BaseMsg class declared at the end of this interface.
     */
    @GET("api/baseMsg")
    Observable<BaseMsg> baseMsg();

    @GET("api/queryUnrealWelfareDetailList")
    Observable<List<WelfareDetailEntity>> queryUnrealWelfareDetailList();

    @GET("api/app_RedPackageNotice")
    Observable<LuckyMoneyNotify> app_RedPackageNotice();

    /**
     * userId goes in the query string, and null leaves it out.
     */
    @GET("api/queryWeekActivityQualification")
    Observable<QueryWeekActivityQualificationBean> queryWeekActivityQualification(@Query("userId") String userId);

    @GET("api/getRedEnvelopeInfoNew")
    Observable<RedEnvelopeInfo> getRedEnvelopeInfoNew();

    /**
     * POST with no body. Each subscription sends another request, so subscribing twice requests
     * twice.
     */
    @POST("api/getRedEnvelope")
    Observable<LuckyMoneyGetResultBean> getRedEnvelope();

    /**
     * Also an empty-body POST, but its result type differs from getRedEnvelope's.
     */
    @POST("api/drawRedEnvelope")
    Observable<DrawRedEnvelope> drawRedEnvelope();

    /**
     * Sends a DoGetLuckMoney object as the body and shares getRedEnvelope's result type.
     */
    @POST("api/getWeekendRedEnvelope")
    Observable<LuckyMoneyGetResultBean> getWeekendRedEnvelope(@Body DoGetLuckMoney luckMoney);

    // ---------------------------------------------------------------- 聊天室

    @GET("api/initChat")
    Observable<ChatInitEntity> initChat(@Query("type") String type);

    @GET("api/getChatFloat")
    Observable<ChatFloatJson> getChatFloat();

    @GET("api/getChatMenuList")
    Observable<List<ChatMenuEntity>> getChatMenuList();

    /**
     * 聊天服务器连通检测
     */
    @GET
    Observable<String> netTest(@Url String url);

    /**
     * A null avatar or nickName is not sent, so either field can be updated on its own in the
     * request.
     */
    @FormUrlEncoded
    @POST("api/userUpdate")
    Observable<String> userUpdate(@Field("avatar") String avatar, @Field("nickName") String nickName);

    /**
     * {"分类":[{"icon":"..."}], ...}
     */
    @GET("api/getUserAvatar")
    Observable<String> getUserAvatar();

    /**
     * gameId and limit are boxed, so either can be left out by passing null.
     */
    @GET("api/getTopResults")
    Observable<List<Lottery>> getTopResults(@Query("gameId") Integer gameId, @Query("limit") Integer limit);

    /**
     * removeMessage, banImg, speak and kick share the same three form fields and differ only in
     * path. msgId is a long, so large ids are sent without truncation.
     */
    @FormUrlEncoded
    @POST("api/removeMessage")
    Observable<String> removeMessage(@Field("roomId") int roomId, @Field("msgId") long msgId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("api/banImg")
    Observable<String> banImg(@Field("roomId") int roomId, @Field("msgId") long msgId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("api/speak")
    Observable<String> speak(@Field("roomId") int roomId, @Field("msgId") long msgId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("api/kick")
    Observable<String> kick(@Field("roomId") int roomId, @Field("msgId") long msgId, @Field("userId") String userId);

    /**
     * roomId is always sent as an int, and userId is omitted when null. The result reuses the user
     * bean nested in ChatInitEntity.
     */
    @GET("api/userGet")
    Observable<ChatInitEntity.UserInfoBean> userGet(@Query("userId") String userId, @Query("roomId") int roomId);

    /**
     * The red packet id is a string query parameter.
     */
    @GET("api/getChatRedPacket")
    Observable<RedPacketEntity> getChatRedPacket(@Query("id") String id);

    @GET("api/queryLeadBoard")
    Observable<List<LeadBoardEntity>> queryLeadBoard(@Query("roomId") int roomId);

    /**
     * Both fields are ints, so both are always sent.
     */
    @FormUrlEncoded
    @POST("api/removeAllMessage")
    Observable<String> removeAllMessage(@Field("roomId") int roomId, @Field("type") int type);

    @Multipart
    @POST
    Observable<ChatImageInfo> uploadChatImage(@Url String url, @Part MultipartBody.Part file, @Query("key") String key,
                                              @Query("width") int width, @Query("height") int height);

    /**
     * The HeelBet object is the whole request body.
     */
    @POST("api/heelBet")
    Observable<String> heelBet(@Body HeelBet heelBet);

    // ---------------------------------------------------------------- 会员中心（注册、资料、银行卡、记录、余额宝）

    @POST("api/register")
    Observable<UserToken> register(@Body Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/getTrailUserSmsCode")
    Observable<String> getTrailUserSmsCode(@Field("phone") String phone, @Field("validCode") String validCode);

    /**
     * Three form fields, with the password sent in the url-encoded POST body rather than the URL.
     */
    @FormUrlEncoded
    @POST("api/userFindPwdSave")
    Observable<String> userFindPwdSave(@Field("account") String account, @Field("password") String password, @Field("validCode") String validCode);

    /**
     * The profile map is the request body, so only the keys put into the map are sent.
     */
    @POST("api/updateUserInfo")
    Observable<String> updateUserInfo(@Body Map<String, Object> params);

    /**
     * The old and the new password both travel as form fields.
     */
    @FormUrlEncoded
    @POST("api/updateLoginPwd")
    Observable<String> updateLoginPwd(@Field("oldPassword") String oldPassword, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/setFundPwd")
    Observable<String> setFundPwd(@Field("fundPwd") String fundPwd);

    /**
     * Sends the old and the new fund password together, while setFundPwd above takes only the new
     * one.
     */
    @FormUrlEncoded
    @POST("api/updateFundPwd")
    Observable<String> updateFundPwd(@Field("oldFundPwd") String oldFundPwd, @Field("fundPwd") String fundPwd);

    @GET("api/getUserBankList")
    Observable<List<UserBank>> getUserBankList();

    @GET("api/getVirtualBankTypes")
    Observable<List<ConfigItem>> getVirtualBankTypes();

    @POST("api/addUserBank")
    Observable<String> addUserBank(@Body Map<String, Object> params);

    /**
     * Same map-as-body shape as addUserBank, at the update path.
     */
    @POST("api/updateUserBank")
    Observable<String> updateUserBank(@Body Map<String, Object> params);

    /**
     * The fund password goes next to the boxed id, and a null id is dropped from the form.
     */
    @FormUrlEncoded
    @POST("api/deleteUserBank")
    Observable<String> deleteUserBank(@Field("id") Integer id, @Field("fundPwd") String fundPwd);

    @FormUrlEncoded
    @POST("api/setDefaultUserBank")
    Observable<String> setDefaultUserBank(@Field("id") Integer id);

    /**
     * 取款稽核（流水）信息
     */
    @GET("api/getWithdrawDml")
    Observable<Map<String, Object>> getWithdrawDml();

    /**
     * 数字货币汇率（1 个币对应的人民币）
     */
    @GET("api/getVirtualRate")
    Observable<Double> getVirtualRate(@Query("subType") String subType);

    /**
     * The withdrawal map is the whole body, and the reply is text.
     */
    @POST("api/withdraw")
    Observable<String> withdraw(@Body Map<String, Object> params);

    /**
     * 彩票注单（分页）
     */
    @GET("api/queryUserBetList")
    Observable<PageData<UserBetRep>> queryUserBetList(@Query("page") int page, @Query("rows") int rows, @Query("startTime") String startTime,
                                                      @Query("endTime") String endTime, @Query("status") Integer status, @Query("gameId") Integer gameId,
                                                      @Query("model") Integer model, @Query("account") String account, @Query("result") Integer result);

    /**
     * 撤单，多个单号用 "," 分隔
     */
    @FormUrlEncoded
    @POST("api/cancelBetOrder")
    Observable<String> cancelBetOrder(@Field("orderNo") String orderNo);

    /**
     * gameCodes is a single string parameter, and null filters are omitted.
     */
    @GET("api/getGameReport")
    Observable<List<UserBetType>> getGameReport(@Query("gameCodes") String gameCodes, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * page and rows are ints and always sent, and the four string filters drop out when null.
     */
    @GET("api/queryLiveBetList")
    Observable<PageData<UserBetRealEntity>> queryLiveBetList(@Query("page") int page, @Query("rows") int rows, @Query("startTime") String startTime,
                                                             @Query("endTime") String endTime, @Query("code") String code, @Query("gameType") String gameType);

    /**
     * timeType is a primitive and always sent, unlike the boxed model and status, which can be
     * null and are then omitted.
     */
    @GET("api/querySportOrders")
    Observable<SportBetOrders> querySportOrders(@Query("page") int page, @Query("rows") int rows, @Query("startTime") String startTime,
                                                @Query("endTime") String endTime, @Query("model") Integer model, @Query("status") Integer status,
                                                @Query("timeType") int timeType);

    /**
     * Same paging pattern: status is optional and timeType is always sent.
     */
    @GET("api/queryWzryBetList")
    Observable<PageData<UserWzryBetEntity>> queryWzryBetList(@Query("page") int page, @Query("rows") int rows, @Query("startTime") String startTime,
                                                             @Query("endTime") String endTime, @Query("status") Integer status, @Query("timeType") int timeType);

    /**
     * 代理说明（html）
     */
    @GET("api/getAgentDeclare")
    Observable<String> getAgentDeclare();

    /**
     * A typed summary, while the interest list below comes back as JSON text.
     */
    @GET("api/getYuEBaoInfo")
    Observable<YuEBaoInfoEntity> getYuEBaoInfo();

    /**
     * 余额宝收益记录（json 数组）
     */
    @GET("api/getYuEBaoInterestList")
    Observable<String> getYuEBaoInterestList(@Query("page") int page, @Query("rows") int rows);

    /**
     * money is a double. With Retrofit's default string conversion, 100 goes out as 100.0 and ten
     * million as 1.0E7.
     */
    @FormUrlEncoded
    @POST("api/yuEBaoTransferIn")
    Observable<String> yuEBaoTransferIn(@Field("money") double money);

    /**
     * Encoded the same way as yuEBaoTransferIn, at the transfer-out path.
     */
    @FormUrlEncoded
    @POST("api/yuEBaoTransferOut")
    Observable<String> yuEBaoTransferOut(@Field("money") double money);

    @GET("api/getGrowthList")
    Observable<GrowthListEntity> getGrowthList(@Query("page") int page, @Query("rows") int rows, @Query("startTime") String startTime,
                                               @Query("endTime") String endTime);

    /**
     * keyword is a string query parameter, while page and rows are always sent.
     */
    @GET("api/searchChatGif")
    Observable<List<ChatEmotionsEntity.ChatEmoticons>> searchChatGif(@Query("keyword") String keyword, @Query("page") int page, @Query("rows") int rows);

    // ---------------------------------------------------------------- 外部数据

    /**
     * 走势数据，完整地址
     */
    @GET
    Observable<TrophyEntity> getTrophyList(@Url String url);

    /**
     * 资讯，完整地址
     */
    @GET
    Observable<NewsItem> getNews(@Url String url);

    // ---- 额度转换 ----
    @FormUrlEncoded
    @POST("api/transferCredit")
    Observable<String> transferCredit(@Field("from") String from, @Field("to") String to, @Field("amount") String amount);

    @POST("api/reclaimLiveAmount")
    Observable<String> reclaimLiveAmount();

    /**
     * A single int form field that is always sent.
     */
    @FormUrlEncoded
    @POST("api/setUserTransfer")
    Observable<String> setUserTransfer(@Field("transferStatus") int transferStatus);

    // ---- 充值记录、充值卡 ----
    @GET("api/queryRechargeOrders")
    Observable<PageData<RechargeOrder>> queryRechargeOrders(@Query("page") int page, @Query("rows") int rows);

    /**
     * The element type is the DrawItem class nested in UserWithDrawData, written out fully
     * qualified.
     */
    @GET("api/queryWithdrawOrders")
    Observable<PageData<com.tencent.game.entity.UserWithDrawData.DrawItem>> queryWithdrawOrders(@Query("page") int page, @Query("rows") int rows);

    /**
     * The card number and password both go in the form body.
     */
    @FormUrlEncoded
    @POST("api/rechargeCard")
    Observable<String> rechargeCard(@Field("cardNo") String cardNo, @Field("cardPwd") String cardPwd);

    // ---- 优惠活动 ----
    @GET("api/queryPrmtRecord")
    Observable<PrmtRecordEntity> queryPrmtRecord(@Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * All three filters are strings, and each is omitted when null.
     */
    @GET("api/queryMyActivityMoney")
    Observable<MyActivityMoneyEntity> queryMyActivityMoney(@Query("activityRecordId") String activityRecordId, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * Takes the same three parameters as queryMyActivityMoney, at another path with its own result
     * type.
     */
    @GET("api/queryMyActivityQualification")
    Observable<QueryMyActivityQuaEntity> queryMyActivityQualification(@Query("activityRecordId") String activityRecordId, @Query("startTime") String startTime, @Query("endTime") String endTime);

    /**
     * baseMsg 的返回：红包活动页的基础配置
     */
    class BaseMsg {
        /**
         * BaseMsg is implicitly public and static, being a class declared inside an interface.
         * This field is filled only by deserialization and has no setter, so it stays null when
         * the response lacks it.
         */
        private RedEnvelope redEnvelope;

        public RedEnvelope getRedEnvelope() {
            return redEnvelope;
        }

        /**
         * Static, so the deserializer can create it without an outer BaseMsg instance.
         */
        public static class RedEnvelope {
            /** 活动规则（html） */
            private String content;
            /** 节日红包背景图 */
            private String h5RedHolidayBackground;
            /** "0" 显示最高金额 */
            private String isShowHolidayMoney;

            public String getContent() {
                return content;
            }

            public String getH5RedHolidayBackground() {
                return h5RedHolidayBackground;
            }

            /**
             * This is a string, not a boolean, so callers compare it with "0" as text.
             */
            public String getIsShowHolidayMoney() {
                return isShowHolidayMoney;
            }
        }
    }
}
