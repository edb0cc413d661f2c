/*
 * Chat profile and settings screen: it shows the avatar and nickname passed in the launching
 * intent, lets the user pick a new avatar from a server-provided icon catalog split into titled
 * pages, and saves both with a user-update request. On success it returns the saved values to the
 * caller. The `url` field carries the chosen avatar path from the intent or a grid click to the
 * save request. The catalog is fetched once in onCreate, and each page's grid is filled lazily
 * through getView the first time it is shown. Five switches mirror boolean flags, each stored in
 * its own SharedPreferences file under a key with the same name as the file.
 */
package com.tencent.game.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.chat.entity.ChatIcon;
import com.tencent.game.componets.FontAwesomeIcon;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.main.view.LBViewPager;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.view.UserIconView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ChatSettingActivity extends BaseLBTitleActivity {
    LinearLayout  back;
    LinearLayout  chooseIcon;
    UserIconView  icon;
    EditText      editNickName;
    TextView      save;
    View          icon_grid;
    ImageView     iv_back;
    /**
     * Relative avatar path from the intent extra "avatar"; null when the extra is absent.
     */
    String        avatar;
    String        nickName;
    FontAwesomeIcon  icon_back;
    MagicIndicator  magicIndicator;
    LBViewPager  mViewPager;
    SwitchCompat     sw_tnsh;
    SwitchCompat     sw_kjjg;
    SwitchCompat     sw_bottom;
    SwitchCompat     sw_sound;
    SwitchCompat     sw_newmsg;
    private TextView tips;
    NotificationManagerCompat manager;
    /**
     * Result of the last system notification check; it is refreshed on every toggle of the
     * new-message switch.
     */
    boolean notificationIsOpened;
    /**
     * One inflated grid page per catalog category, index-aligned with titleList so position i maps
     * to title i and its icon list.
     */
    List<View>    views        = new ArrayList<>();
    /**
     * Relative path of the avatar to save; it stays "" unless the intent supplied one or a grid
     * icon was clicked.
     */
    String        url          = "";
    List<String>  titleList    = new ArrayList<>();
    ChessCardsViewAdapter titleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        avatar = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        back = (LinearLayout) findViewById(R.id.back);
        chooseIcon = (LinearLayout) findViewById(R.id.chooseIcon);
        icon = (UserIconView) findViewById(R.id.icon);
        editNickName = (EditText) findViewById(R.id.editNickName);
        save = (TextView) findViewById(R.id.save);
        icon_grid = findViewById(R.id.icon_grid);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(view -> finish());
        icon_back = (FontAwesomeIcon) findViewById(R.id.icon_back);
        magicIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.mViewPager);
        sw_tnsh = (SwitchCompat) findViewById(R.id.sw_tnsh);
        sw_kjjg = (SwitchCompat) findViewById(R.id.sw_kjjg);
        sw_bottom = (SwitchCompat) findViewById(R.id.sw_bottom);
        sw_sound = (SwitchCompat) findViewById(R.id.sw_sound);
        sw_newmsg = (SwitchCompat) findViewById(R.id.sw_newmsg);
        // Tints the back arrow with the theme's header text color so it matches the title bar.
        iv_back.setColorFilter(ConstantManager.getInstance().getThemeColor(this, R.attr.app_head_text_color));
        findViewById(R.id.tips).setOnClickListener(v -> openSetting());
        if (avatar != null) {
            url = avatar;
            // The stored avatar is a relative path, so the base URL is prefixed; if loading fails
            // Glide shows the chat_user_holder placeholder.
            GlideApp.with(this).load(App.getBaseUrl() + avatar).apply(new RequestOptions().error(R.mipmap.chat_user_holder)).into(icon);
        }
        // The literal text "null" is treated like an empty name, so the hint is shown instead of
        // printing "null" as the nickname.
        if (TextUtils.isEmpty(nickName) || nickName.equals("null")) {
            editNickName.setHint("请输入昵称");
        } else {
            editNickName.setText(MessageFormat.format("{0}", nickName));
        }
        chooseIcon.setOnClickListener(view -> {
            // The grid slides in from the bottom and is made visible in the same step; icon_back
            // reverses this with bottom_out.
            icon_grid.startAnimation(AnimationUtils.loadAnimation(icon_grid.getContext(), R.anim.bottom_enter));
            icon_grid.setVisibility(View.VISIBLE);
        });
        icon_back.setOnClickListener(view -> {
            Animation animation = AnimationUtils.loadAnimation(icon_grid.getContext(), R.anim.bottom_out);
            icon_grid.startAnimation(animation);
            icon_grid.setVisibility(View.GONE);
        });
        // Saving requires a logged-in user; otherwise a dialog offers to open the login screen and
        // this screen stays open so save can be retried.
        save.setOnClickListener(view -> {
            if (UserManager.getInstance().isLogin()) {
                // Sends the current url (possibly "") and the nickname text exactly as typed;
                // nothing is validated locally.
                RequestObserver.buildRequest(RetrofitFactory.get(Api.class).userUpdate(url, editNickName.getText().toString()), new RequestObserver.onNext<String>() {
                    @Override
                    public void applyNoMap(String response) throws Exception {
                        Intent intent = new Intent();
                        intent.setClass(ChatSettingActivity.this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        // The same values that were sent are handed back under "avatar" and
                        // "nickName" so the caller can update its display without refetching.
                        bundle.putString("avatar", url + "");
                        bundle.putString("nickName", editNickName.getText().toString() + "");
                        intent.putExtras(bundle);
                        // The caller must check for result code 110 to pick up these extras.
                        setResult(110, intent);//回传数据
                        finish();
                    }
                }, ChatSettingActivity.this, "正在设置...");
            } else {
                new LBDialog.BuildMessage(this).creat("请先登录", "提示", "去登录", "取消",
                        (_this) -> {
                            startActivity(new Intent(view.getContext(), LoginActivity.class));
                        }, null, null);
            }
        });
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getUserAvatar(), new RequestObserver.onNext<String>() {
            @Override
            public void applyNoMap(String response) throws Exception {
                // The response is a JSON object mapping each category title to its icon list;
                // LinkedHashMap keeps the server's key order, so tab order follows the response.
                LinkedHashMap<String, List<ChatIcon>> map = new Gson().fromJson(response, new TypeToken<LinkedHashMap<String, List<ChatIcon>>>() {
                }.getType());
                titleList.addAll(map.keySet());
                ViewUtil.initPagerTitleView(titleList, magicIndicator, mViewPager);
                // Every page inflates the same grid_view layout and stays empty until getView
                // fills it.
                for (int i = 0; i < titleList.size(); i++) {
                    views.add(LayoutInflater.from(ChatSettingActivity.this).inflate(R.layout.grid_view, null));
                }
                titleAdapter = new ChessCardsViewAdapter(magicIndicator.getContext(), views);
                mViewPager.setAdapter(titleAdapter);
                mViewPager.setCurrentItem(0);
                // The first page is filled here because setting the initial item does not fire
                // onPageSelected for page 0.
                getView(views.get(0), map.get(titleList.get(0)));
                mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Fills the page when it is selected; getView returns early for pages
                        // already filled, so swiping back does not rebuild the grid.
                        getView(views.get(position), map.get(titleList.get(position)));
                    }

                });

            }
        }, this, "正在请求数据");
        SharedPreferences isOpenTnsh = App.getContext().getSharedPreferences("isOpenTnsh", MODE_PRIVATE);
        // A missing value defaults to true, so the switch starts on until the user turns it off.
        boolean openTnsh = isOpenTnsh.getBoolean("isOpenTnsh", true);
        sw_tnsh.setChecked(openTnsh);
        // The listener is attached after setChecked, so restoring the stored state does not write
        // it back.
        sw_tnsh.setOnCheckedChangeListener((v, isChecked) -> {
            SharedPreferences shared = App.getContext().getSharedPreferences("isOpenTnsh", MODE_PRIVATE);
            SharedPreferences.Editor edit = shared.edit();
            edit.putBoolean("isOpenTnsh", isChecked);
            edit.apply();
        });
        SharedPreferences isOpenKjjg = App.getContext().getSharedPreferences("isOpenKjjg", MODE_PRIVATE);
        boolean openKjjg = isOpenKjjg.getBoolean("isOpenKjjg", true);
        sw_kjjg.setChecked(openKjjg);
        sw_kjjg.setOnCheckedChangeListener((v, isChecked) -> {
            SharedPreferences shared = App.getContext().getSharedPreferences("isOpenKjjg", MODE_PRIVATE);
            SharedPreferences.Editor edit = shared.edit();
            edit.putBoolean("isOpenKjjg", isChecked);
            edit.apply();
        });
        SharedPreferences isOpenBottom = App.getContext().getSharedPreferences("isOpenBottom", MODE_PRIVATE);
        boolean openBottom = isOpenBottom.getBoolean("isOpenBottom", true);
        sw_bottom.setChecked(openBottom);
        sw_bottom.setOnCheckedChangeListener((v, isChecked) -> {
            SharedPreferences shared = App.getContext().getSharedPreferences("isOpenBottom", MODE_PRIVATE);
            SharedPreferences.Editor edit = shared.edit();
            edit.putBoolean("isOpenBottom", isChecked);
            edit.apply();
        });
        // The stored new-message flag is only honoured while system notifications are enabled for
        // the app.
        manager = NotificationManagerCompat.from(App.getContext());
        notificationIsOpened = manager.areNotificationsEnabled();
        if (notificationIsOpened) {
            SharedPreferences isNewMsg = App.getContext().getSharedPreferences("newMsgSend", MODE_PRIVATE);
            boolean isNewMsgOpen = isNewMsg.getBoolean("newMsgSend", true);
            sw_newmsg.setChecked(isNewMsgOpen);
        } else {
            // When notifications are disabled, false is persisted so the stored flag agrees with
            // the system state the next time it is read.
            SharedPreferences isNewMsg = App.getContext().getSharedPreferences("newMsgSend", MODE_PRIVATE);
            SharedPreferences.Editor edit = isNewMsg.edit();
            edit.putBoolean("newMsgSend", false);
            edit.apply();
            sw_newmsg.setChecked(false);
        }
        SharedPreferences newMsgSound = App.getContext().getSharedPreferences("newMsgSound", MODE_PRIVATE);
        // Unlike the other switches, the sound flag defaults to false.
        boolean md5Test = newMsgSound.getBoolean("newMsgSound", false);
        sw_sound.setChecked(md5Test);
        sw_sound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SharedPreferences shared = App.getContext().getSharedPreferences("newMsgSound", MODE_PRIVATE);
            SharedPreferences.Editor edit = shared.edit();
            edit.putBoolean("newMsgSound", isChecked);
            edit.apply();
            // This sets the state the switch already has, which does not trigger the listener
            // again.
            sw_sound.setChecked(isChecked);
        });
        sw_newmsg.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Rechecked on every toggle because the user may have changed notification permission
            // in system settings since onCreate.
            notificationIsOpened = manager.areNotificationsEnabled();
            if (notificationIsOpened) {
                SharedPreferences isNewMsg = App.getContext().getSharedPreferences("newMsgSend", MODE_PRIVATE);
                SharedPreferences.Editor edit = isNewMsg.edit();
                edit.putBoolean("newMsgSend", isChecked);
                edit.apply();
            } else {
                // Reverts the toggle without writing the preference and sends the user to the
                // app's settings page to enable notifications.
                sw_newmsg.setChecked(false);
                openSetting();
            }
        });

    }

    /**
     * Opens the system app-details page for this package, where notification permission can be
     * changed; used by the tips view and the new-message switch.
     */
    private void openSetting() {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", App.getContext().getPackageName(), null));
        startActivity(localIntent);
    }

    /**
     * Attaches an IconAdapter to the page's grid once; an existing adapter marks the page as
     * already filled.
     */
    private void getView(View view, List<ChatIcon> list) {
        GridView gv = (GridView) view.findViewById(R.id.gridView);
        if (gv.getAdapter() != null) {
            return;
        }
        gv.setAdapter(new IconAdapter(list));
        // A click shows the icon in the header, slides the grid out and records the icon's
        // relative path in url; nothing is sent until save is pressed.
        gv.setOnItemClickListener((list2, views2, position, id) -> {
            GlideApp.with(this).load(App.getBaseUrl() + list.get(position).getIcon()).into(icon);
            Animation animation = AnimationUtils.loadAnimation(icon_grid.getContext(), R.anim.bottom_out);
            icon_grid.startAnimation(animation);
            icon_grid.setVisibility(View.GONE);
            url = list.get(position).getIcon();
        });
    }

    /**
     * Pager adapter over the pre-inflated page views; pages are added to and removed from the
     * container but never recreated, so a filled grid survives being paged out.
     */
    public class ChessCardsViewAdapter extends PagerAdapter {

        private Context       mContext;
        private List<View> mListViews;

        public ChessCardsViewAdapter(Context context, List<View> list) {
            this.mContext = context;
            this.mListViews = list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserts at index 0 and returns the view itself as the page key, which
            // isViewFromObject compares by identity.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Grid adapter over one category's icons, showing only each icon image.
     */
    private class IconAdapter extends BaseAdapter {
        List<ChatIcon> list = new ArrayList<>();

        public IconAdapter(List<ChatIcon> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id because icons carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is offered; recycled views reuse
            // the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatSettingActivity.this).inflate(R.layout.item_ky, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Log.e("IconAdapter", App.getBaseUrl() + list.get(position) + "----" + position);
            // Icon paths are relative, so the base URL is prefixed, as for the header avatar.
            GlideApp.with(ChatSettingActivity.this).load(App.getBaseUrl() + list.get(position).getIcon()).into(viewHolder.iv_img);
            // The item_ky layout's name text is hidden because this grid shows images only.
            viewHolder.tv_name.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            public ImageView iv_img;
            public TextView  tv_name;

            public ViewHolder(View view) {
                iv_img = (ImageView) view.findViewById(R.id.iv_img);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Decodes percent-encoded text as UTF-8; it returns null only when that charset is reported
     * unsupported.
     */
    private String urlDecode(String msg) {
        try {
            return URLDecoder.decode(msg, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
