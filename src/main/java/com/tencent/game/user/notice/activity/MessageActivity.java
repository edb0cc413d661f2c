/*
 * Lists push messages when pass_type is 1 and notices otherwise. The list reloads on every
 * onResume, so changes made on the detail screen show up on return. Both lists go through one
 * generic show method, which takes two Text extractors for each row's title and time. A tap passes
 * pass_type and the clicked item, cast to Serializable, to MessageDetailActivity.
 */
package com.tencent.game.user.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.PushMessage;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 站内信（pass_type 1，推送消息）或公告（pass_type 2）列表，点击打开 MessageDetailActivity。
 * 回到本页时重新加载，详情里删除的消息随之消失。
 */
@Route(path = "/activity/message")
public class MessageActivity extends BaseLBTitleActivity {

    private int type;
    private ListView mListView;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 1, so the screen opens as the message list; any value other
        // than 1 shows notices.
        type = getIntent().getIntExtra("pass_type", 1);
        setTitle(type == 1 ? "站内信" : "公告");
        setContentView(R.layout.activity_message);
        mListView = findViewById(R.id.listView);
        tvNoData = findViewById(R.id.tv_noData);
        // The clicked item is cast to Serializable, so both entity types must implement it or the
        // tap throws ClassCastException.
        mListView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, MessageDetailActivity.class)
                .putExtra("pass_type", type).putExtra(MessageDetailActivity.DATA, (Serializable) parent.getItemAtPosition(position))));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (type == 1) {
            // Push messages carry a raw add time formatted here; notices use their add time as
            // given. Failed loads keep the old list.
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryPushMessage(), list -> show(list, m -> m.getMessageTitle(),
                    m -> StringUtil.getStringDate(m.getAddTime(), "yyyy-MM-dd HH:mm:ss")), throwable -> {
            }, this, false);
        } else {
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryNoticeAll(), list -> show(list, Notice::getNoticeTitle,
                    Notice::getAddTime), throwable -> {
            }, this, false);
        }
    }

    /**
     * Each load sets a new adapter, replacing all rows from the last load.
     */
    private <T> void show(List<T> list, Text<T> title, Text<T> time) {
        mListView.setAdapter(new ArrayAdapter<T>(this, R.layout.item_message, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when one is offered; title and time are read through the
                // extractors.
                View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.item_message, parent, false);
                ((TextView) v.findViewById(R.id.tv_title)).setText(title.of(getItem(position)));
                ((TextView) v.findViewById(R.id.tv_time)).setText(time.of(getItem(position)));
                return v;
            }
        });
        // The empty-state text shows only when the loaded list has no items.
        tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps an item to display text, letting show serve both entity types.
     */
    interface Text<T> {
        String of(T item);
    }
}
