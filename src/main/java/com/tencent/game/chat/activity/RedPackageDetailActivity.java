/*
 * Shows the details of one red packet from the intent extras: a header with the sender's nickname
 * and the room name, how many shares were taken out of the total, and one line per taker with
 * nickname and amount.
 */
package com.tencent.game.chat.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.RedPacketEntity;
import com.tencent.game.chat.entity.UserListBean;
import com.tencent.game.chat.utils.ChatSqlUtils;

/**
 * 红包领取详情（ChatPresenterIml 打开）。extras：ChatMessage（红包消息）、ChatRedPacket（红包及领取记录）、chatName（房间名）。
 */
@Route(path = "/activity/redpackagedetail")
public class RedPackageDetailActivity extends BaseLBTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_package_detail);
        // The message arrives as a Serializable extra and the packet as a Parcelable one, so the
        // opening screen must put them under these keys with those types.
        ChatMessage chatMessage = (ChatMessage) getIntent().getSerializableExtra("ChatMessage");
        RedPacketEntity entity = getIntent().getParcelableExtra("ChatRedPacket");
        // The sender's nickname is looked up in the local chat user store by the message's user
        // id, not taken from the packet.
        UserListBean sender = ChatSqlUtils.getUserListBean(chatMessage.getUserId());
        ((TextView) findViewById(R.id.red_package_detail_sender)).setText(
                sender.getNickName() + " 的红包（" + getIntent().getStringExtra("chatName") + "）");
        ((TextView) findViewById(R.id.red_package_detail_count)).setText("已领取 " + entity.getActivityChatRedpacket().getConsumeCount()
                + "/" + entity.getActivityChatRedpacket().getCount() + " 个");
        // Each taker becomes a line of nickname, two spaces, amount and unit; trim removes the
        // last newline, so with no takers the text is empty.
        StringBuilder takers = new StringBuilder();
        for (RedPacketEntity.DetailsBean bean : entity.getDetails()) {
            takers.append(bean.getNickName()).append("  ").append(bean.getMoney()).append(" 元\n");
        }
        ((TextView) findViewById(R.id.red_package_detail_takers)).setText(takers.toString().trim());
    }
}
