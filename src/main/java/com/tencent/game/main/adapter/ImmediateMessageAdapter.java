/*
 * Binds each ImmediateMessage into a row with a title that collapses when empty and a body
 * converted by StringUtil.makeHtml.
 */
package com.tencent.game.main.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.entity.ImmediateMessage;
import com.tencent.game.util.StringUtil;

/**
 * 即时消息弹窗（LBDialog.ImmediateMessageDialog）里的消息列表：标题和内容（内容可以是 html）。
 */
public class ImmediateMessageAdapter extends ListBaseAdapter<ImmediateMessage, ImmediateMessageAdapter.MessageHolder> {

    public ImmediateMessageAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public MessageHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(parent);
    }

    @Override
    protected void bindCustomHolder(MessageHolder holder, int position) {
        ImmediateMessage message = getItem(position);
        // A null item returns before touching the views, so a recycled row keeps whatever it last
        // showed.
        if (message == null) {
            return;
        }
        String title = message.getMessageTitle();
        // An empty or null title is hidden rather than leaving a blank line above the content.
        holder.title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        holder.title.setText(title);
        String content = message.getMessageContent();
        // Null content is shown as an empty string; only non-null text goes through makeHtml.
        holder.content.setText(content == null ? "" : StringUtil.makeHtml(content));
    }

    static class MessageHolder extends BaseHolder {
        TextView title = getView(R.id.tv_title);
        TextView content = getView(R.id.tv_content);

        MessageHolder(ViewGroup parent) {
            super(parent, R.layout.item_immediate_msg);
        }
    }
}
