/*
 * Abstract binding base for the notice dialog. It holds four views as public final fields and the
 * vm variable that the implementation reads to fill them.
 */
package com.tencent.game.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.main.vm.NoticeDialogVM;

/**
 * Binding of layout notice_dialog (variable vm: NoticeDialogVM): title, the list of notice titles,
 * the selected notice's content and the close button. Made by DataBinderMapperImpl.
 */
public abstract class NoticeDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView noticeClose;
    @NonNull
    public final TextView noticeContent;
    @NonNull
    public final RecyclerView noticeTitles;
    @NonNull
    public final TextView noticeTitle;

    /**
     * Set only through setVm; while it is null, the implementation binds empty text, no adapter
     * and no click listener.
     */
    @Nullable
    protected NoticeDialogVM mVm;

    /**
     * The parameters are in alphabetical field order (close, content, titles list, title), which
     * NoticeDialogBindingImpl matches with bindings 4, 3, 2 and 1.
     */
    protected NoticeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView noticeClose, TextView noticeContent, RecyclerView noticeTitles,
                                  TextView noticeTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noticeClose = noticeClose;
        this.noticeContent = noticeContent;
        this.noticeTitles = noticeTitles;
        this.noticeTitle = noticeTitle;
    }

    /**
     * Implementations store the view model and request a rebind of every view.
     */
    public abstract void setVm(@Nullable NoticeDialogVM vm);
}
