/*
 * Dialog-style page that shows a title and body taken from its Intent extras. onCreate and
 * onNewIntent both go through bind, so a later notification refreshes the page already open.
 */
package com.tencent.game.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.game.R;

/**
 * 点击推送通知后弹出的对话框页面，显示该条通知的标题（extra "title"）和内容（extra "content"），
 * 点"确定"关闭。
 */
public class JPushDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush_dialog);
        // Touches outside the dialog do not close it.
        setFinishOnTouchOutside(false);
        bind();
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, bind would keep reading the first Intent's extras.
        setIntent(intent);
        bind();
    }

    private void bind() {
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        // 没有标题时用应用名
        tvTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);
        // A missing content clears the previous text instead of keeping it.
        tvContent.setText(content == null ? "" : content);
        View confirm = findViewById(R.id.tv_confirm);
        confirm.setOnClickListener(v -> finish());
    }
}
