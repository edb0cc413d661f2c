/*
 * Runs a one-to-one chat screen with a single peer, whose id, room id and chat setup arrive as
 * intent extras. onCreate binds views, builds the presenter, sets up the input, scroll and refresh
 * listeners and the message adapter, then subscribes to RxBus events before asking
 * ChatServiceManaeger for the peer's profile and first history page. Socket events (history pages,
 * new messages, echoes of sent messages, revokes, online status, connection status) change mData
 * and the adapter together, index for index. Text and emoticons are shown locally as pending first
 * and later replaced or marked failed when the server echo with the same messageId arrives. Photos
 * go through camera or gallery intents into onActivityResult and then to the presenter's upImg.
 */
package com.tencent.game.chat.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.chat.adapter.DrawerAdapter;
import com.tencent.game.chat.adapter.MsgListAdapter;
import com.tencent.game.chat.adapter.PrivateChatCountAdapter;
import com.tencent.game.chat.contract.ChatContract;
import com.tencent.game.chat.entity.ChatEmotionsEntity;
import com.tencent.game.chat.entity.ChatFloatJson;
import com.tencent.game.chat.entity.ChatImageInfo;
import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.chat.entity.ChatListIdSortClass;
import com.tencent.game.chat.entity.ChatMenuEntity;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.UserListBean;
import com.tencent.game.chat.models.IMessage;
import com.tencent.game.chat.presenter.ChatPresenterIml;
import com.tencent.game.chat.utils.ChatService;
import com.tencent.game.chat.utils.ChatSqlUtils;
import com.tencent.game.chat.utils.PhotoUtils;
import com.tencent.game.chat.utils.SaveImgUtils;
import com.tencent.game.componets.FontAwesomeIcon;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.cp.Lottery;
import com.tencent.game.main.activity.NetCheckActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.ChatInfoEvent;
import com.tencent.game.rxevent.ChatPrivateMsgEvent;
import com.tencent.game.rxevent.ChatUserStatusEvent;
import com.tencent.game.rxevent.ImageKeyEvent;
import com.tencent.game.rxevent.MoneyEvent;
import com.tencent.game.rxevent.PrivateChatMsgEvent;
import com.tencent.game.rxevent.RevokeUserMessage;
import com.tencent.game.rxevent.SocketStatusEvent;
import com.tencent.game.rxevent.SoftKeyboardStateEvent;
import com.tencent.game.rxevent.UserStatusChangeEvent;
import com.tencent.game.service.Api;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ChatServiceManaeger;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.NetUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.view.DragFloatActionButton;
import com.tencent.game.view.MarqueeTextView;
import com.tencent.game.view.UserIconView;
import com.tencent.game.view.chat.ChatInputView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

public class PrivateChatActivity extends BaseLBTitleActivity implements ChatContract.View, ChatInputView.PhotoChooseListener{
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.icon)
    UserIconView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.ll_online_number)
    LinearLayout llOnlineNumber;
    @BindView(R.id.tv_online_num)
    TextView tvOnlineNum;
    @BindView(R.id.userMoney)
    TextView userMoney;
    @BindView(R.id.setting)
    RelativeLayout setting;
    @BindView(R.id.lb_head_view)
    RelativeLayout lbHeadView;
    @BindView(R.id.isUP)
    ImageView isUP;
    @BindView(R.id.chatName)
    TextView chatName;
    @BindView(R.id.moreGroup)
    LinearLayout moreGroup;
    @BindView(R.id.more_chat_recycleView)
    RecyclerView moreChatRecycleView;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.fragment_layout)
    FrameLayout fragmentLayout;
    @BindView(R.id.btn_dragFab)
    DragFloatActionButton btnDragFab;
    @BindView(R.id.sliding)
    FontAwesomeIcon sliding;
    @BindView(R.id.rv_msgList)
    RecyclerView rvMsgList;
    @BindView(R.id.rlNewMsg)
    RelativeLayout rlNewMsg;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.boomLayout)
    RelativeLayout boomLayout;
    @BindView(R.id.tv_notice)
    MarqueeTextView tvNotice;
    @BindView(R.id.notice_close)
    FontAwesomeIcon noticeClose;
    @BindView(R.id.rl_marquee)
    RelativeLayout rlMarquee;
    @BindView(R.id.rwardContent)
    TextView rwardContent;
    @BindView(R.id.rl_rward)
    RelativeLayout rlRward;
    @BindView(R.id.drawer_content)
    LinearLayout drawerContent;
    @BindView(R.id.rv_drawer)
    RecyclerView mRvDrawer;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.inputView)
    ChatInputView inputView;
    @BindView(R.id.rl_socket_status)
    RelativeLayout rlSocketStatus;
    @BindView(R.id.tv_network)
    TextView tvNetwork;
    @BindView(R.id.ll_tourist)
    RelativeLayout llTourist;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.iv_switch_msg)
    ImageView ivSwitchMsg;
    @BindView(R.id.iv_clean_msg)
    ImageView ivCleanMsg;
    @BindView(R.id.iv_leaderboard)
    ImageView ivLeaderboard;
    @BindView(R.id.ll_leaderboard)
    LinearLayout llLeaderboard;
    @BindView(R.id.tv_toppingText)
    MarqueeTextView tvToppingText;
    @BindView(R.id.tv_close_top_message)
    FontAwesomeIcon tvCloseTopMessage;
    @BindView(R.id.rl_toppingText)
    RelativeLayout rlToppingText;
    @BindView(R.id.tv_toppingTextAv)
    TextView tvToppingTextAv;
    @BindView(R.id.newMsgNum)
    TextView tvNewMsgNum;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Used on send and on back to hide the soft keyboard for editText's window.
     */
    InputMethodManager imm;//输入法

    private MsgListAdapter<ChatMessage> mAdapter;
    ChatContract.Presenter mPresenter;
    /**
     * The loaded conversation, oldest first. History pages are inserted at index 0 and new
     * messages are appended, so element 0 is the oldest loaded message, and its id is the cursor
     * for the next pull-to-refresh page. Every add or remove here is mirrored on mAdapter at the
     * same index, and delMessage(index) relies on the two lists matching. It is a Vector and is
     * returned directly by getChatMessageList.
     */
    private List<ChatMessage> mData = new Vector<>();
    LinearLayoutManager layoutManager;

    /**
     * Counts peer messages that arrived while the user was scrolled up (new-message banner
     * visible). It is shown in tvNewMsgNum and reset to 0 when the banner is tapped, when the list
     * reaches the bottom, or when a message arrives while at the bottom.
     */
    private int newMsgNum =0;
    /**
     * Set false when an unseen peer message arrives and true once the bottom is reached again. The
     * scroll listener uses it to decide whether the count badge shows.
     */
    boolean isBottom = true;

    private String chatUserId;//聊天人id
    /**
     * Read from the intent with default 0. It is exposed through getChatRoomId and passed to every
     * upImg call.
     */
    private int roomId;

    /**
     * Deserialized from the "chatInitEntity" extra. Its user info identifies the current user's
     * own messages in addNewMsg and fills the settings screen and the long-click dialog.
     * onActivityResult updates its avatar and nickname.
     */
    private ChatInitEntity chatInitEntity;

    /**
     * The peer's profile from ChatInfoEvent. It stays null until that event arrives, and the
     * online/offline handler returns early while it is null.
     */
    private UserListBean chatUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. The views and adapter must exist before the RxBus
        // subscriptions, which touch them. Those subscriptions are registered before initChat, so
        // they are already listening when the replies to its profile and history requests come
        // back.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        chatUserId = getIntent().getStringExtra("userId");
        roomId = getIntent().getIntExtra("roomId",0);
        chatInitEntity = (ChatInitEntity) getIntent().getSerializableExtra("chatInitEntity");
        imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // The presenter gets this activity as its view. setPresenter can later replace it.
        mPresenter = new ChatPresenterIml(this);
        initView();

        initMsgAdapter();

        initDisposable();

        initChat();
    }

    /**
     * Also the retry action of the reconnect dialog shown when sending while disconnected. It
     * passes "0" as the history cursor instead of a message id, while pull-to-refresh passes the
     * id of the oldest loaded message.
     */
    private void initChat() {
        mAdapter.setChatEntity(chatInitEntity);
        ChatServiceManaeger.getInstance().getChatInfo(this, chatUserId);
        ChatServiceManaeger.getInstance().getUserHistoryMessage(this, chatUserId, "0");
    }

    private void initDisposable() {

        // When the user's status changes, the chat service is stopped and the screen closes.
        Disposable userStatusChange =  RxBus.getInstance().toFlowable(UserStatusChangeEvent.class)
                .subscribe(userStatusChangeEvent -> {
                    ChatServiceManaeger.getInstance().stopService(this);

                    finish();
                });
        compositeDisposable.add(userStatusChange);

        // Logged-in users see the balance row and get live balance updates. Guests instead see the
        // tourist row, whose click leads to login.
        if (UserManager.getInstance().isLogin()){
            llBalance.setVisibility(View.VISIBLE);
            Disposable moneyDisposable =  RxBus.getInstance().toFlowable(MoneyEvent.class)
                    .subscribe(moneyEvent -> {

                        DecimalFormat df = new DecimalFormat();
                        df.setMaximumFractionDigits(2);
                        df.setGroupingSize(0);
                        df.setRoundingMode(RoundingMode.FLOOR);

                        // MessageFormat formats the value with the locale's default pattern. The
                        // df configured above is not applied to this text.
                        userMoney.setText(MessageFormat.format("{0}", moneyEvent.getMoney()));
                    });
            compositeDisposable.add(moneyDisposable);
        } else {
            llTourist.setVisibility(View.VISIBLE);
        }

        // When the keyboard opens, clicking the banner jumps to the last message and clears the
        // counter. When it closes, the jump happens only if the last item was already visible, so
        // a user reading older messages is not moved.
        Disposable softKeyboardStateDisposable = RxBus.getInstance().toFlowable(SoftKeyboardStateEvent.class)
                .subscribe(softKeyboardStateEvent -> {
                    if(softKeyboardStateEvent.getSoftKeyboardStatus()){
                        rlNewMsg.performClick();
                    } else {
                        //滑动到底部时
                        int last = layoutManager.findLastVisibleItemPosition();
                        if (mData != null && mAdapter.getItemCount() - 1 == last) {
                            rlNewMsg.performClick();
                        }
                    }
                });
        compositeDisposable.add(softKeyboardStateDisposable);

        // Delivered on the main thread because every branch changes views. The fail and close
        // statuses show the server's message in the banner. The no-network status also starts
        // polling, and the list status hides the banner.
        Disposable socketStatus = RxBus.getInstance().toFlowable(SocketStatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socketEvent -> {
                    switch (socketEvent.getSocketStatus()) {
                        case "com.tencent.game.main.chat.chat_fail":
                        case "com.tencent.game.main.chat.chat_close":
                            tvNetwork.setText(socketEvent.getStatusMsg());
                            rlSocketStatus.setVisibility(View.VISIBLE);
                            break;
                        case "com.tencent.game.main.chat.chat_nonet":
                            //没有网络时显示“暂无网络连接，请检查您的网络状态！”
                            tvNetwork.setText(socketEvent.getStatusMsg());
                            rlSocketStatus.setVisibility(View.VISIBLE);
                            //启动轮询
                            if (netWorkDisposable != null && !netWorkDisposable.isDisposed()) {

                            } else {
                                netWorkDisposable = null;
                                netWorkDisposable = Flowable.interval(3, 5, TimeUnit.SECONDS)
                                        .throttleLatest(5, TimeUnit.SECONDS)
                                        .onBackpressureLatest()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(aLong -> {
                                            if (NetUtil.isConnected()) {
                                                tvNetwork.setText("正在重新连接...");
                                                rlSocketStatus.setVisibility(View.VISIBLE);
                                                netWorkDisposable.dispose();
                                                netWorkDisposable = null;
                                            }
                                        });
                            }
                            break;
                        case "com.tencent.game.main.chat.chat_list":
                            rlSocketStatus.setVisibility(View.GONE);
                            break;
                    }

                });
        compositeDisposable.add(socketStatus);

        Disposable chatInfo = RxBus.getInstance().toFlowable(ChatInfoEvent.class)
                .subscribe(chatInfoEvent -> {
                    if (chatInfoEvent.getResponse() != null) {
                        // The online/offline handler reads chatUserInfo and ignores status
                        // events that come before this one.
                        chatUserInfo = chatInfoEvent.getResponse();
                        chatName.setText(MessageFormat.format("{0}（在线）", chatInfoEvent.getResponse().getNickName()));
                    }
                });
        compositeDisposable.add(chatInfo);

        compositeDisposable.add( RxBus.getInstance().toFlowable(PrivateChatMsgEvent.class)
                .subscribe(privateChatMsgEvent -> {
                    // Pages are only applied while the chat service is connected. The spinner is
                    // stopped in every case, including disconnected and empty pages.
                    if (ChatService.getInstance().isServiceConnect()) {
                        if(privateChatMsgEvent.getUserHisResponse() != null && privateChatMsgEvent.getUserHisResponse().size() > 0){
                            List<ChatMessage> list = new ArrayList<>(privateChatMsgEvent.getUserHisResponse());
                            // The page is sorted with ChatListIdSortClass, then inserted at index
                            // 0 of both mData and the adapter, keeping the oldest message on top.
                            Collections.sort(list, new ChatListIdSortClass());
                            mData.addAll(0, list);
                            mAdapter.addToTopChronologically(list);
                            // A page size equal to the adapter count means this was the first
                            // page, so the list scrolls to the newest item and marks it read. For
                            // example, a first page of 20 gives 20 == 20, so it scrolls to index
                            // 19 and records mData.get(19)'s id. A later page of 20 on top of 20
                            // gives 40, and the position is left alone.
                            if (mAdapter.getItemCount() == list.size()){
                                rvMsgList.scrollToPosition(mAdapter.getItemCount() - 1);
                                ChatServiceManaeger.getInstance().addReadRecord(this, chatUserId, mData.get(mAdapter.getItemCount() - 1).getId());
                            }

                        } else {
                            // An empty or null page means there is no older history, so only a
                            // toast is shown.
                            AppUtil.showShortToast("没有更多聊天记录了呢");
                        }
                    }
                    mSwipeLayout.setRefreshing(false);
                }));

        compositeDisposable.add( RxBus.getInstance().toFlowable(ChatPrivateMsgEvent.class)
                .subscribe(chatPrivateMsgEvent -> {
                    Log.e("privateviaStomp", "接收到发送的私聊消息通知");
                    // Only this conversation's messages: the peer's, or the user's own sent from here.
                    if (chatPrivateMsgEvent.getChatMessage() != null && (TextUtils.equals(chatUserId, chatPrivateMsgEvent.getChatMessage().getUserId())
                            || UserManager.getInstance().isTheSameUser(chatPrivateMsgEvent.getChatMessage().getUserId()))){
                        // After adding, the message's id is recorded as read for this peer, since
                        // it was received while this conversation is open.
                        addNewMsg(chatPrivateMsgEvent.getChatMessage());
                        ChatServiceManaeger.getInstance().addReadRecord(this, chatUserId, chatPrivateMsgEvent.getChatMessage().getId());
                    }
                }));


        Disposable chatUserStatusEvent = RxBus.getInstance().toFlowable(ChatUserStatusEvent.class)
                .subscribe(chatUserStatusEvent1 -> {
                    if (chatUserInfo == null) {
                        return;
                    }
                    // Only UserOnlineMessage counts as online. Every other chat type on this event
                    // shows the peer as offline.
                    if (chatUserStatusEvent1.getChatMessage().getChatType().equals(IMessage.MessageType.UserOnlineMessage.name())) {
                        //上线
                        chatName.setText(MessageFormat.format("{0}（在线）", chatUserInfo.getNickName()));
                    } else {
                        chatName.setText(MessageFormat.format("{0}（离线）", chatUserInfo.getNickName()));
                    }
                });
        compositeDisposable.add(chatUserStatusEvent);

        //撤回消息
        compositeDisposable.add(RxBus.getInstance().toFlowable(RevokeUserMessage.class)
                .subscribe(revokeUserMessage -> {

                    // Iterates over a copy so that removing from mData cannot disturb the
                    // iteration. The comparison turns the numeric id into a string to match the
                    // revoke's chatMsgId. Each match is removed from mData and the adapter at the
                    // same index.
                    Flowable.fromIterable(new ArrayList<>(mData))
                            .filter(chatMessage -> String.valueOf(chatMessage.getId()).equals(revokeUserMessage.getChatMsgId()))
                            .subscribe(chatMessage -> {
                                int indexPosition = mData.indexOf(chatMessage);
                                mData.remove(indexPosition);
                                mAdapter.delMessage(indexPosition);
                            });

                }));

        compositeDisposable.add(RxBus.getInstance().toFlowable(ImageKeyEvent.class)
                .subscribe(imageKeyEvent -> inputView.showImageDialog()));
    }

    /**
     * The no-network poll. It is non-null only while polling, is cleared when the network returns,
     * and is disposed in onDestroy.
     */
    Disposable netWorkDisposable;

    /**
     * 添加新消息
     * @param chatMessage 新消息内容
     */
    private void addNewMsg(ChatMessage chatMessage) {

        // A RemoveMessage carries the id of the message to delete in its content value, parsed
        // with Integer.parseInt. A non-numeric value throws NumberFormatException here. Every
        // loaded message with that id is removed from both lists at the same index.
        if(chatMessage.getChatType().equals(IMessage.MessageType.RemoveMessage.name())){
            Flowable.fromIterable(new ArrayList<>(mData))
                    .filter(chatMessage1 -> Integer.parseInt(chatMessage.getContent().getValue()) == chatMessage1.getId())
                    .subscribe(chatMessage1 -> {
                        int indexPosition = mData.indexOf(chatMessage1);
                        mData.remove(indexPosition);
                        mAdapter.delMessage(indexPosition);
                    });

        } else if (!chatMessage.getUserId().equals(chatInitEntity.getUserInfo().getUserId())
                && rlNewMsg.getVisibility() != View.GONE) {
            mAdapter.addToStart(chatMessage, false);
            isBottom = false;
            newMsgNum = newMsgNum + 1;
            rlNewMsg.setVisibility(View.VISIBLE);
            tvNewMsgNum.setVisibility(View.VISIBLE);
            tvNewMsgNum.setText(MessageFormat.format("{0}", newMsgNum));

            mData.add(chatMessage);
        } else {
            isBottom = true;
            newMsgNum = 0;
            rlNewMsg.setVisibility(View.GONE);
            tvNewMsgNum.setVisibility(View.GONE);
            for (ChatMessage chatMessage1: new ArrayList<>(mData)) {
                if (chatMessage1.getContent().getMessageId() != null) {

                    if(chatMessage1.getIsSend() != 0 && chatMessage1.getContent().getMessageId().equals(chatMessage.getContent().getMessageId())){
                        int postion = mData.indexOf(chatMessage1);
                        // An echo with isSend -1 marks the local copy as failed in place. Any
                        // other echo replaces the local copy with the server's version at the same
                        // index. Either way nothing new is appended.
                        if(chatMessage.getIsSend() == -1){
                            chatMessage1.setIsSend(-1);
                            mData.get(postion).setIsSend(-1);
                            mAdapter.refreshItem(postion, chatMessage1);
                        } else {
                            mData.set(postion,chatMessage);
                            mAdapter.refreshItem(postion, chatMessage);
                        }
                        return;
                    }
                }
            }
            //为空和没有该条消息时添加消息
            mData.add(chatMessage);
            mAdapter.addToStart(chatMessage, true);
            rvMsgList.scrollToPosition(mAdapter.getItemCount() - 1);
        }


    }

    private void initView() {

        btnDragFab.setVisibility(View.GONE);
        inputView.setActivity(this);
        inputView.setVisibility(View.VISIBLE);

        // Tapping the banner jumps to the newest message and clears the unread counter. The badge
        // is hidden by the scroll listener when the bottom is reached.
        rlNewMsg.setOnClickListener(view -> {
            rvMsgList.scrollToPosition(mAdapter.getItemCount() - 1);
            newMsgNum = 0;
            rlNewMsg.setVisibility(View.GONE);
        });

        rvMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll state change. If the last item is not visible, the banner
                // shows, with the badge only when isBottom is false and newMsgNum > 0. For
                // example, with 30 items and index 25 the last visible, 29 > 25 keeps the banner,
                // and 3 unseen messages show "3". Reaching index 29 resets the counter and hides
                // the banner.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING
                        || newState == RecyclerView.SCROLL_STATE_IDLE) {//上下滚动时
                    int last = layoutManager.findLastVisibleItemPosition();
                    if (mData != null) {
                        if (mAdapter.getItemCount() - 1 > last) {
                            if (!isBottom) {
                                tvNewMsgNum.setVisibility(View.VISIBLE);
                            } else {
                                tvNewMsgNum.setVisibility(View.GONE);
                            }
                            if (newMsgNum == 0){
                                tvNewMsgNum.setVisibility(View.GONE);
                            }
                            rlNewMsg.setVisibility(View.VISIBLE);
                            tvNewMsgNum.setText(MessageFormat.format("{0}", newMsgNum));
                        } else {
                            newMsgNum = 0;
                            isBottom = true;
                            rlNewMsg.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // Pull-to-refresh loads older history. Without network it posts the no-network status,
        // which shows the banner and starts the poll, and stops the spinner. While disconnected
        // from chat it only shows a toast.
        mSwipeLayout.setOnRefreshListener(() -> {
            mSwipeLayout.setRefreshing(true);
            if (!NetUtil.isConnected()) {
                //“暂无网络连接，请检查您的网络状态！”
                RxBus.getInstance().post(new SocketStatusEvent("com.tencent.game.main.chat.chat_nonet", "暂无网络连接，请检查您的网络状态！"));
                mSwipeLayout.setRefreshing(false);
                return;
            }

            if (!ChatService.getInstance().isServiceConnect()) {
                mSwipeLayout.setRefreshing(false);
                AppUtil.showShortToast("当前聊天已经断开");
            } else {
                //获取历史聊天记录
                if (mData != null && mData.size() > 0) {
                    ChatServiceManaeger.getInstance().getUserHistoryMessage(this, chatUserId, String.valueOf(mData.get(0).getId()));
                } else {
                    mSwipeLayout.setRefreshing(false);
                }
            }
        });

        // The visible extent plus the scroll offset reaching the total range means the end of the
        // list is in view, so the banner starts hidden. Otherwise it starts visible.
        if (rvMsgList.computeVerticalScrollExtent() + rvMsgList.computeVerticalScrollOffset() >= rvMsgList
                .computeVerticalScrollRange()) {
            rlNewMsg.setVisibility(View.GONE);
        } else {
            rlNewMsg.setVisibility(View.VISIBLE);
        }

        // Tapping the connection banner opens the network check screen.
        rlSocketStatus.setOnClickListener(v -> {
            v.getContext().startActivity(new Intent(v.getContext(), NetCheckActivity.class));
        });

        inputView.setEditTextSendListener(text -> {
            // When disconnected, the dialog offers to close the screen or retry with initChat.
            // Whether or not it appears, the text still goes to sendText, which adds it locally as
            // pending.
            if (!ChatService.getInstance().isServiceConnect()){
                AppUtil.showShortToast("当前聊天已经断开");
                new LBDialog.NewChatConDialog(this).create(
                        context -> finish(),
                        context -> initChat());
            }
            sendText(text,0);

            // After sending, the keyboard is hidden if the input method is active.
            if (imm.isActive()) {

                imm.hideSoftInputFromWindow(editText.getWindowToken() ,0);
            }
        });

        inputView.setOnSendEmoticonsListener(chatEmoticons -> {
            if(chatEmoticons != null){
                sendEmoticons(chatEmoticons);
            }
        });

        inputView.setOnAddClickListener(() -> {
            // When no image key is cached, one is requested from the chat service. Delivery of an
            // ImageKeyEvent opens the image dialog (see initDisposable).
            ConstantManager.getInstance().getImageKey(imageKey -> {
                if(TextUtils.isEmpty(imageKey)){
                    ChatServiceManaeger.getInstance().getImageKey();
                }

            });
        });

        inputView.setChoosePhotoListener(this);

        initDrawerAdapter();
    }


    private Uri imgUri;
    File outputImage;

    @Override
    public void choosePhotoType(int type) {
        // The type doubles as the request code, 0 for camera and 1 for gallery, which
        // onActivityResult switches on. When permission is missing, this call only requests it
        // with code 1, and nothing here opens the camera or gallery after a grant, so the user
        // must choose again.
        if (type == 0) { //拍照
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                // A timestamped file in the external cache receives the photo. It is deleted if it
                // exists and then recreated, and its creation errors are only logged.
                // getOutputImage returns this file.
                outputImage = new File(getExternalCacheDir(), System.currentTimeMillis() + "output_image.jpg");
                try {
                    if (outputImage.exists()) {
                        outputImage.delete();
                    }
                    outputImage.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= 24) {
                    imgUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", outputImage);
                } else {
                    imgUri = Uri.fromFile(outputImage);
                }
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    startActivityForResult(intent, type);
                } catch (Exception e) {
                    AppUtil.showShortToast("请检查是否授予摄像头权限！");
                }

            }
        } else if (type == 1) { //相册
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, type);
            }


        }
    }


    /**
     * Fills the side drawer with menu entries. CacheManager loads them under the "chat_menu_games"
     * key from the getChatMenuList call and passes the result to fillList. The TypeToken gives it
     * the generic List<ChatMenuEntity> type, which Gson cannot infer from the class alone.
     */
    private void initDrawerAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvDrawer.setLayoutManager(linearLayoutManager);

        DrawerAdapter mDrawerAdapter = new DrawerAdapter(this);
        mRvDrawer.setAdapter(mDrawerAdapter);
        mDrawerAdapter.setChatEntity(chatInitEntity);
        Type type = new TypeToken<List<ChatMenuEntity>>() {
        }.getType();
        CacheManager.getInstance().cacheHandler(getContext(), "chat_menu_games", false,
                RetrofitFactory.get(Api.class).getChatMenuList(), mDrawerAdapter::fillList, type);

    }

    //开奖结果
    @Override
    public void setTopResults(List<Lottery> topResults) {

    }

    private void initMsgAdapter() {
        // A vertical, non-reversed layout puts adapter index 0 at the top, matching mData's
        // oldest-first order. The adapter is seeded with mData, which is still empty here.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        final MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
        mAdapter = new MsgListAdapter<>("0", holdersConfig, this);
        mAdapter.addToEndChronologically(mData);

        rvMsgList.setLayoutManager(layoutManager);
        mAdapter.setLayoutManager(layoutManager);

        // The adapter is attached only if the list has none yet.
        if (rvMsgList.getAdapter() == null) {
            rvMsgList.setAdapter(mAdapter);
        }
        mAdapter.setOnAvatarClickListener(chatMessage -> {
            // Tapping an avatar puts "@" and that user's nickname, looked up in the local chat
            // database, into the input.
            inputView.setAiteSome("@" + ChatSqlUtils.getUserListBean(chatMessage.getUserId()).getNickName());
        });

        mAdapter.setOnMsgLongClickListener((view, msg) -> {
            // Messages with an empty userId get no menu, for example the local welcome messages
            // that sendText creates with userId "". Only text and image messages open the
            // permission dialog. Its callbacks are positional: revoke, three no-ops, big image,
            // save image, user info, and resend.
            if (TextUtils.isEmpty(msg.getUserId()))
                return;
            //声明自定义的弹窗类
            if (msg.getType().equals(IMessage.MessageType.TextMessage.name())
                    || msg.getType().equals(IMessage.MessageType.ImageMessage.name())
                    || msg.getType().equals(IMessage.MessageType.Base64ImageMessage.name())
            ) {
                new LBDialog.ChatPermissionDialog(this, msg,chatInitEntity.getUserInfo().getUserId())
                        .create(() -> {
                            // Revoke asks the server to revoke this message id for the peer. The
                            // local copy is removed when the RevokeUserMessage event arrives.
                            ChatServiceManaeger.getInstance().revokeUserMessage(this, chatUserId, msg.getId());
                        }, () -> {}, () -> {}
                                , () -> {}
                                , () -> {
                                    new LBDialog.BigImgDialog(this, msg.getContent()).create();
                                }, () -> {
                                    new SaveImgUtils(this).saveImg(App.getChatUrl() + msg.getContent().getImg());
                                }, () -> {
                                    mPresenter.userGet(msg.getUserId(), chatInitEntity.getDefaultRoomId());
                                }, () -> {
                                    // Resend first removes every loaded entry with the same
                                    // messageId from both lists. Text is then sent again through
                                    // sendText, which creates a fresh messageId. Images are
                                    // uploaded again through upImg with source flag 1.
                                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                                        if (msg.getContent().getMessageId().equals(mData.get(i).getContent().getMessageId())) {
                                            mData.remove(i);
                                            mAdapter.delMessage(i);
                                        }
                                    }

                                    if (msg.getChatType().equals(IMessage.MessageType.TextMessage.name())) {
                                        //重新发送文字
                                        sendText(msg.getContent().getText(), 0);

                                    } else if (msg.getChatType().equals(IMessage.MessageType.ImageMessage.name())) {
                                        mPresenter.upImg(msg.getContent().getImgUrl(), 1, getChatRoomId(), chatUserId);
                                    }
                                },
                                null);
            }

        });

        mAdapter.setOnMsgClickListener((view, msg) -> {
            // Plain clicks open the CP dialog for the two CP push types and the full-size viewer
            // for either image type. Other types do nothing.
            if (msg.getType().equals(IMessage.MessageType.PushCPBetMessage.name())
                    || msg.getType().equals(IMessage.MessageType.PushCPMessage.name())) {
                //点击cp消息
                new LBDialog.ChatCpDialog(this, msg, () -> {})
                        .create();
            } else if (msg.getType().equals(IMessage.MessageType.ImageMessage.name())
                    || msg.getType().equals(IMessage.MessageType.Base64ImageMessage.name())) {
                new LBDialog.BigImgDialog(this, msg.getContent()).create();
            }
        });
    }


    /**
     * Sends an emoticon as an image message. It is shown at once as pending (isSend 1) with a
     * messageId of md5(emoticon id + current millis), so addNewMsg can match the server echo to
     * this entry. The image info JSON reuses the file path and size for both the full and the
     * thumbnail fields.
     */
    private void sendEmoticons(ChatEmotionsEntity.ChatEmoticons chatEmoticons) {
        Gson gson = new Gson();
        ChatImageInfo chatImageInfo = new ChatImageInfo(chatEmoticons.getFilePath(), chatEmoticons.getWidth(), chatEmoticons.getHeight(),
                chatEmoticons.getWidth(), chatEmoticons.getHeight(), chatEmoticons.getFilePath());
        ChatMessage chatMessage = new ChatMessage(gson.toJson(chatImageInfo), IMessage.MessageType.ImageMessage.name(),
                "" + UserManager.getInstance().getUserInfo().getUserInfo().getUserId());
        String messageId = StringUtil.md5(chatEmoticons.getId() + System.currentTimeMillis());

        chatMessage.setIsSend(1);
        chatMessage.setUserId("" + UserManager.getInstance().getUserInfo().getUserInfo().getUserId());
        chatMessage.setCurTime(StringUtil.getSSStringDate(new Date(System.currentTimeMillis())));
        chatMessage.getContent().setMessageId(messageId);
        mData.add(chatMessage);
        mAdapter.addToStart(chatMessage, true);
        rvMsgList.scrollToPosition(mAdapter.getItemCount() - 1);

        //先添加一条假数据

        ChatServiceManaeger.getInstance().sendPrivateMessage(this, "image"
                , "", IMessage.MessageType.ImageMessage.name(), String.valueOf(chatUserId), messageId, chatMessage);
    }


    private void sendText(String text,int type) {
        // Blank or whitespace-only text is rejected, and only user text (type 0) shows a toast for
        // it.
        if (text != null && TextUtils.isEmpty(text.trim())) {
            if(type == 0){
                AppUtil.showShortToast("内容不能为空！");
            }
            return;
        }

        //发送消息
        if(type == 1){
            //1 新建一个本地的人
            UserListBean userListBean = new UserListBean("0","系统消息","/images/chat/wzry/109.jpg",0);
            // A welcome message (type 1) first saves a local "system message" user entry through
            // LiteOrm.
            App.getLiteOrm().save(userListBean);
        }

        // The messageId is md5(text + current millis). It ties the pending local entry to its
        // server echo in addNewMsg.
        String messageId = StringUtil.md5(text + System.currentTimeMillis());
        ChatMessage chatMessage = new ChatMessage(text,
                type == 0?IMessage.MessageType.TextMessage.name():IMessage.MessageType.WelcomeTextMessage.name(), "" + UserManager.getInstance().getUserInfo().getUserInfo().getUserId());

        // User text starts pending (1) under the current user's id. Welcome text is not pending
        // (0) and has an empty userId, which also excludes it from the long-click menu.
        chatMessage.setIsSend(type == 0?1:0);
        chatMessage.setUserId(type == 0?"" + UserManager.getInstance().getUserInfo().getUserInfo().getUserId():"");
        chatMessage.setCurTime(StringUtil.getSSStringDate(new Date(System.currentTimeMillis())));
        chatMessage.getContent().setMessageId(messageId);
        // The message is appended to both lists and scrolled into view before the network call, so
        // it shows immediately.
        mData.add(chatMessage);
        mAdapter.addToStart(chatMessage, true);
        rvMsgList.scrollToPosition(mAdapter.getItemCount() - 1);

        if(type == 0){//自己添加正常的聊天消息
            ChatServiceManaeger.getInstance().sendPrivateMessage(this, "text"
                    , text, IMessage.MessageType.TextMessage.name(), String.valueOf(chatUserId), messageId, chatMessage);


        } else if (type == 1){//欢迎语
            ChatServiceManaeger.getInstance().sendWelcomeMessage(this, chatMessage);
        }
    }

    @Override
    public int getChatRoomId() {
        return roomId;
    }

    @Override
    public String getChatUserId() {
        return chatUserId;
    }

    @Override
    public List<ChatMessage> getChatMessageList() {
        // Returns the live Vector, not a copy, so changes made through it are the same list the
        // adapter mirrors.
        return mData;
    }

    @Override
    public PrivateChatCountAdapter getPrivateChatCountAdapter() {
        return null;
    }

    @Override
    public MsgListAdapter<ChatMessage> getMsgListAdapter() {
        return mAdapter;
    }

    @Override
    public File getOutputImage() {
        // Null until the camera branch of choosePhotoType has run.
        return outputImage;
    }

    @Override
    public RecyclerView getMsgListView() {
        return rvMsgList;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }



    @Override
    public String getChatName() {
        return null;
    }
    @Override
    public Context getContext() {
        return this;
    }
    @OnClick({R.id.back, R.id.setting, R.id.icon, R.id.name, R.id.ll_tourist})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back hides the keyboard before finishing the activity.
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken() ,0);
                }
                finish();
                break;
            case R.id.icon:
            case R.id.name:
                // The avatar and the name open the settings screen with the user's own avatar and
                // nickname. Request code 110 brings the edited values back in onActivityResult.
                Intent intent = new Intent(this, ChatSettingActivity.class);
                intent.putExtra("avatar","" + chatInitEntity.getUserInfo().getAvatar());
                intent.putExtra("nickName","" + chatInitEntity.getUserInfo().getNickName());
                startActivityForResult(intent,110);
                break;
            case R.id.setting:
            case R.id.open_drawer:
                // Opens the drawer from the end edge, filled by initDrawerAdapter.
                mDrawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.ll_tourist:
                Router.startActivity(this, "#/login");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A settings result is applied whenever it carries extras, whatever the result code. It
        // updates chatInitEntity and reloads the header avatar (with a placeholder on error) and
        // the nickname.
        if (requestCode == 110 && data != null && data.getExtras() != null) {
            Bundle extraBundle = data.getExtras();
            chatInitEntity.getUserInfo().setAvatar(extraBundle.getString("avatar"));
            chatInitEntity.getUserInfo().setNickName(extraBundle.getString("nickName"));
            GlideApp.with(this).load(App.getBaseUrl() + chatInitEntity.getUserInfo().getAvatar()).error(R.mipmap.chat_user_holder).into(icon);
            name.setText(MessageFormat.format("{0}", chatInitEntity.getUserInfo().getNickName()));// 昵称；
        }
        // Only successful picks upload. Camera (0) uses imgUri's path with flag 0. Gallery (1)
        // resolves the picked item to a path with PhotoUtils and uses flag 1. Request code 110 has
        // no case here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: //拍照
                    //上传到服务器
                    mPresenter.upImg(imgUri.getPath(),0,getChatRoomId(),chatUserId);
                    break;
                case 1: //相册
                    String imageOnKitKat = PhotoUtils.getInstance().handleImageOnKitKat(this, data);
                    mPresenter.upImg(imageOnKitKat,1,getChatRoomId(),chatUserId);
                    break;
            }
        }

    }

    @Override
    public void setChatFloat(ChatFloatJson tips) {

    }



    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        // Replaces the presenter created in onCreate. Later upImg, userGet and onDestroy calls go
        // to the new one.
        this.mPresenter = presenter;
    }


    @Override
    public void delSuccess() {

    }

    @Override
    public void banImgSuccess() {

    }

    @Override
    public void speakSuccess() {

    }

    @Override
    public void setRemoveAllMessageSuccess() {

    }

    @Override
    public void hideExpandChatBtn() {

    }

    @Override
    public void getUserInfo(ChatInitEntity.UserInfoBean userInfo) {

    }

    @Override
    public ChatInitEntity getChatEntity() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // The network poll is stopped first, then removePrivateDis is called with this activity
        // and the presenter is shut down, and the superclass teardown runs last.
        if(netWorkDisposable != null){
            netWorkDisposable.dispose();
            netWorkDisposable = null;
        }

        ChatServiceManaeger.getInstance().removePrivateDis(this);
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void notifyDataSiglePage(int totalNumber, OpenInfo topResults) {

    }

    @Override
    public void notifyPrivateAdapter() {

    }
}
