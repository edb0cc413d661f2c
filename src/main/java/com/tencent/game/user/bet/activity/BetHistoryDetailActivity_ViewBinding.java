/*
 * Connects BetHistoryDetailActivity's annotated fields to views found by id under a root view, and
 * sends clicks on the search view to onViewClicked through a debouncing listener. unbind clears
 * the fields and that listener; calling it a second time throws IllegalStateException.
 */
package com.tencent.game.user.bet.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;
import com.tencent.game.view.LoadMoreListView;

public class BetHistoryDetailActivity_ViewBinding implements Unbinder {
  private BetHistoryDetailActivity target;

  private View view7f09058b;

  public BetHistoryDetailActivity_ViewBinding(BetHistoryDetailActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public BetHistoryDetailActivity_ViewBinding(final BetHistoryDetailActivity target, View view) {
    this.target = target;

    // findRequiredView throws if the id is missing, with a message naming the field and the method
    // that depend on it.
    View view7f09058b = Utils.findRequiredView(view, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view7f09058b, R.id.search, "field 'search'", LinearLayout.class);
    this.view7f09058b = view7f09058b;
    view7f09058b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(view, R.id.bet_record_list, "field 'mListView'", LoadMoreListView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(view, R.id.tv_noData, "field 'tvNodata'", TextView.class);
  }

  @Override
  public void unbind() {
    BetHistoryDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.mListView = null;
    target.mSwipeLayout = null;
    target.tvNodata = null;

    // Detaches the click listener so the view no longer calls back into the cleared activity.
    view7f09058b.setOnClickListener(null);
    view7f09058b = null;
  }
}
