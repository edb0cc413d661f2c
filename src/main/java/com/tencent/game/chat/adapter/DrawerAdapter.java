/*
 * Binds drawer menu entries, each a ChatMenuEntity, to rows that show a name and an icon and open
 * a destination when tapped. bindCustomHolder picks the icon in three tiers: the entry's own icon
 * URL, a bundled image chosen by the entry's type, or a numbered game image for types containing
 * "game/". The same type string then drives a click listener. That listener checks login and
 * account state through UserManager, then starts an activity, a web view through Router, or a
 * Router route. setChatEntity must be called before the personal-info entry is tapped, because
 * that branch reads the user info from it.
 */
package com.tencent.game.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.baserecycler.BaseHolder;
import com.tencent.game.baserecycler.ListBaseAdapter;
import com.tencent.game.chat.activity.ChatSettingActivity;
import com.tencent.game.chat.activity.RoomChatActivity;
import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.chat.entity.ChatMenuEntity;
import com.tencent.game.common.activity.CommonWebViewActivity;
import com.tencent.game.cp.activity.DragonListActivity;
import com.tencent.game.main.activity.EleGameListSearchActivity;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.activity.ShowDetailGameListActivity;
import com.tencent.game.main.activity.WzryActivity;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.activity.UserBankManagerActivity;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.user.login.activity.RegisterActivity;
import com.tencent.game.user.money.activity.DrawActivity;
import com.tencent.game.user.money.activity.RechargeActivity;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.NetUtil;
import com.tencent.game.util.ViewUtil;

import java.util.List;

/**
 * Adapter over ChatMenuEntity rows. The type string of each entry is the key for both its icon and
 * its tap action, so a new menu type needs a case in both switches unless the defaults fit.
 */
public class DrawerAdapter extends ListBaseAdapter<ChatMenuEntity, DrawerAdapter.DrawerHolder> {
	/**
	 * Glide options with DiskCacheStrategy.AUTOMATIC, attached to every image load below; built
	 * only in the Activity constructor.
	 */
	RequestOptions options;
	/**
	 * Kept as an Activity rather than a Context because the personal-info branch calls
	 * startActivityForResult on it.
	 */
	private Activity mContext;
	/**
	 * Supplies the avatar and nick name for the personal-info entry; null until setChatEntity is
	 * called.
	 */
	private ChatInitEntity chatEntity;

	public DrawerAdapter(Activity mContext) {
		super(mContext);
		this.mContext = mContext;
		options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
	}

	public DrawerAdapter(Context context,
						 List<ChatMenuEntity> list) {
		super(context,list);
	}

	public void setChatEntity(ChatInitEntity chatEntity) {
		this.chatEntity = chatEntity;
	}

	@Override
	public DrawerHolder createCustomViewHolder(ViewGroup parent, int viewType) {
		// Every row inflates item_chat_drawer, whatever the view type.
		return new DrawerHolder(parent, R.layout.item_chat_drawer);
	}

	@Override
	protected void bindCustomHolder(DrawerHolder holder, int position) {
		final ChatMenuEntity item = getItem(position);
		// Null items are skipped entirely, so no text, icon or listener is set for them.
		if (item != null) {
			holder.tv_item_draw.setText(item.getName());
			// An entry's own icon wins over any type-based default. Values containing http: or
			// https: are loaded as they are; anything else is treated as a path on the server,
			// e.g. "/img/a.png" becomes App.getBaseUrl() + "/img/a.png".
			if (!TextUtils.isEmpty(item.getIcon())) {
				if (item.getIcon().contains("http:") || item.getIcon().contains("https:")) {
					GlideApp.with(mContext).applyDefaultRequestOptions(options).load(item.getIcon()).into(holder.iv_item_draw);
				} else {
					GlideApp.with(mContext).applyDefaultRequestOptions(options).load(App.getBaseUrl() + item.getIcon()).into(holder.iv_item_draw);
				}
			} else {

				// With no icon, the type picks a bundled mipmap. getType() must be non-null here,
				// since a switch on a null String throws NullPointerException. The live-report,
				// cp-bet-list, avia and lucky cases call apply(options) after load instead of
				// applyDefaultRequestOptions; both attach the same disk cache setting.
				switch (item.getType()) {
					case "recharge":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_recharge).into(holder.iv_item_draw);
						break;
					case "withdraw":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_withdraw).into(holder.iv_item_draw);
						break;
					case "ag":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_ag).into(holder.iv_item_draw);
						break;
					case "ds":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_ds).into(holder.iv_item_draw);
						break;
					case "live":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_zhengre).into(holder.iv_item_draw);
						break;
					case "lmg":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_lmg).into(holder.iv_item_draw);
						break;
					case "mg":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.mg).into(holder.iv_item_draw);
						break;
					case "qp":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_chess).into(holder.iv_item_draw);
						break;
					case "gcdt":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_lottert).into(holder.iv_item_draw);
						break;
					case "tulongbang":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_tlb).into(holder.iv_item_draw);
						break;
					case "dg":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.icon_game_dg).into(holder.iv_item_draw);
						break;
					case "ele":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_dianzi).into(holder.iv_item_draw);
						break;
					case "og":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.icon_game_og).into(holder.iv_item_draw);
						break;
					case "bbin":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_bnin).into(holder.iv_item_draw);
						break;
					case "mine":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_me).into(holder.iv_item_draw);
						break;
					case "sport":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_tiyu).into(holder.iv_item_draw);
						break;
					case "yhhd":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.icon_discount).into(holder.iv_item_draw);
						break;
					case "wzry":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_wzry).into(holder.iv_item_draw);
						break;
					case "online-customer":
						GlideApp.with(mContext).applyDefaultRequestOptions(options).load(R.mipmap.chat_online_customer).into(holder.iv_item_draw);
						break;
					case "live-report-live":
						GlideApp.with(mContext).load(R.mipmap.live).apply(options).into(holder.iv_item_draw);
						break;
					case "live-report-electronic":
						GlideApp.with(mContext).load(R.mipmap.electronic).apply(options).into(holder.iv_item_draw);
						break;
					case "live-report-chess":
						GlideApp.with(mContext).load(R.mipmap.chess).apply(options).into(holder.iv_item_draw);
						break;
					case "live-report-sport":
						GlideApp.with(mContext).load(R.mipmap.sport).apply(options).into(holder.iv_item_draw);
						break;
					case "cp-bet-list":
						GlideApp.with(mContext).load(R.mipmap.cp).apply(options).into(holder.iv_item_draw);
						break;
					case "live-report-vr":
						GlideApp.with(mContext).load(R.mipmap.icon_game_vr).apply(options).into(holder.iv_item_draw);
						break;
					case "avia":
						GlideApp.with(mContext).load(R.mipmap.avia).apply(options).into(holder.iv_item_draw);
						break;
					case "lucky":
						GlideApp.with(mContext).load(R.mipmap.lucky).apply(options).into(holder.iv_item_draw);
						break;
					default:
						// Types containing "game/" carry a numeric id: "game/12" becomes 12 for
						// ViewUtil.setImageResource. The text left after removing every "game/"
						// must parse as an int, or parseInt throws NumberFormatException during
						// binding.
						if (item.getType().contains("game/")) {
							ViewUtil.setImageResource(mContext, holder.iv_item_draw, Integer.parseInt(item.getType().replace("game/","")));
						} else {
							// Any other unknown type falls back to App.getBaseUrl() joined with
							// getIcon(), the same form as the relative-path branch above.
							GlideApp.with(mContext).applyDefaultRequestOptions(options).load(App.getBaseUrl() + item.getIcon()).into(holder.iv_item_draw);
						}
						break;
				}
			}
			// The listener captures this bind's final item, so a recycled holder gets a fresh
			// listener on each bind and acts on the entry now shown.
			holder.convertView.setOnClickListener((view) -> {

				// Numbered game types are handled before the switch, using the same id parse as
				// the icon, so "game/12" calls Router.startCPGameActivity with 12, false and null.
				if (item.getType().contains("game/")) {
					Router.startCPGameActivity(mContext, Integer.parseInt(item.getType().replace("game/","")), false, null);
				} else {

					switch (item.getType()) {

						case "gcdt"://购彩大厅
							// The position extra selects a MainActivity page by index; the 购彩 case
							// below sends the same value 2, and mine sends 5.
							mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra("position", 2));
							break;
						case "ds":
						case "sb":
						case "lmg":
						case "mg":
						case "agby":
						case "bbin":
						// These types share one web view flow. The three checks run in order, and
						// each shows a dialog and returns, so only a logged-in account that is
						// neither a test nor a promotion account reaches the redirect.
						case "ag": {
							Intent intent = new Intent(mContext, CommonWebViewActivity.class);
							if (!UserManager.getInstance().isLogin()) {
								new LBDialog.BuildMessage(mContext).creat("请登入后再进入游戏!", "提示", null);
								return;
							}
							if (UserManager.getInstance().isTest()) {
								new LBDialog.BuildMessage(mContext).creat("试玩账号不能进入游戏,请注册会员!", "提示", null);
								return;
							}
							if (UserManager.getInstance().isPromotion()) {
								new LBDialog.BuildMessage(mContext).creat("您的账号没有权限，请联系您的上级开通!", "提示", null);
								return;
							}
							String liveCode = item.getType();
							// gameType stays null for types with no mapping here (ds, sb, lmg,
							// bbin), and string concatenation then writes the text null into the
							// query.
							String gameType = null;
							if (liveCode.equals("ag"))
								gameType = "1";
							if (liveCode.equals("agby")) {// opened as "ag" with game type 6
								liveCode = "ag";
								gameType = "6";
							}
							if (liveCode.equals("mg"))
							gameType = "6883";
							if (liveCode.equals("bbin")){
								intent.putExtra(CommonWebViewActivity.IS_4_PAY, true);
							}

							// Example: type ag gives App.getBaseUrl() +
							// "/liveRedirect.html?liveCode=ag&gameType=1"; agby gives the same URL
							// with gameType=6.
							intent.putExtra(CommonWebViewActivity.URL, App.getBaseUrl() + "/liveRedirect.html?liveCode=" + liveCode + "&gameType="+gameType);
							intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);

							Router.startWebViewActivity(mContext, intent, item.getName());

						}
							break;
						case "ele": { //电子游戏
							Intent intent = new Intent(mContext, ShowDetailGameListActivity.class);
							// show_game_type selects what ShowDetailGameListActivity lists: 5
							// here, 6 for qp, 2 for sport; the live case passes no value at all.
							intent.putExtra("show_game_type", 5);
							mContext.startActivity(intent);
						}
							break;

						case "qp"://棋牌
						{
							Intent intent = new Intent(mContext, ShowDetailGameListActivity.class);
							intent.putExtra("show_game_type", 6);
							mContext.startActivity(intent);
						}
							break;

						case "sport"://体育列表
						{
							Intent intent = new Intent(mContext, ShowDetailGameListActivity.class);
							intent.putExtra("show_game_type", 2);
							mContext.startActivity(intent);
						}
							break;

						case "live": { //真人直播
							Intent intent = new Intent(mContext, ShowDetailGameListActivity.class);
							mContext.startActivity(intent);
						}
							break;

						case "wzry"://王者荣耀
						{
							Intent intent = new Intent(mContext, WzryActivity.class);
							mContext.startActivity(intent);
						}
							break;

						case "购彩":
						{
							mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra("position", 2));
						}
							break;
						case "online-customer": {
							// The URL arrives through a callback, so the web view starts only when
							// ConstantManager calls back, not during the click itself.
							ConstantManager.getInstance().getOnlineServerUrl(mContext, url -> {
								Intent intent = new Intent(mContext, CommonWebViewActivity.class);
								intent.putExtra(CommonWebViewActivity.URL, url);
								intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
								Router.startWebViewActivity(mContext, intent, item.getName());
							});
						}
							break;

						case "mine":

							mContext.startActivity(new Intent(mContext, MainActivity.class).putExtra("position", 5));
							break;

						case "聊天室":
							if (!UserManager.getInstance().isLogin()) {
								// The dialog's confirm action opens LoginActivity; cancel does
								// nothing, and the click ends here either way.
								new LBDialog.BuildMessage(mContext).creat("请先登录", "提示", "去登录", "取消", context -> {
									mContext.startActivity(new Intent(view.getContext(), LoginActivity.class));
								}, null, null);
								return;
							}
							if (!NetUtil.isConnected()) {
								// Not cancelable, so the only way out is the button, which
								// finishes mContext through ViewUtil and then opens the network
								// settings.
								new AlertDialog.Builder(mContext)
										.setMessage("当前无网络，请检查您的网络连接状态")
										.setTitle("提示")
										.setCancelable(false)
										.setPositiveButton("确定", (dialog, which) -> {
											ViewUtil.finish(mContext);
											NetUtil.openSetting(mContext);
										})
										.show();
								return;
							}
							// This intent is declared directly in the switch body, so its scope
							// covers the later cases; the personal-info and quick-recharge cases
							// reuse it by assignment.
							Intent intent = new Intent(view.getContext(), RoomChatActivity.class);
							view.getContext().startActivity(intent);
							break;
						case "recharge"://充值中心
							if (!UserManager.getInstance().isLogin()) {
								new LBDialog.BuildMessage(view.getContext()).creat("请登入后再进入游戏!", "提示", context -> {
									context.startActivity(new Intent(context, LoginActivity.class));
								});
								return;
							}
							// Test accounts get a dialog offering RegisterActivity instead of the
							// recharge screen; other logged-in users go straight to
							// RechargeActivity.
							if (UserManager.getInstance().isTest()) {
								new LBDialog.BuildMessage(view.getContext()).creat("您的账号没有权限，请联系您的上级开通！", "提示", "去注册", "再逛逛", context -> {
									view.getContext().startActivity(new Intent(view.getContext(), RegisterActivity.class));
								}, null, null);
							} else {
								mContext.startActivity(new Intent(mContext, RechargeActivity.class));
							}
							break;

						case "withdraw"://提款中心
							if (!UserManager.getInstance().isLogin()) {
								new LBDialog.BuildMessage(view.getContext()).creat("请登入后再进入游戏!", "提示", context -> {
									context.startActivity(new Intent(context, LoginActivity.class));
								});
								return;
							}
							if (UserManager.getInstance().isTest()) {
								new LBDialog.BuildMessage(view.getContext()).creat("您的账号没有权限，请联系您的上级开通！", "提示", "去注册", "再逛逛", context -> {
									view.getContext().startActivity(new Intent(view.getContext(), RegisterActivity.class));
								}, null, null);
							} else {
								// The user info is loaded first and the screen is picked in the
								// callback. With neither a bank nor a virtual account, the user
								// goes to UserBankManagerActivity with the user object attached.
								// Otherwise, the same intent is retargeted to DrawActivity without
								// that extra.
								UserManager.getInstance().getUserInfo(null, null, user -> {
									Intent intentSet = new Intent(mContext, UserBankManagerActivity.class);
									if (user.getUserBank() == null && user.getUserVirtual() == null) {
										intentSet.putExtra("userInfoV0", user);
									} else {
										intentSet.setClass(view.getContext(), DrawActivity.class);
									}
									mContext.startActivity(intentSet);
								});
							}
							break;

						case "开元棋牌":
						case "金宝棋牌": {
							// Both labels open the same search screen and differ only in
							// gameLiveCode, ky or jb.
							Intent intentSet = new Intent(mContext, EleGameListSearchActivity.class);
							switch (item.getType()){
								case "开元棋牌":
									intentSet.putExtra("gameLiveCode", "ky");
									break;
								case "金宝棋牌":
									intentSet.putExtra("gameLiveCode", "jb");
									break;
							}
							mContext.startActivity(intentSet);
						}
							break;

						case "avia":
						case "lucky":
							Intent intentSet = new Intent(mContext, EleGameListSearchActivity.class);
							// Here the type itself is the gameLiveCode, e.g. avia passes "avia".
							intentSet.putExtra("gameLiveCode", item.getType());
							mContext.startActivity(intentSet);
							break;

						case "live-report-electronic":
							// Report entries open hash routes through Router instead of naming
							// activity classes.
							Router.startActivity(mContext,"#/record/live-report/electronic");
							break;
						case "live-report-live":
							Router.startActivity(mContext,"#/record/live-report/live");
							break;
						case "live-report-chess":
							Router.startActivity(mContext,"#/record/live-report/chess");
							break;
						case "live-report-sport":
							Router.startActivity(mContext,"#/record/live-report/sport");
							break;
						case "live-report-vr":
							Router.startActivity(mContext,"#/record/live-report/vr");
							break;
						case "cp-bet-list":
							Router.startActivity(mContext,"#/record/cp-bet-list");
							break;

						case "tulongbang": {
							Intent intentSet2 = new Intent(view.getContext(), DragonListActivity.class);
							view.getContext().startActivity(intentSet2);
						}
							break;

						case "个人信息"://个人信息
							// Reads chatEntity, so setChatEntity must have been called first.
							// Prefixing "" turns a null avatar or nick name into the text null.
							// The result comes back to mContext's onActivityResult with request
							// code 110.
							intent = new Intent(mContext, ChatSettingActivity.class);
							intent.putExtra("avatar", "" + chatEntity.getUserInfo().getAvatar());
							intent.putExtra("nickName", "" + chatEntity.getUserInfo().getNickName());
							mContext.startActivityForResult(intent, 110);
							break;

						case "快速充值"://快速充值
							// Opens the entry's own URL with IS_4_PAY set, as the bbin branch does
							// above.
							intent = new Intent(mContext, CommonWebViewActivity.class);
							intent.putExtra(CommonWebViewActivity.URL, item.getUrl());
							intent.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
							intent.putExtra(CommonWebViewActivity.IS_4_PAY, true);
							Router.startWebViewActivity(mContext, intent, "快速充值");

							break;

						case "yhhd"://优惠活动
							ConstantManager.getInstance().getPromotionsUrl(mContext, url -> {
								Intent intentSet2 = new Intent(mContext, CommonWebViewActivity.class);
								// Appending "?_t=" and the millisecond clock makes each open
								// request a distinct URL.
								intentSet2.putExtra(CommonWebViewActivity.URL, url + "?_t=" + System.currentTimeMillis());
								Router.startWebViewActivity(mContext, intentSet2, "优惠活动");
							});
							break;
						case "抢红包":  //抢红包
							// Unlike the chat room case, this uses if/else rather than an early
							// return. Logged-in users open the entry's URL in a web view with
							// IS_SET_COOKIE, titled 红包页面.
							if(!UserManager.getInstance().isLogin()){
								new LBDialog.BuildMessage(mContext).creat("请先登录", "提示", "去登录", "取消", context -> {
									mContext.startActivity(new Intent(view.getContext(), LoginActivity.class));
								}, null, null);
							}else{
								Intent intentSet2 = new Intent(mContext, CommonWebViewActivity.class);
								intentSet2.putExtra(CommonWebViewActivity.URL,item.getUrl());
								intentSet2.putExtra(CommonWebViewActivity.IS_SET_COOKIE, true);
								Router.startWebViewActivity(mContext, intentSet2, "红包页面");
							}
							break;
						default:
							// Any type not listed is treated as a route: the entry's URL goes to
							// Router.startActivity, the same call the report cases make with fixed
							// routes.
							Router.startActivity(mContext,item.getUrl());
							break;
						}

					}

			});
		}
	}

	@Override
	public int getCustomViewType(int position) {
		// Returns the position as the view type, so no two rows share a type value;
		// createCustomViewHolder ignores it and inflates the same layout.
		return position;
	}
	/**
	 * Holds the three views of item_chat_drawer; convertView is the row container that receives
	 * the click listener.
	 */
	public class DrawerHolder extends BaseHolder {
		ImageView iv_item_draw;
		TextView tv_item_draw;
		LinearLayout convertView;

		public DrawerHolder(ViewGroup parent, int layoutId) {
			super(parent, layoutId);
			iv_item_draw = (ImageView) getView(R.id.iv_item_draw);
			tv_item_draw = (TextView) getView(R.id.tv_item_draw);
			convertView = (LinearLayout) getView(R.id.convertView);
		}
	}

}
