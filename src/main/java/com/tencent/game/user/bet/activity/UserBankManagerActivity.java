/*
 * Lists the user's withdrawal accounts so the user can edit them or, in choose mode, return one to
 * the caller. The list is fetched again on every onResume, filtered into mData by loadBanks and
 * drawn by BankAdapter. Clicks go through onBankClick. In choose mode it sets the result and
 * finishes. Otherwise it opens the wallet or bank-card setup page for that account. In manage mode
 * the add-wallet button starts hidden and appears only when the system config turns virtual
 * currency on.
 */
package com.tencent.game.user.bet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.UserBank;
import com.tencent.game.entity.UserInfoV0;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.activity.DigitalWalletSetActivity;
import com.tencent.game.user.money.activity.UserBankSetActivity;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户管理：列出银行卡(B)、数字钱包(V)、免提直充(D)账户。
 * <p>
 * extras：userInfoV0 当前用户（可选，绑定银行卡时带入真实姓名）；isChoose 为 true 时是取款页选择账户，
 * 只列出 type 类型的账户，点击后以 "B" 返回所选账户。
 */
@Route(path = "/activity/userBank")
public class UserBankManagerActivity extends BaseLBTitleActivity {

    /**
     * Read once from the intent in onCreate. Both loadBanks and onBankClick depend on it.
     */
    private boolean isChoose;
    /**
     * When it is null or empty, choose mode lists accounts of every type.
     */
    private String chooseType;
    private UserInfoV0 userInfoV0;

    private ListView listView;
    private TextView tvNoData;
    private Button btnAddVirtual;
    /**
     * Only loadBanks fills this list. Row positions index it directly, so it is cleared and
     * refilled before notifyDataSetChanged is called.
     */
    private final List<UserBank> mData = new ArrayList<>();
    private BankAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isChoose = getIntent().getBooleanExtra("isChoose", false);
        chooseType = getIntent().getStringExtra("type");
        userInfoV0 = (UserInfoV0) getIntent().getSerializableExtra("userInfoV0");
        setTitle(isChoose ? "选择取款账户" : "账户管理");
        setContentView(R.layout.activity_user_bank_manager);

        listView = findViewById(R.id.listView);
        tvNoData = findViewById(R.id.tv_noData);
        Button btnAddBank = findViewById(R.id.btn_add_bank);
        btnAddVirtual = findViewById(R.id.btn_add_virtual);
        mAdapter = new BankAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onBankClick(mData.get(position)));

        btnAddBank.setOnClickListener(v -> {
            Intent intent = new Intent(this, UserBankSetActivity.class);
            intent.putExtra("userInfoV0", userInfoV0);
            intent.putExtra("editAble", true);
            startActivity(intent);
        });
        btnAddVirtual.setOnClickListener(v -> {
            Intent intent = new Intent(this, DigitalWalletSetActivity.class);
            intent.putExtra("editAble", true);
            startActivity(intent);
        });
        // 选择模式不提供新增
        if (isChoose) {
            btnAddBank.setVisibility(View.GONE);
            btnAddVirtual.setVisibility(View.GONE);
        } else {
            // 数字钱包只在后台开启虚拟币时可绑定
            btnAddVirtual.setVisibility(View.GONE);
            // The button stays hidden if the config is null or is_virtual_open is anything other
            // than "1".
            ConstantManager.getInstance().getSystemConfig(this, false, systemConfig -> {
                if (systemConfig != null && "1".equals(systemConfig.is_virtual_open)) {
                    btnAddVirtual.setVisibility(View.VISIBLE);
                }
            });
        }
        // Without the extra, the current user from UserManager is used, so the bank-card page
        // still receives user info.
        if (userInfoV0 == null) {
            userInfoV0 = UserManager.getInstance().getUserInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从设置页返回时重新拉取，修改/删除/设为默认后列表随之更新
        loadBanks();
    }

    private void loadBanks() {
        // Each success replaces the whole list. A failed request leaves the previous list and the
        // no-data state as they were.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUserBankList(),
                banks -> {
                    mData.clear();
                    if (banks != null) {
                        for (UserBank bank : banks) {
                            // An account is kept when the page is not in choose mode, when no type
                            // is set, or when the type matches exactly. For example, type "V" in
                            // choose mode keeps only wallets.
                            if (!isChoose || TextUtils.isEmpty(chooseType) || chooseType.equals(bank.getType())) {
                                mData.add(bank);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    tvNoData.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    listView.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
                }, throwable -> {
                }, this, "加载中...");
    }

    private void onBankClick(UserBank bank) {
        if (isChoose) {
            Intent data = new Intent();
            data.putExtra("B", bank);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        Intent intent;
        // Wallets open DigitalWalletSetActivity. Bank cards and every other type, including "D",
        // open the bank-card page in edit mode with the user info.
        if ("V".equals(bank.getType())) {
            intent = new Intent(this, DigitalWalletSetActivity.class);
        } else {
            intent = new Intent(this, UserBankSetActivity.class);
            intent.putExtra("type", "edit");
            intent.putExtra("userInfoV0", userInfoV0);
        }
        intent.putExtra("editAble", true);
        intent.putExtra("B", bank);
        startActivity(intent);
    }

    /**
     * Any type other than "V" or "D", including null, is labeled as a bank card.
     */
    private static String typeName(String type) {
        if ("V".equals(type)) {
            return "数字钱包";
        } else if ("D".equals(type)) {
            return "免提直充";
        }
        return "银行卡";
    }

    class BankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public UserBank getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_bank, parent, false);
            }
            UserBank bank = getItem(position);
            TextView tvBankName = convertView.findViewById(R.id.tv_bank_name);
            TextView tvCardNo = convertView.findViewById(R.id.tv_card_no);
            TextView tvType = convertView.findViewById(R.id.tv_type);
            TextView tvDefault = convertView.findViewById(R.id.tv_default);
            tvBankName.setText(bank.getBankName());
            // 银行卡号打码，钱包地址原样显示
            tvCardNo.setText("B".equals(bank.getType()) ? StringUtil.maskBankCard(bank.getCardNo()) : bank.getCardNo());
            tvType.setText(typeName(bank.getType()));
            // Only the value "Y" shows the default tag. Any other value, or null, hides it, which
            // also resets reused rows.
            tvDefault.setVisibility("Y".equals(bank.getIsDefault()) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
