/*
 * Binds a text chat row: the message text built with emotions, bubble background, send state,
 * time, level badge, nickname and avatar. onBind normalizes the text and looks up the sender's
 * UserListBean by user id. It then picks the bubble from the sender side and the pinned flag and
 * renders the text through SpannableMaker with newlines turned into <br>. Long-presses on the text
 * and resend taps go to the long-click listener, and avatar taps go to the avatar listener. The
 * two getters expose the text and avatar views to outside code.
 */
package com.tencent.game.chat.messages;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.chat.entity.UserListBean;
import com.tencent.game.chat.models.IMessage;
import com.tencent.game.chat.utils.ChatSqlUtils;
import com.tencent.game.chat.utils.SpannableMaker;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.view.chat.RoundTextView;

import java.text.MessageFormat;

public class TxtViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private boolean mIsSender;
    private TextView mDisplayNameTv;
    private TextView mMsgTv;
    TextView tv_msgitem_sender_time;
    ImageView iv_level;
    RelativeLayout rl_text_bg;
    private ImageView mAvatarIv;
    private ProgressBar mSendingPb;
    private ImageButton mResendIb;
    private RequestOptions requestOptions;
    private RoundTextView mDateTv;
    Gson gson = new Gson();

    public TxtViewHolder(View itemView, boolean isSender, RequestOptions requestOptions) {
        super(itemView);
        mIsSender = isSender;
        mMsgTv = itemView.findViewById(R.id.tv_msgitem_message);
        mAvatarIv = itemView.findViewById(R.id.iv_msgitem_avatar);
        tv_msgitem_sender_time = itemView.findViewById(R.id.tv_msgitem_sender_time);
        iv_level = itemView.findViewById(R.id.iv_level);
        rl_text_bg = itemView.findViewById(R.id.rl_text_bg);
        if (isSender) {
            mDisplayNameTv = itemView.findViewById(R.id.tv_msgitem_sender_display_name);
        } else {
            mDisplayNameTv = itemView.findViewById(R.id.tv_msgitem_sender_display_name);
        }

        mResendIb = itemView.findViewById(R.id.ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.pb_msgitem_sending);
        this.requestOptions = requestOptions;
    }

    @Override
    public void onBind(MESSAGE message) {
        // Empty or missing text binds as an empty string so every part of the row is refreshed.
        String text = message.getContent().getText();
        if (TextUtils.isEmpty(text))
            text = "";
        UserListBean userListBean = ChatSqlUtils.getUserListBean(message.getUserId());
        // Dereferences the lookup result directly, so a sender missing from the local store throws
        // NullPointerException here.
        int level = userListBean.getLevel();
        // Pinned messages get the deep yellow bubble on either side. Otherwise the bubble is
        // chosen by side: send bubble for the sender and receive bubble for the receiver.
        if (!mIsSender && message.getContent().isTopping()) {
            rl_text_bg.setBackgroundResource(R.drawable.receivetext_deepyellow_bubble);
        } else if (mIsSender && message.getContent().isTopping()) {
            rl_text_bg.setBackgroundResource(R.drawable.sendtext_deepyellow_bubble);
        } else {
            if (mIsSender) {
                rl_text_bg.setBackgroundResource(R.drawable.sendtext_buddle);
            } else {
                rl_text_bg.setBackgroundResource(R.drawable.receivetext_bubble);
            }
        }

        // 0 hides both indicators, 1 shows the spinner, and any other value shows the resend
        // button.
        if (message.isSend() == 0) {
            mResendIb.setVisibility(View.GONE);
            mSendingPb.setVisibility(View.GONE);
        } else if (message.isSend() == 1) {
            mResendIb.setVisibility(View.GONE);
            mSendingPb.setVisibility(View.VISIBLE);
        } else {
            mResendIb.setVisibility(View.VISIBLE);
            mSendingPb.setVisibility(View.GONE);
        }

        // Newlines are replaced with <br> before SpannableMaker builds the span. The size passed
        // is the text size in pixels truncated to int plus 25, so text of 42 px gives 67.
        Spannable spannable = SpannableMaker.buildEmotionSpannable(mMsgTv.getContext(),
                text.replace("\n", "<br>"), (int) mMsgTv.getTextSize() + 25);
        mMsgTv.setText(spannable);

        // Shows the second space-separated token of the time string; with no space the previous
        // text stays.
        if (message.getCurTime() != null && message.getCurTime().contains(" "))
            tv_msgitem_sender_time.setText(MessageFormat.format("{0}", message.getCurTime().split(" ")[1]));
        if (level != 0) {
            iv_level.setVisibility(View.VISIBLE);
            ViewUtil.setChatUserLevel(iv_level.getContext(), iv_level, level);
        } else
            iv_level.setVisibility(View.GONE);

        if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
            mDisplayNameTv.setText(userListBean.getNickName());
        }

        // Avatar options are rebuilt on each bind: the placeholder doubles as the error image and
        // the disk cache strategy is automatic. The requestOptions field from the constructor is
        // not used for this load.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.chat_user_holder)
                .error(R.mipmap.chat_user_holder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        GlideApp.with(mAvatarIv.getContext())
                .load(App.getBaseUrl() + userListBean.getAvatar())
                .apply(options)
                .circleCrop()
                .into(mAvatarIv);


        // A resend tap reuses the long-click listener with the button as the view, so one handler
        // serves both resend and long-press.
        mResendIb.setOnClickListener(v -> {
            if (mMsgLongClickListener != null)
                mMsgLongClickListener.onMessageLongClick(v, message);
        });
        // Returns true to consume the long-press even when no listener is set.
        mMsgTv.setOnLongClickListener(v -> {
            if (mMsgLongClickListener != null)
                mMsgLongClickListener.onMessageLongClick(v, message);
            return true;
        });
        mAvatarIv.setOnClickListener(view -> {
            if (mAvatarClickListener != null)
                mAvatarClickListener.onAvatarClick(message);
        });
    }

    /**
     * Returns the view that onBind fills with the message spannable.
     */
    public TextView getMsgTextView() {
        return mMsgTv;
    }

    /**
     * Returns the avatar view that onBind loads into and attaches the avatar click listener to.
     */
    public ImageView getAvatar() {
        return mAvatarIv;
    }
}
