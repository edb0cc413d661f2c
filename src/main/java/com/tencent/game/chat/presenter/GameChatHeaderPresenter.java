/*
 * Renders the header of a game chat screen, showing the latest draw's numbers in a layout chosen
 * by the game's type. initView must run first so that setOpenInfo can reach the numbers container
 * and its Context. setOpenInfo then loads the shared SXS_N table and picks an OpenNumPresenter
 * subclass from openInfo.game.type. It inflates that subclass's layout into the container and
 * feeds it the current draw's open time and then its number string. Each subclass parses the
 * comma-separated number string itself and fills its own TextViews, ImageViews or summary line.
 */
package com.tencent.game.chat.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.game.R;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.presenter.Presenter;
import com.tencent.game.util.ArrayUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.LhcUtil;
import com.tencent.game.util.StringUtil;

import java.util.Arrays;
import java.util.Locale;

public class GameChatHeaderPresenter  implements Presenter {
    //lhc
    private String[][] SXS_N;
    /**
     * Twelve labels whose positions line up with the rows of SXS_N, so that row i of SXS_N maps to
     * SX[i] in getSXByBall.
     */
    private static final String[] SX = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /**
     * Number sets used by getLhcColor to pick a ball background. Numbers are kept as strings
     * without leading zeros, so they match values built with int + "".
     */
    private static final String[] RED = {"1", "2", "7", "8", "12", "13",
            "18", "19", "23", "24", "29", "30", "34", "35", "40",
            "45", "46"};
    private static final String[] GREEN = {"5", "6", "11", "16", "17", "21",
            "22", "27", "28", "32", "33", "38", "39", "43", "44",
            "49"};
    private static final String[] BLUE = {"3", "4", "9", "10", "14", "15",
            "20", "25", "26", "31", "36", "37", "41", "42", "47",
            "48"};
    ImageView iv_icon;
    TextView trend_gameName;
    TextView trend_period;
    LinearLayout mPreOpenNumContainer;
    TextView tv_desc;
    OpenInfo openInfo;
    private OpenNumPresenter openNumPresenter;

    /**
     * Call only after initView, because getCacheData reads the Context of mPreOpenNumContainer.
     * The container is cleared before the new presenter's view is added, so repeated calls replace
     * the header instead of stacking views. The open time is passed before the number string,
     * because the Lhc presenter needs openTime when it looks up zodiac labels inside setOpenNum.
     */
    public void setOpenInfo(OpenInfo openInfo) {
        this.openInfo = openInfo;
        setSXS_N(getCacheData());
        openNumPresenter =   createOpenNumPresenter(openInfo.game.type);
        if (openInfo != null) {
            mPreOpenNumContainer.removeAllViews();
        }
        View inflate = openNumPresenter.setupView(mPreOpenNumContainer);
        // Full width and wrap-content height, so the inflated row spans the container and sizes to
        // its own content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        mPreOpenNumContainer.addView(inflate, layoutParams);
        openNumPresenter.setOpenTime(openInfo.getCurPre().pre.getOpenTime());
        openNumPresenter.setOpenNum(openInfo.getCurPre().pre.openNum);
    }

    @Override
    public void initView(View rootView) {
        // Binds the views that setOpenInfo writes into; mPreOpenNumContainer is the parent that
        // every number layout is inflated into.
        iv_icon = rootView.findViewById(R.id.iv_icon);
        trend_gameName = rootView.findViewById(R.id.trend_gameName);
        trend_period = rootView.findViewById(R.id.trend_period);
        mPreOpenNumContainer = rootView.findViewById(R.id.cp_game_open_info_pre_turn_num_open_lay);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Maps the game type string to a renderer. Any type not listed here, including "ssc" and
     * "fc3d", falls through to SSCViewOpenNumView, which then tells those two apart by the number
     * count and the type.
     */
    private OpenNumPresenter createOpenNumPresenter(String type){
        switch (type){
            case "k3":
                return new K3OpenNumViewPresenter();
            case  "lhc":
                return new LhcViewPresenter();
            case "pcdd":
                return  new PCDDOpenNumViewPresenter();
            case "pk10":
                return new PK10ViewPresenter();
            case "bjkl8":
                return new BJKL8ViewPresenter();
            default:
                return new SSCViewOpenNumView();
        }
    }

    /**
     * Base renderer with no-op defaults. Subclasses override setupView to inflate and bind their
     * layout, then setOpenNum to fill it. Inner, non-static classes let them read openInfo and
     * call getLhcColor.
     */
    private class OpenNumPresenter{
        void setOpenTime(String openTime){

        }
        View setupView(ViewGroup parent){
            return null;
        }
        void setOpenNum(String openNum){

        }
    }

    /**
     * Handles up to eight digits in the first child row of its layout. It keeps its own tv_desc,
     * separate from the outer field.
     */
    private class SSCViewOpenNumView extends OpenNumPresenter{
        TextView[] imageViews = new TextView[8];
        TextView tv_desc;
        @Override
        public View setupView(ViewGroup parent){
            ViewGroup inflate = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_cp_ssc, parent, false);
             tv_desc = inflate.findViewById(R.id.tv_desc);
            for (int i = 0; i < imageViews.length; i++) {
                ViewGroup fl = (ViewGroup) inflate.getChildAt(0);
                imageViews[i] = (TextView) fl.getChildAt(i);
            }
            return inflate;
        }
        @Override
        public void setOpenNum(String openNum){
            if (openNum == null) {
                return;
            }
            int[] ints = StringUtil.parse2IntArray(openNum);
            int sum = 0;
            // Slots beyond the parsed count are set to GONE, so a three-number draw shows three
            // balls and collapses the other five. The sum covers only the shown numbers.
            for (int i = 0; i < imageViews.length; i++) {
                if (i < ints.length) {
                    imageViews[i].setText(ints[i] + "");
                    imageViews[i].setVisibility(View.VISIBLE);
                    sum += ints[i];
                } else {
                    imageViews[i].setVisibility(View.GONE);
                }
            }
            // For example, the draw 3,5,7,2,9 sums to 26, giving 双 (even) and 大 (at least 23).
            // Because ints[0]=3 is below ints[4]=9, it also shows 虎.
            if (ints.length == 5) {
                if(openInfo.game.type.equals("ssc")){
                    String str = "<font color='#626262'>总:</font><font color='red'>" + (sum % 2 == 0 ? "双" : "单") + "</font>";
                    str += "<font color='#626262'> 总:</font><font color='red'>" + (sum >= 23 ? "大" : "小") + "</font>";
                    str += "<font color='#626262'> 龙虎:</font><font color='red'>" + (ints[0] > ints[4] ? "龙" : (ints[0] == ints[4] ? "和" : "虎")) + "</font>";
                    tv_desc.setText(StringUtil.makeHtml(str));
                }
            } else if(ints.length == 3){
                // For example, 4,5,6 sums to 15, which is 14 or more, so the line reads "15 大 单".
                if(openInfo.game.type.equals("fc3d")){
                    String str = "<font color='#626262'>总和:</font><font color='red'>" + sum + " " + (sum < 14 ? "小" : "大") + " " + (sum % 2 != 0 ? "单" : "双") + "</font>";
                    tv_desc.setText(StringUtil.makeHtml(str));
                }
            }
        }
    }

    /**
     * Uses two rows of eight TextViews: the first holds the ball numbers and the second holds the
     * zodiac label from LhcUtil for each ball.
     */
    private class LhcViewPresenter extends OpenNumPresenter{
        private String openTime;
        private TextView[] textNums = new TextView[8];
        private TextView[] textViews = new TextView[8];

        @Override
        public View setupView(ViewGroup parent){
            ViewGroup inflate = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_cp_lhc, parent, false);
            for (int i = 0; i < textNums.length; i++) {
                ViewGroup fl = (ViewGroup) inflate.getChildAt(0);
                textNums[i] = (TextView) fl.getChildAt(i);
                ViewGroup fl2 = (ViewGroup) inflate.getChildAt(1);
                textViews[i] = (TextView) fl2.getChildAt(i);
            }
           return inflate;
        }

        @Override
        public void setOpenNum(String openNum){
            if (openNum == null) {
                return;
            }
            int[] ints = StringUtil.parse2IntArray(openNum);
            // With seven parsed numbers, slots 0 to 5 show ints[0] to ints[5], slot 6 is left
            // unchanged, and slot 7 shows ints[6]. Each zodiac label is computed from openTime and
            // the number.
            for (int i = 0; i < textNums.length; i++) {
                // slot 6 stays empty, slot 7 shows the special number
                if (i < ints.length && i != 6&&i != 7) {
                    textNums[i].setText(ints[i] + "");
                    setLhcNums(textNums[i], ints[i]);
                } else if(i == 7){
                    textNums[i].setText(ints[i-1] + "");
                    setLhcNums(textNums[i], ints[i-1]);
                }
                if (i < ints.length && i != 6) {
                    textViews[i].setText(new LhcUtil().getLhcZodiac(openTime, ints[i]+""));
                }else if(i == 7){
                    textViews[i].setText(new LhcUtil().getLhcZodiac(openTime, ints[i-1]+""));
                }
            }
        }

        /**
         * Stored for the later zodiac lookups in setOpenNum; setOpenInfo calls this before
         * setOpenNum.
         */
        @Override
        public void setOpenTime(String openTime){
            this.openTime = openTime;
        }

        /**
         * Maps the index from getLhcColor to a circle drawable: 0 is blue, 1 green, 2 red. For -1
         * (no set contains the number), no case matches and the existing background stays.
         */
        private void setLhcNums(TextView textView, int anInt) {
            int index = getLhcColor(anInt + "");
            switch (index) {
                case 0:
                    textView.setBackgroundResource(R.drawable.cp_game_circle_blue_shape);
                    break;
                case 1:
                    textView.setBackgroundResource(R.drawable.cp_game_circle_green_shape);
                    break;
                case 2:
                    textView.setBackgroundResource(R.drawable.cp_game_circle_red_shape);
                    break;
            }
        }
    }

    /**
     * Shows ten numbers in the first child row, plus a summary line built from the first two
     * numbers.
     */
    private class PK10ViewPresenter extends OpenNumPresenter{
        TextView[] textViews = new TextView[10];
        TextView tv_desc;
        @Override
        View setupView(ViewGroup parent){
            ViewGroup inflate = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_cp_pk10, parent, false);
            tv_desc = inflate.findViewById(R.id.tv_desc);
            for (int i = 0; i < textViews.length; i++) {
                ViewGroup fl = (ViewGroup) inflate.getChildAt(0);
                textViews[i] = (TextView) fl.getChildAt(i);
            }
            return inflate;
        }

        @Override
        void setOpenNum(String openNum){
            if (openNum == null) {
                return;
            }
            int[] ints = StringUtil.parse2IntArray(openNum);
            // Sum of the first two numbers. For example, 6 and 7 give 13, which is over 11, so 大,
            // and odd, so 单.
            int svc = ints[0] + ints[1];
            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setText(ints[i] + "");
                // Each value from 1 to 10 gets its own colored circle. Other values keep whatever
                // background the layout set.
                switch (ints[i]) {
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
                }

            }
            tv_desc.setText(StringUtil.makeHtml("<font color='#626262'>冠亚和:</font><font color='red'>" + svc + "  " +( svc > 11 ? "大" : "小") + "  " + (svc % 2 == 0 ? "双" : "单") + "</font>"));
        }
    }

    /**
     * Shows twenty values split across two rows: indices 0 to 9 go to the first child row and 10
     * to 19 go to the second row at i - 10.
     */
    private class BJKL8ViewPresenter extends OpenNumPresenter{
        private TextView[] textViews = new TextView[20];

        @Override
        View setupView(ViewGroup parent){
            ViewGroup inflate = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_cp_bjkl8, parent, false);
            for (int i = 0; i < textViews.length; i++) {
                if (i < 10) {
                    ViewGroup fl = (ViewGroup) inflate.getChildAt(0);
                    textViews[i] = (TextView) fl.getChildAt(i);
                } else {
                    ViewGroup fl = (ViewGroup) inflate.getChildAt(1);
                    textViews[i] = (TextView) fl.getChildAt(i - 10);
                }
            }
           return inflate;
        }

        @Override
        void setOpenNum(String openNum){
            if (openNum == null) {
                return;
            }
            // Values are split as raw strings rather than parsed to ints, so each one is shown
            // exactly as it arrives.
            String[] ints = StringUtil.split(openNum, ",");
            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setText(ints[i]);
            }
        }

    }

    /**
     * Expects seven direct children of the inflated layout. Numbers go into slots 0, 2 and 4 and
     * their sum into slot 6, while slots 1, 3 and 5 are never written here.
     */
    private class PCDDOpenNumViewPresenter extends  OpenNumPresenter{
        TextView[] textViews = new TextView[7];

        @Override
        View setupView(ViewGroup parent){
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ViewGroup inflate = (ViewGroup) layoutInflater.inflate(R.layout.chat_cp_pcdd, parent, false);
            for (int i = 0; i < textViews.length; i++) {
                textViews[i] = (TextView) inflate.getChildAt(i);
            }
            return inflate;
        }

        @Override
        void setOpenNum(String openNum){
            if (openNum == null) {
                return;
            }
            int[] ints = StringUtil.parse2IntArray(openNum);
            textViews[0].setText(ints[0] + "");
            textViews[2].setText(ints[1] + "");
            textViews[4].setText(ints[2] + "");
            // For example, 3, 8 and 5 show in slots 0, 2 and 4, and slot 6 shows 16.
            int pcdd = ints[0] + ints[1] + ints[2];
            textViews[6].setText(pcdd + "");
        }
    }

    /**
     * Shows three dice-style images plus the sum and two labels.
     */
    private  class  K3OpenNumViewPresenter extends OpenNumPresenter{
        ImageView iv1, iv2, iv3;
        TextView tv1, tv2, tv3;
        @Override
        View setupView(ViewGroup parent) {
            ViewGroup inflate = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_cp_k3, parent, false);

            iv1 = (ImageView) inflate.findViewById(R.id.iv1);
            iv2 = (ImageView) inflate.findViewById(R.id.iv2);
            iv3 = (ImageView) inflate.findViewById(R.id.iv3);
            tv1 = (TextView) inflate.findViewById(R.id.tv1);
            tv2 = (TextView) inflate.findViewById(R.id.tv2);
            tv3 = (TextView) inflate.findViewById(R.id.tv3);
            return  inflate;
        }

        @Override
        void setOpenNum(String openNum) {
            if (openNum == null) {
                return;
            }
            int[] ints = StringUtil.parse2IntArray(openNum);
            // Builds a drawable name from the value, such as k3_4 for 4, and resolves it by name
            // at runtime through setImageViewResource.
            setImageViewResource(iv1, String.format(Locale.CHINA, "k3_%d", ints[0]));
            setImageViewResource(iv2, String.format(Locale.CHINA, "k3_%d", ints[1]));
            setImageViewResource(iv3, String.format(Locale.CHINA, "k3_%d", ints[2]));
            int sum = 0;
            for (int anInt : ints) {
                sum += anInt;
            }
            tv1.setText(sum + "");
            // For example, 2,4,5 sums to 11, which reaches the threshold of 11, so 大, and odd, so
            // 单. All parsed numbers are summed, not only the three shown.
            int size = sum >= 11 ? 1 : 0;
            tv2.setText((size == 0 ? "小" : "大"));
            tv3.setText((sum % 2 == 0 ? "双" : "单"));
        }
    }

    /**
     * Checks BLUE, then GREEN, then RED, using exact string matches, and returns -1 when none
     * contain the number.
     */
    private int getLhcColor(String numString) {
        if (Arrays.asList(BLUE).contains(numString)) {
            return 0;//蓝色
        } else if (Arrays.asList(GREEN).contains(numString)) {
            return 1;//绿色
        } else if (Arrays.asList(RED).contains(numString)) {
            return 2;//红色
        } else {
            return -1;
        }
    }

    /**
     * Looks up a drawable id in this app's package by its resource name through
     * Resources.getIdentifier, so names built at runtime can be used without compile-time R
     * references.
     */
    private void setImageViewResource(ImageView imageView, String imageName) {
        Context context = imageView.getContext();
        imageView.setImageResource(context.getResources().getIdentifier(imageName, "drawable", context.getPackageName()));
    }

    public void setSXS_N(String[][] lhcSx) {
        this.SXS_N = lhcSx;
    }
    /**
     * Scans SXS_N rows in order and returns the label at the first row that holds the number, or
     * "-" if no row does.
     */
    private String getSXByBall(String numString) {
        for (int i = 0; i < SXS_N.length; i++) {
            if (ArrayUtil.isContain(SXS_N[i], numString)) {
                return SX[i];
            }
        }
        return "-";
    }
    /**
     * Prefers the in-memory constant data. Otherwise it reads the private cached file
     * "initialization.data" and parses it with Gson into ConstantData, using the container's
     * Context for file access.
     */
    private String[][]  getCacheData (){
        String [][] sxss;
        if(ConstantManager.getInstance().getConstantData().getLhcSx()!=null){
            sxss = ConstantManager.getInstance().getConstantData().getLhcSx();
        }else{
            String cache = FileUtil.getCache(mPreOpenNumContainer.getContext(), "initialization.data", Context.MODE_PRIVATE);
            ConstantData data = new Gson().fromJson(cache, ConstantData.class);
            sxss = data.getLhcSx();
        }
        return sxss;
    }
}
