/*
 * Personal center page that switches between a logged-in block and a login block. bindUser chooses
 * between them from UserManager's login state and the fetched user info, and it is reached from
 * fetchData, from the UserManager info callback and from RxBus status events. fetchData also
 * rebuilds the menu from getUserCenter on every call. The callback and the subscription are
 * registered in onCreateView and released in onDestroyView, so each created view holds exactly one
 * of each.
 */
package com.tencent.game.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.base.BaseFragment;
import com.tencent.game.entity.UserCenter;
import com.tencent.game.entity.UserCenterMenuBean;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.rxevent.UserStatusChangeEvent;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.user.login.activity.RegisterActivity;
import com.tencent.game.user.money.activity.RechargeActivity;
import com.tencent.game.util.MathUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 主界面第 5 页"我的"（个人中心）：登录后显示账号、余额和充值/提现入口，以及服务器配置的个人中心菜单
 * （getUserCenter 的 centerMenu，按分组列出，点菜单项交给 Router）；未登录时显示登录、注册。
 */
public class MineFragment extends BaseFragment {
    private View mLlUser, mLlLogin, mBtnLogout;
    private TextView mTvAccount, mTvMoney;
    private LinearLayout mLlMenu;
    private Disposable mStatusDisposable;
    /**
     * Kept in a field so that the same object goes to register and to unregister; writing
     * this::bindUser twice gives two distinct objects.
     */
    private final UserManager.OnRefreshUserInfo mOnRefreshUserInfo = this::bindUser;

    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mLlUser = view.findViewById(R.id.ll_user);
        mLlLogin = view.findViewById(R.id.ll_login);
        mTvAccount = view.findViewById(R.id.tv_account);
        mTvMoney = view.findViewById(R.id.tv_money);
        mLlMenu = view.findViewById(R.id.ll_menu);
        mBtnLogout = view.findViewById(R.id.btn_logout);

        view.findViewById(R.id.btn_login).setOnClickListener(v -> startActivity(new Intent(mContext, LoginActivity.class)));
        view.findViewById(R.id.btn_register).setOnClickListener(v -> Router.startActivity(mContext, "/register"));
        view.findViewById(R.id.tv_refresh).setOnClickListener(v -> UserManager.getInstance().manualUpdate(mContext));
        view.findViewById(R.id.tv_recharge).setOnClickListener(v -> {
            // Recharge and withdraw both need a logged-in account that is not a trial one:
            // checkLogin opens the login screen otherwise, and holdTrial shows the register
            // prompt.
            if (checkLogin() && !holdTrial()) {
                startActivity(new Intent(mContext, RechargeActivity.class));
            }
        });
        view.findViewById(R.id.tv_draw).setOnClickListener(v -> {
            if (checkLogin() && !holdTrial()) {
                // Withdraw goes through Router with a route string, while recharge opens
                // RechargeActivity directly.
                Router.startActivity(mContext, "#/draw");
            }
        });
        mBtnLogout.setOnClickListener(v -> UserManager.getInstance().logout(mContext));

        UserManager.getInstance().registerUserInfoCallback(mOnRefreshUserInfo);
        // Handled on the main thread because it leads to view updates. LOGOUT clears the user
        // block, and any other status change reloads both the user info and the menu.
        mStatusDisposable = RxBus.getInstance().toFlowable(UserStatusChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event.getUserStatus() == UserStatusChangeEvent.UserStatus.LOGOUT) {
                        bindUser(null);
                    } else {
                        fetchData();
                    }
                }, Throwable::printStackTrace);
        bindUser(null);
        return view;
    }

    private boolean checkLogin() {
        if (!UserManager.getInstance().isLogin()) {
            // Sends the user to log in and tells the caller to stop.
            startActivity(new Intent(mContext, LoginActivity.class));
            return false;
        }
        return true;
    }

    /**
     * 试玩账号不能充值、提现：同聊天室侧边菜单（DrawerAdapter），提示去注册。
     */
    private boolean holdTrial() {
        // The dialog only informs the user; the return value is what blocks the action.
        if (UserManager.getInstance().isTest()) {
            new LBDialog.BuildMessage(mContext).creat("您的账号没有权限，请联系您的上级开通！", "提示", "去注册", "再逛逛",
                    context -> startActivity(new Intent(mContext, RegisterActivity.class)), null, null);
        }
        return UserManager.getInstance().isTest();
    }

    @Override
    public void fetchData() {
        // Without a token the user block is reset at once instead of waiting on a request.
        if (UserManager.getInstance().hasToken()) {
            UserManager.getInstance().getUserInfo(mContext, null, this::bindUser);
        } else {
            bindUser(null);
        }
        // The menu is requested whether or not the user is logged in, and failures are ignored, so
        // the previous menu stays on screen.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUserCenter(), this::bindMenu, e -> {
        });
    }

    private void bindUser(UserInfoV0 userInfoV0) {
        if (getView() == null) {
            return;
        }
        // Counted as logged in only if UserManager says so and both the info and its user part are
        // present, so a null argument always shows the login block.
        boolean login = UserManager.getInstance().isLogin() && userInfoV0 != null && userInfoV0.getUserInfo() != null;
        mLlUser.setVisibility(login ? View.VISIBLE : View.GONE);
        mBtnLogout.setVisibility(login ? View.VISIBLE : View.GONE);
        mLlLogin.setVisibility(login ? View.GONE : View.VISIBLE);
        if (login) {
            String account = userInfoV0.getUserInfo().getAccount();
            mTvAccount.setText(UserManager.getInstance().isHideUserAccount() ? "****" : account);
            // The balance is set only when both the ext info and the money are present; otherwise
            // the earlier text stays.
            if (userInfoV0.getExtInfo() != null && userInfoV0.getExtInfo().getMoney() != null) {
                mTvMoney.setText(MathUtil.formatDecimal(userInfoV0.getExtInfo().getMoney().doubleValue(), 2));
            }
        }
    }

    /**
     * 每个分组一行标题，下面是该组的菜单项。
     */
    private void bindMenu(UserCenter userCenter) {
        // A missing view, reply or menu list leaves the existing menu untouched.
        if (getView() == null || userCenter == null || userCenter.getCenterMenu() == null) {
            return;
        }
        // Rebuilt from scratch, so repeated fetches do not pile up duplicate rows.
        mLlMenu.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (UserCenter.CenterUserCenterMenuBean group : userCenter.getCenterMenu()) {
            // Inflated against mLlMenu for its layout params but not attached, then added
            // explicitly so rows keep the server's order.
            TextView title = (TextView) inflater.inflate(R.layout.item_mine_menu_title, mLlMenu, false);
            title.setText(group.getTitle());
            mLlMenu.addView(title);
            // A group without items still gets its title row.
            if (group.getMenu() == null) {
                continue;
            }
            for (UserCenterMenuBean menu : group.getMenu()) {
                View item = inflater.inflate(R.layout.item_mine_menu, mLlMenu, false);
                ((TextView) item.findViewById(R.id.item_name)).setText(menu.getName());
                item.setOnClickListener(v -> {
                    // Items without a url do nothing when tapped; the rest open through Router,
                    // which also receives the item name.
                    if (TextUtils.isEmpty(menu.getUrl())) {
                        return;
                    }
                    Router.startActivity(mContext, menu.getUrl(), menu.getName());
                });
                mLlMenu.addView(item);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration and subscription in onCreateView; releasing them here keeps
        // UserManager and RxBus from holding on to this fragment after its view is gone.
        UserManager.getInstance().unRegisterUserInfoCallback(mOnRefreshUserInfo);
        if (mStatusDisposable != null) {
            mStatusDisposable.dispose();
        }
        super.onDestroyView();
    }
}
