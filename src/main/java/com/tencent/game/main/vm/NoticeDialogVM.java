/*
 * Drives the notice dialog. The adapter holds the notice list and the checked index, and the view
 * model holds the text the layout shows. setNewData on the adapter copies the list, resets the
 * check to the first item and calls back into setCheck. setCheck shows the title strip only for
 * two or more notices and converts the chosen notice's html. A tap on a title also goes through
 * setCheck.
 */
package com.tencent.game.main.vm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.Notice;
import com.tencent.game.main.view.NoticeDialog;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告弹窗（NoticeDialog，布局 notice_dialog 的变量 vm）：标题、公告标题列表、选中公告的内容。
 * 多于一条时上方列出各条标题，点哪条显示哪条；setCheck 选中第几条。
 */
public class NoticeDialogVM {
    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<NoticeAdapter> noticeAdapter = new ObservableField<>();
    /** 选中公告的内容（html 转成的文字） */
    public final ObservableField<CharSequence> content = new ObservableField<>("");
    /** 公告标题列表只在多于一条时显示 */
    public final ObservableInt visibilityTitles = new ObservableInt(View.GONE);

    private final NoticeDialog mDialog;

    public NoticeDialogVM(NoticeDialog dialog) {
        mDialog = dialog;
        noticeAdapter.set(new NoticeAdapter(this));
    }

    /**
     * 选中第 position 条公告，越界时不变。
     */
    public void setCheck(int position) {
        NoticeAdapter adapter = noticeAdapter.get();
        List<Notice> notices = adapter.getData();
        visibilityTitles.set(notices.size() > 1 ? View.VISIBLE : View.GONE);
        // An out-of-range position, including 0 on an empty list, clears the content and leaves
        // the adapter's checked index as it was.
        if (position < 0 || position >= notices.size()) {
            content.set("");
            return;
        }
        adapter.setChecked(position);
        String html = notices.get(position).getNoticeContent();
        // A notice with null content shows an empty string instead of passing null to makeHtml.
        content.set(html == null ? "" : StringUtil.makeHtml(html));
    }

    /** 关闭按钮 */
    public void close(View view) {
        mDialog.dismiss();
    }

    /**
     * 公告标题列表，setNewData 换一组公告并默认选中第一条。
     */
    public static class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.TitleHolder> {
        private final NoticeDialogVM mVm;
        private final List<Notice> mData = new ArrayList<>();
        private int mChecked = 0;

        NoticeAdapter(NoticeDialogVM vm) {
            mVm = vm;
        }

        public void setNewData(List<Notice> notices) {
            mData.clear();
            if (notices != null) {
                // The notices are copied into the adapter's own list, so later changes to the
                // caller's list do not reach the adapter. A null argument leaves the list empty.
                mData.addAll(notices);
            }
            mChecked = 0;
            notifyDataSetChanged();
            mVm.setCheck(0);
        }

        List<Notice> getData() {
            return mData;
        }

        void setChecked(int position) {
            mChecked = position;
            // A full refresh rebinds every row, so both the old and the new selection update their
            // selected state.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_title, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
            Notice notice = mData.get(position);
            holder.title.setText(notice.getNoticeTitle());
            holder.title.setSelected(position == mChecked);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time because the position bound earlier can be
                // stale after the data changes. NO_POSITION means the row no longer has an adapter
                // position.
                int p = holder.getAdapterPosition();
                if (p != RecyclerView.NO_POSITION) {
                    mVm.setCheck(p);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        static class TitleHolder extends RecyclerView.ViewHolder {
            final TextView title;

            TitleHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_title);
            }
        }
    }
}
