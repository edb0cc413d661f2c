package com.tencent.game.main.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.DataCleanManager;

/**
 * 清除缓存确认框：setMessage 传入当前缓存大小（如 “1.2MB”），确定后清除全部缓存并提示。
 */
public class ClearCacheDialog extends Dialog {

    private TextView mMessageTv;
    private String mCacheSize = "";

    public ClearCacheDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_clear_cache);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mMessageTv = findViewById(R.id.tv_cache_size);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(this::clearCache);
        updateMessage();
    }

    /**
     * @param cacheSize 当前缓存大小的文字
     */
    public void setMessage(String cacheSize) {
        mCacheSize = cacheSize == null ? "" : cacheSize;
        updateMessage();
    }

    private void updateMessage() {
        if (mMessageTv != null) {
            mMessageTv.setText(String.format("当前缓存 %s，确定要清除吗？", mCacheSize));
        }
    }

    private void clearCache(View view) {
        DataCleanManager.clearAllCache(getContext());
        mCacheSize = DataCleanManager.getTotalCacheSize(getContext());
        dismiss();
        AppUtil.showShortToast("清除成功");
    }
}
