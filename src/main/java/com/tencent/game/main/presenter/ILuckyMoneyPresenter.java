/*
 * Defines the contract between a lucky-money (red envelope) screen and its presenter. The nested
 * ViewType enum picks a single-player or multi-player layout from a type code or a page URL. The
 * presenter then drives ILuckyMoneyView through result callbacks, countdowns, toasts and dialogs.
 * Its lifecycle methods follow a fragment's onStart, onResume, onStop and onDestroy.
 */
package com.tencent.game.main.presenter;

import android.text.Spanned;
import android.view.View;

import com.tencent.game.main.bean.DoGetLuckMoney;
import com.tencent.game.main.bean.DrawRedEnvelope;
import com.tencent.game.main.bean.LuckyMoneyGetResultBean;
import com.tencent.game.main.bean.RedEnvelopeType;
import com.tencent.game.presenter.Presenter;

import java.util.List;

public interface  ILuckyMoneyPresenter extends Presenter {
    enum  ViewType {
        /**
         * 未知type
         */
        UNKNOW,
        /**
         * 单人红包
         */
        SINGLE,
        /**
         * 多人红包
         */
        LIST;

        /**
         * Array position decides the type returned by valueOfUrlPath: index i yields the constant
         * at ordinal i+1, so the first path gives SINGLE and the second gives LIST. Reordering
         * this array or the enum constants changes that mapping.
         */
        public static final String[] ORIGIN_PATH_LIST = new String[]{"/views/activity/wap/hongbao.html",
                "/views/activity/wap_zm/hongbao.html"};
        /**
         * Maps "1" to SINGLE and "0" to LIST, and any other code to UNKNOW; a null argument throws
         * NullPointerException from the string switch.
         */
        public static ViewType valueOfTypeString(String typeStr){
            switch (typeStr){
                case "1":
                    return SINGLE;
                case "0":
                    return LIST;
                default:
                    return UNKNOW;
            }
        }
        public static ViewType valueOfUrlPath(String urlPath){
            for(int i=0;i<ORIGIN_PATH_LIST.length;i++){
                // Substring matching lets a full URL with host or query still match. The first
                // listed path found wins, and a null urlPath throws NullPointerException.
                if(urlPath.contains(ORIGIN_PATH_LIST[i])){
                    return ViewType.values()[i+1];
                }
            }
            return   UNKNOW;
        }

    };

    /**
     * Callbacks the presenter invokes to update the screen.
     */
    interface  ILuckyMoneyView{
        /**
         * view 初始化
         * @param v
         */
        void initView(View v);

        /**
         * 开启倒计时
         * @param timerName
         * @param millisInFuture
         */
        void flipTime(String timerName,long millisInFuture);
        void showToast(String msg);

        void showAlertDialog(String msg);

        /**
         * <pre>多人红包抢红包Callback</pre>
         * @param resultBean
         */
        void onGetListLuckyMoneyResult(LuckyMoneyGetResultBean resultBean,int helpType);
        /**
         * Single-player results arrive through two callbacks, one carrying LuckyMoneyGetResultBean
         * and the other DrawRedEnvelope.
         */
        void onGetSingleLuckyMoneyResult(LuckyMoneyGetResultBean resultBean);
        void onGetSingleLuckyMoneyResult2(DrawRedEnvelope drawRedEnvelope);
        void setListPageBlockList(List<RedEnvelopeType.RuleListBean.BlockListBean> blockList);

        /**
         * 这个方法内部控制界面的显示
         */
        void showSingleRule();

        /**
         * 初始化View类型
         * @param forceType
         */
        void initWhitViewType(ViewType forceType);

       void doFinish();
        void setSinglePageBtnOnClickListener(View.OnClickListener listener);

        void setTextSwitchVisiable(boolean visiable);

        void flipTextSwitch(Spanned tips);

        /**
         * 显示html
         *
         * @param url
         */
        void showHtmlDialog(String url);
    }

    /**
     * <p>初始界面: 根据origin来判断是否显示多人还是单人红包and...  0:多人 1:单人</p>
     * <p>初始化红包抢红包的规则说明</p>
     */
    @Override
    void initView(View v);

    /**
     * <p>监听view的点击事件</p>
     *
     * @param clickView
     */
    void onClick(View clickView);

    /**
     * <p>单机红包：开始游戏</p>
     */
    void startSingleMoneyGame();

    /**
     * <p>多人抢红包</p>
     * @param doGetLuckMoney
     * @param type
     */
    void getListMoney(DoGetLuckMoney doGetLuckMoney,int type);

    /**      单机抢红包
     */
    void getSingleMoney();


    void request();


    /**
     * 手动设置页面
     * @param forceType
     */
    void setForceViewType(ViewType forceType);

    /** Fragment onStart
     */
    void onStart();
    /** Fragment onResume
     */
    void onResume();

    /** Fragment onStop
     */
    void onStop();

    /** Fragment onDestroy
     */
    @Override
    void onDestroy();

}
