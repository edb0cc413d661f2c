/*
 * Places every content view under a title bar unless the layout already has one, and keeps a list
 * of the title bar views so that titles and user-info callbacks can be applied to all of them. All
 * setContentView overloads funnel into the view-and-params version, which searches the tree, wraps
 * the content if needed and then hands the result to the platform.
 */
package com.tencent.game.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.game.R;
import com.tencent.game.main.view.LBTitleHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题栏的页面基类：setContentView 的内容放在 LBTitleHeadView（带返回键、标题和右上角菜单的样式）下面。
 * <p>
 * 布局里已经有自己的标题栏（一个 LBTitleHeadView，或 id 为 lb_head_view 的自定义标题）时不再另加，
 * 标题文字由布局的 titleHeadTitle 给出；另加的标题栏显示页面的 title（清单里的 label）。
 * 调用 setTitle 时所有标题栏都改成新标题。
 * 页面销毁时注销标题栏向 UserManager 注册的用户信息回调。
 */
public class BaseLBTitleActivity extends BaseActivity {

    private final List<LBTitleHeadView> mTitleHeadViews = new ArrayList<>();

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against a throwaway FrameLayout without attaching turns the root's XML
        // layout_width and layout_height into real layout params instead of dropping them.
        View content = getLayoutInflater().inflate(layoutResID, new FrameLayout(this), false);
        setContentView(content, content.getLayoutParams());
    }

    @Override
    public void setContentView(View view) {
        // The view's own params may be null here; the three-argument overload then calls the
        // platform without params.
        setContentView(view, view.getLayoutParams());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The list describes only the current content, so title bars from any earlier call are
        // forgotten.
        mTitleHeadViews.clear();
        findTitleHeadViews(view, mTitleHeadViews);
        View root = view;
        if (mTitleHeadViews.isEmpty() && view.findViewById(R.id.lb_head_view) == null) {
            LinearLayout wrapper = new LinearLayout(this);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(R.layout.include_lb_title_head, wrapper, true);
            findTitleHeadViews(wrapper, mTitleHeadViews);
            // Height 0 with weight 1 makes the content fill all the space left below the title
            // bar.
            wrapper.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            root = wrapper;
            // The wrapper always fills the window, replacing whatever params came with the
            // content.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (params == null) {
            super.setContentView(root);
        } else {
            super.setContentView(root, params);
        }
        if (root != view) {
            // Only an added title bar needs the page title copied in; a title bar that comes from
            // the layout keeps the text its layout gave it.
            updateHeadTitle(getTitle());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        updateHeadTitle(title);
    }

    private void updateHeadTitle(CharSequence title) {
        for (LBTitleHeadView headView : mTitleHeadViews) {
            headView.setTitle(title == null ? "" : title.toString());
        }
    }

    /**
     * Depth-first search that stops at each title bar it finds, so views nested inside a title bar
     * are never searched.
     */
    private static void findTitleHeadViews(View view, List<LBTitleHeadView> out) {
        if (view instanceof LBTitleHeadView) {
            out.add((LBTitleHeadView) view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findTitleHeadViews(group.getChildAt(i), out);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering each title bar's user-info callback before destruction keeps the finished
        // page from being called back.
        for (LBTitleHeadView headView : mTitleHeadViews) {
            headView.unRegisterRefreshUserInfo();
        }
        mTitleHeadViews.clear();
        super.onDestroy();
    }
}
