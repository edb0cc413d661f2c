/*
 * Binds YuEBaoActivity's views with ButterKnife. Four views are stored in the activity's fields,
 * and four views get debounced click listeners that all call onViewClicked, which switches on the
 * view id. tv_eye is both a field and a click target. The other three clickable views have no
 * field and are held only here, so unbind can detach their listeners after clearing the activity's
 * references.
 */
package com.tencent.game.user.yuebao.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;
import com.tencent.game.componets.FontAwesomeIcon;
import com.tencent.game.view.linechart.LineChartView;

public class YuEBaoActivity_ViewBinding implements Unbinder {
    private YuEBaoActivity target;

    /**
     * Listener-holding views kept for unbind: tv_eye, btn_transfer_out, btn_transfer and
     * tv_LastInterestMoney, in that order.
     */
    private View view2131299156;
    private View view2131296427;
    private View view2131296428;
    private View view2131296429;

    public YuEBaoActivity_ViewBinding(YuEBaoActivity target) {
        // Uses the decor view as the root, so the activity must set its content first;
        // YuEBaoActivity calls ButterKnife.bind right after its data-binding setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public YuEBaoActivity_ViewBinding(final YuEBaoActivity target, View source) {
        this.target = target;

        View view;
        target.lineChartView = Utils.findRequiredViewAsType(source, R.id.lineChartView, "field 'lineChartView'", LineChartView.class);
        view = Utils.findRequiredView(source, R.id.tv_eye, "field 'tvEye' and method 'onViewClicked'");
        target.tvEye = Utils.castView(view, R.id.tv_eye, "field 'tvEye'", FontAwesomeIcon.class);
        view2131299156 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_allMoney, "field 'tvAllMoney'", TextView.class);
        target.dialogHfContainer = Utils.findRequiredViewAsType(source, R.id.dialog_hf_container, "field 'dialogHfContainer'", FrameLayout.class);
        // Click target only: the lookup still throws if the id is missing, but nothing is assigned
        // on the activity.
        view = Utils.findRequiredView(source, R.id.tv_LastInterestMoney, "method 'onViewClicked'");
        view2131296429 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_transfer_out, "method 'onViewClicked'");
        view2131296427 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_transfer, "method 'onViewClicked'");
        view2131296428 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        YuEBaoActivity target = this.target;
        // Guards against a second unbind, whose listener fields would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lineChartView = null;
        target.tvEye = null;
        target.tvAllMoney = null;
        target.dialogHfContainer = null;

        // Removing each listener releases its captured reference to the activity.
        view2131299156.setOnClickListener(null);
        view2131299156 = null;
        view2131296429.setOnClickListener(null);
        view2131296429 = null;
        view2131296427.setOnClickListener(null);
        view2131296427 = null;
        view2131296428.setOnClickListener(null);
        view2131296428 = null;
    }
}
