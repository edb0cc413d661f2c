/*
 * Runs a chat room screen with several rooms. It loads the chat init entity, starts or rejoins the
 * chat service, and then reacts to local broadcasts and RxBus events. These carry room snapshots,
 * single messages, role changes, history pages, join notices and connection status. Incoming
 * messages go into MsgListAdapter, while mData points at the latest snapshot's message list. The
 * fields topMessage, lookAll, isBottom, newMsgNum, chatEntity and chatListResponse are shared by
 * the receiver, the scroll listener, the RxBus handlers and the click handlers. onCreate binds
 * views and builds the message adapter before it registers the receiver and calls initChat, and
 * releaseOnce tears the receiver, presenter and countdowns down once.
 */
package com.tencent.game.chat.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.baserecycler.ItemClickSupport;
import com.tencent.game.baserecycler.ItemTouchCallBack;
import com.tencent.game.chat.adapter.ChatGroupAdapter;
import com.tencent.game.chat.adapter.ChatPagerAdapter;
import com.tencent.game.chat.adapter.DrawerAdapter;
import com.tencent.game.chat.adapter.MsgListAdapter;
import com.tencent.game.chat.adapter.PrivateChatCountAdapter;
import com.tencent.game.chat.animatior.TyshManager;
import com.tencent.game.chat.contract.ChatContract;
import com.tencent.game.chat.entity.ChatFloatJson;
import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.chat.entity.ChatListIdSortClass;
import com.tencent.game.chat.entity.ChatMenuEntity;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.UserListBean;
import com.tencent.game.chat.entity.message.ChatListResponse;
import com.tencent.game.chat.models.IMessage;
import com.tencent.game.chat.presenter.ChatPresenterIml;
import com.tencent.game.chat.presenter.GameChatHeaderPresenter;
import com.tencent.game.chat.utils.ChatService;
import com.tencent.game.chat.utils.ChatSqlUtils;
import com.tencent.game.chat.utils.PhotoUtils;
import com.tencent.game.chat.utils.SaveImgUtils;
import com.tencent.game.chat.utils.ScaleInTransformer;
import com.tencent.game.chat.utils.ScreenUtils;
import com.tencent.game.chat.utils.ServiceUtils;
import com.tencent.game.chat.utils.SpannableMaker;
import com.tencent.game.componets.FontAwesomeIcon;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.cp.Lottery;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.main.view.LBTimeTextView;
import com.tencent.game.rxevent.AddReadRecord;
import com.tencent.game.rxevent.ChatHisListEvent;
import com.tencent.game.rxevent.ChatPrivateMsgEvent;
import com.tencent.game.rxevent.ImageKeyEvent;
import com.tencent.game.rxevent.JoinMsgEvent;
import com.tencent.game.rxevent.MoneyEvent;
import com.tencent.game.rxevent.SocketStatusEvent;
import com.tencent.game.rxevent.SoftKeyboardStateEvent;
import com.tencent.game.rxevent.UserStatusChangeEvent;
import com.tencent.game.service.Api;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.ChatServiceManaeger;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.NetUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ToastUtils;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.view.MarqueeTextView;
import com.tencent.game.view.UserIconView;
import com.tencent.game.view.chat.ChatGuideViewBg;
import com.tencent.game.view.chat.ChatInputView;
import com.tencent.game.view.chat.JoinLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The route string registers this activity with ARouter, so path-based navigation can open it
 * without naming the class.
 */
@Route(path = "/activity/chat/index.html")
public class RoomChatActivity extends BaseLBTitleActivity implements ChatContract.View, ChatInputView.PhotoChooseListener {
    @BindView(R.id.rv_drawer)
    RecyclerView mRvDrawer;
    @BindView(R.id.ll_balance)
    LinearLayout llBalance;
    @BindView(R.id.ll_tourist)
    RelativeLayout llTourist;
    @BindView(R.id.iv_leaderboard)
    ImageView ivLeaderboard;
    @BindView(R.id.tv_network)
    TextView tvNetwork;
    /**
     * Found by id in initView rather than bound; it holds the game header ViewPager and is shown
     * only when isOpenKjjg is true and the current room has at least one game (see initViewPager
     * and onResume).
     */
    FrameLayout fragment_layout;
    @BindView(R.id.rl_marquee)
    RelativeLayout rlMarquee;
    @BindView(R.id.rl_socket_status)
    RelativeLayout rlSocketStatus;
    @BindView(R.id.rv_msgList)
    RecyclerView mMsgList;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.rv_private)
    RecyclerView rvPrivate;
    @BindView(R.id.tv_userIn)
    TextView tvUserIn;
    @BindView(R.id.tv_toppingText)
    MarqueeTextView tvToppingText;
    @BindView(R.id.tv_toppingTextAv)
    TextView tvToppingTextAv;
    /**
     * Text of the win banner; showWinCp fills it for queued win messages whose showVipEnter value
     * is not 1.
     */
    TextView rwardContent;
    @BindView(R.id.rl_userIn)
    RelativeLayout rlUserIn;
    @BindView(R.id.rl_rward)
    RelativeLayout rlRward;
    @BindView(R.id.tv_chat_float)
    TextView tv_chat_float;
    @BindView(R.id.iv_chat_float)
    ImageView iv_chat_float;
    @BindView(R.id.iv_horse)
    ImageView ivHorse;
    @BindView(R.id.rl_toppingText)
    RelativeLayout rlToppingText;
    @BindView(R.id.ll_online_number)
    LinearLayout llOnlineNumber;
    @BindView(R.id.tv_online_num)
    TextView tvOnlineNum;
    @BindView(R.id.tv_notice)
    MarqueeTextView tvNotice;
    @BindView(R.id.iv_clean_msg)
    ImageView ivCleanMsg;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.icon)
    UserIconView icon;
    @BindView(R.id.joinLayout)
    JoinLayout joinLayout;
    @BindView(R.id.guideView_stub)
    ViewStub guideViewStub;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.open_drawer)
    LinearLayout open_drawer;
    @BindView(R.id.setting)
    RelativeLayout setting;

    LinearLayout ll_leaderboard;
    /**
     * Pager of the header; its pages are the views in viewList, one per game of the current room,
     * and page positions are the indices used by notifyDataSiglePage.
     */
    private ViewPager viewPager;
    /**
     * Inflated header pages, rebuilt by initViewPager; notifyDataSiglePage indexes into it,
     * showChatGuide reads page 0, and releaseOnce cancels every page's countdown.
     */
    private List<View> viewList = new ArrayList<>();
    private ChatPagerAdapter pagerAdapter;
    private PrivateChatCountAdapter privateChatCountAdapter;
    TextView chatName;
    RelativeLayout rlNewMsg;
    FontAwesomeIcon sliding;
    TextView tvNewMsgNum;
    ChatInputView inputView;
    EditText editText;
    /**
     * Starts as an empty Vector, but the chat_list case replaces it with the snapshot's own list.
     * The scroll listener and the banner checks then locate topMessage with indexOf in this list,
     * not in the adapter's items.
     */
    private List<ChatMessage> mData = new Vector<>();
    /**
     * Holds the rows actually drawn. Messages are added with addToStart(msg, scroll) for single
     * arrivals, addToEndChronologically for snapshots and addToTopChronologically for older
     * history pages.
     */
    private MsgListAdapter<ChatMessage> mAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Counts messages that arrived while the list was scrolled away from the bottom. It is shown
     * in tvNewMsgNum and reset to 0 whenever the list reaches the bottom or the new-message bar is
     * tapped.
     */
    private int newMsgNum = 0;
    /**
     * Stays null until the init callback in initChat sets it. initChat treats null as "fetch
     * again", and the network probe failure path nulls it to force a full refetch.
     */
    ChatInitEntity chatEntity;
    ChatGuideView chatGuideView;
    private ImageView isUp;
    private LinearLayout moreGroup;
    RecyclerView more_chat_recycleView;
    ChatGroupAdapter chatGroupAdapter;
    @BindView(R.id.ll_private)
    LinearLayout llPrivate;
    InputMethodManager imm;
    RelativeLayout rl_animation;
    TextView userMoney;
    private Uri imgUri;
    /**
     * Latest room snapshot from the chat_list broadcast, null until the first one arrives. New
     * messages are dropped while it is null, and leave, join and role messages edit its user list
     * and role info in place.
     */
    private ChatListResponse chatListResponse;
    /**
     * User ids read from ServiceUtils.getAttentionList; isHiddenWhenFiltered reads it, so it is
     * refreshed before each filtering pass.
     */
    private List<String> attitionList;
    /**
     * Room the screen is showing. It comes from the intent extra or the entity's default room in
     * initChat, changes on a room tap, and is the room id used for sending, uploads and pager
     * data.
     */
    int chatRoomId;
    /**
     * The same list object is handed to ChatGroupAdapter, so it is only ever changed in place
     * (clear, addAll) followed by notifyDataSetChanged; reassigning it would leave the adapter on
     * the old list.
     */
    List<ChatInitEntity.RoomInfoListBean> groupList = new ArrayList<>();
    private List<OpenInfo> mAllOpenInfo = new ArrayList<>();
    @BindView(R.id.ib_private)
    ImageView ibPrivate;

    /**
     * Step of the first-run guide: 0 shows the first hint, 1 the second, 2 the last; ChatGuideView
     * advances it on each "next" tap.
     */
    private int mGuideStep = 0;
    Game chooseGame;
    /**
     * Queue of banner messages (win pushes and VIP entries). Index 0 is the one on screen and is
     * removed when its animation ends, which then starts the next.
     */
    List<ChatMessage> cpWinList = new ArrayList<>();
    /**
     * Last message created locally by sendText, kept after it is added to the adapter and handed
     * to the service.
     */
    ChatMessage nowMessage;
    File outputImage;
    /**
     * Read from shared preferences, default true, in both onCreate and onResume; while false the
     * header pager stays hidden.
     */
    boolean isOpenKjjg = true;
    /**
     * Persisted under "switchMsg" (default true). When false, bet, text and image messages pass
     * through isHiddenWhenFiltered before they reach the list.
     */
    boolean lookAll = true;
    ChatContract.Presenter mPresenter;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * True while the list is treated as scrolled to the bottom; it is set by the scroll listener
     * and the receiver, and cleared when a message arrives off screen.
     */
    boolean isBottom = true;
    String intentRoomId;
    Disposable netWorkDisposable;
    /**
     * Tracks whether the room strip is expanded, so the toggle picks the matching animation and
     * arrow icon.
     */
    boolean isShowMoreGroup = false;
    /**
     * Newest message whose content is marked topping, chosen by comparing StringUtil.getTime of
     * curTime values parsed as Long; its text feeds the pinned banner.
     */
    private ChatMessage topMessage = null;
    /**
     * Id of a top message the user closed. It starts at -9999, is set by tv_close_top_message, and
     * showToppingText returns early when topMessage has this id.
     */
    private long ignoreTopMsgId = -9999;
    /**
     * Set by releaseOnce so that its cleanup runs only once.
     */
    private boolean isDestroy = false;
    /**
     * One receiver handles all chat actions from the chat service. It is registered in
     * initDisposable and unregistered in releaseOnce. An intent without an action, or a handled
     * action without extras, throws NullPointerException through requireNonNull.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An action with no matching case, such as chat_service_stop which is also registered,
            // leaves the switch without doing anything.
            switch (Objects.requireNonNull(intent.getAction())) {
                // A single live message: win pushes go to the banner queue, removals delete rows,
                // and every other type passes a duplicate check and the filter before it is
                // appended.
                case "com.tencent.game.main.chat.new":
                    Bundle chatMessage = Objects.requireNonNull(intent.getExtras());
                    ChatMessage msg = Objects.requireNonNull(intent.getExtras().getParcelable("chatMessage"));
                    Log.e("chatMessageList", msg.getContent().getImg() + "---" + msg.getContent().getMessageId() + "----收到的消息id");
                    // Win pushes never enter the message list; showWinCp starts the queue only if
                    // no banner is currently showing.
                    if (msg.getChatType().equals(IMessage.MessageType.PushCPWinMessage.name())) {
                        cpWinList.add(msg);
                        showWinCp();
                    } else if (msg.getChatType().equals(IMessage.MessageType.RemoveMessage.name())) {
                        mAdapter.delMessage(msg);
                        if (topMessage != null && msg.getContent().getValue().equals(String.valueOf(topMessage.getId()))) {
                            rlToppingText.setVisibility(View.GONE);
                            topMessage = null;
                            // After the pinned message is deleted, the loop walks backward and
                            // takes the first topping message it meets as the new topMessage,
                            // shows it and stops; the banner stays hidden if none is found.
                            for (int i = mAdapter.getItemCount() - 1; i >= 0; i--) {
                                if (mData.get(i).getContent().isTopping()) {
                                    if (topMessage == null) {
                                        topMessage = mData.get(i);
                                    } else if (Long.valueOf(StringUtil.getTime(mData.get(i).getCurTime())) > Long.valueOf(StringUtil.getTime(topMessage.getCurTime()))) {
                                        topMessage = mData.get(i);
                                    }
                                    showToppingText();
                                    break;
                                }
                            }
                        }
                    } else {
                        Log.e("Roomchat", msg.getChatType() + "");
                        // Duplicate guard: an arriving message whose id equals that of a recent
                        // adapter item is dropped, so the same push delivered twice adds one row.
                        if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {
                            List<ChatMessage> items = new ArrayList<>();
                            // With more than ten items the window is subList(size - 11, size - 1):
                            // for 25 items that is indices 14 to 23, ten items; with ten or fewer
                            // all items are checked.
                            if (mAdapter.getItems().size() > 10)
                                items.addAll(mAdapter.getItems().subList(mAdapter.getItems().size() - 11, mAdapter.getItems().size() - 1));
                            else
                                items.addAll(mAdapter.getItems());
                            boolean isBreak = false;
                            for (ChatMessage item : items) {
                                if (item.getId() == msg.getId()) {
                                    isBreak = true;
                                    break;
                                }
                            }
                            if (isBreak)
                                return;
                        }
                        // Before the first snapshot there is no user list or role info, so live
                        // messages are ignored until chat_list arrives.
                        if (chatListResponse == null)
                            return;
                        // A newer topping message replaces topMessage when its parsed curTime is
                        // larger; the banner is only refreshed if it is already visible, because
                        // otherwise the scroll listener decides visibility.
                        if (msg.getContent().isTopping()) {
                            if (topMessage == null)
                                topMessage = msg;
                            else if (Long.valueOf(StringUtil.getTime(msg.getCurTime())) > Long.valueOf(StringUtil.getTime(topMessage.getCurTime())))
                                topMessage = msg;
                            if (rlToppingText.getVisibility() == View.VISIBLE)
                                showToppingText();
                        }
                        // A leave message removes the matching user. The stream runs over a copy
                        // so that removing from getUserList() while iterating does not throw
                        // ConcurrentModificationException; the online count is refreshed
                        // afterwards.
                        if (msg.getChatType().equals(IMessage.MessageType.LeaveMessage.name())) {
                            Flowable.fromIterable(new ArrayList<>(chatListResponse.getUserList()))
                                    .filter(userListBean -> msg.getContent().getUserId().equals(userListBean.getUserId()))
                                    .subscribe(userListBean -> chatListResponse.getUserList().remove(userListBean));
                            changeChatOnlineNum();
                        }
                        // Treated as an at-bottom arrival when the sender is the current user or
                        // the new-message bar is hidden: the counter and bar are reset and the
                        // list later scrolls to the end.
                        if (TextUtils.equals(msg.getUserId(), chatEntity.getUserInfo().getUserId()) || rlNewMsg.getVisibility() == View.GONE) {
                            isBottom = true;
                            newMsgNum = 0;
                            rlNewMsg.setVisibility(View.GONE);
                            tvNewMsgNum.setVisibility(View.GONE);
                            // Looks for a local copy with the same messageId, iterating a snapshot
                            // of the items. A copy whose isSend is not 0 is replaced by the server
                            // version through refreshItem; a copy with isSend 0 makes this arrival
                            // a duplicate and it is dropped.
                            for (ChatMessage msg2 : new ArrayList<>(mAdapter.getItems())) {
                                if (msg2.getContent().getMessageId() != null) {
                                    Log.e("chatMessageList", msg2.getIsSend() + "--" + msg2.getContent().getMessageId() + "----" + msg.getContent().getMessageId());

                                    if (msg2.getIsSend() != 0 && msg2.getContent().getMessageId().equals(msg.getContent().getMessageId())) {
                                        mAdapter.refreshItem(msg);
                                        try {
                                            if (topMessage != null && mData != null) {
                                                // After refreshItem, the pinned banner is hidden if
                                                // topMessage's row lies between the first and last
                                                // visible positions, and shown otherwise; any
                                                // exception from the position lookups is swallowed.
                                                int endPosition = layoutManager.findLastVisibleItemPosition();
                                                int initPosition = layoutManager.findFirstVisibleItemPosition();
                                                int index = mData.indexOf(topMessage);
                                                if (index >= initPosition && index <= endPosition)
                                                    rlToppingText.setVisibility(View.GONE);
                                                else
                                                    showToppingText();
                                            }
                                        } catch (Exception ignored) {

                                        }
                                        return;
                                    } else if (msg2.getContent().getMessageId().equals(msg.getContent().getMessageId())) {
                                        return;
                                    }
                                }
                            }


                            // In filtered mode (lookAll false) only bet, text and image messages
                            // go through isHiddenWhenFiltered; every other kind always passes. The same
                            // test is repeated for the not-at-bottom branch, the room snapshot and
                            // history pages.
                            if (!lookAll && (msg.getChatType().equals(IMessage.MessageType.PushCPBetMessage.name()) || msg.getChatType().equals(IMessage.MessageType.TextMessage.name()) || msg.getChatType().equals(IMessage.MessageType.ImageMessage.name()) || msg.getChatType().equals(IMessage.MessageType.Base64ImageMessage.name()))) {
                                if (isHiddenWhenFiltered(msg))
                                    return;
                            }
                            // The true flag goes with the at-bottom case, and the explicit
                            // scrollToPosition keeps the newest row in view; an empty adapter
                            // scrolls to position 0.
                            mAdapter.addToStart(msg, true);
                            mMsgList.scrollToPosition(mAdapter.getItemCount() > 0 ? mAdapter.getItemCount() - 1 : 0);
                        } else {
                            if (!lookAll && (msg.getChatType().equals(IMessage.MessageType.PushCPBetMessage.name()) || msg.getChatType().equals(IMessage.MessageType.TextMessage.name()) || msg.getChatType().equals(IMessage.MessageType.ImageMessage.name()) || msg.getChatType().equals(IMessage.MessageType.Base64ImageMessage.name()))) {
                                if (isHiddenWhenFiltered(msg))
                                    return;
                            }
                            mAdapter.addToStart(Objects.requireNonNull(intent.getExtras()).getParcelable("chatMessage"), false);
                            isBottom = false;
                            newMsgNum += 1;
                            rlNewMsg.setVisibility(View.VISIBLE);
                            tvNewMsgNum.setVisibility(View.VISIBLE);
                            tvNewMsgNum.setText(MessageFormat.format("{0}", newMsgNum));
                        }
                    }
                    break;
                // Full room snapshot: it makes the input visible, resets the private chat list and
                // user list, picks the top message and loads the (possibly filtered) history into
                // the adapter.
                case "com.tencent.game.main.chat.chat_list":
                    // Input and leaderboard only become visible once a snapshot arrives; a room
                    // change hides the input until then.
                    inputView.setVisibility(View.VISIBLE);
                    ll_leaderboard.setVisibility(View.VISIBLE);
                    chatListResponse = Objects.requireNonNull(intent.getExtras()).getParcelable("chatListResponse");
                    ChatListResponse response = Objects.requireNonNull(chatListResponse);
                    initPrivateList(response.getPrivateChat());
                    ChatListResponse response2 = Objects.requireNonNull(chatListResponse);
                    // A snapshot for a room other than the one on screen wipes the old messages
                    // first; for the same room the existing items are kept. mData is the list this
                    // snapshot carries to every chat screen, so it is not cleared here.
                    if (chatRoomId != response2.getRoleInfo().getRoomId()) {
                        mAdapter.clearData();
                    }
                    // The clean-messages icon follows the role's isDelMessage flag: 1 shows it,
                    // any other value hides it.
                    if (chatListResponse != null && chatListResponse.getRoleInfo().getIsDelMessage() == 1) {
                        ivCleanMsg.setVisibility(View.VISIBLE);
                    } else {
                        ivCleanMsg.setVisibility(View.GONE);
                    }
                    // Keeps only users whose status is 1; the list is filtered in place while
                    // iterating a copy, before the online count is recalculated.
                    Flowable.fromIterable(new ArrayList<>(chatListResponse.getUserList()))
                            .filter(userListBean -> userListBean.getStatus() != 1)
                            .subscribe(userListBean -> chatListResponse.getUserList().remove(userListBean));
                    changeChatOnlineNum();
                    if (inputView != null && chatListResponse.getRoleInfo() != null)
                        inputView.setUserRoom(chatListResponse.getRoleInfo());
                    // The attention list is refreshed before hisMsg is filtered, because
                    // isHiddenWhenFiltered reads it.
                    attitionList = ServiceUtils.getAttentionList();
                    // hisMsg is a copy, so messages hidden by the filter are dropped from what is
                    // shown while the snapshot list keeps them.
                    List<ChatMessage> hisMsg = new ArrayList<>(chatListResponse.getChatMessageList());
                    if (!lookAll) {
                        // The switch icon reflects the current lookAll state whenever a snapshot
                        // arrives, since the lookAll flag is restored from preferences.
                        GlideApp.with(getContext()).load(R.mipmap.chat_all_msg).into((ImageView) findViewById(R.id.iv_switch_msg));
                    } else {
                        GlideApp.with(getContext()).load(R.mipmap.chat_leader_msg).into((ImageView) findViewById(R.id.iv_switch_msg));
                    }
                    // One pass over the full list both removes hidden messages from hisMsg
                    // (filtered mode only) and keeps the topping message with the latest curTime
                    // as topMessage.
                    Flowable.fromIterable(new ArrayList<>(chatListResponse.getChatMessageList()))
                            .subscribe(chatMessage1 -> {
                                if (!lookAll && (chatMessage1.getChatType().equals(IMessage.MessageType.PushCPBetMessage.name()) || chatMessage1.getChatType().equals(IMessage.MessageType.TextMessage.name()) || chatMessage1.getChatType().equals(IMessage.MessageType.ImageMessage.name()) || chatMessage1.getChatType().equals(IMessage.MessageType.Base64ImageMessage.name()))) {
                                    if (isHiddenWhenFiltered(chatMessage1))
                                        hisMsg.remove(chatMessage1);
                                }
                                if (chatMessage1.getContent().isTopping()) {
                                    if (topMessage == null)
                                        topMessage = chatMessage1;
                                    else if (Long.valueOf(StringUtil.getTime(chatMessage1.getCurTime())) > Long.valueOf(StringUtil.getTime(topMessage.getCurTime())))
                                        topMessage = chatMessage1;
                                }
                            });
                    mAdapter.setChatRequestEntity(chatListResponse);
                    // mData now refers to the snapshot's list itself. Both it and hisMsg are
                    // sorted with the same comparator, so positions found with indexOf in mData
                    // follow the same order the adapter receives.
                    mData = chatListResponse.getChatMessageList();
                    ChatListIdSortClass clisc = new ChatListIdSortClass();
                    Collections.sort(mData, clisc);
                    Collections.sort(hisMsg, clisc);
                    mAdapter.addToEndChronologically(hisMsg);
                    mMsgList.scrollToPosition(mAdapter.getItemCount() - 1);
                    // The loading dialog is dismissed only here, once a snapshot has been drawn;
                    // the guide is tried here because the header pages exist by now.
                    LoadDialogFactory.getInstance().destroy(RoomChatActivity.this);
                    showChatGuide();
                    // Posting chat_list on the bus makes the status subscriber hide the
                    // connection-status bar.
                    RxBus.getInstance().post(new SocketStatusEvent("com.tencent.game.main.chat.chat_list", ""));
                    mSwipeLayout.setRefreshing(false);
                    break;
                // Room and system notices: role changes adjust the input's permissions, a kick
                // leaves the screen, and system text is appended to the list.
                case "com.tencent.game.main.chat.chat_system":
                    Bundle bundle = Objects.requireNonNull(intent.getExtras());
                    ChatMessage systemMsg = intent.getExtras().getParcelable("chatMessage");
                    if (systemMsg != null && systemMsg.getChatType().equals(IMessage.MessageType.RoomRoleMessage.name())) {
                        // Integer.parseInt throws NumberFormatException for a non-numeric room id.
                        // For the current default room each isSpeak and isSendImg value of 0 or 1
                        // calls its own input method, and any other value leaves that setting as
                        // it is.
                        if (!TextUtils.isEmpty(systemMsg.getContent().getRoomId()) && Integer.parseInt(systemMsg.getContent().getRoomId()) == chatEntity.getDefaultRoomId()) {
                            if (systemMsg.getContent().getIsSpeak() == 0) {
                                inputView.setSpeak();
                            } else if (systemMsg.getContent().getIsSpeak() == 1) {
                                inputView.setYeSpeak();
                            }
                            if (systemMsg.getContent().getIsSendImg() == 0) {
                                inputView.setSendImg();
                            } else if (systemMsg.getContent().getIsSendImg() == 1) {
                                inputView.setYeSendImg();
                            }
                        } else {
                            // A role message for another room passes both flags to setUserRoomIs
                            // unchanged.
                            inputView.setUserRoomIs(systemMsg.getContent().getIsSpeak(), systemMsg.getContent().getIsSendImg());
                        }
                        // Role flags are copied into the snapshot's role info, so later dialogs
                        // and the clean-messages icon read the updated permissions.
                        if (chatListResponse != null) {
                            chatListResponse.getRoleInfo().setIsBanImg(systemMsg.getContent().getIsBanImg());
                            chatListResponse.getRoleInfo().setIsGag(systemMsg.getContent().getIsGag());
                            chatListResponse.getRoleInfo().setIsKick(systemMsg.getContent().getIsKick());
                            chatListResponse.getRoleInfo().setIsDelMessage(systemMsg.getContent().getIsDelMessage());
                            chatListResponse.getRoleInfo().setIsViewUserInfo(systemMsg.getContent().getIsViewUserInfo());
                            ivCleanMsg.setVisibility(systemMsg.getContent().getIsDelMessage() == 1 ? View.VISIBLE : View.GONE);
                        }
                    } else {
                        ChatMessage msg3 = Objects.requireNonNull(bundle.getParcelable("chatMessage"));
                        // A kick hides the input, empties mData and the adapter, stops the chat
                        // service and finishes the activity.
                        if (msg3.getChatType().equals(IMessage.MessageType.KickMessage.name())) {
                            inputView.setVisibility(View.GONE);
                            mData.clear();
                            mAdapter.clearData();
                            FileUtil.getCache(context, UserManager.getInstance().getUserInfo().getUserInfo().getUserId() + "_chat_init", 0);
                            ChatServiceManaeger.getInstance().stopService(RoomChatActivity.this);
                            finish();
                        } else {
                            if (msg3.getChatType().equals(IMessage.MessageType.SystemMessage.name())) {
                                mAdapter.addToStart(msg3, false);
                                mMsgList.scrollToPosition(mAdapter.getItemCount() - 1);
                                // A system message is appended without auto-scroll, then scrolled
                                // to explicitly and given status -1 through refreshStatus.
                                mAdapter.refreshStatus(msg3, -1);
                            }
                        }
                    }
                    break;
                // A failed connection shows the service's message, dismisses any loading dialog
                // and stops the service; the connection bar is left to the status bus.
                case "com.tencent.game.main.chat.chat_fail":
                    ToastUtils.showShortToast(RoomChatActivity.this, intent.getStringExtra("msg"));
                    LoadDialogFactory.getInstance().destroy(RoomChatActivity.this);
                    ChatServiceManaeger.getInstance().stopService(RoomChatActivity.this);
                    break;
                // A closed socket is reported as chat_nonet on the bus with one of two texts,
                // chosen by NetUtil.isConnected; the status subscriber then shows the bar and
                // probes the server.
                case "com.tencent.game.main.chat.chat_close":
                    if (!NetUtil.isConnected()) {
                        //暂无網絡
                        RxBus.getInstance().post(new SocketStatusEvent("com.tencent.game.main.chat.chat_nonet", "暂无网络连接，请检查您的网络状态！"));
                    } else {
                        RxBus.getInstance().post(new SocketStatusEvent("com.tencent.game.main.chat.chat_nonet", "连接已断开，正在等待重连！"));
                    }
                    break;
                // Maintenance stops the service and shows a dialog that cannot be cancelled; its
                // only button finishes the activity through ViewUtil.
                case "com.tencent.game.main.chat.chat_maintain":
                    ChatServiceManaeger.getInstance().stopService(RoomChatActivity.this);
                    new AlertDialog.Builder(RoomChatActivity.this)
                            .setMessage("维护时间：" + intent.getStringExtra("errMsg"))
                            .setTitle("聊天室维护中")
                            .setCancelable(false)
                            .setPositiveButton("确定", (dialog, which) -> ViewUtil.finish(RoomChatActivity.this))
                            .show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        // Order matters: initView wires listeners and the room strip, initMsgAdapter creates
        // mAdapter before initDisposable registers the receiver that writes to it, and initChat
        // runs last so responses find every view and adapter ready.
        initView();
        mPresenter = new ChatPresenterIml(this);
        // Read here and again in onResume, because another screen can change the preference while
        // this one is paused.
        isOpenKjjg = App.getContext().getSharedPreferences("isOpenKjjg", MODE_PRIVATE).getBoolean("isOpenKjjg", true);
        // Optional room id extra; when present initChat parses it with Integer.parseInt and uses
        // it instead of the entity's default room.
        intentRoomId = getIntent().getStringExtra("roomId");
        initMsgAdapter();
        showNotice();
        initDisposable();
        initChat();
    }

    /**
     * Looks up the views not bound by ButterKnife and attaches the list, refresh, room-strip,
     * input and room-switch listeners; the drawer adapter is built at the end.
     */
    private void initView() {
        fragment_layout = findViewById(R.id.fragment_layout);
        rl_animation = findViewById(R.id.rl_animation);
        rwardContent = findViewById(R.id.rwardContent);
        userMoney = findViewById(R.id.userMoney);
        ll_leaderboard = findViewById(R.id.ll_leaderboard);
        chatName = findViewById(R.id.chatName);
        rlNewMsg = findViewById(R.id.rlNewMsg);
        sliding = findViewById(R.id.sliding);
        tvNewMsgNum = findViewById(R.id.newMsgNum);
        viewPager = findViewById(R.id.viewPager);
        inputView = findViewById(R.id.inputView);
        editText = findViewById(R.id.editText);
        isUp = findViewById(R.id.isUP);
        moreGroup = findViewById(R.id.moreGroup);
        more_chat_recycleView = findViewById(R.id.more_chat_recycleView);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputView.setActivity(this);
        iv_back.setColorFilter(ConstantManager.getInstance().getThemeColor(getContext(),R.attr.app_head_text_color));
        // The boom layout is handed to TyshManager here, and showWinCp later triggers it with
        // boom(750) for win banners.
        TyshManager.getInstance().createTyshViews(findViewById(R.id.boomLayout));
        chatGroupAdapter = new ChatGroupAdapter(this, groupList);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        more_chat_recycleView.setLayoutManager(layoutManager1);
        more_chat_recycleView.setAdapter(chatGroupAdapter);

        // Taken from the list's current manager; initMsgAdapter later installs a new
        // LinearLayoutManager and reassigns this field, and every later lookup goes through that
        // new one.
        layoutManager = (LinearLayoutManager) mMsgList.getLayoutManager();
        // Tapping the new-message bar jumps to the last row and clears the counter; the keyboard
        // subscriber also triggers this by performClick.
        rlNewMsg.setOnClickListener(v -> {
            mMsgList.scrollToPosition(mAdapter.getItemCount() - 1);
            newMsgNum = 0;
            rlNewMsg.setVisibility(View.GONE);
        });

        mMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The three states checked are all the scroll states RecyclerView reports, so this
                // runs on every state change.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (mData != null) {
                        // canScrollVertically(1) is false only when nothing lies below, so the
                        // list counts as at the bottom and the counter resets.
                        if (!mMsgList.canScrollVertically(1)) {
                            newMsgNum = 0;
                            isBottom = true;
                            rlNewMsg.setVisibility(View.GONE);
                            return;
                        }
                        // Rows remain below the last visible one: the bar is shown, and the count
                        // badge is hidden when isBottom is true or newMsgNum is 0. For example
                        // isBottom false and newMsgNum 3 shows "3".
                        if (mAdapter.getItemCount() - 1 > lastCompletelyVisibleItemPosition) {
                            if (!isBottom)
                                tvNewMsgNum.setVisibility(View.VISIBLE);
                            else
                                tvNewMsgNum.setVisibility(View.GONE);
                            if (newMsgNum == 0)
                                tvNewMsgNum.setVisibility(View.GONE);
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
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the pinned banner while the top message's own row is visible. With visible
                // rows 40 to 55, an index of 47 hides it and an index of 30 shows it; -1 (not in
                // mData) always shows it.
                try {
                    if (topMessage != null && mData != null) {
                        int endPosition = layoutManager.findLastVisibleItemPosition();
                        int initPosition = layoutManager.findFirstVisibleItemPosition();
                        int index = mData.indexOf(topMessage);
                        if (index >= initPosition && index <= endPosition)
                            rlToppingText.setVisibility(View.GONE);
                        else
                            showToppingText();
                    }
                } catch (Exception ignored) {

                }
            }
        });

        // Pull-to-refresh loads older history. Without network it posts chat_nonet, with a closed
        // service it offers a reconnect dialog, and otherwise it asks the service; the page
        // arrives as ChatHisListEvent.
        mSwipeLayout.setOnRefreshListener(() -> {
            mSwipeLayout.setRefreshing(true);
            if (!NetUtil.isConnected()) {
                RxBus.getInstance().post(new SocketStatusEvent("com.tencent.game.main.chat.chat_nonet", "暂无网络连接，请检查您的网络状态！"));
                mSwipeLayout.setRefreshing(false);
                return;
            }
            if (!ChatService.getInstance().isServiceConnect()) {
                mSwipeLayout.setRefreshing(false);
                ToastUtils.showShortToast(this, "当前聊天已经断开");
                new LBDialog.NewChatConDialog(this).create(context -> finish(), context -> initChat());
            } else {
                ChatServiceManaeger.getInstance().getHistoryMsg(this);
            }
        });

        // The initial bar state compares scroll extent plus offset with range: when they reach the
        // range the list is at its end and the bar is hidden.
        if (mMsgList.computeVerticalScrollExtent() + mMsgList.computeVerticalScrollOffset() >= mMsgList.computeVerticalScrollRange()) {
            rlNewMsg.setVisibility(View.GONE);
        } else {
            rlNewMsg.setVisibility(View.VISIBLE);
        }

        // Toggles the room strip, pairing each visibility change with its animation and arrow
        // icon, and records the state in isShowMoreGroup.
        moreGroup.setOnClickListener(v -> {
            if (isShowMoreGroup) {
                more_chat_recycleView.startAnimation(AnimationUtils.loadAnimation(more_chat_recycleView.getContext(), R.anim.more_group_gone));
                more_chat_recycleView.setVisibility(View.GONE);
                isUp.setImageResource(R.mipmap.more_group_down);
                isShowMoreGroup = false;
            } else {
                more_chat_recycleView.startAnimation(AnimationUtils.loadAnimation(more_chat_recycleView.getContext(), R.anim.more_group_visible));
                more_chat_recycleView.setVisibility(View.VISIBLE);
                isUp.setImageResource(R.mipmap.more_group_up);
                isShowMoreGroup = true;
            }
        });

        // Typed text is refused while the service is disconnected; otherwise sendText runs with
        // type 0 and the keyboard is hidden.
        inputView.setEditTextSendListener(content -> {
            if (!ChatService.getInstance().isServiceConnect()) {
                ToastUtils.showShortToast(this, "当前聊天已经断开,正在重新连接中");
                return;
            }
            sendText(content, 0);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);   // 强制隐藏键盘
            }
        });
        inputView.setOnSendEmoticonsListener(emoticons -> {
            if (emoticons != null) {
                mPresenter.sendEmoticons(emoticons, chatRoomId, null);
            }
        });

        // An empty cached image key makes the service fetch one; its arrival posts ImageKeyEvent,
        // whose subscriber opens the image dialog.
        inputView.setOnAddClickListener(() -> ConstantManager.getInstance().getImageKey(s -> {
            if (TextUtils.isEmpty(s)) {
                ChatServiceManaeger.getInstance().getImageKey();
            }
        }));
        inputView.setChoosePhotoListener(this);

        // Room switch from the strip. Closed rooms (isOpen not 1) only show a toast, and taps
        // during a layout pass or while refreshing are ignored.
        chatGroupAdapter.setItemOnClickListener(position -> {
            if (groupList.get(position).getIsOpen() != 1) {
                AppUtil.showShortToast("该房间未开放！");
                return;
            }
            if (!mMsgList.isComputingLayout() && !mSwipeLayout.isRefreshing()) {
                chatRoomId = groupList.get(position).getId();
                // Picking a different room resets the message state, the pinned banner and the
                // pager, then joins the new room; picking the current room only collapses the
                // strip.
                if (chatRoomId != chatEntity.getDefaultRoomId()) {
                    inputView.setVisibility(View.GONE);
                    viewList.clear();
                    pagerAdapter = null;
                    mSwipeLayout.setRefreshing(true);
                    mData.clear();

                    // Only the tapped room matches the filter. Its branch clears the adapter
                    // first, so the local welcome message is the first row of the new room.
                    Flowable.fromIterable(groupList).filter(roomInfoListBean -> roomInfoListBean.getId() == chatRoomId)
                            .subscribe(roomInfoListBean -> {
                                mAdapter.clearData();
                                if (!TextUtils.isEmpty(roomInfoListBean.getWelcomeMsg())) {
                                    sendText(roomInfoListBean.getWelcomeMsg(), 1);
                                }
                            });
                    topMessage = null;
                    rlToppingText.setVisibility(View.GONE);
                    rlNewMsg.setVisibility(View.GONE);
                    chatEntity.setDefaultRoomId(chatRoomId);
                    // Each room's games are saved again, and only the chosen room is checked, sets
                    // the leaderboard icon, the title and the input's game list.
                    for (int j = 0; j < chatEntity.getRoomInfoList().size(); j++) {
                        chatEntity.getRoomInfoList().get(j).setCheck(false);
                        if (chatRoomId == chatEntity.getRoomInfoList().get(j).getId()) {
                            chatEntity.getRoomInfoList().get(j).setCheck(true);
                            chatGroupAdapter.notifyDataSetChanged();
                            ivLeaderboard.setVisibility((chatEntity.getRoomInfoList().get(j).getIsOpenLeaderboard() == 1) ? View.VISIBLE : View.GONE);
                            chatName.setText(MessageFormat.format("{0}", chatEntity.getRoomInfoList().get(j).getName()));
                            inputView.setGameList(mPresenter.getGames(chatEntity.getRoomInfoList().get(j).getId()));
                        }
                        mPresenter.saveGames(chatEntity.getRoomInfoList().get(j).getId(), chatEntity.getRoomInfoList().get(j).getPlanGame());
                    }
                    more_chat_recycleView.startAnimation(AnimationUtils.loadAnimation(more_chat_recycleView.getContext(), R.anim.more_group_gone));
                    more_chat_recycleView.setVisibility(View.GONE);
                    isShowMoreGroup = false;
                    // The pager is rebuilt for the new room's game count; 0 hides the header
                    // instead.
                    initViewPager(mPresenter.getGames(chatRoomId).size());
                    // A closed service is started with the whole entity; an open one is told to
                    // change rooms with changeJoin, and the snapshot that follows ends the
                    // refreshing state.
                    if (!ChatService.getInstance().isServiceConnect() && chatEntity != null) {
                        mSwipeLayout.setRefreshing(true);
                        ChatServiceManaeger.getInstance().startService(App.getContext(), chatEntity);
                    } else {
                        if (chatEntity != null) {
                            mSwipeLayout.setRefreshing(true);
                            ChatServiceManaeger.getInstance().changeJoin(App.getContext(), chatRoomId);
                        }
                    }
                    inputView.setUserInfo(chatEntity);
                    inputView.setVisibility(View.VISIBLE);
                } else {
                    more_chat_recycleView.startAnimation(AnimationUtils.loadAnimation(more_chat_recycleView.getContext(), R.anim.more_group_gone));
                    more_chat_recycleView.setVisibility(View.GONE);
                    isShowMoreGroup = false;
                }
            }

        });

        initDrawerAdapter();
    }

    /**
     * Registers the one receiver for seven chat actions and subscribes to the RxBus events this
     * screen uses; each subscription is added to compositeDisposable.
     */
    private void initDisposable() {
        BroadcastUtil.localRegister(this, "com.tencent.game.main.chat.new", mBroadcastReceiver);
        BroadcastUtil.localRegister(this, "com.tencent.game.main.chat.chat_list", mBroadcastReceiver);
        BroadcastUtil.localRegister(this, "com.tencent.game.main.chat.chat_system", mBroadcastReceiver);
        BroadcastUtil.localRegister(this, "com.tencent.game.main.chat.chat_service_stop", mBroadcastReceiver);
        BroadcastUtil.localRegister(this, "com.tencent.game.main.chat.chat_close", mBroadcastReceiver);
        BroadcastUtil.localRegister(this, "com.tencent.game.main.chat.chat_fail", mBroadcastReceiver);
        BroadcastUtil.localRegister(this, "com.tencent.game.main.chat.chat_maintain", mBroadcastReceiver);
        mPresenter.initRedPacketDis();
        // Any change of user status stops the chat service and closes the screen.
        Disposable disposable = RxBus.getInstance().toFlowable(UserStatusChangeEvent.class)
                .subscribe(userStatusChangeEvent -> {
                    ChatServiceManaeger.getInstance().stopService(this);
                    finish();
                });
        compositeDisposable.add(disposable);
        // Logged-in users see the balance, updated from MoneyEvent with two decimals (e.g. 12.5
        // shows as 12.50); others see the tourist entry.
        if (UserManager.getInstance().isLogin()) {
            llBalance.setVisibility(View.VISIBLE);
            Disposable diaposable = RxBus.getInstance().toFlowable(MoneyEvent.class)
                    .subscribe(moneyEvent -> {
                        userMoney.setText(MathUtil.formatDecimal(moneyEvent.getMoney().doubleValue(), 2));
                    });
            compositeDisposable.add(diaposable);
        } else {
            llTourist.setVisibility(View.VISIBLE);
        }
        // Opening the keyboard always jumps to the newest row. Closing it jumps only if the last
        // row was already the last visible one, so a user reading history stays in place.
        Disposable disposable1 = RxBus.getInstance().toFlowable(SoftKeyboardStateEvent.class).
                map(softKeyboardStateEvent -> softKeyboardStateEvent)
                .subscribe(softKeyboardStateEvent -> {
                    if (softKeyboardStateEvent.getSoftKeyboardStatus()) {
                        rlNewMsg.performClick();
                    } else {
                        int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                        if (mData != null) {  //保证list不为空
                            if (mAdapter.getItemCount() - 1 == lastCompletelyVisibleItemPosition) {
                                rlNewMsg.performClick();
                            }
                        }
                    }
                });
        compositeDisposable.add(disposable1);
        // Status events are handled on the main thread because every branch touches views.
        Disposable disposable2 = RxBus.getInstance().toFlowable(SocketStatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(socketStatusEvent -> {
                    switch (socketStatusEvent.getSocketStatus()) {
                        // chat_fail and chat_need_user_connect both show the bar with the event's
                        // text; chat_list hides it.
                        case "com.tencent.game.main.chat.chat_fail":
                            tvNetwork.setText(socketStatusEvent.getStatusMsg());
                            rlSocketStatus.setVisibility(View.VISIBLE);
                            break;
                        case "com.tencent.game.main.chat.chat_need_user_connect":
                            tvNetwork.setText(socketStatusEvent.getStatusMsg());
                            rlSocketStatus.setVisibility(View.VISIBLE);
                            break;
                        case "com.tencent.game.main.chat.chat_list":
                            rlSocketStatus.setVisibility(View.GONE);
                            break;
                        default:
                            Log.e("ChatService", "---断开---接受-》" + socketStatusEvent.getSocketStatus());
                            // chat_nonet shows the bar and chat_reconnecting hides it, both with
                            // the event text; any other status reaches the probe below without
                            // changing the bar.
                            if (TextUtils.equals(socketStatusEvent.getSocketStatus(), "com.tencent.game.main.chat.chat_nonet")) {
                                tvNetwork.setText(socketStatusEvent.getStatusMsg());
                                rlSocketStatus.setVisibility(View.VISIBLE);
                            } else if (TextUtils.equals(socketStatusEvent.getSocketStatus(), "com.tencent.game.main.chat.chat_reconnecting")) {
                                tvNetwork.setText(socketStatusEvent.getStatusMsg());
                                rlSocketStatus.setVisibility(View.GONE);
                            }
                            // A live netWorkDisposable means a probe is already in progress, so no
                            // second one is started.
                            if (netWorkDisposable != null && !netWorkDisposable.isDisposed())
                                return;
                            // Probes the chat server by fetching an image. If it succeeds while
                            // online and in the foreground, the service restarts, or initChat runs
                            // when no entity is held. On error chatEntity is cleared so initChat
                            // fetches the init data again.
                            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).netTest(App.getChatUrl() + "/image/empty.png"), s -> {
                                if (NetUtil.isConnected() && !App.getAppGoBackGround()) {
                                    Log.e("ChatService", "---断开---正在重连---请求图片正常");
                                    if (TextUtils.equals(socketStatusEvent.getSocketStatus(), "com.tencent.game.main.chat.chat_nonet")) {
                                        mSwipeLayout.setRefreshing(true);
                                        rlSocketStatus.setVisibility(View.VISIBLE);
                                    }
                                    if (netWorkDisposable != null)
                                        netWorkDisposable.dispose();
                                    netWorkDisposable = null;
                                    if (chatEntity != null) {
                                        ChatServiceManaeger.getInstance().startService(App.getContext(), chatEntity);
                                    } else {
                                        initChat();
                                    }
                                }
                            }, throwable -> {
                                Log.e("initchat", "请求图片异常");
                                Log.e("ChatService", "---断开---请求图片异常-----初始化");
                                chatEntity = null;
                                initChat();
                            });
                            break;

                    }
                });
        compositeDisposable.add(disposable2);
        // A history page from the service is handled only while the service is connected. A
        // non-empty page is filtered, can update topMessage, and is prepended; an empty or null
        // page shows "no more" and ends the refresh.
        Disposable disposable3 = RxBus.getInstance().toFlowable(ChatHisListEvent.class)
                .subscribe(chatHisListEvent -> {
                    if (ChatService.getInstance().isServiceConnect()) {
                        if (chatHisListEvent.getList() != null && chatHisListEvent.getList().size() > 0) {
                            List<ChatMessage> lis = new ArrayList<>(chatHisListEvent.getList());
                            attitionList = ServiceUtils.getAttentionList();

                            Flowable.fromIterable(lis)
                                    .subscribe(chatMessage -> {
                                        if (!lookAll && (chatMessage.getChatType().equals(IMessage.MessageType.PushCPBetMessage.name()) || chatMessage.getChatType().equals(IMessage.MessageType.TextMessage.name()) || chatMessage.getChatType().equals(IMessage.MessageType.ImageMessage.name()) || chatMessage.getChatType().equals(IMessage.MessageType.Base64ImageMessage.name()))) {
                                            // Hidden messages are removed from the event's own
                                            // list while the stream walks the copy lis, so the
                                            // removal cannot disturb the iteration.
                                            if (isHiddenWhenFiltered(chatMessage))
                                                chatHisListEvent.getList().remove(chatMessage);
                                        }
                                        if (chatMessage.getContent().isTopping()) {
                                            if (topMessage == null)
                                                topMessage = chatMessage;
                                            else if (Long.valueOf(StringUtil.getTime(chatMessage.getCurTime())) > Long.valueOf(StringUtil.getTime(topMessage.getCurTime())))
                                                topMessage = chatMessage;
                                        }
                                    });

                            mAdapter.addToTopChronologically(chatHisListEvent.getList());
                            mSwipeLayout.setRefreshing(false);
                            return;
                        } else {
                            if (chatHisListEvent.getList() != null && chatHisListEvent.getList().size() == 0) {
                                AppUtil.showShortToast("没有更多聊天记录了呢");
                                mSwipeLayout.setRefreshing(false);
                                return;
                            }
                        }
                        if (null == chatHisListEvent.getList()) {
                            AppUtil.showShortToast("没有更多聊天记录了呢");
                        }
                    }
                    mSwipeLayout.setRefreshing(false);

                });
        compositeDisposable.add(disposable3);
        // The private-chat summary changed: with no chats the footer and button are removed,
        // otherwise an empty footer view is added and the button shown; the adapter and presenter
        // then receive the list.
        Disposable disposable4 = RxBus.getInstance().toFlowable(ChatPrivateMsgEvent.class)
                .subscribe(chatPrivateMsgEvent -> {
                    if (chatListResponse != null && chatListResponse.getPrivateChat() != null) {
                        if (chatListResponse.getPrivateChat().size() == 0) {
                            mAdapter.removeFooterView();
                            ibPrivate.setVisibility(View.GONE);
                        } else {
                            View view = LayoutInflater.from(this).inflate(R.layout.footview_empty, null);
                            mAdapter.addFooterView(view);
                            ibPrivate.setVisibility(View.VISIBLE);
                        }
                        privateChatCountAdapter.fillList(chatListResponse.getPrivateChat());
                        mPresenter.notifyPrivateChat(chatListResponse.getPrivateChat());
                    }
                });
        compositeDisposable.add(disposable4);
        // Zeroes the unread count of the private chat whose user id, as a string, matches the
        // event, then refills the adapter from the edited copy.
        Disposable disposable5 = RxBus.getInstance().toFlowable(AddReadRecord.class)
                .subscribe(addReadRecord -> {
                    List<ChatListResponse.PrivateChatBean> list = new ArrayList<>(privateChatCountAdapter.getDataList());
                    Flowable.fromIterable(list)
                            .filter(privateChatBean -> String.valueOf(privateChatBean.getUserId()).equals(addReadRecord.getChatUserId()))
                            .subscribe(privateChatBean -> privateChatBean.setUnreadCount(0));
                    privateChatCountAdapter.fillList(list);
                });
        compositeDisposable.add(disposable5);
        Disposable disposable6 = RxBus.getInstance().toFlowable(ImageKeyEvent.class)
                .subscribe(imageKeyEvent -> {
                    inputView.showImageDialog();
                });
        compositeDisposable.add(disposable6);
        // Records whether a room password was just submitted; its current value is passed to the
        // password dialog when it is created.
        AtomicBoolean ab = new AtomicBoolean(false);
        Disposable disposable7 = RxBus.getInstance().toFlowable(JoinMsgEvent.class)
                .subscribe(joinMsgEvent -> {
                    // A join result is handled unless it is the wrong-password error. The user is
                    // saved, added to the snapshot if absent, and then shown either as a queued
                    // VIP banner or in joinLayout.
                    if (joinMsgEvent.getJoinMsg() != null || !TextUtils.equals(joinMsgEvent.getErrorMsg(), "房间密码不正确")) {
                        ChatSqlUtils.saveUserListBean(joinMsgEvent.getJoinMsg());
                        if (chatListResponse == null)
                            return;
                        // isExist stays true only when no user in the list has the joining user's
                        // id, and only then is the converted entry added.
                        boolean isExist = true;
                        for (UserListBean userListBean : chatListResponse.getUserList()) {
                            if (joinMsgEvent.getJoinMsg().getContent().getUserId().equals(userListBean.getUserId())) {
                                isExist = false;
                                break;
                            }
                        }
                        if (isExist)
                            chatListResponse.getUserList().add(ChatSqlUtils.tranToUserListBean(joinMsgEvent.getJoinMsg()));
                        if (joinMsgEvent.getJoinMsg().getContent().isShowVipEnter() == 1) {
                            cpWinList.add(joinMsgEvent.getJoinMsg());
                            showWinCp();
                        } else {
                            joinLayout.add(joinMsgEvent.getJoinMsg());
                        }
                        changeChatOnlineNum();
                    } else {
                        // The password dialog resubmits the join with the typed text; cancelling
                        // with a null context stops the refresh spinner.
                        new LBDialog.CustomEditTextDialog().create(RoomChatActivity.this, R.layout.dialog_input_password, (text) -> {
                            ab.set(true);
                            ChatServiceManaeger.sendJoinRoom(RoomChatActivity.this, text);
                        }, context -> {
                            ab.set(false);
                            if (context == null)
                                mSwipeLayout.setRefreshing(false);
                        }, ab.get());
                    }
                });
        compositeDisposable.add(disposable7);
    }

    /**
     * Builds the marquee from chat notices, falling back to notice data cached as JSON when the
     * loaded constant data has none.
     */
    private void showNotice() {
        ConstantData constantData = ConstantManager.getInstance().getConstantData();
        if (constantData != null && constantData.allNotice == null) {
            String cache = FileUtil.getCache(RoomChatActivity.this, "initialization.data", 0);
            if (!TextUtils.isEmpty(cache)) {
                constantData = new Gson().fromJson(cache, ConstantData.class);
            }
        }
        if (constantData != null && constantData.getAllNotice().chatNotice != null && constantData.getAllNotice().chatNotice.size() != 0) {
            rlMarquee.setVisibility(View.VISIBLE);
            StringBuilder content = new StringBuilder();
            // Notices are joined with a long run of spaces as separators, and the trailing run is
            // trimmed before measuring.
            for (Notice indexNotice : constantData.getAllNotice().chatNotice) {
                content.append(indexNotice.noticeContent).append("                 ");
            }
            //跑马灯
            tvNotice.setText(content.toString().trim());
            Rect bounds = new Rect();
            tvNotice.getPaint().getTextBounds(content.toString().trim(), 0, content.toString().trim().length(), bounds);
            int textLength = bounds.width();
            // Short text is padded with spaces: (screenWidth - textWidth) / 9 of them. With a 1080
            // px screen and 450 px of text, 630 / 9 gives 70 spaces; text wider than the screen is
            // set trimmed.
            if (textLength < ViewUtil.getScreenWidth(RoomChatActivity.this)) {
                int spaceLength = (ViewUtil.getScreenWidth(RoomChatActivity.this) - textLength) / 9;
                for (int i = 0; i < spaceLength; i++) {
                    content.append(" ");
                }
                tvNotice.setText(content.toString());
            } else {
                tvNotice.setText(content.toString().trim());
            }
        }
    }

    /**
     * Builds a local message, shows it at once and hands it to the service. sendType 0 is typed
     * user text and 1 a room welcome message; an empty or blank message returns, with a toast only
     * for type 0.
     */
    private void sendText(String msg, int sendType) {
        if (msg != null && TextUtils.isEmpty(msg.trim())) {
            if (sendType == 0)
                AppUtil.showShortToast("内容不能为空！");
            return;
        }
        // Welcome messages use user id "0", so a matching user record is saved first for later
        // ChatSqlUtils lookups of that id.
        if (sendType == 1) {
            UserListBean userListBean = new UserListBean("0", "系统消息", "/images/chat/wzry/109.jpg", 0);
            App.getLiteOrm().save(userListBean);
        }
        // The MD5 of the text plus the current time becomes messageId; the receiver matches the
        // server echo against it to replace the local copy through refreshItem.
        String md5 = StringUtil.md5(msg + System.currentTimeMillis());
        nowMessage = new ChatMessage(msg, sendType == 0 ? IMessage.MessageType.TextMessage.name() : IMessage.MessageType.WelcomeTextMessage.name(), chatEntity.getUserInfo().getUserId() + "");
        // isSend is 1 for user text and 0 for a welcome message, which decides how the receiver
        // later treats an arrival with the same messageId.
        nowMessage.setIsSend(sendType == 0 ? 1 : 0);
        nowMessage.setUserId(sendType == 0 ? (chatEntity.getUserInfo().getUserId() + "") : "0");
        nowMessage.setCurTime(StringUtil.getSSStringDate(new Date(System.currentTimeMillis())));
        nowMessage.getContent().setMessageId(md5);
        mAdapter.addToStart(nowMessage, true);
        mMsgList.scrollToPosition(mAdapter.getItemCount() - 1);
        if (sendType == 0) {
            ChatServiceManaeger.getInstance().sendMessage(this, "text", chatRoomId, msg, IMessage.MessageType.TextMessage.name(), chatEntity.getUserInfo().getUserId(), md5, nowMessage);
        } else if (sendType == 1) {
            ChatServiceManaeger.getInstance().sendWelcomeMessage(this, nowMessage);
        }
    }

    /**
     * Builds the drawer menu list. Called from initView, it receives chatEntity before initChat
     * has assigned it; the menu entries come through CacheManager under the key "chat_menu_games".
     */
    private void initDrawerAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvDrawer.setLayoutManager(layoutManager);
        DrawerAdapter adapter = new DrawerAdapter(this);
        mRvDrawer.setAdapter(adapter);
        adapter.setChatEntity(chatEntity);

        CacheManager.getInstance().cacheHandler(getContext(), "chat_menu_games", false,
                RetrofitFactory.get(Api.class).getChatMenuList(),
                adapter::fillList, new TypeToken<List<ChatMenuEntity>>() {
                }.getType());
    }

    /**
     * Shows the spinner, then either re-enters the chat with the held entity or fetches the init
     * data. Both fetch callbacks set up the header, room list and pager.
     */
    private void initChat() {
        mSwipeLayout.setRefreshing(true);
        // With an entity held, inChat is called and the method returns, so getChatFloat below runs
        // only on the fetch path.
        if (chatEntity != null) {
            ChatServiceManaeger.getInstance().inChat(App.getContext(), chatEntity);
            return;
        } else {
            // In the first callback the intent room overrides the default room, the image and
            // upload hosts and user header are set, and the service is started, joined to a room
            // or re-entered.
            ConstantManager.getInstance().getChatInit(RoomChatActivity.this, chatEntity -> {
                this.chatEntity = chatEntity;
                App.setImageHost(chatEntity.getImageHost());
                App.setUploadHost(this.chatEntity.getUploadHost());
                GlideApp.with(this).load(App.getBaseUrl() + this.chatEntity.getUserInfo().getAvatar()).error(R.mipmap.chat_user_holder).into(icon);
                name.setText(this.chatEntity.getUserInfo().getNickName());
                //初始化房间id
                if (!TextUtils.isEmpty(intentRoomId)) {
                    chatEntity.setDefaultRoomId(Integer.parseInt(intentRoomId));
                    chatRoomId = Integer.parseInt(intentRoomId);
                } else {
                    chatRoomId = chatEntity.getDefaultRoomId();
                }

                // Every room's games are saved; the default room sets the title, the input's game
                // list, its checked flag and the leaderboard icon.
                for (int i = 0; i < chatEntity.getRoomInfoList().size(); i++) {
                    mPresenter.saveGames(chatEntity.getRoomInfoList().get(i).getId(), chatEntity.getRoomInfoList().get(i).getPlanGame());
                    if (chatEntity.getDefaultRoomId() == chatEntity.getRoomInfoList().get(i).getId()) {
                        chatName.setText(MessageFormat.format("{0}", chatEntity.getRoomInfoList().get(i).getName()));
                        inputView.setGameList(mPresenter.getGames(this.chatEntity.getRoomInfoList().get(i).getId()));
                        chatEntity.getRoomInfoList().get(i).setCheck(true);
                        ivLeaderboard.setVisibility((chatEntity.getRoomInfoList().get(i).getIsOpenLeaderboard() == 1) ? View.VISIBLE : View.GONE);
                    }
                }
                App.setChatUrl(chatEntity.getChatUrl());
                initViewPager(mPresenter.getGames(chatEntity.getDefaultRoomId()).size());
                if (chatEntity.getRoomInfoList().size() > 1) {
                    moreGroup.setVisibility(View.VISIBLE);
                } else {
                    moreGroup.setVisibility(View.GONE);
                }
                groupList.clear();
                groupList.addAll(chatEntity.getRoomInfoList());
                chatGroupAdapter.notifyDataSetChanged();
                // A fresh service start, or an already running service's change to the intent room,
                // also posts the room's welcome message. Without an intent room a running service
                // re-enters the current room, whose cached list already holds the welcome.
                if (!ChatService.getInstance().isServiceConnect() || !TextUtils.isEmpty(intentRoomId)) {
                    if (ChatService.getInstance().isServiceConnect())
                        ChatServiceManaeger.getInstance().changeJoin(App.getContext(), Integer.parseInt(intentRoomId));
                    else
                        ChatServiceManaeger.getInstance().startService(App.getContext(), chatEntity);
                    Flowable.fromIterable(groupList).filter(roomInfoListBean -> roomInfoListBean.getId() == chatRoomId).subscribe(roomInfoListBean -> {
                        if (!TextUtils.isEmpty(roomInfoListBean.getWelcomeMsg())) {
                            sendText(roomInfoListBean.getWelcomeMsg(), 1);
                        }
                    });
                } else {
                    ChatServiceManaeger.getInstance().inChat(App.getContext(), chatEntity);
                }
                mAdapter.setChatEntity(chatEntity);
                inputView.setUserInfo(chatEntity);
                inputView.setVisibility(View.VISIBLE);
            }, chatEntity -> {
                this.chatEntity = chatEntity;
                if (this.chatEntity.getUserInfo() != null) {
                    GlideApp.with(this).load(App.getBaseUrl() + this.chatEntity.getUserInfo().getAvatar()).error(R.mipmap.chat_user_holder).into(icon);
                    name.setText(this.chatEntity.getUserInfo().getNickName());
                }
                for (int i = 0; i < chatEntity.getRoomInfoList().size(); i++) {
                    mPresenter.saveGames(chatEntity.getRoomInfoList().get(i).getId(), chatEntity.getRoomInfoList().get(i).getPlanGame());
                    if (chatEntity.getDefaultRoomId() == chatEntity.getRoomInfoList().get(i).getId()) {
                        chatName.setText(MessageFormat.format("{0}", chatEntity.getRoomInfoList().get(i).getName()));
                        inputView.setGameList(mPresenter.getGames(this.chatEntity.getRoomInfoList().get(i).getId()));
                        chatEntity.getRoomInfoList().get(i).setCheck(true);
                    }
                }
                App.setChatUrl(chatEntity.getChatUrl());
                initViewPager(mPresenter.getGames(chatEntity.getDefaultRoomId()).size());
                chatRoomId = chatEntity.getDefaultRoomId();
                if (chatEntity.getRoomInfoList().size() > 1) {
                    moreGroup.setVisibility(View.VISIBLE);
                } else {
                    moreGroup.setVisibility(View.GONE);
                }
                groupList.clear();
                groupList.addAll(chatEntity.getRoomInfoList());
                chatGroupAdapter.notifyDataSetChanged();
                mAdapter.setChatEntity(chatEntity);
                inputView.setUserInfo(chatEntity);
                inputView.setVisibility(View.VISIBLE);

            });
        }
        mPresenter.getChatFloat();

    }

    /**
     * Rebuilds one header page per game, or hides the header when countPager is 0; the header
     * becomes visible only if isOpenKjjg is true.
     */
    private void initViewPager(int countPager) {
        if (countPager > 0) {
            if (isOpenKjjg) fragment_layout.setVisibility(View.VISIBLE);
            viewList.clear();

            for (int i = 0; i < countPager; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.chat_head_view_pager_item, null);
                viewList.add(view);
            }
            pagerAdapter = new ChatPagerAdapter(viewList);
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit equals the page count, so every page stays inflated and keeps
            // its countdown running.
            viewPager.setOffscreenPageLimit(viewList.size());
            viewPager.setPageMargin(ScreenUtils.dp2px(50));
            viewPager.setCurrentItem(0);
            viewPager.setPageTransformer(true, new ScaleInTransformer());
            // Page data is filled right after the adapter is set, so viewList already holds a page
            // for each index written.
            getOpenCpResult();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Selecting a page fetches fresh open info for that position and default room,
                    // then rebinds the page.
                    mPresenter.getOpenInfo(position, chatEntity.getDefaultRoomId(), openInfo -> notifyDataSiglePage(position, openInfo));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            fragment_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Binds open info i to page i, so viewList must have at least as many pages as the list has
     * entries.
     */
    private void setPagerData(List<OpenInfo> viewList1) {
        for (int i = 0; i < viewList1.size(); i++) {
            OpenInfo openInfo = viewList1.get(i);
            notifyDataSiglePage(i, openInfo);
        }
    }

    @Override
    public void notifyDataSiglePage(int position, OpenInfo openInfo) {
        View inflate = viewList.get(position);
        ImageView icon = inflate.findViewById(R.id.iv_icon);
        TextView gameName = inflate.findViewById(R.id.trend_gameName);
        TextView period = inflate.findViewById(R.id.trend_period);
        LinearLayout ll_layout = inflate.findViewById(R.id.ll_layout);
        LinearLayout pre_turn_num_open_lay = inflate.findViewById(R.id.cp_game_open_info_pre_turn_num_open_lay);
        LBTimeTextView timeLeft = inflate.findViewById(R.id.timeLeft);
        TextView nextPeriodDesc = inflate.findViewById(R.id.nextPeriodDesc);
        gameName.setText(openInfo.game.name);
        period.setText(MessageFormat.format("第{0}期", openInfo.getCurPre().pre.turnNum));
        ViewUtil.setImageResource(RoomChatActivity.this, icon, openInfo.game.id);
        GameChatHeaderPresenter presenter = new GameChatHeaderPresenter();
        presenter.initView(inflate);
        presenter.setOpenInfo(openInfo);
        // Both the body and the last-period row remember the game and request its last 100
        // results; these arrive in setTopResults, which shows a dialog.
        ll_layout.setOnClickListener((v) -> {
            chooseGame = openInfo.game;
            mPresenter.getTopResults(openInfo.game.id, 100);
        });
        pre_turn_num_open_lay.setOnClickListener((v) -> {
            chooseGame = openInfo.game;
            mPresenter.getTopResults(openInfo.game.id, 100);
        });
        icon.setOnClickListener((v) -> {
            // The icon opens the game with the third argument false when playTypeConfig equals
            // "1", and true otherwise (including when it is empty).
            ConstantManager.getInstance().getSystemConfig(RoomChatActivity.this, systemConfig -> {
                String playTypeConfig = systemConfig.playTypeConfig;
                if(!TextUtils.isEmpty(playTypeConfig)&& playTypeConfig.equals("1")){
                    Router.startCPGameActivity(RoomChatActivity.this, openInfo.game.id, false, null);
                }else{
                    Router.startCPGameActivity(RoomChatActivity.this, openInfo.game.id, true, null);
                }
            });

        });
        // The next period number falls back to "-" when cur is null or its turn number is null or
        // the text "null".
        nextPeriodDesc.setText(StringUtil.makeHtml(MessageFormat.format("距第<font color=\"#ef473a\">{0}</font>期 截至还有", openInfo.curPre.cur != null && openInfo.curPre.cur.getTurnNum() != null && !openInfo.curPre.cur.getTurnNum().equals("null") ? openInfo.curPre.cur.getTurnNum() : "-")));
        timeLeft.startCount(openInfo);
        pagerAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.back, R.id.name, R.id.icon, R.id.ll_online_number, R.id.rl_toppingText, R.id.open_drawer, R.id.iv_switch_msg, R.id.rl_socket_status, R.id.notice_close, R.id.iv_leaderboard, R.id.ib_private, R.id.setting, R.id.ll_tourist, R.id.tv_close_top_message, R.id.iv_clean_msg, R.id.ll_balance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                finish();
                break;
            case R.id.name:
            case R.id.icon:
                if (chatEntity != null && chatEntity.getUserInfo() != null) {
                    Intent intent = new Intent(this, ChatSettingActivity.class);
                    intent.putExtra("avatar", "" + chatEntity.getUserInfo().getAvatar());
                    intent.putExtra("nickName", "" + chatEntity.getUserInfo().getNickName());
                    // Request code 110 is matched in onActivityResult, which applies the edited
                    // avatar and nickname.
                    startActivityForResult(intent, 110);
                }
                break;
            case R.id.iv_switch_msg:
                // Switching the filter shows a loading dialog and refreshes the attention list
                // first, since isHiddenWhenFiltered reads it.
                LoadDialogFactory.getInstance().build(getContext(),"加载中。。。");
                attitionList = ServiceUtils.getAttentionList();
                if (lookAll) {
                    lookAll = false;
                    GlideApp.with(getContext()).load(R.mipmap.chat_all_msg).into((ImageView) findViewById(R.id.iv_switch_msg));
                    // Entering filtered mode removes the hidden messages of mData from the adapter
                    // in place, without reloading.
                    Flowable.fromIterable(new ArrayList<>(mData))
                            .filter(chatMessage -> chatMessage.getChatType().equals(IMessage.MessageType.PushCPBetMessage.name()) || chatMessage.getChatType().equals(IMessage.MessageType.TextMessage.name()) || chatMessage.getChatType().equals(IMessage.MessageType.ImageMessage.name()) || chatMessage.getChatType().equals(IMessage.MessageType.Base64ImageMessage.name()))
                            .filter(chatMessage -> isHiddenWhenFiltered(chatMessage))
                            .subscribe(chatMessage -> mAdapter.delMessage(chatMessage));
                    layoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
                } else {
                    lookAll = true;
                    GlideApp.with(getContext()).load(R.mipmap.chat_leader_msg).into((ImageView) findViewById(R.id.iv_switch_msg));
                    // Leaving filtered mode asks the service for the message list again instead of
                    // re-adding removed rows locally.
                    ChatServiceManaeger.getInstance().getMessageList(getContext());
                }
                // The choice is saved under "switchMsg" so initMsgAdapter restores it the next
                // time the screen opens.
                SharedPreferences.Editor editor = App.getContext().getSharedPreferences("switchMsg", MODE_PRIVATE).edit();
                editor.putBoolean("switchMsg", lookAll);
                editor.apply();
                LoadDialogFactory.getInstance().destroy(getContext());
                break;

            case R.id.ll_tourist:
                Router.startActivity(this, "#/login");
                break;
            case R.id.ll_balance:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("position", 5);
                startActivity(intent);
                break;
            case R.id.open_drawer:
            case R.id.setting:
                mDrawerLayout.openDrawer(GravityCompat.END);
                break;
            case R.id.notice_close:
                rlMarquee.setVisibility(View.GONE);
                break;
            case R.id.rl_socket_status:
                new LBDialog.NewChatConDialog(this).create(context -> finish(), context -> initChat());
                break;
            // Closing the pinned banner records the message id in ignoreTopMsgId, so
            // showToppingText will not show that message again.
            case R.id.tv_close_top_message:
                rlToppingText.setVisibility(View.GONE);
                if (topMessage != null) {
                    ignoreTopMsgId = topMessage.getId();
                }
                topMessage = null;
                break;
            case R.id.rl_toppingText:
                // Dereferences topMessage without a null check, so this handler relies on the
                // banner being clickable only while a top message is set.
                if (topMessage.getChatType().equals(IMessage.MessageType.ImageMessage.name())) {
                    new LBDialog.BigImgDialog(this, topMessage.getContent()).create();
                } else {
                    mPresenter.showMessageDetail(topMessage);
                }
                break;
            case R.id.ll_online_number:
                mPresenter.showPrivateDialog(chatListResponse, chatName.getText().toString());
                break;
            case R.id.iv_leaderboard:
                mPresenter.showChatLeaderBoardDialog(chatRoomId);
                break;
            case R.id.ib_private:
                mPresenter.showPrivateChatDialog(chatListResponse);
                break;
            // Guests get a login prompt; logged-in users confirm in a dialog, and the room's
            // messages are removed through the presenter, whose success calls
            // setRemoveAllMessageSuccess.
            case R.id.iv_clean_msg:
                if (!UserManager.getInstance().isLogin()) {
                    new LBDialog.BuildMessage(this).creat("请先登录", "提示", "去登录", "取消", (context) -> {
                        Intent intent2 = new Intent(this, LoginActivity.class);
                        startActivity(intent2);
                    }, null, null);
                    return;
                }
                new LBDialog.CustomDialog().create(this, R.layout.dialog_cleanmsg, (a) -> mPresenter.removeAllMessage(chatListResponse.getRoleInfo().getRoomId()), context -> {
                });
                break;
        }
    }

    @Override
    public void choosePhotoType(int type) {
        if (type == 0) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                // The photo file name starts with the current time in milliseconds, so each
                // capture gets its own file; an existing file of that name is deleted and
                // recreated.
                outputImage = new File(getExternalCacheDir(),
                        System.currentTimeMillis() + "output_image.jpg");
                try {
                    if (outputImage.exists()) {
                        outputImage.delete();
                    }
                    outputImage.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // From SDK 24 the camera receives a FileProvider content URI with authority
                // package name plus ".fileprovider"; older versions receive a plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    imgUri = FileProvider.getUriForFile(this,
                            getPackageName() + ".fileprovider", outputImage);
                } else {
                    imgUri = Uri.fromFile(outputImage);
                }
                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    startActivityForResult(intent, type); // 启动相机程序
                } catch (Exception e) {
                    AppUtil.showShortToast("请检查是否授予摄像头权限！");
                }
            }
        } else if (type == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, type); // 打开相册
            }
        }
    }

    /**
     * Restores lookAll, installs a bottom-stacked layout manager and the message adapter, and
     * wires avatar, long-press and click actions on rows.
     */
    private void initMsgAdapter() {
        lookAll = App.getContext().getSharedPreferences("switchMsg", MODE_PRIVATE).getBoolean("switchMsg", true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short list pinned to the bottom, so new rows appear just
        // above the input.
        layoutManager.setStackFromEnd(true); // 设置从底部开始展示
        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
        mAdapter = new MsgListAdapter<>("0", holdersConfig, this);
        // mData is still empty here; the rows arrive later through the receiver.
        mAdapter.addToEndChronologically(mData);
        mMsgList.setLayoutManager(layoutManager);
        mAdapter.setLayoutManager(layoutManager);
        if (mMsgList.getAdapter() == null)
            mMsgList.setAdapter(mAdapter);
        // Tapping an avatar inserts "@" plus the sender's stored nickname into the input.
        mAdapter.setOnAvatarClickListener(message -> inputView.setAiteSome("@"+ ChatSqlUtils.getUserListBean(message.getUserId()).getNickName()));
        mAdapter.setOnMsgLongClickListener((v, message) -> {
            // Rows without a user id ignore long presses; only text and image rows open the
            // permission dialog.
            if (TextUtils.isEmpty(message.getUserId()))
                return;
            if (message.getType().equals(IMessage.MessageType.TextMessage.name()) || message.getType().equals(IMessage.MessageType.ImageMessage.name()) || message.getType().equals(IMessage.MessageType.Base64ImageMessage.name())) {
                showChatPermissionDialog(message);
            }
        });
        mAdapter.setOnMsgClickListener((view, message) -> {
            // Bet and lottery push rows open a lottery dialog whose "more" action leads to the
            // same permission dialog; image rows open the large image and red packet rows fetch
            // the packet.
            if (message.getType().equals(IMessage.MessageType.PushCPBetMessage.name()) || message.getType().equals(IMessage.MessageType.PushCPMessage.name())) {
                new LBDialog.ChatCpDialog(this, message,new LBDialog.ChatCpDialog.MoreClickLisenter() {
                    @Override
                    public void MoreClickLisenter() {
                        showChatPermissionDialog(message);
                    }
                }).create();
            } else {
                if (message.getType().equals(IMessage.MessageType.ImageMessage.name()) || message.getType().equals(IMessage.MessageType.Base64ImageMessage.name())) {
                    new LBDialog.BigImgDialog(this, message.getContent()).create();
                } else {
                    if (message.getType().equals(IMessage.MessageType.RedPacketMessage.name())) {//查看红包
                        mPresenter.getChatRedPacket(message);
                    }
                }
            }
        });
    }

    /**
     * Opens the moderation dialog for one message. The lambdas are passed in order: delete, ban
     * images, gag, kick, view image, save image, user info, resend and private chat.
     */
    private void showChatPermissionDialog(ChatMessage message) {
        new LBDialog.ChatPermissionDialog(this, chatListResponse, message, chatEntity.getUserInfo().getUserId()).create(() -> {
            // A message with isSend -1 is removed only from the adapter, by its messageId; any
            // other message is deleted on the server through the presenter.
            if (message.getIsSend() == -1) {
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    if (message.getContent().getMessageId().equals(mAdapter.getItems().get(i).getContent().getMessageId())) {
                        mAdapter.delMessage(i);
                        return;
                    }
                }
                return;
            }
            mPresenter.removeMessage(chatListResponse.getRoleInfo().getRoomId(), message.getId(), message.getUserId());
        }, () -> mPresenter.banImg(chatListResponse.getRoleInfo().getRoomId(), message.getId(), message.getUserId()), () -> mPresenter.gag(chatListResponse.getRoleInfo().getRoomId(), message.getId(), message.getUserId()), () -> mPresenter.kick(chatListResponse.getRoleInfo().getRoomId(), message.getId(), message.getUserId()), () -> new LBDialog.BigImgDialog(this, message.getContent()).create(), () -> new SaveImgUtils(this).saveImg(App.getChatUrl() + message.getContent().getImg()), () -> mPresenter.userGet(message.getUserId(), chatEntity.getDefaultRoomId()), () -> {
            // Resend removes the local row by messageId, then resends text through sendText or
            // reuploads the image from its local URL as type 1.
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (message.getContent().getMessageId().equals(mAdapter.getItems().get(i).getContent().getMessageId())) {
                    mAdapter.delMessage(i);
                    break;
                }
            }
            if (message.getChatType().equals(IMessage.MessageType.TextMessage.name())) {
                sendText(message.getContent().getText(), 0);
            } else if (message.getChatType().equals(IMessage.MessageType.ImageMessage.name())) {
                mPresenter.upImg(message.getContent().getImgUrl(), 1, chatRoomId, null);
            }
        }, () -> {
            Intent intent = new Intent(getContext(), PrivateChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("chatInitEntity", chatEntity);
            intent.putExtra("userId", message.getUserId());
            intent.putExtra("roomId", chatRoomId);
            intent.putExtras(bundle);
            getContext().startActivity(intent);
        });
    }

    @Override
    public void setTopResults(List<Lottery> results) {
        // The results dialog needs chooseGame, which the page click handlers set just before
        // requesting the results.
        if (results != null && results.size() > 0) {
            new LBDialog.ChatCpOpenDialog(RoomChatActivity.this, chooseGame, results).create();
        }
    }

    @Override
    public String getChatName() {
        return chatName.getText().toString().trim();
    }

    @Override
    public void setRemoveAllMessageSuccess() {
        ChatServiceManaeger.getInstance().clearMsg(this);
    }

    @Override
    public ChatInitEntity getChatEntity() {
        return chatEntity;
    }

    @Override
    public int getChatRoomId() {
        return chatRoomId;
    }

    @Override
    public void getUserInfo(ChatInitEntity.UserInfoBean userInfoBean) {
        new LBDialog.UserInfoDialog(this, userInfoBean).create();
    }

    @Override
    public void setChatFloat(ChatFloatJson chatFloatJson) {
        // The floating button is filled only when a link is present. An image name containing
        // "http" is used as it is, any other name is prefixed with the base URL and
        // "/views/image/".
        if (!TextUtils.isEmpty(chatFloatJson.getApp_float_link())) {
            GlideApp.with(this).load(chatFloatJson.getApp_float_image().contains("http") ? chatFloatJson.getApp_float_image() : App.getBaseUrl() + "/views/image/" + chatFloatJson.getApp_float_image()).apply(new RequestOptions().error(R.mipmap.holder_game)).into(iv_chat_float);
            tv_chat_float.setText(chatFloatJson.getApp_float_name());
            findViewById(R.id.btn_dragFab).setOnClickListener(v -> {
                Router.startActivity(getContext(), chatFloatJson.getApp_float_link());
            });
        }
        // The message filter switch is shown or hidden by the server flag, whether or not a link
        // was present.
        findViewById(R.id.iv_switch_msg).setVisibility(chatFloatJson.isShowAttention() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(ChatContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void speakSuccess() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs as early as onPause when the activity is finishing; onDestroy calls
        // releaseOnce again, and the isDestroy guard makes that second call return at once.
        if (isFinishing())
            releaseOnce();
    }

    @Override
    protected void onDestroy() {
        releaseOnce();
        super.onDestroy();
    }

    /**
     * Unregisters the receiver, disposes any network probe, destroys the presenter and
     * TyshManager, and cancels every header countdown.
     */
    private void releaseOnce() {
        if (isDestroy)
            return;
        BroadcastUtil.localUnregister(this, mBroadcastReceiver);
        if (netWorkDisposable != null) {
            netWorkDisposable.dispose();
            netWorkDisposable = null;
        }
        mPresenter.onDestroy();
        TyshManager.getInstance().onDestory();

        Flowable.fromIterable(viewList)
                .subscribe(view -> ((LBTimeTextView)view.findViewById(R.id.timeLeft)).cancel());
        isDestroy = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                chatEntity.getUserInfo().setAvatar(bundle.getString("avatar"));
                chatEntity.getUserInfo().setNickName(bundle.getString("nickName"));
                GlideApp.with(this).load(App.getBaseUrl() + chatEntity.getUserInfo().getAvatar()).error(R.mipmap.chat_user_holder).into(icon);
                name.setText(MessageFormat.format("{0}", chatEntity.getUserInfo().getNickName()));
            }
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // The camera writes to outputImage, so the path of imgUri is uploaded as image
                    // type 0; gallery picks are resolved to a file path by PhotoUtils and uploaded
                    // as type 1.
                    mPresenter.upImg(imgUri.getPath(), 0, chatRoomId, null);
                    break;
                case 1:
                    String imagePath = PhotoUtils.getInstance().handleImageOnKitKat(this, data);
                    mPresenter.upImg(imagePath, 1, chatRoomId, null);
                    break;
            }
        }
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public String getChatUserId() {
        return "";
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public List<ChatMessage> getChatMessageList() {
        return mData;
    }

    @Override
    public MsgListAdapter<ChatMessage> getMsgListAdapter() {
        return mAdapter;
    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void banImgSuccess() {

    }

    @Override
    public File getOutputImage() {
        return outputImage;
    }

    @Override
    public RecyclerView getMsgListView() {
        return mMsgList;
    }

    @Override
    public void notifyPrivateAdapter() {
        if (privateChatCountAdapter != null) {
            privateChatCountAdapter.fillList(chatListResponse.getPrivateChat());
        }
    }

    @Override
    public PrivateChatCountAdapter getPrivateChatCountAdapter() {
        return privateChatCountAdapter;
    }

    @Override
    public void hideExpandChatBtn() {
        ibPrivate.setVisibility(View.GONE);
    }

    /**
     * Shows the first-run guide once: only when ConstantManager reports a first visit, chat is
     * enabled and header pages exist. The flag is then cleared, so the ViewStub is inflated at
     * most once.
     */
    private void showChatGuide() {
        if (ConstantManager.getInstance().isFirstInChatDetail(RoomChatActivity.this) && ConstantManager.getInstance().getIsShowChat() && viewList.size() > 0) {
            View viewGuide = guideViewStub.inflate();
            chatGuideView = new ChatGuideView(viewGuide);
            View firstView = viewList.get(0);
            TextView tvGameName = firstView.findViewById(R.id.trend_gameName);
            chatGuideView.layoutGuide.setVisibility(View.VISIBLE);
            int[] location = new int[2];
            tvGameName.getLocationOnScreen(location);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(chatGuideView.chatGuideRound.getLayoutParams());
            // The highlight ring is placed relative to the first game name's screen x: a name at x
            // = 300 sets a left margin of 200.
            params.setMargins(location[0] - 100, ViewUtil.dip2px(RoomChatActivity.this, 0),
                    location[0], location[1]);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
            chatGuideView.chatGuideRound.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(chatGuideView.chatGuideCurve.getLayoutParams());
            // The curve and the text image are centred horizontally: with a 1080 px screen and a
            // 200 px wide image the left margin is 540 - 100 = 440.
            params2.setMargins((ViewUtil.getScreenWidth(RoomChatActivity.this)) / 2 - chatGuideView.chatGuideCurve.getLayoutParams().width / 2,
                    ViewUtil.dip2px(RoomChatActivity.this, 180), location[0], location[1]);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(params2);
            chatGuideView.chatGuideCurve.setLayoutParams(layoutParams2);

            ViewGroup.MarginLayoutParams params3 = new ViewGroup.MarginLayoutParams(chatGuideView.ivGuideText.getLayoutParams());
            params3.setMargins((ViewUtil.getScreenWidth(RoomChatActivity.this)) / 2 - chatGuideView.ivGuideText.getLayoutParams().width / 2,
                    ViewUtil.dip2px(RoomChatActivity.this, 245), location[0], location[1]);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(params3);
            chatGuideView.ivGuideText.setLayoutParams(layoutParams3);

            chatGuideView.maskView.showGuide(chatGuideView.chatGuideRound, this);
            ConstantManager.getInstance().setFirstInChatDetail(RoomChatActivity.this);
        }
    }

    /**
     * Holds the views of the inflated guide and moves through its three steps.
     */
    public class ChatGuideView {
        @BindView(R.id.layout_guide)
        RelativeLayout layoutGuide;
        @BindView(R.id.maskView)
        ChatGuideViewBg maskView;
        @BindView(R.id.iv_guide_text)
        ImageView ivGuideText;
        @BindView(R.id.chat_guide_round)
        ImageView chatGuideRound;
        @BindView(R.id.chat_guide_curve)
        ImageView chatGuideCurve;
        @BindView(R.id.chat_guide_lottery_round)
        ImageView chatGuideLotteryRound;
        @BindView(R.id.btn_next_guide)
        Button btnNextGuide;
        @BindView(R.id.btn_close_guide)
        Button btnCloseGuide;

        @OnClick({R.id.btn_next_guide, R.id.btn_close_guide})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.btn_next_guide:
                    // Step 0 points at the first page's game icon, step 1 at the settings button,
                    // step 2 hides the guide; each tap advances mGuideStep by one.
                    switch (mGuideStep) {
                        case 0:
                            GlideApp.with(view.getContext()).load(R.mipmap.chat_guide_lottery_text).into(ivGuideText);
                            GlideApp.with(view.getContext()).load(R.mipmap.chat_guide_left_curve).into(chatGuideCurve);
                            chatGuideRound.setVisibility(View.GONE);
                            chatGuideLotteryRound.setVisibility(View.VISIBLE);
                            if (viewList.size() > 0) {
                                View firstView = viewList.get(0);
                                ImageView ivAvatar = firstView.findViewById(R.id.iv_icon);
                                int[] location = new int[2];
                                ivAvatar.getLocationOnScreen(location);
                                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(chatGuideLotteryRound.getLayoutParams());
                                params.setMargins(location[0] - 50, ViewUtil.dip2px(RoomChatActivity.this, 60),
                                        location[0], location[1]);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
                                chatGuideLotteryRound.setLayoutParams(layoutParams);
                                ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(chatGuideCurve.getLayoutParams());
                                params2.setMargins(location[0] + chatGuideCurve.getLayoutParams().width / 2,
                                        ViewUtil.dip2px(RoomChatActivity.this, 130), location[0], location[1]);

                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(params2);
                                chatGuideCurve.setLayoutParams(layoutParams2);

                                ViewGroup.MarginLayoutParams params3 = new ViewGroup.MarginLayoutParams(ivGuideText.getLayoutParams());
                                params3.setMargins((ViewUtil.getScreenWidth(RoomChatActivity.this)) / 2 - ivGuideText.getLayoutParams().width / 2,
                                        ViewUtil.dip2px(RoomChatActivity.this, 180), location[0], location[1]);
                                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(params3);
                                ivGuideText.setLayoutParams(layoutParams3);

                                maskView.showGuide(chatGuideLotteryRound, RoomChatActivity.this);
                            }
                            mGuideStep = 1;
                            break;
                        case 1:
                            GlideApp.with(view.getContext()).load(R.mipmap.chat_guide_opendrawer_text).into(ivGuideText);
                            GlideApp.with(view.getContext()).load(R.mipmap.chat_guide_main_curve).into(chatGuideCurve);
                            btnNextGuide.setBackgroundResource(R.mipmap.chat_guide_main_btn);
                            btnCloseGuide.setVisibility(View.GONE);
                            chatGuideRound.setVisibility(View.GONE);
                            chatGuideLotteryRound.setVisibility(View.VISIBLE);
                            if (viewList.size() > 0) {
                                // The ring is first set to 50 dp square so that the margins
                                // computed next use that size.
                                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewUtil.dip2px(RoomChatActivity.this, 50), ViewUtil.dip2px(RoomChatActivity.this, 50));
                                chatGuideLotteryRound.setLayoutParams(layoutParams1);

                                RelativeLayout rl_setting = RoomChatActivity.this.findViewById(R.id.setting);
                                int[] location = new int[2];
                                rl_setting.getLocationOnScreen(location);
                                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(chatGuideLotteryRound.getLayoutParams());
                                params.setMargins(location[0], 0, 0, location[1]);
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(params);
                                chatGuideLotteryRound.setLayoutParams(layoutParams);
                                ViewGroup.MarginLayoutParams params2 = new ViewGroup.MarginLayoutParams(chatGuideCurve.getLayoutParams());
                                params2.setMargins(location[0] - chatGuideCurve.getLayoutParams().width / 2,
                                        chatGuideLotteryRound.getLayoutParams().height, 0, location[1]);
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(params2);
                                chatGuideCurve.setLayoutParams(layoutParams2);

                                ViewGroup.MarginLayoutParams params3 = new ViewGroup.MarginLayoutParams(chatGuideView.ivGuideText.getLayoutParams());
                                params3.setMargins((ViewUtil.getScreenWidth(RoomChatActivity.this)) / 2 - chatGuideView.ivGuideText.getLayoutParams().width / 2,
                                        ViewUtil.dip2px(RoomChatActivity.this, 150), location[0], location[1]);
                                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(params3);
                                ivGuideText.setLayoutParams(layoutParams3);

                                maskView.showGuide(chatGuideLotteryRound, RoomChatActivity.this);
                            }
                            mGuideStep = 2;
                            break;
                        case 2:
                            layoutGuide.setVisibility(View.GONE);
                            break;
                    }
                    break;
                case R.id.btn_close_guide:
                    layoutGuide.setVisibility(View.GONE);
                    break;
            }
        }

        public ChatGuideView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Refreshes the header visibility and the input's bottom area on every resume. The first
     * resume then returns, because onCreate already started the chat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isOpenKjjg = App.getContext().getSharedPreferences("isOpenKjjg", MODE_PRIVATE).getBoolean("isOpenKjjg", true);
        fragment_layout.setVisibility(isOpenKjjg && mPresenter.getGames(chatRoomId).size() > 0 ? View.VISIBLE : View.GONE);
        inputView.setIsShowBottom();
        if (isfirstIn) {
            isfirstIn = false;
            return;
        }
        // A disconnected service posts a reconnect or no-network status at most once per 10
        // seconds: a resume 6 s after the last attempt posts nothing, one 12 s after does.
        if (!ChatService.getInstance().isServiceConnect() && System.currentTimeMillis() - lastReConnectTime > 10000) {
            lastReConnectTime = System.currentTimeMillis();
            if (NetUtil.isConnected()) {
                RxBus.getInstance().post(new SocketStatusEvent("com.tencent.game.main.chat.chat_reconnecting", ""));
            } else {
                //暂无網絡
                RxBus.getInstance().post(new SocketStatusEvent("com.tencent.game.main.chat.chat_nonet", "暂无网络连接，点击此处检查您的网络状态！"));
            }
        }
    }

    /**
     * True until the first onResume returns early; every later resume runs the reconnect check.
     */
    boolean isfirstIn = true;

    /**
     * Hidden means the author is not in the attention list and the message is not topping; callers
     * refresh attitionList first because a null list would throw here.
     */
    private boolean isHiddenWhenFiltered(ChatMessage chatMessage) {
        return !attitionList.contains(chatMessage.getUserId()) && !chatMessage.getContent().isTopping();
    }

    /**
     * Creates the private-chat strip adapter once, with a tap that opens the private chat and a
     * long press that starts a swipe; later calls only refill it.
     */
    private void initPrivateList(List<ChatListResponse.PrivateChatBean> privateList) {
        if (privateChatCountAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPrivate.setLayoutManager(layoutManager);
            privateChatCountAdapter = new PrivateChatCountAdapter(this);
            ItemTouchCallBack itemTouchHelperCallback = new ItemTouchCallBack(this);
            itemTouchHelperCallback.setOnItemTouchListener(privateChatCountAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
            rvPrivate.setAdapter(privateChatCountAdapter);
            itemTouchHelper.attachToRecyclerView(rvPrivate);
            ItemClickSupport.addTo(rvPrivate).setOnItemClickListener((recyclerView, position, v) -> {
                Intent intent = new Intent(RoomChatActivity.this, PrivateChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("chatInitEntity", chatEntity);
                intent.putExtra("userId", privateChatCountAdapter.getItem(position).getUserId());
                intent.putExtra("roomId", chatRoomId);
                intent.putExtras(bundle);
                startActivity(intent);
            });
            ItemClickSupport.addTo(rvPrivate).setOnItemLongClickListener((recyclerView, position, v) -> {
                itemTouchHelper.startSwipe(recyclerView.getChildViewHolder(v));
                return false;
            });
        }

        // A non-empty list adds an empty footer view to the message list and shows the private
        // button; an empty list only hides the button.
        if (privateList.size() > 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.footview_empty, null);
            mAdapter.addFooterView(view);
            ibPrivate.setVisibility(View.VISIBLE);
        } else {
            ibPrivate.setVisibility(View.GONE);
        }
        privateChatCountAdapter.fillList(privateList);
    }

    private long lastReConnectTime = 0;

    /**
     * Hides the count unless a snapshot with a user list has isShowOnlineUser equal to 1; 37 users
     * then show "37人在线" and the presenter's private-list dialog is refreshed.
     */
    private synchronized void changeChatOnlineNum() {
        if (chatListResponse == null || chatListResponse.getUserList() == null || chatListResponse.getRoleInfo().getIsShowOnlineUser() != 1) {
            llOnlineNumber.setVisibility(View.GONE);
            return;
        }
        tvOnlineNum.setText(MessageFormat.format("{0}人在线", chatListResponse.getUserList().size()));
        llOnlineNumber.setVisibility(View.VISIBLE);
        mPresenter.refreshPrivateListDialog(chatListResponse);
    }

    /**
     * Fills and shows the pinned banner from topMessage, which must be non-null; it returns for
     * the id the user closed.
     */
    private void showToppingText() {
        if (topMessage.getId() == ignoreTopMsgId)
            return;
        UserListBean userInfo = ChatSqlUtils.getUserListBean(topMessage.getUserId());
        // The name prefix is reset only when it differs, which avoids rewriting the view on every
        // scroll callback.
        if (!tvToppingTextAv.getText().equals(MessageFormat.format("{0}：", userInfo.getNickName())))
            tvToppingTextAv.setText(MessageFormat.format("{0}：", userInfo.getNickName()));
        if (topMessage.getChatType().equals(IMessage.MessageType.ImageMessage.name()) || topMessage.getChatType().equals(IMessage.MessageType.Base64ImageMessage.name())) {
            // Image messages show the placeholder text "[图片]" instead of their content.
            tvToppingText.setText("[图片]");
            rlToppingText.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(topMessage.getContent().getText())) {
                // Emoticons are rendered at the banner's text size plus 25 px; the text is reset
                // when it changed or when the banner is hidden.
                Spannable content = SpannableMaker.buildEmotionSpannable(tvToppingText.getContext(), topMessage.getContent().getText(), (int) tvToppingText.getTextSize() + 25);
                if (!tvToppingText.getText().equals(content) || rlToppingText.getVisibility() == View.GONE) {
                    tvToppingText.setText(content);
                    rlToppingText.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Picks the open info of the room's games from LotteryManager, in LotteryManager's order, and
     * fills the pages; then it fetches fresh data for page 0.
     */
    public void getOpenCpResult() {
        if (LotteryManager.getInstance().getOpenInfo() != null) {
            List<OpenInfo> allOpenInfo = LotteryManager.getInstance().getOpenInfo();
            mAllOpenInfo.clear();
            List<Integer> list = mPresenter.getGames(chatEntity.getDefaultRoomId());
            // For games [3, 7] and open info for 7, 1, 3, the list becomes [7, 3], so page 0 shows
            // game 7 and page 1 game 3.
            for (int i = 0; i < allOpenInfo.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (allOpenInfo.get(i).game.id.equals(list.get(j))) {
                        mAllOpenInfo.add(allOpenInfo.get(i));
                    }
                }
            }
            setPagerData(mAllOpenInfo);
            mPresenter.getOpenInfo(0, chatEntity.getDefaultRoomId(), openInfo -> notifyDataSiglePage(0, openInfo));

        }
    }

    /**
     * Plays the head of cpWinList when no banner is showing; banners play one after another
     * because the animation's end handler removes the head and calls this again.
     */
    private synchronized void showWinCp() {
        if (cpWinList.size() > 0 && (rl_animation.getVisibility() == View.GONE || rl_animation.getVisibility() == View.INVISIBLE)) {
            ChatMessage winCpMessage = cpWinList.get(0);

            if (winCpMessage.getContent().isShowVipEnter() == 1) {
                // The current user's own VIP entry is skipped and the next entry tried; for a
                // guest the comparison uses an empty string.
                if (winCpMessage.getUserId().equals(String.valueOf(UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUserInfo().getUserId() : ""))) {
                    cpWinList.remove(0);
                    showWinCp();
                    return;
                }
                rlRward.setVisibility(View.GONE);
                rlUserIn.setVisibility(View.VISIBLE);
                // Levels 4, 5 and 6 (and 101 to 103 with 6) each pick their own icon, background
                // and text; any other level falls to the default branch.
                switch (winCpMessage.getContent().level) {
                    default:
                        GlideApp.with(this).asGif().load(R.mipmap.vipenter_icon_lion).into(ivHorse);
                        tvUserIn.setBackgroundResource(R.mipmap.vipenter_bg_lion);
                        tvUserIn.setText(StringUtil.makeHtml("<font color='#f4961c'>" + ChatSqlUtils.getUserListBean(winCpMessage.getUserId()).getNickName() + "</font><font color='write'>骑着雄狮驾临聊天室</font>"));
                        break;
                    case 4:
                        GlideApp.with(this).asGif().load(R.mipmap.vipenter_icon_horse).into(ivHorse);
                        tvUserIn.setBackgroundResource(R.mipmap.vipenter_bg_horse);
                        tvUserIn.setText(StringUtil.makeHtml("<font color='#f4961c'>" + ChatSqlUtils.getUserListBean(winCpMessage.getUserId()).getNickName() + "</font><font color='write'>骑着白马驾临聊天室</font>"));
                        break;
                    case 5:
                        GlideApp.with(this).asGif().load(R.mipmap.vipenter_icon_red_dragon).into(ivHorse);
                        tvUserIn.setBackgroundResource(R.mipmap.vipenter_bg_red_dragon);
                        tvUserIn.setText(StringUtil.makeHtml("<font color='#f4961c'>" + ChatSqlUtils.getUserListBean(winCpMessage.getUserId()).getNickName() + "</font><font color='write'>骑着烈焰巨龙驾临聊天室</font>"));
                        break;
                    case 103:
                    case 102:
                    case 101:
                    case 6:
                        GlideApp.with(this).asGif().load(R.mipmap.vipenter_icon_gold_dragon).into(ivHorse);
                        tvUserIn.setBackgroundResource(R.mipmap.vipenter_bg_gold_dragon);
                        tvUserIn.setText(StringUtil.makeHtml("<font color='#f4961c'>" + ChatSqlUtils.getUserListBean(winCpMessage.getUserId()).getNickName() + "</font><font color='write'>骑着金色巨龙驾临聊天室</font>"));
                        break;
                }

            } else {
                SharedPreferences sp = App.getContext().getSharedPreferences("isOpenTnsh", MODE_PRIVATE);
                boolean isOpenTnsh = sp.getBoolean("isOpenTnsh", true);
                // With the "isOpenTnsh" preference off, win banners are skipped one by one without
                // animating, through the recursive call.
                if (!isOpenTnsh) {
                    cpWinList.remove(0);
                    showWinCp();
                    return;
                }
                rlUserIn.setVisibility(View.GONE);
                rlRward.setVisibility(View.VISIBLE);
                // The win banner also triggers TyshManager.boom(750) on the boom layout, which the
                // animation end hides again.
                TyshManager.getInstance().boom(750);
                rwardContent.setText(StringUtil.makeHtml("<font color='write'>恭喜[" + ChatSqlUtils.getUserListBean(winCpMessage.getUserId()).getNickName() + "]" + winCpMessage.getContent().getGameName() + "中投注，中奖</font><font color='yellow'>" + winCpMessage.getContent().getWinMoney() + "元</font>"));
            }

            Animation animation = AnimationUtils.loadAnimation(RoomChatActivity.this, R.anim.chat_winning_in_out);
            rl_animation.startAnimation(animation);
            rl_animation.setVisibility(View.VISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The banner is set to INVISIBLE, which the visibility check at the top
                    // accepts, so the next queued message can start.
                    rl_animation.setVisibility(View.INVISIBLE);
                    findViewById(R.id.boomLayout).setVisibility(View.INVISIBLE);
                    if (cpWinList != null && cpWinList.size() > 0) {
                        cpWinList.remove(0);
                        showWinCp();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }

    public class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }
}
