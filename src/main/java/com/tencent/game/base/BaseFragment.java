/*
 * Base fragment that runs fetchData once per created view, the first time the page is resumed,
 * visible to the user and not hidden. All three visibility triggers feed prepareFetchData, which
 * checks every condition, so whichever trigger arrives last starts the load.
 */
package com.tencent.game.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

/**
 * 懒加载的 Fragment 基类：视图已经创建、页面第一次对用户可见时调用一次 fetchData()。
 * <p>
 * 可见的判断同时兼容 ViewPager 的 setUserVisibleHint、show/hide 切换和只恢复当前页的适配器：
 * 页面处于 resumed、userVisibleHint 为 true 且没有被 hide。检查放在 ON_RESUME 事件里，
 * 它在子类的 onResume() 整个执行完之后才分发，所以子类在 onResume 里准备的东西（如 Presenter）此时已经就绪。
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    /** fetchData 是否已经执行过；视图销毁后重建会再加载一次 */
    private boolean isDataFetched;

    public BaseFragment() {
        // Registered in the constructor so that every instance gets the ON_RESUME check without
        // subclasses having to call super anywhere.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                prepareFetchData();
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 页面第一次可见时加载数据，子类也可以在刷新时再次调用。
     */
    public abstract void fetchData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before the view exists; the check then fails, and the later ON_RESUME
        // retries it.
        if (isVisibleToUser) {
            prepareFetchData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            prepareFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting the flag lets a recreated view, such as one returning from the back stack,
        // load its data again.
        isDataFetched = false;
    }

    private void prepareFetchData() {
        // Any unmet condition returns without setting the flag, so a later trigger can still start
        // the load.
        if (isDataFetched || getView() == null || !isResumed() || isHidden() || !getUserVisibleHint()) {
            return;
        }
        // The flag is set before fetchData is called, so a trigger fired from inside fetchData
        // does not load a second time.
        isDataFetched = true;
        fetchData();
    }
}
