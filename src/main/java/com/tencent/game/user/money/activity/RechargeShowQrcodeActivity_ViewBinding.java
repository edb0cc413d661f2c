/*
 * Binds seven views of RechargeShowQrcodeActivity from a root view into the activity's fields, and
 * clears them again in unbind. The constructor must run before those fields are used. unbind may
 * be called only once per binding.
 */
package com.tencent.game.user.money.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.tencent.game.R;

public class RechargeShowQrcodeActivity_ViewBinding implements Unbinder {
  private RechargeShowQrcodeActivity target;

  public RechargeShowQrcodeActivity_ViewBinding(RechargeShowQrcodeActivity target) {
    // With no root view given, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public RechargeShowQrcodeActivity_ViewBinding(final RechargeShowQrcodeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // the error message.
    target.validDesc = Utils.findRequiredViewAsType(source, R.id.valid_desc, "field 'validDesc'", TextView.class);
    target.cashierAccount = Utils.findRequiredViewAsType(source, R.id.cashier_account, "field 'cashierAccount'", TextView.class);
    target.cashierName = Utils.findRequiredViewAsType(source, R.id.cashier_name, "field 'cashierName'", TextView.class);
    target.saveQrCode = Utils.findRequiredViewAsType(source, R.id.saveQrCode, "field 'saveQrCode'", Button.class);
    target.mValidLayout = Utils.findRequiredViewAsType(source, R.id.validLayout, "field 'mValidLayout'", RelativeLayout.class);
    target.valid = Utils.findRequiredViewAsType(source, R.id.valid, "field 'valid'", EditText.class);
    target.mValidCodeImg = Utils.findRequiredViewAsType(source, R.id.valid_code, "field 'mValidCodeImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    RechargeShowQrcodeActivity target = this.target;
    // A second unbind fails here because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what lets a repeated unbind be detected.
    this.target = null;

    target.validDesc = null;
    target.cashierAccount = null;
    target.cashierName = null;
    target.saveQrCode = null;
    target.mValidLayout = null;
    target.valid = null;
    target.mValidCodeImg = null;
  }
}
