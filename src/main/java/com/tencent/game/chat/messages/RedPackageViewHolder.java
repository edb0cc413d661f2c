/*
 * Binds a chat row for a red packet: the packet name, sender avatar, nickname, level badge and
 * time. It also shows an overlay when the logged-in user already has a claim record for this
 * packet. onBind first hides the overlay, then, for a logged-in user, queries the local
 * HongBaoModel table by packet id and user id and shows the overlay on a match. Taps and
 * long-presses on the packet body go to the message listeners and avatar taps to the avatar
 * listener, all from BaseMessageViewHolder.
 */
package com.tencent.game.chat.messages;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.tencent.game.App;
import com.tencent.game.LiteOrmTable.HongBaoModel;
import com.tencent.game.R;
import com.tencent.game.chat.entity.UserListBean;
import com.tencent.game.chat.models.IMessage;
import com.tencent.game.chat.utils.ChatSqlUtils;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.ViewUtil;

import java.text.MessageFormat;
import java.util.List;

public class RedPackageViewHolder<MESSAGE extends IMessage>
        extends BaseMessageViewHolder<MESSAGE> {
    private boolean mIsSender;
    private TextView mDisplayNameTv;
    private ImageView mAvatarIv;
    private RequestOptions options;
    private TextView mDateTv, tv_name;
    private RelativeLayout rl_msgitem_photo;
    private ProgressBar mSendingPb;
    private ImageButton mResendIb;
    private ImageView iv_level;
    private View view_alpha;

    public RedPackageViewHolder(View itemView, boolean isSender, RequestOptions options) {
        super(itemView);
        mIsSender = isSender;
        this.options = options;
        mDateTv = itemView.findViewById(R.id.tv_msgitem_sender_time);
        mAvatarIv = itemView.findViewById(R.id.iv_msgitem_avatar);
        rl_msgitem_photo = itemView.findViewById(R.id.rl_msgitem_photo);
        iv_level = itemView.findViewById(R.id.iv_level);
        tv_name = itemView.findViewById(R.id.tv_name);
        view_alpha = itemView.findViewById(R.id.view_alpha);
        if (mIsSender) {
            mDisplayNameTv = itemView.findViewById(R.id.tv_msgitem_sender_display_name);
            mSendingPb = itemView.findViewById(R.id.pb_msgitem_sending);
            mResendIb = itemView.findViewById(R.id.ib_msgitem_resend);
        } else {
            mDisplayNameTv = itemView.findViewById(R.id.tv_msgitem_sender_display_name);
        }
    }

    @Override
    public void onBind(MESSAGE message) {
        UserListBean userListBean = ChatSqlUtils.getUserListBean(message.getUserId());
        int level = userListBean.getLevel();
        // Reset before the lookup because holders are recycled; without it, a row bound for a
        // claimed packet would keep the overlay when reused for an unclaimed one.
        view_alpha.setVisibility(View.GONE);
        mDateTv.setVisibility(View.VISIBLE);

        // Skipped when no user is logged in, since the query needs the current user's id; the
        // overlay then stays hidden.
        if (UserManager.getInstance().isLogin()) {
            //通过红包id查询红包详情表，查找是否存在该用户已经领取的记录
            List<HongBaoModel> models = App.getLiteOrm().query(new QueryBuilder<>(HongBaoModel.class)
                    .whereEquals("_hongbaoId", message.getContent().getHongbaoId())
                    .whereAppendAnd()
                    .whereEquals("_userId", String.valueOf(UserManager.getInstance().getUserInfo().getUserInfo().getUserId())));
            // One matching row is enough; a null result or empty list leaves the overlay hidden.
            if (models != null && models.size() > 0)
                view_alpha.setVisibility(View.VISIBLE);
        }

        // Shows the second space-separated token of the time string; with no space the previous
        // text remains.
        if (message.getCurTime() != null && message.getCurTime().contains(" "))
            mDateTv.setText(MessageFormat.format("{0}", message.getCurTime().split(" ")[1]));
        if (level != 0) {
            iv_level.setVisibility(View.VISIBLE);
            ViewUtil.setChatUserLevel(iv_level.getContext(), iv_level, level);
        } else
            iv_level.setVisibility(View.GONE);

        // An empty avatar path falls back to a fixed default image path under the base URL.
        GlideApp.with(mAvatarIv.getContext())
                .load(TextUtils.isEmpty(userListBean.getAvatar()) ? App.getBaseUrl() + "/images/chat/wzry/109.jpg" : App.getBaseUrl() + userListBean.getAvatar())
                .apply(options)
                .circleCrop()
                .into(mAvatarIv);
        // The name is set only when the content exists and its name is non-empty; otherwise the
        // view keeps its current text.
        if (message.getContent() != null && message.getContent().getName() != null && !TextUtils.isEmpty(message.getContent().getName()))
            tv_name.setText(message.getContent().getName());

        mAvatarIv.setOnClickListener(view -> {
            if (mAvatarClickListener != null)
                mAvatarClickListener.onAvatarClick(message);
        });

        rl_msgitem_photo.setOnClickListener(v -> {
            if (mMsgClickListener != null)
                mMsgClickListener.onMessageClick(v, message);
        });

        // Returning true consumes the long-press, so the tap listener above does not also fire.
        rl_msgitem_photo.setOnLongClickListener(v -> {
            if (mMsgLongClickListener != null)
                mMsgLongClickListener.onMessageLongClick(v, message);
            return true;
        });

        if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
            mDisplayNameTv.setText(userListBean.getNickName());
        }
    }
}
