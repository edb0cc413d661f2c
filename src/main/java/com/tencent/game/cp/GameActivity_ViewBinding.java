/*
 * Binds five clickable layout rows of a GameActivity, looked up by id inside a source view, so
 * that a click on any of them calls the activity's onViewClicked with the clicked view. The
 * constructor stores each found view along with its listener. unbind must then run once to drop
 * the listeners and every reference.
 */
package com.tencent.game.cp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class GameActivity_ViewBinding implements Unbinder {
  private GameActivity target;

  private View rlRecordView;

  private View rlHelpView;

  private View rlGiftView;

  private View rlRoadView;

  private View rlDragonView;

  /**
   * Uses the window's decor view as the search root, so the rows must already be in the activity's
   * content when this runs.
   */
  public GameActivity_ViewBinding(GameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GameActivity_ViewBinding(final GameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the text names
    // the method that needed the view for that error.
    view = Utils.findRequiredView(source, R.id.rl_record, "method 'onViewClicked'");
    rlRecordView = view;
    // The debouncing listener drops further clicks until it re-enables itself, so one quick double
    // tap leads to one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'onViewClicked'");
    rlHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gift, "method 'onViewClicked'");
    rlGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_road, "method 'onViewClicked'");
    rlRoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dragon, "method 'onViewClicked'");
    rlDragonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because the first set target to null; clearing the listeners stops
    // the views from calling into a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rlRecordView.setOnClickListener(null);
    rlRecordView = null;
    rlHelpView.setOnClickListener(null);
    rlHelpView = null;
    rlGiftView.setOnClickListener(null);
    rlGiftView = null;
    rlRoadView.setOnClickListener(null);
    rlRoadView = null;
    rlDragonView.setOnClickListener(null);
    rlDragonView = null;
  }
}
