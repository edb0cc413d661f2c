/*
 * View binding for FishVideoGameActivity: the constructor finds rv_fish in the window's decor
 * view, or in a given root view, and stores it in the activity; unbind clears it again.
 */
package com.tencent.game.main.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.game.R;

/**
 * Binds FishVideoGameActivity's game grid (rv_fish) for ButterKnife.bind.
 */
public class FishVideoGameActivity_ViewBinding implements Unbinder {
  private FishVideoGameActivity target;

  @UiThread
  public FishVideoGameActivity_ViewBinding(FishVideoGameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FishVideoGameActivity_ViewBinding(FishVideoGameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or is not a RecyclerView, using the given
    // field description in the message.
    target.rvFish = Utils.findRequiredViewAsType(source, R.id.rv_fish, "field 'rvFish'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FishVideoGameActivity target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFish = null;
  }
}
