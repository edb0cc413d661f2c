/*
 * Binds UserBetWzryRecordActivity's list, status radio buttons, date labels, refresh layout and
 * no-data label by id from a source view. unbind sets each of them back to null. The one-argument
 * constructor uses the activity's decor view as the source, so it must run after the layout has
 * been set.
 */
package com.tencent.game.user.bet.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.tencent.game.R;
import com.tencent.game.view.LoadMoreListView;

public class UserBetWzryRecordActivity_ViewBinding implements Unbinder {
  private UserBetWzryRecordActivity target;

  public UserBetWzryRecordActivity_ViewBinding(UserBetWzryRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserBetWzryRecordActivity_ViewBinding(final UserBetWzryRecordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view is not of the stated type.
    // The quoted field name appears in that error message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.bet_record_list, "field 'mListView'", LoadMoreListView.class);
    target.mStatusRadioGroup = Utils.findRequiredViewAsType(source, R.id.status_rg, "field 'mStatusRadioGroup'", RadioGroup.class);
    target.unsettlementRb = Utils.findRequiredViewAsType(source, R.id.unsettlement_rb, "field 'unsettlementRb'", RadioButton.class);
    target.settlementRb = Utils.findRequiredViewAsType(source, R.id.settlement_rb, "field 'settlementRb'", RadioButton.class);
    target.mStartTimeTv = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'mStartTimeTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.endTime, "field 'mEndTimeTv'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.tvNodata = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tvNodata'", TextView.class);
  }

  @Override
  public void unbind() {
    UserBetWzryRecordActivity target = this.target;
    // A second unbind throws instead of doing nothing. Clearing target first means this binding no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mStatusRadioGroup = null;
    target.unsettlementRb = null;
    target.settlementRb = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mSwipeLayout = null;
    target.tvNodata = null;
  }
}
