/*
 * Backs the chat screen. It turns view requests into network calls through RequestObserver and the
 * Retrofit APIs, and passes the results back to the ChatContract.View. It also builds the
 * red-packet, leaderboard, message-detail, online-user and private-chat dialogs, along with their
 * list adapters. Two RxJava handles live as long as the presenter: compositeDisposable holds the
 * red-packet event subscription and lotteryDispos holds the draw-info polling timer, and onDestroy
 * disposes both. For red packets, getChatRedPacket fetches the packet's state, create shows the
 * open dialog, and the subscription made by initRedPacketDis closes that dialog once a claim
 * result arrives. For images, upImg compresses the file, doWithImg builds the multipart part,
 * uploadImg posts it with retries, and sendEmoticons sends the uploaded image as a message.
 */
package com.tencent.game.chat.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.tencent.game.App;
import com.tencent.game.LiteOrmTable.ChatLeaderBoardModel;
import com.tencent.game.LiteOrmTable.HongBaoModel;
import com.tencent.game.R;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.chat.activity.PrivateChatActivity;
import com.tencent.game.chat.animatior.FrameAnimation;
import com.tencent.game.chat.contract.ChatContract;
import com.tencent.game.chat.entity.ChatEmotionsEntity;
import com.tencent.game.chat.entity.ChatImageInfo;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.LeadBoardEntity;
import com.tencent.game.chat.entity.RedPacketEntity;
import com.tencent.game.chat.entity.UserListBean;
import com.tencent.game.chat.entity.message.ChatListResponse;
import com.tencent.game.chat.models.IMessage;
import com.tencent.game.chat.utils.ChatService;
import com.tencent.game.chat.utils.ChatSqlUtils;
import com.tencent.game.componets.FontAwesomeIcon;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.OpenInfoDetail;
import com.tencent.game.rxevent.RedPacketCollarEvent;
import com.tencent.game.service.Api;
import com.tencent.game.service.CPApi;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ChatServiceManaeger;
import com.tencent.game.util.CommonUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.RxJavaUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ToastUtils;
import com.tencent.game.util.UrlUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;
import com.tencent.game.view.UserIconView;
import com.zxy.tiny.Tiny;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ChatPresenterIml implements ChatContract.Presenter {
    /**
     * Red-packet dialog from the latest create call. The claim-event handler in initRedPacketDis
     * reads this field to cancel it, so each new create replaces the one that handler will close.
     */
    AlertDialog dialog;
    /**
     * Coin animation currently playing on the open button. A non-null value doubles as a guard:
     * taps on the open button are ignored while it is set. Every way out of the red-packet dialog
     * sets it back to null.
     */
    FrameAnimation mFrameAnimation;
    /**
     * Subscriptions tied to the presenter's lifetime; only the RxBus subscription from
     * initRedPacketDis is added here. After onDestroy disposes it, RxJava disposes anything later
     * added to it right away.
     */
    protected CompositeDisposable compositeDisposable;
    /**
     * Polling timer from getOpenInfo. There is at most one at a time, because each call disposes
     * the previous timer before starting its own.
     */
    private Disposable lotteryDispos;
    private ChatContract.View mView;
    /**
     * Frames of the coin animation that create plays on the open button, in array order.
     */
    private int[] mImgResIds = {
            R.mipmap.hb_coin1,
            R.mipmap.hb_coin2,
            R.mipmap.hb_coin3,
            R.mipmap.hb_coin4,
            R.mipmap.hb_coin5,
            R.mipmap.hb_coin6,
    };
    /**
     * Adapter of the leaderboard dialog. It is rebuilt each time leaderboard data arrives.
     */
    private LeaderBoardAdapter leaderBoardAdapter;
    /**
     * Formats win amounts with up to two decimals and no trailing zeros: 12.5 gives "12.5", 3.456
     * gives "3.46", 7.0 gives "7".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Set when a follow button in the leaderboard is tapped. The leaderboard's close button reads
     * and clears it to decide whether the message list must be fetched again.
     */
    private boolean changeAttention = false;

    /**
     * The view is kept for the presenter's whole life. Every callback reads the context and
     * activity from it when it runs, not when the request starts.
     */
    public ChatPresenterIml(ChatContract.View view) {
        mView = view;
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        if (lotteryDispos != null && !lotteryDispos.isDisposed()) {
            lotteryDispos.dispose();
        }
        lotteryDispos = null;
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void getTopResults(Integer limit, Integer gameType) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getTopResults(limit, gameType),
                list -> mView.setTopResults(list), mView.getContext(), "正在加载中");
    }

    @Override
    public void removeMessage(int mins, long userId, String text) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).removeMessage(mins, userId, text), result -> {
            ToastUtils.showShortToast(mView.getContext(), "操作成功");
            mView.delSuccess();
        }, mView.getContext(), "正在处理...");
    }

    @Override
    public void banImg(int mins, long userId, String text) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).banImg(mins, userId, text), result -> {
            ToastUtils.showShortToast(mView.getContext(), "操作成功");
            mView.banImgSuccess();
        }, mView.getContext(), "正在处理...");
    }

    @Override
    public void gag(int mins, long userId, String text) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).speak(mins, userId, text), result -> {
            ToastUtils.showShortToast(mView.getContext(), "操作成功");
            mView.speakSuccess();
        }, mView.getContext(), "正在处理...");
    }

    @Override
    public void kick(int mins, long userId, String text) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).kick(mins, userId, text), result -> {
            ToastUtils.showShortToast(mView.getContext(), "操作成功");
            mView.speakSuccess();
        }, mView.getContext(), "正在处理...");
    }

    @Override
    public void userGet(String res, int i) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).userGet(res, i), bean -> {
            mView.getUserInfo(bean);
        });
    }

    @Override
    public void getOpenInfo(int position, int gameType, Stream.Consumer<OpenInfo> consumer) {
        // Any earlier timer is stopped, so switching games never leaves two pollers feeding their
        // consumers.
        if (lotteryDispos != null && !lotteryDispos.isDisposed()) {
            lotteryDispos.dispose();
        }
        lotteryDispos = null;
        // Computed once and captured by both the first request and the timer, so the polled game
        // stays fixed until the next call.
        List<Integer> arr = getGames(gameType);
        RequestObserver.buildRequest(RetrofitFactory.get(CPApi.class).getOpenInfo(arr.get(position)), openInfo -> {
            ConstantManager.getInstance().getGameList(App.getContext(), games -> {
                for (Game game : games) {
                    if (arr.get(position).equals(game.id)) {
                        OpenInfo info = new OpenInfo();
                        info.game = game;
                        OpenInfoDetail curPre = new OpenInfoDetail();
                        curPre.cur = openInfo.cur;
                        curPre.pre = openInfo.pre;
                        info.curPre = curPre;
                        info.serverTime = openInfo.serverTime;
                        // Time left is the current draw's close time minus server time, in
                        // whatever unit both fields share. For example, a close time of 1000 and a
                        // server time of 940 give 60.
                        info.setLeftTime(info.curPre.cur.getCloseTime() - info.serverTime);
                        consumer.accept(info);
                    }
                }
            });
        });
        // interval(5, 5) first fires 5 seconds after subscription and then every 5 seconds.
        // throttleLatest and onBackpressureLatest keep ticks from queuing up while the main thread
        // is busy. Ticks are observed on the main thread, so each request is built there. Each
        // tick issues a request of its own, regardless of earlier ones. This timer is not added to
        // compositeDisposable; only a new getOpenInfo call or onDestroy stops it.
        lotteryDispos = Flowable.interval(5, 5, TimeUnit.SECONDS)
                .throttleLatest(5, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> RequestObserver.buildRequest(RetrofitFactory.get(CPApi.class).getOpenInfo(arr.get(position)), openInfo -> {
                    ConstantManager.getInstance().getGameList(App.getContext(), games -> {
                        for (Game game : games) {
                            if (arr.get(position).equals(game.id)) {
                                OpenInfo info = new OpenInfo();
                                info.game = game;
                                OpenInfoDetail curPre = new OpenInfoDetail();
                                curPre.cur = openInfo.cur;
                                curPre.pre = openInfo.pre;
                                info.curPre = curPre;
                                info.serverTime = openInfo.serverTime;
                                info.setLeftTime(info.curPre.cur.getCloseTime() - info.serverTime);
                                consumer.accept(info);
                            }
                        }
                    });
                }));
    }

    @Override
    public List<Integer> getGames(int gameType) {
        List<Integer> arr = new ArrayList<>();
        ConstantManager.getInstance().getGameList(mView.getContext(), games -> {
            SharedPreferences sharedPreferences = mView.getActivity().getSharedPreferences("games", Context.MODE_PRIVATE);
            String gameIdStr = sharedPreferences.getString(gameType + "", "");
            // A single id has no comma and goes to the else branch. "5," does have one; split
            // drops the trailing empty piece and yields ["5"].
            if (gameIdStr.contains(",")) {
                String[] gameArr = gameIdStr.split(",");
                for (String idText : gameArr) {
                    for (Game game : games) {
                        // A saved id that appears twice, or that matches two game entries, is
                        // added once per match.
                        if (game.id == Integer.parseInt(idText)) {
                            arr.add(Integer.parseInt(idText));
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(gameIdStr)) {
                for (Game game : games) {
                    if (game.id == Integer.parseInt(gameIdStr)) {
                        arr.add(Integer.parseInt(gameIdStr));
                    }
                }
            }
        });
        return arr;
    }

    @Override
    public void saveGames(int gameType, String str) {
        // Stores str as given under the gameType key. getGames expects comma-separated integers
        // there. apply() writes to disk in the background.
        SharedPreferences sharedPreferences = mView.getActivity().getSharedPreferences("games", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(gameType + "", str);
        editor.apply();
    }

    @Override
    public void getChatFloat() {
        ConstantManager.getInstance().getChatFloat(json -> mView.setChatFloat(json), err -> {
        });
    }


    @Override
    public void getChatRedPacket(ChatMessage chatMessage) {
        if (!UserManager.getInstance().isLogin()){
            return;
        }
        RequestObserver.buildRequest(
                RetrofitFactory.get(Api.class).getChatRedPacket(chatMessage.getContent().getHongbaoId())
                , entity -> {
                    UserManager.getInstance().getUserInfo(App.getContext(), null, resp -> {
                        boolean iscollar = false;
                        for (RedPacketEntity.DetailsBean bean : entity.getDetails()) {
                            // The user id is compared as a string, because detail records carry
                            // string ids.
                            if (String.valueOf(resp.getUserInfo().getUserId()).equals(bean.getUserId())) {
                                iscollar = true;
                                break;
                            }
                        }
                        if (iscollar) {
                            ARouter.getInstance().build("/activity/redpackagedetail")
                                    .withSerializable("ChatMessage", chatMessage)
                                    .withParcelable("ChatRedPacket", entity)
                                    .withString("chatName", mView.getChatName())
                                    .navigation();

                        } else {
                            // When every share is taken, the dialog is built with flag false and
                            // shows the cannot-open section. For example, count 10 with
                            // consumeCount 10 gives false, and consumeCount 9 gives true.
                            if (entity.getActivityChatRedpacket().getConsumeCount() >= entity.getActivityChatRedpacket().getCount()) {
                                // The cast requires the view's activity to be an
                                // AppCompatActivity.
                                create((AppCompatActivity) mView.getActivity(), chatMessage, entity, false);
                            } else {
                                create((AppCompatActivity) mView.getActivity(), chatMessage, entity, true);
                            }
                        }
                    });
                }, mView.getContext(), "加载中...");
    }

    @Override
    public void initRedPacketDis() {
        Disposable dispos = RxBus.getInstance().toFlowable(RedPacketCollarEvent.class)
                .subscribe(collarEvent -> {
                    // The loading dialog is closed first, whatever the outcome.
                    LoadDialogFactory.getInstance().destroy(mView.getContext());
                    if (collarEvent.getIsSuccess()) {
                        UserManager.getInstance().getUserInfo(App.getContext(), null, resp -> {
                            // On success, only events whose message belongs to the current user
                            // are acted on. The save, list refresh and animation release all
                            // happen inside the dialog null check, so without a dialog nothing is
                            // recorded.
                            if (String.valueOf(resp.getUserInfo().getUserId()).equals(collarEvent.getChatMessage().getUserId())) {
                                if (dialog != null) {
                                    dialog.cancel();
                                    // The claim is stored locally as user id, red packet id and
                                    // time. The message list can then show this packet as claimed
                                    // when notifyDataSetChanged redraws it.
                                    HongBaoModel hongbaoModel = new HongBaoModel(String.valueOf(resp.getUserInfo().getUserId()), collarEvent.getChatMessage().getContent().getRedPacketId(), System.currentTimeMillis());
                                    App.getLiteOrm().save(hongbaoModel);
                                    mView.getMsgListAdapter().notifyDataSetChanged();
                                    if (mFrameAnimation != null) {
                                        mFrameAnimation.release();
                                        mFrameAnimation = null;
                                    }
                                }
                            }
                        });
                    } else {
                        if (dialog != null) {
                            // On failure the animation reference is dropped without release,
                            // unlike the success path.
                            mFrameAnimation = null;
                            dialog.cancel();
                        }
                        // Shows the server's message if there is one, otherwise a generic
                        // busy-network text (also when the claim could not be sent at all and
                        // the event carries no message).
                        AppUtil.showShortToast(collarEvent.getChatMessage() == null || TextUtils.isEmpty(collarEvent.getChatMessage().getContent().getMessage()) ? "网络繁忙，请稍后重试！" : collarEvent.getChatMessage().getContent().getMessage());
                    }
                });
        compositeDisposable.add(dispos);
    }

    /**
     * Builds and shows the red-packet dialog for a message. flag chooses which of the two layout
     * sections (can open or cannot open) becomes visible; the other keeps its layout default.
     * show() runs before the window is configured, because the content view is set on the window
     * after the dialog exists. The sender is looked up in the local user table, and requireNonNull
     * throws if they are missing. All click handlers are bound only when the message has content;
     * without it the dialog shows with nothing wired.
     */
    public void create(AppCompatActivity context, final ChatMessage chatMessage, final RedPacketEntity entity, boolean flag) {
        // Overwrites the shared dialog field that initRedPacketDis and the listeners below cancel.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.dialogWindowAnim);//设置dialog动画
        window.setContentView(R.layout.chat_hongbao);

        // Colour 0 is fully transparent, so only the layout's own shape shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the display width: a 1080 px wide display gives an 864 px dialog.
        lp.width = (int) (context.getWindowManager().getDefaultDisplay().getWidth() * 0.8); //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView tv_name = (TextView) dialog.findViewById(R.id.tv_msgitem_sender_display_name);
        TextView tv_blessing = (TextView) dialog.findViewById(R.id.tv_name);
        ImageView iv_avatar = (ImageView) dialog.findViewById(R.id.iv_msgitem_avatar);
        ImageView iv_open = (ImageView) dialog.findViewById(R.id.iv_open);
        RelativeLayout rl_cantopen = dialog.findViewById(R.id.rl_cantopen);
        LinearLayout ll_canopen = dialog.findViewById(R.id.ll_canopen);
        TextView tv_seedetail = dialog.findViewById(R.id.tv_seedetail);
        if (flag) {
            ll_canopen.setVisibility(View.VISIBLE);
        } else {
            rl_cantopen.setVisibility(View.VISIBLE);
        }
        if (chatMessage.getContent() != null) {
            UserListBean userBean = ChatSqlUtils.getUserListBean(chatMessage.getUserId());
            Objects.requireNonNull(userBean);
            tv_name.setText(userBean.getNickName());

            // The avatar path is always prefixed with the base URL. When the user has no avatar, a
            // default image under the same base is used.
            String path = !TextUtils.isEmpty(userBean.getAvatar()) ? App.getBaseUrl() + userBean.getAvatar()
                    : App.getBaseUrl() + "/images/chat/wzry/109.jpg";
            GlideApp.with(context).load(path).into(iv_avatar);

            tv_blessing.setText(chatMessage.getContent().getName());

            // The reply message is sent at tap time, before the animation has finished. Taps that
            // arrive while an animation is playing return at once.
            iv_open.setOnClickListener(v -> {
                if (mFrameAnimation != null)
                    return;
                // Passes the open button, the six coin frames and 125 as the arguments.
                mFrameAnimation = new FrameAnimation(iv_open, mImgResIds, 125, true);
                mFrameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                    @Override
                    public void onAnimationStart() {
                        Log.i("", "start");
                    }

                    @Override
                    public void onAnimationEnd() {
                        Log.i("", "end");
                        // Fetching again after the animation sends the flow back through
                        // getChatRedPacket. That opens the detail screen if the claim now appears
                        // in the details; otherwise another open dialog is built.
                        getChatRedPacket(chatMessage);
                        mFrameAnimation = null;
                        dialog.cancel();
                    }

                    @Override
                    public void onAnimationRepeat() {
                        Log.i("", "repeat");
                    }

                    @Override
                    public void onAnimationPause() {
                        iv_open.setImageResource(R.mipmap.btn_open_hongbao);
                    }
                });

                //点击红包就回应一条消息
                ChatService.getInstance().sendRedPackMessage(mView.getContext(), "redPackagetext", chatMessage.getContent().getHongbaoId());
            });
            // Closing resets the animation guard, so the next dialog's open button responds.
            dialog.findViewById(R.id.iv_close).setOnClickListener(v1 -> {
                mFrameAnimation = null;
                dialog.cancel();
            });
            // Opens the detail screen with the same route and extras as getChatRedPacket uses for
            // an already claimed packet.
            tv_seedetail.setOnClickListener(v12 -> {
                ARouter.getInstance().build("/activity/redpackagedetail")
                        .withSerializable("ChatMessage", chatMessage)
                        .withParcelable("ChatRedPacket", entity)
                        .withString("chatName", mView.getChatName())
                        .navigation();
                mFrameAnimation = null;
                dialog.cancel();
            });
        }
    }

    @Override
    public void showChatLeaderBoardDialog(int chatRoomId) {
        android.app.AlertDialog leaderBoardDialog = new android.app.AlertDialog.Builder(mView.getActivity()).setCancelable(false).create();
        leaderBoardDialog.show();
        Window window = leaderBoardDialog.getWindow();
        Objects.requireNonNull(window);
        window.setWindowAnimations(R.style.dialogWindowAnim);//设置dialog动画
        window.setContentView(R.layout.chat_cp_leaderboard);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        Display defaultDisplay = mView.getActivity().getWindowManager().getDefaultDisplay();
        lp.width = (int) (defaultDisplay.getWidth() * 0.9); //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        RecyclerView rv_leader = leaderBoardDialog.findViewById(R.id.rv_leader);
        TextView tv_nodata = leaderBoardDialog.findViewById(R.id.tv_nodata);
        rv_leader.setLayoutManager(new LinearLayoutManager(mView.getContext()));
        RelativeLayout rl_close = leaderBoardDialog.findViewById(R.id.close);
        // The message list is fetched again only when a follow state changed while the dialog was
        // open and the "switchMsg" preference is false.
        rl_close.setOnClickListener(v -> {
            if (changeAttention) {
                changeAttention = false;
                SharedPreferences sharedPreferences = App.getContext().
                        getSharedPreferences("switchMsg", Context.MODE_PRIVATE);
                // Defaults to true when the preference has never been written.
                boolean isOpen = sharedPreferences.getBoolean("switchMsg", true);
                if (!isOpen)
                    ChatService.getInstance().getMessageList(mView.getContext());
            }
            leaderBoardDialog.dismiss();
        });
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryLeadBoard(chatRoomId),
                (RequestObserver.onNext<List<LeadBoardEntity>>) list -> {
                    if (list.size() > 0) {
                        if (list.size() > 5) {
                            // lp and window are captured, so this callback resizes the dialog that
                            // is already showing. More than five entries cap the height at 60% of
                            // the display height: 1920 px gives 1152 px.
                            lp.height = (int) (defaultDisplay.getHeight() * 0.6); //设置高度
                            window.setAttributes(lp);
                        }
                        tv_nodata.setVisibility(View.GONE);
                        rv_leader.setVisibility(View.VISIBLE);
                        // A new adapter is built per load, so no rows are kept from an earlier
                        // dialog.
                        leaderBoardAdapter = new LeaderBoardAdapter(mView.getContext(), chatRoomId);
                        leaderBoardAdapter.fillList(list);
                        rv_leader.setAdapter(leaderBoardAdapter);
                    } else {
                        tv_nodata.setVisibility(View.VISIBLE);
                        rv_leader.setVisibility(View.GONE);
                    }
                }, err -> {
                    tv_nodata.setVisibility(View.VISIBLE);
                    rv_leader.setVisibility(View.GONE);
                }, mView.getContext(), "加载中...");
    }


    /**
     * Rows of the leaderboard. Follow state is kept only in the local LiteOrm table
     * ChatLeaderBoardModel, keyed by the viewer's id (_id) and the listed user's id (_userId).
     */
    private class LeaderBoardAdapter extends ListBaseAdapter<LeadBoardEntity, LeaderBoardAdapter.ViewHolder> {
        private int roomId;

        public LeaderBoardAdapter(Context context, int roomId) {
            super(context);
            this.roomId = roomId;
        }

        @Override
        public int getCustomViewType(int position) {
            return position;
        }

        private class ViewHolder extends BaseHolder {
            UserIconView iv_avatar = getView(R.id.iv_avatar);
            ImageView iv_number = getView(R.id.iv_number);
            TextView tv_name = getView(R.id.tv_name);
            TextView tv_winmoney = getView(R.id.tv_winmoney);
            Button btn_attention = getView(R.id.btn_attention);
            TextView tv_number = getView(R.id.tv_number);

            public ViewHolder(ViewGroup view, int layoutId) {
                super(view, layoutId);
            }
        }

        @Override
        public ViewHolder createCustomViewHolder(ViewGroup parent, int customViewType) {
            return new ViewHolder(parent, R.layout.item_chat_leaderboard);
        }

        @Override
        protected void bindCustomHolder(ViewHolder viewHolder, int position) {
            LeadBoardEntity item = getItem(position);
            if (item != null) {
                switch (position) {
                    case 0:
                        viewHolder.iv_number.setImageResource(R.mipmap.chat_lead1);
                        viewHolder.iv_number.setVisibility(View.VISIBLE);
                        viewHolder.tv_number.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.iv_number.setImageResource(R.mipmap.chat_leader2);
                        viewHolder.iv_number.setVisibility(View.VISIBLE);
                        viewHolder.tv_number.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.iv_number.setImageResource(R.mipmap.chat_leader3);
                        viewHolder.iv_number.setVisibility(View.VISIBLE);
                        viewHolder.tv_number.setVisibility(View.GONE);
                        break;
                    default:
                        viewHolder.iv_number.setVisibility(View.GONE);
                        viewHolder.tv_number.setVisibility(View.VISIBLE);
                        viewHolder.tv_number.setText(MessageFormat.format("{0}", position + 1));
                        break;
                }
                // The viewer id is the logged-in user's id, or ConstantManager.YKID when no one is
                // logged in. The same choice is used when saving below.
                List<ChatLeaderBoardModel> models = App.getLiteOrm().
                        query(new QueryBuilder<ChatLeaderBoardModel>(ChatLeaderBoardModel.class).
                                whereEquals("_id", UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUserInfo().getUserId() :
                                        ConstantManager.YKID).whereAppendAnd().whereEquals("_userId", item.getUserId()));
                // Only the first matching row counts; no match means not followed.
                if (models != null && models.size() > 0 && models.get(0).isAttention()) {
                    viewHolder.btn_attention.setText("取消关注");
                    viewHolder.btn_attention.setBackgroundColor(mView.getContext().getResources().getColor(R.color.light_green_));
                } else {
                    viewHolder.btn_attention.setText("关注");
                    viewHolder.btn_attention.setBackgroundColor(mView.getContext().getResources().getColor(R.color.light_red));
                }
                viewHolder.tv_name.setText(MessageFormat.format("昵称：{0}", item.getNickName()));
                GlideApp.with(mView.getContext()).load(UrlUtil.fixBaseUrl(item.getAvatar()))
                        .placeholder(R.mipmap.chat_user_holder).error(R.mipmap.chat_user_holder)
                        .circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_avatar);
                // The win amount goes through decimalFormat, so 10.0 displays as "10".
                viewHolder.tv_winmoney.setText(MessageFormat.format("盈利：{0}", decimalFormat.format(item.getWinMoney())));
                // The table is queried again at click time rather than reusing models, so repeated
                // taps on one row see the previous tap's save. The tap toggles the state: a
                // followed user becomes unfollowed and anything else becomes followed. The button
                // text and colour change before the save.
                viewHolder.btn_attention.setOnClickListener(v -> {
                    List<ChatLeaderBoardModel> models2 = App.getLiteOrm().
                            query(new QueryBuilder<ChatLeaderBoardModel>(ChatLeaderBoardModel.class).
                                    whereEquals("_id", UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUserInfo().getUserId() :
                                            ConstantManager.YKID).whereAppendAnd().whereEquals("_userId", item.getUserId()));
                    // Marks the dialog so that its close button may fetch the message list again.
                    changeAttention = true;
                    if (models2 != null && models2.size() != 0 && models2.get(0).isAttention()) {
                        viewHolder.btn_attention.setText("关注");
                        viewHolder.btn_attention.setBackgroundColor(mView.getContext().getResources().getColor(R.color.light_red));
                        if (Objects.requireNonNull(models2).size() == 0) {
                            ChatLeaderBoardModel boardModel = new ChatLeaderBoardModel(item.getUserId(), UserManager.getInstance().isLogin() ?
                                    UserManager.getInstance().getUserInfo().getUserInfo().getUserId() : ConstantManager.YKID, false);
                            App.getLiteOrm().save(boardModel);
                        } else {
                            models2.get(0).setAttention(false);
                            App.getLiteOrm().save(models2.get(0));
                        }
                    } else {
                        viewHolder.btn_attention.setText("取消关注");
                        viewHolder.btn_attention.setBackgroundColor(mView.getContext().getResources().getColor(R.color.light_green_));
                        // No row yet means this is the first follow of this user by this viewer. A
                        // row is created with (listed user id, viewer id, true).
                        if (Objects.requireNonNull(models2).size() == 0) {
                            ChatLeaderBoardModel boardModel = new ChatLeaderBoardModel(item.getUserId(), UserManager.getInstance().isLogin() ?
                                    UserManager.getInstance().getUserInfo().getUserInfo().getUserId() : ConstantManager.YKID, true);
                            App.getLiteOrm().save(boardModel);
                        } else {
                            models2.get(0).setAttention(true);
                            App.getLiteOrm().save(models2.get(0));
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showMessageDetail(ChatMessage data) {
        android.app.AlertDialog leaderBoardDialog = new android.app.AlertDialog.Builder(mView.getActivity()).setCancelable(false).create();
        leaderBoardDialog.show();
        Window window = leaderBoardDialog.getWindow();
        Objects.requireNonNull(window);
        window.setWindowAnimations(R.style.dialogWindowAnim);//设置dialog动画
        window.setContentView(R.layout.dialog_text);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (mView.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.9); //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView tv_message = leaderBoardDialog.findViewById(R.id.tv_message);
        tv_message.setText(data.getContent().getText());
        RelativeLayout rl_close = leaderBoardDialog.findViewById(R.id.close);
        TextView tv_toppingTextAv = leaderBoardDialog.findViewById(R.id.tv_toppingTextAv);
        UserListBean bean = ChatSqlUtils.getUserListBean(data.getUserId());
        Objects.requireNonNull(bean);
        tv_toppingTextAv.setText(bean.getNickName());
        rl_close.setOnClickListener(v -> {
            leaderBoardDialog.dismiss();
        });
    }

    @Override
    public void removeAllMessage(int position) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).removeAllMessage(position, 1),
                (RequestObserver.onNext<String>) s -> {

                }, err -> {

                }, mView.getContext(), "处理中...");
    }

    /**
     * Adapter of the most recent online-user dialog; refreshPrivateListDialog refills it.
     */
    ChatUserListAdapter chatUserListAdapter;

    @Override
    public void showPrivateDialog(ChatListResponse res, String groupId) {
        android.app.AlertDialog privateDialog = new android.app.AlertDialog.Builder(mView.getActivity()).setCancelable(false).create();
        privateDialog.show();
        Window window = privateDialog.getWindow();
        Objects.requireNonNull(window);
        window.setWindowAnimations(R.style.dialogWindowAnim);//设置dialog动画
        window.setContentView(R.layout.chat_cp_leaderboard);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (mView.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.9); //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        RecyclerView rv_leader = privateDialog.findViewById(R.id.rv_leader);
        TextView tv_nodata = privateDialog.findViewById(R.id.tv_nodata);
        TextView tv_head = privateDialog.findViewById(R.id.tv_head);
        rv_leader.setLayoutManager(new LinearLayoutManager(mView.getContext()));
        tv_head.setText(MessageFormat.format("[{0}]在线用户", groupId));
        RelativeLayout rl_close = privateDialog.findViewById(R.id.close);
        rl_close.setOnClickListener(v -> {
            privateDialog.dismiss();
        });
        if (res.getUserList().size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            rv_leader.setVisibility(View.GONE);
        } else {
            chatUserListAdapter = new ChatUserListAdapter(mView.getContext(), privateDialog, res);
            chatUserListAdapter.fillList(res.getUserList());
            rv_leader.setAdapter(chatUserListAdapter);
        }
    }

    /**
     * Adapter of the most recent private-chat dialog; notifyPrivateChat refills it.
     */
    PrivateChatListAdapter privateChatListAdapter;

    @Override
    public void showPrivateChatDialog(ChatListResponse res) {
        android.app.AlertDialog privateDialog = new android.app.AlertDialog.Builder(mView.getActivity()).setCancelable(false).create();
        privateDialog.show();
        Window window = privateDialog.getWindow();
        Objects.requireNonNull(window);
        window.setWindowAnimations(R.style.dialogWindowAnim);//设置dialog动画
        window.setContentView(R.layout.chat_cp_leaderboard);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (mView.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 0.9); //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        RecyclerView rv_leader = privateDialog.findViewById(R.id.rv_leader);
        TextView tv_nodata = privateDialog.findViewById(R.id.tv_nodata);
        TextView tv_head = privateDialog.findViewById(R.id.tv_head);
        rv_leader.setLayoutManager(new LinearLayoutManager(mView.getContext()));
        tv_head.setText("私聊列表");
        RelativeLayout rl_close = privateDialog.findViewById(R.id.close);
        rl_close.setOnClickListener(v -> {
            privateDialog.dismiss();
        });
        if (res.getPrivateChat().size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            rv_leader.setVisibility(View.GONE);
        } else {
            privateChatListAdapter = new PrivateChatListAdapter(mView.getContext(), privateDialog, res);
            privateChatListAdapter.fillList(res.getPrivateChat());
            rv_leader.setAdapter(privateChatListAdapter);
        }
    }

    @Override
    public void notifyPrivateChat(List<ChatListResponse.PrivateChatBean> beans) {
        if (privateChatListAdapter != null)
            privateChatListAdapter.fillList(beans);
    }

    @Override
    public void refreshPrivateListDialog(ChatListResponse res) {
        // Refills the most recent online-user adapter with the new user list; does nothing if none
        // was ever created.
        if (chatUserListAdapter != null)
            chatUserListAdapter.fillList(res.getUserList());
    }

    @Override
    public void sendEmoticons(ChatEmotionsEntity.ChatEmoticons chatEmoticons, int chatRoomId, String privateUserId) {
        Gson gson = new Gson();
        String content = gson.toJson(new ChatImageInfo(chatEmoticons.getFilePath(), chatEmoticons.getWidth(), chatEmoticons.getHeight(),
                chatEmoticons.getWidth(), chatEmoticons.getHeight(), chatEmoticons.getFilePath()));
        ChatMessage message = new ChatMessage(content
                , IMessage.MessageType.ImageMessage.name()
                , mView.getChatEntity() == null ? String.valueOf(UserManager.getInstance().getUserInfo().getUserInfo().getUserId())
                : mView.getChatEntity().getUserInfo().getUserId() + "");
        // The message id is the MD5 of the emoticon id joined with the current milliseconds, so
        // sending the same emoticon twice gives two ids.
        String msgId = StringUtil.md5(chatEmoticons.getId() + System.currentTimeMillis());
        message.setIsSend(1);
        message.setUserId(mView.getChatEntity() == null ? String.valueOf(UserManager.getInstance().getUserInfo().getUserInfo().getUserId())
                : mView.getChatEntity().getUserInfo().getUserId() + "");
        message.setCurTime(StringUtil.getSSStringDate(new Date(System.currentTimeMillis())));
        message.getContent().setMessageId(msgId);

        // Room messages are added to the visible list, scrolled into view and sent with this id.
        // Private messages are only handed to sendPrivateMessage and are not added to the list
        // here.
        if (TextUtils.isEmpty(privateUserId)) {
            mView.getMsgListAdapter().addToStart(message, true);
            mView.getMsgListView().scrollToPosition(mView.getMsgListAdapter().getItemCount() - 1);
            ChatServiceManaeger.getInstance().sendMessage(mView.getContext(), "image",
                    chatRoomId, "", "", mView.getChatEntity() == null ? String.valueOf(UserManager.getInstance().getUserInfo().getUserInfo().getUserId())
                            : mView.getChatEntity().getUserInfo().getUserId() + "", msgId, message);
        } else {
            ChatServiceManaeger.getInstance().sendPrivateMessage(mView.getContext(), "image",
                    "", IMessage.MessageType.TextMessage.name(), String.valueOf(privateUserId), msgId, message);
        }
    }

    /**
     * Multipart file most recently built by doWithImg. It holds one image at a time and is
     * replaced by the next compression.
     */
    MultipartBody.Part part;

    /**
     * Reads the `part` field, which doWithImg sets before the first call, once; every retry then
     * re-sends that same part. tryTime starts at 0 and a new attempt is
     * scheduled 1000 ms later while tryTime <= 3, so one image gets at most five attempts before
     * the failure toast.
     */
    public void uploadImg(Bitmap bitmap, ChatMessage message, int tryTime, int roomId, String privateUserId) {
        uploadImg(bitmap, message, tryTime, roomId, privateUserId, part);
    }

    /**
     * Fetches the image key, then posts the part, the key and the bitmap's size to the upload
     * host. On success the returned URL and size go through sendEmoticons, which builds and sends
     * a new message. The message passed in is only used to mark a failed status of -1. The failure
     * toast appends "" to the error text, so a null message shows as "null".
     */
    private void uploadImg(Bitmap bitmap, ChatMessage message, int tryTime, int roomId, String privateUserId, MultipartBody.Part filePart) {
        String url = App.getUploadHost() + "/api/chat/uploadTmpImage";
        ConstantManager.getInstance().getImageKey(key -> RequestObserver.buildRequest(RetrofitFactory.get(Api.class).uploadChatImage(url, filePart, key, bitmap.getWidth(), bitmap.getHeight()),
                (RequestObserver.onNext<ChatImageInfo>) info -> {
                    ChatEmotionsEntity.ChatEmoticons chatEmoticons = new ChatEmotionsEntity.ChatEmoticons();
                    chatEmoticons.setFilePath(info.getImg());
                    chatEmoticons.setHeight(info.getImg_height());
                    chatEmoticons.setWidth(info.getImg_width());
                    sendEmoticons(chatEmoticons, roomId, privateUserId);
                }, err -> {
                    if (tryTime > 3) {
                        AppUtil.showShortToast(err.getMessage() + "");
                        mView.getMsgListAdapter().refreshStatus(message, -1);
                    } else {
                        Log.e("upload", bitmap.getWidth() + "+" + filePart.body().toString());
                        // The retry passes filePart explicitly and raises tryTime by one, so a
                        // later change to the part field does not affect an upload that is already
                        // in progress.
                        RxJavaUtil.delayRun(1000, () -> uploadImg(bitmap, message, tryTime + 1, roomId, privateUserId, filePart));
                    }
                }));
    }

    @Override
    public void upImg(String localImgPath, int status, int chatRoomId, String privateUserId) {
        Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
        if (status == 1) {
            Tiny.getInstance().source(CommonUtil.getBitmapFromPath(App.getContext(), localImgPath)).asFile().withOptions(options)
                    .compress((isSuccess, bitmap, outfile, t) -> doWithImg(isSuccess, bitmap, outfile, t, chatRoomId, privateUserId));
        } else {
            Tiny.getInstance().source(mView.getOutputImage()).asFile().withOptions(options)
                    .compress((isSuccess, bitmap, outfile, t) -> doWithImg(isSuccess, bitmap, outfile, t, chatRoomId, privateUserId));
        }
    }

    private void doWithImg(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t, int chatRoomId, String privateUserId) {
        // Goes ahead when compression reports success or gives no error. The compressed file is
        // sent as form field "file", typed image/gif when its name ends in "gif" and image/png
        // otherwise: "a.gif" becomes image/gif and "a.jpg" becomes image/png.
        if (isSuccess || t == null) {
            try {
                File file = new File(outfile);
                RequestBody fileBody = RequestBody.create(file.getName().endsWith("gif") ? MediaType.parse("image/gif") : MediaType.parse("image/png"), file);
                part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
                // Outfile is hashed with the current milliseconds, so compressing the same file
                // twice still gives distinct message ids.
                String msgId = StringUtil.md5(outfile + System.currentTimeMillis());
                ChatMessage message = new ChatMessage(outfile
                        , IMessage.MessageType.ImageMessage.name()
                        , mView.getChatEntity() == null ? String.valueOf(UserManager.getInstance().getUserInfo().getUserInfo().getUserId())
                        : mView.getChatEntity().getUserInfo().getUserId() + "");
                message.setIsSend(1);
                message.setUserId(mView.getChatEntity() == null ? String.valueOf(UserManager.getInstance().getUserInfo().getUserInfo().getUserId())
                        : mView.getChatEntity().getUserInfo().getUserId() + "");
                message.setCurTime(StringUtil.getSSStringDate(new Date(System.currentTimeMillis())));
                message.getContent().setMessageId(msgId);
                Log.e("chatMsgId", msgId);
                message.getContent().setImgFile(file);
                message.getContent().setImgUrl(outfile);
                // Every upload starts at tryTime 0. The part was just assigned above, so the
                // public uploadImg reads this image's part.
                uploadImg(bitmap, message, 0, chatRoomId, privateUserId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("tinyT->", t.getMessage());
        }
    }

    /**
     * Rows of the online-user dialog. Each row may open a private chat with that user, and doing
     * so dismisses the dialog.
     */
    private class ChatUserListAdapter extends ListBaseAdapter<UserListBean, ChatUserListAdapter.ViewHolder> {
        private Dialog dialog;
        private ChatListResponse chatRequestEntity;

        public ChatUserListAdapter(Context context, android.app.AlertDialog dialog, ChatListResponse chatRequestEntity) {
            super(context);
            this.dialog = dialog;
            this.chatRequestEntity = chatRequestEntity;
        }

        @Override
        public int getCustomViewType(int position) {
            return position;
        }

        private class ViewHolder extends BaseHolder {
            UserIconView iv_avatar = getView(R.id.iv_avatar);
            ImageView iv_level = getView(R.id.iv_level);
            TextView tv_username = getView(R.id.tv_username);
            Button btn_attention = getView(R.id.btn_attention);

            public ViewHolder(ViewGroup view, int layoutId) {
                super(view, layoutId);
            }
        }

        @Override
        public ViewHolder createCustomViewHolder(ViewGroup parent, int customViewType) {
            return new ViewHolder(parent, R.layout.item_chat_private);
        }

        @Override
        protected void bindCustomHolder(ViewHolder viewHolder, int position) {
            UserListBean item = getItem(position);
            // Users with id "0" are kept in the list but their rows are hidden.
            if (item.getUserId().equals("0")) {
                viewHolder.setVisibility(false);
            } else {
                viewHolder.setVisibility(true);
                // The private-chat button appears when the viewer's role allows private chat or
                // the listed user does, but never on the viewer's own row. This reads the
                // logged-in user's info, so a user must be logged in.
                if ((chatRequestEntity.getRoleInfo().getIsPrivateChat() == 1 ||
                        item.getPrivateChat() == 1) && !item.getUserId().equals(String.valueOf(UserManager.getInstance().getUserInfo().getUserInfo().getUserId())))
                    viewHolder.btn_attention.setVisibility(View.VISIBLE);
                else
                    viewHolder.btn_attention.setVisibility(View.GONE);
                GlideApp.with(mView.getContext()).load(UrlUtil.fixBaseUrl(item.getAvatar()))
                        .placeholder(R.mipmap.chat_user_holder).error(R.mipmap.chat_user_holder)
                        .circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_avatar);
                viewHolder.tv_username.setText(item.getNickName());
                ViewUtil.setChatUserLevel(mContext, viewHolder.iv_level, item.getLevel());
                viewHolder.btn_attention.setOnClickListener(v -> {
                    // The chat entity, target user id and current room id travel to
                    // PrivateChatActivity. The dialog is dismissed only if it is still showing.
                    Intent intent = new Intent(mView.getContext(), PrivateChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatInitEntity", mView.getChatEntity());
                    intent.putExtra("userId", item.getUserId());
                    intent.putExtra("roomId", mView.getChatRoomId());
                    intent.putExtras(bundle);
                    mView.getContext().startActivity(intent);
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                });
            }
        }
    }

    /**
     * Rows of the private-chat dialog. There is no private button; instead a close icon removes
     * the conversation, and an unread badge shows non-zero counts.
     */
    private class PrivateChatListAdapter extends ListBaseAdapter<ChatListResponse.PrivateChatBean, PrivateChatListAdapter.ViewHolder> {
        private Dialog dialog;
        private ChatListResponse chatRequestEntity;

        public PrivateChatListAdapter(Context context, android.app.AlertDialog dialog, ChatListResponse chatRequestEntity) {
            super(context);
            this.dialog = dialog;
            this.chatRequestEntity = chatRequestEntity;
        }

        @Override
        public int getCustomViewType(int position) {
            return position;
        }

        private class ViewHolder extends BaseHolder {
            UserIconView iv_avatar = getView(R.id.iv_avatar);
            ImageView iv_level = getView(R.id.iv_level);
            TextView tv_username = getView(R.id.tv_username);
            Button btn_attention = getView(R.id.btn_attention);
            FontAwesomeIcon fai_close = getView(R.id.fai_close);
            TextView tv_unreadCount = getView(R.id.tv_unreadCount);

            public ViewHolder(ViewGroup view, int layoutId) {
                super(view, layoutId);
            }
        }

        @Override
        public ViewHolder createCustomViewHolder(ViewGroup parent, int customViewType) {
            return new ViewHolder(parent, R.layout.item_chat_private);
        }

        @Override
        protected void bindCustomHolder(ViewHolder viewHolder, int position) {
            ChatListResponse.PrivateChatBean item = getItem(position);
            // Same rule as the online-user list: id "0" rows stay in the list but are hidden.
            if (item.getUserId().equals("0")) {
                viewHolder.setVisibility(false);
            } else {
                viewHolder.setVisibility(true);
                GlideApp.with(mView.getContext()).load(UrlUtil.fixBaseUrl(item.getAvatar()))
                        .placeholder(R.mipmap.chat_user_holder).error(R.mipmap.chat_user_holder)
                        .circleCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_avatar);
                viewHolder.tv_username.setText(item.getNickName());
                ViewUtil.setChatUserLevel(mContext, viewHolder.iv_level, item.getLevel());
                viewHolder.btn_attention.setVisibility(View.GONE);
                viewHolder.fai_close.setVisibility(View.VISIBLE);
                // An unread count of 0 hides the badge rather than showing "0".
                if (item.getUnreadCount() != 0) {
                    viewHolder.tv_unreadCount.setText(String.valueOf(item.getUnreadCount()));
                    viewHolder.tv_unreadCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_unreadCount.setVisibility(View.GONE);
                }
                viewHolder.fai_close.setOnClickListener(v -> {
                    // The item is removed from the response's list, from this adapter and from the
                    // view's count adapter when there is one. The size check reads the response's
                    // list, so it reaches zero when the last row is closed; the expand button is
                    // then hidden and the dialog dismissed.
                    chatRequestEntity.getPrivateChat().remove(item);
                    removeItem(item);
                    if (mView.getPrivateChatCountAdapter() != null)
                        mView.getPrivateChatCountAdapter().removeItem(item);
                    if (chatRequestEntity.getPrivateChat().size() == 0) {
                        mView.hideExpandChatBtn();
                        dialog.dismiss();
                    }
                });
            }
        }
    }
}
