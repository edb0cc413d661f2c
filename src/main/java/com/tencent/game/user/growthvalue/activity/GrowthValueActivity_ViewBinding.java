/*
 * Attaches GrowthValueActivity to its views through ButterKnife. The constructor looks up seven
 * views under a root and writes them into the activity's fields, and unbind() sets those fields
 * back to null. Each lookup fails if its id is missing, so the binder must be built after the
 * activity's content view exists. unbind may run only once per binder.
 */
package com.tencent.game.user.growthvalue.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.tencent.game.R;
import com.tencent.game.view.LoadMoreListView;

public class GrowthValueActivity_ViewBinding implements Unbinder {
  private GrowthValueActivity target;

  public GrowthValueActivity_ViewBinding(GrowthValueActivity target) {
    // Uses the window's decor view as the root, so it finds the views only once setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public GrowthValueActivity_ViewBinding(final GrowthValueActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has a different type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.rv_growth_detail, "field 'mListView'", LoadMoreListView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.list_nodata, "field 'tvNodata'", TextView.class);
    target.ivStartView = Utils.findRequiredViewAsType(source, R.id.ivStartView, "field 'ivStartView'", ImageView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
    target.ivEndView = Utils.findRequiredViewAsType(source, R.id.ivEndView, "field 'ivEndView'", ImageView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
  }

  @Override
  public void unbind() {
    GrowthValueActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views once it is unbound.
    target.mListView = null;
    target.mSwipeLayout = null;
    target.tvNodata = null;
    target.ivStartView = null;
    target.tvStartTime = null;
    target.ivEndView = null;
    target.tvEndTime = null;
  }
}
