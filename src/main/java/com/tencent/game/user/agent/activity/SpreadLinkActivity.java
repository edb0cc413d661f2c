/*
 * Shows two swipeable tabs for an agent's promotion links: a form that creates a link and a paged
 * list that manages existing ones. onCreate inflates both pages, then init fetches the spread
 * types and the system config. The creation form is wired by initLinkView only after the types
 * arrive, since it reads mSpreadTypesMap. The form keeps its choices in the p-prefixed fields, and
 * createAgentSpread sends them. Creating, editing, deleting or pulling to refresh resets page,
 * mSpreadInfos and mSpreadManagerAdapter and calls getSpreadManagerData, which treats a null
 * adapter as the start of a fresh first page.
 */
package com.tencent.game.user.agent.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.astuetz.PagerSlidingTabStrip;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.SpreadInfo;
import com.tencent.game.entity.SpreadType;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.main.view.LBViewPager;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BeanUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;
import com.tencent.game.view.LoadMoreListView;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registered with the router under this path, so other screens can open it by path string instead
 * of by class.
 */
@Route(path = "/activity/agent/spread")
public class SpreadLinkActivity extends BaseActivity {

    /**
     * Code input on the creation page; it is assigned in initLinkView and read by
     * createAgentSpread when the add button is tapped.
     */
    EditText spread_link_code;
    private List<SpreadType> mSpreadTypes;
    /**
     * Maps spread type name to id in server order. It is filled in init and used both ways: to
     * show the name for a link's stored id and to hand ids back from the selectors.
     */
    private Map<String, Object> mSpreadTypesMap = new LinkedHashMap<>();
    /**
     * Maps selector label to user type code. The 会员 entry (1) is always present, and 代理 (2) is
     * added when config allows it. Links store the chosen value minus one, so 0 is member and 1 is
     * agent.
     */
    private Map<String, Integer> mUserTypeMap = new LinkedHashMap<>();
    private SpreadManagerAdapter mSpreadManagerAdapter;
    /**
     * Rows of the manage list across all loaded pages. The adapter reads this list directly, so it
     * must be cleared whenever page goes back to 1.
     */
    private List<SpreadInfo> mSpreadInfos = new ArrayList<>();
    private LoadMoreListView loadMoreListView;
    private View emptyView;

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page number sent to querySpread, with a page size of 20.
     */
    private int page = 1;
    private LBViewPager mViewPager;
    private PagerSlidingTabStrip pts;
    private ViewPagerAdapter mViewPagerAdapter;
    private int pSpredType;//推广页面类型
    private int pUserType; //用户类型
    private String pExternaUrl;//来源
    private int pType;//推广类别
    private String pCode;//推广码
    private float pRebate;//返点
    /**
     * Host put in front of each link id in the manage list, when the system config supplies one.
     */
    private String app_spread_domain;
    /**
     * Maps rebate text to its value. It is built from the rebate range and offered as the choices
     * in the edit dialog.
     */
    private Map<String, Float> mUserRebate = new LinkedHashMap<>();//返点map

    /**
     * Pager adapter over the two prebuilt pages; each page view doubles as its own page key.
     */
    class ViewPagerAdapter extends PagerAdapter {
        /**
         * getPageTitle indexes this array by pager position, so viewList must not hold more views
         * than there are titles.
         */
        String[] title = {"推广链接", "推广管理"};

        private List<View> viewList;//视图List集合
        //构造函数
        public ViewPagerAdapter(List<View> viewList)
        {
            this.viewList = viewList;
        }
        //返回视图的数量
        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is attached when the pager asks for it and detached in destroyItem. Both
            // views are built once in onCreate, so they are reused rather than inflated again.
            // Returning the view itself is what lets isViewFromObject match by identity.
            container.addView(viewList.get(position));//添加视图
            return viewList.get(position);//返回视图
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));//移除视图
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];//显示Tab标题
        }
        //返回是否与当前视图有关
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_spread_link);
        mViewPager = findViewById(R.id.viewPager);
        // Both pages are inflated up front. Index 0 is the creation form and index 1 is the manage
        // list; createAgentSpread relies on this when it switches to item 1.
        List<View> viewList = new ArrayList<>();//视图集合
        View linkView = LayoutInflater.from(this).inflate(R.layout.view_spead_link, null);
        View managerView = LayoutInflater.from(this).inflate(R.layout.view_spead_manager, null);
        viewList.add(linkView);
        viewList.add(managerView);
        mViewPagerAdapter = new ViewPagerAdapter(viewList);
        mViewPager.setAdapter(mViewPagerAdapter);
        pts = findViewById(R.id.tabs);
        // The indicator and divider take the theme's header color, so the strip follows the
        // current theme.
        pts.setIndicatorColor(ConstantManager.getInstance().getThemeColor(this, R.attr.head_view_bg));
        pts.setDividerColor(ConstantManager.getInstance().getThemeColor(this, R.attr.head_view_bg));
        pts.setIndicatorHeight(5);
        pts.setShouldExpand(true);
        pts.setBackgroundResource(R.color.white);
        pts.setViewPager(mViewPager);
        // The member type is always offered; init adds the agent option later, and only if the
        // system config permits it.
        mUserTypeMap.put("会员", 1);
        // init only starts requests: the creation form is wired once the spread types arrive,
        // while the manage list below starts loading right away.
        init(linkView);
        initSpreadManager(managerView);
    }

    private void initSpreadManager(View managerView) {
        loadMoreListView = managerView.findViewById(R.id.listView);
        emptyView = managerView.findViewById(R.id.emptyLayout);
        swipeRefreshLayout = managerView.findViewById(R.id.swipeRefreshLayout);
        //获取推广管理数据
        getSpreadManagerData();
        // This listener acts only once an adapter exists, and getSpreadManagerData replaces it
        // when it creates the adapter.
        loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mSpreadManagerAdapter != null) {
                    page++;
                }
            }
        });
        loadMoreListView.setSwipeLayout(swipeRefreshLayout);
        // Pull-to-refresh resets to page 1 and drops the adapter, so the next response is handled
        // as a fresh first load.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            page = 1;
            mSpreadInfos.clear();
            mSpreadManagerAdapter = null;
            getSpreadManagerData();
        });
    }

    /**
     * Fetches the current page of 20 rows. A null adapter marks a first load: the rows are added,
     * a new adapter is attached, and a load-more listener that advances page and fetches again is
     * installed. Otherwise rows are appended while the loaded count differs from the total. With
     * totalCount 45, the loads give 20, 40 and 45 rows; the fourth request then finds 45 equal to
     * 45 and shows the no-more toast.
     */
    private void getSpreadManagerData() {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).querySpread(page, 20),
                new RequestObserver.onNext<PageData<SpreadInfo>>() {
                    @Override
                    public void applyNoMap(PageData<SpreadInfo> linkBetResponse) {
                        // Stops the spinner, whether pull-to-refresh or the resets after create,
                        // edit or save started it.
                        if(swipeRefreshLayout != null&&swipeRefreshLayout.isRefreshing())
                        {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // A total of zero shows the empty layout in place of the list.
                        if (linkBetResponse.getTotalCount() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            loadMoreListView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            loadMoreListView.setVisibility(View.VISIBLE);
                            loadMoreListView.finishLoadMore();
                            if (mSpreadManagerAdapter == null) {
                                mSpreadInfos.addAll(linkBetResponse.getData());
                                mSpreadManagerAdapter = new SpreadManagerAdapter();
                                loadMoreListView.setAdapter(mSpreadManagerAdapter);
                                loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        page++;
                                        getSpreadManagerData();
                                    }
                                });
                            } else {
                                // The count is checked before appending. So the last partial page
                                // is still added, and only the request after it reports no more
                                // data.
                                if (mSpreadInfos.size() != linkBetResponse.getTotalCount()) {
                                    mSpreadInfos.addAll(linkBetResponse.getData());
                                    mSpreadManagerAdapter.notifyDataSetChanged();
                                } else {
                                    AppUtil.showShortToast("没有更多数据了");
                                    loadMoreListView.noMore();
                                }
                            }
                        }
                    }
                }, this, "加载数据中...");
    }

    /**
     * Binds the mSpreadInfos rows and gives each row its copy, QR code, edit, delete and detail
     * actions. Every listener is set again on each bind, so it refers to the row's current
     * SpreadInfo.
     */
    class SpreadManagerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mSpreadInfos.size();
        }

        @Override
        public SpreadInfo getItem(int position) {
            return mSpreadInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpreadInfo link = getItem(position);
            // Rows are recycled: only a null convertView is inflated, and all texts and listeners
            // below are applied again either way.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spead_manager, null);
            }
            TextView spread_link_site = ViewUtil.getAdapterView(convertView, R.id.spread_link_site);
            TextView spread_code = ViewUtil.getAdapterView(convertView, R.id.spread_code);
            TextView spread_web_type = ViewUtil.getAdapterView(convertView, R.id.spread_web_type);
            TextView spread_access_num = ViewUtil.getAdapterView(convertView, R.id.spread_access_num);
            TextView spread_user_type = ViewUtil.getAdapterView(convertView, R.id.spread_user_type);
            TextView spread_register_num = ViewUtil.getAdapterView(convertView, R.id.spread_register_num);
            TextView spread_add_time = ViewUtil.getAdapterView(convertView, R.id.spread_add_time);
            // The link text is the configured spread domain plus id. Without a domain it is the
            // external URL plus id, and without either it is "/" plus the id. With a domain set
            // and id 12 this gives domain/12.
            if (!TextUtils.isEmpty(app_spread_domain)) {
                spread_link_site.setText(app_spread_domain +"/"+ link.getId());
            } else {
                if (TextUtils.isEmpty(link.getExternalUrl())) {
                    spread_link_site.setText("/" + link.getId());
                } else {
                    spread_link_site.setText(link.getExternalUrl()+"/" + link.getId());
                }
            }
            spread_code.setText(link.getCode());
            // Finds the type name whose id matches the link's spreadType. The comparison uses
            // string forms because the map values are stored as Object.
            if (mSpreadTypesMap != null && mSpreadTypesMap.size() > 0) {
                Iterator iterSpreadType = mSpreadTypesMap.entrySet().iterator();
                while (iterSpreadType.hasNext()) {
                    @SuppressWarnings("rawtypes")
                    Map.Entry entry = (Map.Entry) iterSpreadType.next();
                    if (link.getSpreadType().toString().equals(entry.getValue().toString())) {
                        spread_web_type.setText((String) entry.getKey());
                        break;
                    }
                }
            }
            spread_access_num.setText(link.getVisitCount() + "");
            // User type 0 shows as member; any other value shows as agent.
            spread_user_type.setText(link.getUserType() == 0 ? "会员" : "代理");
            spread_register_num.setText( link.getRegistCount() + "");
            spread_add_time.setText(StringUtil.getStringDate(link.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
            ViewUtil.getAdapterView(convertView, R.id.copyBtn).setOnClickListener(view -> {
                // 将复制到剪切板的内容存到android系统中
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text actually shown, so the copied link follows the same domain rule
                // as the display.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, spread_link_site.getText().toString().trim()));
                AppUtil.showShortToast("已复制到剪切板");
            });
            ViewUtil.getAdapterView(convertView, R.id.qrcodeBtn).setOnClickListener(v -> {
                Intent intent = new Intent(v.getContext(), SpreadQrCodeActivity.class);
                // Passes the displayed link text to the QR code screen.
                intent.putExtra("qrcode", spread_link_site.getText().toString() + "");
                startActivity(intent);
            });
            ViewUtil.getAdapterView(convertView, R.id.editBtn).setOnClickListener(view -> {
                // show() comes first, so the AlertDialog installs its own layout before
                // setContentView replaces it with the custom one.
                AlertDialog dialog = new AlertDialog.Builder(SpreadLinkActivity.this).create();
                dialog.show();
                Window window = dialog.getWindow();
                window.setWindowAnimations(R.style.dialogWindowAnim);
                window.setContentView(R.layout.dialog_editor_spread);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Display display = getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                // Multiplying by 1 keeps the full display size, so the dialog fills the screen.
                p.width = (int) (display.getWidth() * 1);
                p.height = (int) (display.getHeight() * 1);
                dialog.getWindow().setAttributes(p);
                ((TextView) window.findViewById(R.id.title)).setText("修改推广链接");
                View close = window.findViewById(R.id.realTitle);
                close.setOnClickListener(v -> dialog.dismiss());
                TextView edit_spread_link_type = window.findViewById(R.id.edit_spread_link_type);
                TextView edit_spread_user_type = window.findViewById(R.id.edit_spread_user_type);
                TextView edit_spread_code = window.findViewById(R.id.edit_spread_code);
                TextView edit_spread_rebate = window.findViewById(R.id.edit_spread_rebate);
                LinearLayout ll_spread_link_code = window.findViewById(R.id.ll_spread_link_code);
                LinearLayout ll_spread_link_rebate = window.findViewById(R.id.ll_spread_link_rebate);
                // Preselects the current type name using the same string match as the list row.
                Iterator iterator = mSpreadTypesMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    @SuppressWarnings("rawtypes")
                    Map.Entry next = (Map.Entry) iterator.next();
                    if (next.getValue().toString().equals(link.getSpreadType().toString())) {
                        edit_spread_link_type.setText((String) next.getKey());
                        break;
                    }
                }
                // Choosing a type writes its id straight into this row's SpreadInfo, which is the
                // object that save sends.
                edit_spread_link_type.setOnClickListener(v -> {
                    new LBDialog.BuildSelector(SpreadLinkActivity.this).createValueObject("选择推广页面", mSpreadTypesMap, new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (view instanceof TextView) {
                                Iterator iterator1 = mSpreadTypesMap.entrySet().iterator();
                                while (iterator1.hasNext()) {
                                    @SuppressWarnings("rawtypes")
                                    Map.Entry nextx = (Map.Entry) iterator1.next();
                                    if (nextx.getValue().toString().equals(o.toString())) {
                                        edit_spread_link_type.setText((String) nextx.getKey());
                                        link.setSpreadType(Integer.parseInt(nextx.getValue().toString()));
                                        break;
                                    }
                                }
                            }
                        }
                    });
                });
                // System config decides the rows. The code row shows only when dlModifySwtich is
                // exactly "1", and the rebate row is hidden when siteRebateModel is "1".
                ConstantManager.getInstance().getSystemConfig(SpreadLinkActivity.this, new ConstantManager.onNext<SystemConfig>() {
                    @Override
                    public void apply(SystemConfig systemConfig) {
                        if (!TextUtils.isEmpty(systemConfig.dlModifySwtich)) {
                            if (TextUtils.equals(systemConfig.dlModifySwtich, "1")) {
                                ll_spread_link_code.setVisibility(View.VISIBLE);
                            } else {
                                ll_spread_link_code.setVisibility(View.GONE);
                            }
                        } else {
                            ll_spread_link_code.setVisibility(View.GONE);
                        }
                        if (systemConfig.siteRebateModel.equals("1")) {
                            ll_spread_link_rebate.setVisibility(View.GONE);
                        } else {
                            ll_spread_link_rebate.setVisibility(View.VISIBLE);
                        }
                    }
                });
                edit_spread_user_type.setText(link.getUserType() == 0 ? "会员" : "代理");
                // The selector yields 1 or 2; the link stores it as 0 or 1 to match getUserType.
                edit_spread_user_type.setOnClickListener(v -> {
                    new LBDialog.BuildSelector(SpreadLinkActivity.this).create("选择用户类型", mUserTypeMap, new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            edit_spread_user_type.setText(integer == 1 ? "会员" : "代理");
                            link.setUserType(integer - 1);
                        }
                    });
                });
                edit_spread_code.setText(link.getCode());
                edit_spread_rebate.setText(link.getRebate() + "");
                // The chosen Float is widened to double and rounded to two decimals. For example,
                // 8.4f widens to about 8.3999996, formats as "8.40" and is stored as 8.4. US
                // symbols make sure the decimal point is a dot that parseDouble accepts.
                edit_spread_rebate.setOnClickListener(v -> {
                    new LBDialog.BuildSelector(SpreadLinkActivity.this).createValueObj("选择奖金组", mUserRebate, new Consumer<Float>() {
                        @Override
                        public void accept(Float aFloat) throws Exception {
                            edit_spread_rebate.setText(aFloat.toString());
                            double valueDouble = aFloat.floatValue();
                            DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
                            link.setRebate(Double.parseDouble(df.format(valueDouble)));
                        }
                    });
                });
                // Save sends the whole modified SpreadInfo as a field map, then reloads the list
                // from page 1 and closes the dialog.
                window.findViewById(R.id.save).setOnClickListener(v -> {
                    RequestObserver.buildRequest(RetrofitFactory.get(Api.class)
                                    .updateByAgentId(link.getId(), BeanUtil.objectToMap(link)),
                            new RequestObserver.onNext<String>() {
                                @Override
                                public void applyNoMap(String s) throws Exception {
                                    swipeRefreshLayout.setRefreshing(true);
                                    page = 1;
                                    mSpreadInfos.clear();
                                    mSpreadManagerAdapter = null;
                                    getSpreadManagerData();
                                    dialog.dismiss();
                                }
                            }, SpreadLinkActivity.this, "正在提交...");
                });
            });
            ViewUtil.getAdapterView(convertView, R.id.deleteBtn).setOnClickListener(v -> {
                // Removal runs only after the positive button of this confirm dialog.
                new LBDialog.BuildMessage(SpreadLinkActivity.this).creat("删除操作将不可恢复，不影响已经注册的会员  ", "确定删除吗？",
                        "确定", "取消", new LBDialog.BuildMessage.onPositiveListener() {
                            @Override
                            public void onClick(Context context) {
                                RequestObserver.buildRequest(RetrofitFactory.get(Api.class)
                                                .removeByAgentId(link.getId()),
                                        new RequestObserver.onNext<String>() {
                                            @Override
                                            public void applyNoMap(String s) throws Exception {
                                                // After deletion the list reloads from page 1 with a
                                                // fresh adapter.
                                                page = 1;
                                                mSpreadInfos.clear();
                                                mSpreadManagerAdapter = null;
                                                getSpreadManagerData();
                                            }
                                        }, SpreadLinkActivity.this, "正在删除...");
                            }
                        }, null, null);
            });
            // Tapping the row body opens the detail screen, with the SpreadInfo passed as a
            // serializable extra.
            convertView.setOnClickListener(view -> {
                Intent intent = new Intent(view.getContext(), SpreadLinkDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SpreadLinkDetailActivity.data", link);
                intent.putExtras(bundle);
                startActivity(intent);
            });
            return convertView;
        }
    }

    /**
     * Wires the creation form's spread type, user type, code and rebate controls; it is called
     * only from the spread types callback. The defaults are the first spread type (or 0 when there
     * are none), the member user type, and the upper rebate once the range arrives.
     */
    private void initLinkView(View linkView) {
        // The AtomicInteger is a mutable holder that the lambdas can capture. It stays 0, so no
        // length check applies, until dlMinCodeNum is received.
        AtomicInteger codeNumber = new AtomicInteger();
        TextView spread_link_type = linkView.findViewById(R.id.spread_link_type);
        LinearLayout ll_spread_link_code = linkView.findViewById(R.id.ll_spread_link_code);
        // Shows the first type's name, or 首页 when the server returned no types.
        spread_link_type.setText(mSpreadTypes != null && mSpreadTypes.size() > 0 && mSpreadTypes.get(0) != null ? mSpreadTypes.get(0).getName() : "首页");
        if (mSpreadTypes != null && mSpreadTypes.size() > 0) {
            // The default id is looked up by name in mSpreadTypesMap, not read from the
            // SpreadType.
            pSpredType = Integer.parseInt(mSpreadTypesMap.get(mSpreadTypes.get(0).getName()).toString());
        } else {
            pSpredType = 0;
        }
        spread_link_type.setOnClickListener(v -> {
            // A dialog that exists but is hidden is shown again; otherwise a new selector is built
            // and kept for reuse.
            if (mSpreadTypeDialog != null && !mSpreadTypeDialog.isShowing()) {
                mSpreadTypeDialog.show();
            } else {
                mSpreadTypeDialog = new LBDialog.BuildSelector(SpreadLinkActivity.this).createValueObject("选择推广页面", mSpreadTypesMap, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // v is the tapped type label, so the chosen name goes into it and the id
                        // goes into pSpredType.
                        if (v instanceof TextView) {
                            Iterator iterator = mSpreadTypesMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry next = (Map.Entry) iterator.next();
                                if (next.getValue().toString().equals(o.toString())) {
                                    ((TextView) v).setText((String) next.getKey());
                                    pSpredType = Integer.parseInt(next.getValue().toString());
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        });
        TextView spread_link_user_type = linkView.findViewById(R.id.spread_link_user_type);
        // The default is member (0) until the user picks from mUserTypeMap.
        pUserType = 0;
        spread_link_user_type.setText("会员");
        spread_link_user_type.setOnClickListener(v -> {
            // Config is fetched on each tap, but the selector offers mUserTypeMap as init filled
            // it.
            ConstantManager.getInstance().getSystemConfig(SpreadLinkActivity.this, new ConstantManager.onNext<SystemConfig>() {
                @Override
                public void apply(SystemConfig systemConfig) {
                    new LBDialog.BuildSelector(SpreadLinkActivity.this).create("选择会员类型", mUserTypeMap, new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            pUserType = (integer - 1);
                            spread_link_user_type.setText(pUserType == 0 ? "会员" : "代理");
                        }
                    });
                }
            });
        });
        spread_link_code = linkView.findViewById(R.id.spread_link_code);
        TextView spread_link_a_rebate = linkView.findViewById(R.id.spread_link_rebate);
        LinearLayout linLinkRebate = linkView.findViewById(R.id.linLinkRebate);
        // Config decides whether the rebate row shows (hidden when siteRebateModel is "1") and
        // whether the code row shows (when dlModifySwtich is "1"). It also supplies the minimum
        // code length.
        ConstantManager.getInstance().getSystemConfig(this, new ConstantManager.onNext<SystemConfig>() {
            @Override
            public void apply(SystemConfig systemConfig) {
                if (systemConfig.siteRebateModel.equals("1")) {
                    linLinkRebate.setVisibility(View.GONE);
                } else {
                    linLinkRebate.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(systemConfig.dlModifySwtich)) {
                    if (TextUtils.equals(systemConfig.dlModifySwtich, "1")) {
                        ll_spread_link_code.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(systemConfig.dlMinCodeNum)) {
                    // parseInt throws if dlMinCodeNum is not an integer string.
                    codeNumber.set(Integer.parseInt(systemConfig.dlMinCodeNum));
                }

            }
        });
        //代理资金返点范围
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class)
                        .getDlSubRebateRange(),
                new RequestObserver.onNext<List<String>>() {
                    @Override
                    public void applyNoMap(List<String> rebateList) {
                        // The response is read as [lowest, current]. With fewer than two entries,
                        // the rebate row gets no default and no selector.
                        if (rebateList.size() > 1) {
                            DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
                            DecimalFormat df3 = new DecimalFormat(".000");
                            LinkedHashMap linkedHashMap = new LinkedHashMap();
                            float lowest_rebate = Float.parseFloat(rebateList.get(0));
                            float currentRebate = Float.parseFloat(rebateList.get(1));
                            // The value paired with each rebate starts at 1.98 and falls 0.002 per
                            // 0.1 below 9.0. For current 8.5 it is 1.98 - 0.5*10*0.002 = 1.970.
                            double currentRealRebate = 1.98 - (9.0 - currentRebate) * 10.0 * 0.002;
                            linkedHashMap.put(currentRebate + "%" + "---" + df3.format(currentRealRebate), currentRebate);
                            // The default selected rebate is the current, upper value.
                            pRebate = currentRebate;
                            mUserRebate.put(currentRebate + "", currentRebate);
                            spread_link_a_rebate.setText(rebateList.get(1) + "%" + "---" + df3.format(currentRealRebate));
                            if (rebateList.size() > 1) {
                                // Steps down 0.1 at a time and lowers the paired value by 0.002.
                                // Each step is rounded to two decimals so float error does not
                                // build up. Lowest 8.0 and current 8.5 yield 8.5, 8.4, 8.3, 8.2,
                                // 8.1 and 8.0, paired 1.970 down to 1.960. The last step can fall
                                // below lowest when the gap is not a multiple of 0.1.
                                while (currentRebate > lowest_rebate) {
                                    currentRebate -= 0.1;
                                    currentRebate = Float.parseFloat(df.format(currentRebate));
                                    currentRealRebate -= 0.002;
                                    linkedHashMap.put(currentRebate + "%" + "---" + df3.format(currentRealRebate), currentRebate);
                                    mUserRebate.put(currentRebate + "", currentRebate);
                                }
                            } else {
                                linkedHashMap.put(currentRebate + "%" + "---" + df3.format(currentRealRebate), currentRebate);
                            }
                            // The selector returns the Float value. The matching label is found by
                            // comparing string forms and is shown in the row.
                            spread_link_a_rebate.setOnClickListener(spread_link_a_rebate -> {
                                new LBDialog.BuildSelector(SpreadLinkActivity.this).createValueObj("选择奖金组", linkedHashMap, a -> {
                                    for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                                        if (((Float) entry.getValue()).toString().equals(a.toString())) {
                                            pRebate = ((Float) a);
                                            ((TextView) spread_link_a_rebate).setText((String) entry.getKey());
                                            break;
                                        }
                                    }
                                    pRebate = ((Float) a);
                                });
                            });
                        }
                    }
                }, this, "正在加载数据...");
        // The minimum code length is enforced only while the code row is visible.
        linkView.findViewById(R.id.addSpreadBtn).setOnClickListener(v -> {
            if (ll_spread_link_code.getVisibility() == View.VISIBLE) {
                if (spread_link_code.getText().toString().length() < codeNumber.get()) {
                    AppUtil.showShortToast("推广码最少要设置" + (codeNumber.get()) + "位字符");
                    return;
                }
            }
            // Creation always sends type 0.
            pType = 0;
            if (spread_link_code != null) {
                createAgentSpread();
            }
        });
    }

    /**
     * Sends the form's choices, reading the code at this moment. On success it switches to the
     * manage tab and reloads it from page 1.
     */
    private void createAgentSpread() {
        pCode = spread_link_code.getText().toString();
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class)
                        .createByAgentId(pSpredType, pUserType, pExternaUrl, pType, pCode, pRebate),
                new RequestObserver.onNext<String>() {
                    @Override
                    public void applyNoMap(String s) throws Exception {
                        Log.e("s", s + "");
                        mViewPager.setCurrentItem(1);
                        swipeRefreshLayout.setRefreshing(true);
                        page = 1;
                        mSpreadManagerAdapter = null;
                        mSpreadInfos.clear();
                        getSpreadManagerData();
                    }
                }, this, "正在创建中...");
    }

    /**
     * Starts two independent requests. The spread types callback fills mSpreadTypesMap and then
     * wires the creation form. The system config callback sets app_spread_domain and may add the
     * agent user type.
     */
    private void init(View linkView) {
        //获取推广类型
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getSpreadTypes(),
                new RequestObserver.onNext<List<SpreadType>>() {
                    @Override
                    public void applyNoMap(List<SpreadType> spreadTypes) {
                        mSpreadTypes = spreadTypes;
                        if (mSpreadTypes != null && mSpreadTypes.size() > 0) {
                            // The type name is the map key, so the creation and edit selectors
                            // show names and return ids.
                            Stream.of(mSpreadTypes).forEach(spreadType -> mSpreadTypesMap.put(spreadType.getName(), spreadType.getId()));
                        }
                        initLinkView(linkView);
                    }
                }, SpreadLinkActivity.this, "获取配置中...");
        ConstantManager.getInstance().getSystemConfig(mContext, new ConstantManager.onNext<SystemConfig>() {
            @Override
            public void apply(SystemConfig systemConfig) {
                if (systemConfig.app_spread_domain != null && !TextUtils.isEmpty(systemConfig.app_spread_domain)) {
                    app_spread_domain = systemConfig.app_spread_domain;
                }
                // Agents can be created unless dlCanCreateDl is absent or "0".
                if (systemConfig.dlCanCreateDl != null && !systemConfig.dlCanCreateDl.equals("0")) {
                    mUserTypeMap.put("代理", 2);
                }
            }
        });
    }

    private AlertDialog mSpreadTypeDialog;

    private void showDialog(LinkedHashMap<String, Float> stringFloatLinkedHashMap) {
    }

}
