/*
 * Hosts the six main pages in a ViewPager with a RadioGroup tab bar and keeps the two in step both
 * ways: swiping checks the matching tab, and tapping a tab moves the pager. The PAGE_ constants,
 * the order of TAB_IDS and the adapter's switch must list the pages in the same order, because all
 * three share the same positions. A fresh start and a relaunch both pass through showPosition.
 */
package com.tencent.game.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.main.fragment.IndexFragment;
import com.tencent.game.main.fragment.LotteryHallFragment;
import com.tencent.game.main.fragment.LuckyChessFragment;
import com.tencent.game.main.fragment.MineFragment;
import com.tencent.game.main.fragment.TrendFragment;
import com.tencent.game.main.fragment.TrophyFragment;
import com.tencent.game.main.impl.IndexPresenterImpl;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.util.AppUtil;

/**
 * 主界面：顶部标题栏，中间 ViewPager，底部标签栏。页面按位置固定（Router.jumpMainSight 等按位置跳转）：
 * 0 首页 IndexFragment，1 幸运棋牌，2 购彩大厅，3 开奖 TrendFragment，4 走势 TrophyFragment，5 我的。
 * <p>
 * 启动或再次启动（onNewIntent）时按 extra "position" 切到对应页面；extra "isCache"、"advHref"
 * 由 IndexFragment 从本页面的 Intent 读取，所以再次启动时要 setIntent 保存新的 Intent。
 * ViewUtil.finish 不会关闭本页面，返回键需连按两次才退出。
 */
public class MainActivity extends BaseActivity {
    public static final int PAGE_INDEX = 0;
    public static final int PAGE_LUCKY_CHESS = 1;
    public static final int PAGE_LOTTERY_HALL = 2;
    public static final int PAGE_OPEN = 3;
    public static final int PAGE_TREND = 4;
    public static final int PAGE_MINE = 5;

    /**
     * Index i is the tab for page i, so reordering this array without also changing the PAGE_
     * constants and getItem puts tabs on the wrong pages.
     */
    private static final int[] TAB_IDS = {R.id.tab_index, R.id.tab_lucky, R.id.tab_hall,
            R.id.tab_open, R.id.tab_trend, R.id.tab_mine};

    /** 两次返回键的间隔（毫秒），间隔内第二次按返回才退出 */
    private static final long EXIT_INTERVAL = 2000;

    private ViewPager mViewPager;
    private RadioGroup mTabGroup;
    private LBTitleHeadView mHeadView;
    private long mLastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mHeadView = findViewById(R.id.lb_head);
        mViewPager = findViewById(R.id.viewPager);
        mTabGroup = findViewById(R.id.rg_tab);

        // TAB_IDS.length - 1 is 5, the smallest limit that keeps all six pages alive even when the
        // first or last page is shown.
        mViewPager.setOffscreenPageLimit(TAB_IDS.length - 1);
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checks only when needed, so a swipe that already matches the checked tab does
                // nothing more.
                RadioButton tab = findViewById(TAB_IDS[position]);
                if (!tab.isChecked()) {
                    tab.setChecked(true);
                }
            }
        });
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int position = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> {
                if (mViewPager.getCurrentItem() != position) {
                    // Jumps without animation, so the pages in between are not scrolled through.
                    mViewPager.setCurrentItem(position, false);
                }
            });
        }
        ((RadioButton) findViewById(TAB_IDS[0])).setChecked(true);
        showPosition(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // IndexFragment 读 getIntent() 的 isCache / advHref，保存新的 Intent
        setIntent(intent);
        showPosition(intent);
    }

    private void showPosition(Intent intent) {
        // Without the extra the current page is kept, so a relaunch without "position" does not
        // reset the pager.
        if (intent == null || !intent.hasExtra("position")) {
            return;
        }
        int position = intent.getIntExtra("position", PAGE_INDEX);
        // Values outside 0 to 5, such as -1 or 6, are ignored.
        if (position >= 0 && position < TAB_IDS.length) {
            mViewPager.setCurrentItem(position, false);
            ((RadioButton) findViewById(TAB_IDS[position])).setChecked(true);
        }
    }

    /**
     * 首页在 onViewCreated 就要用 Presenter，所以在首页依附时（新建或页面重建后恢复）就建好，
     * IndexPresenterImpl 构造时会 setPresenter 给首页。
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof IndexFragment) {
            new IndexPresenterImpl((IndexFragment) fragment);
        }
    }

    /**
     * Lets other code switch pages directly; setting the item fires onPageSelected, which checks
     * the matching tab.
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // mLastBackTime starts at 0, so the first press always shows the toast. Presses at 0 ms
        // and 1500 ms exit; presses at 0 ms and 2500 ms only show the toast again.
        if (now - mLastBackTime > EXIT_INTERVAL) {
            mLastBackTime = now;
            AppUtil.showShortToast("再按一次退出程序");
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mHeadView != null) {
            mHeadView.unRegisterRefreshUserInfo();
        }
        super.onDestroy();
    }

    /**
     * 六个页面常驻（offscreenPageLimit 5），切换标签时不重建；各页面在第一次可见时加载数据（BaseFragment）。
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case PAGE_INDEX:
                    return IndexFragment.newInstance();
                case PAGE_LUCKY_CHESS:
                    return LuckyChessFragment.newInstance();
                case PAGE_LOTTERY_HALL:
                    return LotteryHallFragment.newInstance();
                case PAGE_OPEN:
                    return TrendFragment.newInstance();
                case PAGE_TREND:
                    return TrophyFragment.newInstance();
                case PAGE_MINE:
                // Any position beyond 4 falls through to MineFragment, though getCount limits
                // positions to 0 to 5.
                default:
                    return MineFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            // Tied to TAB_IDS, so the page count and the tab count cannot differ.
            return TAB_IDS.length;
        }
    }
}
