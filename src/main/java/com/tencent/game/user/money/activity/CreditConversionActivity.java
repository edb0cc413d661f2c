/*
 * Runs the credit conversion screen, which moves money between the user's main account and
 * individual game accounts. On creation it lays out and binds the views. For a logged-in user it
 * then builds the presenter, seeds the source list with a local "self" entry and asks the
 * presenter for the game list, which comes back through bindAllliveGames. The two selected
 * positions drive everything after that: the popup lists always pair "self" with one game, and
 * getBalance queries that game's balance and writes it to a label and to the balance list adapter.
 * A UserManager callback keeps the main account balance current, and updateView picks manual,
 * automatic or switchable mode from the server config.
 */
package com.tencent.game.user.money.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.adapter.LiveGamesAdapter;
import com.tencent.game.user.money.adapter.TransferInAdapter;
import com.tencent.game.user.money.adapter.TransferOutAdapter;
import com.tencent.game.user.money.contract.CreditConversionContract;
import com.tencent.game.user.money.impl.CreditConversionImpl;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.ToastUtils;
import com.tencent.game.view.ScrollViewListView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 额度转换
 */
@Route(path = "/activity/transfer")
public class CreditConversionActivity extends BaseActivity implements CreditConversionContract.View {

    @BindView(R.id.tv_account_transfer_out_type)
    TextView tvAccountTransferOutType;
    @BindView(R.id.tv_account_transfer_in_type)
    TextView tvAccountTransferInType;
    /**
     * Main account balance label; initView looks it up by hand instead of the binding class, so
     * unbind never clears it.
     */
    private TextView mTvAccountBalance;

    @BindView(R.id.et_money)
    EditText etMoney;

    @BindView(R.id.lv_balance)
    ScrollViewListView lvBalance;
    private TransferOutAdapter transferOutAdapter;
    private TransferInAdapter transferInAdapter;
    /**
     * Non-null only while a selection list is on screen; the dismiss listener and the item click
     * both reset it, so each opening builds a fresh popup for the anchor that was tapped.
     */
    PopupWindow mPopupWindow = null;
    private CreditConversionContract.Presenter mPresenter;
    /**
     * Entry for the user's main account, coded "self"; it is index 0 of transferOutTypeList after
     * initData and after every bind, so position 0 there means the main account is the source.
     */
    AllLiveGamesEntity self = new AllLiveGamesEntity();

    /**
     * Index into transferOutTypeList; 0 selects the main account and any other value a game, and
     * getBalance, FixCheck and the user info callback all branch on it.
     */
    private int mChooseTransferOutPosition = 0;
    /**
     * Index into transferInTypeList; it goes back to 0 whenever the source changes, because that
     * list is rebuilt.
     */
    private int mChooseTransferInPosition = 0;
    @BindView(R.id.btn_change_conver_mode)
    Button btnChangeConverMode;
    @BindView(R.id.converHead)
    LinearLayout converHead;
    @BindView(R.id.btmLayout)
    RelativeLayout btmLayout;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.scroll_layout)
    ScrollView scrollLayout;

    private UserManager.OnRefreshUserInfo onRefreshUserInfo;
    private List<AllLiveGamesEntity> transferOutTypeList = new ArrayList<>();//转出账户
    private List<AllLiveGamesEntity> transferInTypeList = new ArrayList<>();//转入账户
    /**
     * Game accounts left after filtering; they feed the balance list and are copied into both
     * transfer lists.
     */
    private List<AllLiveGamesEntity> allLiveGamesEntityList = new ArrayList<>();
    private LiveGamesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because initData reads the bound views and sets a listener on
        // btnChangeConverMode.
        initView();
        initData();

    }

    private void initData() {
        // Without a login no presenter, callback or game list is set up, but updateView below
        // still runs.
        if (UserManager.getInstance().isLogin()) {
            // Registered with UserManager to redraw the main account balance when new user info
            // arrives; null info is ignored.
            onRefreshUserInfo = (userInfo) -> {
                if (userInfo == null) {
                    return;
                }
                mTvAccountBalance.setText(MathUtil.formatDecimal(userInfo.getExtInfo().getMoney().doubleValue(), 2));
                // The main account balance goes on whichever label shows "self". With position 0
                // that is the source label; otherwise it is the target label, whose list then
                // holds only "self". Example: source is a game at index 2, so the target label
                // reads "账户 : " followed by the formatted money.
                if (TextUtils.equals(transferOutTypeList.get(mChooseTransferOutPosition).getCode(), "self")) {
                    tvAccountTransferOutType.setText(MessageFormat.format("{0} : {1}",
                            transferOutTypeList.get(mChooseTransferOutPosition).getName(),
                            MathUtil.formatDecimal(userInfo.getExtInfo().getMoney().doubleValue(), 2)));
                } else {
                    tvAccountTransferInType.setText(MessageFormat.format("{0} : {1}",
                            //内容, 金额
                            transferInTypeList.get(mChooseTransferInPosition).getName(),
                            MathUtil.formatDecimal(userInfo.getExtInfo().getMoney().doubleValue(), 2)));
                }
            };
            UserManager.getInstance().registerUserInfoCallback(onRefreshUserInfo);

            // The presenter is created only in this logged-in branch.
            mPresenter = new CreditConversionImpl(this);

            self.setCode("self");
            self.setName("账户");

            // Seeds index 0 so that code reading the source list at position 0 finds the main
            // account before the game list arrives.
            transferOutTypeList.add(self);

            mPresenter.getAllliveGames();//获取数据


        }
        this.updateView();
        btnChangeConverMode.setOnClickListener((v) -> {
            //验证切换
            UserManager.getInstance().getUserInfo(null, null, user -> {
                // Going to automatic needs a confirmation in a dialog; the second callback is the
                // cancel path and does nothing.
                if (user.getUserInfo().getTransferStatus() == 0) {
                    //切换至自动模式
                    new LBDialog.CustomDialog().create(
                            this,
                            R.layout.dialog_normal_notice,
                            "提示",
                            "切换到自动额度转换前，请先通过手动转换把额度转移到现金余额",
                            (_this) -> {
                                mPresenter.setUserTransfer(1);
                            },
                            (_this) -> {

                            },
                            true
                    );
                } else {
                    // Going back to manual is sent at once, with no dialog.
                    mPresenter.setUserTransfer(0);
                }
            });
        });
    }

    private void initView() {
        // Keeps the keyboard hidden on entry and pans, rather than resizes, the window when it
        // opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_credit_conversion);
        // Binding must follow setContentView, since the generated binder looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        mTvAccountBalance = findViewById(R.id.tv_account_balance);
    }


    @Override
    public void setAccountBalance() {
        // Requests fresh user data. The main account label is written only by the user info
        // callback, never in this method.
        UserManager.getInstance().manualUpdate(mContext);//获取最新的用户数据

        // The game balance is fetched only once bindAllliveGames has built the adapter and filled
        // both lists; before the first bind adapter is null and this step is skipped.
        if (adapter != null && transferInTypeList != null && transferInTypeList.size() > 0 && transferOutTypeList != null && transferOutTypeList.size() > 0) {
            getBalance();

        }
    }

    /**
     * 设置View模式
     */
    @Override
    public void updateView() {
        // The server's userTransferStatus picks the layout. "1" hides the manual controls and the
        // switch button and shows tvPoint. "2" leaves the choice to each user. Any other value
        // shows only the manual controls.
        RequestObserver.buildRequest(
                RetrofitFactory.get(Api.class).getWebSystemConfig(),
                (systemConfig) -> {

                    if (systemConfig.userTransferStatus.equals("1")) {
                        converHead.setVisibility(View.GONE);
                        btmLayout.setVisibility(View.GONE);
                        btnChangeConverMode.setVisibility(View.GONE);
                        tvPoint.setVisibility(View.VISIBLE);
                        scrollLayout.smoothScrollTo(0, 0);
                    } else if (systemConfig.userTransferStatus.equals("2")) {
                        // In the switchable case the user's own transferStatus decides. 1 shows
                        // the automatic layout with a button to go manual; anything else shows the
                        // manual layout with a button to go automatic. Each path also shows a
                        // toast naming the current mode.
                        UserManager.getInstance().getUserInfo(null, null, user -> {
                            if (user.getUserInfo().getTransferStatus() == 1) {
                                converHead.setVisibility(View.GONE);
                                btmLayout.setVisibility(View.GONE);
                                btnChangeConverMode.setVisibility(View.VISIBLE);
                                btnChangeConverMode.setText("切换至手动额度转换模式");
                                tvPoint.setVisibility(View.VISIBLE);
                                ToastUtils.showShortToast(this, "已切换为自动额度转换模式");
                            } else {
                                converHead.setVisibility(View.VISIBLE);
                                btmLayout.setVisibility(View.VISIBLE);
                                btnChangeConverMode.setVisibility(View.VISIBLE);
                                btnChangeConverMode.setText("切换至自动额度转换模式");
                                tvPoint.setVisibility(View.GONE);
                                ToastUtils.showShortToast(this, "已切换为手动额度转换模式");
                            }
                            // Scrolls back to the top after the visibility changes, as every
                            // branch does.
                            scrollLayout.smoothScrollTo(0, 0);
                        });
                    } else {
                        converHead.setVisibility(View.VISIBLE);
                        btmLayout.setVisibility(View.VISIBLE);
                        btnChangeConverMode.setVisibility(View.GONE);
                        tvPoint.setVisibility(View.GONE);
                        scrollLayout.smoothScrollTo(0, 0);
                    }


                },
                this,
                "刷新数据中..."
        );
    }

    @Override
    public void refreshView() {
        // Reloads the games and balances; the new list comes back through bindAllliveGames, which
        // resets both selections.
        mPresenter.getAllliveGames();//获取数据
        setAccountBalance();
    }

    @Override
    public void bindAllliveGames(List<AllLiveGamesEntity> gamesEntityList) {

        // Entries coded "wzry" or "lucky" (any case) are dropped. They never appear as transfer
        // targets or in the balance list. A refresh after a transfer binds the lists anew.
        allLiveGamesEntityList.clear();
        // Cleared and refilled in place, so "self" is again index 0 ahead of the games.
        transferOutTypeList.clear();
        transferOutTypeList.add(self);
        transferInTypeList.clear();
        // Copied in full, then filtered by removal. The loop iterates the incoming list, so
        // removing from the copy does not disturb the iteration.
        allLiveGamesEntityList.addAll(gamesEntityList);
        for (AllLiveGamesEntity gameEntity : gamesEntityList) {
            if (gameEntity != null && (gameEntity.getCode().equalsIgnoreCase("wzry") ||
                    gameEntity.getCode().equalsIgnoreCase("lucky"))) {
                allLiveGamesEntityList.remove(gameEntity);
            }
        }

        // Both sides start with every remaining game, and the source list keeps "self" in front.
        // Example: games [A, B] give source [self, A, B] and target [A, B].
        transferOutTypeList.addAll(allLiveGamesEntityList);
        transferInTypeList.addAll(allLiveGamesEntityList);

        // Both adapters are rebuilt on each bind; a popup picks them up the next time it is
        // created.
        transferOutAdapter = new TransferOutAdapter(getViewContext(), transferOutTypeList);
        transferInAdapter = new TransferInAdapter(getViewContext(), transferInTypeList);
        // Selection resets to "self" as the source and the first game as the target.
        showTransferOutType(0);
        showTransferInType(0);

        // On the first bind adapter is still null, so this only requests user data; the balance
        // request then comes from the check below.
        setAccountBalance();

        // The balance list adapter is created only once, with allLiveGamesEntityList, which later
        // binds refill in place rather than replace. showFixDialog shows its maintenance messages.
        if (adapter == null) {
            adapter = new LiveGamesAdapter(getViewContext(), allLiveGamesEntityList, this::showFixDialog);
            lvBalance.setAdapter(adapter);
        }
        // Guards the get(0) in getBalance when every game was filtered out.
        if (!transferInTypeList.isEmpty()) {
            getBalance();
        }
    }

    /**
     * 设置选中转入类型
     *
     * @param position 位置
     */
    private void showTransferInType(int position) {
        mChooseTransferInPosition = position;
    }

    /**
     * Queries the game side of the current pair: the target when the main account is the source,
     * otherwise the source. Example: source position 0 and target game B request B's code, write
     * "B : balance" to the target label, and pass B's code and balance to the list adapter.
     */
    private void getBalance() {
        // A game under maintenance is labelled "(维护中)" before the request. The request still goes
        // out, and a success overwrites that label.
        if (FixCheck()) {//额度转换异常
            if (mChooseTransferOutPosition == 0) {
                tvAccountTransferInType.setText(MessageFormat.format("{0} : {1}",
                        transferInTypeList.get(mChooseTransferInPosition).getName(),
                        "(维护中)"));
            } else {
                tvAccountTransferOutType.setText(MessageFormat.format("{0} : {1}",
                        transferOutTypeList.get(mChooseTransferOutPosition).getName(),
                        "(维护中)"));
            }
        }
        RequestObserver.buildRequest(
                RetrofitFactory.get(Api.class).getBalance(
                        mChooseTransferOutPosition == 0 ?
                                transferInTypeList.get(mChooseTransferInPosition).getCode() :
                                transferOutTypeList.get(mChooseTransferOutPosition).getCode()
                ),
                (balance) -> {

                    if (mChooseTransferOutPosition == 0) {
                        adapter.setTransformPosition(transferInTypeList.get(mChooseTransferInPosition).getCode(), balance);
                        tvAccountTransferInType.setText(MessageFormat.format("{0} : {1}",
                                transferInTypeList.get(mChooseTransferInPosition).getName(),
                                balance));
                    } else {
                        adapter.setTransformPosition(transferOutTypeList.get(mChooseTransferOutPosition).getCode(), balance);
                        tvAccountTransferOutType.setText(MessageFormat.format("{0} : {1}",
                                //内容, 金额
                                transferOutTypeList.get(mChooseTransferOutPosition).getName(),
                                balance));
                    }

                },
                err -> {
                    if (mChooseTransferOutPosition == 0) {
                        tvAccountTransferInType.setText(MessageFormat.format("{0}",
                                transferInTypeList.get(mChooseTransferInPosition).getName()));
                    } else {
                        tvAccountTransferOutType.setText(MessageFormat.format("{0}",
                                transferOutTypeList.get(mChooseTransferOutPosition).getName()));
                    }

                    //额度转换异常
                    if (FixCheck()) {
                        if (mChooseTransferOutPosition == 0) {
                            tvAccountTransferInType.setText(MessageFormat.format("{0} : {1}",
                                    transferInTypeList.get(mChooseTransferInPosition).getName(),
                                    "(维护中)"));
                        } else {
                            tvAccountTransferOutType.setText(MessageFormat.format("{0} : {1}",
                                    transferOutTypeList.get(mChooseTransferOutPosition).getName(),
                                    "(维护中)"));
                        }
                    }

                },
                mContext,
                "获取金额中..."
        );
    }

    /**
     * 设置选中转出类型
     *
     * @param position 位置
     */
    private void showTransferOutType(int position) {
        mChooseTransferOutPosition = position;
    }


    @Override
    public void setPresenter(CreditConversionContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @OnClick({R.id.ll_transfer_out_type, R.id.ll_transfer_in_type, R.id.btn_reset, R.id.btn_upload, R.id.btn_one_click_recycling})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_transfer_out_type:
                showPopupwindow(tvAccountTransferOutType);
                break;
            case R.id.ll_transfer_in_type:
                showPopupwindow(tvAccountTransferInType);
                break;
            case R.id.btn_reset:
                etMoney.setText("");
                break;
            case R.id.btn_upload:
                // Only emptiness is checked here; this method does no number parsing and passes
                // the trimmed text on as it is.
                if (TextUtils.isEmpty(etMoney.getEditableText().toString().trim())) {
                    AppUtil.showShortToast("转换金额不能为空或格式不对！");
                    return;
                }

                // Guards the get calls below, since both lists are empty before the first bind.
                if (transferOutTypeList != null && transferOutTypeList.size() > 0 &&
                        transferInTypeList != null && transferInTypeList.size() > 0) {
                    // Sends the two chosen codes in order, e.g. "self" and a game's code when
                    // money moves into that game.
                    mPresenter.getTransfer(
                            transferOutTypeList.get(mChooseTransferOutPosition).getCode(),
                            transferInTypeList.get(mChooseTransferInPosition).getCode(),
                            etMoney.getEditableText().toString().trim()
                    );
                }
                break;
            case R.id.btn_one_click_recycling: //一键回收
                // Logged-out users are sent to the login route instead.
                if (UserManager.getInstance().isLogin()) {
                    mPresenter.getReclaimLiveAmount();
                    break;
                } else {
                    Router.startActivity(mContext, "#/login");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提示维护消息
     *
     * @param content 提示内容
     */
    private void showFixDialog(String content) {
        ToastUtils.showLongToast(this, content);
    }

    /**
     * 判断当前选中的账户是否显示为维护中
     */
    private boolean FixCheck() {
        // True means maintenance: isFix of 0 on the chosen game (the target when the main account is the source).
        return mChooseTransferOutPosition == 0 ? transferInTypeList.get(mChooseTransferInPosition).getIsFix() == 0 :
                transferOutTypeList.get(mChooseTransferOutPosition).getIsFix() == 0;
    }

    /**
     * 弹出转出或转入账户的选择列表
     *
     * @param anchor 转出或转入类型的文本控件
     */
    private void showPopupwindow(View anchor) {
        // Dims the activity to 0.7 alpha while the list is shown; the dismiss listener puts it
        // back to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // An existing popup is shown as it is, with the adapter and anchor it was built with.
        if (mPopupWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_list, null, false);
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
            mPopupWindow.setTouchable(true);
            // Returning false consumes nothing, so touches reach the popup's list normally.
            mPopupWindow.setTouchInterceptor((v, event) -> false);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPopupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams params1 = getWindow().getAttributes();
                params1.alpha = 1f;
                getWindow().setAttributes(params1);
                mPopupWindow = null;
            });
            ListView listView = view.findViewById(R.id.listView);
            // The anchor decides which adapter the list shows and how a tap is handled.
            if (anchor instanceof TextView) {
                if (anchor == tvAccountTransferOutType) {
                    listView.setAdapter(transferOutAdapter);
                } else if (anchor == tvAccountTransferInType) {
                    listView.setAdapter(transferInAdapter);
                }
            }

            listView.setOnItemClickListener((parent, itemView, position, id) -> {
                if (anchor == tvAccountTransferOutType) {
                    // Choosing the main account as source makes every game a target; choosing a
                    // game makes the main account the only target. Either way the target selection
                    // returns to 0. Example: picking game A as source leaves the target list as
                    // [self], with "self" selected.
                    if (position == 0) {
                        transferInTypeList.clear();
                        transferInTypeList.addAll(allLiveGamesEntityList);
                        transferInAdapter.setDatas(transferInTypeList);

                        showTransferInType(0);
                        showTransferOutType(position);
                    } else {
                        transferInTypeList.clear();
                        transferInTypeList.add(self);
                        transferInAdapter.setDatas(transferInTypeList);
                        showTransferInType(0);
                        showTransferOutType(position);
                    }
                } else if (anchor == tvAccountTransferInType) {
                    showTransferInType(position);
                }
                // Refreshes the balances for the new pair before closing the list.
                setAccountBalance();
                mPopupWindow.dismiss();
                mPopupWindow = null;
            });
        }
        // Centred on the screen; the anchor only supplies the window to attach to.
        mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the UserManager singleton stops calling into this destroyed activity; the
        // callback exists only if the screen started while logged in.
        if (onRefreshUserInfo != null) {
            UserManager.getInstance().unRegisterUserInfoCallback(onRefreshUserInfo);
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

}
