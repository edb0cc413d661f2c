/*
 * Binds a chat row that shows a bet: game, round number, play name, bet content and amount, plus
 * the poster's avatar, nickname, level badge and time. The constructor looks up the child views
 * once. onBind then fetches the poster's UserListBean from the local chat store by user id and
 * fills the views from it and from the message content. A non-empty heel nickname switches the row
 * from the bet card to a one-line follow notice. Taps on the avatar, the card or the notice go to
 * listeners inherited from BaseMessageViewHolder.
 */
package com.tencent.game.chat.messages;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.UserListBean;
import com.tencent.game.chat.models.IMessage;
import com.tencent.game.chat.utils.ChatSqlUtils;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.Objects;

public class BetInfoViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private boolean mIsSender;
    private TextView mDisplayNameTv;
    private ImageView mAvatarIv;
    private TextView tvGameName, tvTurnNum, tvBetContent, tvPlayName;
    private TextView tv_totalMoney, tv_msgitem_sender_time, tv_btm;
    private LinearLayout rl_msgitem_photo, rl_heelNick;
    private TextView text_heelNick;
    private ImageView iv_level;
    private RequestOptions options;
    /**
     * Prints amounts with up to four decimals and no trailing zeros: 12.50 prints "12.5", 3.0
     * prints "3" and 1.23456 prints "1.2346".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.####");

    public BetInfoViewHolder(View itemView, boolean isSender, RequestOptions options) {
        super(itemView);
        mIsSender = isSender;
        this.options = options;
        tvGameName = itemView.findViewById(R.id.tv_gamename);
        tvTurnNum = itemView.findViewById(R.id.tv_turn_number);
        tvBetContent = itemView.findViewById(R.id.tv_betcontent);
        tvPlayName = itemView.findViewById(R.id.tv_playname);
        mDisplayNameTv = itemView.findViewById(R.id.tv_msgitem_sender_display_name);
        mAvatarIv = itemView.findViewById(R.id.iv_msgitem_avatar);
        rl_msgitem_photo = itemView.findViewById(R.id.rl_msgitem_photo);
        iv_level = itemView.findViewById(R.id.iv_level);
        tv_totalMoney = itemView.findViewById(R.id.tv_totalMoney);
        tv_msgitem_sender_time = itemView.findViewById(R.id.tv_msgitem_sender_time);
        tv_btm = itemView.findViewById(R.id.tv_btm);
        rl_heelNick = itemView.findViewById(R.id.rl_heelNick);
        text_heelNick = itemView.findViewById(R.id.text_heelNick);
    }

    @Override
    public void onBind(MESSAGE message) {
        // If the lookup returns null, the next line throws NullPointerException, so the sender of
        // a bet message must be in the local store before the row binds.
        UserListBean userListBean = ChatSqlUtils.getUserListBean(message.getUserId());
        Objects.requireNonNull(userListBean);
        // Exactly one of the two containers is visible after this branch, so a recycled holder
        // never shows both the card and the follow notice at once.
        if (TextUtils.isEmpty(message.getContent().getHeelNickName())) {
            rl_heelNick.setVisibility(View.GONE);
            rl_msgitem_photo.setVisibility(View.VISIBLE);
            text_heelNick.setText("");
        } else {
            rl_msgitem_photo.setVisibility(View.GONE);
            rl_heelNick.setVisibility(View.VISIBLE);
            // Builds "@", the nickname, a fixed label, the formatted amount and a currency suffix;
            // for an amount of 20.50 the number part reads "20.5".
            text_heelNick.setText("@" + message.getContent().getHeelNickName() + "跟投金额" + decimalFormat.format(message.getContent().getTotalMoney()) + "元");
        }

        // The name is filled only when the layout shows the name view; a hidden name view keeps
        // whatever text it had.
        if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
            mDisplayNameTv.setText(userListBean.getNickName());
        }
        // Keeps only the second space-separated token, so "day 12:30" shows "12:30"; a value with
        // no space leaves the previous text in place.
        if (message.getCurTime() != null && message.getCurTime().contains(" ")) {
            tv_msgitem_sender_time.setText(message.getCurTime().split(" ")[1]);
        }
        //头像
        GlideApp.with(mAvatarIv.getContext())
                .load(App.getBaseUrl() + userListBean.getAvatar())
                .apply(options)
                .circleCrop()
                .into(mAvatarIv);
        //游戏名字
        if (!TextUtils.isEmpty(message.getContent().getGameName())) {
            // Game name, round number, play name and bet content are each written only when
            // non-empty; an empty value leaves the view's current text.
            tvGameName.setText(MessageFormat.format("彩种：{0}", message.getContent().getGameName()));
        }
        //期号
        if (!TextUtils.isEmpty(message.getContent().getTurnNum())) {
            tvTurnNum.setText(MessageFormat.format("期号：{0}", message.getContent().getTurnNum()));
        }
        //玩法
        if (!TextUtils.isEmpty(message.getContent().getPlayName())) {
            tvPlayName.setText(StringUtil.makeHtml("<font color='black'>玩法：</font>" +
                    "<font color='red'>" + message.getContent().getPlayName() + "</font>"));
        }
        final ChatMessage.ContentBean content = message.getContent();
        final ChatMessage.ContentBean finalContent = Objects.requireNonNull(content);
        // A null or zero amount hides the amount line. Any other value shows it, for example 20
        // renders as "20" followed by the currency suffix, with the same four-decimal formatting
        // as the follow notice.
        if (finalContent.getTotalMoney() != null && message.getContent().getTotalMoney().doubleValue() != 0) {
            //金额
            tv_totalMoney.setVisibility(View.VISIBLE);
            tv_totalMoney.setText(StringUtil.makeHtml("<font color='black'>金额：</font>" +
                    "<font color='red'>" + decimalFormat.format(message.getContent().getTotalMoney()) + "元" + "</font>"));
        } else {
            tv_totalMoney.setVisibility(View.GONE);
        }
        //投注内容
        if (!TextUtils.isEmpty(message.getContent().getBetContent())) {
            tvBetContent.setText(StringUtil.makeHtml("<font color='black'>投注内容：</font>" +
                    "<font color='red'>" + message.getContent().getBetContent() + "</font>"));
        }
        //等级
        if (userListBean.getLevel() != 0) {
            iv_level.setVisibility(View.VISIBLE);
            ViewUtil.setChatUserLevel(iv_level.getContext(), iv_level, userListBean.getLevel());
        } else {
            iv_level.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, so each lambda captures the message now shown
        // rather than one from an earlier position.
        mAvatarIv.setOnClickListener(view -> {
            if (mAvatarClickListener != null)
                mAvatarClickListener.onAvatarClick(message);
        });
        rl_msgitem_photo.setOnClickListener(v -> {
            if (mMsgClickListener != null)
                mMsgClickListener.onMessageClick(v, message);
        });
        rl_heelNick.setOnClickListener(v -> {
            if (mMsgClickListener != null)
                mMsgClickListener.onMessageClick(v, message);
        });
    }
}
