/*
 * Abstract binding base that holds the layout's two text views and the info variable.
 * ActivityYuebaoBindingImpl supplies the views and implements setInfo.
 */
package com.tencent.game.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.game.entity.YuEBaoInfoEntity;

/**
 * Binding of layout activity_yuebao (variable info: YuEBaoInfoEntity). The total-money text
 * (tv_allMoney) is bound to info.money through DataBindingUtils.allMoneyText; the cumulative
 * interest text (tv_LastInterestMoney) is kept as a field and set by YuEBaoActivity.
 */
public abstract class ActivityYuebaoBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvAllMoney;
    @NonNull
    public final TextView tvLastInterestMoney;

    /**
     * Holds the last value passed to setInfo and is null until then; it is read again on every
     * rebind.
     */
    @Nullable
    protected YuEBaoInfoEntity mInfo;

    /**
     * _localFieldCount is the number of observable slots the subclass tracks; the Impl passes 0
     * because it watches nothing.
     */
    protected ActivityYuebaoBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView tvAllMoney, TextView tvLastInterestMoney) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAllMoney = tvAllMoney;
        this.tvLastInterestMoney = tvLastInterestMoney;
    }

    /**
     * Implementations store the value and schedule a rebind so the total-money text follows the
     * new info.
     */
    public abstract void setInfo(@Nullable YuEBaoInfoEntity info);
}
