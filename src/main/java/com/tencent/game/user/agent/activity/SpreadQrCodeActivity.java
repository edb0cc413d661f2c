/*
 * Draws the promotion link from the "qrcode" extra as a QR bitmap, created with size argument 600,
 * and shows the link text beside it. The user can copy the link or save the bitmap to the gallery.
 * Below Android 10, save needs the write-storage permission. When it is missing, save requests it
 * and returns, and onRequestPermissionsResult calls save again once permission is granted.
 */
package com.tencent.game.user.agent.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.CodeUtils;
import com.tencent.game.util.FileUtil;

/**
 * 推广链接二维码，extra "qrcode" 为推广链接。可复制链接、保存二维码到相册。
 */
public class SpreadQrCodeActivity extends BaseLBTitleActivity {

    private static final int REQUEST_STORAGE = 1;
    /**
     * This stays null when the link is empty, and in that case save does nothing.
     */
    private Bitmap mQrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("推广二维码");
        setContentView(R.layout.activity_spread_qrcode);
        String link = getIntent().getStringExtra("qrcode");
        TextView tvLink = findViewById(R.id.tv_link);
        ImageView ivQrcode = findViewById(R.id.iv_qrcode);
        tvLink.setText(link);
        // An empty or missing link leaves the image blank and mQrBitmap null.
        if (!TextUtils.isEmpty(link)) {
            mQrBitmap = CodeUtils.createQRCode(link, 600);
            ivQrcode.setImageBitmap(mQrBitmap);
        }
        findViewById(R.id.btn_copy).setOnClickListener(v -> {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy is skipped silently when the link is empty.
            if (clipboardManager != null && !TextUtils.isEmpty(link)) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, link.trim()));
                AppUtil.showShortToast("已复制到剪切板");
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        if (mQrBitmap == null) {
            return;
        }
        // Android 10 起写入相册不再需要存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Returns without saving. The save resumes from the permission callback if the user
            // grants access.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            return;
        }
        AppUtil.showShortToast(FileUtil.saveImageToGallery(this, mQrBitmap) ? "二维码已保存到相册" : "保存失败");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result array from a cancelled dialog, leaves the bitmap unsaved
        // and shows no message.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            save();
        }
    }
}
