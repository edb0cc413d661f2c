/*
 * Adapts a list of PayType groups, each holding BasePayEntity children, into an expandable list of
 * recharge methods. Group rows show the type's name and an icon that Glide loads from a server
 * path built from the type's code. Child rows choose one of five layouts by the child's data: bank
 * account, USDT account, external recharge link, domain notice or generic channel. Each layout
 * tags its root view with a string, and a recycled convertView is reused only when its tag
 * matches. Tapping an account or channel row calls showDialog, which fetches the recharge config,
 * narrows the per-order amount limits and opens a RechargeBottomSheetFragment; link rows navigate
 * instead.
 */
package com.tencent.game.user.money.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.entity.pay.BasePayEntity;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.PayType;
import com.tencent.game.entity.pay.TpPayChannelVO;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.user.money.activity.RechargeBottomSheetFragment;
import com.tencent.game.user.money.activity.RechargeableCardActivity;
import com.tencent.game.user.money.contract.RechargeContract;
import com.tencent.game.user.money.impl.RechargePresenterImpl;
import com.tencent.game.user.money.view.ProportionalImageView;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.UrlUtil;
import com.tencent.game.util.htmlParser.MyClickSpan;

import java.text.MessageFormat;
import java.util.List;

public class RechargeExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Supplies the activity used for Glide and the fragment manager, and the context used by the
     * config request.
     */
    RechargeContract.View mView;
    private RechargePresenterImpl mPresenter;
    private List<PayType> mGroupData;
    /**
     * Built once in the constructor with holder_no_card as placeholder and error image and
     * automatic disk caching, then applied to group icons and generic channel icons.
     */
    private RequestOptions requestOptions;
    /**
     * Holds the most recent bottom sheet; showDialog replaces it on each successful config
     * response.
     */
    private RechargeBottomSheetFragment sheetDialog;

    public RechargeExpandAdapter(List<PayType> groupData, RechargePresenterImpl presenter, RechargeContract.View view) {
        mGroupData = groupData;
        mPresenter = presenter;
        mView = view;
        requestOptions = new RequestOptions()
                .placeholder(R.mipmap.holder_no_card)
                .error(R.mipmap.holder_no_card)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they shift whenever the data changes and cannot be stable.
        return false;
    }

    @Override
    public int getGroupCount() {
        return mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null payEntity list counts as zero children. getChild and getChildView index the list
        // without this guard, so they depend on being asked only for positions below this count.
        return mGroupData.get(groupPosition).getPayEntity() == null ? 0 :
                mGroupData.get(groupPosition).getPayEntity().size();
    }

    @Override
    public PayType getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public BasePayEntity getChild(int groupPosition, int childPosition) {
        return mGroupData.get(groupPosition).getPayEntity().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position alone, so children of different groups share ids.
        return childPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_group, parent, false);
        } else {
            view = convertView;
        }
        TextView nameTV = (TextView) view.findViewById(R.id.expand_group_name);
        ImageView iconIV = (ImageView) view.findViewById(R.id.expandIcon);
        PayType payType = (PayType) getGroup(groupPosition);

        nameTV.setText(payType.getName());

        // For code "bank" the path becomes /data/image/pay-type-icon/bank-app.png. The error image
        // set after apply replaces holder_no_card with the bank icon.
        if (TextUtils.equals(payType.getCode(), "bank")) {

            GlideApp.with(mView.getActivity())
                    .load(UrlUtil.fixBaseUrl("/data/image/pay-type-icon/" + payType.getCode() + "-app.png"))
                    .apply(requestOptions)
                    .error(R.mipmap.icon_paytype_bank)
                    .into(iconIV);
        } else if (TextUtils.equals(payType.getCode(), "usdtpay")) {

            // USDT overrides both the placeholder and the error image with its own icon.
            GlideApp.with(mView.getActivity())
                    .load(UrlUtil.fixBaseUrl("/data/image/pay-type-icon/" + payType.getCode() + ".png"))
                    .apply(requestOptions)
                    .placeholder(R.mipmap.icon_paytype_usdt)
                    .error(R.mipmap.icon_paytype_usdt)
                    .into(iconIV);
        } else {
            // For any other code, such as "xyz", the path is /data/image/pay-type-icon/xyz.png,
            // and holder_no_card is kept for both placeholder and error.
            GlideApp.with(mView.getActivity())
                    .load(UrlUtil.fixBaseUrl("/data/image/pay-type-icon/" + payType.getCode() + ".png"))
                    .apply(requestOptions)
                    .into(iconIV);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        BasePayEntity child = mGroupData.get(groupPosition).getPayEntity().get(childPosition);
        final TextView bankNameTv, ownerTv, accountTv, addressTv, remarkTv;
        final ImageView ivRechange;
        final ProportionalImageView proportionalImageView;

        // 工号(银行)
        if (child instanceof PayAccountVO && ((PayAccountVO) child).getBankFlag() == 1) {
            // A recycled view is reused only if it carries the same tag. A view tagged "usdt" uses
            // the same layout but is still inflated again here.
            if (convertView == null || !convertView.getTag().toString().equals("bank")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child4bank, parent, false);
                view.setTag("bank");
            } else {
                view = convertView;
            }
            accountTv = (TextView) view.findViewById(R.id.bank_account);
            bankNameTv = (TextView) view.findViewById(R.id.bankName);
            ownerTv = (TextView) view.findViewById(R.id.owner);
            addressTv = (TextView) view.findViewById(R.id.bankAddress);
            remarkTv = (TextView) view.findViewById(R.id.tv_remark);
            proportionalImageView = (ProportionalImageView) view.findViewById(R.id.proportionalImageView);

            PayAccountVO bank = (PayAccountVO) child;
            if (child instanceof PayAccountVO) {
                accountTv.setText(MessageFormat.format("收款账号：{0}", bank.getAccount()));
                bankNameTv.setText(MessageFormat.format("开户银行：{0}", bank.getBankName()));
                ownerTv.setText(MessageFormat.format("收款户名：{0}", bank.getOwner()));
                // The address and remark lines are set to "" when empty, so a recycled view cannot
                // keep text from an earlier row.
                if (!TextUtils.isEmpty(bank.getBankAddress())) {
                    addressTv.setText(MessageFormat.format("银行地址：{0}", bank.getBankAddress()));
                } else {
                    addressTv.setText("");
                }
                // 添加备注
                if (child.getRemarks() != null && !TextUtils.isEmpty(child.getRemarks())) {
                    remarkTv.setText(StringUtil.makeHtml(MessageFormat.format("备注：{0}", child.getRemarks())));
                    // A remark makes the image taller in proportion, 0.5 against 0.4 without one.
                    proportionalImageView.setProportionCustom(.5f);
                } else {
                    remarkTv.setText("");
                    proportionalImageView.setProportionCustom(.4f);
                }
            }

            // Model 1 marks an account entry for the bottom sheet.
            view.setOnClickListener(v -> showDialog(1, child));
            return view;

        } else if (child instanceof PayAccountVO && ((PayAccountVO) child).getBankFlag() == 2 && child.getPayType().equals("usdtpay")) {
            if (convertView == null || !convertView.getTag().toString().equals("usdt")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child4bank, parent, false);
                view.setTag("usdt");
            } else {
                view = convertView;
            }
            accountTv = (TextView) view.findViewById(R.id.bank_account);
            bankNameTv = (TextView) view.findViewById(R.id.bankName);
            ownerTv = (TextView) view.findViewById(R.id.owner);
            addressTv = (TextView) view.findViewById(R.id.bankAddress);
            remarkTv = (TextView) view.findViewById(R.id.tv_remark);
            proportionalImageView = (ProportionalImageView) view.findViewById(R.id.proportionalImageView);

            PayAccountVO bank = (PayAccountVO) child;
            if ("usdtpay".equals(child.getPayType())) {
                // The labels are remapped for USDT. The bank address field is shown as the
                // receiving account, owner as the exchange and account as the currency. The
                // address line is cleared.
                accountTv.setText(MessageFormat.format("收款账号：{0}", bank.getBankAddress()));
                ownerTv.setText(MessageFormat.format("收款交易所：{0}", bank.getOwner()));
                bankNameTv.setText(MessageFormat.format("交易币种：{0}", bank.getAccount()));
                addressTv.setText("");
            }

            // 添加备注
            if (child.getRemarks() != null && !TextUtils.isEmpty(child.getRemarks())) {
                remarkTv.setText(StringUtil.makeHtml(MessageFormat.format("备注：{0}", child.getRemarks())));
                proportionalImageView.setProportionCustom(.5f);
            } else {
                remarkTv.setText("");
                proportionalImageView.setProportionCustom(.4f);
            }

            view.setOnClickListener(v -> showDialog(1, child));
            return view;
        }

        //更多支付方式
        if (!TextUtils.isEmpty(child.getRechangeLink())) {
            if (convertView == null || !convertView.getTag().toString().equals("webMore")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_more_rechange, parent, false);
                view.setTag("webMore");
            } else {
                view = convertView;
            }
            ivRechange = (ImageView) view.findViewById(R.id.iv_moreRechange);

            // rechangeIsAndroid controls only visibility; the image request is made either way.
            if (child.isRechangeIsAndroid()) {
                ivRechange.setVisibility(View.VISIBLE);
            } else {
                ivRechange.setVisibility(View.GONE);
            }
            // Image paths beginning with "http" are used as they are. Others get the base URL
            // prepended, so "/img/a.png" becomes App.getBaseUrl() + "/img/a.png".
            GlideApp.with(parent.getContext())
                    .load(child.getRechangeImage().startsWith("http") ? child.getRechangeImage() : App.getBaseUrl() + child.getRechangeImage())
                    .into(ivRechange);

            // 打开链接
            view.setOnClickListener(v -> {
                // 固定路径的<充值卡>URL，打开本地充值卡页面
                if (child.getRechangeLink().contains("/page/cmsPublicFile/rechargeableCard.html")) {
                    Intent intent = new Intent(parent.getContext(), RechargeableCardActivity.class);
                    parent.getContext().startActivity(intent);
                } else {
                    // 否则调用Router解析jump地址
                    Router.startActivity(parent.getContext(), child.getRechangeLink());
                }
            });
            return view;

        } else if ("rechDomain".equals(child.getPayType())) { // 充值域名
            if (convertView == null || !convertView.getTag().toString().equals("rechDomain")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_notice, parent, false);
                view.setTag("rechDomain");
            } else {
                view = convertView;
            }
            TextView contentTv = view.findViewById(R.id.recharge_notice_content);
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
            contentTv.setText(StringUtil.makeHtml(child.getRemarks()));

            // 给链接添加点击事件
            CharSequence text = contentTv.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable spanner = (Spannable) contentTv.getText();
                // Link spans and their ranges are read from the original text, because clearSpans
                // below strips the copy before the new spans are attached.
                URLSpan[] urlSpans = spanner.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                // clearSpans removes every span copied from the text, styling included, so only
                // the MyClickSpan ranges remain on the final text.
                style.clearSpans();// should clear old spans
                for (URLSpan span : urlSpans) {
                    MyClickSpan myClickSpan = new MyClickSpan(span.getURL());
                    style.setSpan(myClickSpan, spanner.getSpanStart(span),
                            spanner.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                contentTv.setText(style);
            }

            return view;
        }
        // 其他支付方式(微信、支付宝...)
        {
            // Fallback for all remaining entities, tagged "other" and opening the sheet with model
            // 2.
            if (convertView == null || !convertView.getTag().toString().equals("other")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_child, parent, false);
                view.setTag("other");
            } else {
                view = convertView;
            }
            TextView nameTV = (TextView) view.findViewById(R.id.expand_child_name);
            TextView remarksTV = (TextView) view.findViewById(R.id.expand_child_desc);
            ImageView payIcon = view.findViewById(R.id.payIcon);
            String name = child.getName();
            String payType = child.getPayType();
            String remarks = child.getRemarks();

            // The icon path is App.getBaseUrl() plus the payType, so payType "xyz" loads
            // /data/image/pay-type-icon/xyz.png.
            GlideApp.with(parent.getContext())
                    .load(App.getBaseUrl() + String.format("/data/image/pay-type-icon/%s.png", payType))
                    .apply(requestOptions)
                    .into(payIcon);
            nameTV.setText(name);
            // Only null hides the remarks; an empty string still shows the label.
            if (remarks != null) {
                remarksTV.setVisibility(View.VISIBLE);
                remarksTV.setText(StringUtil.makeHtml(MessageFormat.format("备注：{0}", remarks)));
            } else {
                remarksTV.setVisibility(View.GONE);
            }

            view.setOnClickListener(v -> showDialog(2, child));
            return view;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; taps are handled by the click listeners set on each row view.
        return false;
    }


    private void showDialog(int model, BasePayEntity child) {
        // Single-element arrays let the response lambda reassign the limits, because captured
        // locals must be effectively final. Entities that are neither PayAccountVO nor
        // TpPayChannelVO keep 0 for both.
        double[] maxAmount = {0};
        double[] minAmount = {0};
        if (child instanceof PayAccountVO) {
            minAmount[0] = ((PayAccountVO) child).getMinAmountPerOrder();
            maxAmount[0] = ((PayAccountVO) child).getMaxAmountPerOrder();
        } else if (child instanceof TpPayChannelVO) {
            minAmount[0] = ((TpPayChannelVO) child).getMinAmountPerOrder();
            maxAmount[0] = ((TpPayChannelVO) child).getMaxAmountPerOrder();
        }
        RequestObserver.buildRequest(
                RetrofitFactory
                        .get(Api.class)
                        .getRechargeConfig(child instanceof PayAccountVO ? 1 : 2, child.getPayType(), child.getId()),
                config -> {
                    // The limits are narrowed only when the entity's max is above 0. The max is
                    // lowered to the config max and the min is raised to the config min. An entity
                    // at 100–5000 with a config of 200–3000 ends at 200–3000. With an entity max
                    // of 0, both values stay 0.
                    if (maxAmount[0] > 0) {
                        if (maxAmount[0] > config.getMaxAmount()) {
                            maxAmount[0] = config.getMaxAmount();
                        }
                        if (minAmount[0] < config.getMinAmount()) {
                            minAmount[0] = config.getMinAmount();
                        }
                    }
                    if (null != sheetDialog) {
                        sheetDialog = null;
                    }
                    // A new fragment is built for every response and receives the model, the
                    // narrowed limits, the entity and the config as arguments.
                    sheetDialog = new RechargeBottomSheetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("model", model);
                    bundle.putDouble("maxAmount", maxAmount[0]);
                    bundle.putDouble("minAmount", minAmount[0]);
                    bundle.putSerializable("payEntity", child);
                    bundle.putSerializable("config", config);
                    sheetDialog.setArguments(bundle);
                    sheetDialog.show(mView.getActivity().getSupportFragmentManager(), "dialog");
                },
                mView.getViewContext(),
                "校验中..."
        );
    }
}
