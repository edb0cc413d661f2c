/*
 * Shows the red-envelope ("lucky money") screen in one of two layouts, a single-draw page or a
 * list page, and holds the static entry points that choose which layout to start. The static
 * openers resolve a view type from a URL path, or from the getRedEnvelopeType server call. They
 * then start this activity with that type in EXTRA_KEY_TYPE and, for the single page, an optional
 * message. onCreate reads those extras and hands the inflated root view and the forced type to a
 * LuckyMoneyPresenterImpl, which then drives the screen through the ILuckyMoneyView callbacks this
 * class implements. Lifecycle events are forwarded to the presenter, and the dialogs are kept in
 * fields so onDestroy can dismiss them.
 */
package com.tencent.game.main.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.main.adapter.LuckyMoneyAdapter;
import com.tencent.game.main.bean.DrawRedEnvelope;
import com.tencent.game.main.bean.LuckyMoneyGetResultBean;
import com.tencent.game.main.bean.RedEnvelopeType;
import com.tencent.game.main.presenter.ILuckyMoneyPresenter;
import com.tencent.game.main.presenter.LuckyMoneyPresenterImpl;
import com.tencent.game.main.view.DigitalClock;
import com.tencent.game.service.Api;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.ToastUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@Route(path = "/activity/redPag")
public class LuckyMoneyActivity extends BaseActivity implements ILuckyMoneyPresenter.ILuckyMoneyView {

    public static final String TAG = "XXX LuckyMoney";
    /**
     * Intent extra holding an ILuckyMoneyPresenter.ViewType, read back with getSerializableExtra
     * in onCreate; when it is absent, the type falls back to UNKNOW.
     */
    public static final String EXTRA_KEY_TYPE = "EXTRA_KEY_TYPE";
    /**
     * Intent extra with text that initSinglePage shows in lm_time_info_tv when it is not empty.
     */
    public static final String EXTRA_KEY_SINGLE_MSG = "EXTRA_KEY_SINGLE_MSG";
    public static final String EXTRA_KEY_LIST_DATA = "EXTRA_KEY_LIST_DATA";

    private View rootView;
    private ILuckyMoneyPresenter luckyMoneyPresenter;
    private LuckyMoneyAdapter adapter;
    private ViewStub viewStub1;
    private ViewStub viewStub2;

    private TextSwitcher textSwitcher;
    private ViewGroup lucky_money_single_fl;
    private ViewGroup lucky_money_list_fl;
    private Dialog singleLuckyMoneyDialog1;
    private Dialog singleLuckyMoneyDialog2;
    private ImageView singlePageBtn;
    private WebView webView;
    private View lucky_money_list_nodata;
    private AlertDialog alertDialog;
    private AlertDialog htmlDialog;
    /**
     * Type fixed by the launching intent; it is passed to the presenter before request() runs.
     */
    private ILuckyMoneyPresenter.ViewType forceViewType;
    private String single_msg;
    private TextView lm_time_info_tv;
    String isShowHolidayMoney;
    private DigitalClock single_dc;
    /**
     * One Date reused on every flipTime tick and reset with setTime, so no new object is made per
     * update.
     */
    private Date countdownDate = new Date();
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Glide options shared by every image load here; AUTOMATIC lets Glide choose which of the
     * source and transformed images to keep on disk.
     */
    private RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    /**
     * JavaScript that appends two stylesheet link elements to the page head, built from two
     * addHtmlNode calls; each call redeclares the JS variable sss with var, which is allowed, so
     * the two snippets can be joined directly.
     */
    private String links = addHtmlNode("link", "", "rel","stylesheet", "type","text/css", "href","../wap/static/css/reset.css") +
            addHtmlNode("link", "", "rel","stylesheet", "type","text/css", "href","../wap/static/mui/css/mui.min.css");

    /**
     * CSS rules placed as text inside a double-quoted JavaScript string in jsAddStyle, so they
     * must not contain a double quote, which would end that string early.
     */
    private String externCssStyle = "body {background-color: #9c0001 !important; } " +
            "table { width:100%; color:#fdf173; background-color:#a60a14; table-layout: fixed;} " +
            "table td{border:1px #fdf173 solid;} " +
            "table td font{ color:#ffff00;} " +
            "th,td { text-align:center; vertical-align: middle;text-indent: 0;} " +
            "span{ font-size: 12px !important; } ";

    private String phoneScreen = "* {font-size:1em !important;\n" +
            "height:auto !important;\n" +
            "width:100% !important;\n" +
            "margin:auto !important;padding:auto !important;}";

    /**
     * A javascript: URL that creates a style element whose text is externCssStyle followed by
     * phoneScreen and appends it to the document head; showSingleRule passes it to the web view
     * activity under the "addStyle" key.
     */
    private String jsAddStyle = "javascript:" + "" +
            "var god11 = document.createElement('style');god11.setAttribute('type','text/css');god11.innerText=\"" + externCssStyle + phoneScreen + "\";window.document.head.appendChild(god11);";

    /**
     * Builds JavaScript that creates a tagName element, sets its innerText, sets attributes taken
     * from attrs in name/value pairs, and appends it to the head. For example, ("link", "", "rel",
     * "stylesheet") yields createElement('link'), innerText "", setAttribute('rel','stylesheet')
     * and appendChild. An odd number of attrs throws ArrayIndexOutOfBoundsException at attrs[i +
     * 1].
     */
    private static String addHtmlNode(String tagName, String text, String... attrs) {
        String resultStr = "var sss = document.createElement('" + tagName + "');";
        resultStr = resultStr + "sss.innerText=\"" + text + "\";";
        //循环增加属性， 由于属性个数不定, 采用数组(...）的形式传入，
//        参数形式为(属性名称，属性值，属性名称，属性值)
        for (int i = 0; i < attrs.length; i += 2) {
            resultStr = resultStr + "sss.setAttribute('" + attrs[i] + "','" + attrs[i + 1] + "');";
        }
        resultStr = resultStr + "window.document.head.appendChild(sss);";
        return resultStr;

    }

    /**
     * Goes straight to openByType with UNKNOW, so the server call in openByTypeServer decides the
     * layout.
     */
    public static void openLuckyMoney(Context context, String urlPath) {
        openByType(context, ILuckyMoneyPresenter.ViewType.UNKNOW);
    }

    /**
     * First refreshes the init data through CacheManager. On success, the red-packet path from
     * ConstantManager.getRedPacket is used; on failure, the caller's urlPath is used. Either way
     * the path goes to openLuckyMoneyInner.
     */
    public static void openLuckyMoney(final Context context, final CallBack callBack, String urlPath) {
        CacheManager.getInstance().updateInitDataMobileHead(context,
                initData -> ConstantManager.getInstance().getRedPacket(context, null, null, null,
                        s -> openLuckyMoneyInner(context, callBack, s), true),
                throwable -> openLuckyMoneyInner(context, callBack, urlPath));
    }

    /**
     * Routes by path: an empty path lets the server decide. A path that maps to SINGLE or LIST
     * opens that layout directly. An unmapped path containing "/redPag" opens this activity's
     * route through ARouter with no extras, so onCreate sees UNKNOW. Any other path goes to
     * Router.startActivity.
     */
    private static void openLuckyMoneyInner(Context context, CallBack callBack, String urlPath) {
        if (!TextUtils.isEmpty(urlPath)) {
            ILuckyMoneyPresenter.ViewType viewType = getViewType(urlPath);
            if (viewType == ILuckyMoneyPresenter.ViewType.UNKNOW) {
                if (urlPath.contains("/redPag")) {//启动新的红包界面
                    ARouter.getInstance().build("/activity/redPag").navigation();
                } else {
                    Router.startActivity(context, urlPath);
                }
            } else {
                openByType(context, viewType);
            }
        } else {
            openByType(context, ILuckyMoneyPresenter.ViewType.UNKNOW);
        }
    }

    public static String getRoutePath() {
        Route annotation = LuckyMoneyActivity.class.getAnnotation(Route.class);
        return annotation.path();
    }


    public static ILuckyMoneyPresenter.ViewType getViewType(String urlPath) {
        return ILuckyMoneyPresenter.ViewType.valueOfUrlPath(urlPath);
    }

    /**
     * Starts this activity in LIST mode; only EXTRA_KEY_TYPE is put on the intent.
     */
    private static void openListLuckyMoney(Context context, ArrayList<RedEnvelopeType.RuleListBean.BlockListBean> blockList) {
        Intent intent = new Intent(context, LuckyMoneyActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, ILuckyMoneyPresenter.ViewType.LIST);
        context.startActivity(intent);
    }

    /**
     * Starts this activity in SINGLE mode; single_msg may be empty, in which case initSinglePage
     * leaves lm_time_info_tv untouched.
     */
    private static void openSingleLuckyMoney(Context context, String single_msg) {
        Intent intent = new Intent(context, LuckyMoneyActivity.class);
        intent.putExtra(EXTRA_KEY_TYPE, ILuckyMoneyPresenter.ViewType.SINGLE);
        intent.putExtra(EXTRA_KEY_SINGLE_MSG, single_msg);
        context.startActivity(intent);
    }

    public static void openByType(Context context, ILuckyMoneyPresenter.ViewType type) {
        switch (type) {
            case SINGLE:
                openSingleLuckyMoney(context, "");
                break;
            case LIST:
                openListLuckyMoney(context, null);
                break;
            default://从后台读取活动;列表->单个
                openByTypeServer(context);
                break;
        }
    }

    /**
     * Asks the server which layout is configured, showing a loading message while it waits. A type
     * string that maps to LIST opens the list page. Any other mapped type opens the single page. A
     * mapping exception or a network error shows a "no activity configured" toast and opens the
     * single page with that text as its message.
     */
    private static void openByTypeServer(Context context) {
        RequestObserver.buildRequest2(RetrofitFactory.get(Api.class).getRedEnvelopeType(), redEnvelopeType -> {
            //处理获取的参数
            ILuckyMoneyPresenter.ViewType targetType = ILuckyMoneyPresenter.ViewType.UNKNOW;
            try {
                targetType = ILuckyMoneyPresenter.ViewType.valueOfTypeString(redEnvelopeType.getType());
                if (ILuckyMoneyPresenter.ViewType.LIST == targetType) {
                    ArrayList<RedEnvelopeType.RuleListBean.BlockListBean> blockListBeans = null;
                    try {
                        // Only the first rule is read, and its block field is a JSON string parsed
                        // by Gson into the block list. A missing rule or bad JSON is caught here,
                        // which leaves blockListBeans null while the list page still opens.
                        RedEnvelopeType.RuleListBean ruleListBean = redEnvelopeType.getRuleList().get(0);
                        String block = ruleListBean.getBlock();
                        Gson gson = RetrofitFactory.buildGson();
                        blockListBeans = gson.fromJson(block,
                                new TypeToken<ArrayList<RedEnvelopeType.RuleListBean.BlockListBean>>() {
                                }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    openListLuckyMoney(context, blockListBeans);
                } else {
                    openSingleLuckyMoney(context, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(context, "没有配置活动");
                openSingleLuckyMoney(context, "没有配置活动");
            }

        }, throwable -> {
            //错误处理
            String msg = "没有配置活动";
            Log.d("TAG", "2222222 getRedEnvelopeType() called with: throwable = [" + throwable + "]");
            ToastUtils.showShortToast(context, msg);
            openSingleLuckyMoney(context, msg);
        }, context, "加载中...", false);

    }

    /**
     * Turns a relative url into an absolute one: "http…" (including "https…") is kept as is,
     * "/a/b" becomes base + "/a/b", and "a/b" becomes base + "/a/b".
     */
    private static void openWeb(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
        intent.putExtra(CommonWebViewActivity.URL, url.startsWith("http") ? url : App.getBaseUrl() + (url.startsWith("/") ? url : "/" + url));
        intent.putExtra("EXTRA_NOT_SHOW_BROWSER_ICON",
                true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with a null parent so the same root view can be kept in a field and handed to
        // the presenter.
        rootView = LayoutInflater.from(this).
                inflate(R.layout.activity_lucky_money, null);
        setContentView(rootView);
        // When started through ARouter or openLuckyMoneyInner's route, there is no type extra, so
        // the null check maps it to UNKNOW.
        forceViewType = (ILuckyMoneyPresenter.ViewType) getIntent().getSerializableExtra(EXTRA_KEY_TYPE);
        if (forceViewType == null) {
            forceViewType = ILuckyMoneyPresenter.ViewType.UNKNOW;
        }
        //单个处理
        if (getIntent() != null) {
            single_msg = getIntent().getStringExtra(EXTRA_KEY_SINGLE_MSG);
        }
        // UTC keeps the formatter free of the device's zone offset when it formats times.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The order matters: the presenter gets the root view, then the forced type, and only then
        // starts loading data.
        luckyMoneyPresenter = new LuckyMoneyPresenterImpl(this, this);
        luckyMoneyPresenter.initView(rootView);//先初始化界面 再填充数据
        luckyMoneyPresenter.setForceViewType(forceViewType);
        luckyMoneyPresenter.request();
    }

    @Override
    protected void onStart() {
        super.onStart();
        luckyMoneyPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        luckyMoneyPresenter.onResume();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Only logs and defers to the default restore.
        Log.d(TAG, "XXXX onRestoreInstanceState() called with: savedInstanceState = [" + savedInstanceState + "], persistentState = [" + persistentState + "]");
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        luckyMoneyPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing on a destroyed activity would leak their windows, so every tracked
        // dialog is dismissed before the presenter is torn down and released.
        closeDialog(htmlDialog);
        closeDialog(alertDialog);
        closeDialog(singleLuckyMoneyDialog1);
        closeDialog(singleLuckyMoneyDialog2);
        luckyMoneyPresenter.onDestroy();
        luckyMoneyPresenter = null;
        adapter = null;
    }

    /**
     * Null-safe dismiss; a dialog that is not showing is left alone.
     */
    private void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void initView(View rootView) {
        // Reads from the rootView field set in onCreate, not from the parameter; the two stubs
        // hold the single layout (1) and the list layout (2).
        viewStub1 = (ViewStub) this.rootView.findViewById(R.id.lucky_money_viewstub_1);
        viewStub2 = (ViewStub) this.rootView.findViewById(R.id.lucky_money_viewstub_2);
    }

    @Override
    public void initWhitViewType(ILuckyMoneyPresenter.ViewType type) {
        lucky_money_single_fl = (ViewGroup) findViewById(R.id.lucky_money_single_fl);
        lucky_money_list_fl = (ViewGroup) findViewById(R.id.lucky_money_list_fl);
        switch (type) {
            case SINGLE:
                initSinglePage();
                break;
            case LIST:
                initListPage();
                break;
        }
        //开关
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LuckyMoneyActivity.this.makeView();
            }
        });
        // Uses the platform slide animations so each new text slides in from the left while the
        // old one slides out to the right.
        textSwitcher.setInAnimation(getApplicationContext(),
                android.R.anim.slide_in_left);
        textSwitcher.setOutAnimation(getApplicationContext(),
                android.R.anim.slide_out_right);
    }

    /**
     * Factory for the two TextViews that the TextSwitcher alternates between: black, 16sp,
     * vertically centred and start-aligned, full width.
     */
    private View makeView() {
        TextView t = new TextView(getApplicationContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setTextColor(Color.BLACK);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        t.setLayoutParams(lp);
        return t;
    }

    @Override
    public void flipTime(String time, long timer) {

        lm_time_info_tv.setText(time);
        if (timer < 0) {
            timer = 0;
        }
        countdownDate.setTime(timer);
        single_dc.setDateWithAnim(countdownDate);
    }

    @Override
    public void flipTextSwitch(Spanned spanned) {
        //翻转
        if (textSwitcher != null) {
            textSwitcher.setText(spanned);
        }
    }

    @Override
    public void setSinglePageBtnOnClickListener(View.OnClickListener onClickListener) {
        if (singlePageBtn != null) {
            singlePageBtn.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setListPageBlockList(List<RedEnvelopeType.RuleListBean.BlockListBean> blockList) {
        // A null list, or no adapter yet, shows the no-data view instead; lucky_money_list_nodata
        // is assigned only in initListPage, so this needs the list page.
        if (blockList != null && adapter != null) {
            adapter.setDatas(blockList);
            adapter.notifyDataSetChanged();
            lucky_money_list_nodata.setVisibility(View.GONE);
        } else {
            lucky_money_list_nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetListLuckyMoneyResult(LuckyMoneyGetResultBean rMgMRBean, int viewPositon) {
        String tipMsg;
        if (200 == rMgMRBean.getCode()) {
            tipMsg = "恭喜您抽得红包" + rMgMRBean.getMessage() + "元";
            if (adapter != null) {
                adapter.setDisableItem(viewPositon, true);
                adapter.notifyDataSetChanged();
            }
        } else {
            tipMsg = rMgMRBean.getMessage();
        }

        showAlertDialog(tipMsg);
    }

    @Override
    public void onGetSingleLuckyMoneyResult2(DrawRedEnvelope drawRedEnvelope) {
        //红包
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        ForegroundColorSpan foregroundColorSpan_gold = new ForegroundColorSpan(Color.YELLOW);
        AbsoluteSizeSpan absoluteSizeSpan14 = new AbsoluteSizeSpan(14, true);
        AbsoluteSizeSpan absoluteSizeSpan18 = new AbsoluteSizeSpan(18, true);
        AbsoluteSizeSpan absoluteSizeSpan_msg = new AbsoluteSizeSpan(38, true);
        SpannableString s = new SpannableString("您还有" + drawRedEnvelope.getCount() + "次机会");
        s.setSpan(foregroundColorSpan, 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(absoluteSizeSpan18, 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(s);
        ssb.append("\n\n\n\n");

        try {
            // A message that parses as a BigDecimal is shown as "红包X元" with X in gold 38dp. The
            // span runs from 2 to length + 2 because "红包" is two characters, so "5.2" covers
            // indexes 2 to 5. A message that does not parse falls to the catch and is shown whole
            // in gold 24dp.
            BigDecimal decimal = new BigDecimal(drawRedEnvelope.getMessage());
            SpannableString s1 = new SpannableString("红包" + drawRedEnvelope.getMessage() + "元");
            s1.setSpan(foregroundColorSpan, 0, s1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(absoluteSizeSpan14, 0, s1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(foregroundColorSpan_gold, 2, drawRedEnvelope.getMessage().length() + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(absoluteSizeSpan_msg, 2, drawRedEnvelope.getMessage().length() + 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(s1);
        } catch (Exception e) {
            e.printStackTrace();
            SpannableString s1 = new SpannableString(drawRedEnvelope.getMessage());
            s1.setSpan(foregroundColorSpan_gold, 0, drawRedEnvelope.getMessage().length() + 0, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan absoluteSizeSpan_msg1 = new AbsoluteSizeSpan(24, true);
            s1.setSpan(absoluteSizeSpan_msg1, 0, drawRedEnvelope.getMessage().length() + 0, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(s1);
        }

        // Reuses the single-draw dialog layout but hides the start button, since this dialog only
        // reports the result.
        singleLuckyMoneyDialog2 = new Dialog(LuckyMoneyActivity.this, R.style.lucky_money_dialog);
        singleLuckyMoneyDialog2.setContentView(R.layout.dialog_lucky_money_single);
        TextView t = (TextView) singleLuckyMoneyDialog2.findViewById(R.id.hongbao_open_msg_tv);
        t.setText(ssb);
        t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        singleLuckyMoneyDialog2.findViewById(R.id.closehongbao_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleLuckyMoneyDialog2.dismiss();
            }
        });
        singleLuckyMoneyDialog2.findViewById(R.id.start_game_iv).setVisibility(View.GONE);
        singleLuckyMoneyDialog2.show();
        // The first dialog is dismissed only after the result dialog is shown, so the screen is
        // never left without a dialog between the two.
        if (singleLuckyMoneyDialog1 != null && singleLuckyMoneyDialog1.isShowing()) {
            singleLuckyMoneyDialog1.dismiss();
        }
    }

    @Override
    public void onGetSingleLuckyMoneyResult(LuckyMoneyGetResultBean rMgMRBean) {
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
        AbsoluteSizeSpan absoluteSizeSpan18 = new AbsoluteSizeSpan(18, true);
        SpannableString s = new SpannableString("您还有" + rMgMRBean.getCount() + "次机会");
        s.setSpan(foregroundColorSpan, 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(absoluteSizeSpan18, 0, s.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        singleLuckyMoneyDialog1 = new Dialog(LuckyMoneyActivity.this, R.style.lucky_money_dialog);

        singleLuckyMoneyDialog1.setContentView(R.layout.dialog_lucky_money_single);
        TextView t = (TextView) singleLuckyMoneyDialog1.findViewById(R.id.hongbao_open_msg_tv);
        t.setText(s);
        singleLuckyMoneyDialog1.findViewById(R.id.closehongbao_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singleLuckyMoneyDialog1.dismiss();
            }
        });
        View start_game = singleLuckyMoneyDialog1.findViewById(R.id.start_game_iv);
        start_game.setVisibility(View.VISIBLE);
        start_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                luckyMoneyPresenter.startSingleMoneyGame();
            }
        });
        singleLuckyMoneyDialog1.show();
    }

    @Override
    public void showAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LuckyMoneyActivity.this);
        builder.setTitle("");
        // Concatenating with "" turns a null message into the text "null" instead of failing.
        builder.setMessage("" + msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
        // Runs after show() because AlertDialog.getButton returns null until the dialog has been
        // created; the button then takes the theme's head_view_bg colour.
        int appCon = ConstantManager.getInstance().getThemeColor(LuckyMoneyActivity.this, R.attr.head_view_bg);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(appCon);
    }

    @Override
    public void showHtmlDialog(String tipMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LuckyMoneyActivity.this);
        builder.setTitle("红包公告");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        htmlDialog = builder.create();
        TextView htmlTextView = new TextView(htmlDialog.getContext());
        htmlTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        // 设置要显示的文本内容
        htmlTextView.setText(Html.fromHtml(tipMsg));
        htmlTextView.setPadding(10, 10, 10, 10);
        htmlDialog.setView(htmlTextView);
        htmlDialog.show();
        int appCon = ConstantManager.getInstance().getThemeColor(LuckyMoneyActivity.this, R.attr.head_view_bg);
        htmlDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(appCon);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(LuckyMoneyActivity.this, message);
    }

    @Override
    public void doFinish() {
        finish();
    }

    @Override
    public void showSingleRule() {
        RequestObserver.buildRequest2(RetrofitFactory.get(Api.class).baseMsg(),
                baseMsgBean -> {

                    String content = baseMsgBean.getRedEnvelope().getContent();
                    Intent intent = new Intent(LuckyMoneyActivity.this, CommonWebViewActivity.class);
                    intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, false);
                    //外置css
                    intent.putExtra("addStyle", jsAddStyle);
                    intent.putExtra("html", content);
                    intent.putExtra("HTML_WITH_BASE_URL", App.getBaseUrl());
                    startActivity(intent);
                }, throwable -> Log.d("TAG", "2222222 baseMsg() called with: throwable = [" + throwable + "]"),
                LuckyMoneyActivity.this, "加载中...");
    }

    @Override
    public void setTextSwitchVisiable(boolean isVisiable) {
        // lucky_money_ts_ll is found only in initListPage, so on the single page this call does
        // nothing.
        if (lucky_money_ts_ll != null) {
            lucky_money_ts_ll.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        }

    }


    /**
     * Set only by initListPage; it holds the text-switcher row shown or hidden by
     * setTextSwitchVisiable.
     */
    private View lucky_money_ts_ll;
    private TextView lucky_money_dc;
    private View lucky_money_rule_tv;

    /**
     * Shows the list container and hides the single one, then inflates stub 2. A ViewStub can be
     * inflated only once and a second call throws, which is caught here; the views are then looked
     * up on rootView, so they are found either way.
     */
    private void initListPage() {
        lucky_money_list_fl.setVisibility(View.VISIBLE);
        lucky_money_single_fl.setVisibility(View.GONE);
        //inflate
        try {
            viewStub2.inflate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView listBanner = (ImageView) rootView.findViewById(R.id.lucky_money_list_banner_iv1);
        final TextView tv_redPgMax = (TextView) rootView.findViewById(R.id.tv_redPgMax);
        lucky_money_ts_ll = rootView.findViewById(R.id.lucky_money_ts_ll);
        textSwitcher = (TextSwitcher) rootView.findViewById(R.id.lucky_money_list_ts);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.lucky_money_list_rv1);
        lucky_money_list_nodata = findViewById(R.id.lucky_money_list_nodata);
        // The adapter gets the presenter, and the layout manager is a one-column vertical
        // staggered grid, so items stack in a single column.
        adapter = new LuckyMoneyAdapter(luckyMoneyPresenter);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
        //外置banner
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).baseMsg(),
                baseMsgBean -> {
                    // isShowHolidayMoney equal to "0" shows the max-money label and tells the
                    // adapter to show it. Any other value, including null or empty, hides both.
                    String h5RedHolidayBackground = baseMsgBean.getRedEnvelope().getH5RedHolidayBackground();
                    isShowHolidayMoney = baseMsgBean.getRedEnvelope().getIsShowHolidayMoney();
                    if (!TextUtils.isEmpty(isShowHolidayMoney) && isShowHolidayMoney.equals("0")) {
                        tv_redPgMax.setVisibility(View.VISIBLE);
                        adapter.setMaxMoneyVisibility(true);
                    } else {
                        tv_redPgMax.setVisibility(View.GONE);
                        adapter.setMaxMoneyVisibility(false);
                    }
                    Log.d(TAG, "ZZZZZ initListPage() called " + h5RedHolidayBackground);
                    // The banner path from the server is appended to the base URL; the bundled
                    // banner image is shown while loading and if loading fails. Request errors are
                    // only logged.
                    GlideApp.with(getApplicationContext()).applyDefaultRequestOptions(options).
                            load(App.getBaseUrl() + h5RedHolidayBackground).placeholder(R.mipmap.lucky_money_banner).error(R.mipmap.lucky_money_banner).into(listBanner);
                }, throwable -> Log.d("TAG", "ZZZZ baseMsg() initlistpage()  called with: throwable = [" + throwable + "]"),
                LuckyMoneyActivity.this, false);
    }

    /**
     * Shows the single container, inflates stub 1, and wires the countdown clock, images, draw
     * button, rule link and time label. Any exception during setup is caught and printed, which
     * can leave later fields such as singlePageBtn or lm_time_info_tv null.
     */
    private void initSinglePage() {
        lucky_money_list_fl.setVisibility(View.GONE);
        lucky_money_single_fl.setVisibility(View.VISIBLE);
        //inflate
        View inflate = null;
        try {
            inflate = viewStub1.inflate();
            if (inflate != null) {
                //倒计时
                single_dc = (DigitalClock) inflate.findViewById(R.id.single_dc);
                lucky_money_rule_tv = inflate.findViewById(R.id.lucky_money_rule_tv);
                textSwitcher = (TextSwitcher) inflate.findViewById(R.id.lucky_money_list_ts);
                lucky_money_dc = (TextView) inflate.findViewById(R.id.lucky_money_dc);
                if (single_dc != null) {
                    // The clock counts down in UTC and starts at the epoch, because UTC's raw
                    // offset is 0, so its hour, minute and second fields start at 00:00:00 before
                    // the first flipTime.
                    single_dc.setContDown(true);
                    single_dc.getCalendar().setTimeZone(TimeZone.getTimeZone("UTC"));
                    single_dc.setDate(new Date(TimeZone.getTimeZone("UTC").getRawOffset()));
                }
                // Each image is loaded from a fixed path under the base URL, with a bundled image
                // of the same kind shown as the placeholder.
                GlideApp.with(getApplicationContext()).applyDefaultRequestOptions(options).
                        load(App.getBaseUrl() + "/views/activity/wap/images/mainbg.jpg").placeholder(R.mipmap.mainbg).into((ImageView) inflate.findViewById(R.id.lucky_money_iv1));
                GlideApp.with(getApplicationContext()).applyDefaultRequestOptions(options).
                        load(App.getBaseUrl() + "/views/activity/wap/images/mammon.png").placeholder(R.mipmap.mammon).into((ImageView) inflate.findViewById(R.id.lucky_money_iv2));
                //摇动
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.lucky_money_up_down);
                // The up-down animation repeats forever, reversing each cycle, so the figure bobs
                // continuously.
                animation.setRepeatCount(Animation.INFINITE);
                animation.setRepeatMode(Animation.REVERSE);
                inflate.findViewById(R.id.lucky_money_iv2).startAnimation(animation);
                singlePageBtn = (ImageView) inflate.findViewById(R.id.lucky_money_get_btn1);
                GlideApp.with(getApplicationContext()).applyDefaultRequestOptions(options).
                        load(App.getBaseUrl() + "/views/activity/wap/images/subbtn.png").placeholder(R.mipmap.subbtn).into(singlePageBtn);
                lm_time_info_tv = (TextView) inflate.findViewById(R.id.lm_time_info_tv);
                //规则
                lucky_money_rule_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSingleRule();
                    }
                });
                // A message carried in by openSingleLuckyMoney, such as the "no activity
                // configured" text, replaces the time label until flipTime overwrites it.
                if (!TextUtils.isEmpty(single_msg)) {
                    lm_time_info_tv.setText(single_msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback type accepted by openLuckyMoney(Context, CallBack, String).
     */
    public interface CallBack {
        void onCallBack();
    }
}
