/*
 * Pairs the chat page with its presenter. The View side gives the presenter the page's context,
 * room and user ids, message list, adapters and list view. It also receives results through
 * callbacks such as setTopResults, speakSuccess and delSuccess. The Presenter side holds the
 * requests the page starts.
 */
package com.tencent.game.chat.contract;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.chat.adapter.MsgListAdapter;
import com.tencent.game.chat.adapter.PrivateChatCountAdapter;
import com.tencent.game.chat.entity.ChatEmotionsEntity;
import com.tencent.game.chat.entity.ChatFloatJson;
import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.message.ChatListResponse;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.cp.Lottery;
import com.tencent.game.util.stream.Stream;

import java.io.File;
import java.util.List;

/**
 * 聊天室 / 私聊页面与其 Presenter
 */
public interface ChatContract {

    interface View extends BaseView<Presenter> {
        /**
         * 彩种最近的开奖结果
         */
        void setTopResults(List<Lottery> results);

        String getChatName();

        void setRemoveAllMessageSuccess();

        ChatInitEntity getChatEntity();

        int getChatRoomId();

        /**
         * 查看用户资料的结果
         */
        void getUserInfo(ChatInitEntity.UserInfoBean userInfoBean);

        void setChatFloat(ChatFloatJson chatFloatJson);

        void speakSuccess();

        AppCompatActivity getActivity();

        String getChatUserId();

        Context getContext();

        /**
         * Together with getMsgListAdapter and getMsgListView, this gives the presenter direct
         * access to the shown messages and the list that displays them.
         */
        List<ChatMessage> getChatMessageList();

        MsgListAdapter<ChatMessage> getMsgListAdapter();

        void delSuccess();

        void banImgSuccess();

        /**
         * 拍照输出的文件
         */
        File getOutputImage();

        RecyclerView getMsgListView();

        void notifyPrivateAdapter();

        PrivateChatCountAdapter getPrivateChatCountAdapter();

        void hideExpandChatBtn();

        /**
         * 刷新开奖头部某一页
         */
        void notifyDataSiglePage(int position, OpenInfo openInfo);
    }

    interface Presenter extends BasePresenter {
        /**
         * limit and gameType are boxed Integers, so the type allows null for either.
         */
        void getTopResults(Integer limit, Integer gameType);

        /**
         * removeMessage, banImg, gag and kick all take the same arguments: a count named mins, the
         * target user id and a text.
         */
        void removeMessage(int mins, long userId, String text);

        void banImg(int mins, long userId, String text);

        void gag(int mins, long userId, String text);

        void kick(int mins, long userId, String text);

        void userGet(String res, int i);

        /**
         * Delivers the OpenInfo through the consumer instead of returning it. The view's
         * notifyDataSiglePage takes the same position and OpenInfo pair.
         */
        void getOpenInfo(int position, int gameType, Stream.Consumer<OpenInfo> consumer);

        /**
         * getGames and saveGames are both keyed by gameType, and saveGames takes its data as a
         * single string.
         */
        List<Integer> getGames(int gameType);

        void saveGames(int gameType, String str);

        void getChatFloat();

        void getChatRedPacket(ChatMessage chatMessage);

        void initRedPacketDis();

        void showChatLeaderBoardDialog(int chatRoomId);

        void showMessageDetail(ChatMessage data);

        void removeAllMessage(int position);

        void showPrivateDialog(ChatListResponse res, String groupId);

        void showPrivateChatDialog(ChatListResponse res);

        void notifyPrivateChat(List<ChatListResponse.PrivateChatBean> beans);

        void refreshPrivateListDialog(ChatListResponse res);

        /**
         * sendEmoticons and upImg both take a chat room id and a private user id alongside the
         * content.
         */
        void sendEmoticons(ChatEmotionsEntity.ChatEmoticons chatEmoticons, int chatRoomId, String privateUserId);

        void upImg(String localImgPath, int status, int chatRoomId, String privateUserId);
    }
}
