/*
 * Shows a titled list of notices in a dialog sized to the screen, configured through chained calls
 * and optionally closing itself after a number of seconds. The view model is given the dialog and
 * supplies the adapter and title that the data-bound layout reads.
 */
package com.tencent.game.main.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.tencent.game.R;
import com.tencent.game.databinding.NoticeDialogBinding;
import com.tencent.game.entity.Notice;
import com.tencent.game.main.vm.NoticeDialogVM;

import java.util.List;

public class NoticeDialog extends Dialog {

    public NoticeDialog(Context context) {
        super(context, R.style.CommonDialog);
        mContext = context;
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.notice_dialog, null, false);
        vm = new NoticeDialogVM(this);
        binding.setVm(vm);

        setContentView(binding.getRoot());
    }

    private NoticeDialogBinding binding;
    private Context mContext;
    private NoticeDialogVM vm;
    private int mDurationSeconds = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mDismissRunnable = this::dismiss;


    public NoticeDialog notice(List<Notice> notices) {
        vm.noticeAdapter.get().setNewData(notices);
        return this;
    }

    public NoticeDialog title(String title) {
        vm.title.set(title);
        return this;
    }

    /**
     * Zero or less means show() schedules no automatic dismiss.
     */
    public NoticeDialog duration(int durationSeconds) {
        mDurationSeconds = durationSeconds;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // On a 1080 x 1920 screen the window becomes 972 x 1440 pixels.
        int width1 = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9f);
        int height1 = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.75f);
        getWindow().setLayout(width1, height1);
        vm.setCheck(0);
        // Clears any timer left by an earlier show so only one dismiss is pending; 1000L keeps the
        // millisecond product in long arithmetic.
        mHandler.removeCallbacks(mDismissRunnable);
        if (mDurationSeconds > 0) {
            mHandler.postDelayed(mDismissRunnable, mDurationSeconds * 1000L);
        }
    }

    @Override
    public void dismiss() {
        // Cancels the pending auto-dismiss when the dialog is closed by other means.
        mHandler.removeCallbacks(mDismissRunnable);
        super.dismiss();
    }
}
