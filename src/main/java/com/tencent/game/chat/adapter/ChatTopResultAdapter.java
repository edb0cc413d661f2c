/*
 * Lists past lottery draws in a chat panel, one ListView row per Lottery, showing its draw number,
 * formatted open time and a result view. The constructor picks one presenter from game.type and
 * loads a zodiac table, either from ConstantManager or from a cached JSON file. On every bind,
 * getView clears the row container, asks the presenter to inflate a fresh result view, then calls
 * setOpenTime and then setOpenNum. That order matters: the fill methods write into the child views
 * that setupView stored in presenter fields, and the six-mark presenter needs the time before it
 * looks up zodiac signs. A single presenter instance serves all rows, so its fields always point
 * at the most recently inflated view.
 */
package com.tencent.game.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.game.R;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.cp.Lottery;
import com.tencent.game.util.ArrayUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.LhcUtil;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChatTopResultAdapter extends BaseAdapter {

    Context context;
    List<Lottery> list = new ArrayList<>();
    Game game;
    private OpenNumPresenter openNumPresenter;
    /**
     * Each row i holds ball strings belonging to zodiac SX[i], as read by getSXByBall.
     */
    private String[][] SXS_N;

    public ChatTopResultAdapter(Context context, List<Lottery> list, Game game) {
        this.context = context;
        this.list = list;
        this.game = game;
        // Switching on a String throws for null, so game.type must be set.
        openNumPresenter = createOpenNumPresenter(game.type);
        setSXS_N(getCacheData());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Standard ListView recycling: the holder is created once per inflated row and fetched
        // from the tag afterwards.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.chat_top_result_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        Lottery openInfo = list.get(position);
        Log.e("Lottery", openInfo.turnNum + "");

        viewHolder.turnNum.setText("第" + openInfo.turnNum + "期");
        viewHolder.openTime.setText("" + StringUtil.getStringDate(openInfo.openTime, "yyyy-MM-dd HH:mm:ss"));

        // The old result view is removed so a recycled row never stacks two, and a new one is
        // inflated on every bind.
        viewHolder.mPreOpenNumContainer.removeAllViews();
        View preOpenNumView = openNumPresenter.setupView(viewHolder.mPreOpenNumContainer);
        viewHolder.mPreOpenNumContainer.addView(preOpenNumView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Called before setOpenNum so the six-mark presenter has the time when it computes zodiac
        // labels.
        openNumPresenter.setOpenTime("" + StringUtil.getStringDate(openInfo.openTime, "yyyy-MM-dd HH:mm:ss"));
        openNumPresenter.setOpenNum(openInfo.openNum);


        return view;
    }


    private OpenNumPresenter createOpenNumPresenter(String type) {
        OpenNumPresenter viewPresenter;
        // default sits with "ssc", so any unlisted type, including "fc3d", uses the SSC presenter,
        // whose setOpenNum handles fc3d.
        switch (type) {
            default:
            case "ssc":
                viewPresenter = new SSCViewOpenNumView();
                break;
            case "pcdd":
                viewPresenter = new PCDDOpenNumViewPresenter();
                break;
            case "lhc":
                viewPresenter = new LhcViewPresenter();
                break;
            case "k3":
                viewPresenter = new K3OpenNumViewPresenter();
                break;
            case "pk10":
                viewPresenter = new PK10ViewPresenter();
                break;
            case "bjkl8":
                viewPresenter = new BJKL8ViewPresenter();
                break;
        }
        return viewPresenter;
    }

    private void setImageViewResource(ImageView imageView, String name) {
        Context context = imageView.getContext();
        // getIdentifier returns 0 when no drawable has that name.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        imageView.setImageResource(resId);
    }

    public void setSXS_N(String[][] SXS_N) {
        this.SXS_N = SXS_N;
    }

    /**
     * Returns the zodiac of the first SXS_N row that contains the ball, or "-" when no row does;
     * for example, a ball found in row 2 gives SX[2]. SXS_N may have at most as many rows as SX
     * has entries.
     */
    private String getSXByBall(String ball) {

        for (int i = 0; i < SXS_N.length; i++) {

            if (ArrayUtil.isContain(SXS_N[i], ball)) {
                return SX[i];
            }
        }
        return "-";
    }


    /**
     * 展示开奖视图规则的类
     */
    private class OpenNumPresenter {
        /**
         * Base presenter whose methods do nothing; every presenter used here overrides setupView,
         * because addView rejects the null this returns.
         */
        View setupView(ViewGroup viewGroup) {
            return null;
        }

        void setOpenNum(String openNum) {

        }

        void setOpenTime(String openTime) {

        }
    }


    /**
     * 福彩3D和时时彩
     */
    private class SSCViewOpenNumView extends OpenNumPresenter {

        TextView tv_desc;
        /**
         * Eight digit slots taken in order from the layout's first child group.
         */
        TextView[] imageViews = new TextView[8];

        @Override
        public View setupView(ViewGroup viewGroup) {
            // Inflated with the container as parent for layout parameters but not attached, since
            // getView adds it itself.
            ViewGroup ssc_opennum_view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_cp_ssc, viewGroup, false);
            tv_desc = ssc_opennum_view.findViewById(R.id.tv_desc);

            TextView imageView;
            for (int i = 0; i < imageViews.length; i++) {
                ViewGroup vg = (ViewGroup) ssc_opennum_view.getChildAt(0);
                imageView = (TextView) vg.getChildAt(i);
                imageViews[i] = imageView;
            }
            return ssc_opennum_view;
        }

        @Override
        public void setOpenNum(String openNum) {
            int[] nums = StringUtil.parse2IntArray(openNum);
            int sum = 0;
            for (int i = 0; i < imageViews.length; i++) {
                if (i < nums.length) {
                    imageViews[i].setText("" + nums[i]);
                    imageViews[i].setVisibility(View.VISIBLE);
                    sum += nums[i];
                } else {
                    imageViews[i].setVisibility(View.GONE);
                }
            }

            // For a five-digit ssc draw the summary gives the parity of the sum, big when the sum
            // is at least 23, and dragon, tie or tiger from the first digit against the last. For
            // example, 3,9,8,2,1 sums to 23, giving odd, big and dragon because 3 > 1.
            if (nums.length == 5 && game.type.equals("ssc")) {
                String shuangZ = sum % 2 == 0 ? "<font color='#626262'>总:</font>" + "<font color='red'>双</font>" : "<font color='#626262'>总:</font>" + "<font color='red'>单</font>";
                String daxx = sum >= 23 ? "<font color='#626262'> 总:</font>" + "<font color='red'>大</font>" : "<font color='#626262'> 总:</font>" + "<font color='red'>小</font>";
                String zh = nums[0] > nums[4] ? "<font color='#626262'> 龙虎:</font>" + "<font color='red'>龙</font>" : (nums[0] == nums[4] ? "<font color='#626262'> 龙虎:</font>" + "<font color='red'>和</font>" : "<font color='#626262'> 龙虎:</font>" + "<font color='red'>虎</font>");
                String ssc_describe = shuangZ + daxx + zh;
                tv_desc.setText(StringUtil.makeHtml(ssc_describe));
            }

            // For a three-digit fc3d draw, sums below 14 are small; for example, 1,2,3 gives "6
            // small even".
            if (nums.length == 3 && game.type.equals("fc3d")) {
                String fc3d_describe = "<font color='#626262'>总和:</font>" + "<font color='red'>" + sum + " " + (sum < 14 ? "小" : "大") + " " + (sum % 2 != 0 ? "单" : "双") + "</font>";
                tv_desc.setText(StringUtil.makeHtml(fc3d_describe));
            }

        }


    }

    /**
     * 六合彩
     */
    private class LhcViewPresenter extends OpenNumPresenter {

        private String openTime;
        /**
         * Eight number slots in the layout's first row, paired with eight zodiac labels in its
         * second row.
         */
        private TextView[] textNums = new TextView[8];
        private TextView[] textViews = new TextView[8];

        @Override
        public View setupView(ViewGroup viewGroup) {
            ViewGroup lhc_opennum_view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_cp_lhc, viewGroup, false);

            TextView num, ix;
            for (int i = 0; i < textNums.length; i++) {
                ViewGroup vg = (ViewGroup) lhc_opennum_view.getChildAt(0);
                num = (TextView) vg.getChildAt(i);
                textNums[i] = num;

                ViewGroup vg1 = (ViewGroup) lhc_opennum_view.getChildAt(1);
                ix = (TextView) vg1.getChildAt(i);
                textViews[i] = ix;
            }
            return lhc_opennum_view;
        }

        @Override
        public void setOpenNum(String openNum) {
            int[] nums = StringUtil.parse2IntArray(openNum);
            for (int i = 0; i < textNums.length; i++) {

                if (i < nums.length && i != 6 && i != 7) {
                    textNums[i].setText("" + nums[i]);
                    setLhcNums(textNums[i], nums[i]);
                } else if (i == 7) {
                    textNums[i].setText("" + nums[i - 1]);
                    setLhcNums(textNums[i], nums[i - 1]);
                }

                if (i < nums.length && i != 6) {
                    textViews[i].setText(new LhcUtil().getLhcZodiac(openTime, nums[i] + ""));
                } else if (i == 7) {
                    textViews[i].setText(new LhcUtil().getLhcZodiac(openTime, nums[i - 1] + ""));
                }

            }
        }

        @Override
        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        /**
         * A number found in no colour set gets -1 and keeps the layout's background.
         */
        private void setLhcNums(TextView tv, int backColor) {

            switch (getLhcColor(backColor + "")) {
                case 0: {
                    tv.setBackgroundResource(R.drawable.cp_game_circle_blue_shape);
                }
                break;
                case 1: {
                    tv.setBackgroundResource(R.drawable.cp_game_circle_green_shape);
                }
                break;
                case 2: {
                    tv.setBackgroundResource(R.drawable.cp_game_circle_red_shape);
                }
                break;
            }
        }

        /**
         * Matches the decimal text without leading zeros, as produced from the parsed int; for
         * example, 7 becomes "7", which is in RED and returns 2. Sets are checked blue, then
         * green, then red.
         */
        private int getLhcColor(String verificationCode) {
            // 蓝色波
            if (Arrays.asList(BLUE).contains(verificationCode)) {
                return 0;
            }
            // 绿色波
            if (Arrays.asList(GREEN).contains(verificationCode)) {
                return 1;
            }
            // 红色波
            if (Arrays.asList(RED).contains(verificationCode)) {
                return 2;
            }
            return -1;
        }

    }

    /**
     * PK10
     */
    private class PK10ViewPresenter extends OpenNumPresenter {

        /**
         * Ten slots from the layout's first child group, one per drawn number.
         */
        TextView[] textViews = new TextView[10];
        TextView tv_desc;

        @Override
        View setupView(ViewGroup viewGroup) {
            ViewGroup pk10_opennum_view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_cp_pk10, viewGroup, false);
            tv_desc = pk10_opennum_view.findViewById(R.id.tv_desc);

            TextView textView;
            for (int i = 0; i < textViews.length; i++) {
                ViewGroup vg = (ViewGroup) pk10_opennum_view.getChildAt(0);
                textView = (TextView) vg.getChildAt(i);
                textViews[i] = textView;
            }
            return pk10_opennum_view;
        }

        @Override
        void setOpenNum(String openNum) {
            int[] nums = StringUtil.parse2IntArray(openNum);
            int sum = nums[0] + nums[1];


            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setText("" + nums[i]);
                switch (nums[i]) {
                    case 1:
                        textViews[i].setBackgroundResource(R.drawable.chat_circur_pk10_yellow);
                        break;
                    case 2:
                        textViews[i].setBackgroundResource(R.drawable.chat_circur_pk10_blue);
                        break;
                    case 3:
                        textViews[i].setBackgroundResource(R.drawable.chat_circur_pk10_maxblue);
                        break;
                    case 4:
                        textViews[i].setBackgroundResource(R.drawable.chat_circur_pk10_orange);
                        break;
                    case 5:
                        textViews[i].setBackgroundResource(R.drawable.chat_circur_pk10_minblue);
                        break;
                    case 6:
                        textViews[i].setBackgroundResource(R.drawable.chat_circur_pk10_purple);
                        break;
                    case 7:
                        textViews[i].setBackgroundResource(R.drawable.chat_circur_pk10_gray);
                        break;
                    case 8:
                        textViews[i].setBackgroundResource(R.drawable.chat_circur_pk10_red);
                        break;
                    case 9:
                        textViews[i].setBackgroundResource(R.drawable.chat_circur_pk10_darkred);
                        break;
                    case 10:
                        textViews[i].setBackgroundResource(R.drawable.chat_circur_pk10_green);
                        break;
                    default:
                        break;
                }
            }

            tv_desc.setText("冠亚和" + "  " + sum + "  " + (sum > 11 ? "大" : "小") + "  " + (sum % 2 == 0 ? "双" : "单"));
        }
    }


    /**
     * 北京快乐8
     */
    private class BJKL8ViewPresenter extends OpenNumPresenter {

        /**
         * Twenty slots: the first ten come from the layout's first row and the rest from its
         * second row.
         */
        private TextView[] textViews = new TextView[20];

        @Override
        View setupView(ViewGroup viewGroup) {
            ViewGroup pk10_opennum_view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_cp_bjkl8, viewGroup, false);

            TextView textView;
            for (int i = 0; i < textViews.length; i++) {
                if (i < 10) {
                    ViewGroup vg = (ViewGroup) pk10_opennum_view.getChildAt(0);
                    textView = (TextView) vg.getChildAt(i);
                } else {
                    ViewGroup vg = (ViewGroup) pk10_opennum_view.getChildAt(1);
                    textView = (TextView) vg.getChildAt(i - 10);
                }

                textViews[i] = textView;
            }
            return pk10_opennum_view;
        }

        @Override
        void setOpenNum(String openNum) {
            String[] nums = StringUtil.split(openNum, ",");

            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setText(nums[i]);
            }
        }

    }

    /**
     * 快三
     */
    private class K3OpenNumViewPresenter extends OpenNumPresenter {

        ImageView iv1;
        ImageView iv2;
        ImageView iv3;
        TextView tv1;
        TextView tv2;
        TextView tv3;

        @Override
        View setupView(ViewGroup viewGroup) {
            // Views are looked up by id here, not by child position as in the other presenters.
            ViewGroup k3_opennum_view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_cp_k3, viewGroup, false);
            iv1 = k3_opennum_view.findViewById(R.id.iv1);
            iv2 = k3_opennum_view.findViewById(R.id.iv2);
            iv3 = k3_opennum_view.findViewById(R.id.iv3);
            tv1 = k3_opennum_view.findViewById(R.id.tv1);
            tv2 = k3_opennum_view.findViewById(R.id.tv2);
            tv3 = k3_opennum_view.findViewById(R.id.tv3);
            return k3_opennum_view;
        }

        @Override
        void setOpenNum(String openNum) {
            int[] nums = StringUtil.parse2IntArray(openNum);

            setImageViewResource(iv1, String.format(Locale.CHINA, "k3_%d", nums[0]));
            setImageViewResource(iv2, String.format(Locale.CHINA, "k3_%d", nums[1]));
            setImageViewResource(iv3, String.format(Locale.CHINA, "k3_%d", nums[2]));

            int sum = 0;
            for (int num : nums) {
                sum += num;
            }
            tv1.setText("" + sum);
            tv2.setText(sum >= 11 ? "大" : "小");
            tv3.setText(sum % 2 == 0 ? "双" : "单");
        }
    }


    /**
     * PC蛋蛋
     */
    private class PCDDOpenNumViewPresenter extends OpenNumPresenter {

        TextView[] textViews = new TextView[7];

        @Override
        View setupView(ViewGroup viewGroup) {
            ViewGroup pcdd_opennum_view = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_cp_pcdd, viewGroup, false);

            for (int i = 0; i < textViews.length; i++) {
                // The layout's first seven direct children, in order.
                TextView textView = (TextView) pcdd_opennum_view.getChildAt(i);
                textViews[i] = textView;
            }
            return pcdd_opennum_view;
        }

        @Override
        void setOpenNum(String openNum) {
            int[] nums = StringUtil.parse2IntArray(openNum);

            textViews[0].setText(nums[0] + "");
            textViews[2].setText(nums[1] + "");
            textViews[4].setText(nums[2] + "");
            textViews[6].setText(nums[0] + nums[1] + nums[2] + "");
        }
    }


    /**
     * Twelve zodiac names, indexed by SXS_N rows.
     */
    private static final String[] SX = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /**
     * Ball-number colour sets, written without leading zeros so they match the ints that
     * getLhcColor formats as text.
     */
    private static final String[] RED = {"1", "2", "7", "8", "12", "13", "18", "19", "23", "24", "29", "30", "34", "35", "40", "45", "46"};
    private static final String[] GREEN = {"5", "6", "11", "16", "17", "21", "22", "27", "28", "32", "33", "38", "39", "43", "44", "49"};
    private static final String[] BLUE = {"3", "4", "9", "10", "14", "15", "20", "25", "26", "31", "36", "37", "41", "42", "47", "48"};

    /**
     * Prefers the table already held by ConstantManager. Otherwise it parses the cached
     * "initialization.data" file with Gson, a path that needs the file to hold valid JSON.
     */
    private String[][] getCacheData() {
        if (ConstantManager.getInstance().getConstantData().getLhcSx() != null) {
            return ConstantManager.getInstance().getConstantData().getLhcSx();
        } else {
            String string = FileUtil.getCache(context, "initialization.data", 0);
            Gson gson = new Gson();
            ConstantData constantData = gson.fromJson(string, ConstantData.class);
            return constantData.getLhcSx();
        }
    }


    /**
     * Holds the row's draw-number, time and result-container views, looked up once per inflated
     * row.
     */
    class ViewHolder {
        TextView turnNum;
        TextView openTime;
        LinearLayout mPreOpenNumContainer;

        ViewHolder(View view) {
            turnNum = view.findViewById(R.id.turnNum);
            openTime = view.findViewById(R.id.openTime);
            mPreOpenNumContainer = view.findViewById(R.id.cp_game_open_info_pre_turn_num_open_lay);
        }
    }


}
