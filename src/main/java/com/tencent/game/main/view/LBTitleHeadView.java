/*
 * Builds an app header bar whose layout and behaviour are chosen by an integer style attribute:
 * type 0 inflates a logo header, and type 2 inflates a titled header with a back action and either
 * a right-hand text button or a menu button. After inflation, every instance wires the chat icon.
 * Unless the process name contains "proc_h5", it also registers a user-info callback that fills
 * the name and balance block, and attaches a popup menu whose items come from ConstantManager. In
 * "proc_h5" processes the menu is hidden, and the browser icon forwards clicks to a consumer given
 * through addListener. Logo and background images arrive asynchronously from
 * ConstantManager.getLogo and are loaded with Glide. Hosts should call unRegisterRefreshUserInfo
 * so that UserManager drops the callback.
 */
package com.tencent.game.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.baserecycler.DividerDecoration;
import com.tencent.game.baserecycler.ItemClickSupport;
import com.tencent.game.entity.AppMenuEntity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.activity.NetCheckActivity;
import com.tencent.game.main.adapter.AppMenuAdapter;
import com.tencent.game.service.ActivityManager;
import com.tencent.game.service.Api;
import com.tencent.game.service.OnPermissionsViewClickListener;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.activity.DrawActivity;
import com.tencent.game.user.yuebao.activity.YuEBaoActivity;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.DataCleanManager;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.LivePermissionsAccessUtils;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.NetUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Expects to sit inside an Activity, because the menu handler casts getContext() to Activity in
 * order to dim and restore the window.
 */
public class LBTitleHeadView extends LinearLayout {

    /**
     * Layout variant read from styleable index 3; only 0 and 2 inflate a layout in initView.
     */
    private int type;
    private String title;
    private String rtTitle;
    private int color;
    private ImageView back_icon;
    /**
     * Receives null on each browser-icon click in "proc_h5" processes; it is set through
     * addListener.
     */
    private Stream.Consumer<String> browserConsumer;
    /**
     * Handler for the right-hand title text in type 2, set through setRigthTopTitleClick; a click
     * does nothing while it is null.
     */
    private View.OnClickListener listener;
    TextView popup_user_center;
    TextView popup_login_out;
    RecyclerView rv_menu;
    TextView sound_switch;
    LinearLayout rtMenuLayout;
    /**
     * Stays null for type 0, so setTitle does nothing there.
     */
    private TextView titleTv;
    /**
     * Only found for type 0; updateLogoViewLayout and hideUserInfo skip their logo work when it is
     * null.
     */
    private ImageView logoImg;
    private ImageView chatIcon;
    /**
     * Assigned through setUserLayout only in the non-"proc_h5" branch, so hideUserInfo is a no-op
     * in H5 processes.
     */
    View userLayout;
    private ClearCacheDialog mClearCacheDialog;
    private TextView userName;
    private TextView userMoney;
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Kept in a field so that unRegisterRefreshUserInfo can pass the same instance back to
     * UserManager.
     */
    private UserManager.OnRefreshUserInfo onRefreshUserInfo;
    private UserManager.OnRefreshUserCount onRefreshUserCount;
    /**
     * Reset to null on every menu click and rebuilt lazily in setMenuAdapter, so each opening
     * fills a fresh adapter.
     */
    private AppMenuAdapter appMenuAdapter;

    /**
     * The first URL goes to the logo and the optional second URL becomes the background of
     * titleLayout; an empty entry skips only its own image.
     */
    public void setTitleLogoBackground(List<String> bounds) {
        if (bounds != null && bounds.size() > 0) {
            if (logoImg != null && !TextUtils.isEmpty(bounds.get(0))) {
                GlideApp.with(getContext()).load(bounds.get(0)).into(logoImg);
            }
            // The background is set from a Glide target callback rather than with into(view), so
            // it lands as the layout background and not as image content.
            if (bounds.size() > 1 && !TextUtils.isEmpty(bounds.get(1))) {
                RelativeLayout titleLayout = findViewById(R.id.titleLayout);
                GlideApp.with(getContext()).load(bounds.get(1)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        titleLayout.setBackground(resource);
                    }
                });
            }
        }
    }

    /**
     * Used by type 2, which ignores the first URL and needs at least two entries; with fewer,
     * nothing changes.
     */
    public void setTitleBackground(List<String> bounds) {
        if (bounds != null && bounds.size() > 1 && !TextUtils.isEmpty(bounds.get(1))) {
            RelativeLayout titleLayout = findViewById(R.id.titleHead);
            GlideApp.with(getContext()).load(bounds.get(1)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    titleLayout.setBackground(resource);
                }
            });

        }

    }

    /**
     * The two shorter constructors chain here, so initView runs exactly once for each construction
     * path.
     */
    public LBTitleHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView( context,  attrs);
    }

    public LBTitleHeadView(Context context) {
        this(context, null);
    }

    public LBTitleHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by raw index (0 colour, 1 right title, 2 title, 3 type), so their order
     * must match the titleHeadValue declaration.
     */
    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArrays = context.obtainStyledAttributes(attrs, R.styleable.titleHeadValue);
        type = typedArrays.getInteger(3, 0);
        color = typedArrays.getColor(0, 0);
        title = typedArrays.getString(2);
        rtTitle = typedArrays.getString(1);
        // Recycling before inflation returns the TypedArray to the pool; the copied fields are all
        // that is used afterwards.
        typedArrays.recycle();

        if (type == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.include_main_title, this);

            View paddingView = findViewById(R.id.paddingView);
            LinearLayout realTitle = findViewById(R.id.title_head);
            // In type 0 the spacer is always hidden, so the header starts right at the top.
            paddingView.setVisibility(GONE);


            logoImg = findViewById(R.id.logo);

            // Applied once here with the current login state, and again each time user info
            // refreshes.
            updateLogoViewLayout();
            ConstantManager.getInstance().getLogo(
                    getContext(), this::setTitleLogoBackground);
        } else if (type == 2) {
            LayoutInflater.from(getContext()).inflate(R.layout.include_main_title_custom_title_background, this);
            RelativeLayout titleHead = (RelativeLayout) findViewById(R.id.titleHead);
            LinearLayout realTitle = findViewById(R.id.realTitle);
            back_icon = findViewById(R.id.back_icon);
            back_icon.setColorFilter(ConstantManager.getInstance().getThemeColor(getContext(), R.attr.app_head_text_color));
            rtMenuLayout = findViewById(R.id.rtMenu);


            TextView title = findViewById(R.id.title);
            TextView rtInfo = findViewById(R.id.rtTitle);


            ViewGroup.LayoutParams layoutParams = titleHead.getLayoutParams();

            // Tapping the title area in NetCheckActivity restarts the whole app instead of just
            // finishing the screen.
            realTitle.setOnClickListener(v -> {

                if (getContext() instanceof NetCheckActivity) {
                    App.rebootApp();
                    return;
                }
                ViewUtil.finish(v.getContext());

            });


            // Copying the existing params into RelativeLayout params and zeroing the margins keeps
            // the size but drops any inflated margins.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(realTitle.getLayoutParams());
            layoutParams1.setMargins(0, 0, 0, 0);
            realTitle.setLayoutParams(layoutParams1);

            int paddingLeft = realTitle.getPaddingLeft();
            int paddingRight = realTitle.getPaddingRight();
            int paddingBottom = realTitle.getPaddingBottom();

            if (getContext() instanceof BaseActivity) {
                layoutParams.height += 0;
            }

            titleHead.setLayoutParams(layoutParams);

            // The title reuses the container's left, right and bottom padding but with top padding
            // 0.
            title.setPadding(paddingLeft,0,paddingRight,paddingBottom);

            titleTv = title;
            titleTv.setText(this.title);
            rtInfo.setText(rtTitle);
            setMargins(rtInfo,0,0,0,0);
            rtInfo.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(v);
                }
            });
            // With no right title text, the menu button replaces the text button. Otherwise the
            // menu stays hidden and no menu click is wired in this branch, although the non-H5
            // branch below still wires R.id.menu.
            if (TextUtils.isEmpty(rtTitle)) {
                rtInfo.setVisibility(GONE);
                rtMenuLayout.setVisibility(VISIBLE);
                setMargins(rtMenuLayout,0,0,0,0);
                setRigthMenu( findViewById(R.id.menu));
            } else {
                rtInfo.setVisibility(VISIBLE);
                rtMenuLayout.setVisibility(GONE);
            }

            ConstantManager.getInstance().getLogo(
                    getContext(), this::setTitleBackground);
        }

        // Runs for every type, so both inflated layouts must contain R.id.chatIcon.
        chatIcon = findViewById(R.id.chatIcon);
        chatIcon.setColorFilter(ConstantManager.getInstance().getThemeColor(getContext(), R.attr.app_head_text_color));
        chatIcon.setOnClickListener((v) -> {
            // When offline, the dialog cannot be cancelled; its only button finishes the current
            // screen and then opens network settings.
            if (!NetUtil.isConnected()) {
                new AlertDialog.Builder(chatIcon.getContext())
                        .setMessage("当前无网络，请检查您的网络连接状态")
                        .setTitle("提示")
                        .setCancelable(false)
                        .setPositiveButton("确定",((dialog, which) -> {
                            ViewUtil.finish(chatIcon.getContext());
                            NetUtil.openSetting(chatIcon.getContext());
                        }))
                        .show();
                return;
            }
            // An empty chat room address falls back to the built-in "#/chat/index.html" route.
            ConstantManager.getInstance().getChatRoomHref(getContext(), chatRoomHref -> {
                if (TextUtils.isEmpty(chatRoomHref)) {
                    Router.startActivity(getContext(), "#/chat/index.html");
                } else {
                    Router.startActivity(getContext(), chatRoomHref);
                }
            });
        });
        ImageView browser = findViewById(R.id.open_with_browser);
        // The process name decides between the H5 mode (browser button, no menu) and the full mode
        // with user info and menu.
        if (ActivityManager.getInstance().getProcessName(getContext()).contains("proc_h5")) {
            findViewById(R.id.rtMenu).setVisibility(GONE);
            browser.setOnClickListener((v) -> {
                if (browserConsumer != null) {
                    browserConsumer.accept(null);
                }
            });
        } else {

            userName = findViewById(R.id.userName);
            userMoney = findViewById(R.id.userMoney);
            LinearLayout userLayout = findViewById(R.id.userInfoLayout);
            setUserLayout(userLayout);
            // Kept hidden until the user-info callback reports a valid user.
            userLayout.setVisibility(GONE);

            // Asks UserManager for a refresh right away; the result reaches onRefreshUserInfo only
            // once it is registered below.
            UserManager.getInstance().manualUpdate(getContext());

            // Only the chat-room flag from the menu config is used here, to show or hide the chat
            // icon.
            ConstantManager.getInstance().getMenuConfig(getContext(), (appMenuEntities) -> {

            }, (isOpenChatRoom) -> {
                chatIcon.setVisibility(isOpenChatRoom ? VISIBLE : GONE);
            });

            // The account is stored in the name view's tag, so updateUserAccount can switch
            // between the real name and the mask without fetching again.
            onRefreshUserInfo = (userInfoV0) -> {
                if (userInfoV0 != null && userInfoV0.getUserInfo() != null) {
                    userName.setTag(userInfoV0.getUserInfo().getAccount());
                    userMoney.setText(MathUtil.formatDecimal(userInfoV0.getExtInfo().getMoney().doubleValue(), 2));
                    updateUserAccount();
                    // Once hideUserInfo or setHideAllways has set the flag, later refreshes keep
                    // the block hidden.
                    userLayout.setVisibility(isHideAllways ? GONE : VISIBLE);
                    userLayout.setOnClickListener(new OnPermissionsViewClickListener() {
                        @Override
                        public boolean onPermissionClick(View view) {
                            jumpMainSight(view.getContext(), 5);
                            return true;
                        }
                    });
                } else {
                    userLayout.setVisibility(GONE);
                }
                updateLogoViewLayout();
            };

            // On these two screens the callback is registered only after the freeTransfer("self")
            // request answers, so user info and its balance apply after that call.
            if (context instanceof DrawActivity || context instanceof YuEBaoActivity) {

                RequestObserver.buildRequest(RetrofitFactory.get(Api.class).freeTransfer("self"), (response -> {
                    UserManager.getInstance().registerUserInfoCallback(onRefreshUserInfo);
                }));

            } else {
                UserManager.getInstance().registerUserInfoCallback(onRefreshUserInfo);
            }

            // Also runs for type 2 with a right title, where it wires R.id.menu even though
            // rtMenuLayout was hidden above.
            setRigthMenu(findViewById(R.id.menu));
        }
    }

    /**
     * Reads the stored hide preference each time. For example, when hidden the name becomes "****"
     * and the balance's parent row is gone.
     */
    private void updateUserAccount() {
        boolean hideUserAccount = UserManager.getInstance().isHideUserAccount();
        userName.setText(hideUserAccount ? "****" : userName.getTag().toString());
        ((LinearLayout)userMoney.getParent()).setVisibility(hideUserAccount ? GONE : VISIBLE);
    }

    /**
     * Logged in, the logo aligns to the start and ends left of the menu; logged out, anchor 0
     * removes that rule and the logo centres.
     */
    private void updateLogoViewLayout() {
        if (logoImg == null) {
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            logoImg.setScaleType(ImageView.ScaleType.FIT_START);
            ((RelativeLayout.LayoutParams)logoImg.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.rtMenu);
        } else {
            logoImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ((RelativeLayout.LayoutParams)logoImg.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, 0);
        }
    }

    public void showBrowser() {
        View browser = findViewById(R.id.open_with_browser);
        if (browser != null) {
            browser.setVisibility(VISIBLE);
        }
    }

    /**
     * Assumes rtMenuLayout was assigned, which only happens in type 2.
     */
    public void hideMenu() {
        rtMenuLayout.setVisibility(GONE);
    }


    public void unRegisterRefreshUserInfo() {
        if (onRefreshUserInfo != null) {
            UserManager.getInstance().unRegisterUserInfoCallback(onRefreshUserInfo);
        }
    }


    private void setUserLayout(View layout) {
        userLayout = layout;
    }


    //是否永远隐藏用户信息在主界面
    boolean isHideAllways;
    /**
     * Besides hiding the block, centres the logo horizontally, since the user block no longer
     * shares the row.
     */
    public void hideUserInfo() {
        if (userLayout != null) {
            isHideAllways = true;
            userLayout.setVisibility(GONE);
            if (logoImg != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) logoImg.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                logoImg.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Sets only the flag, so the block stays visible until the next user-info refresh applies it.
     */
    public void setHideAllways() {
        isHideAllways = true;
    }

    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setMenuGone() {
        if (rtMenuLayout != null) {
            rtMenuLayout.setVisibility(GONE);
        }
    }


    /**
     * Created on the first menu click and reused; view holds its inflated content.
     */
    PopupWindow mPopupWindow = null;
    View view = null;

    /**
     * Each click dims the host window to 70% opacity; the dismiss listener restores it to 1, so
     * the dim only lasts while the popup is open.
     */
    private void setRigthMenu(View view) {
        //右边按钮点击
        //菜单点击
        view.setOnClickListener(v -> {
            appMenuAdapter = null;
            //动态改变背景透明度
            WindowManager.LayoutParams layoutParams = ((Activity) getContext()).getWindow().getAttributes();
            layoutParams.alpha = 0.7F;
            ((Activity) getContext()).getWindow().setAttributes(layoutParams);

            // The popup is 110 dp wide and focusable (last argument true), so touches outside
            // dismiss it and run the restore listener.
            if (mPopupWindow == null) {
                //LayoutInflater：布局填充器来将编写的xml比如activity_main这个xml来进行填充，放到虚拟view中
                this.view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_menu, null, false);
                mPopupWindow = new PopupWindow(this.view, ViewUtil.dip2px(getContext(), 110), WindowManager.LayoutParams.WRAP_CONTENT, true);
                //设置popupwindow的动画
                mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
                mPopupWindow.setTouchable(true);
                mPopupWindow.setTouchInterceptor((view12, motionEvent) -> false);
                // A background drawable is set so that outside touches and back presses can
                // dismiss the popup.
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                mPopupWindow.setOnDismissListener(() -> {
                    WindowManager.LayoutParams attributes = ((Activity) getContext()).getWindow().getAttributes();
                    attributes.alpha = 1f;
                    ((Activity) getContext()).getWindow().setAttributes(attributes);
                });
                rv_menu = this.view.findViewById(R.id.rv_menu);
                rv_menu.setLayoutManager(new LinearLayoutManager(getContext()));
                rv_menu.addItemDecoration(new DividerDecoration(getContext(), 1));

            }
            // The menu is reloaded each time, and the popup is shown right away, before the async
            // load may finish.
            setMenuAdapter(rv_menu);

            // Anchored to the top end of the window. For example, with a header 150 px tall the
            // popup sits 20 px from the right edge and 130 px down.
            mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.END, 20, this.getHeight() - 20);
        });
    }

    private void setMenuAdapter(RecyclerView rv_menu) {
        // Removes every "#/lineDetection" entry, going backwards so removals do not shift entries
        // not yet checked, then installs the list and one click handler.
        ConstantManager.getInstance().getAppMenu(rv_menu.getContext(), (entities) -> {
            if (appMenuAdapter == null) {
                appMenuAdapter = new AppMenuAdapter(rv_menu.getContext());
            }
            // line detection is not offered in this menu
            for (int i = entities.size()-1 ; i >= 0  ; i--) {
                AppMenuEntity entity = entities.get(i);
                if(entity.getMenuLink().equals("#/lineDetection")){
                    entities.remove(entity);

                }
            }

            appMenuAdapter.fillList(entities);
            rv_menu.setAdapter(appMenuAdapter);
            ItemClickSupport.addTo(rv_menu).setOnItemClickListener((recyclerView, i, itemView) -> {
                AppMenuEntity entity = appMenuAdapter.getItem(i);
                // Each branch closes the popup first, except the sound toggle, which leaves it
                // open so the changed label stays visible.
                switch (entity.getMenuLink()) {
                    case "#/clearCache":
                        popupWindowDismiss();
                        String totalCacheSize = DataCleanManager.getTotalCacheSize(getContext());
                        if (mClearCacheDialog == null) {
                            mClearCacheDialog = new ClearCacheDialog(getContext());
                        }
                        mClearCacheDialog.setMessage(totalCacheSize);
                        mClearCacheDialog.show();
                        break;

                    case "#/login":
                        popupWindowDismiss();
                        if (!UserManager.getInstance().isLogin()) {
                            // A login item opens the login route when logged out; when logged in
                            // it goes to main page 5 instead.
                            Router.startActivity(itemView.getContext(), entity.getMenuLink());
                        } else {
                            jumpMainSight(itemView.getContext(),5);
                        }
                        break;

                    case "#/gameVoice":
                        // The label decides the new state: if it currently contains 开, the item
                        // switches off and stores isOpen false; otherwise it stores true.
                        SharedPreferences.Editor editor = App.getContext().getSharedPreferences("sound", 0).edit();
                        TextView item_name = itemView.findViewById(R.id.item_name);
                        String soundTxt = item_name.getText().toString();
                        if (soundTxt.contains("开")) {
                            item_name.setText("音效/关");
                            editor.putBoolean("isOpen", false);

                        } else {
                            editor.putBoolean("isOpen", true);
                            item_name.setText("音效/开");
                        }
                        editor.apply();
                        break;

                    default:
                        popupWindowDismiss();
                        // Menu type "0" goes through the live permission check; other types route
                        // straight to the link.
                        if (entity.getMenuType() != null && "0".equals(entity.getMenuType())) {
                            LivePermissionsAccessUtils.checkLivePermissionsAccess(getContext(), entity.getMenuName(), entity.getMenuLink());
                        } else {
                            Router.startActivity(getContext(), entity.getMenuLink());
                        }
                        break;
                }
            });
        });

    }


    private void popupWindowDismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * On MainActivity, if page index is already showing, it flips the hide-account setting and
     * redraws the name; otherwise it scrolls there. From other screens, MainActivity is started
     * with the index as the "position" extra.
     */
    private void jumpMainSight(Context context, int index) {
        popupWindowDismiss();
        if (context instanceof MainActivity) {
            ViewPager mainPage = ((MainActivity)context).getViewPager();
            if (mainPage.getCurrentItem() == index) {
                boolean isHideUserAccount = !UserManager.getInstance().isHideUserAccount();
                UserManager.getInstance().saveHideUserAccountSet(isHideUserAccount);
                updateUserAccount();
            } else {
                mainPage.setCurrentItem(index, true);
            }
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("position", index);
            context.startActivity(intent);
        }
    }

    /**
     * Margins are changed only when the view's params support them, followed by a layout request
     * so they take effect.
     */
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Replaces any earlier consumer; only the last one set receives browser clicks.
     */
    public void addListener(Stream.Consumer<String> consumer) {
        this.browserConsumer = consumer;
    }

    //设置右上角标题按钮事件
    public void setRigthTopTitleClick(View.OnClickListener click) {
        listener = click;
    }

    /**
     * Does not unregister the user-info callback; that is left to unRegisterRefreshUserInfo.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
