/*
 * Routes navigation requests, mostly string paths that come from web pages or server data, to
 * native screens, in-app web views, external apps or dialogs. The three-argument startActivity is
 * the central dispatcher. It normalizes the path, then tests it against an ordered chain of prefix
 * and exact matches. Each branch either starts an Intent directly or builds a routing postcard and
 * navigates it with a callback, and several branches first fetch data asynchronously and navigate
 * from inside the callback. The static lastFirstKind carries a game category from the game-list
 * branch over to later "/eleDelite" navigations, and paths that match nothing are tried as
 * "/activity" routes, falling back to a hash page of the web app.
 */
package com.tencent.game.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.game.App;
import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.cp.GameActivity;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.LotteryType;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.main.activity.GameLobbyActivity;
import com.tencent.game.main.activity.HowToPlayActivity;
import com.tencent.game.main.activity.LotteryRulesActivity;
import com.tencent.game.main.activity.LuckyMoneyActivity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.activity.NetCheckActivity;
import com.tencent.game.main.activity.ShowDetailGameListActivity;
import com.tencent.game.main.activity.SportActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.ChooseLotteryType;
import com.tencent.game.rxevent.FreePlayEvent;
import com.tencent.game.user.agent_center.AgentDesActivity;
import com.tencent.game.user.bet.activity.UserBankManagerActivity;
import com.tencent.game.user.info.PersonalInfoActivity;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.user.login.activity.RegisterActivity;
import com.tencent.game.user.money.activity.DrawActivity;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.LivePermissionsAccessUtils;
import com.tencent.game.util.UrlUtil;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * All members are static; the only shared mutable state is lastFirstKind.
 */
public class Router {

    /**
     * Opens the lottery game screen for a numeric game id. Visitors who are not logged in are
     * gated by the system config: an empty visitorsCanUserCPView, or any value other than "0",
     * lets them in, while "0" shows a dialog offering registration instead. Ids 228 and 229 go to
     * a web page through goToDWCGame instead of GameActivity, both for visitors and for logged-in
     * users.
     */
    public static void startCPGameActivity(Context context, int gameId, boolean isOfficial, String code) {
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra("gameId", gameId);
        intent.putExtra("isOfficial", isOfficial);
        // Concatenating with "" turns a null code into the text "null", so the log call always
        // gets a non-null message.
        Log.e("code",code+"");
        // The gameCode extra is only added when a code exists, so the receiving screen finds it
        // absent rather than null.
        if(code!=null){
            intent.putExtra("gameCode",code);
        }
        // Logged-in users navigate straight away; visitors navigate only after the system config
        // callback fires.
        if (!UserManager.getInstance().isLogin()) {
            ConstantManager.getInstance().getSystemConfig(context, new ConstantManager.SystemConfigCallBack() {
                @Override
                public void onSystemConfig(SystemConfig systemConfig) {
                    // Example: a null value or "1" lets the visitor through, while "0" falls
                    // through to the registration dialog below.
                    if (TextUtils.isEmpty(systemConfig.visitorsCanUserCPView) || !systemConfig.visitorsCanUserCPView.equals("0")) {
                        if (gameId == 228 || gameId == 229) {
                            goToDWCGame(context,intent,gameId);
                        } else {
                            context.startActivity(intent);
                        }
                        // Returning here keeps the registration dialog from also appearing after a
                        // successful navigation.
                        return;
                    }

                    // The positive button opens RegisterActivity; the cancel button has no action
                    // attached.
                    new LBDialog.BuildMessage(context).creat("游客不能访问彩票游戏哦", "提示", "去注册", "取消", dialog1 -> {
                        context.startActivity(new Intent(context, RegisterActivity.class));
                    }, null,null);
                }
            });
        } else {
            if (gameId == 228 || gameId == 229) {
                goToDWCGame(context,intent,gameId);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds a hash route on the web app from the id, e.g. base URL + "/wap/index.html#/dwc/228",
     * and opens it in CommonWebViewActivity with cookies set so the page runs with the app's
     * session.
     */
    private static void goToDWCGame(Context context, Intent intent, int position) {
        String data4DWC = App.getBaseUrl() + "/wap/index.html#/dwc/"+position;
        Intent lotteryIntent = new Intent(context, CommonWebViewActivity.class);
        lotteryIntent.putExtra(CommonWebViewActivity.URL, data4DWC);
        lotteryIntent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
        context.startActivity(lotteryIntent);
    }

    /**
     * Overload for paths of the form "/game/<id>/<type>/<code>" that navigates through the
     * "/activity/game" route. Example: "/game/12/official/abc" splits to ["12","official","abc"],
     * giving id 12, isOfficial true and gameCode "abc"; "/game/12" gives isOfficial false and a
     * null gameCode. The id segment goes through Integer.valueOf, so it must be a decimal integer.
     * The same visitor gate applies, but without the 228/229 redirect.
     */
    public static void startCPGameActivity(Context context, String url) {
        //  游戏中心跳转 "/game/gameid/type/ gameCode"
        String data = url.replace("/game/", "");
        // 截取游戏id
        String[] gameInfo = data.split("/");
        // Only the exact segment "official" counts; any other type segment, or a missing one,
        // means non-official.
        boolean isOfficial =  gameInfo.length > 1 && !TextUtils.isEmpty(gameInfo[1]) && gameInfo[1].equals("official");

        // The empty-string start value is always replaced by one of the two branches below.
        String gamecode = "";
        if(gameInfo.length > 2 && !TextUtils.isEmpty(gameInfo[2])){
            gamecode = gameInfo[2];
        }else {
            gamecode = null;
        }
        // gamecode is assigned more than once, so the anonymous callback cannot capture it; these
        // final copies can be captured.
        final boolean finalOfficial = isOfficial;
        final String gameCode = gamecode;
        if (!UserManager.getInstance().isLogin()) {

            ConstantManager.getInstance().getSystemConfig(context, new ConstantManager.SystemConfigCallBack() {
                @Override
                public void onSystemConfig(SystemConfig systemConfig) {
                    if (TextUtils.isEmpty(systemConfig.visitorsCanUserCPView) || !systemConfig.visitorsCanUserCPView.equals("0")) {
                        ARouter.getInstance().build("/activity/game")
                                .withInt("gameId", Integer.valueOf(gameInfo[0]))
                                .withBoolean("isOfficial", finalOfficial)
                                .withString("gameCode", gameCode)
                                .navigation();
                        return;
                    }
                    new LBDialog.BuildMessage(context).creat("游客不能访问彩票游戏哦", "提示", "去注册", "取消", dialog1 -> {
                        context.startActivity(new Intent(context, RegisterActivity.class));
                    }, null,null);
                }
            });
        } else {
            ARouter.getInstance().build("/activity/game")
                    .withInt("gameId", Integer.valueOf(gameInfo[0]))
                    .withBoolean("isOfficial", finalOfficial)
                    .withString("gameCode", gameCode)
                    .navigation();
        }
    }

    /**
     * Opens an arbitrary URL in the web view with cookies on and IS_4_PAY off, after a short toast
     * that includes the title.
     */
    public static void startWebViewActivity4Url(Context context, String url, String title) {
        startCommentWebViewActivity(context, url, null, true, false, title);
    }

    /**
     * Starts an already prepared web-view intent after a long toast, adding the current base URL
     * as EXTRA_BASE_URL. Most callers in this class pass an empty title, so the toast then shows
     * only its fixed prefix.
     */
    static public void startWebViewActivity(Context context, Intent intent, String title) {
        AppUtil.showLongToast("正在打开" + title + ",请稍等");
        intent.putExtra("EXTRA_BASE_URL", App.getBaseUrl());
        context.startActivity(intent);
    }

    /**
     * url takes precedence: html is only put in the intent when url is empty, and when both are
     * empty neither extra is set. isNeedBaseUrl is what ends up in the IS_4_PAY extra.
     */
    private static void startCommentWebViewActivity(Context context, String url, String html, boolean isNeedCookie, boolean isNeedBaseUrl, String title) {
        AppUtil.showShortToast("正在打开" + title);
        Intent intent = new Intent();
        intent.setClass(context, CommonWebViewActivity.class);

        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(CommonWebViewActivity.URL, url);
        } else if (!TextUtils.isEmpty(html)) {
            intent.putExtra("html", html);
        }

        intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, isNeedCookie);
        intent.putExtra(CommonWebViewActivity.IS_4_PAY, isNeedBaseUrl);
        context.startActivity(intent);
    }

    /**
     * Category code ("dz", "qp", "dj" or null) left behind by the last "/electronic", "/chess",
     * "/gaming" or other game-list navigation. The single-segment "/eleDelite" branch prefers it
     * over the category it derives from the game code, and since it is static it persists across
     * calls for the life of the process.
     */
    private static String lastFirstKind;

    public static void startLoginActivity(Context context){
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    /**
     * Same as the three-argument form with an empty title; the title only matters to the
     * live-redirect branch and to toast text.
     */
    public static void startActivity(Context context, String url) {
        startActivity(context, url, "");
    }

    /**
     * Central dispatcher; a null or empty path returns at once. Order matters: scheme links are
     * handled first, then anything that looks like a web address, then the specific app paths, and
     * finally the generic route lookup. So a path starting with "/views/" or "/page/" never
     * reaches the later branches.
     */
    public static void startActivity(Context mContext, String webUrl, String title) {
        Log.d("Router", "webUrl: " + webUrl);
        // Only assigned and used in the game-list branch.
        int type;
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        // Strips a fixed absolute host prefix so that links pointing at it are handled as
        // app-relative paths.
        webUrl = webUrl.replace("http://www.svenissodamnhandsome.com/", "");

        // One leading "#" is removed, so "#/login" and "/login" route the same way; "#" is not
        // special in the regex that replaceFirst uses.
        if (webUrl.startsWith("#")) {
            webUrl = webUrl.replaceFirst("#", "");
        }

        // QQ and WeChat scheme links are handed to the system with ACTION_VIEW; if no installed
        // app handles them, the exception is only logged.
        if (webUrl.startsWith("mqqwpa://") || webUrl.startsWith("weixin://")) {
            Uri uri = Uri.parse(webUrl);
            try {
                mContext.startActivity(
                        new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Log.e("Router", "no activity for: " + webUrl);
            }
        } else {
            String data;
            if (webUrl.contains("http:")
                    || webUrl.contains("https:")
                    || webUrl.startsWith("/views/")
                    || webUrl.startsWith("/page/")
                    || webUrl.startsWith("www.")) {
                Intent intent = new Intent(mContext, CommonWebViewActivity.class);

                // Absolute-looking links pass through unchanged, while "/views/" and "/page/"
                // paths get the base URL prepended, e.g. "/page/a.html" becomes base URL +
                // "/page/a.html".
                if (webUrl.contains("http:")
                        || webUrl.contains("https:")
                        || webUrl.startsWith("www.")) {
                    data = webUrl;
                } else {
                    data = App.getBaseUrl() + webUrl;
                }
                intent.putExtra(CommonWebViewActivity.URL, data);
                intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
                intent.putExtra(CommonWebViewActivity.IS_4_PAY, true);
                Router.startWebViewActivity(mContext, intent, "");
                return;
            }

            // From here each branch handles one app path, and the first match wins. For example,
            // "/sports/game/x" is caught by its own prefix test before the exact "/sports" test
            // further down.
            if (webUrl.startsWith("/game/")) {
                Router.startCPGameActivity(mContext, webUrl);
            } else if (webUrl.startsWith("/rules/")) { // 玩法说明
                // "/rules/credit/5" splits to ["credit","5"], giving isCredit true and gameId 5.
                // "/rules/" alone leaves an empty string that splits to [""], so isCredit is false
                // and no gameId extra is added.
                String data1 = webUrl.replace("/rules/", "");
                String[] rulesInfo = data1.split("/");
                boolean isCredit = rulesInfo.length > 0 && !TextUtils.isEmpty(rulesInfo[0]) && rulesInfo[0].equals("credit");
                String gameId = null;
                if (rulesInfo.length > 1 && !TextUtils.isEmpty(rulesInfo[1])) {
                    gameId = rulesInfo[1];
                }

                Postcard rulesCard = ARouter.getInstance().build("/activity/rules");
                if (gameId != null) {
                    rulesCard.withInt("gameId", Integer.valueOf(gameId));
                }
                rulesCard.withBoolean("isCredit",isCredit)
                        .navigation(mContext, getNavigationCallback(mContext));

            } else if (webUrl.startsWith("/lineDetection") || webUrl.startsWith("/netcheck")) { // 网络检测
                Intent intent = new Intent(mContext, NetCheckActivity.class);
                mContext.startActivity(intent);
            } else if (webUrl.startsWith("/sports/game")) { // 体育游戏列表
                // Only the first segment is passed on, e.g. "/sports/game/football/x" gives
                // sportType "football".
                String data2 = webUrl.replace("/sports/game/", "");
                // 截取包含动态传参
                String[] gameInfo = data2.split("/");

                ARouter.getInstance().build("/activity/sports/game/")
                        .withString("sportType", gameInfo[0])
                        .navigation(mContext, getNavigationCallback(mContext));

            } else if (webUrl.startsWith("/record/live-report/")) {
                // The first segment selects a category code, and ConstantManager is asked for the
                // first games of that category. When it answers, the live-report route opens with
                // that list and a lowercase game type. "live" and "vr" both use LIVE, and an
                // unrecognised segment does nothing.
                String data3 = webUrl.replace("/record/live-report/", "");
                // 截取包含动态传参
                String[] gameInfo2 = data3.split("/");
                switch (gameInfo2[0]) {
                    case "live": // 真人
                    case "vr": // 视讯
                        ConstantManager.getInstance().getAllFirstGameForType(mContext, new String[]{"LIVE"}, allLiveGamesEntities -> getGameTypeList(mContext, allLiveGamesEntities, "live"));
                        break;
                    case "fish": // 捕鱼
                        ConstantManager.getInstance().getAllFirstGameForType(mContext, new String[]{"BY"}, allLiveGamesEntities -> getGameTypeList(mContext, allLiveGamesEntities, "by"));
                        break;
                    case "electronic": // 电子
                        ConstantManager.getInstance().getAllFirstGameForType(mContext, new String[]{"DZ"}, allLiveGamesEntities -> getGameTypeList(mContext, allLiveGamesEntities, "dz"));
                        break;
                    case "sport": // 体育
                        ConstantManager.getInstance().getAllFirstGameForType(mContext, new String[]{"SP"}, allLiveGamesEntities -> getGameTypeList(mContext, allLiveGamesEntities, "sp"));
                        break;
                    case "chess": // 棋牌
                        ConstantManager.getInstance().getAllFirstGameForType(mContext, new String[]{"QP"}, allLiveGamesEntities -> getGameTypeList(mContext, allLiveGamesEntities, "qp"));
                        break;
                    case "cp": // 彩票
                        ConstantManager.getInstance().getAllFirstGameForType(mContext, new String[]{"CP"}, allLiveGamesEntities -> getGameTypeList(mContext, allLiveGamesEntities, "cp"));
                        break;
                    case "dj": // 电竞
                        ConstantManager.getInstance().getAllFirstGameForType(mContext, new String[]{"DJ"}, allLiveGamesEntities -> getGameTypeList(mContext, allLiveGamesEntities, "dj"));
                        break;
                }
            } else if (webUrl.startsWith("/liveBetRecord")) {
                //"/liveBetRecord/live"
                String data5 = webUrl.replace("/liveBetRecord/", "");
                String[] gameInfo4 = data5.split("/");
                ARouter.getInstance().build("/activity/liveBetRecord")
                        .withString("live_name", gameInfo4[0])
                        .navigation(mContext, getNavigationCallback(mContext));
            } else if (webUrl.equals("/message")) {
                // Messages and notices share one route and differ only in pass_type, 1 or 2.
                ARouter.getInstance().build("/activity/message")
                        .withInt("pass_type", 1)
                        .navigation(mContext, getNavigationCallback(mContext));
            } else if (webUrl.equals("/notice")) {
                ARouter.getInstance().build("/activity/message")
                        .withInt("pass_type", 2)
                        .navigation(mContext, getNavigationCallback(mContext));
            } else if (webUrl.equals("/agent/personal")) {
                // Fetches user info while showing a loading message. The personal overview opens
                // only when both the info and its inner user info are non-null; otherwise nothing
                // happens.
                UserManager.getInstance().getUserInfo(App.getContext(), "获取信息中...", info -> {
                    if (info != null && info.getUserInfo() != null) {
                        ARouter.getInstance().build("/activity/personalOverView")
                                .withLong("user_id", info.getUserInfo().getUserId())
                                .navigation(mContext, getNavigationCallback(mContext));
                    }
                });
            } else if (webUrl.equals("/agent/declare")) {
                Intent intent = new Intent(mContext, AgentDesActivity.class);
                mContext.startActivity(intent);
            } else if (webUrl.startsWith("/agent/showTeam")) {
                ARouter.getInstance().build("/activity/personalOverView")
                        .withString("type", "team")
                        .navigation(mContext, getNavigationCallback(mContext));
            } else if (webUrl.startsWith("/bills")) { //流水
                // Only "/bills" is removed, so the account is the second element after splitting.
                // "/bills/abc" gives "/abc", which splits to ["","abc"], so account is "abc".
                // "/bills" gives "", which splits to [""] (length 1), so the route opens without
                // an account.
                String data6 = webUrl.replace("/bills", "");
                String[] gameInfo5 = data6.split("/");
                if (gameInfo5.length > 1) {
                    ARouter.getInstance().build("/activity/bills")
                            .withString("account", gameInfo5[1])
                            .navigation(mContext, getNavigationCallback(mContext));
                } else {
                    ARouter.getInstance().build("/activity/bills")
                            .navigation(mContext, getNavigationCallback(mContext));
                }

            } else if (webUrl.contains("/liveRedirect.html")) {// 真人
                LivePermissionsAccessUtils.checkLivePermissionsAccess(mContext, title, webUrl);
            } else if (webUrl.startsWith("/lotteryHistory")) { // 开奖明细
                // For "/lotteryHistory/<id>", the game list is loaded and filtered to games whose
                // id equals the parsed id. The history route opens once for each match, with the
                // Game passed as a serializable extra. game.id is an Integer, so equals against
                // the autoboxed parsed int compares the numbers. If no game matches, nothing
                // opens.
                String data1 = webUrl.replace("/lotteryHistory/", "");
                String[] gameInfo = data1.split("/");
                ConstantManager.getInstance().getGameList(App.getContext(), (games) ->
                        Flowable.fromIterable(games)
                                .filter((game) -> game.id.equals(Integer.parseInt(gameInfo[0])))
                                .subscribe((game) ->
                                        ARouter.getInstance().build("/activity/lotteryHistory")
                                                .withSerializable("TrendDetailActivity.data", game)
                                                .navigation(mContext, getNavigationCallback(mContext))));
            } else if (webUrl.equals("/yhhd")) { // 优惠活动
                // Appends "?_t=" plus the current time in milliseconds to the promotions URL, so
                // every open requests a distinct URL.
                ConstantManager.getInstance().getPromotionsUrl(mContext, url -> {
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra(CommonWebViewActivity.URL, url + "?_t=" + System.currentTimeMillis());
                    intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
                    Router.startWebViewActivity(mContext, intent, "优惠活动");
                });
            } else if (webUrl.equals("/turnTable")) { // 转运
                // Visitors are sent back through the dispatcher with "#/login"; the leading "#" is
                // stripped at the top and the result falls through to the generic route lookup.
                if (UserManager.getInstance().isLogin()) {
                    Router.startCommentWebViewActivity(mContext,
                            App.getBaseUrl() + "/page/cmsPublicFile/turnTable.html?_t=" + System.currentTimeMillis(),
                            "", true, true, "轮盘");
                } else {
                    Router.startActivity(mContext, "#/login");
                    return;
                }
            } else if (webUrl.startsWith("/eleDelite")) { // 电子返水
                // "/eleDelite/:gameLiveCode")
                String data7 = webUrl.replace("/eleDelite/", "");
                String[] gameInfo = data7.split("/");

                // The code "lucky", in any letter case, opens MainActivity on tab 1 instead of the
                // rebate route.
                if (!TextUtils.isEmpty(gameInfo[0]) && gameInfo[0].equalsIgnoreCase("lucky")) {
                    mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra("position", 1));
                } else {

                    Postcard postcard = ARouter.getInstance().build("/activity/eleDelite");
                    // With one segment, the category is derived from the code: the listed codes
                    // map to "qp", "avia" maps to "dj", and anything else maps to "dz". A non-null
                    // lastFirstKind overrides that. With two or more segments the second is used
                    // as given, e.g. "/eleDelite/ky/qp" gives gameLiveCode "ky" and firstKind
                    // "qp".
                    if (gameInfo.length == 1) {
                        String liveCode = gameInfo[0];
                        postcard.withString("gameLiveCode", liveCode);
                        String firstKind = "dz";
                        if (liveCode.equals("lucky") || liveCode.equals("wz") || liveCode.equals("ky") ||
                                liveCode.equals("qly") || liveCode.equals("nw") || liveCode.equals("as") || liveCode.equals("gm")
                                || liveCode.equals("kgqp") || liveCode.equals("ks")) {
                            firstKind = "qp";
                        } else if (liveCode.equals("avia")) {
                            firstKind = "dj";
                        }
                        postcard.withString("firstKind", lastFirstKind != null ? lastFirstKind : firstKind);
                    } else {
                        postcard.withString("gameLiveCode", gameInfo[0]);
                        postcard.withString("firstKind", gameInfo[1]);
                    }
                    postcard.navigation(mContext, getNavigationCallback(mContext));
                }
            } else if (webUrl.startsWith("/redPag") || webUrl.equals("/views/activity/hongbao.html")) { // 红包
                // Visitors get a toast and the login screen. Logged-in users fetch a red packet,
                // whose start, finish and error callbacks do nothing, and the packet that arrives
                // opens in LuckyMoneyActivity.
                if (!UserManager.getInstance().isLogin()) {
                    AppUtil.showShortToast("请先登录");
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    ConstantManager.getInstance().getRedPacket(mContext, (first) -> {
                    }, (finish) -> {
                    }, (error) -> {
                    }, (redPacket) -> LuckyMoneyActivity.openLuckyMoney(mContext, redPacket));
                }
            } else if (webUrl.equals("/sports") || webUrl.equals("/electronic")
                    || webUrl.equals("/chess") || webUrl.equals("/live")
                    || webUrl.equals("/kyGame") || webUrl.equals("/jbGame")
                    || webUrl.equals("/gaming") || webUrl.equals("/cp")) {
                // Cleared first so that only "/electronic", "/chess" and "/gaming" leave a
                // category behind; every other game-list path resets it.
                lastFirstKind = null;
                // Maps each path to show_game_type: "/cp" 8, "/electronic" 5, "/chess" 6,
                // "/gaming" 7, "/kyGame" 3, "/jbGame" 4 and "/sports" 2. "/live" has no case of
                // its own and gets the default, 1.
                switch (webUrl) {
                    case "/cp":
                        type = 8;
                        break;
                    case "/electronic":
                        type = 5;
                        lastFirstKind = "dz";
                        break;
                    case "/chess":
                        type = 6;
                        lastFirstKind = "qp";
                        break;
                    case "/gaming":
                        type = 7;
                        lastFirstKind = "dj";
                        break;
                    case "/kyGame":
                        type = 3;
                        break;
                    case "/jbGame":
                        type = 4;
                        break;
                    case "/sports":
                        type = 2;
                        break;
                    default:
                        type = 1;
                        break;

                }
                ARouter.getInstance().build("/activity/showdetailgame")
                        .withInt("show_game_type", type)
                        .navigation(mContext, getNavigationCallback(mContext));
            } else if (webUrl.equals("exit")) { // 登出
                // A logout request with no logged-in user does nothing.
                if (UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().logout(mContext);
                }
            } else {
                // This is a separate if, so after the dialog is shown the path still runs through
                // the chain below.
                if (webUrl.equals("moreLottery")) { //更多彩种选择按钮
                    new LBDialog.BuildCPChooesDialog().creat(mContext);
                }

                // Main screen tabs: "/index" 0, "/luckyChess" 1, "/gcdt" 2, "/kj" 3, "/zs" 4 and
                // "/center" 5.
                if (webUrl.equals("/index")) {//首页
                    jumpMainSight(mContext, 0);
                } else if (webUrl.equals("/luckyChess")) { // 幸运棋牌
                    jumpMainSight(mContext, 1);
                } else if (webUrl.startsWith("/gcdt")) {//官彩大厅
                    // "/gcdt/ssc" splits to ["","gcdt","ssc"], so element 2 is the lottery type.
                    // With a type, the category list is fetched. For every entry whose type
                    // matches, the main screen goes to tab 2 and a ChooseLotteryType carrying that
                    // entry's index is posted on RxBus. If nothing matches, nothing happens. The
                    // return skips the plain tab switch below; without a type segment only tab 2
                    // is shown.
                    String[] temp = webUrl.split("/");
                    if (temp.length > 2) {
                        if (!TextUtils.isEmpty(temp[2])) {
                            ConstantManager.getInstance().getCateList(mContext, (lotteryTypes) -> {
                                int i = 0;
                                for (LotteryType type3 : lotteryTypes) {
                                    if (TextUtils.equals(type3.getType(), temp[2])) {
                                        jumpMainSight(mContext, 2);
                                        RxBus.getInstance().post(new ChooseLotteryType(i));
                                    }
                                    i++;
                                }
                            },true);
                            return;
                        }
                    }
                    jumpMainSight(mContext, 2);
                } else if (webUrl.equals("/kj")) { //开奖走势状态跳转
                    jumpMainSight(mContext, 3);
                } else if (webUrl.equals("/zs")) { //走势状态跳转
                    jumpMainSight(mContext, 4);
                } else if (webUrl.equals("/center")) { //个人中心状态跳转
                    if (!UserManager.getInstance().isLogin()) {
                        AppUtil.showShortToast("请先登录");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        jumpMainSight(mContext, 5);
                    }
                } else if (webUrl.equals("/registTest")) {
                    // Only posts FreePlayEvent on RxBus; whatever subscribes to it does the work.
                    RxBus.getInstance().post(new FreePlayEvent());
                } else if (webUrl.equals("aglive")) {
                    //进入AG真人游戏
                    if (!UserManager.getInstance().isLogin()) {
                        AppUtil.showShortToast("请先登录");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        // Opens the live redirect page with liveCode ag and gameType 1 on the base
                        // URL, with cookies set.
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
                        data = App.getBaseUrl() + "/liveRedirect.html?liveCode=ag&gameType=1";
                        intent.putExtra(CommonWebViewActivity.URL, data);
                        mContext.startActivity(intent);
                    }


                } else if (webUrl.contains("betRecordChoose")) { //投注记录查询按钮
                    new LBDialog.BuildBetRecordChooseDialog().creat(mContext);
                } else if (webUrl.equals("playExplanation") || webUrl.equals("/playMethords")) {//玩法说明
                    // The rules screen depends on the calling context. Game-list and sports
                    // screens open HowToPlayActivity. GameActivity has its private fields mGame
                    // and isCredit read by reflection, so the current game id and credit flag go
                    // along. Any other context opens LotteryRulesActivity with no extras.
                    if (mContext instanceof ShowDetailGameListActivity || mContext instanceof SportActivity) {
                        mContext.startActivity(new Intent(mContext, HowToPlayActivity.class));

                    } else if (mContext instanceof GameActivity) {
                        Class cla = GameActivity.class;
                        try {
                            // Fields are looked up by name. If either field is renamed in
                            // GameActivity, getDeclaredField throws, and after the stack trace the
                            // code falls back to the rules screen without extras.
                            Field filed = cla.getDeclaredField("mGame");
                            filed.setAccessible(true);
                            //获取到game对象
                            Game mGame = (Game) filed.get(mContext);

                            Field creFiled = cla.getDeclaredField("isCredit");
                            creFiled.setAccessible(true);
                            //是否信用盘
                            boolean isCredit = (boolean) creFiled.get(mContext);
                            Integer gameId = mGame.id;
                            Intent intent = new Intent(mContext, LotteryRulesActivity.class);
                            intent.putExtra("gameId", gameId);
                            intent.putExtra("isCredit", isCredit);
                            mContext.startActivity(intent);
                            return;
                        } catch (NoSuchFieldException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(mContext, LotteryRulesActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LotteryRulesActivity.class);
                        mContext.startActivity(intent);
                    }
                } else if (webUrl.equals("/gamesLobby")) { // 游戏大厅
                    Intent intent = new Intent(mContext, GameLobbyActivity.class);
                    mContext.startActivity(intent);
                } else if (webUrl.equals("/userBank")) {
                    // Test accounts cannot open bank management; they get a no-permission dialog
                    // whose register button opens the register route. Observing on the main thread
                    // makes sure the dialog is built there.
                    if (UserManager.getInstance().isTest()) {
                        Observable.just("")
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(obj -> {
                            new LBDialog.BuildMessage(mContext).creat("您的账号没有权限，请联系您的上级开通！",
                                    "提示", "去注册", "再逛逛",
                                    dialog1 -> {
                                        ARouter.getInstance().build("/activity/register").navigation();
                                    }, null, null);
                        });
                        return;
                    }
                    ARouter.getInstance().build("/activity/userBank").navigation();
                } else if (webUrl.equals("/draw")) {
                    // Chooses the screen from user info. With neither a bank card nor a virtual
                    // account, it opens UserBankManagerActivity with the info attached. With an
                    // account but no fund password, it shows a toast and opens
                    // PersonalInfoActivity at position 1. Otherwise it opens DrawActivity. No
                    // context or loading message is passed to getUserInfo.
                    UserManager.getInstance().getUserInfo(null, null, userInfoV0 -> {
                        Intent intent = new Intent();
                        if (userInfoV0.getUserBank() == null && userInfoV0.getUserVirtual() == null) {
                            intent.putExtra("userInfoV0", userInfoV0);
                            intent.setClass(mContext, UserBankManagerActivity.class);
                        } else {
                            if (userInfoV0.getExtInfo().getFundPwd() == null) {
                                AppUtil.showShortToast("请先设置取款密码");
                                intent.setClass(mContext, PersonalInfoActivity.class);
                                intent.putExtra("position", 1);

                            } else {
                                intent.setClass(mContext, DrawActivity.class);
                            }
                        }
                        mContext.startActivity(intent);
                    });
                } else if (webUrl.startsWith("/zxkfNew")) { // 在线客服
                    // Fetches the online service URL and opens it with cookies, IS_4_PAY,
                    // open_init_url and IS_FORCE_SHOW_BROWSER all set to true.
                    ConstantManager.getInstance().getOnlineServerUrl(mContext, url -> {
                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                        intent.putExtra(CommonWebViewActivity.URL, url);
                        intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
                        intent.putExtra(CommonWebViewActivity.IS_4_PAY, true);
                        intent.putExtra("open_init_url", true);
                        intent.putExtra(CommonWebViewActivity.IS_FORCE_SHOW_BROWSER, true);
                        Router.startWebViewActivity(mContext, intent, "");
                    });

                } else {
                    // Any exception thrown while building or starting the route is swallowed
                    // below, so a failure leaves the user on the current screen.
                    try {

                        // "/chat/index.html#/room/42" splits to
                        // ["","chat","index.html#","room","42"], so element 4 is the room id. A
                        // shorter path returns without navigating.
                        if (webUrl.startsWith("/chat/index.html#/room/")) {
                            String[] temp = webUrl.split("/");
                            if (temp.length > 4) {
                                String postUrl = temp[4];

                                ARouter.getInstance().build("/activity/chat/index.html")
                                        .withString("roomId", postUrl)
                                        .navigation();
                            }
                            return;
                        }

                        // webUrl was reassigned earlier, so the callback needs this final copy.
                        String finalWebUrl = webUrl;
                        // Everything else is tried as the route "/activity" + path, e.g. "/yubao"
                        // becomes "/activity/yubao". If no route exists, onLost opens the web
                        // app's hash page for the same path, e.g. "/wap/index.html#/yubao" passed
                        // through UrlUtil.fixBaseUrl, with cookies and IS_4_PAY on.
                        ARouter.getInstance().build("/activity" + webUrl)
                                .navigation(mContext, new NavigationCallback() {
                                    @Override
                                    public void onFound(Postcard postcard) {

                                    }

                                    @Override
                                    public void onLost(Postcard postcard) {
                                        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                                        String fullUrl;
                                        if (finalWebUrl.startsWith("mqqwpa://") || finalWebUrl.startsWith("weixin://")) {
                                            intent.putExtra(CommonWebViewActivity.URL, finalWebUrl);
                                        } else {
                                            fullUrl = "/wap/index.html#" + finalWebUrl;
                                            intent.putExtra(CommonWebViewActivity.URL, UrlUtil.fixBaseUrl(fullUrl));
                                        }

                                        intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
                                        intent.putExtra(CommonWebViewActivity.IS_4_PAY, true);
                                        Router.startWebViewActivity(mContext, intent, "");
                                    }

                                    @Override
                                    public void onArrival(Postcard postcard) {

                                    }

                                    @Override
                                    public void onInterrupt(Postcard postcard) {
                                        // Only interrupts tagged "need_Account_permissions" react,
                                        // and the balance-product route "/activity/yubao" gets its
                                        // own wording. Other interrupts are ignored.
                                        if (TextUtils.equals(postcard.getTag().toString(), "need_Account_permissions")) {
                                            // The interrupt callback may arrive off the main
                                            // thread, so the dialog is built after hopping to the
                                            // main thread.
                                            Observable.just("")
                                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(obj -> {
                                                String message ="";
                                                if (TextUtils.equals(postcard.getPath(),"/activity/yubao")){
                                                    message ="您的账号不能使用余额宝，请联系客服处理！";
                                                }else {
                                                    message="您的账号没有权限，请联系您的上级开通！";
                                                }
                                                new LBDialog.BuildMessage(mContext).creat(message,
                                                        "提示", "去注册", "再逛逛",
                                                        dialog1 -> {
                                                            ARouter.getInstance().build("/activity/register").navigation();
                                                        }, null, null);
                                            });
                                        }

                                    }
                                });
                    } catch (Exception e) {

                    }

                }
            }
        }

    }

    /**
     * Callback shared by routed navigations. Found, lost and arrival do nothing. An interrupt
     * tagged "need_Account_permissions" shows a no-permission dialog whose register button opens
     * the register route, built on the main thread.
     */
    private static NavigationCallback getNavigationCallback(Context mContext) {
        return new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {

            }

            @Override
            public void onLost(Postcard postcard) {

            }

            @Override
            public void onArrival(Postcard postcard) {

            }

            @Override
            public void onInterrupt(Postcard postcard) {
                if (TextUtils.equals(postcard.getTag().toString(), "need_Account_permissions")) {
                    Observable.just("")
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(obj -> {
                        new LBDialog.BuildMessage(mContext).creat("您的账号没有权限，请联系您的上级开通！", "提示", "去注册", "再逛逛",
                                dialog1 -> ARouter.getInstance().build("/activity/register").navigation(), null, null);
                    });
                }
            }
        };
    }

    /**
     * Opens the live-report route with the game list and type. The cast to Serializable fails at
     * runtime if the list's class does not implement it.
     */
    private static void getGameTypeList(Context mContext, List<AllLiveGamesEntity> allLiveGamesEntities, String gameType) {
        ARouter.getInstance().build("/activity/record/live-report/")
                .withSerializable("gameList", (Serializable) allLiveGamesEntities)
                .withString("gameType", gameType)
                .navigation(mContext, getNavigationCallback(mContext));
    }

    /**
     * Builds the list in codeArray order, skipping codes with no entry in the map. For example,
     * codes ["a","b"] with only "b" present give [b]. The result is an ArrayList, so the
     * Serializable cast holds. Each code is logged.
     */
    private static void getGameTypeList(Context mContext, Map<String, AllLiveGamesEntity> map, String[] codeArray, String gameType) {
        List<AllLiveGamesEntity> allLiveGamesEntities = new ArrayList<>();
        for (String code : codeArray) {
            Log.e("fivejpj1", code + "");
            if (map.get(code) != null) {
                allLiveGamesEntities.add(map.get(code));
            }
        }
        ARouter.getInstance().build("/activity/record/live-report/")
                .withSerializable("gameList", (Serializable) allLiveGamesEntities)
                .withString("gameType", gameType)
                .navigation(mContext, getNavigationCallback(mContext));

    }
    /**
     * Inside MainActivity, only the pager switches to the tab, with animation. From any other
     * context a new MainActivity starts with the tab index in the "position" extra.
     */
    private static void jumpMainSight(Context mContext, int position) {
        if (mContext instanceof  MainActivity){
            ((MainActivity)mContext).getViewPager().setCurrentItem(position,true);
        }else {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("position", position);
            mContext.startActivity(intent);

        }
    }

}
