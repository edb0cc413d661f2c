/*
 * Shows a network check screen with the connection type, the external IP, the current base URL and
 * a timed request against each configured line. check() is the single entry point: it runs once
 * from onCreate and again on every recheck tap. It refreshes the status text, cancels any earlier
 * IP lookup before starting a new one, and rebuilds the line rows. Each row's ping runs on an io
 * thread and its result is applied on the main thread, where a row that answered becomes clickable
 * and sets that line as the App base URL.
 */
package com.tencent.game.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.App;
import com.tencent.game.BuildConfig;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络检测：显示网络状态、本机外网 IP、当前线路，并逐个测试配置里的线路（请求 views/app_menu.json）的耗时。
 * 点一条可用的线路切换为当前线路。标题栏的返回会重启应用（见 LBTitleHeadView），让新线路生效。
 */
public class NetCheckActivity extends BaseActivity {
    private TextView tvNetwork, tvIp, tvCurrentLine, tvVersion;
    private LinearLayout llLines;
    /**
     * Pending external-IP request, kept so that a recheck or onDestroy can cancel it.
     */
    private okhttp3.Call mIpCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_check);
        tvNetwork = findViewById(R.id.tv_network);
        tvIp = findViewById(R.id.tv_ip);
        tvCurrentLine = findViewById(R.id.tv_current_line);
        tvVersion = findViewById(R.id.tv_version);
        llLines = findViewById(R.id.ll_lines);
        findViewById(R.id.tv_recheck).setOnClickListener(v -> check());
        tvVersion.setText("版本：" + BuildConfig.VERSION_NAME);
        check();
    }

    private void check() {
        if (NetUtil.isConnected()) {
            tvNetwork.setText(NetUtil.isWifi(this) ? "网络状态：WIFI 已连接" : "网络状态：移动网络已连接");
        } else {
            tvNetwork.setText("网络状态：未连接网络");
        }
        showCurrentLine();
        tvIp.setText("本机IP：检测中...");
        // A repeated recheck tap would otherwise leave two lookups in flight, and the older one
        // could still write its result.
        if (mIpCall != null) {
            mIpCall.cancel();
        }
        mIpCall = NetUtil.fetchExternalIp(ip -> {
            // The callback can arrive after the activity started finishing, so the view update is
            // skipped then; a null or empty ip shows the failure text.
            if (!isFinishing()) {
                tvIp.setText("本机IP：" + (TextUtils.isEmpty(ip) ? "获取失败" : ip));
            }
        });
        checkLines();
    }

    private void showCurrentLine() {
        String baseUrl = App.getBaseUrl();
        tvCurrentLine.setText("当前线路：" + (TextUtils.isEmpty(baseUrl) ? "无" : baseUrl));
    }

    /**
     * 线路取自 App.getUrls()（";" 分隔），为空时只测当前线路。
     */
    private List<String> getLines() {
        List<String> lines = new ArrayList<>();
        String urls = App.getUrls();
        // With no line list configured, the single current base URL is split instead, so it is the
        // only row.
        if (TextUtils.isEmpty(urls)) {
            urls = App.getBaseUrl();
        }
        if (!TextUtils.isEmpty(urls)) {
            // Entries are trimmed and one trailing slash is removed; blanks and duplicates are
            // dropped and the first order is kept. For example "x/; y ;x" gives [x, y].
            for (String url : urls.split(";")) {
                url = url.trim();
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                if (!TextUtils.isEmpty(url) && !lines.contains(url)) {
                    lines.add(url);
                }
            }
        }
        return lines;
    }

    private void checkLines() {
        // Old rows are removed so that a recheck does not append a second set below the first.
        llLines.removeAllViews();
        List<String> lines = getLines();
        if (lines.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有可检测的线路");
            llLines.addView(empty);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            View row = LayoutInflater.from(this).inflate(R.layout.item_net_check_line, llLines, false);
            TextView name = row.findViewById(R.id.tv_line_name);
            TextView time = row.findViewById(R.id.tv_line_time);
            // Rows are labelled by their 1-based position, not by URL; the click toast later gets
            // the number back by stripping the label prefix from this text.
            name.setText("线路" + (i + 1));
            time.setText("检测中...");
            llLines.addView(row);
            // Every line is pinged on its own, so rows can finish in any order; the subscription
            // is added to compositeDisposable, which is inherited from BaseActivity.
            compositeDisposable.add(Observable.fromCallable(() -> ping(line))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ms -> {
                        // ping returns -1 on any failure, so a negative value means the line did
                        // not answer and the row stays unclickable.
                        if (ms < 0) {
                            time.setText("连接失败");
                            row.setOnClickListener(null);
                        } else {
                            time.setText(ms + "ms");
                            row.setOnClickListener(v -> {
                                // Only lines that answered reach this listener, so the user can
                                // only switch to a line that worked in this check.
                                App.setBaseUrl(line);
                                showCurrentLine();
                                AppUtil.showShortToast("已切换到线路" + name.getText().toString().replace("线路", ""));
                            });
                        }
                    }, e -> time.setText("连接失败")));
        }
    }

    /**
     * 返回请求耗时（毫秒），失败返回 -1。在 io 线程执行。
     */
    private long ping(String line) {
        // Measures wall-clock time around the whole blocking call, including connection setup; a
        // start at 1000 and a success at 1180 gives 180.
        long start = System.currentTimeMillis();
        Request request = new Request.Builder().url(line + "/views/app_menu.json").get().build();
        // try-with-resources closes the response on every path; a non-2xx response falls through
        // to -1, the same as an exception.
        try (Response response = App.getHttpClientForPingTask().newCall(request).execute()) {
            if (response.isSuccessful()) {
                return System.currentTimeMillis() - start;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    protected void onDestroy() {
        // Cancels the IP lookup so that its callback is not left pending after the activity is
        // gone.
        if (mIpCall != null) {
            mIpCall.cancel();
        }
        super.onDestroy();
    }
}
