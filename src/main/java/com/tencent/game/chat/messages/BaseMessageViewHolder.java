/*
 * Abstract base for message bubble holders. It captures the item view's context at construction
 * and stores three listener callbacks for subclasses to use in onBind. The listener fields stay
 * null until setListeners runs, so subclasses must null-check them or rely on setListeners being
 * called before onBind.
 */
package com.tencent.game.chat.messages;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.chat.adapter.MsgListAdapter;
import com.tencent.game.chat.models.IMessage;

/**
 * 聊天气泡的基类。MsgListAdapter 在绑定前把点击、长按、头像点击的监听交给它。
 */
public abstract class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {

    protected Context mContext;
    protected MsgListAdapter.OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    protected MsgListAdapter.OnMsgClickListener<MESSAGE> mMsgClickListener;
    protected MsgListAdapter.OnAvatarClickListener<MESSAGE> mAvatarClickListener;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    /**
     * Implementations must set every view they touch, because RecyclerView reuses a holder for
     * other messages.
     */
    public abstract void onBind(MESSAGE message);

    public void setListeners(MsgListAdapter.OnMsgClickListener<MESSAGE> msgClickListener,
                      MsgListAdapter.OnMsgLongClickListener<MESSAGE> msgLongClickListener,
                      MsgListAdapter.OnAvatarClickListener<MESSAGE> avatarClickListener) {
        mMsgClickListener = msgClickListener;
        mMsgLongClickListener = msgLongClickListener;
        mAvatarClickListener = avatarClickListener;
    }
}
