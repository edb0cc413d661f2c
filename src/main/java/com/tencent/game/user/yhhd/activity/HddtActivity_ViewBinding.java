/*
 * Connects HddtActivity's annotated fields to views found under a root view and sends clicks on
 * rl_start, rl_end and inquire to onViewClicked. The constructor looks up each required view by
 * id, checks its type and, for the three clickable views, keeps the view and attaches a debouncing
 * listener. unbind reverses this once: it clears the target's fields, then removes the listeners
 * using the kept references.
 */
package com.tencent.game.user.yhhd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class HddtActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind call then throws.
     */
    private HddtActivity target;

    /**
     * These three fields keep the clickable views, so unbind can still remove their listeners
     * after the target's fields are cleared.
     */
    private View view7f09055c;
    private View view7f090548;
    private View view7f090322;

    public HddtActivity_ViewBinding(HddtActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public HddtActivity_ViewBinding(final HddtActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // message names the field.
        target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'startTime'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rl_start, "field 'rlStart' and method 'onViewClicked'");
        target.rlStart = Utils.castView(view, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
        view7f09055c = view;
        // A debouncing listener ignores a click that arrives before the main thread has reset it,
        // so a rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
        // The same local view variable is reused for each clickable view after its reference has
        // been stored.
        view = Utils.findRequiredView(source, R.id.rl_end, "field 'rlEnd' and method 'onViewClicked'");
        target.rlEnd = Utils.castView(view, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
        view7f090548 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.inquire, "field 'inquire' and method 'onViewClicked'");
        target.inquire = Utils.castView(view, R.id.inquire, "field 'inquire'", Button.class);
        view7f090322 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining views are only stored in fields and get no listeners.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
        target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
        target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
        target.dialogHfContainer = Utils.findRequiredViewAsType(source, R.id.dialog_hf_container, "field 'dialogHfContainer'", FrameLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
        target.ivStartView = Utils.findRequiredViewAsType(source, R.id.ivStartView, "field 'ivStartView'", ImageView.class);
        target.ivEndView = Utils.findRequiredViewAsType(source, R.id.ivEndView, "field 'ivEndView'", ImageView.class);
    }

    @Override
    public void unbind() {
        HddtActivity target = this.target;
        // Guards against clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a repeated call fails at the guard above.
        this.target = null;

        target.startTime = null;
        target.rlStart = null;
        target.tvEndTime = null;
        target.rlEnd = null;
        target.inquire = null;
        target.listView = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.dialogHfContainer = null;
        target.tvNoData = null;
        target.ivStartView = null;
        target.ivEndView = null;

        // The stored references are needed here because target.rlStart and the other fields are
        // already null.
        view7f09055c.setOnClickListener(null);
        view7f09055c = null;
        view7f090548.setOnClickListener(null);
        view7f090548 = null;
        view7f090322.setOnClickListener(null);
        view7f090322 = null;
    }
}
