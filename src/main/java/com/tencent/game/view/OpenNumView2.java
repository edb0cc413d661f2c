/*
 * Renders one comma-separated draw result inside an inflated layout, using a different container
 * for each game family: two rebuilt ball rows, a strip of three dice images, a fixed grid of seven
 * balls with a description row, or a freshly inflated row of ten slots. Each public setter hides
 * the other containers, fills its own, and usually recomputes a summary strip of sum, odd/even and
 * size labels. That strip is made visible only when showDes is true. Ball views built in code come
 * from createTextView or createPcddText, which pick a background and text from the value, the
 * OPENTYPE mode and the type string. Callers pass numeric values, since most paths parse every
 * element as an integer.
 */
package com.tencent.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.util.ArrayUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.LhcUtil;
import com.tencent.game.util.StringUtil;

import java.util.Arrays;

public class OpenNumView2 extends LinearLayout {

    // number of balls shown in the first row
    private static final int FIRST_10 = 10;

    /**
     * lessLayout and moreLayout have all their children removed and rebuilt by the setters that
     * use them. The layout-defined children of k3Layout, lhcBallLayout and lhcDescLayout are
     * instead updated in place.
     */
    private LinearLayout lessLayout;
    private LinearLayout moreLayout;
    private LinearLayout lhcLayout;
    private LinearLayout k3Layout;
    private LinearLayout pk10Layout;
    private LinearLayout lhcBallLayout;
    private LinearLayout lhcDescLayout;
    private LinearLayout ll_sum, lin_lh;
    /**
     * tv_zodiac is made visible only by the ssc and gdklsf branches of setText. lin_lh is made
     * visible only by setPk10Text.
     */
    private TextView tv_sum, tv_sd, tv_bs, tv_zodiac;
    private TextView lh1, lh2, lh3, lh4, lh5;

    /**
     * Read once at construction. When false, no setter makes ll_sum visible, though the setters
     * still fill the text views below it.
     */
    private boolean showDes = true;

    public OpenNumView2(Context context) {
        this(context, null, 0);
    }

    public OpenNumView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpenNumView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The one- and two-argument constructors both end here, with null attrs and a zero default
        // style where they lack them.
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        // Index 0 is the first attribute of the OpenNumView2 styleable, and it defaults to true
        // when absent. A null attrs from the one-argument constructor also yields that default.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.OpenNumView2);
        showDes = a.getBoolean(0, true);
        a.recycle();
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search inside this view.
        LayoutInflater.from(context).inflate(R.layout.view_open_num, this);
        lessLayout = findViewById(R.id.lessLayout);
        moreLayout = findViewById(R.id.moreLayout);
        lhcLayout = findViewById(R.id.lhcLayout);
        lhcBallLayout = findViewById(R.id.lhcBallLayout);
        lhcDescLayout = findViewById(R.id.lhcDescLayout);
        k3Layout = findViewById(R.id.k3Layout);
        pk10Layout = findViewById(R.id.pk10Layout);

        ll_sum = findViewById(R.id.ll_sum);
        tv_sum = findViewById(R.id.tv_sum);
        tv_sd = findViewById(R.id.tv_sd);
        tv_bs = findViewById(R.id.tv_bs);
        tv_zodiac = findViewById(R.id.tv_zodiac);

        lin_lh = findViewById(R.id.lin_lh);
        lh1 = findViewById(R.id.lh1);
        lh2 = findViewById(R.id.lh2);
        lh3 = findViewById(R.id.lh3);
        lh4 = findViewById(R.id.lh4);
        lh5 = findViewById(R.id.lh5);

        ll_sum.setVisibility(showDes ? VISIBLE : GONE);

    }


    /**
     * Display mode for each ball: the raw number (OPENNUMBER), an odd/even label from value % 2
     * (OPENSD), or a size label from a per-game threshold (OPENSIZE).
     */
    public enum OPENTYPE {
        OPENNUMBER,OPENSD,OPENSIZE
    }
    /**
     * Width 0 with weight 1 makes every ball in a row share the row's width evenly. Under OPENSD
     * and OPENSIZE the text is parsed as an int, so non-numeric text throws NumberFormatException.
     * The one exception is the gxklsf "21" check, which compares strings before any parsing.
     */
    private OpenNumTextView createTextView(String text,OPENTYPE openTYPE,String type) {
        OpenNumTextView textView = new OpenNumTextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(4, 0, 4, 0);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15);
        switch (openTYPE){
            case OPENSD:
                // For gxklsf, 21 is shown as the grey tie "和" rather than as odd. For example,
                // "21" gives grey "和", while "07" parses to 7 and gives "单" on navy.
                if(TextUtils.equals(type,"gxklsf")&&TextUtils.equals(text,"21")){
                    textView.setBackgroundResource(R.drawable.shape_light_grey_oval);
                    textView.setText("和");
                }else {
                    // Odd values get navy and even values get orange. For example, "08" parses to
                    // 8 and gives "双" on orange.
                    textView.setBackgroundResource(Integer.parseInt(text)%2!=0? R.drawable.shape_navy_oval: R.drawable.shape_deep_orange_oval);
                    textView.setText(Integer.parseInt(text)%2==0?"双":"单");
                }

                break;
            case OPENSIZE:
                // Thresholds differ by type: above 4 for ssc, fc3d and qxc; above 5 for 11x5 and
                // pk10; above 10 for the two klsf types; above 3 for dwc. A type not listed sets
                // neither text nor background.
                switch (type){
                    case "ssc": // 时时彩
                        textView.setBackgroundResource(Integer.parseInt(text)>4? R.drawable.shape_navy_oval: R.drawable.shape_deep_orange_oval);
                        textView.setText(Integer.parseInt(text)>4?"大":"小");
                        break;
                    case "fc3d": // 福彩3d
                    case "qxc": // 七星彩
                        textView.setBackgroundResource(Integer.parseInt(text)>4? R.drawable.shape_navy_oval: R.drawable.shape_deep_orange_oval);
                        textView.setText(Integer.parseInt(text)>4?"大":"小");
                        break;
                    case "11x5": // 11选5
                    case "pk10":
                        textView.setBackgroundResource(Integer.parseInt(text)>5? R.drawable.shape_navy_oval: R.drawable.shape_deep_orange_oval);
                        textView.setText(Integer.parseInt(text)>5?"大":"小");
                        break;
                    case "gdklsf":  // 广东快乐十分
                        textView.setBackgroundResource(Integer.parseInt(text)>10?R.drawable.shape_navy_oval:R.drawable.shape_deep_orange_oval);
                        textView.setText(Integer.parseInt(text)>10?"大":"小");
                        break;
                    case "gxklsf":  // 广西快乐十分
                        // gxklsf splits the range above 10: 21 becomes the grey tie, 11 to 20 are
                        // big on navy, and 10 or less is small on orange.
                        textView.setBackgroundResource(Integer.parseInt(text)>10? (Integer.parseInt(text)==21? R.drawable.shape_light_grey_oval: R.drawable.shape_navy_oval):R.drawable.shape_deep_orange_oval);
                        textView.setText(Integer.parseInt(text)>10? (Integer.parseInt(text)==21? "和":"大"): "小");
                        break;
                    case "dwc":
                        textView.setBackgroundResource(Integer.parseInt(text)>3? R.drawable.shape_navy_oval: R.drawable.shape_deep_orange_oval);
                        textView.setText(Integer.parseInt(text)>3?"大":"小");
                        break;
                }

                break;
            case OPENNUMBER:
                switch (type){
                    case "bjkl8": // 北京快乐8
                        textView.setBackgroundResource(R.drawable.shape_red_oval);
                        break;
                    case "dwc":
                        // Values 1 to 6 index the six colours. For example, "03" parses to 3 and
                        // selects index 2, green. Out-of-range or non-numeric text throws, and the
                        // catch gives blue instead.
                        try{
                            textView.setBackgroundResource(new int[]{R.drawable.cp_game_circle_red_shape,
                                    R.drawable.cp_game_circle_blue_shape, R.drawable.cp_game_circle_green_shape,
                                    R.drawable.cp_game_circle_yellow_shape, R.drawable.cp_game_circle_purple_shape,
                                    R.drawable.cp_game_circle_brown_shape}[Integer.parseInt(text)-1]);
                        }catch (Exception e){
                            textView.setBackgroundResource(R.drawable.cp_game_circle_blue_shape);
                        }
                        break;
                    default:
                        textView.setBackgroundResource(R.drawable.shape_blue_oval);
                        break;

                }
                // The text is shown exactly as passed, so a leading zero such as in "05" stays
                // visible.
                textView.setText(text);
                break;
        }

        return textView;

    }

    public void setK3Text(String text) {
        setK3Text(text, OPENTYPE.OPENNUMBER);
    }

    /**
     * An empty or null text returns before any visibility change, leaving the previous display
     * untouched. Each ImageView child at position i takes array element i, so every ImageView
     * position in k3Layout must be below array.length. Example: "1,3,6" sums to 10, giving "双" and
     * "小" because the sum is below 11.
     */
    public void setK3Text(String text, OPENTYPE openTYPE) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] array = text.split(",");
        lessLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        lhcLayout.setVisibility(View.GONE);
        k3Layout.setVisibility(View.VISIBLE);
        pk10Layout.setVisibility(GONE);
        if (showDes) {
            ll_sum.setVisibility(VISIBLE);
        }
        tv_sum.setVisibility(VISIBLE);
        tv_sd.setVisibility(VISIBLE);
        tv_bs.setVisibility(VISIBLE);
        tv_zodiac.setVisibility(GONE);
        lin_lh.setVisibility(GONE);
        int sum = 0;

        // The sum is taken before any zero-stripping below, so "05" still counts as 5.
        for (String aString : array) {
            sum += Integer.valueOf(aString);
        }

        for (int i = 0; i < k3Layout.getChildCount(); i++) {
            View view1 = k3Layout.getChildAt(i);
            if (view1 instanceof ImageView) {
                // replace drops every '0' character, so "05" becomes "5" and the resource name
                // becomes icon_k3_5. getIdentifier returns 0 when no mipmap has that name.
                if (array[i].startsWith("0")) {
                    array[i] = array[i].replace("0", "");
                }
                ((ImageView) view1).setImageResource(getResources().getIdentifier("icon_k3_" + array[i], "mipmap", getContext().getPackageName()));
            }
        }
        tv_sum.setText(String.valueOf(sum));
        tv_sd.setText(sum % 2 == 0 ? "双" : "单");
        tv_bs.setText(sum >= 11 ? "大" : "小");
    }

    public void setText(String text, String type) {
        setText(text, type, OPENTYPE.OPENNUMBER);
    }

    /**
     * An empty or null text returns before any layout change, so the previous result stays on
     * screen. The summary is computed from the parsed values whatever openTYPE is. A null type
     * throws NullPointerException in the first createTextView call, because that call switches on
     * the type string.
     */
    public void setText(String text, String type, OPENTYPE openTYPE) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        lhcLayout.setVisibility(View.GONE);
        k3Layout.setVisibility(View.GONE);
        pk10Layout.setVisibility(GONE);
        lin_lh.setVisibility(GONE);
        lessLayout.setVisibility(View.VISIBLE);

        String[] array = text.split(",");
        lessLayout.removeAllViews();
        int sum = 0;
        // For example, 12 elements put indexes 0 to 9 in lessLayout and 10 to 11 in moreLayout.
        // Exactly 10 elements stay on one row, and moreLayout is hidden.
        if (array.length > FIRST_10) {
            for (int i = 0; i < FIRST_10; i++) {
                lessLayout.addView(createTextView(array[i],openTYPE,type));
            }
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.removeAllViews();
            for (int i = FIRST_10; i < array.length; i++) {
                moreLayout.addView(createTextView(array[i],openTYPE,type));

            }

        } else {
            for (int i = 0; i < array.length; i++) {
                lessLayout.addView(createTextView(array[i],openTYPE,type));
            }
            moreLayout.setVisibility(View.GONE);
        }
        // Every element is summed with Integer.valueOf. For ssc, "1,2,3,4,5" gives 15: odd, and
        // below 23, so small.
        for (String aString : array) {
            sum += Integer.valueOf(aString);
        }
        switch (type) {
            case "ssc":
                if (showDes) {
                    ll_sum.setVisibility(VISIBLE);
                }
                tv_sum.setVisibility(VISIBLE);
                tv_sd.setVisibility(VISIBLE);
                tv_bs.setVisibility(VISIBLE);
                tv_zodiac.setVisibility(VISIBLE);
                lin_lh.setVisibility(GONE);
                tv_sum.setText(sum + "");
                tv_sd.setText(sum % 2 == 0 ? "双" : "单");
                tv_bs.setText(sum < 23 ? "小" : "大");
                // Compares the first and fifth balls, so ssc needs at least five elements. Greater
                // gives "龙", equal gives "和局", and less gives "虎". For example, "9,0,0,0,3" gives
                // "龙".
                tv_zodiac.setText(Integer.valueOf(array[0]) > Integer.valueOf(array[4]) ? "龙" : Integer.valueOf(array[0]).equals(Integer.valueOf(array[4])) ? "和局" : "虎");
                break;
            case "11x5":
                if (showDes) {
                    ll_sum.setVisibility(VISIBLE);
                }
                tv_sum.setVisibility(VISIBLE);
                tv_sd.setVisibility(VISIBLE);
                tv_bs.setVisibility(VISIBLE);
                tv_zodiac.setVisibility(GONE);
                lin_lh.setVisibility(GONE);
                tv_sum.setText(String.valueOf(sum));
                tv_sd.setText(sum % 2 == 0 ? "双" : "单");
                // A sum of exactly 30 is the tie "和". For example, "01,02,03,04,05" sums to 15,
                // giving odd and small.
                tv_bs.setText(sum == 30 ? "和" : sum > 30 ? "大" : "小");
                break;
            case "fc3d":
                if (showDes) {
                    ll_sum.setVisibility(VISIBLE);
                }
                tv_sum.setVisibility(VISIBLE);
                tv_sd.setVisibility(VISIBLE);
                tv_bs.setVisibility(VISIBLE);
                tv_zodiac.setVisibility(GONE);
                lin_lh.setVisibility(GONE);
                tv_sum.setText(String.valueOf(sum));
                tv_sd.setText(sum % 2 == 0 ? "双" : "单");
                // Sums 0 to 13 are small and 14 upward are big. For example, "4,5,6" sums to 15,
                // giving big and odd.
                tv_bs.setText(sum < 14 ? "小" : "大");
                break;
            case "gdklsf":
                if (showDes) {
                    ll_sum.setVisibility(VISIBLE);
                }
                tv_sum.setVisibility(VISIBLE);
                tv_sd.setVisibility(VISIBLE);
                tv_bs.setVisibility(VISIBLE);
                tv_zodiac.setVisibility(VISIBLE);
                lin_lh.setVisibility(GONE);
                tv_sum.setText(String.valueOf(sum));
                tv_sd.setText(sum % 2 == 0 ? "总双" : "总单");
                // A total of exactly 84 is the tie "和", and the other labels carry a "总" prefix.
                // The comparison below uses the first and eighth balls, so at least eight elements
                // are needed.
                tv_bs.setText(sum > 84 ? "总大" : sum < 84 ? "总小" : "和");
                tv_zodiac.setText(Integer.valueOf(array[0]) > Integer.valueOf(array[7]) ? "龙" : (!Integer.valueOf(array[0]).equals(Integer.valueOf(array[7])) ? "虎" : "和局"));
                break;
            default:
                // Any other type hides the summary even when showDes is true. lin_lh was already
                // hidden above.
                ll_sum.setVisibility(GONE);
                break;
        }
    }

    public void setkl8Text(String text){
        setkl8Text(text, OPENTYPE.OPENNUMBER);
    }
    /**
     * No empty check: an empty string splits to one empty element, becomes "0", fails the colour
     * index and falls back to blue. Each value gets a "0" prefix, so "3" is displayed as "03" and
     * still parses to 3 for its colour. moreLayout is hidden, so every ball shares one row.
     */
    public void setDWCText(String text) {
        lhcLayout.setVisibility(View.GONE);
        k3Layout.setVisibility(View.GONE);
        moreLayout.setVisibility(GONE);
        pk10Layout.setVisibility(GONE);
        ll_sum.setVisibility(GONE);
        lessLayout.setVisibility(View.VISIBLE);
        lessLayout.removeAllViews();

        String[] array = text.split(",");
        for (int i = 0; i < array.length; i++) {
            lessLayout.addView(createTextView("0"+array[i],OPENTYPE.OPENNUMBER,"dwc"));
        }


    }

    /**
     * The three unrelated containers are hidden before the empty check. Empty text therefore
     * leaves lessLayout and moreLayout as they were. moreLayout is made visible even with ten or
     * fewer values, in which case its row stays empty. The type is fixed to "bjkl8", so OPENNUMBER
     * gives red balls, and OPENSIZE leaves views blank because createTextView has no "bjkl8" size
     * case.
     */
    public void setkl8Text(String text, OPENTYPE openTYPE) {
        lhcLayout.setVisibility(View.GONE);
        k3Layout.setVisibility(View.GONE);
        pk10Layout.setVisibility(GONE);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] array = text.split(",");
        int sum = 0;
        lessLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
        lin_lh.setVisibility(GONE);
        lessLayout.removeAllViews();
        moreLayout.removeAllViews();
        for (int i = 0; i < array.length; i++) {
            if (i < FIRST_10) {
                lessLayout.addView(createTextView(array[i],openTYPE,"bjkl8"));
            } else {
                moreLayout.addView(createTextView(array[i],openTYPE,"bjkl8"));
            }
        }
        for (String aString : array) {
            sum += Integer.valueOf(aString);
        }
        if (showDes) {
            ll_sum.setVisibility(VISIBLE);
        }
        tv_sum.setVisibility(VISIBLE);
        tv_sd.setVisibility(VISIBLE);
        tv_bs.setVisibility(VISIBLE);
        tv_zodiac.setVisibility(GONE);
        tv_sum.setText(String.valueOf(sum));
        tv_sd.setText(sum % 2 == 0 ? "总双" : "总单");
        // 810 is the tie point. Twenty numbers totalling 810 show "和", and 811 or more show "大".
        tv_bs.setText(sum > 810 ? "大" : sum < 810 ? "小" : "和");
    }

    public void setLhcText(String sjId, String text) {
        setLhcText(sjId, text, OPENTYPE.OPENNUMBER);
    }

    /**
     * The fixed children of the ball and description rows are filled in place, not rebuilt.
     * Element i goes to child i, except where the existing comment notes the skip. From i == 7
     * onward, children are still read at index i, so element 7 lands on child 7 as well.
     * getChildAt returns null past the child count, and the instanceof checks then skip that
     * element.
     */
    public void setLhcText(String sjId, String text, OPENTYPE openTYPE) {
        // Used only as a membership table: a description is written only when the number appears
        // in some row of this array.
        String[][] lhx_sx = ConstantManager.getInstance().getLhx_Sx(getContext());
        lessLayout.setVisibility(GONE);
        moreLayout.setVisibility(GONE);
        k3Layout.setVisibility(GONE);
        pk10Layout.setVisibility(GONE);
        lhcLayout.setVisibility(View.VISIBLE);
        lin_lh.setVisibility(GONE);
        ll_sum.setVisibility(GONE);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] sxArray = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        String[] array = text.split(",");
        for (int i = 0; i < array.length; i++) {
            View ballView;
            View descView;

            // the special number skips the separator slot after the sixth ball
            if (i == 6) {
                ballView = lhcBallLayout.getChildAt(i + 1);
                descView = lhcDescLayout.getChildAt(i + 1);
            } else {
                ballView = lhcBallLayout.getChildAt(i);
                descView = lhcDescLayout.getChildAt(i);
            }

            if (ballView instanceof TextView) {
                // binarySearch requires sorted input, so each shared colour array is sorted in
                // place first. Strings sort and match exactly, so "05" and "5" are different
                // entries.
                Arrays.sort(ConstantManager.getInstance().lhcRedBall);
                Arrays.sort(ConstantManager.getInstance().lhcBlueBall);
                Arrays.sort(ConstantManager.getInstance().lhcGreenBall);
                // Green is the fallback when the value is in neither the red list nor the blue
                // list. The chosen word completes the drawable name, as in lhc_ball_red.
                String s = "" + "green";
                if (Arrays.binarySearch(ConstantManager.getInstance().lhcRedBall, array[i]) >= 0) {
                    s = "" + "red";

                }else  if (Arrays.binarySearch(ConstantManager.getInstance().lhcBlueBall, array[i]) >= 0){
                    s = "" + "blue";
                }
                ((TextView) ballView).setBackgroundResource(this.getResources().getIdentifier("lhc_ball_" + s, "drawable", getContext().getPackageName()));
                switch (openTYPE){
                    case OPENNUMBER:
                        ((TextView) ballView).setText(String.valueOf(array[i]));
                        break;
                    case OPENSIZE:
                        ((TextView) ballView).setText(Integer.parseInt(array[i])>24?"大":"小");
                        break;
                    case OPENSD:
                        ((TextView) ballView).setText(Integer.parseInt(array[i])%2==0?"双":"单");
                        break;
                }

            }
            for (int j = 0; j < lhx_sx.length; j++) {
                // The zodiac text comes from LhcUtil, keyed by sjId and the number. A number found
                // in several rows is written again with the same value.
                if (Arrays.asList(lhx_sx[j]).contains(array[i]) && descView instanceof TextView) {
                    ((TextView) descView).setText("" + new LhcUtil().getLhcZodiac(sjId, array[i]));
                }
            }
        }
    }

    public void setPcddText(String text){
        setPcddText(text,OPENTYPE.OPENNUMBER);
    }

    /**
     * Builds an equation row. For example, "3,5,8" becomes the views 3, +, 5, +, 8, =, 16. "+" is
     * added after every element except the last, which is followed by "=". Visibility is set
     * before the empty check, so empty text leaves lessLayout's old children visible.
     */
    public void setPcddText(String text, OPENTYPE openTYPE) {
        lhcLayout.setVisibility(GONE);
        moreLayout.setVisibility(GONE);
        lessLayout.setVisibility(View.VISIBLE);
        k3Layout.setVisibility(GONE);
        pk10Layout.setVisibility(GONE);
        lin_lh.setVisibility(GONE);
        ll_sum.setVisibility(GONE);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String[] array = text.split(",");
        lessLayout.removeAllViews();
        int sum = 0;
        for (int i = 0; i < array.length; i++) {
            TextView textNum = createPcddText(array[i]);
            lessLayout.addView(textNum);
            TextView textAdd = createPcddText("+");
            if (i != array.length - 1) {
                lessLayout.addView(textAdd);
            } else {
                TextView textEqual = createPcddText("=");
                lessLayout.addView(textEqual);
            }
            sum += Integer.parseInt(array[i]);
        }
        lessLayout.addView(createPcddText(sum + ""));

    }


    /**
     * Single digits are listed both with and without a leading zero, so either spelling gets the
     * same colour. Values in none of the three lists, such as 0, 13, 14 or 27, get the grey
     * circle.
     */
    private final String[] greenBall = {"01", "1", "04", "4", "07", "7", "10", "16", "19", "22", "25"};
    private final String[] blueBall = {"02", "2", "05", "5", "08", "8", "11", "17", "20", "23", "26"};
    private final String[] readBall = {"03", "06", "09", "3", "6", "9", "12", "15", "18", "21", "24"};

    private TextView createPcddText(String text) {
        OpenNumTextView textView = new OpenNumTextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.setMargins(4, 0, 4, 0);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(2, 2, 2, 2);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        if (ArrayUtil.isContain(greenBall, text)) {
            textView.setBackgroundResource(R.drawable.cp_game_circle_green_shape);
        } else if (ArrayUtil.isContain(blueBall, text)) {
            textView.setBackgroundResource(R.drawable.cp_game_circle_blue_shape);
        } else if (ArrayUtil.isContain(readBall, text)) {
            textView.setBackgroundResource(R.drawable.cp_game_circle_red_shape);
        } else {
            // "+" and "=" keep the default background and only get an orange-red text colour.
            if (TextUtils.equals("=", text) || TextUtils.equals("+", text)) {

                textView.setTextColor(0xFFFA421E);
            } else {
                textView.setBackgroundResource(R.drawable.cp_game_circle_gray_shape);

            }
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        return textView;
    }

    public void setPk10Text(String text){
        setPk10Text(text,OPENTYPE.OPENNUMBER);
    }

    /**
     * text is parsed by StringUtil.parse2IntArray and must give at least ten values, because
     * indexes 0 to 9 are read. The sum uses only the first two values. For example, 03 and 08 give
     * 11, which is odd and not above 11, so "小".
     */
    public void setPk10Text(String text, OPENTYPE openTYPE) {
        TextView[] textViews = new TextView[10];
        lhcLayout.setVisibility(GONE);
        k3Layout.setVisibility(GONE);
        lessLayout.setVisibility(GONE);
        moreLayout.setVisibility(GONE);
        pk10Layout.setVisibility(VISIBLE);
        if (showDes) {
            ll_sum.setVisibility(VISIBLE);
        }
        tv_bs.setVisibility(VISIBLE);
        tv_sum.setVisibility(VISIBLE);
        tv_sd.setVisibility(VISIBLE);
        tv_zodiac.setVisibility(GONE);
        lin_lh.setVisibility(VISIBLE);
        pk10Layout.removeAllViews();
        int sum = 0;

        // Inflating with pk10Layout as parent but without attaching gives the row pk10Layout's
        // layout params. Adding it by hand after removeAllViews keeps exactly one copy.
        ViewGroup pk10TopLayout = (ViewGroup) LayoutInflater.from(pk10Layout.getContext()).inflate(R.layout.item_cp_pk10, pk10Layout, false);
        pk10Layout.addView(pk10TopLayout);
        for (int i = 0; i < 10; i++) {
            // The ten slots are the first ten children of the inflated root's first child, so that
            // nesting in item_cp_pk10 must hold.
            textViews[i] = (TextView) ((ViewGroup) pk10TopLayout.getChildAt(0)).getChildAt(i);
        }
        int[] texts = StringUtil.parse2IntArray(text);
        sum = texts[0] + texts[1];

        for (int i = 0; i < 10; i++) {
            switch (openTYPE){
                case OPENNUMBER:
                    // Values below 10 are zero-padded, so 3 shows "03". Only values 1 to 10 get a
                    // colour below; any other value keeps the inflated background.
                    textViews[i].setText(texts[i] < 10 ? "0" + texts[i] : String.valueOf(texts[i]));
                    switch (texts[i]) {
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

                    break;
                case OPENSD:
                    textViews[i].setText(texts[i]%2==0?"双":"单");
                    textViews[i].setBackgroundResource(texts[i]%2==0?R.drawable.chat_circur_pk10_deep_orange:R.drawable.chat_circur_pk10_navy);
                    break;
                case OPENSIZE:
                    textViews[i].setText(texts[i]>5?"大":"小");
                    textViews[i].setBackgroundResource(texts[i]>5?R.drawable.chat_circur_pk10_navy:R.drawable.chat_circur_pk10_deep_orange);
                    break;
            }

        }

        tv_sum.setText(String.valueOf(sum));
        tv_sd.setText(sum % 2 == 0 ? "双" : "单");
        tv_bs.setText(sum>11?"大":"小");
        // Each pair compares position k with position 9 - k, that is first with tenth down to
        // fifth with sixth. There is no tie branch, so equal values show "虎".
        lh1.setText(texts[0] > texts[9] ? "龙" : "虎");
        lh2.setText(texts[1] > texts[8] ? "龙" : "虎");
        lh3.setText(texts[2] > texts[7] ? "龙" : "虎");
        lh4.setText(texts[3] > texts[6] ? "龙" : "虎");
        lh5.setText(texts[4] > texts[5] ? "龙" : "虎");
    }


}
