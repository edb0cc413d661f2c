/*
 * Connects a PrivateChatActivity to the views of its layout. The constructor looks up each id
 * under a root view, casts it to the field's declared type and stores it on the activity. For five
 * of these views it also installs a click listener that forwards to target.onViewClicked. Those
 * five are also kept in this object's own fields, so unbind, which may run only once, can null
 * every activity field and then detach the listeners. A missing id or a view of the wrong class
 * makes construction fail rather than leave a null field.
 */
package com.tencent.game.chat.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.tencent.game.R;
import com.tencent.game.componets.FontAwesomeIcon;
import com.tencent.game.view.DragFloatActionButton;
import com.tencent.game.view.MarqueeTextView;
import com.tencent.game.view.UserIconView;
import com.tencent.game.view.chat.ChatInputView;

/**
 * Implements ButterKnife's Unbinder, so the activity keeps this object and calls unbind when its
 * views are torn down.
 */
public class PrivateChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses a null value here to detect a second call.
   */
  private PrivateChatActivity target;

  /**
   * The clickable views are held here as plain Views because unbind nulls target.back and the
   * others before it removes the listeners, so it needs its own reference to reach them.
   */
  private View view_back;

  private View view_setting;

  private View view_icon;

  private View view_name;

  private View view_ll_tourist;

  /**
   * Uses the window's decor view as the search root, so an id anywhere in the activity's window
   * can be found; the content view must already be set, or the required lookups throw.
   */
  public PrivateChatActivity_ViewBinding(PrivateChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id below must exist under source; the order of the lookups only decides which missing
   * view is reported first.
   */
  public PrivateChatActivity_ViewBinding(final PrivateChatActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception ButterKnife throws when the id is
    // absent, and it names both the field and the handler that needed it.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    // castView checks the found view against LinearLayout and, on a mismatch, throws with the
    // field name rather than a bare ClassCastException.
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    view_back = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so one double tap does not run
    // onViewClicked twice; all five clickable views share that handler, which must tell them apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onViewClicked'");
    target.icon = Utils.castView(view, R.id.icon, "field 'icon'", UserIconView.class);
    view_icon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'onViewClicked'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    view_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call and keeps no extra reference here.
    target.llOnlineNumber = Utils.findRequiredViewAsType(source, R.id.ll_online_number, "field 'llOnlineNumber'", LinearLayout.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    target.userMoney = Utils.findRequiredViewAsType(source, R.id.userMoney, "field 'userMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", RelativeLayout.class);
    view_setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lbHeadView = Utils.findRequiredViewAsType(source, R.id.lb_head_view, "field 'lbHeadView'", RelativeLayout.class);
    target.isUP = Utils.findRequiredViewAsType(source, R.id.isUP, "field 'isUP'", ImageView.class);
    target.chatName = Utils.findRequiredViewAsType(source, R.id.chatName, "field 'chatName'", TextView.class);
    target.moreGroup = Utils.findRequiredViewAsType(source, R.id.moreGroup, "field 'moreGroup'", LinearLayout.class);
    target.moreChatRecycleView = Utils.findRequiredViewAsType(source, R.id.more_chat_recycleView, "field 'moreChatRecycleView'", RecyclerView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", FrameLayout.class);
    target.btnDragFab = Utils.findRequiredViewAsType(source, R.id.btn_dragFab, "field 'btnDragFab'", DragFloatActionButton.class);
    target.sliding = Utils.findRequiredViewAsType(source, R.id.sliding, "field 'sliding'", FontAwesomeIcon.class);
    target.rvMsgList = Utils.findRequiredViewAsType(source, R.id.rv_msgList, "field 'rvMsgList'", RecyclerView.class);
    target.rlNewMsg = Utils.findRequiredViewAsType(source, R.id.rlNewMsg, "field 'rlNewMsg'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    target.boomLayout = Utils.findRequiredViewAsType(source, R.id.boomLayout, "field 'boomLayout'", RelativeLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", MarqueeTextView.class);
    target.noticeClose = Utils.findRequiredViewAsType(source, R.id.notice_close, "field 'noticeClose'", FontAwesomeIcon.class);
    target.rlMarquee = Utils.findRequiredViewAsType(source, R.id.rl_marquee, "field 'rlMarquee'", RelativeLayout.class);
    target.rwardContent = Utils.findRequiredViewAsType(source, R.id.rwardContent, "field 'rwardContent'", TextView.class);
    target.rlRward = Utils.findRequiredViewAsType(source, R.id.rl_rward, "field 'rlRward'", RelativeLayout.class);
    target.drawerContent = Utils.findRequiredViewAsType(source, R.id.drawer_content, "field 'drawerContent'", LinearLayout.class);
    target.mRvDrawer = Utils.findRequiredViewAsType(source, R.id.rv_drawer, "field 'mRvDrawer'", RecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.inputView, "field 'inputView'", ChatInputView.class);
    target.rlSocketStatus = Utils.findRequiredViewAsType(source, R.id.rl_socket_status, "field 'rlSocketStatus'", RelativeLayout.class);
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tvNetwork'", TextView.class);
    // This is the last clickable view, and unbind removes its listener along with the other four.
    view = Utils.findRequiredView(source, R.id.ll_tourist, "field 'llTourist' and method 'onViewClicked'");
    target.llTourist = Utils.castView(view, R.id.ll_tourist, "field 'llTourist'", RelativeLayout.class);
    view_ll_tourist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    target.ivSwitchMsg = Utils.findRequiredViewAsType(source, R.id.iv_switch_msg, "field 'ivSwitchMsg'", ImageView.class);
    target.ivCleanMsg = Utils.findRequiredViewAsType(source, R.id.iv_clean_msg, "field 'ivCleanMsg'", ImageView.class);
    target.ivLeaderboard = Utils.findRequiredViewAsType(source, R.id.iv_leaderboard, "field 'ivLeaderboard'", ImageView.class);
    target.llLeaderboard = Utils.findRequiredViewAsType(source, R.id.ll_leaderboard, "field 'llLeaderboard'", LinearLayout.class);
    target.tvToppingText = Utils.findRequiredViewAsType(source, R.id.tv_toppingText, "field 'tvToppingText'", MarqueeTextView.class);
    target.tvCloseTopMessage = Utils.findRequiredViewAsType(source, R.id.tv_close_top_message, "field 'tvCloseTopMessage'", FontAwesomeIcon.class);
    target.rlToppingText = Utils.findRequiredViewAsType(source, R.id.rl_toppingText, "field 'rlToppingText'", RelativeLayout.class);
    target.tvToppingTextAv = Utils.findRequiredViewAsType(source, R.id.tv_toppingTextAv, "field 'tvToppingTextAv'", TextView.class);
    target.tvNewMsgNum = Utils.findRequiredViewAsType(source, R.id.newMsgNum, "field 'tvNewMsgNum'", TextView.class);
    // After this line every field that unbind clears is non-null on the activity.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PrivateChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as finished from this point on.
    this.target = null;

    // Nulling the activity's fields lets the view tree be released even if the activity object
    // outlives its views.
    target.back = null;
    target.icon = null;
    target.name = null;
    target.llOnlineNumber = null;
    target.tvOnlineNum = null;
    target.userMoney = null;
    target.setting = null;
    target.lbHeadView = null;
    target.isUP = null;
    target.chatName = null;
    target.moreGroup = null;
    target.moreChatRecycleView = null;
    target.iv = null;
    target.fragmentLayout = null;
    target.btnDragFab = null;
    target.sliding = null;
    target.rvMsgList = null;
    target.rlNewMsg = null;
    target.editText = null;
    target.boomLayout = null;
    target.tvNotice = null;
    target.noticeClose = null;
    target.rlMarquee = null;
    target.rwardContent = null;
    target.rlRward = null;
    target.drawerContent = null;
    target.mRvDrawer = null;
    target.mDrawerLayout = null;
    target.mSwipeLayout = null;
    target.inputView = null;
    target.rlSocketStatus = null;
    target.tvNetwork = null;
    target.llTourist = null;
    target.llBalance = null;
    target.ivSwitchMsg = null;
    target.ivCleanMsg = null;
    target.ivLeaderboard = null;
    target.llLeaderboard = null;
    target.tvToppingText = null;
    target.tvCloseTopMessage = null;
    target.rlToppingText = null;
    target.tvToppingTextAv = null;
    target.tvNewMsgNum = null;
    target.viewPager = null;

    // Each anonymous listener captures the final target parameter, so removing it from the view
    // breaks the reference from the view back to the activity.
    view_back.setOnClickListener(null);
    view_back = null;
    view_setting.setOnClickListener(null);
    view_setting = null;
    view_icon.setOnClickListener(null);
    view_icon = null;
    view_name.setOnClickListener(null);
    view_name = null;
    view_ll_tourist.setOnClickListener(null);
    view_ll_tourist = null;
  }
}
