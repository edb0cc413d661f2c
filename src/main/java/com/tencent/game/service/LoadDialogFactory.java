/*
 * Shows and hides one progress dialog per activity. build and destroy post their work to the main
 * thread through runOnMain. Each then unwraps the given context to an activity and looks up that
 * activity's Holder in the weak map. Entries leave the map when destroy runs or when the dialog is
 * dismissed another way. create builds the view in code, with sizes in dp scaled by the display
 * density.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 请求时的加载框：每个页面（Activity）同时最多一个，build 时已有则只更新文字，destroy 关闭。
 * 可以在任意线程调用；页面已关闭或 context 不属于某个页面时不显示。
 */
public class LoadDialogFactory {
    /**
     * Keyed by activity and touched only inside runOnMain callbacks and the dismiss listener, so
     * always on the main thread.
     */
    private final Map<Activity, Holder> mDialogs = new WeakHashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static class Holder {
        Dialog dialog;
        TextView message;
    }

    private LoadDialogFactory() {
    }

    public static LoadDialogFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void build(Context context, String msg) {
        build(context, msg, false, false);
    }

    /**
     * @param isCancel 返回键能否关闭加载框
     */
    public void build(Context context, String msg, boolean isCancel) {
        build(context, msg, isCancel, false);
    }

    /**
     * @param isCancel             返回键能否关闭加载框
     * @param canceledOnTouchOutside 点击外部能否关闭（仅 isCancel 为 true 时有效）
     */
    public void build(Context context, String msg, boolean isCancel, boolean canceledOnTouchOutside) {
        runOnMain(() -> {
            Activity activity = findActivity(context);
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            Holder holder = mDialogs.get(activity);
            // A holder whose dialog is no longer showing is replaced with a new dialog rather than
            // reused, so a dialog the user closed is never shown again.
            if (holder == null || !holder.dialog.isShowing()) {
                holder = create(activity);
                mDialogs.put(activity, holder);
            }
            // Text and cancel flags are reapplied on every call, so a second build for the same
            // activity updates the visible dialog instead of stacking another.
            holder.message.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
            holder.dialog.setCancelable(isCancel);
            // Touch-outside dismissal is enabled only together with back-key cancelling, e.g.
            // (false, true) leaves both off.
            holder.dialog.setCanceledOnTouchOutside(isCancel && canceledOnTouchOutside);
            if (!holder.dialog.isShowing()) {
                holder.dialog.show();
            }
        });
    }

    public void destroy(Context context) {
        // Runs on the main thread like build, so a destroy posted after a build from the same
        // background thread is handled after it.
        runOnMain(() -> dismiss(findActivity(context)));
    }

    /**
     * 关闭 build 建的加载框（isCancel 与 build 时一致；可取消的加载框若已被用户关闭则什么也不做）
     */
    public void destroy(Context context, boolean isCancel) {
        // isCancel is not used; this behaves exactly like destroy(context).
        destroy(context);
    }

    private void dismiss(Activity activity) {
        if (activity == null) {
            return;
        }
        // The holder is removed before dismissing, so the dismiss listener's identity check finds
        // nothing left to remove.
        Holder holder = mDialogs.remove(activity);
        // A destroyed activity's window is already gone, so dismissing is skipped; the catch
        // covers a window removed between the check and the call.
        if (holder != null && holder.dialog.isShowing() && !activity.isDestroyed()) {
            try {
                holder.dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // 窗口已经随页面移除
            }
        }
    }

    private Holder create(Activity activity) {
        Holder holder = new Holder();
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(8 * density);
        layout.setBackground(background);
        layout.setMinimumWidth((int) (120 * density));

        ProgressBar progressBar = new ProgressBar(activity);
        layout.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        TextView message = new TextView(activity);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (10 * density);
        layout.addView(message, params);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
        // Removes the entry when the user cancels the dialog, but only if the map still points to
        // this holder, so dismissing an older, replaced dialog cannot evict the newer one.
        dialog.setOnDismissListener(d -> {
            if (mDialogs.get(activity) == holder) {
                mDialogs.remove(activity);
            }
        });
        holder.dialog = dialog;
        holder.message = message;
        return holder;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        // Walks getBaseContext until an Activity appears; an application context or null ends the
        // loop with null, so nothing is shown.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the work runs synchronously, so the dialog is visible when build
        // returns; from other threads it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private static class InstanceHolder {
        private static final LoadDialogFactory INSTANCE = new LoadDialogFactory();
    }
}
