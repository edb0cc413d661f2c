/*
 * Runs the recharge screen: it loads the pay types into an expandable list and validates a chosen
 * entity before opening the detail screen. getWebMoreChange is the entry point. It fetches the
 * card-recharge links, keeps the Android ones and passes them to getData, which fetches the pay
 * types, filters them and appends a card group. It then installs a listener that loads each
 * group's accounts and channels the first time the group opens. checkRecharge sets the entity's
 * amount from inputMoney, narrows its limits with the server's recharge config, optionally
 * requires a bound bank card, and opens the detail screen with the entity and config.
 */
package com.tencent.game.user.money.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.tencent.game.R;
import com.tencent.game.entity.AllNotice;
import com.tencent.game.entity.pay.BasePayEntity;
import com.tencent.game.entity.pay.PayAccountVO;
import com.tencent.game.entity.pay.PayType;
import com.tencent.game.entity.pay.TpPayChannelVO;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.activity.RechargeDetailActivity;
import com.tencent.game.user.money.adapter.RechargeExpandAdapter;
import com.tencent.game.user.money.contract.RechargeContract;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.L;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class RechargePresenterImpl implements RechargeContract.Presenter {
    private RechargeContract.View mView;
    /**
     * checkRecharge reads this as the amount typed by the user and copies it onto the entity; at
     * its default of 0 it is rejected with the enter-amount prompt.
     */
    double inputMoney = 0;

    public RechargePresenterImpl(RechargeContract.View mView) {
        this.mView = mView;
    }
    @Override
    public void onCreate() {}

    @Override
    public void onDestroy() {}

    /**
     * This runs only from getWebMoreChange, on both success and failure, so the list is filled
     * once that call completes.
     */
    private void getData(boolean isHasWebMoreRechange, List<BasePayEntity> list) {

        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getPayTypes(), payTypes -> {
            List<PayType> newPayType = new ArrayList<>();
            // A type is dropped only when both counts are present and both are 0. For example,
            // account 0 and channel null is kept, account 0 and channel 0 is dropped, and account
            // 3 and channel 0 is kept.
            for(PayType payType : payTypes){
                if(payType.getAvailableAccount() == null && payType.getAvailableChannel() == null){
                    newPayType.add(payType);
                }else{
                    if(payType.getAvailableAccount() != null && payType.getAvailableAccount() == 0
                            && payType.getAvailableChannel() != null && payType.getAvailableChannel() == 0){
                        continue;
                    }
                    newPayType.add(payType);
                }
            }
            ExpandableListView expandabelListView = mView.getExpandabelListView();
            // The card group is appended last and already has its entities, so the expand listener
            // returns early for it and never fetches.
            if (isHasWebMoreRechange) {
                PayType webmorePayType = new PayType();
                webmorePayType.setName("充值卡");
                webmorePayType.setCode("more");
                webmorePayType.setPayEntity(list);
                newPayType.add(webmorePayType);
            }
            RechargeExpandAdapter adapter = new RechargeExpandAdapter(newPayType,this,mView);
            expandabelListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // The adapter is built from this same list, so a group position indexes
                    // straight into it.
                    PayType payType = newPayType.get(groupPosition);
                    String code = payType.getCode();
                    // Acts as a cache: once a group has entities, including the maintenance
                    // placeholder, expanding it again makes no request.
                    if(payType.getPayEntity() != null){
                        return;
                    }

                    LoadDialogFactory.getInstance().build(mView.getViewContext(), "正在加载支付信息...");
                    Observable<List<PayAccountVO>> payAccounts = RetrofitFactory.get(Api.class).getPayAccounts(code);
                    Observable<List<TpPayChannelVO>> tpPayChannels = RetrofitFactory.get(Api.class).getTpPayChannels(code, "ANDROID-CHROME_MOBILE");
                    // zip waits for both requests, then merges accounts and channels into one list
                    // ordered by ascending sort value. The combined result is delivered on the
                    // main thread so the adapter can be updated.
                    Observable.zip(payAccounts, tpPayChannels,
                            (payChannels, tpPayChannelVOS) -> {
                                List<BasePayEntity> basePayEntityList = new ArrayList<>();
                                basePayEntityList.addAll(payChannels);
                                basePayEntityList.addAll(tpPayChannelVOS);
                                Collections.sort(basePayEntityList, (o1, o2) -> {
                                    if(o1.getSort() < o2.getSort()) {
                                        return -1;
                                    }else {
                                        return 1;
                                    }
                                });
                                return basePayEntityList;
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(basePayEntities -> {
                        LoadDialogFactory.getInstance().destroy(mView.getViewContext());
                        // A non-empty result fills the group; an empty one is replaced by a single
                        // placeholder entity so the group still shows a row.
                        if(basePayEntities != null && basePayEntities.size()>0){
                            payType.setPayEntity(basePayEntities);
                            adapter.notifyDataSetChanged();
                        } else {
                            // The placeholder text comes from the "default" key of the JSON in the
                            // first rechDomain notice, or from the built-in maintenance message
                            // when there is no such notice.
                            AllNotice allNotice = ConstantManager.getInstance().getConstantData().allNotice;
                            String rechDomain = "该支付方式维护中,敬请谅解,请选择其他支付方式!";
                            if(allNotice.rechDomain != null && allNotice.rechDomain.size() > 0){
                                // If the content is not valid JSON or lacks the key, this throws
                                // inside the subscriber, and RxJava routes that to the error
                                // handler below.
                                JSONObject json = new JSONObject(allNotice.rechDomain.get(0).getNoticeContent());
                                Object name = json.get("default");
                                rechDomain = name.toString();
                            }
                            BasePayEntity basePayEntity = new BasePayEntity();
                            basePayEntity.setPayType("rechDomain");
                            basePayEntity.setRemarks(rechDomain);
                            List<BasePayEntity> basePayEntityList = new ArrayList<>();
                            basePayEntityList.add(basePayEntity);
                            payType.setPayEntity(basePayEntityList);
                            adapter.notifyDataSetChanged();
                        }
                    },throwable -> {
                        // On failure only the loading dialog is closed. The group's entity list
                        // stays null, so the next expand tries again.
                        LoadDialogFactory.getInstance().destroy(mView.getViewContext());
                    });
                }
            });
            // The listener is attached before the adapter; both capture newPayType and the
            // adapter, so later loads update the same list.
            expandabelListView.setAdapter(adapter);
            L.i(newPayType.toString());
        },mView.getViewContext(),"正在加载中...");
    }


    /**
     * Accounts send source 1 and channels send source 2. Any other entity type keeps limits of 0
     * and source 2.
     */
    @Override
    public void checkRecharge(int viewType, BasePayEntity infoItem) {
        double minAmount =0;
        double maxAmount =0;
        int source =2;
        if(infoItem instanceof PayAccountVO){
            mView.fixdAmontFlag(((PayAccountVO) infoItem).getRiskControlType(),infoItem);
            PayAccountVO payAccount = (PayAccountVO) infoItem;
            minAmount = payAccount.getMinAmountPerOrder();
            maxAmount = payAccount.getMaxAmountPerOrder();
            source = 1;
        }else if(infoItem instanceof TpPayChannelVO){
            mView.fixdAmontFlag(((TpPayChannelVO) infoItem).getRiskControlType(),infoItem);
            TpPayChannelVO tpPayChannel = (TpPayChannelVO) infoItem;
            minAmount = tpPayChannel.getMinAmountPerOrder();
            maxAmount = tpPayChannel.getMaxAmountPerOrder();
            source = 2;
        }
        // The amount is set on the entity before validation, because the entity is serialized into
        // the detail intent and its amount is later read from there.
        infoItem.setMoney(inputMoney);
        if (inputMoney <= 0) {
            new LBDialog.BuildMessage(mView.getViewContext())
                    .creat("请输入金额", "提示", "知道了",
                            null, null, null, null);
            return;
        } else {
            // One-element arrays let the response lambda change the limits, since captured locals
            // must be effectively final.
            final double[] realMaxAmount = {maxAmount};
            final double[] realMinAmount = {minAmount};
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getRechargeConfig(source,infoItem.getPayType(),infoItem.getId()),result->{
                // Narrowing happens only when the entity has a positive maximum, and the tighter
                // of each bound wins. With local 10–5000 and server 50–3000 the range becomes
                // 50–3000. With a local maximum of 0, both bounds stay 0, so any positive amount
                // gets the over-maximum message.
                if (realMaxAmount[0] > 0) {
                    if(realMaxAmount[0] > result.getMaxAmount()){
                        realMaxAmount[0] = result.getMaxAmount();
                    }
                    if( realMinAmount[0] < result.getMinAmount()){
                        realMinAmount[0] = result.getMinAmount();
                    }
                }
                if (inputMoney < realMinAmount[0]) {
                    new LBDialog.BuildMessage(mView.getViewContext())
                            .creat("低于最低充值金额"+realMinAmount[0]
                                    , "提示", "知道了",
                                    null, null, null, null);
                    return;
                } else if (inputMoney > realMaxAmount[0]) {
                    new LBDialog.BuildMessage(mView.getViewContext())
                            .creat("超出最高充值金额"+realMaxAmount[0]
                                    , "提示", "知道了",
                                    null, null, null, null);
                    return;
                } else {
                    //判断是否需要绑定银行卡
                    if(result.getIsBindingBank() == 1){
                        UserManager.getInstance().getUserInfo(null,null, userInfo -> {
                            if (userInfo.getUserBank()==null){
                                new LBDialog.CustomDialog().create(mView.getActivity(), R.layout.dialog_normal_notice, "温馨提示","请绑定银行卡后，再进行充值!",
                                        context -> {
                                            Router.startActivity(mView.getViewContext(),"#/userBankSet");
                                        },
                                        context -> {

                                        },false);

                            }else {
                                Intent intent = new Intent(mView.getViewContext(), RechargeDetailActivity.class);
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("pay_entity",infoItem);
                                intent.putExtras(bundle);
                                intent.putExtra("view_type", viewType);
                                intent.putExtra("rechargeTip", result.getRechargeTip());
                                intent.putExtra("is_need_validCode", result.getValidateCodeEnabled());
                                intent.putExtra("scanRemark", result.getScanRemark());
                                // A null or empty colour is passed as "", so the extra is never
                                // null.
                                intent.putExtra("rechargeRemarkColor",TextUtils.isEmpty(result.getRechargeRemarkColor()) ? "" : result.getRechargeRemarkColor());
                                mView.getViewContext().startActivity(intent);
                            }
                        });
                    }else {
                        Intent intent = new Intent(mView.getViewContext(), RechargeDetailActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("pay_entity",infoItem);
                        intent.putExtras(bundle);
                        intent.putExtra("view_type", viewType);
                        intent.putExtra("rechargeTip", result.getRechargeTip());
                        intent.putExtra("is_need_validCode", result.getValidateCodeEnabled());
                        intent.putExtra("scanRemark", result.getScanRemark());
                        intent.putExtra("rechargeRemarkColor",TextUtils.isEmpty(result.getRechargeRemarkColor()) ? "" : result.getRechargeRemarkColor());
                        mView.getViewContext().startActivity(intent);
                    }
                }
            },mView.getViewContext(),"校验中...");
        }
    }

    @Override
    public void getNotice() {
        // Only the first recharge notice is shown. All popup notices are passed on, with the first
        // one's popup duration used for the whole group.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getNotice(), notice -> {
            if (notice.rechNotice!=null && !notice.rechNotice.isEmpty()){
                mView.setNotice(notice.rechNotice.get(0));
            }
            if(notice.rechPopupNotice!=null && !notice.rechPopupNotice.isEmpty()){
                mView.showPopupNotice(notice.rechPopupNotice,notice.rechPopupNotice.get(0).getPopupDuration());
            }
        });
    }

    @Override
    public void getWebMoreChange() {
        // The list is walked from the end so that removing by index does not skip the next
        // element. It keeps only entities enabled for Android that have a non-empty link.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getWebMoreRechange(), (RequestObserver.onNext<List<BasePayEntity>>) list -> {
            if (list != null && list.size() > 0) {
                for (int i = list.size()-1; i>=0; i--) {
                    BasePayEntity payEntity = list.get(i);
                    if (payEntity.isRechangeIsAndroid() && !TextUtils.isEmpty(payEntity.getRechangeLink())) {
                    } else {
                        list.remove(i);
                    }
                }
            }
            // If no card entries are left, the card group is left out; on request failure the pay
            // types still load, just without it.
            if(list != null && list.size()>0) {
                getData(true,list);
            }else{
                getData(false,null);
            }
        },throwable -> {
            getData(false,null);
        },mView.getViewContext(),"正在加载数据");
    }
}
