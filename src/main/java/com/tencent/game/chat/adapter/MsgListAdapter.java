/*
 * Holds a room's chat messages in time order, oldest first, and shows each one in a RecyclerView
 * as a bubble or a centred notice. Callers change the list only through the add, delete and
 * refresh methods, and each of these issues the matching notify call. An optional footer takes the
 * single position after the last message. A message's view type is its chat type plus an offset of
 * 100 when the current user sent it, and onCreateViewHolder removes that offset to choose the send
 * or receive layout. The current user id is worked out from the chat entity, the list response or
 * the logged-in user each time it is needed, so setting those can change which messages count as
 * sent.
 */
package com.tencent.game.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.game.R;
import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.message.ChatListResponse;
import com.tencent.game.chat.messages.BaseMessageViewHolder;
import com.tencent.game.chat.messages.BetInfoViewHolder;
import com.tencent.game.chat.messages.PhotoViewHolder;
import com.tencent.game.chat.messages.RedPackageViewHolder;
import com.tencent.game.chat.messages.TxtViewHolder;
import com.tencent.game.chat.models.IMessage;
import com.tencent.game.chat.utils.ChatSqlUtils;
import com.tencent.game.service.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表。列表按时间正序排列，最新的在最后：
 * addToStart 追加一条新消息，addToEndChronologically 追加一批，addToTopChronologically 把更早的一页放到最前。
 * <p>
 * 消息按类型选气泡：文字（含欢迎语）、图片、注单（跟单）、红包；进出房间、领红包、系统消息等显示为居中的提示。
 * 自己发的消息（发送者是当前用户）用右侧的「发送」样式。
 */
public class MsgListAdapter<MESSAGE extends ChatMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The listener is set through setOnMsgClickListener and handed to every message holder on each
     * bind.
     */
    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        void onMessageClick(View view, MESSAGE message);
    }

    public interface OnMsgLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(View view, MESSAGE message);
    }

    public interface OnAvatarClickListener<MESSAGE extends IMessage> {
        void onAvatarClick(MESSAGE message);
    }

    /**
     * 各种气泡使用的布局
     */
    public static class HoldersConfig {
        /**
         * These are the defaults used when the constructor receives null; a caller can pass its
         * own instance to replace any of these layouts.
         */
        int txtSend = R.layout.item_chat_txt_send;
        int txtReceive = R.layout.item_chat_txt_receive;
        int photoSend = R.layout.item_chat_photo_send;
        int photoReceive = R.layout.item_chat_photo_receive;
        int betSend = R.layout.item_chat_bet_send;
        int betReceive = R.layout.item_chat_bet_receive;
        int redPacketSend = R.layout.item_chat_redpacket_send;
        int redPacketReceive = R.layout.item_chat_redpacket_receive;
        int notice = R.layout.item_chat_notice;
        int footer = R.layout.item_chat_footer;
    }

    /**
     * Base view types: send variants are a base type plus SEND_OFFSET, so base types must stay
     * below 100; notices and the footer never get the offset.
     */
    private static final int TYPE_TXT = 1;
    private static final int TYPE_PHOTO = 2;
    private static final int TYPE_BET = 3;
    private static final int TYPE_RED_PACKET = 4;
    private static final int TYPE_NOTICE = 5;
    private static final int TYPE_FOOTER = 6;
    /**
     * 发送方向的类型加上这个值
     */
    private static final int SEND_OFFSET = 100;

    /**
     * 这个发送者 id 的消息（本地欢迎语）始终按对方消息显示
     */
    private final String mSenderId;
    private final HoldersConfig mHoldersConfig;
    private final Context mContext;
    /**
     * Holds only messages; the footer is not stored here, and its position is always
     * mItems.size().
     */
    private final List<MESSAGE> mItems = new ArrayList<>();
    /**
     * One set of Glide options shared by every holder: the same error image is the placeholder and
     * the failure image, and Glide chooses the disk cache strategy per resource.
     */
    private final RequestOptions mRequestOptions;

    /**
     * Null until setLayoutManager is called; until then addToStart skips the scroll.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    private ChatListResponse mChatListResponse;
    private ChatInitEntity mChatEntity;
    private View mFooterView;

    private OnMsgClickListener<MESSAGE> mMsgClickListener;
    private OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    private OnAvatarClickListener<MESSAGE> mAvatarClickListener;

    public MsgListAdapter(String senderId, HoldersConfig holdersConfig, Context context) {
        mSenderId = senderId;
        // A null config falls back to the default layouts.
        mHoldersConfig = holdersConfig == null ? new HoldersConfig() : holdersConfig;
        mContext = context;
        mRequestOptions = new RequestOptions()
                .placeholder(R.mipmap.holder_chat_image_error)
                .error(R.mipmap.holder_chat_image_error)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    // ---------------------------------------------------------------- 数据

    public List<MESSAGE> getItems() {
        // Returns the live list, so changing it directly skips the notify calls and leaves the
        // RecyclerView out of date.
        return mItems;
    }

    /**
     * 追加一条新消息
     *
     * @param scroll 是否滚到底部
     */
    public void addToStart(MESSAGE message, boolean scroll) {
        if (message == null) {
            return;
        }
        // Appended at the end, the newest position, because the list is oldest first; the notify
        // index is the new last message, which sits before any footer.
        mItems.add(message);
        notifyItemInserted(mItems.size() - 1);
        if (scroll && mLayoutManager != null) {
            mLayoutManager.scrollToPosition(mItems.size() - 1);
        }
    }

    /**
     * 按时间顺序显示房间的整份消息（房间快照），替换当前列表；空列表即清空（如全部删除后）。
     * 只有快照里没有的本地欢迎语留在最前（切换房间时欢迎语先于快照显示）
     */
    public void addToEndChronologically(List<MESSAGE> messages) {
        List<MESSAGE> welcome = new ArrayList<>();
        for (MESSAGE m : mItems) {
            // A welcome message is kept only if the new snapshot does not already contain it, as
            // decided by the message's equals; with a null list every welcome message stays.
            if (IMessage.MessageType.WelcomeTextMessage.name().equals(m.getChatType()) && (messages == null || !messages.contains(m))) welcome.add(m);
        }
        mItems.clear();
        mItems.addAll(welcome);
        if (messages != null) {
            // The elements are copied, so the adapter does not hold the caller's list and later
            // changes to that list do not reach it.
            mItems.addAll(new ArrayList<>(messages));
        }
        // A full refresh, since the position of every item after the kept welcome messages may
        // have changed.
        notifyDataSetChanged();
    }

    /**
     * 更早的历史消息放到最前
     */
    public void addToTopChronologically(List<MESSAGE> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Inserted at index 0 in the given order; for 20 older messages the range 0..19 is
        // reported, and every existing item, the footer included, moves down by 20.
        mItems.addAll(0, new ArrayList<>(messages));
        notifyItemRangeInserted(0, messages.size());
    }

    /**
     * 删除消息。传入的是服务器推送的撤回消息（RemoveMessage）时，按其 content.value 里的消息 id 删除；
     * 否则删除同一条消息（按 id，本地未确认的按 messageId）。
     */
    public void delMessage(MESSAGE message) {
        if (message == null) {
            return;
        }
        // A removal notice is never itself put in the list; its content value names the server id
        // of the message to drop, compared as a string with each item's id.
        if (IMessage.MessageType.RemoveMessage.name().equals(message.getChatType())) {
            String value = message.getContent() == null ? null : message.getContent().getValue();
            if (TextUtils.isEmpty(value)) {
                return;
            }
            // Walking backwards lets delMessage(i) remove every matching item without skipping
            // any, because a removal shifts only items already checked.
            for (int i = mItems.size() - 1; i >= 0; i--) {
                if (value.equals(String.valueOf(mItems.get(i).getId()))) {
                    delMessage(i);
                }
            }
            return;
        }
        // Other messages are found by identity, then messageId, then server id, as indexOf does.
        int index = indexOf(message);
        if (index >= 0) {
            delMessage(index);
        }
    }

    public void delMessage(int position) {
        // Out-of-range positions, the footer's included, are ignored.
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 用服务器回显替换本地同 messageId 的消息（本地消息发送中或失败）
     */
    public void refreshItem(MESSAGE message) {
        // If no item shares the message's identity, messageId or non-zero id, nothing is replaced
        // and the echo is not added.
        int index = indexOf(message);
        if (index >= 0) {
            refreshItem(index, message);
        }
    }

    public void refreshItem(int position, MESSAGE message) {
        if (position < 0 || position >= mItems.size() || message == null) {
            return;
        }
        // The new object takes the old one's place, so later lookups by identity must use it and
        // not the local copy.
        mItems.set(position, message);
        notifyItemChanged(position);
    }

    /**
     * 更新发送状态：0 已发送，1 发送中，-1 失败
     */
    public void refreshStatus(MESSAGE message, int status) {
        int index = indexOf(message);
        if (index >= 0) {
            // Changes the stored item, which may be a different object from the argument when the
            // two only share a messageId or an id.
            mItems.get(index).setIsSend(status);
            notifyItemChanged(index);
        }
    }

    public void clearData() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the first match: the same object or an equal non-empty content messageId in one
     * pass, then an equal non-zero server id in a second pass; returns -1 for null or when nothing
     * matches.
     */
    private int indexOf(MESSAGE message) {
        if (message == null) {
            return -1;
        }
        String messageId = message.getContent() == null ? null : message.getContent().getMessageId();
        for (int i = 0; i < mItems.size(); i++) {
            MESSAGE item = mItems.get(i);
            if (item == message) {
                return i;
            }
            String itemMessageId = item.getContent() == null ? null : item.getContent().getMessageId();
            if (!TextUtils.isEmpty(messageId) && messageId.equals(itemMessageId)) {
                return i;
            }
        }
        // 没有 messageId 的按服务器 id 匹配（本地消息 id 为 0，不参与）
        if (message.getId() != 0) {
            for (int i = 0; i < mItems.size(); i++) {
                if (mItems.get(i).getId() == message.getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- 配置

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public void setChatRequestEntity(ChatListResponse chatListResponse) {
        mChatListResponse = chatListResponse;
    }

    /**
     * View types depend on currentUserId, which this entity can change, so every item is rebound.
     */
    public void setChatEntity(ChatInitEntity chatEntity) {
        mChatEntity = chatEntity;
        notifyDataSetChanged();
    }

    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        mMsgClickListener = listener;
    }

    public void setOnMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        mMsgLongClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
        mAvatarClickListener = listener;
    }

    /**
     * 列表底部的附加视图（如空白占位），只保留一个
     */
    public void addFooterView(View view) {
        // Replacing an existing footer keeps the item count, so it is reported as a change at the
        // footer position; a first footer is reported as an insertion there.
        boolean had = mFooterView != null;
        mFooterView = view;
        if (had) {
            notifyItemChanged(mItems.size());
        } else {
            notifyItemInserted(mItems.size());
        }
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            // Cleared before notifying, so getItemCount already leaves out the footer when
            // RecyclerView asks.
            mFooterView = null;
            notifyItemRemoved(mItems.size());
        }
    }

    // ---------------------------------------------------------------- 视图

    /**
     * 当前用户在聊天室的 id：优先取聊天初始化信息，其次是登录用户
     */
    private String currentUserId() {
        // The chat entity's id is used only when it is non-empty; the list response's role id is
        // used even if empty, and the logged-in user's numeric id is turned into a string; the
        // result is null when none of these applies.
        if (mChatEntity != null && mChatEntity.getUserInfo() != null && !TextUtils.isEmpty(mChatEntity.getUserInfo().getUserId())) {
            return mChatEntity.getUserInfo().getUserId();
        }
        if (mChatListResponse != null && mChatListResponse.getRoleInfo() != null) {
            return mChatListResponse.getRoleInfo().getUserId();
        }
        if (UserManager.getInstance().isLogin()) {
            return String.valueOf(UserManager.getInstance().getUserInfo().getUserInfo().getUserId());
        }
        return null;
    }

    private boolean isSender(MESSAGE message) {
        String userId = message.getUserId();
        // A message with no user id, or from mSenderId, always uses the receive layout.
        if (TextUtils.isEmpty(userId) || userId.equals(mSenderId)) {
            return false;
        }
        // When no current user id can be found, equals(null) is false, so no message counts as
        // sent.
        return userId.equals(currentUserId());
    }

    private static int typeOf(ChatMessage message) {
        String type = message.getChatType();
        // A message with no chat type is shown as a notice.
        if (type == null) {
            return TYPE_NOTICE;
        }
        // Any type not listed here, such as join, leave and red packet claim messages, falls to
        // the notice layout.
        switch (type) {
            case "TextMessage":
            case "WelcomeTextMessage":
                return TYPE_TXT;
            case "ImageMessage":
            case "Base64ImageMessage":
                return TYPE_PHOTO;
            case "PushCPBetMessage":
            case "PushCPMessage":
                return TYPE_BET;
            case "RedPacketMessage":
                return TYPE_RED_PACKET;
            default:
                return TYPE_NOTICE;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one position for the footer when one is set.
        return mItems.size() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mItems.size()) {
            return TYPE_FOOTER;
        }
        MESSAGE message = mItems.get(position);
        int type = typeOf(message);
        // Notices are centred, so they never get the send offset; for example, a TextMessage from
        // the current user gets 1 + 100 = 101, and one from anyone else gets 1.
        if (type != TYPE_NOTICE && isSender(message)) {
            type += SEND_OFFSET;
        }
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(mHoldersConfig.footer, parent, false));
        }
        // Send types are 101 to 104; subtracting the offset gives back the base type, and the flag
        // chooses the send layout, so 101 becomes TYPE_TXT with txtSend.
        boolean sender = viewType > SEND_OFFSET;
        switch (sender ? viewType - SEND_OFFSET : viewType) {
            case TYPE_TXT:
                return new TxtViewHolder<MESSAGE>(inflater.inflate(sender ? mHoldersConfig.txtSend : mHoldersConfig.txtReceive, parent, false), sender, mRequestOptions);
            case TYPE_PHOTO:
                return new PhotoViewHolder<MESSAGE>(inflater.inflate(sender ? mHoldersConfig.photoSend : mHoldersConfig.photoReceive, parent, false), sender, mRequestOptions);
            case TYPE_BET:
                return new BetInfoViewHolder<MESSAGE>(inflater.inflate(sender ? mHoldersConfig.betSend : mHoldersConfig.betReceive, parent, false), sender, mRequestOptions);
            case TYPE_RED_PACKET:
                return new RedPackageViewHolder<MESSAGE>(inflater.inflate(sender ? mHoldersConfig.redPacketSend : mHoldersConfig.redPacketReceive, parent, false), sender, mRequestOptions);
            default:
                return new NoticeViewHolder<MESSAGE>(inflater.inflate(mHoldersConfig.notice, parent, false));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(mFooterView);
            return;
        }
        // Every holder other than FooterHolder must extend BaseMessageViewHolder, or this cast
        // fails.
        BaseMessageViewHolder<MESSAGE> messageHolder = (BaseMessageViewHolder<MESSAGE>) holder;
        // Listeners are passed on every bind, so recycled holders pick up listeners that were set
        // after they were created.
        messageHolder.setListeners(mMsgClickListener, mMsgLongClickListener, mAvatarClickListener);
        messageHolder.onBind(mItems.get(position));
    }

    /**
     * 居中的提示：进出房间、领取红包、系统消息、踢出等
     */
    static class NoticeViewHolder<MESSAGE extends ChatMessage> extends BaseMessageViewHolder<MESSAGE> {

        private final TextView mNoticeTv;

        NoticeViewHolder(View itemView) {
            super(itemView);
            mNoticeTv = itemView.findViewById(R.id.tv_notice);
        }

        /**
         * The notice holder ignores the click and avatar listeners and reports only long presses,
         * reading the listener that setListeners stored at the moment of the press.
         */
        @Override
        public void onBind(MESSAGE message) {
            mNoticeTv.setText(noticeText(message));
            itemView.setOnLongClickListener(v -> {
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(v, message);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            });
        }

        private static String noticeText(ChatMessage message) {
            ChatMessage.ContentBean content = message.getContent();
            String text = content == null ? null : content.getText();
            // The nickname comes from the content, or, when the content has none, from the local
            // chat user store by user id; an empty result becomes an empty name, so a join then
            // shows only the fixed room text.
            String nickName = content == null || TextUtils.isEmpty(content.getNickName())
                    ? ChatSqlUtils.getUserListBean(message.getUserId()).getNickName() : content.getNickName();
            String name = TextUtils.isEmpty(nickName) ? "" : nickName;
            String type = message.getChatType() == null ? "" : message.getChatType();
            switch (type) {
                case "JoinMessage":
                    return name + " 进入了房间";
                case "LeaveMessage":
                    return name + " 离开了房间";
                case "RedPacketCollarMessage":
                    return name + " 领取了红包";
                case "RedPacketCollarError":
                    // Shows the server's error message when there is one, or else a fixed failure
                    // text.
                    return content != null && !TextUtils.isEmpty(content.getMessage()) ? content.getMessage() : "红包领取失败";
                case "KickMessage":
                    return "你已被移出房间";
                default:
                    // Any other notice type shows the content text, or nothing when there is none.
                    return TextUtils.isEmpty(text) ? "" : text;
            }
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {

        FooterHolder(View itemView) {
            super(itemView);
        }

        void bind(View footer) {
            ViewGroup container = (ViewGroup) itemView;
            // Does nothing for a null footer, and skips rebuilding when this container already
            // holds exactly that footer as its only child.
            if (footer == null || (container.getChildCount() == 1 && container.getChildAt(0) == footer)) {
                return;
            }
            container.removeAllViews();
            // A view can have only one parent, so the footer is detached from any earlier
            // container, such as a previous holder, before it is added here.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            container.addView(footer);
        }
    }
}
