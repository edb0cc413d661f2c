/*
 * Binds UserRealManBetRecordActivity's start and end date icons and labels, list, refresh layout,
 * no-data label and selector button by id from a source view. unbind sets each of them back to
 * null. Because the one-argument constructor searches the decor view, it only works once the
 * activity's layout is in place.
 */
package com.tencent.game.user.bet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.tencent.game.R;
import com.tencent.game.view.LoadMoreListView;

public class UserRealManBetRecordActivity_ViewBinding implements Unbinder {
  private UserRealManBetRecordActivity target;

  public UserRealManBetRecordActivity_ViewBinding(UserRealManBetRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserRealManBetRecordActivity_ViewBinding(final UserRealManBetRecordActivity target, View source) {
    this.target = target;

    View view;
    // A lookup fails with an exception when the id is absent from source or the view has another
    // type. The quoted field name identifies which one failed.
    target.ivStartView = Utils.findRequiredViewAsType(source, R.id.ivStartView, "field 'ivStartView'", ImageView.class);
    target.ivEndView = Utils.findRequiredViewAsType(source, R.id.ivEndView, "field 'ivEndView'", ImageView.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'mEndTimeTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.bet_record_list, "field 'mListView'", LoadMoreListView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNodata'", TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector, "field 'selector'", Button.class);
  }

  @Override
  public void unbind() {
    UserRealManBetRecordActivity target = this.target;
    // Calling unbind twice throws. target is nulled before the fields are cleared, so the binding
    // stops holding the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStartView = null;
    target.ivEndView = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mListView = null;
    target.mSwipeLayout = null;
    target.tvNodata = null;
    target.selector = null;
  }
}
