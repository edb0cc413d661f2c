/*
 * Shows the details of one promotion link from the SpreadInfo passed in extras and builds the full
 * link for it. Two async loads fill in text after the views are set. The spread-type list replaces
 * the numeric type with its name. The system config supplies the domain that link() joins with the
 * record id. The copy and QR buttons read whatever tvLink shows at tap time, so a tap before the
 * config callback runs acts on its earlier text.
 */
package com.tencent.game.user.agent.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.entity.SpreadInfo;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;

/**
 * 推广链接详情，extras 里 "SpreadLinkDetailActivity.data" 为 SpreadInfo。
 * 链接的拼法与推广管理列表一致：推广域名 / 外部地址 + "/" + id。
 */
public class SpreadLinkDetailActivity extends BaseLBTitleActivity {

    public static final String DATA = "SpreadLinkDetailActivity.data";

    private SpreadInfo mSpreadInfo;
    private TextView tvLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("推广链接详情");
        setContentView(R.layout.activity_spread_link_detail);
        // Missing extras and a missing entry both give null, which closes the page before any view
        // is read.
        mSpreadInfo = getIntent().getExtras() == null ? null : (SpreadInfo) getIntent().getExtras().getSerializable(DATA);
        if (mSpreadInfo == null) {
            AppUtil.showShortToast("推广链接不存在");
            finish();
            return;
        }
        tvLink = findViewById(R.id.tv_link);
        ((TextView) findViewById(R.id.tv_code)).setText(mSpreadInfo.getCode());
        ((TextView) findViewById(R.id.tv_user_type)).setText(mSpreadInfo.getUserType() == 0 ? "会员" : "代理");
        ((TextView) findViewById(R.id.tv_rebate)).setText(mSpreadInfo.getRebate() + "%");
        ((TextView) findViewById(R.id.tv_visit_count)).setText(String.valueOf(mSpreadInfo.getVisitCount()));
        ((TextView) findViewById(R.id.tv_regist_count)).setText(String.valueOf(mSpreadInfo.getRegistCount()));
        ((TextView) findViewById(R.id.tv_add_time)).setText(mSpreadInfo.getAddTime() == null ? ""
                : StringUtil.getStringDate(mSpreadInfo.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
        TextView tvSpreadType = findViewById(R.id.tv_spread_type);
        // The raw type number is shown first. It stays on screen if the request fails or no type
        // id matches.
        tvSpreadType.setText(String.valueOf(mSpreadInfo.getSpreadType()));
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getSpreadTypes(), spreadTypes -> {
            if (spreadTypes == null) {
                return;
            }
            for (int i = 0; i < spreadTypes.size(); i++) {
                // Both ids are compared as strings, so id 3 and spread type 3 both become "3"
                // whatever their numeric types. The first match wins.
                if (String.valueOf(spreadTypes.get(i).getId()).equals(String.valueOf(mSpreadInfo.getSpreadType()))) {
                    tvSpreadType.setText(spreadTypes.get(i).getName());
                    break;
                }
            }
        }, throwable -> {
        });
        // A null config passes null into link, which then falls back to the external URL.
        ConstantManager.getInstance().getSystemConfig(this, systemConfig -> tvLink.setText(link(systemConfig == null ? null : systemConfig.app_spread_domain)));

        findViewById(R.id.btn_copy).setOnClickListener(v -> {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                // The clipboard gets the trimmed text, while the QR page below receives the text
                // untrimmed.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, tvLink.getText().toString().trim()));
                AppUtil.showShortToast("已复制到剪切板");
            }
        });
        findViewById(R.id.btn_qrcode).setOnClickListener(v -> {
            Intent intent = new Intent(this, SpreadQrCodeActivity.class);
            intent.putExtra("qrcode", tvLink.getText().toString());
            startActivity(intent);
        });
    }

    /**
     * Chooses the base in this order: spread domain, then external URL, then nothing. For id 12
     * with domain "d" the result is "d/12". With both the domain and the external URL empty, the
     * result is "/12".
     */
    private String link(String spreadDomain) {
        if (!TextUtils.isEmpty(spreadDomain)) {
            return spreadDomain + "/" + mSpreadInfo.getId();
        }
        if (TextUtils.isEmpty(mSpreadInfo.getExternalUrl())) {
            return "/" + mSpreadInfo.getId();
        }
        return mSpreadInfo.getExternalUrl() + "/" + mSpreadInfo.getId();
    }
}
