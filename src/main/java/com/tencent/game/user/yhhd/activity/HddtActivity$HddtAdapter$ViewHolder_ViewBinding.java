/*
 * Fills the detail TextViews and LinearLayouts of a HddtActivity adapter ViewHolder from an
 * inflated row, and clears them on unbind. Every lookup is required: Utils.findRequiredViewAsType
 * throws if the id is missing or the view has another type, naming the field in its message.
 * unbind may run only once; a second call throws IllegalStateException. A field added to the
 * ViewHolder needs both a lookup here and a matching null assignment in unbind.
 */
package com.tencent.game.user.yhhd.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.tencent.game.R;

public class HddtActivity$HddtAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HddtActivity.HddtAdapter.ViewHolder target;

  public HddtActivity$HddtAdapter$ViewHolder_ViewBinding(final HddtActivity.HddtAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // Order does not matter, but each id must exist in the row layout used for the ViewHolder.
    target.detailOrderNum = Utils.findRequiredViewAsType(source, R.id.detail_order_num, "field 'detailOrderNum'", TextView.class);
    target.detailTitle = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detailTitle'", TextView.class);
    target.detailAchievementValue = Utils.findRequiredViewAsType(source, R.id.detail_achievementValue, "field 'detailAchievementValue'", TextView.class);
    target.detailStatisticsTime = Utils.findRequiredViewAsType(source, R.id.detail_statisticsTime, "field 'detailStatisticsTime'", TextView.class);
    target.detailBonus = Utils.findRequiredViewAsType(source, R.id.detail_bonus, "field 'detailBonus'", TextView.class);
    target.detailStatus = Utils.findRequiredViewAsType(source, R.id.detail_status, "field 'detailStatus'", TextView.class);
    target.detailCreatedAt = Utils.findRequiredViewAsType(source, R.id.detail_createdAt, "field 'detailCreatedAt'", TextView.class);
    target.detailModel = Utils.findRequiredViewAsType(source, R.id.detailModel, "field 'detailModel'", LinearLayout.class);
    target.reasonLayout = Utils.findRequiredViewAsType(source, R.id.reasonLayout, "field 'reasonLayout'", LinearLayout.class);
    target.rejectReason = Utils.findRequiredViewAsType(source, R.id.rejectReason, "field 'rejectReason'", TextView.class);
  }

  @Override
  public void unbind() {
    HddtActivity.HddtAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at once.
    this.target = null;

    // Setting the fields to null drops the holder's references to the row's views.
    target.detailOrderNum = null;
    target.detailTitle = null;
    target.detailAchievementValue = null;
    target.detailStatisticsTime = null;
    target.detailBonus = null;
    target.detailStatus = null;
    target.detailCreatedAt = null;
    target.detailModel = null;
    target.reasonLayout = null;
    target.rejectReason = null;
  }
}
