/*
 * Binds the game center screen's view pager, tab indicator and title header to the activity's
 * fields, and clears them again on unbind.
 */
package com.tencent.game.user.gamecenter.activity;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.tencent.game.R;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.main.view.LBViewPager;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class GameCenterActivity_ViewBinding implements Unbinder {
  private GameCenterActivity target;

  public GameCenterActivity_ViewBinding(GameCenterActivity target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GameCenterActivity_ViewBinding(final GameCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in the message.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", LBViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.lbHeadView = Utils.findRequiredViewAsType(source, R.id.lb_head_view, "field 'lbHeadView'", LBTitleHeadView.class);
  }

  @Override
  public void unbind() {
    GameCenterActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.magicIndicator = null;
    target.lbHeadView = null;
  }
}
