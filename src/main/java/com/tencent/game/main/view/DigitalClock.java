package com.tencent.game.main.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 翻牌式数字时钟 HH:mm:ss，按 getCalendar() 的时区显示 setDate 的时间。
 * setDateWithAnim 只让变化的数字做翻动动画：倒计时（setContDown(true)）时新数字从上方落下，正计时时从下方升起。
 */
public class DigitalClock extends LinearLayout {

    private static final long ANIM_DURATION = 250;

    private final Calendar mCalendar = Calendar.getInstance();
    /** 六个数字位：时十位、时个位、分十位、分个位、秒十位、秒个位 */
    private final TextView[] mDigits = new TextView[6];
    private boolean isCountDown;

    public DigitalClock(Context context) {
        this(context, null);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < mDigits.length; i++) {
            if (i == 2 || i == 4) {
                addView(createColon());
            }
            mDigits[i] = createDigit();
            addView(mDigits[i]);
        }
        setDate(new Date(0));
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private TextView createDigit() {
        TextView tv = new TextView(getContext());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        tv.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF333333);
        bg.setCornerRadius(dp(4));
        tv.setBackground(bg);
        tv.setPadding(dp(6), dp(2), dp(6), dp(2));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(1), 0, dp(1), 0);
        tv.setLayoutParams(params);
        return tv;
    }

    private TextView createColon() {
        TextView tv = new TextView(getContext());
        tv.setText(":");
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setPadding(dp(2), 0, dp(2), 0);
        return tv;
    }

    /** 倒计时时数字的翻动方向相反 */
    public void setContDown(boolean countDown) {
        isCountDown = countDown;
    }

    /** 显示用的日历，可以改它的时区 */
    public Calendar getCalendar() {
        return mCalendar;
    }

    public void setDate(Date date) {
        updateDigits(date, false);
    }

    public void setDateWithAnim(Date date) {
        updateDigits(date, true);
    }

    private void updateDigits(Date date, boolean anim) {
        mCalendar.setTime(date);
        int[] values = {mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), mCalendar.get(Calendar.SECOND)};
        for (int i = 0; i < values.length; i++) {
            setDigit(mDigits[i * 2], values[i] / 10, anim);
            setDigit(mDigits[i * 2 + 1], values[i] % 10, anim);
        }
    }

    private void setDigit(TextView tv, int value, boolean anim) {
        String text = String.valueOf(value);
        if (text.contentEquals(tv.getText())) {
            return;
        }
        tv.setText(text);
        if (anim) {
            float from = isCountDown ? -1f : 1f;
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(ANIM_DURATION);
            tv.startAnimation(animation);
        }
    }
}
