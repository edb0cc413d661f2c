/*
 * Binds a chat row whose body is an image: the thumbnail, sender avatar, nickname, level badge,
 * time, send state and bubble background. The constructor finds the views and sets placeholder and
 * error images on the options passed in. onBind looks up the sender's UserListBean by user id and
 * sets the bubble, send state and badge. It then starts two Glide loads, one for the thumbnail
 * sized from the message and one for the circular avatar. Taps and long-presses on the image,
 * avatar taps and resend taps are forwarded to listeners inherited from BaseMessageViewHolder.
 */
package com.tencent.game.chat.messages;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.chat.entity.UserListBean;
import com.tencent.game.chat.models.IMessage;
import com.tencent.game.chat.utils.ChatSqlUtils;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.ViewUtil;

public class PhotoViewHolder<MESSAGE extends IMessage>
        extends BaseMessageViewHolder<MESSAGE> {

    private ImageView mPhotoIv;

    private ImageView mAvatarIv;
    private TextView mDisplayNameTv;
    private boolean mIsSender;
    private TextView mDateTv;
    private ProgressBar mSendingPb;
    private ImageButton mResendIb;
    private RequestOptions options;
    RelativeLayout rl_text_bg;
    ImageView iv_level;

    public PhotoViewHolder(View itemView, boolean isSender, RequestOptions options) {
        super(itemView);
        mIsSender = isSender;
        this.options = options;
        // These placeholder and error images are set on the options object received from the
        // caller, and the thumbnail request applies that same object.
        this.options.placeholder(R.mipmap.hodler_banner);
        this.options.error(R.mipmap.holder_chat_image_error);
        mDateTv = itemView.findViewById(R.id.tv_msgitem_sender_time);
        mPhotoIv = itemView.findViewById(R.id.iv_msgitem_photo);
        mAvatarIv = itemView.findViewById(R.id.iv_msgitem_avatar);
        iv_level = itemView.findViewById(R.id.iv_level);
        rl_text_bg = itemView.findViewById(R.id.rl_text_bg);
        if (mIsSender) {
            mDisplayNameTv = itemView.findViewById(R.id.tv_msgitem_sender_display_name);
        } else {
            mDisplayNameTv = itemView.findViewById(R.id.tv_msgitem_sender_display_name);
        }
        mSendingPb = itemView.findViewById(R.id.pb_msgitem_sending);
        mResendIb = itemView.findViewById(R.id.ib_msgitem_resend);
    }

    @Override
    public void onBind(MESSAGE message) {
        UserListBean userListBean = ChatSqlUtils.getUserListBean(message.getUserId());
        // Dereferences the lookup result directly, so if the sender has no stored row this line
        // throws NullPointerException.
        int level = userListBean.getLevel();
        mDateTv.setVisibility(View.VISIBLE);
        if (message.getCurTime() != null && message.getCurTime().contains(" ")) {
            mDateTv.setText(message.getCurTime().split(" ")[1]);
        }
        // Pinned (topping) messages get the deep yellow bubble on either side. Otherwise the
        // sender side gets the send bubble and the receiver side the receive bubble.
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
        // isSend is a three-way state: 0 hides both indicators, 1 shows the progress spinner, and
        // any other value, for example 2, shows the resend button.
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
        if (level != 0) {
            iv_level.setVisibility(View.VISIBLE);
            ViewUtil.setChatUserLevel(iv_level.getContext(), iv_level, level);
        } else
            iv_level.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPhotoIv.getLayoutParams();
        // The URL joins the image host with the stored thumbnail path. The override size is the
        // message's thumbnail width and height passed through ViewUtil.dp2px, so the request is
        // tied to the size the message declares.
        GlideApp.with(mPhotoIv.getContext())
                .load(App.getImageHost() + message.getContent().getThumbnail())
                .override((int) ViewUtil.dp2px(mContext, message.getContent().getThumbnail_width()),
                        (int) ViewUtil.dp2px(mContext, message.getContent().getThumbnail_height()))
                .apply(this.options)
                .into(mPhotoIv);

        // A fresh options object is built on each bind for the avatar, and its placeholder also
        // serves as the error image. This local name shadows the field, so the avatar load does
        // not pick up the thumbnail's placeholder and error images.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.chat_user_holder)
                .error(R.mipmap.chat_user_holder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        GlideApp.with(mAvatarIv.getContext())
                .load(App.getBaseUrl() + userListBean.getAvatar())
                .apply(options)
                .circleCrop()
                .into(mAvatarIv);

        mAvatarIv.setOnClickListener(view -> {
            if (mAvatarClickListener != null)
                mAvatarClickListener.onAvatarClick(message);
        });

        mPhotoIv.setOnLongClickListener(v -> {
            if (mMsgLongClickListener != null)
                mMsgLongClickListener.onMessageLongClick(v, message);
            return true;
        });

        mPhotoIv.setOnClickListener(v -> {
            if (mMsgClickListener != null)
                mMsgClickListener.onMessageClick(v, message);
        });

        // Tapping resend is routed to the long-click listener with the button as the view, so that
        // handler receives the same message as a long-press on the image.
        mResendIb.setOnClickListener(v -> {
            if (mMsgLongClickListener != null)
                mMsgLongClickListener.onMessageLongClick(v, message);
        });

        mPhotoIv.setOnLongClickListener(v -> {
            if (mMsgLongClickListener != null)
                mMsgLongClickListener.onMessageLongClick(v, message);
            return true;
        });

        // The nickname is written only when the layout shows the name view.
        if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
            mDisplayNameTv.setText(userListBean.getNickName());
        }
    }
}
