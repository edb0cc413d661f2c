/*
 * Grid adapter for recently sent emoticons. getView reuses the cell layout, draws the add icon in
 * the first cell, and loads every other cell's image through Glide from a URL built by imageUrl.
 */
package com.tencent.game.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.chat.entity.ChatEmotionsEntity;

import java.util.List;

/**
 * 最近发送过的表情（gif）。第 0 格是「添加表情」按钮，其余为表情图片。
 */
public class SendRecordChatEmoticonsAdapter extends BaseAdapter {

    private final List<ChatEmotionsEntity.ChatEmoticons> mData;
    private final Context mContext;

    public SendRecordChatEmoticonsAdapter(List<ChatEmotionsEntity.ChatEmoticons> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never reached when there is no data.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ChatEmotionsEntity.ChatEmoticons getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_emoticons, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.iv_emoticons);
        // Whatever entry sits at index 0 of the list is never drawn, because that cell always
        // shows the add icon. Clearing Glide first stops a load still pending for a reused view
        // from replacing the icon later.
        if (position == 0) {
            Glide.with(mContext).clear(imageView);
            imageView.setImageResource(R.drawable.chat_emoticons_add);
        } else {
            Glide.with(mContext).load(imageUrl(getItem(position).getFilePath())).into(imageView);
        }
        return convertView;
    }

    /**
     * 表情路径是图片服务器上的相对路径
     */
    public static String imageUrl(String path) {
        // For example, "a/b.gif" becomes App.getImageHost() + "a/b.gif", while null, empty and
        // http or https paths come back as they are.
        if (TextUtils.isEmpty(path) || path.startsWith("http")) {
            return path;
        }
        return App.getImageHost() + path;
    }
}
