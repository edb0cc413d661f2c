/*
 * Connects the activity's fields and click handler to its views. The constructor looks up the
 * three text fields and the image by id, and each lookup fails if the view is missing or of the
 * wrong type. It then puts debounced click listeners on the image and the save button, and both
 * listeners call onViewClicked. unbind reverses this once by clearing the fields and listeners.
 */
package com.tencent.game.user.login.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.game.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View view2131298191;

  private View view2131296420;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.userAccount = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'userAccount'", EditText.class);
    target.rechargePassword = Utils.findRequiredViewAsType(source, R.id.recharge_password, "field 'rechargePassword'", EditText.class);
    target.validCode = Utils.findRequiredViewAsType(source, R.id.valid_code, "field 'validCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.valid_img, "field 'validImg' and method 'onViewClicked'");
    target.validImg = Utils.castView(view, R.id.valid_img, "field 'validImg'", ImageView.class);
    // Kept so unbind can remove the listener later.
    view2131298191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    // Because target is nulled next, a second unbind stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userAccount = null;
    target.rechargePassword = null;
    target.validCode = null;
    target.validImg = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    view2131298191.setOnClickListener(null);
    view2131298191 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
