/*
 * Connects WdcjActivity's view fields and its click handler to the views of the activity's layout,
 * and undoes that connection on unbind. The constructor looks up each required view by id, casts
 * it to the field's type and stores it on the activity. The three clickable views also get
 * debounced listeners that forward to onViewClicked; they are kept here so unbind can detach them.
 * unbind sets every field and listener to null and may run only once.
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

public class WdcjActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private WdcjActivity target;

  /**
   * These three views are kept only so unbind can remove the listeners set on them.
   */
  private View rlStartClickView;
  private View rlEndClickView;
  private View inquireClickView;

  public WdcjActivity_ViewBinding(WdcjActivity target) {
    // Uses the window's decor view as the root for the lookups, so the activity's content must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WdcjActivity_ViewBinding(final WdcjActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, and
    // names the field in the message. A layout without one of these views therefore fails at bind
    // time.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    // Each clickable view is looked up once, then both cast into its field and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_start, "field 'rlStart' and method 'onViewClicked'");
    target.rlStart = Utils.castView(view, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
    rlStartClickView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, which
    // keeps quick repeated taps from opening two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_end, "field 'rlEnd' and method 'onViewClicked'");
    target.rlEnd = Utils.castView(view, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
    rlEndClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inquire, "field 'inquire' and method 'onViewClicked'");
    target.inquire = Utils.castView(view, R.id.inquire, "field 'inquire'", Button.class);
    inquireClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tv3'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
    target.ivEndView = Utils.findRequiredViewAsType(source, R.id.ivEndView, "field 'ivEndView'", ImageView.class);
    target.ivStartView = Utils.findRequiredViewAsType(source, R.id.ivStartView, "field 'ivStartView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WdcjActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.tvStartTime = null;
    target.rlStart = null;
    target.tvEndTime = null;
    target.rlEnd = null;
    target.inquire = null;
    target.tv1 = null;
    target.tv3 = null;
    target.listView = null;
    target.mSwipeRefreshLayout = null;
    target.tvNoData = null;
    target.ivEndView = null;
    target.ivStartView = null;

    // Removing the listeners stops these views from forwarding clicks to the released activity.
    rlStartClickView.setOnClickListener(null);
    rlStartClickView = null;
    rlEndClickView.setOnClickListener(null);
    rlEndClickView = null;
    inquireClickView.setOnClickListener(null);
    inquireClickView = null;
  }
}
