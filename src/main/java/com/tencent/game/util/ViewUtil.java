/*
 * Static helpers for Android views and screen measurements, each working on its own. It covers
 * cached child-view lookup, bar heights, screen size and dp conversion, picking images by resource
 * name, building a MagicIndicator tab strip bound to a ViewPager, and breadth-first search for a
 * view by exact class. No state is held in the class itself. The view-cache helper stores its
 * cache in the view's tag, and the game-logo helper reads App's base URL for remote images.
 */
package com.tencent.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.main.activity.MainActivity;
import com.tencent.game.main.adapter.ScaleTransitionPagerTitleView;
import com.tencent.game.user.yuebao.activity.YuEBaoActivity;

import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ViewUtil {
	/**
	 * 利用SparseArray代替HashMap，缓存在view的tag中
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getAdapterView(View view, int viewId) {
		// The view's tag holds the cache, so any other tag value on that view causes a
		// ClassCastException. On the first call an empty SparseArray is stored, and each id then
		// costs one findViewById.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(viewId);
		if (childView == null) {
			childView = view.findViewById(viewId);
			viewHolder.put(viewId, childView);
		}
		return (T) childView;
	}

	public static <T extends View> T getViewById(Class<T> type, View view, int viewId) {
		// Class.cast throws ClassCastException when the found view is not of the given type; a
		// null result passes through.
		return type.cast(view.findViewById(viewId));
	}

	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		// Gives 0 when the platform has no such dimen resource.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		}
		return statusBarHeight;
	}

	public static int getActionBarHeight(Context context) {
		int actionBarHeight = 0;
		TypedValue typedValue = new TypedValue();
		// Gives 0 when the theme lacks the attribute, or -1 when it resolves without a dimension.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
			int[] attribute = new int[]{android.R.attr.actionBarSize};
			TypedArray array = context.obtainStyledAttributes(typedValue.resourceId, attribute);
			actionBarHeight = array.getDimensionPixelSize(0, -1);
			array.recycle();
		}
		return actionBarHeight;
	}

	/**
	 * YuEBaoActivity finishes with RESULT_OK, and other activities finish without a result.
	 * MainActivity is never finished, and non-Activity contexts are ignored.
	 */
	public static void finish(Context context) {
		if (context instanceof YuEBaoActivity) {
			((Activity) context).setResult(Activity.RESULT_OK);
			((Activity) context).finish();
		} else if (context instanceof Activity) {
			if (!(context instanceof MainActivity))
				((Activity) context).finish();
		}
	}

	/**
	 * Looks for mipmap "game_<id>", so id 12 looks for game_12. If it is missing, Glide loads
	 * "<baseUrl>/images/gameLogo/12.png" instead. Exceptions are only printed.
	 */
	public static void setImageResource(Context context, ImageView imageView, int id) {
		int resId = 0;
		try {
			resId = context.getResources()
					.getIdentifier("game_" + id, "mipmap", context.getPackageName());
			if (resId == 0) {
				GlideApp.with(context).load(App.getBaseUrl() + "/images/gameLogo/" + id + ".png").into(imageView);
				return;
			}
			imageView.setImageResource(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setChatUserLevel(Context context, ImageView imageView, int level) {
		// Levels 6 to 100 share the chat_level_6 image, and any other level uses
		// chat_level_<level>.
		if (level >= 6 && level <= 100) {
			imageView.setImageResource(
					context.getResources().getIdentifier("chat_level_6", "mipmap", context.getPackageName()));
		} else {
			imageView.setImageResource(
					context.getResources()
							.getIdentifier("chat_level_" + level, "mipmap",
									context.getPackageName()));
		}
	}


	public static int[] getDisplaySize(Activity activity) {
		WindowManager manager = activity.getWindowManager();
		// Returns {width, height} in pixels from the default display.
		int[] wh = new int[]{manager.getDefaultDisplay().getWidth(),
				manager.getDefaultDisplay().getHeight()};
		return wh;
	}


	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 27.5
		// + 0.5, which truncates to 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static float dp2px(Context context, int dp) {
		// Returns the unrounded pixel value as a float.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}


	public static void initPagerTitleView(List<String> mTitle, MagicIndicator magicIndicator, ViewPager viewPager) {
		magicIndicator.setBackgroundColor(Color.WHITE);
		CommonNavigator commonNavigator = new CommonNavigator(viewPager.getContext());
		// Adjust mode, together with getTitleWeight returning 1 for every index, splits the width
		// equally among the tabs.
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				// A null list gives zero tabs, so getTitleView is never asked to index it.
				return mTitle == null ? 0 : mTitle.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
				simplePagerTitleView.setText(mTitle.get(index));
				simplePagerTitleView.setTextSize(14);
				simplePagerTitleView.setNormalColor(Color.parseColor("#616161"));
				simplePagerTitleView.setSelectedColor(
						magicIndicator.getContext().getResources().getColor(R.color.light_red));
				// Clicking a tab moves the pager, and the bind call below keeps the indicator in
				// step with swipes.
				simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setStartInterpolator(new AccelerateInterpolator());
				indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
				indicator.setYOffset(UIUtil.dip2px(context, 1));
				indicator.setLineHeight(UIUtil.dip2px(context, 1));
				indicator.setColors(magicIndicator.getContext().getResources().getColor(R.color.light_red));
				return indicator;
			}

			@Override
			public float getTitleWeight(Context context, int index) {
				return 1.0f;
			}
		});
		magicIndicator.setNavigator(commonNavigator);
		ViewPagerHelper.bind(magicIndicator, viewPager);
	}

	public static int getVirtualBarHeigh(Context context) {
		int vh = 0;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Objects.requireNonNull(windowManager);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vh;
	}

	public static int getVirtualBarHeight(Activity activity) {
		int vh = 0;
		Rect rect1 = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect1);
		int top = rect1.top;
		int ContentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		// The result is the offset between the content view's top and the top of the visible
		// display frame, not a value read from resources.
		int statusBarHeight = ContentTop - top;
		vh = statusBarHeight;
		return vh;
	}

	public static int getScreenWidth(Context context) {
		int screenWidth = 0;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		// Returns the width in pixels from the default display's metrics; getScreenHeight below
		// reads heightPixels the same way.
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		return screenWidth;
	}

	public static int getScreenHeight(Context context) {
		int screenHeight = 0;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		return screenHeight;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T findViewByClass(View rootView, Class<? extends View> clz) {
		T targetView;
		ArrayDeque<View> arrayDeque = new ArrayDeque<>();
		arrayDeque.addLast(rootView);
		while (!arrayDeque.isEmpty()) {
			View child = arrayDeque.getFirst();
			if (child.getClass().equals(clz)) {
				targetView = (T) child;
				arrayDeque.clear();
				return targetView;
			}
			if (child instanceof ViewGroup) {
				ViewGroup parent = (ViewGroup) child;
				int childCount = parent.getChildCount();
				for (int index = 0; index < childCount; index++) {
					arrayDeque.addLast(parent.getChildAt(index));
				}
			}
			// The head is only peeked by getFirst above, so it must be removed here after its
			// children are queued.
			arrayDeque.pollFirst();
		}
		return null;
	}

	public static String getWebLocalImage(String url) {
		try {
			if (!TextUtils.isEmpty(url) && url.startsWith("/views/image/images/")) {
				// Drops the first 12 characters ("/views/image"), so "/views/image/images/x.png"
				// becomes "/images/x.png" before it is passed to fixBaseUrl.
				url = url.substring(12);
				return UrlUtil.fixBaseUrl(url);
			}
		} catch (Exception e) {
		}
		return UrlUtil.fixBaseUrl(url);
	}
}
