/*
 * Binds private-chat entries to a bar item showing an avatar, a nickname and an unread badge, and
 * reacts to drag and swipe through the ItemTouchCallBack listener. Binding reads each bean from
 * the base adapter's list. onMove reorders that same mDataList in place, and onSwiped hands the
 * bean to removeItem, so both gestures change only the adapter's own data.
 */
package com.tencent.game.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.ItemTouchCallBack;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.chat.entity.message.ChatListResponse;

import java.util.Collections;

/**
 * 聊天室底部的私聊会话条：头像、昵称、未读数。可拖动排序，滑动移除（只在本地移除）。
 */
public class PrivateChatCountAdapter extends ListBaseAdapter<ChatListResponse.PrivateChatBean, BaseHolder>
        implements ItemTouchCallBack.OnItemTouchListener {

    /**
     * One options object is shared by every bind. The same holder image covers both loading and
     * failure, and circleCrop makes the avatar round.
     */
    private final RequestOptions mAvatarOptions = new RequestOptions()
            .placeholder(R.mipmap.chat_user_holder)
            .error(R.mipmap.chat_user_holder)
            .circleCrop();

    public PrivateChatCountAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new BaseHolder(parent, R.layout.item_private_chat_count);
    }

    @Override
    protected void bindCustomHolder(BaseHolder holder, int position) {
        ChatListResponse.PrivateChatBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        ImageView avatar = holder.getView(R.id.iv_avatar);
        TextView name = holder.getView(R.id.tv_name);
        TextView unread = holder.getView(R.id.tv_unread_count);
        name.setText(bean.getNickName());
        String avatarUrl = bean.getAvatar();
        // Relative avatar paths are joined onto App.getBaseUrl(). Empty values and anything
        // starting with http, including https, go to Glide unchanged.
        if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.startsWith("http")) {
            avatarUrl = App.getBaseUrl() + avatarUrl;
        }
        Glide.with(mContext).load(avatarUrl).apply(mAvatarOptions).into(avatar);
        // Badge rule: 0 or less hides it, 1 to 99 shows the number, and anything above shows 99+
        // (for example, 150 becomes 99+).
        if (bean.getUnreadCount() > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(bean.getUnreadCount() > 99 ? "99+" : String.valueOf(bean.getUnreadCount()));
        } else {
            unread.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Positions outside the list are ignored, so Collections.swap is never called with an
        // index that would throw.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mDataList.size() || toPosition >= mDataList.size()) {
            return;
        }
        Collections.swap(mDataList, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(int position) {
        ChatListResponse.PrivateChatBean bean = getItem(position);
        if (bean != null) {
            removeItem(bean);
        }
    }
}
