/*
 * Runs the home screen: a RecyclerView whose modules follow a cached index-flex layout, floating
 * red-packet and live-stream buttons, and a platform notice dialog. The presenter answers each
 * request by calling a bind or set method here. That method stores its payload in the shared
 * mIndexData, finds the module's row by component name through getIndexRecyclePosition, and
 * updateRecycleView refreshes that row, building the adapter on first use. Pull-to-refresh reloads
 * cloud config and init data, then hands the new layout JSON to the presenter. Notices are picked
 * by login state and date window and can re-show on a timer held in mNoticeHandler, which
 * onDestroyView clears along with the receiver and lottery listener.
 */
package com.tencent.game.main.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseFragment;
import com.tencent.game.databinding.FragmentIndexBinding;
import com.tencent.game.entity.AllNotice;
import com.tencent.game.entity.AppHengfuJson;
import com.tencent.game.entity.AppIndexSlider;
import com.tencent.game.entity.BannerEntity;
import com.tencent.game.entity.ConfigItem;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.IndexFlexBean;
import com.tencent.game.entity.LiveGameFirstKindBean;
import com.tencent.game.entity.MainFlexBean;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.OnlineCountEntity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.activity.OnLineServiceActivity;
import com.tencent.game.main.activity.WorldCupLiveActivity;
import com.tencent.game.main.adapter.IndexAdapter;
import com.tencent.game.main.bean.GameLobbyBean;
import com.tencent.game.main.bean.GameLobbyBean3;
import com.tencent.game.main.bean.IndexData;
import com.tencent.game.main.bean.LiveGame;
import com.tencent.game.main.bean.NoticeWinMessage;
import com.tencent.game.main.contract.IndexContract;
import com.tencent.game.main.impl.IndexPresenterImpl;
import com.tencent.game.main.view.GameClassifyIndicatorView;
import com.tencent.game.main.view.LBFloatView;
import com.tencent.game.main.view.NoticeDialog;
import com.tencent.game.rxevent.FreePlayEvent;
import com.tencent.game.rxevent.ShowChatGuideEvent;
import com.tencent.game.rxevent.UserStatusChangeEvent;
import com.tencent.game.service.Api;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.OnPermissionsViewClickListener;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.PingTaskManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;
import com.tencent.game.view.DragFloatActionButton;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * View side of IndexContract; mIndexData is passed to IndexAdapter when the adapter is built, and
 * later bind calls write into that same object before a row is notified.
 */
public class IndexFragment extends BaseFragment implements IndexContract.View {
    private IndexContract.Presenter mPresenter;
    private DragFloatActionButton mRedPacketBtn, mWorldCupBtn;
    private TextView mOnlineCount;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private GameClassifyIndicatorView mFloatLayout;
    private IndexAdapter mAdapter;
    private AlertDialog mDialog;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.OnScrollListener onScrollListener;
    private ImageView iv_redPacket, iv_redPacket_close, iv_worldCup_close;

    /**
     * Shared page model; each bind or set method writes one field, and refresh clears only
     * indexFlexJson so the other module data stays in place.
     */
    private IndexData mIndexData = new IndexData();

    /**
     * Checked for null before use by the fifth shortcut view and by getValueCallback.
     */
    private LBFloatView mLbFloatView = null;

    /**
     * Together with mLbFloatView, decides whether the fifth shortcut restores the float view or
     * asks the presenter to prepare online service.
     */
    private boolean isLoad = false;

    /**
     * Factory that attaches an empty arguments bundle.
     */
    public static IndexFragment newInstance() {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One notice dialog shared by showPlatformNotice and the registration receiver;
     * showPlatformNotice replaces its dismiss listener on every run.
     */
    private NoticeDialog mNoticeDialog2;

    @Override
    public void fetchData() {
        // Fans out ten presenter requests; each answer comes back through a bind or set method
        // that updates one row, so their order of arrival does not matter.
        if (null != mPresenter) {
            mPresenter.getBanner();
            mPresenter.getNotice();
            mPresenter.getGameList();
            mPresenter.getLotteryResult();
            mPresenter.getHref();
            mPresenter.getHengFu();
            mPresenter.getLiveGameFirstKind();
            mPresenter.getAppGamesLobby();
            mPresenter.getAppGamesLobby3();
            mPresenter.getAppIndexSlider();
        }

        // The first callback is ignored, the second toggles and pins the red-packet button, the
        // third shows the close icon and loads the image URL, and the fourth stores the link used
        // when the button is clicked.
        ConstantManager.getInstance().getRedPacket(getContext(),
                isShow -> {
                },
                isShow -> {
                    mRedPacketBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    mRedPacketBtn.setAutoMove(false);
                    mRedPacketBtn.setFromFrgment(true);
                },
                redUrl -> {
                    iv_redPacket_close.setVisibility(View.VISIBLE);
                    GlideApp.with(mContext).load(redUrl).into(iv_redPacket);
                },
                s -> mRedHref = s
        );
        try {
            if (getActivity() != null) {
                // Loads cloud config, then runs a ping task over it; only after the ping finishes,
                // and only if the launching intent carried isCache=true, is init data synced
                // again.
                CacheManager.getInstance().loadConfigFromCloud(getContext(), App.getCode(), configs -> {
                    PingTaskManager.getInstance().newPingTask(configs, getContext(), ss -> {
                        Activity activity = getActivity();
                        if (activity != null && activity.getIntent().getBooleanExtra("isCache", false))
                            CacheManager.getInstance().syncInitData(getContext(), null, null);
                    });
                }, Throwable::printStackTrace);
                // A deep link passed in the launching intent as advHref is routed every time
                // fetchData runs while that extra is present.
                String advHref = requireActivity().getIntent().getStringExtra("advHref");
                if (!TextUtils.isEmpty(advHref)) {
                    Router.startActivity(getContext(), advHref);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales by screen density, e.g. 110 dp at density 2.0 gives 220.0; callers cast to int, which
     * truncates.
     */
    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentIndexBinding binding = FragmentIndexBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        mSwipeLayout = binding.mSwipeLayout;
        mRecyclerView = binding.recyclerView;
        mFloatLayout = binding.mFloatLayout;
        mRedPacketBtn = binding.rlRedPacket;
        mWorldCupBtn = binding.rlWorldCupBtn;
        // The live-stream button starts hidden and becomes visible only once a non-empty link is
        // known.
        mWorldCupBtn.setAutoMove(false);
        mWorldCupBtn.setVisibility(View.GONE);
        GlideApp.with(this).asGif().load(R.drawable.cup_50_100).into(binding.ivWorldCup);
        iv_worldCup_close = binding.ivWorldCupClose;
        iv_worldCup_close.setOnClickListener(v -> mWorldCupBtn.setVisibility(View.GONE));
        mWorldCupBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), WorldCupLiveActivity.class);
            intent.putExtra("live_url", mLiveUrl);
            startActivity(intent);
        });
        // mLiveUrl is set to "" before scanning, so a config without the key, or with an empty
        // value, settles on "no link" and a recreated view skips the query; the scan stops at the
        // first matching key.
        if (mLiveUrl == null) {
            ConstantManager.getInstance().getConfig(getContext(), configs -> {
                mLiveUrl = "";
                if (configs == null || configs.getSystem_config() == null) return;
                for (ConfigItem it : configs.getSystem_config()) {
                    if ("sports_live_streaming_link".equals(it.getConfigKey())) {
                        String url = it.getConfigValue();
                        if (!TextUtils.isEmpty(url)) {
                            mLiveUrl = url;
                            mWorldCupBtn.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            });
        } else if (!mLiveUrl.isEmpty()) {
            mWorldCupBtn.setVisibility(View.VISIBLE);
        }
        // For the "ymgm" app code the red-packet button is moved to the top-left, sized 110x110
        // dp, with a 60 dp top margin.
        if ("ymgm".equals(App.getCode())) {
            if (getActivity() != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRedPacketBtn.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.width = (int) (pxFromDp(getActivity(), 110));
                params.height = (int) (pxFromDp(getActivity(), 110));
                params.topMargin = (int) (pxFromDp(getActivity(), 60));
                mRedPacketBtn.setLayoutParams(params);
            }
        }
        iv_redPacket = binding.ivRedPacket;
        iv_redPacket_close = binding.ivRedPacketClose;

        mOnlineCount = binding.tvOnlineCount;
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Refresh first clears indexFlexJson and notifies the adapter, then reloads cloud config
        // and synced init data, passing the fresh index-flex JSON to the presenter; either failure
        // path goes to onRefreshFailed.
        mSwipeLayout.setOnRefreshListener(() -> {
            mSwipeLayout.setRefreshing(true);
            if (mAdapter != null) {
                mIndexData.indexFlexJson = null;
                mAdapter.notifyDataSetChanged();
            }
            try {
                CacheManager.getInstance().loadConfigFromCloud(getActivity(), App.getCode(), configs -> {
                    CacheManager.getInstance().syncInitData(mContext, data -> {
                        if (mPresenter != null) {
                            mPresenter.getIndexData(data.getIndexFlexJson());
                        }
                    }, null);

                    PingTaskManager.getInstance().newPingTask(configs, getContext(), responses -> {

                    });
                }, throwable -> {
                    throwable.printStackTrace();
                    onRefreshFailed();
                });
            } catch (IOException e) {
                e.printStackTrace();
                onRefreshFailed();
            }


        });

        // index model part
        CacheManager.getInstance().cacheHandler(getContext(),
                "cms_live_games",
                true,
                RetrofitFactory.get(Api.class).getLiveGameList(),
                this::bindLiveGame,
                new TypeToken<List<LiveGame>>() {
                }.getType());


        if (ConstantManager.getInstance().getConstantData().allNotice == null) {
            String json = FileUtil.getCache(mContext, "initialization.data", 0);
            if (!TextUtils.isEmpty(json)) {
                ConstantData constantData = new Gson().fromJson(json, ConstantData.class);
            }
        }


        // Shows the platform notice once each time the view is created.
        showPlatformNotice();
        iv_redPacket_close.setOnClickListener(v -> mRedPacketBtn.setVisibility(View.GONE));

        mRedPacketBtn.setOnClickListener(new OnPermissionsViewClickListener() {
            @Override
            public boolean onPermissionClick(View v) {
                // Fallback route for the red-packet click when the stored link is empty.
                if (StringUtil.isEmpty(mRedHref)) { // 如果红包链接为空，默认跳转红包页面
                    mRedHref = "#/redPag";
                }
                Router.startActivity(getContext(), mRedHref);
                return false;
            }
        });
        /**
         * 测试注册成功&正式注册成功
         */
        BroadcastUtil.localRegister(getContext(), "com.tencent.game.main.index.test_register_success", mBroadcastReceiver);
        // Both actions go to one receiver, which branches on the action string.
        BroadcastUtil.localRegister(getContext(), "com.tencent.game.main.index.registration_success", mBroadcastReceiver);

        // A FreePlayEvent posted anywhere on the bus triggers the presenter's free-play flow.
        RxBus.getInstance().toFlowable(FreePlayEvent.class)
                .subscribe(event -> {
                    mPresenter.freePlay();
                });

        // Shortcut rows are refreshed once user info has loaded, so they reflect the current
        // account.
        UserManager.getInstance().getUserInfo(
                App.getContext(),
                null,
                userInfo -> updateShortCut()
        );

        // Any user status change refreshes the shortcuts; only a logout also reruns the platform
        // notice selection.
        RxBus.getInstance().toFlowable(UserStatusChangeEvent.class)
                .subscribe(event -> {
                            updateShortCut();
                            if (event.getUserStatus() == UserStatusChangeEvent.UserStatus.LOGOUT) {
                                showPlatformNotice();
                            }
                        }
                );
        return view;
    }

    /**
     * Stops the spinner and restores the cached index-flex layout that the refresh listener
     * nulled, so the adapter has a layout again.
     */
    private void onRefreshFailed() {
        mSwipeLayout.setRefreshing(false);
        ConstantManager.getInstance().getIndexFlex(getActivity(), indexFlexJson -> {
            mIndexData.indexFlexJson = indexFlexJson;
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 启动和退出都应该显示的首页弹窗
     */
    private final Handler mNoticeHandler = new Handler(Looper.getMainLooper());

    /**
     * Cancels any pending re-show and detaches the old dismiss listener before closing an open
     * dialog, then fetches notices and chooses a list by login state, falling back to the undated
     * indexNotice list.
     */
    void showPlatformNotice() {
        // Clearing pending posts stops an earlier re-show cycle from stacking on top of the new
        // one.
        mNoticeHandler.removeCallbacksAndMessages(null);
        if (mNoticeDialog2 != null) {
            // Detached first because dismissing with the listener still attached would schedule
            // another re-show.
            mNoticeDialog2.setOnDismissListener(null);
            if (mNoticeDialog2.isShowing()) {
                mNoticeDialog2.dismiss();
            }
        } else {
            mNoticeDialog2 = new NoticeDialog(mContext);
        }

        // 平台公告（启动时 & 退出登录）
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getNotice(), notice -> {
            // shouldShowOnce marks that the list came from the date-filtered Before or After
            // source; only such lists get the timed re-show below.
            List<Notice> filteredList = null;
            boolean shouldShowOnce = false;

            // 1. 根据是否登录，选择对应的列表，然后进行日期过滤
            if (UserManager.getInstance().hasToken()) {
                // 已登录：优先取 After 列表，过滤后若为空，则取 Index 列表
                if (notice.indexNoticeAfter != null && !notice.indexNoticeAfter.isEmpty()) {
                    filteredList = filterNoticesByDate(notice.indexNoticeAfter);
                    shouldShowOnce = true;
                }

                // 如果 After 列表过滤后为空，尝试取兜底列表 Index
                if ((filteredList == null || filteredList.isEmpty()) && !notice.indexNotice.isEmpty()) {
                    filteredList = notice.indexNotice; // Index 列表不做日期过滤
                    shouldShowOnce = false;
                }
            } else {
                // 未登录：优先取 Before 列表，过滤后若为空，则取 Index 列表
                if (notice.indexNoticeBefore != null && !notice.indexNoticeBefore.isEmpty()) {
                    filteredList = filterNoticesByDate(notice.indexNoticeBefore);
                    shouldShowOnce = true;
                }

                // 如果 Before 列表过滤后为空，尝试取兜底列表 Index
                if ((filteredList == null || filteredList.isEmpty()) && !notice.indexNotice.isEmpty()) {
                    filteredList = notice.indexNotice; // Index 列表不做日期过滤
                    shouldShowOnce = false;
                }
            }

            // 2. 检查最终用于展示的列表是否为空
            if (filteredList == null || filteredList.isEmpty()) {
                // 如果经过所有过滤和兜底逻辑后，仍然没有可显示的公告，则直接返回
                return;
            }

            // 3. 设置对话框关闭后的行为
            if (shouldShowOnce) {
                // 只有 After 和 Before 列表里的公告才会按间隔循环弹出
                // 将列表设置为 final，以便在 lambda 中使用
                final List<Notice> finalFilteredList = filteredList;
                // Only the first notice's interval applies, in seconds; 30 means a re-show 30000
                // ms after each dismissal.
                int interval = finalFilteredList.get(0).getPopupInterval();

                // Each dismissal posts one re-show, whose own dismissal posts the next, until
                // interval is not positive, the fragment is detached, or the handler is cleared by
                // showPlatformNotice or onDestroyView.
                mNoticeDialog2.setOnDismissListener(dialog -> {
                    // 确保 Fragment 还依附在 Activity 上，并且循环条件满足
                    if (interval > 0 && isAdded()) {
                        mNoticeHandler.postDelayed(() -> {
                            // Checked again because the fragment may detach during the delay.
                            if (isAdded() && finalFilteredList != null && !finalFilteredList.isEmpty()) {
                                mNoticeDialog2.title("平台公告")
                                        .notice(finalFilteredList)
                                        .duration(finalFilteredList.get(0).getPopupDuration())
                                        .show();
                            }
                        }, interval * 1000L);
                    }
                });
            } else {
                // 对于兜底的 Index 列表，我们确保 OnDismissListener 是干净的
                mNoticeDialog2.setOnDismissListener(null);
            }

            // 4. 展示最终的对话框
            mNoticeDialog2.title("平台公告")
                    .notice(filteredList)
                    .duration(filteredList.get(0).getPopupDuration())
                    .show();
        });
    }

    /**
     * 根据公告的开始和结束日期过滤列表。
     *
     * @param notices 需要过滤的原始公告列表。
     * @return 返回在当前有效日期内的公告列表。
     */
    private List<Notice> filterNoticesByDate(List<Notice> notices) {
        // Null or empty input is returned unchanged; the caller treats both as nothing to show.
        if (notices == null || notices.isEmpty()) {
            return notices;
        }

        List<Notice> filteredNotices = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Dates are read with the default locale and time zone, in the pattern shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        for (Notice notice : notices) {
            try {
                String beginDateStr = notice.getBeginDate();
                String endDateStr = notice.getEndDate();

                boolean isAfterStart = true;
                boolean isBeforeEnd = true;

                // 检查开始时间
                // 如果 beginDateStr 有值，并且它表示的时间比现在要晚，那就不符合
                if (beginDateStr != null && !beginDateStr.isEmpty()) {
                    // A begin time later than now excludes the notice; now equal to the begin time
                    // still passes.
                    if (now < sdf.parse(beginDateStr).getTime()) {
                        isAfterStart = false;
                    }
                }

                // 检查结束时间
                // 如果 endDateStr 有值，并且它表示的时间比现在要早，那就不符合
                if (endDateStr != null && !endDateStr.isEmpty()) {
                    // An end time earlier than now excludes the notice, so both bounds are
                    // inclusive; a missing bound does not limit that side.
                    if (now > sdf.parse(endDateStr).getTime()) {
                        isBeforeEnd = false;
                    }
                }

                // 如果同时满足当前时间在 [开始, 结束] 区间内，则加入列表
                if (isAfterStart && isBeforeEnd) {
                    // A notice with neither date is always kept.
                    filteredNotices.add(notice);
                }

            } catch (Exception e) {
                // 如果解析日期时发生任何问题，为了不阻塞功能，我们默认将这条公告有效
                filteredNotices.add(notice);
            }
        }

        // Returns a new list in the input order; a notice whose date fails to parse is kept.
        return filteredNotices;
    }

    private String mLiveUrl = null; // null 没查过，“”没有链接， other
    /**
     * Starts as a single space and is overwritten by the red-packet config callback.
     */
    private String mRedHref = " ";
    /**
     * 测试注册公告监听
     */
    final private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads user info with a loading message, then refreshes shortcuts; the test action
            // also reruns the platform notice flow and shows the notice list, while any other
            // action shows registerNotice from getNotice.
            UserManager.getInstance().getUserInfo(mContext, "获取信息中...", userInfo -> {
                updateShortCut();
                if (intent.getAction().equals("com.tencent.game.main.index.test_register_success")) {
                    showPlatformNotice();
                    RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryNoticeList(),
                            (List<Notice> notices) -> showDialog("登录公告", notices));
                } else {
                    RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getNotice(),
                            (AllNotice notice) -> showDialog("注册公告", notice.registerNotice));
                }
            });
        }

        // An empty list skips the dialog, but the chat guide event can still be posted.
        private void showDialog(String title, List<Notice> dataList) {
            if (dataList.size() != 0) {
                if (mNoticeDialog2 == null) {
                    mNoticeDialog2 = new NoticeDialog(mContext);
                }
                mNoticeDialog2.title(title)
                        .notice(dataList)
                        .show();
            }
            // The chat guide is posted only on the first chat visit, when chat is enabled and the
            // user is logged in; all three must hold.
            if (ConstantManager.getInstance().isFirstInChat(mContext))
                if (ConstantManager.getInstance().getIsShowChat())
                    if (UserManager.getInstance().isLogin())
                        RxBus.getInstance().post(new ShowChatGuideEvent());
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the advertisement once the view exists.
        mPresenter.getAdv();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created on the first resume unless setPresenter has already supplied
        // one.
        if (mPresenter == null) {
            mPresenter = new IndexPresenterImpl(this);
        }
    }

    @Override
    public void setPresenter(IndexContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showDialog() {
        // Built once and reused; the positive button opens overlay permission settings for this
        // package, and the negative one goes straight to online service.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(getActivity())
                    .setPositiveButton("去开启", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getPackageName()));
                        startActivity(intent);
                    })
                    .setTitle("体验更好的在线客服~")
                    .setMessage("请允许" + getContext().getResources().getString(R.string.app_name) + "使用悬浮窗权限，\r\n" +
                            "或者打开\"在其他应用上层显示\"开关")
                    .setNegativeButton("不用了", (dialog, which) -> mPresenter.openOnLineService())
                    .show();
        } else {
            mDialog.show();
        }
    }

    @Override
    public void bindHengFu(AppHengfuJson appHengfuJson) {
        // Stored, then only the AppIndexChat row is refreshed, if the layout contains it.
        mIndexData.appHengfuJson = appHengfuJson;
        getIndexRecyclePosition("AppIndexChat", this::updateRecycleView);
    }

    @Override
    public void setLiveGameFirstKind(List<LiveGameFirstKindBean> liveGameFirstKindList) {
        // Stored without refreshing any row.
        mIndexData.liveGameFirstKindList = liveGameFirstKindList;
    }

    @Override
    public void setAppGamesLubby(List<GameLobbyBean> gameLobbyBeanList) {
        mIndexData.gameLobbyBeanList = gameLobbyBeanList;
        getIndexRecyclePosition("AppIndexGamesLobby", this::updateRecycleView);
    }

    @Override
    public void setAppGamesLubby3(List<GameLobbyBean3> gameLobby3BeanList) {
        mIndexData.gameLobby3BeanList = gameLobby3BeanList;
        getIndexRecyclePosition("AppIndexGamesLobby3", this::updateRecycleView);
    }

    @Override
    public void refreshData(IndexData indexData) {
        mAdapter = null;
        if (indexData.liveGameList != null)
            bindLiveGame(indexData.liveGameList);
        if (indexData.bannerUrls != null)
            bindBanner(indexData.bannerUrls);
        if (indexData.noticeWinMessages != null)
            bindLotteryResult(indexData.noticeWinMessages);
        if (indexData.gameLobbyBeanList != null)
            setAppGamesLubby(indexData.gameLobbyBeanList);
        if (indexData.gameLobby3BeanList != null)
            setAppGamesLubby3(indexData.gameLobby3BeanList);
        if (indexData.gameList != null)
            bindGameQueue(indexData.gameList);
        if (indexData.appHengfuJson != null)
            bindHengFu(indexData.appHengfuJson);
        if (indexData.notice != null)
            bindNotice(indexData.notice);
        if (indexData.appIndexSliders != null)
            bindAppIndexSlider(indexData.appIndexSliders);
    }

    @Override
    public void bindAppIndexSlider(List<AppIndexSlider> appIndexSliders) {
        mIndexData.appIndexSliders = appIndexSliders;
        // A layout without an AppIndexSlider2 row stores the data but refreshes nothing.
        getIndexRecyclePosition("AppIndexSlider2", this::updateRecycleView);
    }

    @Override
    public void bindHref(List<BannerEntity> href) {

    }

    @Override
    public void setOnlineCount(OnlineCountEntity onlineCount) {
        // Hidden when the count is empty or parses to zero; "12" shows with the label, while
        // non-numeric text stays visible and the parse error is only logged.
        if (TextUtils.isEmpty(onlineCount.getCount())) {
            mOnlineCount.setVisibility(View.GONE);
        } else {
            mOnlineCount.setVisibility(View.VISIBLE);
            mOnlineCount.setText("当前在线人数：" + onlineCount.getCount());
            try {
                if (Integer.parseInt(onlineCount.getCount()) == 0)
                    mOnlineCount.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showOnlineCount() {
        // Called from updateRecycleView when the layout contains an AppOnLineCount module.
        mPresenter.getOnlineCount();
    }

    @Override
    public void bindBanner(List<BannerEntity> bannerUrls) {
        // Refreshes the AppIndexBanner row through a lambda with the same effect as the method
        // references used elsewhere.
        mIndexData.bannerUrls = bannerUrls;
        getIndexRecyclePosition("AppIndexBanner", integer -> updateRecycleView(integer));
    }

    @Override
    public void bindLiveGame(List<LiveGame> liveGamesV0) {
        // Also the target of the cms_live_games cache handler set up in onCreateView.
        mIndexData.liveGameList = liveGamesV0;
        getIndexRecyclePosition("AppIndexDpgame", this::updateRecycleView);
    }

    @Override
    public void bindNotice(String notice) {
        mIndexData.notice = notice;
        getIndexRecyclePosition("AppIndexNotice", this::updateRecycleView);
    }

    @Override
    public void bindGameQueue(List<Game> gameV1) {
        mIndexData.gameList = gameV1;
        // An empty or null list is still stored, but no row refresh is triggered.
        if (mIndexData.gameList != null && mIndexData.gameList.size() > 0) {
            getIndexRecyclePosition("AppIndexLottery", this::updateRecycleView);
        }
    }

    @Override
    public void bindLotteryResult(List<NoticeWinMessage> resultV0) {
        mIndexData.noticeWinMessages = resultV0;
        // As with games, only a non-empty result refreshes the AppIndexWinner row.
        if (mIndexData.noticeWinMessages != null && mIndexData.noticeWinMessages.size() > 0) {
            getIndexRecyclePosition("AppIndexWinner", this::updateRecycleView);
        }
    }


    /**
     * When no adapter exists, loads the layout, builds the adapter, wires the floating indicator,
     * checks for the online-count module and installs the scroll listener; then notifies the given
     * row and stops the refresh spinner.
     */
    private synchronized void updateRecycleView(int position) {
        if (mAdapter == null) {
            ConstantManager.getInstance().getIndexFlex(getActivity(), indexFlexJson -> {
                mIndexData.indexFlexJson = indexFlexJson;
                mAdapter = new IndexAdapter(mContext, mIndexData, this);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setGameClassifyIndicatorView(mFloatLayout);
                // Only the first index_flex entry is used, the same one getIndexRecyclePosition
                // scans, so row positions match.
                IndexFlexBean indexFlexBean = indexFlexJson.getIndex_flex().get(0);
                for (MainFlexBean mainFlexBean : indexFlexBean.getMain_flex()) {
                    if (TextUtils.equals(mainFlexBean.getModelComponents(), "AppOnLineCount")) {
                        showOnlineCount();
                    }
                }

                // Removing the old listener keeps rebuilds from stacking several scroll listeners.
                if (onScrollListener != null) mRecyclerView.removeOnScrollListener(onScrollListener);
                onScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            // On every scroll the winner row is looked up; the lottery roll runs
                            // only while that row's view is laid out and stops once it leaves the
                            // screen.
                            getIndexRecyclePosition("AppIndexWinner", integer -> {
                                if (integer < 0) return;
                                View view = layoutManager.findViewByPosition(integer);
                                //如果是空的，那么说明已经离开了可视范围内
                                if (view == null) {
                                    //如果不在可视范围内，执行停止
                                    if (mAdapter != null) mAdapter.stopRoll();
                                } else {
                                    if (mAdapter != null) mAdapter.startRoll();
                                }
                            });
                        }
                    }
                };

                mRecyclerView.addOnScrollListener(onScrollListener);
            });
        }

        mAdapter.notifyItemChanged(position);
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void bindShortCutClick(View... views) {
        // Exactly five views are required; any other count binds no click handlers.
        if (views.length == 5) {
            // Shortcuts 0 and 1 both switch the main ViewPager to index 4, the fifth page, when
            // hosted in MainActivity.
            views[0].setOnClickListener(new OnPermissionsViewClickListener() {
                @Override
                public boolean onPermissionClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ViewPager viewPager = ((MainActivity) activity).getViewPager();
                        if (viewPager != null) {
                            viewPager.setCurrentItem(4);
                        }
                    }
                    return true;
                }
            });
            views[1].setOnClickListener(new OnPermissionsViewClickListener() {
                @Override
                public boolean onPermissionClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ViewPager viewPager = ((MainActivity) activity).getViewPager();
                        if (viewPager != null) {
                            viewPager.setCurrentItem(4);
                        }
                    }
                    return true;
                }
            });
            // Shortcuts 2 and 3 defer to the presenter for free play and the activity page.
            views[2].setOnClickListener(view -> mPresenter.freePlay());
            views[3].setOnClickListener(view -> mPresenter.goSeeActivity());
            views[4].setOnClickListener(view -> {
                // Shortcut 4 restores an already loaded float view, otherwise asks the presenter
                // to prepare online service.
                if (isLoad && mLbFloatView != null) {
                    mLbFloatView.reStore();
                } else {
                    mPresenter.prepOnLineService();
                }
            });
        }
    }

    @Override
    public void dismiss() {

    }

    @Override
    public void refreshUi() {

    }

    @Override
    public void updateShortCut() {
        // Both quick-entry variants are requested; only the ones present in the layout are
        // refreshed.
        getIndexRecyclePosition("AppIndexQuick", this::updateRecycleView);
        getIndexRecyclePosition("AppIndexQuick2", this::updateRecycleView);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    /**
     * Restores the float view and returns its file-chooser callback, or null when there is no
     * float view.
     */
    public ValueCallback<Uri[]> getValueCallback() {
        if (mLbFloatView != null) {
            mLbFloatView.reStore();
            return mLbFloatView.getFileValueCallback();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending notice re-shows so they cannot fire after the view is gone, and removes
        // the "index_key" lottery listener and the registration receiver onCreateView registered.
        mNoticeHandler.removeCallbacksAndMessages(null);
        LotteryManager.getInstance().removeListener("index_key");
        BroadcastUtil.localUnregister(getContext(), mBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void openOnLineService(boolean prep, String url) {
        // prep and url are not used; the server URL comes from ConstantManager and is passed to
        // the service screen as "osu".
        ConstantManager.getInstance().getOnlineServerUrl(getContext(), onlineServerUrl -> {
            Intent intent = new Intent(getContext(), OnLineServiceActivity.class);
            intent.putExtra("osu", onlineServerUrl);
            startActivity(intent);
        });

    }


    /**
     * Scans the first index_flex entry's main_flex and passes the index of each entry whose
     * component name equals model; e.g. [AppIndexBanner, AppIndexNotice, AppIndexWinner] gives 2
     * for AppIndexWinner, and a missing name never calls the consumer.
     */
    private void getIndexRecyclePosition(String model, Stream.Consumer<Integer> stream) {
        ConstantManager.getInstance().getIndexFlex(getActivity(), indexFlexJson -> {
            for (MainFlexBean mainFlexBean : indexFlexJson.getIndex_flex().get(0).getMain_flex()) {
                if (mainFlexBean.getModelComponents().equals(model)) {
                    stream.accept(indexFlexJson.getIndex_flex().get(0).getMain_flex().indexOf(mainFlexBean));
                }
            }

        });
    }
}
