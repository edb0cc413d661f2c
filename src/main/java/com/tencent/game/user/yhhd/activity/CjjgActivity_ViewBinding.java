/*
 * Connects CjjgActivity to its layout: the constructor finds each view by id, casts it and stores
 * it in the activity's fields, and puts debounced click listeners on the start, end and query
 * views that all call onViewClicked. unbind reverses this by clearing the fields and listeners,
 * and may be called only once.
 */
package com.tencent.game.user.yhhd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class CjjgActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the marker that bindings are gone.
   */
  private CjjgActivity target;

  private View rlStartClickView;
  private View rlEndClickView;
  private View inquireClickView;

  @UiThread
  public CjjgActivity_ViewBinding(CjjgActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity's
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CjjgActivity_ViewBinding(final CjjgActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type, and the quoted field
    // name appears in the error.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_start, "field 'rlStart' and method 'onViewClicked'");
    target.rlStart = Utils.castView(view, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
    // Kept so unbind can remove the listener from the same view.
    rlStartClickView = view;
    // DebouncingOnClickListener ignores further clicks until it resets, so a fast double tap
    // triggers one query.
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
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ivStartView = Utils.findRequiredViewAsType(source, R.id.ivStartView, "field 'ivStartView'", ImageView.class);
    target.ivEndView = Utils.findRequiredViewAsType(source, R.id.ivEndView, "field 'ivEndView'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    CjjgActivity target = this.target;
    // A second call throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.rlStart = null;
    target.tvEndTime = null;
    target.rlEnd = null;
    target.inquire = null;
    target.tv1 = null;
    target.listView = null;
    target.mSwipeRefreshLayout = null;
    target.ivStartView = null;
    target.ivEndView = null;
    target.tvNoData = null;

    // Clearing listeners drops the anonymous classes that hold a reference to the activity.
    rlStartClickView.setOnClickListener(null);
    rlStartClickView = null;
    rlEndClickView.setOnClickListener(null);
    rlEndClickView = null;
    inquireClickView.setOnClickListener(null);
    inquireClickView = null;
  }
}
