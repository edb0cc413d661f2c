/*
 * Binds a list of chat rooms to RecyclerView rows. Each row shows a circular icon fetched from the
 * server by room id, the room name, and a label whose text and background depend on the room's
 * check flag. Image options are built once in the constructor and shared by every bind. A tap on a
 * row passes that row's position to the listener registered through setItemOnClickListener, so the
 * listener has to be set before the first tap.
 */
package com.tencent.game.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.util.GlideApp;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatGroupAdapter extends RecyclerView.Adapter<ChatGroupAdapter.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list object, so the adapter reads that same
     * list and sees later changes to it.
     */
    private List<ChatInitEntity.RoomInfoListBean> list = new ArrayList<>();
    Context context;
    RequestOptions options;


    public ChatGroupAdapter(Context context, List<ChatInitEntity.RoomInfoListBean> list){
        this.list = list;
        this.context =context;
        // Both a missing icon and a failed icon show the default user image, and nothing is
        // written to Glide's disk cache.
        options = new RequestOptions()
                .placeholder(R.mipmap.chat_user_holder)
                .error(R.mipmap.chat_user_holder)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null root, the row layout's own layout parameters are not applied to the inflated
        // view.
        View view = View.inflate(viewGroup.getContext(), R.layout.chat_more_group_item,null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        ChatInitEntity.RoomInfoListBean roomInfoListBean = list.get(i);


        // The id is turned into a string first so MessageFormat does not group its digits: id 1234
        // gives room_icon/1234.jpg rather than room_icon/1,234.jpg.
        GlideApp.with(context)
                .load(MessageFormat.format("{0}/data/image/room_icon/{1}.jpg", App.getBaseUrl(),String.valueOf(roomInfoListBean.getId())))
                .apply(options)
                .circleCrop()
                .into(viewHolder.roomIcon);


        viewHolder.roomName.setText(MessageFormat.format("{0}",roomInfoListBean.getName()));
        // A checked room is the current one and gets the green "current room" label; any other
        // room gets the red "enter room" label.
        if(roomInfoListBean.isCheck()){
            viewHolder.isInside.setText("当前房间");
            viewHolder.isInside.setBackgroundResource(R.drawable.chat_group_bg_green);
        }else{
            viewHolder.isInside.setText("进入房间");
            viewHolder.isInside.setBackgroundResource(R.drawable.chat_group_bg_red);
        }

        // The lambda captures the position from bind time and calls the listener directly.
        viewHolder.ll_room.setOnClickListener(view -> itemOnClickListener.click(i));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView  roomIcon;
        TextView roomName;
        TextView isInside;
        LinearLayout ll_room;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
             roomIcon = itemView.findViewById(R.id.roomIcon);
            roomName = itemView.findViewById(R.id.roomName);
            isInside = itemView.findViewById(R.id.isInside);
            ll_room = itemView.findViewById(R.id.ll_room);
        }
    }


    ItemOnClickListener itemOnClickListener;

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    public interface  ItemOnClickListener{
        void click(int position);
    }

}
