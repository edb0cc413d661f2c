/*
 * Wires a chat-room screen's views to fields of RoomChatActivity and routes their clicks back to
 * it, following the ButterKnife Unbinder contract. The constructor looks up every view under one
 * root, assigns typed views to the activity's fields, and attaches a debouncing click listener to
 * sixteen of them, all of which call the activity's single onViewClicked handler. Each clickable
 * view is also kept in a private field here so that unbind can later detach its listener. The
 * activity must call unbind at most once; after that both its view fields and this object's
 * references are null.
 */
package com.tencent.game.chat.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;
import com.tencent.game.view.MarqueeTextView;
import com.tencent.game.view.UserIconView;
import com.tencent.game.view.chat.JoinLayout;

/**
 * Owns the link between one activity instance and its views for the span from construction to
 * unbind; it holds no other state.
 */
public class RoomChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as the sign that bindings were
   * already cleared.
   */
  private RoomChatActivity target;

  /**
   * Each viewNNN field keeps one view that received a click listener, whether or not that view is
   * also stored on the activity, so unbind can set its listener to null.
   */
  private View view2131297018;

  private View view2131297709;

  private View view2131297448;

  private View view2131297405;

  private View view2131297627;

  private View view2131297633;

  private View view2131297112;

  private View view2131297297;

  private View view2131297255;

  private View view2131297098;

  private View view2131297273;

  private View view2131297017;

  private View view2131297129;

  private View view2131296362;

  private View view2131298025;

  private View view2131297429;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set; otherwise the required lookups below find nothing and throw.
   */
  public RoomChatActivity_ViewBinding(RoomChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of a different class makes Utils throw an
   * IllegalStateException whose message includes the quoted description, so a layout change that
   * drops or retypes one of these views fails here rather than later at first use.
   */
  public RoomChatActivity_ViewBinding(final RoomChatActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field assignment and a listener, so
    // the found view is cast and stored without a second lookup.
    View view;
    target.mMsgList = Utils.findRequiredViewAsType(source, R.id.rv_msgList, "field 'mMsgList'", RecyclerView.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // For views bound to both a field and the click method, findRequiredView fetches the raw view
    // first, castView then checks its type for the field, and the same instance is saved below for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onViewClicked'");
    target.icon = Utils.castView(view, R.id.icon, "field 'icon'", UserIconView.class);
    view2131297018 = view;
    // DebouncingOnClickListener only forwards to doClick when it is not already handling a recent
    // click, so a fast double tap on any of these views reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every listener in this constructor forwards to the same method with the clicked view, so
        // onViewClicked has to tell the sources apart, usually by the view's id.
        target.onViewClicked(clicked);
      }
    });
    target.mRvDrawer = Utils.findRequiredViewAsType(source, R.id.rv_drawer, "field 'mRvDrawer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'setting' and method 'onViewClicked'");
    target.setting = Utils.castView(view, R.id.setting, "field 'setting'", RelativeLayout.class);
    view2131297709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_drawer, "field 'open_drawer' and method 'onViewClicked'");
    target.open_drawer = Utils.castView(view, R.id.open_drawer, "field 'open_drawer'", LinearLayout.class);
    view2131297448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'onViewClicked'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    view2131297405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views bound with findRequiredViewAsType get only a field and no listener, so they need no
    // entry among the viewNNN fields and are only nulled in unbind.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_socket_status, "field 'rlSocketStatus' and method 'onViewClicked'");
    target.rlSocketStatus = Utils.castView(view, R.id.rl_socket_status, "field 'rlSocketStatus'", RelativeLayout.class);
    view2131297627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_network, "field 'tvNetwork'", TextView.class);
    target.iv_chat_float = Utils.findRequiredViewAsType(source, R.id.iv_chat_float, "field 'iv_chat_float'", ImageView.class);
    target.tv_chat_float = Utils.findRequiredViewAsType(source, R.id.tv_chat_float, "field 'tv_chat_float'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", MarqueeTextView.class);
    target.rlMarquee = Utils.findRequiredViewAsType(source, R.id.rl_marquee, "field 'rlMarquee'", RelativeLayout.class);
    target.tvToppingText = Utils.findRequiredViewAsType(source, R.id.tv_toppingText, "field 'tvToppingText'", MarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_toppingText, "field 'rlToppingText' and method 'onViewClicked'");
    target.rlToppingText = Utils.castView(view, R.id.rl_toppingText, "field 'rlToppingText'", RelativeLayout.class);
    view2131297633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvToppingTextAv = Utils.findRequiredViewAsType(source, R.id.tv_toppingTextAv, "field 'tvToppingTextAv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_leaderboard, "field 'ivLeaderboard' and method 'onViewClicked'");
    target.ivLeaderboard = Utils.castView(view, R.id.iv_leaderboard, "field 'ivLeaderboard'", ImageView.class);
    view2131297112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tourist, "field 'llTourist' and method 'onViewClicked'");
    target.llTourist = Utils.castView(view, R.id.ll_tourist, "field 'llTourist'", RelativeLayout.class);
    view2131297297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_balance, "field 'llBalance' and method 'onViewClicked'");
    target.llBalance = Utils.castView(view, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    view2131297255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clean_msg, "field 'ivCleanMsg' and method 'onViewClicked'");
    target.ivCleanMsg = Utils.castView(view, R.id.iv_clean_msg, "field 'ivCleanMsg'", ImageView.class);
    view2131297098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.joinLayout = Utils.findRequiredViewAsType(source, R.id.joinLayout, "field 'joinLayout'", JoinLayout.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_online_number, "field 'llOnlineNumber' and method 'onViewClicked'");
    target.llOnlineNumber = Utils.castView(view, R.id.ll_online_number, "field 'llOnlineNumber'", LinearLayout.class);
    view2131297273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvPrivate = Utils.findRequiredViewAsType(source, R.id.rv_private, "field 'rvPrivate'", RecyclerView.class);
    target.tvUserIn = Utils.findRequiredViewAsType(source, R.id.tv_userIn, "field 'tvUserIn'", TextView.class);
    target.rlUserIn = Utils.findRequiredViewAsType(source, R.id.rl_userIn, "field 'rlUserIn'", RelativeLayout.class);
    target.ivHorse = Utils.findRequiredViewAsType(source, R.id.iv_horse, "field 'ivHorse'", ImageView.class);
    target.rlRward = Utils.findRequiredViewAsType(source, R.id.rl_rward, "field 'rlRward'", RelativeLayout.class);
    // The field holds the ViewStub itself; once the activity inflates the stub, the stub leaves
    // the hierarchy and this field still points at it, not at the inflated layout.
    target.guideViewStub = Utils.findRequiredViewAsType(source, R.id.guideView_stub, "field 'guideViewStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.ib_private, "field 'ibPrivate' and method 'onViewClicked'");
    target.ibPrivate = Utils.castView(view, R.id.ib_private, "field 'ibPrivate'", ImageView.class);
    view2131297017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llPrivate = Utils.findRequiredViewAsType(source, R.id.ll_private, "field 'llPrivate'", LinearLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // From here on the four views are bound only for clicks: the activity has no field for them,
    // so the kept viewNNN reference is the only handle unbind has.
    view = Utils.findRequiredView(source, R.id.iv_switch_msg, "method 'onViewClicked'");
    view2131297129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close_top_message, "method 'onViewClicked'");
    view2131298025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last binding of the constructor; together with the earlier ones this gives sixteen listener
    // views, matching the sixteen detach steps in unbind.
    view = Utils.findRequiredView(source, R.id.notice_close, "method 'onViewClicked'");
    view2131297429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local so the field can be cleared before the work below, while the
    // local still reaches the activity's fields.
    RoomChatActivity target = this.target;
    // A second unbind call finds the field already null and throws, so callers must unbind exactly
    // once, typically in onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the binding as spent even if a later step throws partway through.
    this.target = null;

    // Nulls each of the thirty-four activity fields set in the constructor, so no view reference
    // survives on the activity after unbind; the four click-only views have no field and are
    // absent here.
    target.mMsgList = null;
    target.mDrawerLayout = null;
    target.icon = null;
    target.mRvDrawer = null;
    target.setting = null;
    target.open_drawer = null;
    target.name = null;
    target.iv = null;
    target.mSwipeLayout = null;
    target.rlSocketStatus = null;
    target.tvNetwork = null;
    target.iv_chat_float = null;
    target.tv_chat_float = null;
    target.tvNotice = null;
    target.rlMarquee = null;
    target.tvToppingText = null;
    target.rlToppingText = null;
    target.tvToppingTextAv = null;
    target.ivLeaderboard = null;
    target.llTourist = null;
    target.llBalance = null;
    target.ivCleanMsg = null;
    target.joinLayout = null;
    target.tvOnlineNum = null;
    target.llOnlineNumber = null;
    target.rvPrivate = null;
    target.tvUserIn = null;
    target.rlUserIn = null;
    target.ivHorse = null;
    target.rlRward = null;
    target.guideViewStub = null;
    target.ibPrivate = null;
    target.llPrivate = null;
    target.iv_back = null;

    // Removing each listener matters because every listener captures the final target from the
    // constructor; left in place, a view that outlives the activity would keep the activity
    // reachable, and a late click would call onViewClicked on a destroyed screen.
    view2131297018.setOnClickListener(null);
    // After its listener is detached, each view reference is dropped so this binding object also
    // stops holding the view tree.
    view2131297018 = null;
    view2131297709.setOnClickListener(null);
    view2131297709 = null;
    view2131297448.setOnClickListener(null);
    view2131297448 = null;
    view2131297405.setOnClickListener(null);
    view2131297405 = null;
    view2131297627.setOnClickListener(null);
    view2131297627 = null;
    view2131297633.setOnClickListener(null);
    view2131297633 = null;
    view2131297112.setOnClickListener(null);
    view2131297112 = null;
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131297098.setOnClickListener(null);
    view2131297098 = null;
    view2131297273.setOnClickListener(null);
    view2131297273 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
    view2131297129.setOnClickListener(null);
    view2131297129 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131298025.setOnClickListener(null);
    view2131298025 = null;
    // Detaching the last of the sixteen listeners; the order of these pairs carries no meaning,
    // but each view must be detached before its field is set to null, since the field is the only
    // reference to it.
    view2131297429.setOnClickListener(null);
    view2131297429 = null;
  }
}
