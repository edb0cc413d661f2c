/*
 * Binds CreditConversionActivity's annotated views, looking each one up by id in a source view,
 * storing it in the activity's field, and routing taps on five clickable views to onViewClicked.
 * It keeps those clickable views so unbind can detach their listeners, then nulls every field it
 * set; a second unbind throws.
 */
package com.tencent.game.user.money.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;
import com.tencent.game.view.ScrollViewListView;

public class CreditConversionActivity_ViewBinding implements Unbinder {

	/**
	 * Set to null in unbind, where that null also marks the bindings as already cleared.
	 */
	private CreditConversionActivity target;

	private View llTransferOutTypeView;

	private View llTransferInTypeView;

	private View btnResetView;

	private View btnUploadView;

	private View btnOneClickRecyclingView;

	public CreditConversionActivity_ViewBinding(CreditConversionActivity target) {
		// Activity form: all lookups search the window's decor view, so setContentView must
		// already have run.
		this(target, target.getWindow().getDecorView());
	}

	public CreditConversionActivity_ViewBinding(
			final CreditConversionActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType fails if the id is missing or the view has another type; the
		// quoted field name goes into that error message.
		target.tvAccountTransferOutType = Utils.findRequiredViewAsType(source,
				R.id.tv_account_transfer_out_type,
				"field 'tvAccountTransferOutType'", TextView.class);
		target.tvAccountTransferInType = Utils.findRequiredViewAsType(source,
				R.id.tv_account_transfer_in_type,
				"field 'tvAccountTransferInType'", TextView.class);
		target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money,
				"field 'etMoney'", EditText.class);
		target.lvBalance = Utils.findRequiredViewAsType(source, R.id.lv_balance,
				"field 'lvBalance'", ScrollViewListView.class);
		target.btnChangeConverMode = Utils.findRequiredViewAsType(source,
				R.id.btn_change_conver_mode, "field 'btnChangeConverMode'",
				Button.class);
		target.converHead = Utils.findRequiredViewAsType(source, R.id.converHead,
				"field 'converHead'", LinearLayout.class);
		target.btmLayout = Utils.findRequiredViewAsType(source, R.id.btmLayout,
				"field 'btmLayout'", RelativeLayout.class);
		target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint,
				"field 'tvPoint'", TextView.class);
		target.scrollLayout = Utils.findRequiredViewAsType(source,
				R.id.scroll_layout, "field 'scrollLayout'", ScrollView.class);
		// Click-only views: there is no field for these, only the onViewClicked route, so they are
		// kept locally for unbind.
		view = Utils.findRequiredView(source, R.id.ll_transfer_out_type,
				"method 'onViewClicked'");
		llTransferOutTypeView = view;
		// The debouncing listener drops a click that arrives before the previous one has been
		// handled and the listener re-enabled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {

				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_transfer_in_type,
				"method 'onViewClicked'");
		llTransferInTypeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {

				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_reset,
				"method 'onViewClicked'");
		btnResetView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {

				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_upload,
				"method 'onViewClicked'");
		btnUploadView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {

				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_one_click_recycling,
				"method 'onViewClicked'");
		btnOneClickRecyclingView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {

				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind() {
		// The local copy lets the fields be cleared after this.target is nulled.
		CreditConversionActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		// Nulled before anything else, so a repeated call hits the check above.
		this.target = null;

		// mTvAccountBalance is not among these, because the activity finds it itself.
		target.tvAccountTransferOutType = null;
		target.tvAccountTransferInType = null;
		target.etMoney = null;
		target.lvBalance = null;
		target.btnChangeConverMode = null;
		target.converHead = null;
		target.btmLayout = null;
		target.tvPoint = null;
		target.scrollLayout = null;

		// Each listener is removed so the views stop holding a reference to the activity.
		llTransferOutTypeView.setOnClickListener(null);
		llTransferOutTypeView = null;
		llTransferInTypeView.setOnClickListener(null);
		llTransferInTypeView = null;
		btnResetView.setOnClickListener(null);
		btnResetView = null;
		btnUploadView.setOnClickListener(null);
		btnUploadView = null;
		btnOneClickRecyclingView.setOnClickListener(null);
		btnOneClickRecyclingView = null;
	}
}
