/*
 * Builds a paged emoji picker: emojis from EmotionData are cut into pages of 24, and each page is
 * a GridView backed by an EmojiAdapter over that slice. The pages go into a ViewPager whose
 * ViewPagerIndicator is told the page count. All setup runs in init, which every constructor
 * calls. A tap on an emoji cell forwards that emoji's name to the EmojiOnClickListener given
 * through setEmojiClickListener; the listener is read at tap time, so it can be set after
 * construction.
 */
package com.tencent.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.tencent.game.R;
import com.tencent.game.chat.adapter.ChatPagerAdapter;
import com.tencent.game.chat.entity.Emoji;
import com.tencent.game.chat.utils.EmotionData;

import java.util.ArrayList;
import java.util.List;

public class EmojiView extends LinearLayout {

    ViewPager viewPager;
    LinearLayout indicator;
    List<Emoji> emojiList = new ArrayList<>();
    List<View> viewList = new ArrayList<>();
    ChatPagerAdapter pagerAdapter;
    private int pagePosition = 0;
    private Context mContext;

    public EmojiView(Context context) {
        super(context);
        init(context);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // mContext is stored first because EmojiAdapter.getView later inflates its cells with it.
        this.mContext = context;
        inflate(context, R.layout.chat_emoji, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        emojiList = EmotionData.getEmojiList();
        indicator = (LinearLayout) findViewById(R.id.indicator);
        int pageNum = 0;
        // Ceiling division by 24: 50 emojis give 50 / 24 = 2 with remainder 2, so 3 pages; 48 give
        // exactly 2; an empty list gives 0 pages and an empty pager.
        if (emojiList.size() % 24 == 0) {
            pageNum = emojiList.size() / 24;
        } else {
            pageNum = emojiList.size() / 24 + 1;
        }
        Log.e("emojiList", emojiList.size() + "---" + pageNum);
        for (int i = 0; i < pageNum; i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.emoji_gridview, null);
            GridView gridView = (GridView) v.findViewById(R.id.gridView);
            // Every page except the last takes a full 24-item slice, e.g. page 1 covers indices 24
            // to 47; the last page runs to the end of the list, so with 50 emojis it holds indices
            // 48 and 49. subList returns views over emojiList, not copies.
            if (i < pageNum - 1) {
                List<Emoji> list = emojiList.subList(i * 24, (i + 1) * 24);
                gridView.setAdapter(new EmojiAdapter(list));
            } else {
                List<Emoji> list = emojiList.subList(i * 24, emojiList.size());
                gridView.setAdapter(new EmojiAdapter(list));
            }
            viewList.add(v);
        }
        pagerAdapter = new ChatPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        // The indicator is given viewList.size(), which equals pageNum after the loop.
        viewPager.setOnPageChangeListener(new ViewPagerIndicator(viewPager.getContext(), viewPager, indicator, viewList.size()));

    }

    public void setEmojiClickListener(EmojiOnClickListener listener) {
        this.emojiOnClickListener = listener;
    }

    /**
     * Stays null until setEmojiClickListener is called; the adapter reads it only when a cell is
     * tapped, so it must be set before the user taps.
     */
    EmojiOnClickListener emojiOnClickListener;

    public interface EmojiOnClickListener {
        void onDelete();

        void onClick(String name);
    }






    /**
     * Adapter for one page's slice; positions are relative to that slice, so position 0 on the
     * second page is emoji 24 overall.
     */
    class EmojiAdapter extends BaseAdapter {

        List<Emoji> list = new ArrayList<>();

        public EmojiAdapter(List<Emoji> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its ViewHolder in the view tag, so findViewById runs only once
            // per inflated cell.
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.emoji_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv_emoji.setImageResource(list.get(position).getId());

            // The click listener is attached again on every bind, so a recycled cell reports the
            // emoji at its current position; the + "" converts the name to a String, and a null
            // name becomes "null".
            holder.iv_emoji.setOnClickListener(v -> {
                emojiOnClickListener.onClick(list.get(position).getName() + "");
            });
            return convertView;
        }

        class ViewHolder {

            ImageView iv_emoji;

            ViewHolder(View convertView) {
                iv_emoji = (ImageView) convertView.findViewById(R.id.iv_emoji);
            }

        }
    }

}
