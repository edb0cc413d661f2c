/*
 * Connects a RoomChatActivity.ChatGuideView to views found under a root the caller supplies. Six
 * plain views are looked up and cast, and the two guide buttons also get click listeners that
 * forward to target.onViewClicked. unbind may run once: it nulls all eight fields and then
 * detaches the two listeners through the references kept here.
 */
package com.tencent.game.chat.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.tencent.game.R;
import com.tencent.game.view.chat.ChatGuideViewBg;

public class RoomChatActivity$ChatGuideView_ViewBinding implements Unbinder {
  private RoomChatActivity.ChatGuideView target;

  private View view_btn_next_guide;

  private View view_btn_close_guide;

  /**
   * There is no one-argument form, so the caller must supply the root; source must contain every
   * id, or construction throws.
   */
  public RoomChatActivity$ChatGuideView_ViewBinding(final RoomChatActivity.ChatGuideView target, View source) {
    this.target = target;

    View view;
    target.layoutGuide = Utils.findRequiredViewAsType(source, R.id.layout_guide, "field 'layoutGuide'", RelativeLayout.class);
    target.maskView = Utils.findRequiredViewAsType(source, R.id.maskView, "field 'maskView'", ChatGuideViewBg.class);
    target.ivGuideText = Utils.findRequiredViewAsType(source, R.id.iv_guide_text, "field 'ivGuideText'", ImageView.class);
    target.chatGuideRound = Utils.findRequiredViewAsType(source, R.id.chat_guide_round, "field 'chatGuideRound'", ImageView.class);
    target.chatGuideCurve = Utils.findRequiredViewAsType(source, R.id.chat_guide_curve, "field 'chatGuideCurve'", ImageView.class);
    target.chatGuideLotteryRound = Utils.findRequiredViewAsType(source, R.id.chat_guide_lottery_round, "field 'chatGuideLotteryRound'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_next_guide, "field 'btnNextGuide' and method 'onViewClicked'");
    target.btnNextGuide = Utils.castView(view, R.id.btn_next_guide, "field 'btnNextGuide'", Button.class);
    view_btn_next_guide = view;
    // Both buttons share onViewClicked, which must tell next from close by the view it receives;
    // the debouncing listener drops rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_guide, "field 'btnCloseGuide' and method 'onViewClicked'");
    target.btnCloseGuide = Utils.castView(view, R.id.btn_close_guide, "field 'btnCloseGuide'", Button.class);
    view_btn_close_guide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoomChatActivity.ChatGuideView target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutGuide = null;
    target.maskView = null;
    target.ivGuideText = null;
    target.chatGuideRound = null;
    target.chatGuideCurve = null;
    target.chatGuideLotteryRound = null;
    target.btnNextGuide = null;
    target.btnCloseGuide = null;

    // The button fields on target are already null here, so the listeners are removed through
    // these saved references.
    view_btn_next_guide.setOnClickListener(null);
    view_btn_next_guide = null;
    view_btn_close_guide.setOnClickListener(null);
    view_btn_close_guide = null;
  }
}
