/*
 * Binds a list of TrophyIssue draw records into item_open_history rows, each showing the issue
 * number, the drawn numbers through OpenNumView2, a summary line and the open time. getView joins
 * the numbers into a comma-separated string. It then switches on game.type to pick the
 * OpenNumView2 setter and the rules for the summary, which is HTML passed through
 * StringUtil.makeHtml. setData and setType both end in notifyDataSetChanged, so the list rebinds
 * with the new records or display type. The constructor and setData also reload SXS_N through
 * getCacheData, which prefers ConstantManager's in-memory data over the cached initialization.data
 * file.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.game.R;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.TrendEntity;
import com.tencent.game.entity.trophy.TrophyIssue;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.view.OpenNumView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Title：开奖记录
 */
public class OpenHistoryAdapter extends BaseAdapter {
    List<TrophyIssue> list = new ArrayList<>();
    List<TrendEntity> list1 = new ArrayList<>();
    Context context;
    Game game;
    private final static String[] SX = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private String[][] SXS_N;
    /**
     * Display mode passed to every OpenNumView2 setter in getView; setType replaces it and rebinds
     * all rows.
     */
    private OpenNumView2.OPENTYPE type = OpenNumView2.OPENTYPE.OPENNUMBER;//开奖号的类型

    public OpenHistoryAdapter(final Context context, List<TrophyIssue> list, Game game) {
        this.context = context;
        this.list = list;
        this.game = game;
        this.setSXS_N(getCacheData());
    }

    public void setData(List<TrophyIssue> list) {
        this.list = list;
        this.setSXS_N(getCacheData());
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing here.
        return list == null ? 0 : list.size();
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
            // Only a fresh row is inflated and given a ViewHolder as its tag; a recycled row
            // reuses its holder, so getView must set each shown field on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_open_history, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TrophyIssue trophyIssue = list.get(position);
        viewHolder.tv_issue.setText("第" + list.get(position).issue + "期");

        String lotteryNumber = "";
        String desc = "";
        String openDate = "";
        int sum = 0;

        // 快3以外的号码不足两位时补0
        for (Integer value : trophyIssue.openNum) {
            // For example, [3, 12, 7] becomes "03,12,07," for any type but k3, and "3,12,7," for
            // k3.
            if (value < 10 && !game.type.equals("k3")) {
                lotteryNumber += "0" + value + ",";
            } else {
                lotteryNumber += value + ",";
            }
        }
        for (Integer integer : trophyIssue.openNum) {
            sum += integer;
        }
        // Cuts the trailing comma, so "03,12,07," becomes "03,12,07"; openNum needs at least one
        // value for there to be a comma to cut.
        lotteryNumber = lotteryNumber.substring(0, lotteryNumber.length() - 1);

        int cpSum = 0;
        // Made visible on every bind because the default branch hides tv_desc on this same row
        // view.
        viewHolder.tv_desc.setVisibility(View.VISIBLE);
        switch (game.type) {
            case "ssc":
                viewHolder.trend_open_num.setText(lotteryNumber, game.type, type);
                sum = 0;
                for (Integer integer : trophyIssue.openNum) {
                    sum += integer;
                }
                // Sum parity and size, with 23 or more counted as 大, then the first and fifth
                // numbers are compared. For example, [9,3,5,1,2] sums to 20, giving 双 and 小, and 9
                // > 2 gives 龙; equal ends give 和局. At least five numbers are needed.
                desc = "和数 <font color='red'>" + sum + " " + (sum % 2 == 0 ? "双" : "单") + " " + (sum >= 23 ? "大" : "小") + "</font>"
                        + " 龙虎 <font color='red'>" + (trophyIssue.openNum.get(0).intValue() > trophyIssue.openNum.get(4).intValue() ? "龙" : (trophyIssue.openNum.get(0).intValue() == trophyIssue.openNum.get(4).intValue() ? "和局" : "虎")) + "</font>";
                viewHolder.tv_desc.setText(StringUtil.makeHtml(desc));
                break;

            case "k3":
                viewHolder.trend_open_num.setK3Text(lotteryNumber, type);
                sum = 0;
                for (Integer integer : trophyIssue.openNum) {
                    sum += integer;
                }
                // A sum of 11 or more is 大; for example, [1,4,6] sums to 11, giving 大 and 单.
                desc = "总和 <font color='red'>" + sum + "" + "</font>"
                        + "  总和  <font color='red'>" + (sum >= 11 ? "大" : "小") + "</font>"
                        + "  总和  <font color='red'>" + (sum % 2 == 0 ? "双" : "单") + "</font>";
                viewHolder.tv_desc.setText(StringUtil.makeHtml(desc));
                break;

            case "11x5":
                viewHolder.trend_open_num.setText(lotteryNumber, game.type, type);
                sum = 0;
                for (Integer integer : trophyIssue.openNum) {
                    sum += integer;
                }
                // A sum of exactly 30 shows 和, above 30 shows 大 and below shows 小; a sum of 31
                // gives 大 and 单.
                desc = "总和 <font color='red'>" + sum + "" + "</font>"
                        + "  总和  <font color='red'>" + (sum == 30 ? "和" : (sum > 30 ? "大" : "小")) + "</font>"
                        + "  总和  <font color='red'>" + (sum % 2 == 0 ? "双" : "单") + "</font>";
                viewHolder.tv_desc.setText(StringUtil.makeHtml(desc));

                break;

            case "qxc":
                viewHolder.trend_open_num.setText(lotteryNumber, game.type, type);
                sum = 0;
                for (Integer integer : trophyIssue.openNum) {
                    sum += integer;
                }
                // Same pattern as 11x5 with 18 as the pivot: 18 gives 和 and 双, while 20 gives 大
                // and 双.
                desc = "总和 <font color='red'>" + sum + "" + "</font>"
                        + "  总和  <font color='red'>" + (sum == 18 ? "和" : (sum > 18 ? "大" : "小")) + "</font>"
                        + "  总和  <font color='red'>" + (sum % 2 == 0 ? "双" : "单") + "</font>";
                viewHolder.tv_desc.setText(StringUtil.makeHtml(desc));
                break;

            case "lhc":
                // lhc passes the open time to the view along with the numbers, and this branch
                // writes no summary text.
                viewHolder.trend_open_num.setLhcText(trophyIssue.openTime, lotteryNumber, type);
                break;
            case "pk10":
                viewHolder.trend_open_num.setPk10Text(lotteryNumber, type);
                // Only the first two numbers count. 7 and 5 give 12, over 11, so 大 and 双. 6 and 5
                // give 11, so 小 and 单.
                cpSum = trophyIssue.openNum.get(0) + trophyIssue.openNum.get(1);
                desc = "冠亚和 <font color='red'>" + cpSum + "" + "</font>"
                        + "  冠亚和  <font color='red'>" + (cpSum > 11 ? "大" : "小") + "</font>"
                        + "  冠亚和  <font color='red'>" + (cpSum % 2 == 0 ? "双" : "单") + "</font>";
                viewHolder.tv_desc.setText(StringUtil.makeHtml(desc));
                break;

            case "fc3d":
                viewHolder.trend_open_num.setText(lotteryNumber, game.type, type);
                sum = 0;
                for (Integer integer : trophyIssue.openNum) {
                    sum += integer;
                }
                // A sum of 14 or more is 大; for example, [4,5,6] sums to 15, giving 大 and 单.
                desc = "总和 <font color='red'>" + sum + "" + "</font>"
                        + "  总和  <font color='red'>" + (sum >= 14 ? "大" : "小") + "</font>"
                        + "  总和  <font color='red'>" + (sum % 2 == 0 ? "双" : "单") + "</font>";
                viewHolder.tv_desc.setText(StringUtil.makeHtml(desc));
                break;

            default:
                viewHolder.trend_open_num.setText(lotteryNumber, game.type, type);
                // Unlisted game types show only the numbers and hide the summary line.
                viewHolder.tv_desc.setVisibility(View.GONE);
                break;
        }
        // openDate is never reassigned, so a null or empty openTime shows an empty time.
        viewHolder.trend_openTime.setText(!TextUtils.isEmpty(trophyIssue.openTime) ? trophyIssue.openTime : openDate);
        return convertView;
    }

    /**
     * 切换查看
     *
     * @param type 开奖号的类型
     */
    public void setType(OpenNumView2.OPENTYPE type) {
        this.type = type;
        // Rebinds the visible rows so each OpenNumView2 redraws with the new type.
        notifyDataSetChanged();
    }

    /**
     * Holds the four row views found once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_issue;
        OpenNumView2 trend_open_num;
        TextView trend_openTime;
        TextView tv_desc;

        ViewHolder(View view) {
            this.tv_issue = view.findViewById(R.id.tv_issue);
            this.trend_open_num = view.findViewById(R.id.trend_open_num);
            this.tv_desc = view.findViewById(R.id.tv_desc);
            this.trend_openTime = view.findViewById(R.id.trend_openTime);
        }
    }

    //设置所有生肖年份
    public void setSXS_N(String[][] SXS_N) {
        this.SXS_N = SXS_N;
    }

    private String[][] getCacheData() {
        // Uses the lhcSx table already held by ConstantManager when it is non-null. Otherwise it
        // reads initialization.data from app-private cache and parses it with Gson into
        // ConstantData.
        if (ConstantManager.getInstance().getConstantData().getLhcSx() != null) {
            return ConstantManager.getInstance().getConstantData().getLhcSx();
        } else {
            String initialization = FileUtil.getCache(context, "initialization.data", Context.MODE_PRIVATE);
            ConstantData constantData = new Gson().fromJson(initialization, ConstantData.class);
            return constantData.getLhcSx();
        }
    }
}
