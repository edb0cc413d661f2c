/*
 * Builds and shows many kinds of modal windows over an Activity or Context. The kinds are notices,
 * confirmations, key-to-value selectors, web pages, chat message actions, update prompts,
 * verification forms and time pickers, and each kind is its own static nested builder. Most
 * builders work in the same order. They create an AlertDialog and call show() first, then set a
 * custom layout, a transparent background and a width taken from the display. Last, they wire
 * click listeners that dismiss the window and call back the interface or consumer the caller
 * passed in. Builders that keep the dialog in a field also offer show() and dismiss(), guarded by
 * isShowing(), and many builders cast their context to Activity to read the display.
 * BuildMessageDialog is the exception: it keeps static state, so all callers share one dialog and
 * one debounced message stream.
 */
package com.tencent.game.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.tencent.game.App;
import com.tencent.game.LiteOrmTable.ChatLeaderBoardModel;
import com.tencent.game.R;
import com.tencent.game.chat.adapter.ChatTopResultAdapter;
import com.tencent.game.chat.adapter.SendRecordChatEmoticonsAdapter;
import com.tencent.game.chat.entity.ChatEmotionsEntity;
import com.tencent.game.chat.entity.ChatInitEntity;
import com.tencent.game.chat.entity.ChatMessage;
import com.tencent.game.chat.entity.HeelBet;
import com.tencent.game.chat.entity.UserListBean;
import com.tencent.game.chat.entity.message.ChatListResponse;
import com.tencent.game.chat.models.IMessage;
import com.tencent.game.chat.presenter.ChatEmoticonsPresenter;
import com.tencent.game.chat.utils.ChatSqlUtils;
import com.tencent.game.chat.view.Info;
import com.tencent.game.componets.FontAwesomeIcon;
import com.tencent.game.cp.SimpleChoosePresenter;
import com.tencent.game.entity.AppAdminBean;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.IPLocationVerifyConfigBean;
import com.tencent.game.entity.ImmediateMessage;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.YhApplicationEntity;
import com.tencent.game.entity.cp.Lottery;
import com.tencent.game.main.activity.NetCheckActivity;
import com.tencent.game.main.adapter.ImmediateMessageAdapter;
import com.tencent.game.main.adapter.IndexNoticeAdapter;
import com.tencent.game.service.ActivityManager;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.activity.fragment.BankTypeChoosePresenter;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.user.money.activity.UserBankSetActivity;
import com.tencent.game.user.money.view.ProportionalImageView;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ChatServiceManaeger;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.DownloadApkUtils;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.NetUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ToastUtils;
import com.tencent.game.util.UrlUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.htmlParser.ImageTextUtil;
import com.tencent.game.util.stream.Stream;
import com.tencent.game.view.webview.YbWebView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import uk.co.senab.photoview.PhotoView;

/**
 * Holds no state of its own and only groups the nested builders. Most of them are used the same
 * way: construct with a context, then call create or creat, which builds and shows the window in
 * one step.
 */
public class LBDialog {
    /**
     * 构建通知消息dialog
     */
    public static class Build {
        /**
         * Holds the dialog from the latest creat call. show and dismiss act on it, and it stays
         * null until creat runs, so both do nothing before that.
         */
        private AlertDialog mDialog;
        private Context mContext;

        /**
         * Private, so outside code can only build through the context constructor. creat needs
         * mContext and casts it to Activity.
         */
        private Build() {

        }

        /**
         * The context must be an Activity for creat to work, because creat reads the display
         * through getWindowManager on it.
         */
        public Build(Context context) {
            mContext = context;
        }

        /**
         * Installs process-wide StrictMode policies. The thread policy logs disk reads, disk
         * writes and network calls made on the thread that checks it. The VM policy logs leaked
         * SQLite objects and then, because penaltyDeath is set, terminates the process. It touches
         * no dialog state and can be called apart from creat.
         */
        public static void struct() {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()   // or .detectAll() for all detectable problems
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }

        /**
         * Overload with no callback, so the confirm button only dismisses.
         */
        public AlertDialog creat(String content, String title, Notice notice) {
            return creat(content, title, notice, null);
        }

        /**
         * When notice is non-null, its noticeContent is rendered through ImageTextUtil and the
         * content argument is ignored. Otherwise content is parsed as HTML by StringUtil.makeHtml,
         * and the title is always parsed that way. The window is 80% of the display width and 60%
         * of its height: on a 1080x1920 display that gives 864 by 1152 pixels.
         */
        public AlertDialog creat(String content, String title, Notice notice, Consumer consumer) {
            mDialog = new AlertDialog.Builder(mContext).create();
            // Must come before setContentView. Showing an AlertDialog runs its own content setup,
            // which would otherwise replace the custom layout set on the window below.
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_login_notice);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // This cast means mContext has to be an Activity; any other Context type throws
            // ClassCastException here.
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            // Confirm dismisses first and then passes null to the optional consumer. Any exception
            // the consumer throws is caught and printed, so it never leaves the click handler.
            window.findViewById(R.id.iKown).setOnClickListener(view -> {
                dismiss();
                if (consumer != null) {
                    try {
                        consumer.accept(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Close only dismisses; the consumer is not called on this path.
            window.findViewById(R.id.close).setOnClickListener(view -> dismiss());
            TextView title1 = (TextView) window.findViewById(R.id.login_notice_title);
            TextView content1 = (TextView) window.findViewById(R.id.login_notice_content);
            WebView webView = window.findViewById(R.id.webView);
            if (notice!=null) {
                ImageTextUtil.setImageText(content1,notice.noticeContent);
            }else {
                content1.setText(StringUtil.makeHtml(content));
            }

            title1.setText(StringUtil.makeHtml(title));
            params.height = (int) (display.getHeight() * 0.6);
            params.width = (int) (display.getWidth() * 0.8);
            // The changed width and height take effect only once the params are written back with
            // setAttributes.
            mDialog.getWindow().setAttributes(params);
            return mDialog;
        }

        /**
         * Shows again the dialog kept by the last creat. Does nothing if creat never ran or the
         * dialog is already visible.
         */
        public void show() {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }

        /**
         * The isShowing guard makes repeated calls, and calls made before creat, do nothing
         * instead of dismissing twice.
         */
        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 构建公告Dialog dialog
     */
    public static class BuildIndexNotice {
        private AlertDialog mDialog;

        private Context mContext;

        /**
         * Kept as a field so the group-expand listener can collapse the other groups on the same
         * list.
         */
        private ExpandableListView mExpandListView;

        private TextView tv_title;


        public BuildIndexNotice(Context context) {
            mContext = context;
        }

        private BuildIndexNotice() {

        }
        /**
         * Builds an expandable notice list with accordion behaviour: expanding one group collapses
         * all the others. When the list is non-empty, the first group opens at start. Width is 80%
         * of the display, for example 864 px of 1080, and the height wraps the content. The title
         * is set as plain text, not HTML.
         */
        public AlertDialog creat(String title, List<Notice> list) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_login_expand_notice);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            mExpandListView = (ExpandableListView) window.findViewById(R.id.el_notice);
            tv_title = (TextView) window.findViewById(R.id.tv_title);

            IndexNoticeAdapter indexNoticeAdapter = new IndexNoticeAdapter(mContext, list);
            mExpandListView.setAdapter(indexNoticeAdapter);
            tv_title.setText(title);
            window.findViewById(R.id.fa_close).setOnClickListener(view -> dismiss());
            // Walks every group index and collapses all but the one just opened, so at most one
            // notice body is open at a time. Example: with three groups and group 1 expanded,
            // groups 0 and 2 are collapsed.
            mExpandListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // 折叠其他项
                    for (int i = 0; i < indexNoticeAdapter.getGroupCount(); i++) {
                        if (groupPosition != i) {
                            mExpandListView.collapseGroup(i);
                        }
                    }
                }
            });
            // expandGroup(0) also fires the listener above, which collapses the rest. The size
            // check keeps a null or empty list from asking for a group that does not exist.
            if (list != null && list.size() != 0) {
                mExpandListView.expandGroup(0);
            }

            params.width = (int) (display.getWidth() * 0.8);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setAttributes(params);
            return mDialog;
        }

        public void show() {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 构建消息提示dialog
     */
    public static class BuildMessage {
        private AlertDialog mDialog;
        private Context mContext;

        private BuildMessage() {

        }

        public BuildMessage(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Shows a standard titled AlertDialog, but only when the context is an Activity that is
         * not finishing; otherwise nothing appears and no listener is ever called.
         * setCancelable(false) disables back and outside taps, so a button is the only way out.
         * The positive button calls onPositiveListener, dismisses, then calls onDismissListener.
         * The negative button exists only when its label is non-null; it calls onNegativeListener
         * and then dismisses.
         */
        public void creat(String content, String title, String positive, String nagetive, onPositiveListener onPositiveListener, onNegativeListener onNegativeListener, onDismissListener onDismissListener) {
            // Skips showing when the context is not an Activity or the Activity is finishing,
            // because adding a window there can throw a bad-token error.
            if (mContext instanceof Activity && (((Activity) mContext).isFinishing()) == false) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setMessage(content).setCancelable(false)
                        .setPositiveButton(positive, (dialogInterface, i) -> {
                            if (onPositiveListener != null) {
                                onPositiveListener.onClick(mContext);
                            }
                            // Dismiss runs between the two callbacks, so onDismissListener runs
                            // with the dialog already closed.
                            dialogInterface.dismiss();
                            // onDismissListener runs only after the positive button, never after
                            // the negative one.
                            if (onDismissListener != null) {
                                onDismissListener.onClick(mContext);
                            }
                        });

                // A null label leaves the dialog with a single positive button.
                if (nagetive != null) {

                    builder.setNegativeButton(nagetive, (dialogInterface, i) -> {
                        if (onNegativeListener != null) {
                            onNegativeListener.onClick(mContext);
                        }
                        dialogInterface.dismiss();
                    });
                }
                // Creation and showing happen inside the Activity check. Nothing is returned, so
                // the caller has no handle to close the dialog.
                builder.create().show();
            }
        }

        /**
         * Turns a Stream.Consumer into onPositiveListener through a method reference and keeps
         * null as null, so a null consumer makes the positive button only dismiss. Both labels are
         * fixed here, so this form always has a cancel button.
         */
        public void creat(String content, String title, Stream.Consumer<Context> onPositiveListener) {
            creat(content, title, "确定", "取消", onPositiveListener == null ? null : onPositiveListener::accept, null, null);
        }

        /**
         * Fixed positive label with a negative label chosen by the caller. Passing null for
         * nagetive gives a one-button dialog.
         */
        public void creat(String content, String title, String nagetive, onPositiveListener onPositiveListener) {
            creat(content, title, "确定", nagetive, onPositiveListener, null, null);
        }


        /**
         * Receives the context the BuildMessage was constructed with, not the dialog.
         */
        public interface onPositiveListener {
            void onClick(Context context);
        }

        public interface onNegativeListener {
            void onClick(Context context);
        }

        public interface onDismissListener {
            void onClick(Context context);
        }

    }

    /**
     * 构建WEBVIEW dialog
     */
    public static class BuildWebView {
        private AlertDialog mDialog;
        private Context mContext;
        /**
         * Holds either an absolute URL (any text starting with http, which includes https) or raw
         * HTML. create picks the loading path by that prefix, so setUrl must be called before
         * create.
         */
        private String mUrl;
        /**
         * Optional object exposed to page script under the name context; it is attached only when
         * non-null.
         */
        private Object webInterface;
        private YbWebView ybWebView;

        private BuildWebView() {

        }

        public BuildWebView(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Fluent setter that returns this so it can be chained with setInterface before create.
         */
        public BuildWebView setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public BuildWebView setInterface(Object webInterface) {
            this.webInterface = webInterface;
            return this;
        }

        /**
         * Shows a window 80% of the display in each direction, for example 864 by 1536 on a
         * 1080x1920 display. Text starting with http is loaded as a URL. Anything else is loaded
         * as HTML with App.getBaseUrl() as base, so relative links and resources resolve against
         * the app's server address. After loading starts, the YbWebView text size is applied.
         */
        public void create() {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_webview);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.8);
            params.height = (int) (display.getHeight() * 0.8);
            mDialog.getWindow().setAttributes(params);
            ybWebView = window.findViewById(R.id.webView);
            if (mUrl.startsWith("http")) {
                ybWebView.loadUrl(mUrl);
            } else {
                ybWebView.loadDataWithBaseURL(App.getBaseUrl(), mUrl, "text/html", "UTF-8", null);
            }
            ybWebView.setWebTextSize();
            // Script in the page reaches the object as window.context, and only when setInterface
            // supplied one.
            if (webInterface != null) {
                ybWebView.addJavascriptInterface(webInterface, "context");
            }
            // Close goes through dismiss so the WebView is destroyed along with the dialog.
            window.findViewById(R.id.close_windows_tv).setOnClickListener(view -> dismiss());
        }

        /**
         * Destroys the WebView before closing the window. After this the instance has no usable
         * view, so create must run again to show content.
         */
        public void dismiss() {
            if (ybWebView != null) {
                ybWebView.destroy();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 构建全屏图 Dialog
     */
    public static class BuildFullScreenImg {
        private AlertDialog mDialog;
        private Context mContext;

        private BuildFullScreenImg() {

        }

        public BuildFullScreenImg(Context context) {
            mContext = context;
        }

        /**
         * Shows a window sized to the full display width and height with the shared window
         * animation style, and sets title as plain text. Either the title bar or the close view
         * dismisses it directly on mDialog.
         */
        public AlertDialog create(String title, String qrPath) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.view_selection_league);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 1.0F);
            params.height = (int) (display.getHeight() * 1.0F);
            mDialog.getWindow().setAttributes(params);
            TextView bankTitle = (TextView) window.findViewById(R.id.title);
            ProportionalImageView qrCode = (ProportionalImageView) window.findViewById(R.id.qrcode);
            bankTitle.setText(title);
            // Both views call mDialog.dismiss directly; this builder has no separate dismiss
            // method.
            window.findViewById(R.id.realTitle).setOnClickListener(view -> mDialog.dismiss());
            window.findViewById(R.id.close).setOnClickListener(view -> mDialog.dismiss());
            return mDialog;
        }
    }

    /**
     * 构建投注确认Dialog
     */
    public static class BuildBettingMessage {
        private AlertDialog mDialog;
        private Context mContext;

        private BuildBettingMessage() {

        }

        public BuildBettingMessage(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Shows the bet confirmation only when the context is a live Activity. The content is
         * parsed as HTML. The notice line is shown or hidden later, once ConstantManager delivers
         * the system configuration, which may be after the dialog is already visible. Confirm is
         * driven through RxView clicks with throttleFirst: the first tap calls the listener and
         * then dismisses, and further taps in the following two seconds are dropped.
         */
        public void creat(String content, BuildBettingMessage.ComfigOnClickLinstener comfigLinstener) {
            if (mContext instanceof Activity && (((Activity) mContext).isFinishing()) == false) {
                mDialog = new AlertDialog.Builder(mContext).create();
                mDialog.show();
                Window window = mDialog.getWindow();
                window.setContentView(R.layout.betting_dialog);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView tvNotice = window.findViewById(R.id.tv_notice);
                TextView tvCancel = window.findViewById(R.id.tv_cancel);
                TextView tvCommit = window.findViewById(R.id.tv_confirm);
                TextView tvContent = (TextView) window.findViewById(R.id.tv_betting_content);
                tvContent.setText(StringUtil.makeHtml(content));
                // Visible only when hy_is_cancel is 0; any other value hides the notice.
                ConstantManager.getInstance().getSystemConfig(mContext, systemConfig -> {
                    tvNotice.setVisibility(systemConfig.hy_is_cancel == 0?View.VISIBLE:View.GONE);
                });

                // Cancel dismisses without calling any listener.
                tvCancel.setOnClickListener(v -> mDialog.dismiss());
                // Example: taps at 0.0 s, 1.2 s and 2.5 s call the listener at 0.0 s and 2.5 s.
                // The 1.2 s tap falls inside the window opened by the first tap and is dropped.
                RxView.clicks(tvCommit)
                        //去抖动  快速点击不生效 设置时间间隔为2s 2s内无效
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(new Observer<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Object o) {
                                comfigLinstener.onClick(mContext);
                                mDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }
        }

        public interface ComfigOnClickLinstener {
            void onClick(Context context);
        }

        public interface CancelOnClickLinstener {
            void onClick(Context context);
        }
    }

    /**
     * 构建Selector Dialog
     */
    public static class BuildSelector {
        private AlertDialog mDialog;
        private Context mContext;

        private BuildSelector() {

        }

        public BuildSelector(Context mContext) {
            this.mContext = mContext;
        }


        /**
         * Lists every key of value as a tappable row. Tapping a row sets the title to title-->key,
         * dismisses, and passes the mapped Object to consumer. With more than ten entries, a
         * filter box appears, takes focus and is wired so that each text change rebuilds the rows,
         * keeping only keys that contain the typed text. Example: with 12 entries and filter ab,
         * only keys containing ab are added back.
         */
        public AlertDialog createValueObject(final String title, final Map<String, Object> value, final Consumer<Object> consumer) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();

            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_selector);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.8);
            mDialog.getWindow().setAttributes(params);

            final LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
            TextView titles = (TextView) window.findViewById(R.id.title);
            EditText filterEd = (EditText) window.findViewById(R.id.etFilter);
            titles.setText(title);

            // This iterator is used up by the first prepareItems call below. That is why the text
            // watcher builds a fresh iterator on every change instead of reusing this one.
            Iterator<Map.Entry<String, Object>> iterator = value.entrySet().iterator();
            // Strict threshold: 10 entries show no filter box, 11 entries do.
            if (value.entrySet().size() > 10) {
                filterEd.setVisibility(View.VISIBLE);
                window.clearFlags(131080);
                window.setSoftInputMode(4);
                // Focus moves to the filter so typing filters at once.
                filterEd.requestFocus();
                filterEd.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Clears every row before rebuilding, so results never pile up across
                        // keystrokes.
                        layout.removeAllViews();
                        Iterator<Map.Entry<String, Object>> entrySet = value.entrySet().iterator();
                        // Passes the text as typed. Clearing the field restores all entries, since
                        // an empty filter is ignored.
                        prepareItems(title, value, consumer, entrySet, titles, layout, s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
            // First fill with a null filter, so every entry appears in map iteration order.
            prepareItems(title, value, consumer, iterator, titles, layout, null);

            return mDialog;
        }

        /**
         * Walks the given iterator to its end and skips entries whose key does not contain filter.
         * A null or empty filter keeps everything, and matching is the case-sensitive substring
         * test of String.contains. Each kept entry becomes a freshly inflated item_selector row,
         * appended to layout in iteration order.
         */
        private void prepareItems(String title, Map<String, Object> value, Consumer<Object> consumer, Iterator<Map.Entry<String, Object>> iterator, TextView titles, LinearLayout layout, String filter) {
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                if (!TextUtils.isEmpty(filter) && !entry.getKey().contains(filter)) {
                    continue;
                }
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_selector, null);
                TextView textView = (TextView) inflate.findViewById(R.id.item_value);
                textView.setText(entry.getKey());
                // Looks the value up again by the row's displayed text instead of keeping entry,
                // so it depends on the text being exactly the key. The title update and dismiss
                // both happen before the consumer is called.
                textView.setOnClickListener(view -> {
                    TextView tv = (TextView) view;
                    titles.setText(title + "-->" + tv.getText().toString());
                    // An exception from the consumer is caught and printed. The dialog is already
                    // dismissed, and the click does not crash.
                    try {
                        mDialog.dismiss();
                        consumer.accept(value.get(tv.getText().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                layout.addView(inflate);
            }
        }

        /**
         * Same row flow as createValueObject, but for Float values, with the window animation
         * style and no filter box at any size. After the consumer returns, it logs the chosen key
         * and value under the chatMessage tag.
         */
        public AlertDialog createValueObj(final String title, final Map<String, Float> value, final Consumer<Float> consumer) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();

            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.dialog_selector);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.8);
            mDialog.getWindow().setAttributes(params);

            LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
            TextView titles = (TextView) window.findViewById(R.id.title);
            titles.setText(title);
            Set<Map.Entry<String, Float>> set = value.entrySet();
            for (Map.Entry<String, Float> entry : set) {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_selector, null);
                TextView textView = (TextView) inflate.findViewById(R.id.item_value);
                textView.setText(entry.getKey());
                textView.setOnClickListener(view -> {
                    TextView tv = (TextView) view;
                    titles.setText(title + "-->" + tv.getText().toString());
                    try {
                        mDialog.dismiss();
                        consumer.accept(value.get(tv.getText().toString()));
                        Log.e("chatMessage", tv.getText().toString() + "--" + value.get(tv.getText().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                layout.addView(inflate);
            }
            return mDialog;
        }

        /**
         * Integer version with the same rules: one row per key, the title updated to title-->key,
         * the dialog dismissed, then the mapped Integer passed on. There is no filter box at any
         * size.
         */
        public AlertDialog create(String title, Map<String, Integer> value, Consumer<Integer> consumer) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.dialog_selector);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.8);
            mDialog.getWindow().setAttributes(params);

            LinearLayout layout = (LinearLayout) window.findViewById(R.id.layout);
            TextView titles = (TextView) window.findViewById(R.id.title);
            titles.setText(title);
            Set<Map.Entry<String, Integer>> set = value.entrySet();
            for (Map.Entry<String, Integer> entry : set) {
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_selector, null);
                TextView textView = (TextView) inflate.findViewById(R.id.item_value);
                textView.setText(entry.getKey());
                textView.setOnClickListener(view -> {
                    TextView tv = (TextView) view;
                    titles.setText(title + "-->" + tv.getText().toString());
                    try {
                        mDialog.dismiss();
                        consumer.accept(value.get(tv.getText().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                layout.addView(inflate);
            }
            return mDialog;
        }


    }

    /**
     * 构建优惠申请dialog
     */
    public static class BuildYhApplication {
        private AlertDialog mDialog;
        private Context mContext;
        /**
         * Entry whose details string is loaded as an image. It is kept from construction so create
         * only needs the listener.
         */
        private YhApplicationEntity.YhApplicationBean item;

        public BuildYhApplication(Context context, YhApplicationEntity.YhApplicationBean item) {
            mContext = context;
            this.item = item;
        }


        /**
         * Shows a dialog that cannot be cancelled, so only the close or confirm views end it. It
         * is centered, has zero decor padding, is 80% of the display wide and wraps its height.
         * Confirm calls the listener first and then dismisses; close only dismisses.
         */
        public void create(onPositiveListener listener) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            mDialog.setCancelable(false);
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_yh_application);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            // Zeroing the decor padding lets the 80% width apply to the content itself instead of
            // being inset by the theme's window padding.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            FontAwesomeIcon close = window.findViewById(R.id.fa_close);
            TextView confirm = window.findViewById(R.id.tv_confirm);
            PhotoView  mPhotoView = window.findViewById(R.id.photoView);
            // details passes through UrlUtil.fixBaseUrl before Glide loads it into the zoomable
            // PhotoView. Loading is asynchronous, so the dialog can appear before the image does.
            GlideApp.with(mContext).load(UrlUtil.fixBaseUrl(item.getDetails())).into(mPhotoView);
            close.setOnClickListener(view -> {
                mDialog.dismiss();
            });

            confirm.setOnClickListener(view -> {
                listener.onClick(mContext);
                mDialog.dismiss();
            });

        }

        public interface onPositiveListener {
            void onClick(Context context);
        }
    }


    /**
     * 构建支付DIalog
     */
    public static class PayDialog {
        private AlertDialog mDialog;
        private Context mContext;

        public PayDialog(Context context) {
            mContext = context;

        }

        /**
         * Cancelable dialog with two actions: cancel only dismisses, while OK calls the listener's
         * onclick and then dismisses. No width is set, so the window keeps the theme's default
         * size.
         */
        public void create(PayScanningLinstener linstener) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            mDialog.setCancelable(true);
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.pay_scanning_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvCancel = (TextView) window.findViewById(R.id.tvCancel);
            TextView tvOk = (TextView) window.findViewById(R.id.tvOk);
            tvCancel.setOnClickListener(view -> mDialog.dismiss());
            tvOk.setOnClickListener(view -> {
                linstener.onclick();
                mDialog.dismiss();

            });

        }

        public interface PayScanningLinstener {
            void onclick();
        }

    }


    /**
     * 构建拍照/相册选择DIalog
     */
    public static class PhotoDialog {
        private AlertDialog mDialog;
        private Context mContext;


        public PhotoDialog(Context context) {
            mContext = context;
        }

        /**
         * Offers two choices. Each calls its own listener with mContext and then dismisses.
         * Neither listener is null-checked, so callers must pass both. The dialog is also
         * cancelable with back or an outside tap, and then neither listener runs.
         */
        public void create(CameraOnClickLinstener cameraOnClickLinstener,
                           PhotoOnClickLinstener photoOnClickLinstener) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            mDialog.setCancelable(true);
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.choose_photo_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvCamera = (TextView) window.findViewById(R.id.camera);
            TextView tvPhoto = (TextView) window.findViewById(R.id.photo);
            tvCamera.setOnClickListener(view -> {
                cameraOnClickLinstener.onClick(mContext);
                mDialog.dismiss();
            });
            tvPhoto.setOnClickListener(view -> {
                photoOnClickLinstener.onClick(mContext);
                mDialog.dismiss();
            });

        }

        public interface CameraOnClickLinstener {
            void onClick(Context context);
        }

        public interface PhotoOnClickLinstener {
            void onClick(Context context);
        }

    }


    /**
     * 跳转安全中心重新验证Dialog
     */
    public static class JumpPwdVerifyDialog {
        private AlertDialog mDialog;
        private Context mContext;

        public JumpPwdVerifyDialog(Context context) {
            mContext = context;
        }

        /**
         * Cancelable dialog whose confirm view calls the listener but does not dismiss. The
         * returned AlertDialog is how the caller closes it afterwards.
         */
        public AlertDialog create(JumpPwdVerifyDialog.ComfigOnClickLinstener linstener) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            mDialog.setCancelable(true);
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_jump_pwdverify);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tv_confirm = (TextView) window.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(view -> {
                linstener.onClick(mContext);
            });
            return mDialog;
        }

        public interface ComfigOnClickLinstener {
            void onClick(Context context);
        }

        public interface CancelOnClickLinstener {
            void onClick(Context context);
        }


    }

    /**
     * 验证码Dialog
     */
    public static class VailCodeDialog {
        Context mContext;
        private CompositeDisposable compositeDisposable;

        public VailCodeDialog(Context context) {
            mContext = context;
        }

        /**
         * Each call creates a new local AlertDialog, so this object keeps no handle to it. The
         * verification image is requested into ivVaild right away, with the current time in
         * milliseconds as the t parameter, so successive request URLs differ. Tapping the image
         * area requests a new one the same way.
         */
        public void create(OKClickLinstener okClickLinstener) {
            compositeDisposable = new CompositeDisposable();
            AlertDialog mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.vail_code_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.getWindow().clearFlags(131072);
            mDialog.getWindow().setSoftInputMode(5);
            TextView cancel = (TextView) window.findViewById(R.id.cancle);
            TextView ok = (TextView) window.findViewById(R.id.ok);
            ImageView ivVaild = (ImageView) window.findViewById(R.id.ivVaild);
            EditText edVaild = (EditText) window.findViewById(R.id.edVaild);
            RequestObserver.buildRequestForVcodeToken(mContext, App.getBaseUrl() + "/v/vCode?t=" + System.currentTimeMillis(), ivVaild, false);

            ok.setOnClickListener(view -> {
                mDialog.dismiss();
                // Dismiss happens first, then the listener gets the typed text as an argument. The
                // text may be empty; it is not checked here.
                okClickLinstener.onclick(mContext, edVaild.getText().toString());
            });

            cancel.setOnClickListener(view -> mDialog.dismiss());
            RelativeLayout reload = window.findViewById(R.id.rlVaild);
            // Each tap builds a new URL with a new timestamp, so a new image is fetched instead of
            // reusing the earlier one.
            reload.setOnClickListener(view -> RequestObserver.buildRequestForVcodeToken(mContext, App.getBaseUrl() + "/v/vCode?t=" + System.currentTimeMillis(), ivVaild, false));

        }

        /**
         * Receives the builder's context and the raw text from the code field, possibly empty.
         */
        public interface OKClickLinstener {
            void onclick(Context mContext, String vaild);
        }

    }


    /**
     * 更新Dialog
     */
    public static class UpdateDialog {
        private AlertDialog mDialog;
        private Context mContext;
        /**
         * Set by create from bean.forcedUpdate and passed to DownloadApkUtils.getApkRealUrl when
         * the download view is tapped.
         */
        boolean forcedUpdate = false;

        public UpdateDialog(Context context) {
            mContext = context;
        }

        /**
         * Fills an update prompt that cannot be cancelled, using bean. The description gets two
         * leading tabs and its escaped line breaks turned into real ones. The version label uses
         * versionName, or version when versionName is empty. The in-app download view shows only
         * when apkUrl starts with http, and the confirm view only when download does. When
         * bean.forcedUpdate is 1 the cancel view is hidden, so no view on screen closes the
         * dialog. Progress reported by DownloadApkUtils drives the progress bar.
         */
        public AlertDialog create(AppAdminBean bean, CancelOnClickLinstener cancelOnClickLinstener,
                                  ComfigOnClickLinstener comfigOnClickLinstener) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            mDialog.setCancelable(false);
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.update_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvUpdateContent = (TextView) window.findViewById(R.id.tv_update_content);
            TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tvConfirm = (TextView) window.findViewById(R.id.tv_confirm);
            TextView tvDown = (TextView) window.findViewById(R.id.tv_downApk);
            TextView tvVersion = (TextView) window.findViewById(R.id.tv_version);
            ProgressBar progressBar = (ProgressBar) window.findViewById(R.id.progress);
            progressBar.setProgress(0);
            // A null description becomes empty so the replace below cannot throw. This changes the
            // caller's bean object.
            if (bean.description == null) {
                bean.description = "";
            }
            // Replaces each pair of characters backslash and n, as delivered in the text, with a
            // real newline. Example: a\nb with a literal backslash becomes a, a line break, then
            // b.
            tvUpdateContent.setText("\t\t" + bean.description.replace("\\n", "\n"));
            // Example: an empty versionName and version 12 show V 12.
            tvVersion.setText("V " + (TextUtils.isEmpty(bean.versionName) ? bean.version : bean.versionName));
            if (!TextUtils.isEmpty(bean.apkUrl) && bean.apkUrl.startsWith("http")) {
                tvDown.setVisibility(View.VISIBLE);
            } else {
                tvDown.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.download) && bean.download.startsWith("http")) {
                tvConfirm.setVisibility(View.VISIBLE);
            } else {
                tvConfirm.setVisibility(View.GONE);
            }
            // Only the value 1 hides cancel; every other value shows it.
            if (bean.forcedUpdate == 1) {
                tvCancel.setVisibility(View.GONE);
                forcedUpdate = false;
            } else {
                tvCancel.setVisibility(View.VISIBLE);

                forcedUpdate = true;
            }
            // Cancel calls back, dismisses, then unregisters the download helper for this context.
            tvCancel.setOnClickListener(view -> {
                cancelOnClickLinstener.onClick(mContext);
                mDialog.dismiss();
                DownloadApkUtils.getInstance().unRegisterDownload(mContext);
            });

            // Shows the progress bar and starts the download through the helper singleton. The
            // dialog stays open to report progress.
            tvDown.setOnClickListener(view -> {
                progressBar.setVisibility(View.VISIBLE);
                DownloadApkUtils.getInstance().getApkRealUrl(mContext, bean.apkUrl, forcedUpdate);
            });
            // Confirm only calls back. It neither dismisses nor starts the in-app download.
            tvConfirm.setOnClickListener(view -> {
                comfigOnClickLinstener.onClick(mContext);
            });

            // The listener is registered on the shared DownloadApkUtils instance. It updates the
            // bar on each report, and cancellation resets the bar to 0 and unregisters.
            DownloadApkUtils.getInstance().setOnProgressListener(new DownloadApkUtils.OnProgressListener() {
                @Override
                public void setProgress(int progress) {
                    Log.e("progress", "" + progress);
                    progressBar.setProgress(progress);
                    // Only an exact 100 unregisters. Progress that stops below 100 leaves the
                    // registration in place until cancel or the cancel view runs.
                    if (progress == 100) {

                        DownloadApkUtils.getInstance().unRegisterDownload(mContext);
                    }
                }

                @Override
                public void cancleDownload() {
                    progressBar.setProgress(0);
                    DownloadApkUtils.getInstance().unRegisterDownload(mContext);
                }
            });

            return mDialog;
        }

        public interface ComfigOnClickLinstener {
            void onClick(Context context);
        }

        public interface CancelOnClickLinstener {
            void onClick(Context context);
        }


    }


    public static class ChatPermissionDialog {
        private Activity activity;
        /**
         * Permission flags of the viewing user. Every role check below treats a null roleInfo as
         * having no permission.
         */
        ChatListResponse.RoleInfoBean roleInfo;
        ChatMessage chatMessage;
        String userId;
        ChatListResponse chatListResponse;

        /**
         * Reads role info from chatListResponse, so that argument must be non-null here.
         */
        public ChatPermissionDialog(Activity activity, ChatListResponse chatListResponse, ChatMessage chatMessage, String userId) {
            this.activity = activity;
            this.roleInfo = chatListResponse.getRoleInfo();
            this.chatListResponse = chatListResponse;
            this.chatMessage = chatMessage;
            this.userId = userId;
        }

        /**
         * Leaves roleInfo and chatListResponse null, so the role-gated checks below all take their
         * no-permission branch.
         */
        public ChatPermissionDialog(Activity activity, ChatMessage chatMessage, String userId) {
            this.activity = activity;
            this.chatMessage = chatMessage;
            this.userId = userId;
        }

        /**
         * Builds the action sheet for one chat message. What is visible depends on three things:
         * whether the message is the viewer's own (userId compared as text with the sender id),
         * the viewer's roleInfo flags, and the message's chat type. Each action view dismisses and
         * then calls its matching listener. The follow toggle instead stays open and writes the
         * follow state to the local LiteOrm table. Listeners are called without null checks, so
         * any action that can become visible needs a non-null listener.
         */
        public void create(DelClickLisenter delClickLisenter,
                           BanImgClickLisenter banImgClickLisenter,
                           GagClickLisenter gagClickLisenter,
                           KickClickLisenter kickClickLisenter,
                           BigImgClickLisenter bigImgClickLisenter,
                           SaveImgClickLisenter saveImgClickLisenter,
                           UserInfoClickLisenter userInfoClickLisenter,
                           SendAgainClickLisenter sendAgainClickLisenter,
                           SendPrivateClickLisenter sendPrivateClickLisenter) {
            AlertDialog mDialog = new AlertDialog.Builder(activity).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.chat_premission_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.findViewById(R.id.close).setOnClickListener(view -> mDialog.dismiss());
            TextView action = window.findViewById(R.id.action);
            TextView tv_delete = window.findViewById(R.id.tv_delete);
            LinearLayout banImg = window.findViewById(R.id.banImg);
            LinearLayout gag = window.findViewById(R.id.gag);
            LinearLayout kick = window.findViewById(R.id.kick);
            LinearLayout delete = window.findViewById(R.id.delete);

            TextView copy = window.findViewById(R.id.copy);
            LinearLayout saveImg = window.findViewById(R.id.saveImg);
            LinearLayout userInfo = window.findViewById(R.id.userInfo);
            LinearLayout sendAgain = window.findViewById(R.id.sendAgain);
            LinearLayout attention = window.findViewById(R.id.attention);
            LinearLayout sendPrivate = window.findViewById(R.id.sendPrivate);
            LinearLayout ll_copy = window.findViewById(R.id.ll_copy);
            TextView tv_attention = window.findViewById(R.id.tv_attention);

            // Sender profile from the local chat store. requireNonNull fails fast with
            // NullPointerException if the profile is missing, before any label is set.
            UserListBean bean = ChatSqlUtils.getUserListBean(chatMessage.getUserId());
            Objects.requireNonNull(bean);
            action.setText(MessageFormat.format("【{0}】的消息操作", bean.getNickName()));

            // For another user's message, each moderation action shows only when roleInfo exists
            // and its flag equals 1, resend is hidden and follow is shown. Example: isGag 1 and
            // isKick 0 shows mute but hides kick. For the viewer's own message these views keep
            // the visibility the layout gives them.
            if (!chatMessage.getUserId().equals("" + userId)) {
                banImg.setVisibility(roleInfo != null && roleInfo.getIsBanImg() == 1 ? View.VISIBLE : View.GONE);
                gag.setVisibility(roleInfo != null && roleInfo.getIsGag() == 1 ? View.VISIBLE : View.GONE);
                kick.setVisibility(roleInfo != null && roleInfo.getIsKick() == 1 ? View.VISIBLE : View.GONE);
                userInfo.setVisibility(roleInfo != null && roleInfo.getIsViewUserInfo() == 1 ? View.VISIBLE : View.GONE);
                sendAgain.setVisibility(View.GONE);
                attention.setVisibility(View.VISIBLE);
                // Private chat is considered only when a listener was supplied. It shows if the
                // sender allows private chat or the viewer's role permits it.
                if (sendPrivateClickLisenter != null) {
                    sendPrivate.setVisibility(bean.getPrivateChat() == 1 || chatListResponse.getRoleInfo().getIsPrivateChat() == 1 ? View.VISIBLE : View.GONE);
                }
            }
            // The two push bet message types cannot be followed or copied, even if the branch
            // above showed follow.
            if (chatMessage.getChatType().equals(IMessage.MessageType.PushCPBetMessage.name())||chatMessage.getChatType().equals(IMessage.MessageType.PushCPMessage.name())){
                attention.setVisibility(View.GONE);
                ll_copy.setVisibility(View.GONE);
            }

            // A send state of -1 shows resend, overriding the hide applied above for other users'
            // messages.
            if (chatMessage.getIsSend() == -1) {
                sendAgain.setVisibility(View.VISIBLE);
            }

            // Delete is always shown for the viewer's own message and labelled as withdraw. For
            // others it needs the delete-message role flag and is labelled as delete.
            delete.setVisibility(Objects.equals(chatMessage.getUserId(), String.valueOf(userId)) ? View.VISIBLE : (roleInfo != null && roleInfo.getIsDelMessage() == 1) ? View.VISIBLE : View.GONE);
            tv_delete.setText(Objects.equals(chatMessage.getUserId(), String.valueOf(userId)) ? "撤回消息" : "删除消息");


            // Text messages use the copy view to copy the text and hide save. Image and base64
            // image messages turn the same view into a view-large-image action and show save.
            // Other types get no click handler on copy and leave save as the layout defines it.
            if (chatMessage.getChatType().equals(IMessage.MessageType.TextMessage.name())) {
                copy.setText("复制消息");
                saveImg.setVisibility(View.GONE);
                copy.setOnClickListener(view -> {
                    mDialog.dismiss();
                    // The dialog closes first, then the message text goes to the system clipboard.
                    ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(chatMessage.getContent().getText());
                });
            } else if (chatMessage.getChatType().equals(IMessage.MessageType.ImageMessage.name()) ||
                    chatMessage.getChatType().equals(IMessage.MessageType.Base64ImageMessage.name())) {
                copy.setText("查看大图");
                saveImg.setVisibility(View.VISIBLE);
                copy.setOnClickListener(view -> {
                    mDialog.dismiss();
                    bigImgClickLisenter.bigImgClick();
                });
                saveImg.setOnClickListener(view -> {
                    mDialog.dismiss();
                    saveImgClickLisenter.saveImgClick();

                });

            }
            // Looks up the follow record keyed by the viewer (the logged-in user id, or
            // ConstantManager.YKID when logged out) and the sender. The label reads unfollow only
            // when a record exists and is marked followed.
            List<ChatLeaderBoardModel> list = App.getLiteOrm().query(new QueryBuilder<>(ChatLeaderBoardModel.class).
                    whereEquals("_id", (UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUserInfo().getUserId() : ConstantManager.YKID)).
                    whereAppendAnd().whereEquals("_userId", chatMessage.getUserId()));
            if (list != null && list.size() > 0 && list.get(0).isAttention()) {
                tv_attention.setText("取消关注");
            } else {
                tv_attention.setText("关注");
            }
            // Requires login. It queries again instead of reusing list, so repeated taps toggle
            // from the stored state rather than the state at creation. If no stored record is
            // marked followed, it marks follow, creating a row on first use; otherwise it clears
            // the flag. Example: a first tap with no row saves a new row with attention true; a
            // second tap finds that row and saves false.
            attention.setOnClickListener(v -> {
                if (!UserManager.getInstance().isLogin()){
                    AppUtil.showShortToast("请登录！");
                    return;
                }
                List<ChatLeaderBoardModel> list2;
                list2 = App.getLiteOrm().query(new QueryBuilder<>(ChatLeaderBoardModel.class).
                        whereEquals("_id", (UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUserInfo().getUserId() : ConstantManager.YKID)).
                        whereAppendAnd().whereEquals("_userId", chatMessage.getUserId()));
                if (list2 == null || list2.size() == 0 || !list2.get(0).isAttention()) {
                    tv_attention.setText("取消关注");
                    if (Objects.requireNonNull(list2).size() == 0) {
                        //首次
                        ChatLeaderBoardModel boardModel = new ChatLeaderBoardModel(chatMessage.getUserId(),
                                UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUserInfo().getUserId() : ConstantManager.YKID, true);
                        App.getLiteOrm().save(boardModel);
                    } else {
                        list2.get(0).setAttention(true);
                        App.getLiteOrm().save(list2.get(0));
                    }
                } else {
                    tv_attention.setText("关注");
                    if (Objects.requireNonNull(list2).size() == 0) {
                        //首次
                        ChatLeaderBoardModel boardModel = new ChatLeaderBoardModel(chatMessage.getUserId(),
                                UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUserInfo().getUserId() : ConstantManager.YKID, false);
                        App.getLiteOrm().save(boardModel);
                    } else {
                        list2.get(0).setAttention(false);
                        App.getLiteOrm().save(list2.get(0));
                    }
                }
                // When the switchMsg preference is false, the message list is fetched again from
                // the chat service after the toggle. If the preference is unset it defaults to
                // true, and the fetch is skipped.
                boolean msgOpen = App.getContext().getSharedPreferences("switchMsg", Context.MODE_PRIVATE).getBoolean("switchMsg", true);
                if (!msgOpen) {
                    ChatServiceManaeger.getInstance().getMessageList(activity.getBaseContext());
                }
            });
            // Each remaining action follows the same order: dismiss first, then call its listener.
            userInfo.setOnClickListener((view) -> {
                mDialog.dismiss();
                userInfoClickLisenter.userInfoClick();
            });

            banImg.setOnClickListener((view) -> {
                mDialog.dismiss();
                banImgClickLisenter.banImgClick();
            });
            gag.setOnClickListener((view) -> {
                mDialog.dismiss();
                gagClickLisenter.gagClick();
            });
            kick.setOnClickListener((view) -> {
                mDialog.dismiss();
                kickClickLisenter.kickClick();
            });
            delete.setOnClickListener((view) -> {
                mDialog.dismiss();
                delClickLisenter.delClick();
            });
            sendAgain.setOnClickListener((view) -> {
                mDialog.dismiss();
                sendAgainClickLisenter.sendAgainClick();
            });
            sendPrivate.setOnClickListener((view) -> {
                mDialog.dismiss();
                sendPrivateClickLisenter.sendPrivateClick();
            });

        }


        /**
         * One single-method callback per action, so callers can pass lambdas. None receives
         * arguments, so callers must capture the message themselves.
         */
        public interface DelClickLisenter {
            void delClick();
        }

        public interface BanImgClickLisenter {
            void banImgClick();
        }

        public interface GagClickLisenter {
            void gagClick();
        }

        public interface KickClickLisenter {
            void kickClick();
        }

        public interface BigImgClickLisenter {
            void bigImgClick();
        }

        public interface SaveImgClickLisenter {
            void saveImgClick();
        }

        public interface UserInfoClickLisenter {
            void userInfoClick();
        }

        public interface SendAgainClickLisenter {
            void sendAgainClick();
        }

        public interface SendPrivateClickLisenter {
            void sendPrivateClick();
        }


    }

    public static class BigImgDialog {
        Activity activity;
        Info mRectF;
        ChatMessage.ContentBean contentBean;

        public BigImgDialog(Activity activity, ChatMessage.ContentBean contentBean) {
            this.activity = activity;
            this.contentBean = contentBean;
        }

        /**
         * Cancelable image viewer at full display width with wrapped height; a tap on the photo
         * dismisses it. Glide uses automatic disk caching and shows the error placeholder if
         * loading fails.
         */
        public void create() {
            AlertDialog mDialog = new AlertDialog.Builder(activity).create();
            mDialog.show();
            mDialog.setCancelable(true);
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.chat_big_img);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = activity.getWindowManager().getDefaultDisplay().getWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            PhotoView mPhotoView = window.findViewById(R.id.image);
            mPhotoView.setOnViewTapListener((view, v, v1) -> mDialog.dismiss());
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.holder_chat_image_error)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // A local image file wins over the remote path. A remote path that does not start with
            // http is prefixed with App.getImageHost().
            if (contentBean.getImgFile() != null) {
                GlideApp.with(mPhotoView.getContext())
                        .load(contentBean.getImgFile())
                        .apply(options).into(mPhotoView);
            } else {
                GlideApp.with(mPhotoView.getContext())
                        .load(contentBean.getImg().startsWith("http") ? contentBean.getImg() : App.getImageHost() + contentBean.getImg())
                        .apply(options).into(mPhotoView);
            }
        }
    }

    /**
     * 发送图片选择dialog
     */
    public static class sendChatEmoticonsDialog {
        private AlertDialog mDialog;
        Context mContext;
        OnSearchClickListener onSearchClickListener;
        OnEmoticonsClickClickListener onEmoticonsClickClickListener;
        OnUpdateImageClickListener onUpdateImageClickListener;

        public sendChatEmoticonsDialog(Context context) {
            mContext = context;
        }

        /**
         * Bottom sheet at full width and half the display height, for example 960 px on a 1920 px
         * display. Search dismisses, then calls back. The grid fills in later, once
         * ConstantManager delivers the recent list.
         */
        public AlertDialog create(OnSearchClickListener onSearchClickListener,
                                  OnEmoticonsClickClickListener onEmoticonsClickClickListener,
                                  OnUpdateImageClickListener onUpdateImageClickListener) {
            this.onSearchClickListener = onSearchClickListener;
            this.onEmoticonsClickClickListener = onEmoticonsClickClickListener;
            this.onUpdateImageClickListener = onUpdateImageClickListener;
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_chat_send_emotions);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            window.getDecorView().setPadding(0, 0, 0, 0);

            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = display.getHeight() / 2;
            mDialog.getWindow().setAttributes(params);

            RelativeLayout search = mDialog.findViewById(R.id.rl_search);
            search.setOnClickListener(v -> {
                mDialog.dismiss();
                onSearchClickListener.searchClick();
            });

            GridView gridView = mDialog.findViewById(R.id.gridView);
            ConstantManager.getInstance().getSendRecordChatGif(emoticonsList -> {
                // Inserts a blank entry at index 0 of the list it received, moving every real item
                // up one. Grid positions then map straight onto this list, with position 0
                // reserved for the add-image tile.
                emoticonsList.add(0, new ChatEmotionsEntity.ChatEmoticons());
                gridView.setAdapter(new SendRecordChatEmoticonsAdapter(emoticonsList, mContext));
                gridView.setOnItemClickListener((adapterView, v, i, l) -> {
                    if (i == 0) { //添加表情
                        onUpdateImageClickListener.updateImageClick();
                        mDialog.dismiss();
                    } else {
                        // Records the choice first. The callback and dismiss run inside the save
                        // callback, so until the save reports back the dialog stays open and the
                        // listener is not called.
                        ConstantManager.getInstance().saveSendRecordChatGif(emoticonsList.get(i), code -> {
                            onEmoticonsClickClickListener.emoticonsClick(emoticonsList.get(i));
                            mDialog.dismiss();
                        });
                    }
                });
            });
            return mDialog;
        }

        public interface OnEmoticonsClickClickListener {
            void emoticonsClick(ChatEmotionsEntity.ChatEmoticons emoticonsEntity);
        }

        public interface OnSearchClickListener {
            void searchClick();
        }

        public interface OnUpdateImageClickListener {
            void updateImageClick();
        }
    }

    /**
     * chat emoticons dialog
     */
    public static class chatEmoticonsDialog {
        private AlertDialog mDialog;
        Context mContext;
        OnEmoticonsClickLinstener onEmoticonsClickLinstener;

        public chatEmoticonsDialog(Context context) {
            mContext = context;
        }

        /**
         * Full-screen emoticon chooser driven by ChatEmoticonsPresenter, which is bound first to
         * the dialog's view stub and then to the context. A chosen emoticon is logged, passed to
         * the listener, and the dialog dismissed. The presenter's second callback only dismisses.
         * show and dismiss reuse the kept dialog.
         */
        public AlertDialog creat(OnEmoticonsClickLinstener onEmoticonsClickLinstener) {
            this.onEmoticonsClickLinstener = onEmoticonsClickLinstener;
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_chat_emoticons);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((Activity) mContext).getWindowManager();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            window.getDecorView().setPadding(0, 0, 0, 0);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets an input field inside the chooser bring up the
            // soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            ChatEmoticonsPresenter chatEmoticonsPresenter = new ChatEmoticonsPresenter();
            chatEmoticonsPresenter.
                    initView(mDialog.findViewById(R.id.chat_emoticons_choose_vs));
            chatEmoticonsPresenter.initView(mContext);
            chatEmoticonsPresenter.setEmotionsLinstener((emoticonsEntity) -> {
                Log.e("/api/chat/gif", emoticonsEntity.getFilePath() + "----选中");
                onEmoticonsClickLinstener.emoticonsClick(emoticonsEntity);
                mDialog.dismiss();
            }, () -> mDialog.dismiss());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mDialog.getWindow().setAttributes(params);
            return mDialog;
        }

        public void show() {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        public interface OnEmoticonsClickLinstener {
            void emoticonsClick(ChatEmotionsEntity.ChatEmoticons emoticonsEntity);
        }
    }


    public static class NewChatConDialog {
        private AlertDialog mDialog;
        Context mContext;

        public NewChatConDialog(Context context) {
            mContext = context;
        }

        /**
         * Prompt that cannot be cancelled, with three actions. Cancel dismisses then calls cancle,
         * reconnect dismisses then calls atOnce, and the network-check view opens NetCheckActivity
         * while leaving the dialog open.
         */
        public AlertDialog create(CancelOnClickLinstener cancelOnClickLinstener,
                                  AtOnceOnclickLinstener atOnceOnclickLinstener) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            mDialog.setCancelable(false);
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.chat_new_connection);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvCancel = (TextView) window.findViewById(R.id.cancel);
            TextView atOnce = (TextView) window.findViewById(R.id.atOnce);
            tvCancel.setOnClickListener(view -> {
                mDialog.dismiss();
                cancelOnClickLinstener.cancle(mContext);
            });
            //网络测试
            window.findViewById(R.id.netcheck).setOnClickListener(view -> {
                // Starts the activity from the view's own context, which belongs to this dialog's
                // window.
                view.getContext().startActivity(new Intent(view.getContext(), NetCheckActivity.class));
            });

            atOnce.setOnClickListener(view -> {
                mDialog.dismiss();
                atOnceOnclickLinstener.atOnce(mContext);

            });
            return mDialog;
        }


        public interface AtOnceOnclickLinstener {
            void atOnce(Context context);
        }

        public interface CancelOnClickLinstener {
            void cancle(Context context);
        }
    }

    public static class unbindBankDialog {
        private AlertDialog mDialog;

        /**
         * Bottom sheet at full width with wrapped height, holding a password field. The context is
         * passed here rather than to a constructor, and this is the only place it is used.
         */
        public AlertDialog creat(Context context, UserBankSetActivity.InputDrawPW inputDrawPW) {
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_user_bank_info);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(131080);
            window.setSoftInputMode(4);
            window.setGravity(Gravity.BOTTOM);//菜单位置
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            EditText editText = window.findViewById(R.id.editPsw);
            TextView releaseBind = window.findViewById(R.id.releaseBind);
            // Passes the typed text, possibly empty, to inputDrawPW.getPW and then dismisses; no
            // check on the input happens here.
            releaseBind.setOnClickListener(v -> {
                inputDrawPW.getPW(editText.getText().toString());
                dismiss();

            });

            return mDialog;
        }

        public void show() {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    public static class BankTypeChooseDialog {
        private AlertDialog mDialog;

        /**
         * Hands the content to BankTypeChoosePresenter, bound to the dialog's root view. Choosing
         * a bank type calls chooseListener and then dismisses; the presenter's other callback only
         * dismisses.
         */
        public AlertDialog creat(Context context, BankTypeChoosePresenter.onBankTypeChooseListener chooseListener) {
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_bank_choose);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            BankTypeChoosePresenter bankTypeChoosePresenter = new BankTypeChoosePresenter();
            bankTypeChoosePresenter.initView(mDialog.findViewById(R.id.layout_bank_type_root));
            bankTypeChoosePresenter.initData((bankType) -> {
                chooseListener.chooseItem(bankType);
                dismiss();
            }, () -> dismiss());
            return mDialog;
        }

        public void show() {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 构建自定义Dialog
     */
    public static class CustomDialog {
        public CustomDialog() {

        }

        /**
         * Inflates any caller layout. The layout must contain views with ids dialog_btn_positive
         * and dialog_btn_negative, or the lookups return null and setting listeners throws. Each
         * button dismisses first and then calls its consumer with null if one was given. Width is
         * 80% of the display.
         */
        public void create(Activity context, int layoutId, Stream.Consumer<Context> sureClicker, Stream.Consumer<Context> cencelClicker) {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(layoutId);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display defaultDisplay = context.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // The consumer receives null, not a context, despite its declared type.
            window.findViewById(R.id.dialog_btn_positive).setOnClickListener(view -> {
                dialog.dismiss();
                if (sureClicker != null) {
                    sureClicker.accept(null);
                }
            });
            window.findViewById(R.id.dialog_btn_negative).setOnClickListener(view -> {
                dialog.dismiss();
                if (cencelClicker != null) {
                    cencelClicker.accept(null);
                }
            });
            layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
            dialog.getWindow().setAttributes(layoutParams);
        }

        /**
         * Shows only the positive button, with its label left as the layout defines it. The empty
         * label strings change nothing, and the negative flag is false.
         */
        public void create(Activity activity, int layoutId, String title, String content,
                                  Stream.Consumer<Context> onConfirm, Stream.Consumer<Context> onCancel) {
            create(activity, layoutId, title, content, "", "", onConfirm, onCancel, true, false);
        }

        /**
         * The positive button is always shown; isshow decides whether the negative button appears.
         */
        public void create(Activity activity, int layoutId, String title, String content,
                                  Stream.Consumer<Context> onConfirm, Stream.Consumer<Context> onCancel,boolean isshow) {
            create(activity, layoutId, title, content, "", "", onConfirm, onCancel, true, isshow);
        }

        /**
         * Full form. Besides the two buttons, the layout must also hold dialog_tv_content and
         * dialog_tv_title. Example: isPositivebutton true with isNegativebutton false gives a
         * single confirm button.
         */
        public void create(Activity activity, int layoutId, String title, String content, String positiveButtonText,
                                  String negativeButtonText, Stream.Consumer<Context> onConfirm, Stream.Consumer<Context> onCancel,
                                  boolean isPositivebutton, boolean isNegativebutton) {
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setContentView(layoutId);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            window.findViewById(R.id.dialog_btn_positive).setOnClickListener(view -> {
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.accept(null);
                }
            });
            window.findViewById(R.id.dialog_btn_negative).setOnClickListener(view -> {
                dialog.dismiss();
                if (onCancel != null) {
                    onCancel.accept(null);
                }
            });
            TextView textView_content = (TextView) window.findViewById(R.id.dialog_tv_content);
            TextView textView_title = (TextView) window.findViewById(R.id.dialog_tv_title);
            Button bt_positive = window.findViewById(R.id.dialog_btn_positive);
            Button bt_negative = window.findViewById(R.id.dialog_btn_negative);
            // Empty or null labels keep whatever text the layout gives each button.
            if (!TextUtils.isEmpty(positiveButtonText)) {
                bt_positive.setText(positiveButtonText);
            }
            if (!TextUtils.isEmpty(negativeButtonText)) {
                bt_negative.setText(negativeButtonText);
            }
            bt_positive.setVisibility(isPositivebutton ? View.VISIBLE : View.GONE);
            bt_negative.setVisibility(isNegativebutton ? View.VISIBLE : View.GONE);
            // The title view is hidden when title is empty but still has the text assigned; the
            // content is always set.
            textView_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            textView_title.setText(title);
            textView_content.setText(content);
            layoutParams.width = (int) (defaultDisplay.getWidth() * 0.8);
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 构建输入框Dialog
     */
    public static class CustomEditTextDialog {
        public CustomEditTextDialog() {

        }

        /**
         * Password prompt over a caller layout; it cannot be cancelled. The error line starts
         * visible with a wrong-password message when isPasswordWrong is true. When sureClicker is
         * null, confirm does nothing, leaving only the negative button to close the dialog. Width
         * is 80% of ViewUtil.getScreenWidth, for example 864 px of 1080.
         */
        public void create(Activity context, int layoutId, Stream.Consumer<String> sureClicker, Stream.Consumer<Context> cencelClicker,
                           boolean isPasswordWrong) {
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setContentView(layoutId);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // Clearing both focus flags lets the edit field take focus and receive the keyboard.
            // The hidden state keeps the keyboard closed at first, and resize shrinks the window
            // when it opens.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            TextView tv_error = (TextView) window.findViewById(R.id.tv_error);
            tv_error.setVisibility(isPasswordWrong ? View.VISIBLE : View.GONE);
            tv_error.setText("密码输入错误");
            window.findViewById(R.id.dialog_btn_positive).setOnClickListener(view -> {
                if (sureClicker != null) {
                    EditText dialog_tv_content = (EditText) window.findViewById(R.id.dialog_tv_content);
                    // Empty input keeps the dialog open and changes the error line to an
                    // enter-password prompt. Non-empty input dismisses and passes the text on.
                    if (TextUtils.isEmpty(dialog_tv_content.getEditableText().toString())) {
                        tv_error.setVisibility(View.VISIBLE);
                        tv_error.setText("请输入房间密码");
                    } else {
                        dialog.dismiss();
                        sureClicker.accept(dialog_tv_content.getEditableText().toString());
                    }
                }
            });
            window.findViewById(R.id.dialog_btn_negative).setOnClickListener(view -> {
                dialog.dismiss();
                if (cencelClicker != null) {
                    cencelClicker.accept(null);
                }
            });
            layoutParams.width = (int) (ViewUtil.getScreenWidth(context) * 0.8);
            dialog.getWindow().setAttributes(layoutParams);
        }
    }


    /**
     * 构建IP地区验证 Dialog
     */
    public static class IPLocationVerifyDialog {
        public IPLocationVerifyDialog() {

        }

        /**
         * Verification form that cannot be cancelled. bean.getIpLocationVerifyFields() holds field
         * names separated by |, and each one reveals its input row. On verify, every requested
         * field with text is collected; if fewer than bean.getIpLocationVerifyCount() are filled,
         * a toast asks for more and nothing is sent. When loginNeedPass is true, the account and
         * password rows appear and both must be non-blank. The consumer receives verifyValues
         * mapped to the collected fields, plus account and password when required.
         */
        public AlertDialog create(Activity activity, boolean loginNeedPass, IPLocationVerifyConfigBean bean,
                                  Stream.Consumer<Map<String, Object>> consumer, Stream.Consumer<View> customerConsumer) {

            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_ip_verify);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            window = dialog.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Close is the only view that dismisses. Otherwise the caller must dismiss the
            // returned dialog, since back and outside taps are disabled.
            window.findViewById(R.id.close).setOnClickListener(view -> {
                dialog.dismiss();
            });
            // Only reveals the row; when this is false the login fields are never read.
            if (loginNeedPass) {
                dialog.findViewById(R.id.phone_layout).setVisibility(View.VISIBLE);
            }
            String ipLocationVerifyFields = bean.getIpLocationVerifyFields();
            // 包含| 需要转义
            String[] arr = ipLocationVerifyFields.split("\\|");
            // Example: fullName|qq splits into two tokens and reveals the full-name and QQ rows.
            // Matching uses contains, so any token that includes a name as a substring also
            // reveals that row.
            for (String key : arr) {
                if (key.contains("fullName")) {
                    dialog.findViewById(R.id.fullNameLayout).setVisibility(View.VISIBLE);
                }
                if (key.contains("phone")) {
                    dialog.findViewById(R.id.phoneLayout).setVisibility(View.VISIBLE);
                }
                if (key.contains("qq")) {
                    dialog.findViewById(R.id.qqLayout).setVisibility(View.VISIBLE);
                }
                if (key.contains("weixin")) {
                    dialog.findViewById(R.id.wechatLayout).setVisibility(View.VISIBLE);
                }
                if (key.contains("email")) {
                    dialog.findViewById(R.id.emailLayout).setVisibility(View.VISIBLE);
                }
                if (key.contains("cardNo")) {
                    dialog.findViewById(R.id.bankLayout).setVisibility(View.VISIBLE);
                }
            }
            dialog.findViewById(R.id.btn_verify).setOnClickListener(view -> {
                Map<String, Object> out = new HashMap<>();
                Map<String, String> predefined = new HashMap<>();
                checkInput(ipLocationVerifyFields, dialog, predefined, "fullName", R.id.login_nickname);
                checkInput(ipLocationVerifyFields, dialog, predefined, "phone", R.id.login_phone);
                checkInput(ipLocationVerifyFields, dialog, predefined, "qq", R.id.et_qq);
                checkInput(ipLocationVerifyFields, dialog, predefined, "weixin", R.id.et_wenxin);
                checkInput(ipLocationVerifyFields, dialog, predefined, "email", R.id.et_email);
                checkInput(ipLocationVerifyFields, dialog, predefined, "cardNo", R.id.et_bank);
                // Example: fields fullName|phone|qq with count 2 and only phone filled gives one
                // collected entry, so the toast shows and the consumer is not called.
                if (predefined.size() < bean.getIpLocationVerifyCount()) {
                    AppUtil.showShortToast("请输入至少" + bean.getIpLocationVerifyCount() + "项.");
                    return;
                }
                out.put("verifyValues", predefined);
                if (loginNeedPass) {
                    EditText account = (EditText) dialog.findViewById(R.id.login_account);
                    // Blank means empty after trimming, but the value stored is the untrimmed
                    // text.
                    if (account.getText() == null || StringUtil.isEmpty(account.getText().toString().trim())) {
                        AppUtil.showShortToast("请输入账号.");
                        return;
                    }
                    out.put("account", account.getText().toString());
                    EditText password = (EditText) dialog.findViewById(R.id.login_password);
                    if (password.getText() == null || StringUtil.isEmpty(password.getText().toString().trim())) {
                        AppUtil.showShortToast("请输入密码.");
                        return;
                    }
                    out.put("password", password.getText().toString());
                }
                // The dialog stays open after the consumer runs; the caller decides when to
                // dismiss it.
                consumer.accept(out);
            });

            // Passes the tapped view itself to customerConsumer and leaves the dialog open.
            View onlineService = dialog.findViewById(R.id.tv_online_service);
            onlineService.setOnClickListener(view -> {
                customerConsumer.accept(onlineService);
            });

            layoutParams.width = (int) (ViewUtil.getScreenWidth(activity) * 0.8);
            dialog.getWindow().setAttributes(layoutParams);
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Collects one field: only when keyName appears in the raw fields text and the matching
         * EditText holds text according to StringUtil.isEmpty. The value is stored under keyName
         * in predefined, so its size counts filled fields.
         */
        private void checkInput(String ipLocationVerifyFields, AlertDialog dialog, Map<String, String> predefined, String keyName, int viewId) {
            if (ipLocationVerifyFields.contains(keyName)) {
                EditText et = (EditText) dialog.findViewById(viewId);
                if (et.getText() != null &&
                        !StringUtil.isEmpty(et.getText().toString())) {
                    predefined.put(keyName, et.getText().toString());
                }
            }
        }
    }


    /**
     * 构建强制修改密码dialog
     */
    public static class BuildForceUpdatePwd {
        private AlertDialog mDialog;
        private Context mContext;

        public BuildForceUpdatePwd(Context context) {
            mContext = context;
        }

        /**
         * Password-change form in a centered window 90% of the display wide. Submit checks in
         * order: both fields filled, both equal, StringUtil.checkPasswordComplexity passes, and a
         * session token exists. The first failure stops the submit. After the checks, it fetches
         * the system config and sends the new password. Success dismisses, shows a toast and calls
         * the listener; failure only dismisses.
         */
        public AlertDialog creat(onPositiveListener onPositiveListener) {

            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.dialog_pwd_verify);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth() * 0.9);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            mDialog.findViewById(R.id.close).setOnClickListener(v -> mDialog.dismiss());
            EditText editText = mDialog.findViewById(R.id.login_password1);
            EditText againEditText = mDialog.findViewById(R.id.confirm_login_password);
            LinearLayout ll = mDialog.findViewById(R.id.validLayout);
            TextView tvTitle = mDialog.findViewById(R.id.tv_title);
            tvTitle.setText("修改密码");
            // The shared layout's validation-code row is hidden; nothing in this flow reads it.
            ll.setVisibility(View.GONE);
            mDialog.findViewById(R.id.btn_sure).setOnClickListener(v -> {
                if (TextUtils.isEmpty(editText.getEditableText().toString()) || TextUtils.isEmpty(againEditText.getEditableText().toString())) {
                    AppUtil.showShortToast("请填写密码");
                    return;
                } else if (!TextUtils.equals(editText.getEditableText().toString(), againEditText.getEditableText().toString())) {
                    AppUtil.showShortToast("请确认两次输入密码是否相同！");
                    return;
                }
                String newPassword = editText.getEditableText().toString();
                // A false result stops here without any toast from this method.
                if (!StringUtil.checkPasswordComplexity(mContext, newPassword, false))
                    return;
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    AppUtil.showShortToast("无法重置密码，请退出应用重进");
                    return;
                }
                ConstantManager.getInstance().getSystemConfig(mContext, (systemConfig) -> {
                    // The password is hashed with StringUtil.md5 only when userPasswordType is
                    // exactly 0. Null, empty or any other value sends it as typed.
                    boolean md5 = !TextUtils.isEmpty(systemConfig.userPasswordType) &&
                            systemConfig.userPasswordType.equals("0");
                    // The request shows a progress label through RequestObserver. The error
                    // callback only dismisses, so no failure message comes from this method.
                    RequestObserver.buildRequest(RetrofitFactory.get(Api.class)
                            .getForceUpdatePassword(md5 ? StringUtil.md5(newPassword) : newPassword), s -> {
                        dismiss();
                        AppUtil.showShortToast("修改成功");
                        onPositiveListener.onClick(mContext);
                    }, (RequestObserver.onThrowable) e -> dismiss(), mContext, "修改密码中");
                });
            });
            return mDialog;
        }

        public void show() {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        public interface onPositiveListener {
            void onClick(Context context);
        }

    }

    public static class BuildTimePicker {
        private AlertDialog mDialog;
        private Context mContext;

        private BuildTimePicker() {

        }

        public BuildTimePicker(Context context) {
            mContext = context;
        }

        /**
         * Date-and-time picker limited to the past year. The minimum is now minus 365 days, which
         * is 31,536,000,000 ms; the maximum and starting value are now. The final 1000L makes the
         * last multiplication long, since that product is larger than an int can hold.
         */
        public void create(FragmentManager fragmentManager, OnDateSetListener listener) {
            TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
                    .setCallBack(listener)
                    .setCancelStringId("退出")
                    .setSureStringId("确定")
                    .setTitleStringId("选择时间")
                    .setYearText("年")
                    .setMonthText("月")
                    .setDayText("日")
                    .setHourText("时")
                    .setMinuteText("分")
                    .setCyclic(false)
                    .setMinMillseconds(System.currentTimeMillis() - 365 * 24 * 60 * 60 * 1000L)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setThemeColor(-2489854)
                    .setType(Type.ALL)
                    .setWheelItemTextNormalColor(mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                    .setWheelItemTextSelectorColor(mContext.getResources().getColor(R.color.timepicker_toolbar_bg))
                    .setWheelItemTextSize(15)
                    .build();
            // Shown as a fragment with tag all through the given FragmentManager, so it follows
            // that manager's lifecycle rather than an AlertDialog's.
            timePickerDialog.show(fragmentManager, "all");
        }


        /**
         * The range runs from a lower bound up to a fixed upper date, which is parsed from a
         * literal string by StringUtil.getTime; parseLong needs that result to be a number string.
         * The wheel starts at the caller's time and shows the caller's type.
         */
        public void createMoneyRecord(FragmentManager fragmentManager, Type type, int yearOrDay, long time,  OnDateSetListener listener) {
            long max = Long.parseLong(StringUtil.getTime("2030-12-23 00:00:00"));
            long min = 0L;
            // 0 picks a fixed early date, parsed the same way, as the lower bound. Any other value
            // makes the current time the lower bound, so only times from now on can be picked.
            if (yearOrDay == 0) {
                min = Long.parseLong(StringUtil.getTime("2000-01-01 00:00:00"));
            } else {
                min = System.currentTimeMillis();
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
                    .setCallBack(listener)
                    .setCancelStringId("退出")
                    .setSureStringId("确定")
                    .setTitleStringId("选择时间")
                    .setYearText("年")
                    .setMonthText("月")
                    .setDayText("日")
                    .setHourText("时")
                    .setMinuteText("分")
                    .setCyclic(false)
                    .setMinMillseconds(min)
                    .setMaxMillseconds(max)
                    .setCurrentMillseconds(time)
                    .setThemeColor(-2489854)
                    .setType(type)
                    .setWheelItemTextNormalColor(mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                    .setWheelItemTextSelectorColor(mContext.getResources().getColor(R.color.timepicker_toolbar_bg))
                    .setWheelItemTextSize(15)
                    .build();
            timePickerDialog.show(fragmentManager, "all");
        }

        /**
         * The range is the last yearOrDay days ending now. For example, 7 gives a minimum
         * 604,800,000 ms before now. Theme and toolbar text both use the head_view_bg theme color
         * resolved through ConstantManager.
         */
        public void create(FragmentManager fragmentManager, Type type, int yearOrDay, OnDateSetListener listener) {
            int color = ConstantManager.getInstance().getThemeColor(mContext, R.attr.head_view_bg);
            TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
                    .setCallBack(listener)
                    .setCancelStringId("退出")
                    .setSureStringId("确定")
                    .setTitleStringId("选择时间")
                    .setYearText("年")
                    .setMonthText("月")
                    .setDayText("日")
                    .setHourText("时")
                    .setMinuteText("分")
                    .setCyclic(false)
                    .setMinMillseconds(System.currentTimeMillis() - yearOrDay * 24L * 60 * 60 * 1000L)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setThemeColor(color)
                    .setToolBarTextColor(color)
                    .setType(type)
                    .setWheelItemTextSize(15)
                    .build();
            timePickerDialog.show(fragmentManager, "all");
        }


        /**
         * The range is the last yearOrDay years of 365 days each, ending now; for example, 100
         * reaches back 3,153,600,000,000 ms. Multiplying by 365L first keeps the whole product in
         * long arithmetic.
         */
        public void createBirthday(FragmentManager fragmentManager, Type type, int yearOrDay,  OnDateSetListener listener) {
            TimePickerDialog timePickerDialog = new TimePickerDialog.Builder()
                    .setCallBack(listener)
                    .setCancelStringId("退出")
                    .setSureStringId("确定")
                    .setTitleStringId("选择时间")
                    .setYearText("年")
                    .setMonthText("月")
                    .setDayText("日")
                    .setHourText("时")
                    .setMinuteText("分")
                    .setCyclic(false)
                    .setMinMillseconds(System.currentTimeMillis() - yearOrDay * 365L * 24 * 60 * 60 * 1000L)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setThemeColor(-2489854)
                    .setType(type)
                    .setWheelItemTextNormalColor(mContext.getResources().getColor(R.color.timetimepicker_default_text_color))
                    .setWheelItemTextSelectorColor(mContext.getResources().getColor(R.color.timepicker_toolbar_bg))
                    .setWheelItemTextSize(15)
                    .build();
            timePickerDialog.show(fragmentManager, "all");
        }
    }


    /*
     * 构建显示当前聊天cp
     *
     * */
    public static class ChatCpDialog {

        private Activity activity;
        ChatMessage message;
        private SimpleDateFormat simpleDateFormat;
        MoreClickLisenter onMoreClick;

        public ChatCpDialog(Activity activity, ChatMessage message, MoreClickLisenter onMoreClick) {
            this.activity = activity;
            this.message = message;
            this.onMoreClick = onMoreClick;
        }

        /**
         * Shows the details of a shared bet message and lets the user follow it at a chosen
         * multiple. The multiple field recomputes the follow amount on each edit. Until the game's
         * open info arrives, the bet button has no handler. Once the info arrives the button is
         * enabled, and a countdown to the bet end time runs; when it finishes, the button turns
         * gray and its text changes. A failed info request shows a failure text and a gray button.
         */
        public void create() {
            simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.chat_cp_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.findViewById(R.id.close).setOnClickListener((View view) -> {
                dialog.dismiss();
            });

            TextView cpName = (TextView) dialog.findViewById(R.id.cpName);
            TextView cpPlay = (TextView) dialog.findViewById(R.id.cpPlay);
            TextView cpPeriod = (TextView) dialog.findViewById(R.id.cpPeriod);
            TextView cpNum = (TextView) dialog.findViewById(R.id.cpNum);
            TextView cpTime = (TextView) dialog.findViewById(R.id.cpTime);
            TextView cpMoney = (TextView) dialog.findViewById(R.id.cpMoney);
            TextView followMoney = (TextView) dialog.findViewById(R.id.followMoney);
            EditText etMultiple = (EditText) dialog.findViewById(R.id.etMultiple);
            Button btm = (Button) dialog.findViewById(R.id.btm);
            Button btnMore = (Button) dialog.findViewById(R.id.btn_more);
            cpName.setText(message.getContent().getGameName());
            cpPlay.setText(message.getContent().getPlayName());
            cpPeriod.setText(MessageFormat.format("{0}期", message.getContent().getTurnNum()));
            cpNum.setText(message.getContent().getBetContent());
            // #.## keeps at most two decimals and drops trailing zeros: 2.0 shows as 2 and 1.256
            // as 1.26.
            DecimalFormat df = new DecimalFormat("#.##");
            cpMoney.setText(MessageFormat.format("{0}元/倍，总计{1}元", df.format(message.getContent().getOneMoney()), df.format(message.getContent().getTotalMoney())));
            etMultiple.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text counts as zero, so clearing the field shows a zero amount.
                    // Example: multiple 3 with a per-unit amount of 2.5 shows 7.5.
                    int num = 0;
                    if (!TextUtils.isEmpty(s)) {
                        num = Integer.parseInt(s.toString().trim());
                    }
                    followMoney.setText(MessageFormat.format("{0}元", num * message.getContent().getOneMoney()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            btnMore.setOnClickListener(v -> {
                onMoreClick.MoreClickLisenter();
            });
            // The timer length is betEndTime minus the server time from the open info, treated as
            // milliseconds. Using the server time instead of the device clock keeps the countdown
            // tied to the server.
            ConstantManager.getInstance().getOpenInfo(message.getContent().getGameId(),
                    (openInfo) -> {
                        long serverTime = openInfo.serverTime;
                        btm.setBackground(activity.getResources().getDrawable(R.drawable.circur_red));
                        btm.setText("跟单投注");
                        btm.setOnClickListener(v -> {
                            // A logged-out user gets a prompt whose positive action opens
                            // LoginActivity; no bet is sent.
                            if (!UserManager.getInstance().isLogin()) {
                                new BuildMessage(activity).creat("请先登录", "提示",
                                        "去登录", "取消",
                                        (context) -> {
                                            activity.startActivity(new Intent(v.getContext(), LoginActivity.class));
                                        }, null, null);
                                return;
                            }
                            if (TextUtils.isEmpty(etMultiple.getText().toString().trim())) {
                                AppUtil.showShortToast("请输入跟投倍数！");
                                return;
                            }
                            // The amount sent is the per-unit money times the typed multiple
                            // parsed as a double; for example, 2.5 times 4 sends 10.0. The dialog
                            // closes only on success.
                            HeelBet heelBet = new HeelBet(message.getContent().getOrderNo(), message.getContent().getPlayCode(),
                                    message.getContent().getOneMoney() * Double.parseDouble(etMultiple.getText().toString().trim()), message.getContent().getUserId(),
                                    message.getContent().getRoomId());
                            RequestObserver.buildRequest(RetrofitFactory.get(Api.class)
                                    .heelBet(heelBet), (data) -> {
                                ToastUtils.showShortToast(activity, "下注成功");
                                dialog.dismiss();
                            }, activity, "正在投注...");
                        });
                        // Ticks once per second. Example: 3,725,000 ms remaining gives 3725 s,
                        // which is 1 h, 2 min and 5 s, shown as 01:02:05. A length of zero or less
                        // goes straight to onFinish.
                        CountDownTimer countDownTimer = new CountDownTimer(Long.parseLong(message.getContent().getBetEndTime()) - serverTime, 1000) {
                            @Override
                            public void onTick(long l) {
                                long temp = l / 1000;
                                long h = temp / 3600;
                                long m = temp % 3600 / 60;
                                long s = temp % 60;
                                cpTime.setText(MessageFormat.format("{0}", String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)));
                            }

                            @Override
                            public void onFinish() {
                                cpTime.setText("已封盘");
                                btm.setBackground(activity.getResources().getDrawable(R.drawable.circur_gray));
                                btm.setText("好可惜，又错过了大奖");
                            }
                        };
                        countDownTimer.start();

                    }, e -> {
                        cpTime.setText("数据获取失败");
                        btm.setBackground(activity.getResources().getDrawable(R.drawable.circur_gray));
                    });
        }


        public interface MoreClickLisenter {
            void MoreClickLisenter();
        }
    }

    /*
     * 构建显示开奖结果列表
     *
     * */
    public static class ChatCpOpenDialog {
        List<Lottery> list = new ArrayList<>();
        Activity activity;
        Game game;
        private Context mContext;
        private AlertDialog mDialog;

        ChatTopResultAdapter mAdapter;

        public ChatCpOpenDialog(Activity activity, Game game, List<Lottery> list) {
            this.activity = activity;
            this.list = list;
            this.game = game;
        }

        public void create() {
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.chat_cp_open_list_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.findViewById(R.id.close).setOnClickListener(v -> {
                dialog.dismiss();
            });
            ListView listView = window.findViewById(R.id.cpOpenList);
            listView.setAdapter(new ChatTopResultAdapter(activity, list, game));
        }
    }

    /**
     * 构建消息提示(2秒内合并显示) dialog
     */
    public static class BuildMessageDialog {
        /**
         * Every field is static, so one dialog and one stream are shared by all callers in the
         * process until a different context arrives.
         */
        private static Disposable disposable;
        private static ObservableEmitter<String> emitter;
        private static Context mContext;
        private static Dialog mDialog;
        private static TextView tvMsg;

        /**
         * Makes a new dialog and stream when the context differs from the last call's or no dialog
         * exists yet, then pushes msg into the stream. Messages are not shown at once. The stream
         * is debounced for two seconds, so only a message followed by two quiet seconds is shown.
         * Example: messages at 0 s, 1 s and 1.5 s show only the third, at 3.5 s.
         */
        public static void toastMessage(Context context, String msg) {
            if (context != mContext) {
                mContext = context;
                create(context, msg);
            } else if (mDialog == null) {
                create(context, msg);
            }
            emitter.onNext(msg);
        }

        /**
         * Disposes the current subscription. The static dialog, context and emitter stay assigned.
         */
        public static void destroyMsg() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }

        /**
         * Builds a plain Dialog from the s_toast layout and a debounced stream whose results are
         * delivered on the main thread.
         */
        private static void create(Context context, String msg) {
            mDialog = new Dialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.s_toast, null);
            tvMsg = (TextView) view.findViewById(R.id.tv_msg);
            mDialog.setContentView(view);
            // The source never completes on its own; it only captures its emitter so toastMessage
            // can feed it.
            Observable.create((ObservableEmitter<String> e) -> emitter = e)
                    .debounce(2L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(String s) {
                            tvMsg.setText(s);
                            // Each delivered message replaces the text. The dialog is shown only
                            // if it is hidden, so a message that arrives while it is visible just
                            // updates it.
                            if (!mDialog.isShowing()) {
                                mDialog.show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposable.dispose();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * 构建WEBVIEW dialog
     */
    public static class BuildWebViewDialog {
        private Dialog mDialog;
        private String mUrl;
        private Object webInterface;
        private YbWebView ybWebView;
        private Context mContext;

        private BuildWebViewDialog() {

        }

        public BuildWebViewDialog(Context mContext) {
            this.mContext = mContext;
        }

        public BuildWebViewDialog setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public BuildWebViewDialog setInterface(Object webInterface) {
            this.webInterface = webInterface;
            return this;
        }

        /**
         * Same layout, sizing and URL-or-HTML rules as BuildWebView, on a plain Dialog instead of
         * an AlertDialog. mUrl must be set before this runs, and the context must be an Activity
         * for the display cast.
         */
        public void create() {
            mDialog = new Dialog(mContext);
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_webview);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            params.width = (int) (display.getWidth() * 0.8);
            params.height = (int) (display.getHeight() * 0.8);
            mDialog.getWindow().setAttributes(params);
            ybWebView = (YbWebView) window.findViewById(R.id.webView);
            if (mUrl.startsWith("http")) {
                ybWebView.loadUrl(mUrl);
            } else {
                ybWebView.loadDataWithBaseURL(App.getBaseUrl(), mUrl, "text/html", "UTF-8", null);
            }
            ybWebView.setWebTextSize();
            if (webInterface != null) {
                ybWebView.addJavascriptInterface(webInterface, "context");
            }
            window.findViewById(R.id.close_windows_tv).setOnClickListener(view -> dismiss());
        }

        /**
         * Destroys the WebView first and then dismisses; the instance needs create again to show
         * content.
         */
        public void dismiss() {
            if (ybWebView != null) {
                ybWebView.destroy();
            }
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 构建即时消息Dialog
     */
    public static class ImmediateMessageDialog {
        AlertDialog dialog;

        /**
         * Attaches to whichever Activity ActivityManager reports as current, not to a context from
         * the caller. Each button dismisses and then calls its consumer with null when one was
         * given. Width is 80% of the screen width.
         */
        public AlertDialog create(List<ImmediateMessage> list, Stream.Consumer<Context> sureClicker,
                                  Stream.Consumer<Context> cencelClicker) {
            Activity activity = ActivityManager.getInstance().getCurrentActivity();
            dialog = new AlertDialog.Builder(activity).create();
            dialog.show();
            Window window = dialog.getWindow();
            // Fails fast with NullPointerException if the dialog has no window, before any layout
            // work.
            Objects.requireNonNull(window);
            window.setContentView(R.layout.dialog_immediate_msg);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = Objects.requireNonNull(dialog.getWindow()).getAttributes();
            ImmediateMessageAdapter adapter = new ImmediateMessageAdapter(activity);
            window.findViewById(R.id.dialog_btn_positive).setOnClickListener(view -> {
                dialog.dismiss();
                if (sureClicker != null) {
                    sureClicker.accept(null);
                }
            });
            window.findViewById(R.id.dialog_btn_negative).setOnClickListener(view -> {
                dialog.dismiss();
                if (cencelClicker != null) {
                    cencelClicker.accept(null);
                }
            });
            RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.dialog_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(adapter);
            // The list goes to the adapter after it is attached; fillList supplies the rows shown
            // in the vertical RecyclerView.
            adapter.fillList(list);
            layoutParams.width = (int) (ViewUtil.getScreenWidth(activity) * 0.8);
            dialog.getWindow().setAttributes(layoutParams);
            return dialog;
        }
    }

    /**
     * 网络异常提示Dialog
     */
    public static class GoToNetCheckDialog {
        /**
         * Pending external IP lookup, kept so that closing the dialog can cancel it.
         */
        private Call ipLookupCall;
        private AlertDialog mDialog;
        private Context mContext;

        public GoToNetCheckDialog(Context context) {
            mContext = context;
        }

        public AlertDialog create() {
            return create(0);
        }

        /**
         * Network-error dialog that cannot be cancelled, showing the app version code and, once
         * known, the external IP. A positive errorCode is added to the title in parentheses, so
         * code 502 appends (502); zero or a negative code leaves the title unchanged. One button
         * opens NetCheckActivity and dismisses; the other restarts the app.
         */
        public AlertDialog create(int errorCode) {
            mDialog = new AlertDialog.Builder(mContext).create();
            mDialog.show();
            mDialog.setCancelable(false);
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.goto_netcheck_dialog);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvVersionCode = (TextView) window.findViewById(R.id.tv_version_code);
            tvVersionCode.setText(String.valueOf(AppUtil.getVersionCode()));
            if (errorCode > 0) {
                TextView tvErrorTitle = (TextView) window.findViewById(R.id.tv_error_title);
                tvErrorTitle.setText(tvErrorTitle.getText().toString() + " (" + errorCode + ")");
            }
            TextView tvCurrentIp = (TextView) window.findViewById(R.id.tv_current_ip);
            // The result can arrive after the dialog has closed, so the label is updated only
            // while it is still showing. An empty result is replaced by a failure text.
            ipLookupCall = NetUtil.fetchExternalIp(ip -> {
                if (TextUtils.isEmpty(ip)) {
                    ip = "获取失败";
                }
                if (mDialog.isShowing()) {
                    tvCurrentIp.setText("当前IP：" + ip);
                }
            });
            // 关闭时取消IP查询
            mDialog.setOnDismissListener(dialogInterface -> {
                if (ipLookupCall != null) {
                    ipLookupCall.cancel();
                }
            });
            TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
            TextView tvConfirm = (TextView) window.findViewById(R.id.tv_confirm);
            tvCancel.setOnClickListener(view -> {
                Context context = view.getContext();
                Intent intent = new Intent(context, NetCheckActivity.class);
                // Adds FLAG_ACTIVITY_NEW_TASK when the view's context is not an Activity, because
                // starting an activity from any other context requires it.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                mDialog.dismiss();
            });
            // Restarts through App.rebootApp without dismissing first.
            tvConfirm.setOnClickListener(view -> App.rebootApp());
            return mDialog;
        }
    }

    /**
     * 构建投注记录选择Dialog
     */
    public static class BuildBetRecordChooseDialog {
        private AlertDialog mDialog;

        /**
         * Full-screen menu chooser. SimpleChoosePresenter is bound to the dialog's view stub and
         * started once ConstantManager delivers the user record menu. The presenter's cancel
         * callback only dismisses.
         */
        public AlertDialog creat(Context context) {
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_cp_choose);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((Activity) context).getWindowManager();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            SimpleChoosePresenter simpleChoosePresenter = new SimpleChoosePresenter();
            simpleChoosePresenter.initView(mDialog.findViewById(R.id.cp_game_simple_choose_vs));
            ConstantManager.getInstance().getUserRecordMenu(context,
                    menuList -> simpleChoosePresenter.startChoose("", menuList, (i, name) -> {
                        String menuUrl = ConstantManager.getInstance().getMenuUrl(name);
                        // Routes only when the name resolves to a non-empty URL, then dismisses
                        // either way.
                        if (!TextUtils.isEmpty(menuUrl)) {
                            Router.startActivity(context, menuUrl);
                        }
                        mDialog.dismiss();
                    }, () -> mDialog.dismiss()));
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mDialog.getWindow().setAttributes(params);
            return mDialog;
        }

        public void show() {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 构建彩种选择Dialog
     */
    public static class BuildCPChooesDialog {
        private AlertDialog mDialog;

        /**
         * Full-screen game chooser built from cached constant data. The type list from
         * getCpTypeList feeds SimpleChoosePresenter, and its title is fixed. The chosen id i is
         * compared with every game in gameList by intValue, and each match starts its game screen.
         * The dialog dismisses after a choice whether or not anything matched.
         */
        public AlertDialog creat(Context context) {
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.dialog_cp_choose);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
            SimpleChoosePresenter simpleChoosePresenter = new SimpleChoosePresenter();
            simpleChoosePresenter.initView(mDialog.findViewById(R.id.cp_game_expand_choose_vs));
            ConstantData constantData = ConstantManager.getInstance().getCacheData(context);
            ConstantManager.getInstance().getCpTypeList(context, constantData.getGameList(),
                    typeList -> simpleChoosePresenter.startCPChoose("选择游戏", typeList, (i, name) -> {
                        // With no scheduler given, Flowable.fromIterable runs synchronously on the
                        // calling thread; zero matches start nothing.
                        Flowable.fromIterable(constantData.gameList)
                                .filter(game -> game.id.intValue() == i)
                                .subscribe(game -> Router.startCPGameActivity(context, game.id.intValue(), false, null));
                        mDialog.dismiss();
                    }, () -> mDialog.dismiss()));
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mDialog.getWindow().setAttributes(params);
            return mDialog;
        }

        public void show() {
            if (mDialog != null && !mDialog.isShowing()) {
                mDialog.show();
            }
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 聊天用户信息Dialog
     */
    public static class UserInfoDialog {
        ChatInitEntity.UserInfoBean userInfo;
        Activity activity;

        public UserInfoDialog(Activity activity, ChatInitEntity.UserInfoBean userInfo) {
            this.userInfo = userInfo;
            this.activity = activity;
        }

        /**
         * Centered card at 90% of the display width showing account, nickname, a level icon and a
         * type label. The close view only dismisses.
         */
        public void create() {
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity).create();
            dialog.show();
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setContentView(R.layout.chat_user_info);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            dialog.findViewById(R.id.close).setOnClickListener(view -> dialog.dismiss());
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView account = (TextView) dialog.findViewById(R.id.account);
            TextView nickname = (TextView) dialog.findViewById(R.id.nickname);
            TextView type = (TextView) dialog.findViewById(R.id.type);
            ImageView level = (ImageView) dialog.findViewById(R.id.level);
            // Level 0 hides the icon; any other level is drawn by ViewUtil.setChatUserLevel.
            if (userInfo.getLevel() == 0) {
                level.setVisibility(View.GONE);
            } else {
                ViewUtil.setChatUserLevel(activity, level, userInfo.getLevel());
            }
            title.setText("【" + userInfo.getAccount() + "】用户信息");
            account.setText("" + userInfo.getAccount());
            nickname.setText("" + userInfo.getNickName());
            // The type label is set only for the codes HY, TEST and VHY. Any other code leaves the
            // layout's own text.
            if (userInfo.getUserType().equals("HY")) {
                type.setText("会员");
            } else if (userInfo.getUserType().equals("TEST")) {
                type.setText("试玩会员");
            } else if (userInfo.getUserType().equals("VHY")) {
                type.setText("推广会员");
            }
        }
    }
}
