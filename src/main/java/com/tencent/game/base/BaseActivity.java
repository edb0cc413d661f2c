/*
 * Base activity that can re-theme itself before creation, shows centered toasts from any thread,
 * and releases its toast and Rx subscriptions when destroyed. Subclasses add their subscriptions
 * to compositeDisposable and rely on onDestroy to dispose of all of them at once.
 */
package com.tencent.game.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.game.util.ConstantManager;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 所有页面的基类：创建时套用服务器配置的主题颜色，mContext 指向页面本身，compositeDisposable 收集页面里的 Rx 订阅并在页面销毁时统一释放，
 * toastMessageBySelf 由页面自己弹出提示（ToastUtils 对 BaseActivity 走这里）。
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // 用应用默认主题的页面按首页配置的主题（main_theme）换主题，须在界面填充前完成；
        // 在清单里指定了自己主题（全屏、对话框样式等）的页面保持不变。
        if (usesAppTheme()) {
            ConstantManager.getInstance().getTheme(this, getWindow(), this::setTheme);
        }
        super.onCreate(savedInstanceState);
    }

    private boolean usesAppTheme() {
        try {
            // An activity with no theme of its own in the manifest reports 0, which means it
            // inherits the application theme. Both that case and an explicit copy of the
            // application theme count as using the app theme.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), 0);
            int appTheme = getApplicationInfo().theme;
            return info.theme == 0 || info.theme == appTheme;
        } catch (PackageManager.NameNotFoundException e) {
            // If the activity cannot be looked up, its manifest theme is left alone.
            return false;
        }
    }

    /**
     * 在页面中间弹出提示，连续调用时复用同一个 Toast，新的文字替换旧的。可以在任意线程调用。
     */
    public void toastMessageBySelf(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Off the main thread, the call reposts itself to the UI thread and returns, so the toast
        // is always created and shown on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> toastMessageBySelf(msg));
            return;
        }
        if (mToast != null) {
            // Cancelling the previous toast makes rapid calls show only the latest text instead of
            // queueing every message.
            mToast.cancel();
        }
        // The application context is used so that the toast does not hold a reference to the
        // activity.
        mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    @Override
    protected void onDestroy() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        // Disposing here cancels every subscription the page added; once disposed, the composite
        // immediately disposes anything that is added to it later.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
