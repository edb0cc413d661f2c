/*
 * Connects AdvActivity's two views to its fields and its click handler through Butter Knife. The
 * constructor finds each required view in the source view and casts it into the matching field. It
 * attaches a debouncing listener that forwards to onViewClicked, so both views share one handler.
 * The view references are kept so that unbind can detach those listeners.
 */
package com.tencent.game.splash.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class AdvActivity_ViewBinding implements Unbinder {
  private AdvActivity target;

  private View view7f090344;

  private View view7f0906ee;

  @UiThread
  public AdvActivity_ViewBinding(AdvActivity target) {
    // Without an explicit source view, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvActivity_ViewBinding(final AdvActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_adv, "field 'mAdvImage' and method 'onViewClicked'");
    target.mAdvImage = Utils.castView(view, R.id.iv_adv, "field 'mAdvImage'", ImageView.class);
    view7f090344 = view;
    // The Butter Knife debouncing listener drops a click that follows too soon after another, so a
    // double tap cannot run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_countTime, "field 'mCountTime' and method 'onViewClicked'");
    target.mCountTime = Utils.castView(view, R.id.tv_countTime, "field 'mCountTime'", TextView.class);
    view7f0906ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mAdvImage = null;
    target.mCountTime = null;

    // Removing the listeners drops their captured reference to the activity.
    view7f090344.setOnClickListener(null);
    view7f090344 = null;
    view7f0906ee.setOnClickListener(null);
    view7f0906ee = null;
  }
}
