/*
 * Binds TrendEntity draw records into item_open_history rows. Each row shows the issue, the
 * zero-padded numbers through an OpenNumView2 setter chosen by game.type, and the open time
 * formatted as yyyy-MM-dd HH:mm:ss. For gdklsf and bjkl8 it also shows a summary built from the
 * number sum. setData swaps the records and setType swaps the display mode; each ends in
 * notifyDataSetChanged so rows rebind. The constructor and setData reload SXS_N through
 * getCacheData, which reads ConstantManager first and the cached initialization.data file second.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.game.R;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.TrendEntity;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.view.OpenNumView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Title：开奖记录
 */
public class OpenHistoryLotteryListAdapter extends BaseAdapter {
    List<TrendEntity> list = new ArrayList<>();
    Context context;
    Game game;
    private final String[] SX = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private ConstantData mData;
    private String[][] SXS_N;
    private List<String> lhcSxList = new ArrayList<>();
    private List<String> lastLhcSxList = new ArrayList<>();
    private OpenNumView2.OPENTYPE type = OpenNumView2.OPENTYPE.OPENNUMBER;//开奖号的类型

    public OpenHistoryLotteryListAdapter(final Context context, List<TrendEntity> list, Game game) {
        this.context = context;
        this.list = list;
        this.game = game;
        this.setSXS_N(getCacheData());
    }

    public void setData(List<TrendEntity> list) {
        this.list = list;
        this.setSXS_N(getCacheData());
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list given to the constructor or setData must not be
        // null.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated and tagged with its ViewHolder; a recycled row reads the
            // holder back from its tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_open_history, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TrendEntity trophyIssue = list.get(position);
        // A null record, or a row layout without tv_issue, skips all binding and returns the view
        // as it was.
        if (trophyIssue != null && viewHolder.tv_issue != null) {
            viewHolder.tv_issue.setText("第" + trophyIssue.getIssue() + "期");

            // The sum of all numbers, used only by the gdklsf and bjkl8 summaries.
            int sum = 0;
            for (Integer value : trophyIssue.getOpenNum()) {
                sum += value;
            }

            String lotteryNumber = "";
            for (Integer value : trophyIssue.getOpenNum()) {
                // Unlike OpenHistoryAdapter, every value below 10 gets a leading zero, k3
                // included, and the trailing comma is kept: [1,4,6] becomes "01,04,06,".
                if (value < 10) {
                    lotteryNumber += "0" + value + ",";
                } else {
                    lotteryNumber += value + ",";
                }
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // SimpleDateFormat.format throws IllegalArgumentException unless getOpenDateTime
            // returns a Date or a Number; a new formatter is built on each bind.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            viewHolder.trend_openTime.setText(s.format(trophyIssue.getOpenDateTime()));

            switch (game.type) {
                case "k3":
                    viewHolder.trend_open_num.setK3Text(lotteryNumber, type);
                    viewHolder.tv_desc.setVisibility(View.GONE);
                    break;
                case "gdklsf":
                    viewHolder.trend_open_num.setText(lotteryNumber, game.type, type);
                    viewHolder.tv_desc.setVisibility(View.VISIBLE);
                    // A sum above 84 is 总大, below 84 is 总小, and exactly 84 is 和. The first and
                    // eighth numbers decide 龙, 虎 or 和局, so at least eight numbers are needed. For
                    // example, a sum of 90 with first 15 and eighth 3 gives 总大, 总双 and 龙.
                    viewHolder.tv_desc.setText(StringUtil.makeHtml("总和值 <font color='red'>" + sum + "" + "</font> <font color='red'>"
                            + (sum > 84 ? "总大" : (sum < 84 ? "总小" : "和")) + "</font> <font color='red'>"
                            + (sum % 2 != 0 ? "总单" : "总双") + "</font> 龙虎 <font color='red'>"
                            + (trophyIssue.getOpenNum().get(0).intValue() > trophyIssue.getOpenNum().get(7).intValue() ? "龙" : (trophyIssue.getOpenNum().get(0).intValue() == trophyIssue.getOpenNum().get(7).intValue() ? "和局" : "虎")) + "</font>"));
                    break;
                case "lhc":
                    // lhc gets the open time as a string from StringUtil.getStringDate, and the
                    // summary line is hidden.
                    viewHolder.trend_open_num.setLhcText(StringUtil.getStringDate(trophyIssue.getOpenDateTime(), "yyyy-MM-dd HH:mm:ss"), lotteryNumber, type);
                    viewHolder.tv_desc.setVisibility(View.GONE);
                    break;
                case "pcdd":
                    viewHolder.trend_open_num.setPcddText(lotteryNumber, type);
                    viewHolder.tv_desc.setVisibility(View.GONE);
                    break;
                case "pk10":
                    viewHolder.trend_open_num.setPk10Text(lotteryNumber, type);
                    viewHolder.tv_desc.setVisibility(View.GONE);
                    break;
                case "bjkl8":
                    viewHolder.trend_open_num.setkl8Text(lotteryNumber, type);
                    viewHolder.tv_desc.setVisibility(View.VISIBLE);
                    // The pivot is 810: a sum of 811 gives 总单 and 大, and 810 gives 总双 and 和.
                    viewHolder.tv_desc.setText(StringUtil.makeHtml("和值 <font color='red'>" + sum + "" + "</font> 单双 <font color='red'>"
                            + (sum % 2 != 0 ? "总单" : "总双") + "</font> 大小 <font color='red'>"
                            + (sum > 810 ? "大" : (sum < 810 ? "小" : "和")) + "</font>"));
                    break;
                default:
                    // Any other type uses the generic setText and leaves tv_desc visible.
                    viewHolder.trend_open_num.setText(lotteryNumber, game.type, type);
                    viewHolder.tv_desc.setVisibility(View.VISIBLE);
                    break;

            }
        }
        return convertView;
    }

    /**
     * 切换查看
     *
     * @param type 开奖号的类型
     */
    public void setType(OpenNumView2.OPENTYPE type) {
        this.type = type;
        // Rebinds the rows so each OpenNumView2 setter receives the new type.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's four views; it is stored as the row's tag so recycled rows reuse it.
     */
    class ViewHolder {
        TextView tv_issue;
        TextView tv_desc;
        OpenNumView2 trend_open_num;
        TextView trend_openTime;

        ViewHolder(View view) {
            this.tv_issue = view.findViewById(R.id.tv_issue);
            this.tv_desc = view.findViewById(R.id.tv_desc);
            this.trend_open_num = view.findViewById(R.id.trend_open_num);
            this.trend_openTime = view.findViewById(R.id.trend_openTime);
        }
    }

    //设置所有生肖年份
    public void setSXS_N(String[][] SXS_N) {
        this.SXS_N = SXS_N;
    }

    private String[][] getCacheData() {
        // Same lookup as OpenHistoryAdapter: ConstantManager's lhcSx when non-null, otherwise the
        // Gson-parsed initialization.data cache.
        if (ConstantManager.getInstance().getConstantData().getLhcSx() != null) {
            return ConstantManager.getInstance().getConstantData().getLhcSx();
        } else {
            String initialization = FileUtil.getCache(context, "initialization.data", Context.MODE_PRIVATE);
            ConstantData constantData = new Gson().fromJson(initialization, ConstantData.class);
            return constantData.getLhcSx();
        }
    }
}
