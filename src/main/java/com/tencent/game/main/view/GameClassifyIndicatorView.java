package com.tencent.game.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页游戏分类的横向标签栏（彩票 / 真人 / 电子 ...）。首页列表里的大厅分类滚出屏幕后，
 * 它作为悬浮标签栏（fragment_index 的 mFloatLayout）停在列表顶部，与列表里的分类保持同一个选中项。
 * <ul>
 * <li>setTitles 设置各分类名称，默认选中第一个；</li>
 * <li>setSelected 切换选中项（不回调），选中项滚动到可见处；</li>
 * <li>点击某个分类时选中它并回调 OnItemClickListener。</li>
 * </ul>
 */
public class GameClassifyIndicatorView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int SELECTED_COLOR = 0xFFE53935;
    private static final int NORMAL_COLOR = 0xFF616161;

    private final LinearLayout mTabLayout;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TextView> mTabs = new ArrayList<>();
    private int mSelected = -1;
    private OnItemClickListener mListener;

    public GameClassifyIndicatorView(Context context) {
        this(context, null);
    }

    public GameClassifyIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameClassifyIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setBackgroundColor(Color.WHITE);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(SELECTED_COLOR);
        setWillNotDraw(false);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setTitles(List<String> titles) {
        mTabLayout.removeAllViews();
        mTabs.clear();
        mSelected = -1;
        if (titles != null) {
            for (int i = 0; i < titles.size(); i++) {
                final int position = i;
                TextView tab = new TextView(getContext());
                tab.setText(titles.get(i));
                tab.setGravity(Gravity.CENTER);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tab.setPadding(dp(14), dp(10), dp(14), dp(10));
                tab.setOnClickListener(v -> {
                    setSelected(position);
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                });
                // 分类少时平分宽度，多时可以横向滚动
                mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                mTabs.add(tab);
            }
        }
        setSelected(mTabs.isEmpty() ? -1 : 0);
    }

    public void setSelected(int position) {
        if (position >= mTabs.size()) {
            return;
        }
        mSelected = position;
        for (int i = 0; i < mTabs.size(); i++) {
            TextView tab = mTabs.get(i);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            tab.setSelected(i == position);
        }
        if (position >= 0) {
            View tab = mTabs.get(position);
            post(() -> smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0));
        }
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelected < 0 || mSelected >= mTabs.size()) {
            return;
        }
        View tab = mTabs.get(mSelected);
        int lineHeight = dp(2);
        int inset = dp(12);
        canvas.drawRect(tab.getLeft() + inset, getHeight() - lineHeight, tab.getRight() - inset, getHeight(), mIndicatorPaint);
    }
}
