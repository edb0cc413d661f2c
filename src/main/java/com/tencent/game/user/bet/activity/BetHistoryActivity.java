/*
 * Lists the last DAYS calendar days, today first. Tapping a day opens the detail page with that
 * day formatted as yyyy-MM-dd. The day list is built once in onCreate and shared by the adapter
 * and the click listener, so a list position points to the same Calendar in both.
 */
package com.tencent.game.user.bet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 历史投注记录：列出最近几天，点击某天打开当天的注单明细（BetHistoryDetailActivity，extra "mStartTime"）。
 */
public class BetHistoryActivity extends BaseLBTitleActivity {

    /**
     * 可查看的天数（含今天），与投注记录页日期选择的范围一致
     */
    private static final int DAYS = 8;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because that field runs from 1 for Sunday to 7
     * for Saturday.
     */
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final List<Calendar> mDays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("历史记录");
        setContentView(R.layout.activity_bet_history);
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            // Each entry is a clone, so moving it back does not shift today or the other entries.
            // For i = 2 the entry is two days before today, at the current time of day.
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DAY_OF_MONTH, -i);
            mDays.add(day);
        }
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(new DayAdapter());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, BetHistoryDetailActivity.class);
            intent.putExtra("mStartTime", date(mDays.get(position)));
            startActivity(intent);
        });
    }

    private static String date(Calendar day) {
        return StringUtil.getStringDate(day.getTime(), "yyyy-MM-dd");
    }

    class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDays.size();
        }

        @Override
        public Calendar getItem(int position) {
            return mDays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused through convertView. Both text fields are rewritten below, so no
                // text from an older day remains.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bet_history_day, parent, false);
            }
            Calendar day = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_day)).setText(date(day));
            // Positions 0 and 1 get the today and yesterday labels. From position 2 on, the
            // weekday name is used: a Wednesday gives DAY_OF_WEEK 4 and so WEEK[3].
            String week = position == 0 ? "今天" : (position == 1 ? "昨天" : WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            ((TextView) convertView.findViewById(R.id.tv_week)).setText(week);
            return convertView;
        }
    }
}
