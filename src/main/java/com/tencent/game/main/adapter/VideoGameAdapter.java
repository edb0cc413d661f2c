/*
 * Backs a list or grid of game tiles. Each row is inflated from item_live_game or reused, and it
 * shows the game's chineseName in an optional override color. Its icon is loaded with Glide from a
 * server path chosen by the item's liveCode. Two Glide option sets differ only in their
 * placeholder and error image; the lucky set is used for the yl and lucky codes. Tapping a tile
 * hands the context and the item to OnLivePermissonAccessListener. setDatas and setTextColor
 * redraw all visible rows.
 */
package com.tencent.game.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.main.bean.VideoGameItem;
import com.tencent.game.service.OnLivePermissonAccessListener;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.ViewUtil;

import java.text.MessageFormat;
import java.util.List;

public class VideoGameAdapter extends BaseAdapter {

    /**
     * Backing list. setDatas replaces it by reference, and getCount and getItem read it directly,
     * so it must not be null when the list view asks for a count.
     */
    private List<VideoGameItem> mData;
    Context context;
    private String valiCode;
    private Integer textColor;
    /**
     * Shared Glide options for most icons: holder_game is both placeholder and error image, images
     * are center-cropped, and the disk cache strategy is automatic.
     */
    private RequestOptions options;
    private String searchContent;

    /**
     * Same settings as options but with lucky_chess_dt as placeholder and error image; used only
     * by the yl and lucky branches.
     */
    private RequestOptions luckyOptions;

    public VideoGameAdapter(Context context, List<VideoGameItem> data){

        this.mData = data;
        this.context = context;

        options=   new RequestOptions()
                .placeholder(R.mipmap.holder_game)
                .error(R.mipmap.holder_game)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        luckyOptions =   new RequestOptions()
                .placeholder(R.mipmap.lucky_chess_dt)
                .error(R.mipmap.lucky_chess_dt)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }



    public void setValiCode(String valiCode){
        this.valiCode = valiCode;
    }

    /**
     * A null color makes getView fall back to the text_color_02 resource. The refresh lets rows
     * already on screen pick up the change.
     */
    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public VideoGameItem getItem(int position) {
        return mData.get(position);
    }

    /**
     * Ids are just positions, so an item's id shifts whenever setDatas changes the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VideoGameItem item = getItem(position);
        // Trims the image names in place on the item itself, so surrounding spaces never reach the
        // URL; binding the same item again simply trims again.
        if (item != null && item.imageName != null) {
            item.imageName = item.imageName.trim();
        }
        if (item != null && item.h5ImageName != null) {
            item.h5ImageName = item.h5ImageName.trim();
        }

        View finalView;
        // Reuses the recycled row when the list offers one; a new row is inflated without a
        // parent.
        if (convertView == null) {
            finalView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_game, null);
        } else {
            finalView = convertView;
        }
        ImageView icon = ViewUtil.getAdapterView(finalView, R.id.live_game_icon);

        TextView name = ViewUtil.getAdapterView(finalView, R.id.live_game_name);
        if (textColor != null) {
            name.setTextColor(textColor);
        } else {
            name.setTextColor(finalView.getContext().getResources().getColor(R.color.text_color_02));
        }

        name.setText(item.chineseName);



        // A null liveCode is switched as "null" and loads no icon.
        switch (String.valueOf(item.liveCode)) {
            // These three codes share the common gamePicture folder and use the h5 image name.
            case "ag":
            case "pt":
            case "bbin":
                GlideApp.with(parent.getContext())
                        .load(App.getBaseUrl() + "/data/gamePicture/" + item.h5ImageName)
                        .apply(options)
                        .into(icon);
                break;
            // Each of these codes has its own folder named after it. For example, liveCode "mg"
            // with h5ImageName "a.png" loads base URL + /data/mgPicture/a.png.
            case "bg":
            case "gg":
            case "hb":
            case "im":
            case "jb":
            case "ky":
            case "mg":
            case "nw":
            case "pg":
            case "wz":
            case "dfw":
            case "drs":
            case "jdb":
            case "png":
            case "pt2":
            case "qly":
            case "avia":
                GlideApp.with(parent.getContext())
                        .load(App.getBaseUrl() + "/data/" + item.liveCode + "Picture/" + item.h5ImageName)
                        .apply(options)
                        .into(icon);
                break;
            // Same per-code folder pattern, but it uses imageName instead of h5ImageName and the
            // lucky placeholder options.
            case "yl":
            case "lucky":
                GlideApp.with(parent.getContext())
                        .load(App.getBaseUrl() + "/data/" + item.liveCode + "Picture/" + item.imageName)
                        .apply(luckyOptions)
                        .into(icon);
                break;
            // cq9 icons come from the cq subfolder of gamePicture and use imageName.
            case "cq9":
                GlideApp.with(parent.getContext())
                        .load(App.getBaseUrl() + "/data/gamePicture/cq/" + item.imageName)
                        .apply(options)
                        .into(icon);
                break;
            case "fish":

                // Here liveCode is "fish", so the label becomes "FISH " followed by chineseName.
                // The inner switch reaches its default branch, which loads the h5 image from
                // gamePicture/cq.
                name.setText(MessageFormat.format("{0} {1}", item.liveCode.toUpperCase(), item.chineseName));
                switch (item.liveCode) {
                    case "ag":
                    case "pt":
                    case "bbin":
                        GlideApp.with(parent.getContext())
                                .load(App.getBaseUrl() + "/data/gamePicture/" + item.h5ImageName)
                                .apply(options)
                                .into(icon);
                        break;
                    case "gg":
                    case "hb":
                    case "jb":
                    case "ky":
                    case "mg":
                    case "nw":
                    case "pg":
                    case "wz":
                    case "jdb":
                    case "png":
                    case "pt2":
                    case "qly":
                    case "lucky":
                        GlideApp.with(parent.getContext())
                                .load(App.getBaseUrl() + "/data/" + item.liveCode + "Picture/" + item.h5ImageName)
                                .apply(options)
                                .into(icon);
                        break;
                    default:
                        GlideApp.with(parent.getContext())
                                .load(App.getBaseUrl() + "/data/gamePicture/cq/"  + item.h5ImageName)
                                .apply(options)
                                .into(icon);
                        break;
                }
                break;
            // Codes not listed above use the per-code folder pattern with the h5 image name, the
            // same as the long group.
            default:
                GlideApp.with(parent.getContext())
                        .load(App.getBaseUrl() + "/data/" + item.liveCode + "Picture/" + item.h5ImageName)
                        .apply(options)
                        .into(icon);
                break;
        }
        // A new listener is attached on every bind, so a recycled row always acts on the item it
        // currently shows; the callback passed to it does nothing.
        finalView.setOnClickListener(new OnLivePermissonAccessListener(context, item, view -> {
        }));

        return finalView;
    }

    /**
     * Swaps in the given list by reference and redraws every row.
     */
    public void setDatas(List<VideoGameItem> datas) {
        this.mData = datas;
        notifyDataSetChanged();
    }

    public void setSearchContent(String content) {
        this.searchContent = content;
        notifyDataSetChanged();
    }


}
