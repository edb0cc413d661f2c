package com.tencent.game.main.theup;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.util.AppUtil;

/**
 * 展示模式的主界面（配置 show==1 且渠道匹配时由启动页打开）：首页 HomeFragment、开奖 OpenFragment、
 * 资讯 NewsFragment 三个标签，没有登录和投注，详情页都以 IS4SHOW 打开。
 */
public class TheUPActivity extends BaseActivity {
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_open, R.id.tab_news};
    private static final String[] TITLES = {"首页", "开奖", "资讯"};
    private static final long EXIT_INTERVAL = 2000;

    private ViewPager mViewPager;
    private TextView mTvTitle;
    private long mLastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_the_up);
        mTvTitle = findViewById(R.id.tv_title);
        mViewPager = findViewById(R.id.viewPager);
        RadioGroup tabGroup = findViewById(R.id.rg_tab);

        // 三个页面都在 onCreateView 里追加数据，常驻内存避免重建时重复追加
        mViewPager.setOffscreenPageLimit(TAB_IDS.length - 1);
        mViewPager.setAdapter(new ShowPagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) findViewById(TAB_IDS[position])).setChecked(true);
                updateTitle(position);
            }
        });
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == checkedId && mViewPager.getCurrentItem() != i) {
                    mViewPager.setCurrentItem(i, false);
                }
            }
        });
        ((RadioButton) findViewById(TAB_IDS[0])).setChecked(true);
        updateTitle(0);
    }

    private void updateTitle(int position) {
        mTvTitle.setText(position == 0 ? getString(R.string.app_name) : TITLES[position]);
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - mLastBackTime > EXIT_INTERVAL) {
            mLastBackTime = now;
            AppUtil.showShortToast("再按一次退出程序");
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        LotteryManager.getInstance().removeListener("trend_key");
        super.onDestroy();
    }

    private static class ShowPagerAdapter extends FragmentPagerAdapter {
        ShowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new OpenFragment();
                case 2:
                    return new NewsFragment();
                case 0:
                default:
                    return new HomeFragment();
            }
        }

        @Override
        public int getCount() {
            return TAB_IDS.length;
        }
    }
}
