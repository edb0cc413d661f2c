/*
 * Decides how a game page is opened in CommonWebViewActivity and whether the current user may
 * enter it. The three-argument entry pulls gameType, liveCode and firstKind out of a game URL's
 * query string with getReg and passes them to the five-argument method. That method fills an
 * Intent whose page URL and display flags depend on liveCode. It then branches on the user state
 * held by UserManager. A logged-in account that is neither a test nor a promotion account goes
 * through the system transfer setting before the page starts. Everyone else is offered a
 * verification-code free-play entry or shown a message.
 */
package com.tencent.game.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.game.App;
import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.entity.AllFirstKind;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.activity.LoginActivity;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LivePermissionsAccessUtils {
    /**
     * A static array shared by all callers, sorted in place by every call of the five-argument
     * checkLivePermissionsAccess.
     */
    private static String[] freePlayList = {"ag", "agby", "aglive", "agLive", "cq9", "qly", "ky", "jb", "bbin", "dg", "gg", "hb", "jdb", "mg", "pg", "pt2", "og", "lmg", "ds", "vr", "kgqp"};

    /**
     * 检查 权限
     *
     * @param context               上下文
     * @param url                   跳转网页的链接
     * @param gameUrl               游戏地址Post或者Get
     */
    public static void checkLivePermissionsAccess(Context context, String url, String gameUrl) {
        // A parameter that is missing arrives as an empty string. An empty liveCode therefore
        // builds a redirect URL containing liveCode= with no value and falls to the switch's
        // default case.
        checkLivePermissionsAccess(context, url, getReg(gameUrl, "gameType"), getReg(gameUrl, "liveCode"), getReg(gameUrl, "firstKind"));
    }

    /**
     * 取出链接查询串中指定参数的值，取不到时返回空串
     */
    private static String getReg(String gameUrl, String key) {
        // The key is joined into the regex without escaping. The (^|&) anchor stops a key from
        // matching the end of a longer name, so gameType does not match xgameType=1.
        Pattern p1 = Pattern.compile("(^|&)" + key + "=([^&]*)(&|$)");
        try {
            // Only the text after the first '?' and before any second one is searched. A URL with
            // no '?' throws ArrayIndexOutOfBoundsException and a null URL throws
            // NullPointerException; both are caught, so the method returns an empty string. For
            // example, x?liveCode=ag&gameType=SP gives ag for liveCode.
            Matcher m1 = p1.matcher(gameUrl.split("\\?")[1]);
            if (m1.find()) {
                m1.start();
                m1.end();
                // Group 2 is the value up to the next '&' and may be empty, as in gameType=&a=1.
                return m1.group(2);
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     *
     * @param context    上下文
     * @param url        跳转网页的链接
     * @param gameType   游戏类型
     * @param liveCode   游戏CODE
     * @param firstKind   游戏一级分类
     */
    public static void checkLivePermissionsAccess(Context context, String url, String gameType, String liveCode, String firstKind) {
        // Sorting the shared static array in place leaves it unchanged on every call after the
        // first.
        Arrays.sort(freePlayList);
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        // A String switch throws NullPointerException on a null liveCode, so liveCode must be
        // non-null. The cases that call firstKind.equals also need a non-null firstKind. Every
        // branch sets the page URL; the branches otherwise differ only in their display flags.
        switch (liveCode) {
            default:
                intent.putExtra(CommonWebViewActivity.URL, App.getBaseUrl() + "/liveRedirect.html?liveCode=" + liveCode + "&gameType=" + gameType + "&firstKind=" + firstKind);
                break;
            case "wz":
            case "nw":
            case "lucky":
            case "kgqp":
            case "jb":
            case "ky":
            case "qly":
                intent.putExtra(CommonWebViewActivity.OPEN_WITH_SELF_WEB_VIEW, false);
                intent.putExtra(CommonWebViewActivity.SCREEN_ORIENTATION_LANDSCAPE, false);
                intent.putExtra(CommonWebViewActivity.URL, App.getBaseUrl() + "/liveRedirect.html?liveCode=" + liveCode + "&gameType=" + gameType + "&firstKind=" + firstKind);
                break;
            case "mg":
            case "avia":
            case "ds":
            case "og":
            case "dg":
            case "bbin":
            case "lmg":
                // Only the HUNTER firstKind gets the landscape flag set to true; every other kind
                // in this group gets false.
                if (firstKind.equals("HUNTER")) {//捕猎 单独处理
                    intent.putExtra(CommonWebViewActivity.SCREEN_ORIENTATION_LANDSCAPE, true);
                } else {
                    intent.putExtra(CommonWebViewActivity.SCREEN_ORIENTATION_LANDSCAPE, false);
                }
                intent.putExtra(CommonWebViewActivity.URL, App.getBaseUrl() + "/liveRedirect.html?liveCode=" + liveCode + "&gameType=" + gameType + "&firstKind=" + firstKind);
                break;
            case "ag":
                // Only ag adds this flag, and it uses a literal key rather than a
                // CommonWebViewActivity constant.
                intent.putExtra("open_init_url", true);
                if (firstKind.equals("HUNTER")) {//捕猎 单独处理
                    intent.putExtra(CommonWebViewActivity.SCREEN_ORIENTATION_LANDSCAPE, true);
                } else {
                    intent.putExtra(CommonWebViewActivity.SCREEN_ORIENTATION_LANDSCAPE, false);
                }
                intent.putExtra(CommonWebViewActivity.URL, App.getBaseUrl() + "/liveRedirect.html?liveCode=" + liveCode + "&gameType=" + gameType + "&firstKind=" + firstKind);
                break;
            case "cq9":
                intent.putExtra(CommonWebViewActivity.URL, App.getBaseUrl() + "/liveRedirect.html?liveCode=" + liveCode + "&gameType=" + gameType + "&firstKind=" + firstKind);
                intent.putExtra(CommonWebViewActivity.SHOW_BROWSER_ICON, false);
                break;
            case "ptNew":
            case "pt":
                intent.putExtra(CommonWebViewActivity.OPEN_WITH_SELF_WEB_VIEW, true);
                intent.putExtra(CommonWebViewActivity.SCREEN_ORIENTATION_LANDSCAPE, false);
                // pt and ptNew load /api/live/play directly rather than the liveRedirect.html page
                // that every other case uses.
                intent.putExtra(CommonWebViewActivity.URL, App.getBaseUrl() + "/api/live/play?liveCode=" + liveCode + "&gameType=" + gameType + "&firstKind=" + firstKind);
                break;
        }
        // These flags are set after the switch so that every liveCode, including the default case,
        // carries the cookie and payment flags.
        intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
        intent.putExtra(CommonWebViewActivity.IS_4_PAY, true);
        // Only a logged-in account that is neither a test nor a promotion account takes this
        // branch. Logged-out, test and promotion users all go to the free-play lookup in the else
        // branch.
        if (UserManager.getInstance().isLogin() && !UserManager.getInstance().isTest() && !UserManager.getInstance().isPromotion()) {
            if (!UserManager.getInstance().isLogin()) {
                new LBDialog.BuildMessage(context).creat("请登入后再进入游戏!", "提示", null);
                return;
            }
            if (UserManager.getInstance().isTest()) {
                new LBDialog.BuildMessage(context).creat("试玩账号不能进入游戏,请注册会员!", "提示", null);
                return;
            }
            if (UserManager.getInstance().isPromotion()) {
                new LBDialog.BuildMessage(context).creat("您的账号没有权限，请联系您的上级开通!", "提示", null);
                return;
            }
            // The config's userTransferStatus picks the path. "1" calls freeTransfer for every
            // game before opening the page. "2" calls it only when the user's own transfer status
            // is 1. Any other value opens the page directly.
            ConstantManager.getInstance().getSystemConfig(null, systemConfig -> {
                if (systemConfig.userTransferStatus.equals("1")) {
                    String game = liveCode;
                    // A gameType of SP is transferred as self instead of its liveCode. For
                    // example, liveCode ag with gameType SP sends self.
                    if (gameType.equals("SP")) {
                        game = "self";
                    }
                    RequestObserver.buildRequest(RetrofitFactory.get(Api.class).freeTransfer(game), responseParcelable -> {
                        // The page is started from the request's response callback, after the
                        // freeTransfer call returns.
                        Router.startWebViewActivity(context, intent, url);
                    }, context, "加载中...");
                } else if (systemConfig.userTransferStatus.equals("2")) {
                    String game = liveCode;
                    UserManager.getInstance().getUserInfo(null, null, resultBean -> {
                        UserInfoV0.ResultBean.UserInfoBean userInfoBean = resultBean.getUserInfo();
                        if (userInfoBean.getTransferStatus() == 1) {
                            String transferGame = game;
                            if (gameType.equals("SP")) {
                                transferGame = "self";
                            }
                            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).freeTransfer(transferGame), responseParcelable -> {
                                Router.startWebViewActivity(context, intent, url);
                            }, context, "加载中...");
                        } else {
                            Router.startWebViewActivity(context, intent, url);
                        }
                    });
                } else {
                    Router.startWebViewActivity(context, intent, url);
                }
            });
        } else {
            // The loop looks for a kind entry whose firstKind and game both match and whose
            // testOpen is 2. The first match opens a verification-code dialog and ends the loop. A
            // null list means no free play is offered.
            ConstantManager.getInstance().getLiveGameKindBeanList(context, allFirstKinds -> {
                boolean isFreePlay = false;
                if (allFirstKinds != null) {
                    for (AllFirstKind bean : allFirstKinds) {
                        if (bean.getFirstKind() != null && bean.getFirstKind().equals(firstKind)) {
                            if (bean.getGame().equals(liveCode)) {
                                if (bean.getTestOpen() == 2) {
                                    new LBDialog.VailCodeDialog(context).create((dialog1, vailCode) ->
                                            RequestObserver.buildRequest(RetrofitFactory.get(Api.class)
                                                    .getFreePlay(liveCode, gameType, true, vailCode), (RequestObserver.onNext<String>) responseParcelable -> {
                                                // The free-play request returns the page address
                                                // itself, which replaces the redirect URL set by the
                                                // switch.
                                                intent.putExtra(CommonWebViewActivity.URL, responseParcelable);
                                                Router.startWebViewActivity(context, intent, url);
                                            }, throwable -> {
                                            }, dialog1, "加载中...")
                                    );
                                    // The flag is set as soon as the dialog is created, before any
                                    // code is entered or any request is sent. This suppresses the
                                    // messages below.
                                    isFreePlay = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // The messages are checked in the order test, then promotion, then logged out.
                // Only the logged-out message passes a callback, and that callback starts
                // LoginActivity.
                if (!isFreePlay) {
                    if (UserManager.getInstance().isTest()) {
                        new LBDialog.BuildMessage(context).creat("试玩账号不能进入游戏,请注册会员!", "提示", null);
                    } else if (UserManager.getInstance().isPromotion()) {
                        new LBDialog.BuildMessage(context).creat("您的账号没有权限，请联系您的上级开通!", "提示", null);
                    } else {
                        new LBDialog.BuildMessage(context).creat("请登入后再进入游戏!", "提示", context1 -> context1.startActivity(new Intent(context1, LoginActivity.class)));
                    }
                }
            });
        }
    }
}
