/*
 * Binds WdhdActivity's views with ButterKnife. The constructor looks up ten required views in the
 * given root, stores them in the activity's fields, and attaches debounced click listeners to the
 * start-time row, the end-time row and the inquire button. All three listeners forward to the
 * activity's single onViewClicked. The clicked views are also kept here so unbind can detach their
 * listeners, and unbind may run only once per binding, leaving the activity's fields null.
 */
package com.tencent.game.user.yhhd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class WdhdActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets this to null, which is how a second unbind call is
     * detected.
     */
    private WdhdActivity target;

    /**
     * Views that hold click listeners, kept only so unbind can remove them: the end row, start row
     * and inquire button, in that order.
     */
    private View view2131299085;
    private View view2131298423;
    private View view2131296533;

    /**
     * Uses the window's decor view as the search root, so the activity's content must already be
     * set before this runs.
     */
    public WdhdActivity_ViewBinding(WdhdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WdhdActivity_ViewBinding(final WdhdActivity target, View source) {
        this.target = target;

        View view;
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
        // findRequiredView throws if the id is absent and castView throws if the view is not a
        // RelativeLayout, so a layout without this row fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.rl_start, "field 'rlStart' and method 'onViewClicked'");
        target.rlStart = Utils.castView(view, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
        view2131298423 = view;
        // Debounced listener; the clicked view is passed through so onViewClicked can tell the
        // three clickable views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_end, "field 'rlEnd' and method 'onViewClicked'");
        target.rlEnd = Utils.castView(view, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
        view2131299085 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.inquire, "field 'inquire' and method 'onViewClicked'");
        target.inquire = Utils.castView(view, R.id.inquire, "field 'inquire'", Button.class);
        view2131296533 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
        target.ivEndView = Utils.findRequiredViewAsType(source, R.id.ivEndView, "field 'ivEndView'", ImageView.class);
        target.ivStartView = Utils.findRequiredViewAsType(source, R.id.ivStartView, "field 'ivStartView'", ImageView.class);
    }

    @Override
    public void unbind() {
        WdhdActivity target = this.target;
        // A second unbind on the same instance fails here instead of reaching the already-null
        // listener fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStartTime = null;
        target.rlStart = null;
        target.tvEndTime = null;
        target.rlEnd = null;
        target.inquire = null;
        target.listView = null;
        target.mSwipeRefreshLayout = null;
        target.tvNoData = null;
        target.ivEndView = null;
        target.ivStartView = null;

        // Detaching each listener drops the anonymous class's captured reference to the activity,
        // so the views no longer call back into it.
        view2131298423.setOnClickListener(null);
        view2131298423 = null;
        view2131299085.setOnClickListener(null);
        view2131299085 = null;
        view2131296533.setOnClickListener(null);
        view2131296533 = null;
    }
}
