/*
 * Binds NoticeDialogVM to the dialog: the title and content texts, the titles list's adapter and
 * visibility, and the close button's click. The vm's four observable fields are registered in
 * slots 0 to 3, so a change in one of them raises only its own bit and rebinds only its view.
 * executeBindings snapshots and clears the dirty flags under the lock, reads every needed value in
 * a first block, then writes the views in a second.
 */
package com.tencent.game.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class NoticeDialogBindingImpl extends NoticeDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view is looked up by id; all five are found through their tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mVmCloseAndroidViewViewOnClickListener;

    public NoticeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 bound views: 0 root, 1 title, 2 title list, 3 content, 4 close button (tags binding_N).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private NoticeDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, matching the observable slots that executeBindings registers through
        // updateRegistration.
        super(bindingComponent, root, 4
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags are cleared once the views are mapped, so the views no longer carry the
        // binding_N markers.
        this.mboundView0.setTag(null);
        this.noticeClose.setTag(null);
        this.noticeContent.setTag(null);
        this.noticeTitles.setTag(null);
        this.noticeTitle.setTag(null);
        setRootTag(root);
        // Queues a first full pass, so the views show the vm's state, or empty values while vm is
        // null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 on its own selects every branch, because every mask includes it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 28 is the id of variable vm (as in FragmentLoanRepayBindingImpl).
        if (28 == variableId) {
            setVm((com.tencent.game.main.vm.NoticeDialogVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.tencent.game.main.vm.NoticeDialogVM Vm) {
        // A new vm raises 0x10, which is in every mask. All five views are then rebound, and each
        // slot is re-registered on the new vm's fields, which drops the listeners on the old ones.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots: 0 title, 1 noticeAdapter, 2 content, 3 visibilityTitles.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 3) {
            return false;
        }
        synchronized(this) {
            // For example, a change in content (slot 2) sets 1L << 2 = 0x4, which only the 0x34
            // blocks match.
            mDirtyFlags |= 1L << localFieldId;
        }
        // Returning true tells the base class that a rebind is needed.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tencent.game.main.vm.NoticeDialogVM vm = mVm;
        // Every local starts at null or 0, so a missing vm or field leads to empty text, a null
        // adapter, visibility 0 (View.VISIBLE) and no click listener.
        ObservableField<java.lang.String> vmTitle = null;
        ObservableField<com.tencent.game.main.vm.NoticeDialogVM.NoticeAdapter> vmNoticeAdapter = null;
        ObservableField<java.lang.CharSequence> vmContent = null;
        ObservableInt vmVisibilityTitles = null;
        java.lang.String vmTitleGet = null;
        com.tencent.game.main.vm.NoticeDialogVM.NoticeAdapter vmNoticeAdapterGet = null;
        java.lang.CharSequence vmContentGet = null;
        int vmVisibilityTitlesGet = 0;
        android.view.View.OnClickListener vmCloseAndroidViewViewOnClickListener = null;

        // Bits: 0x1 title, 0x2 noticeAdapter, 0x4 content, 0x8 visibilityTitles, 0x10 vm
        // replaced, 0x20 full rebind. Each mask is the field's own bit plus 0x10 and 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {
            // For example, if only the title changed, dirtyFlags is 0x1: 0x1 & 0x31 is nonzero
            // while its AND with 0x32, 0x34, 0x38 and 0x30 is zero, so only noticeTitle is
            // rewritten.
            if ((dirtyFlags & 0x31L) != 0) {
                if (vm != null) {
                    vmTitle = vm.title;
                }
                // Registration runs even when vmTitle is null, which removes any listener still
                // attached to the previous vm's field.
                updateRegistration(0, vmTitle);
                if (vmTitle != null) {
                    vmTitleGet = vmTitle.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (vm != null) {
                    vmNoticeAdapter = vm.noticeAdapter;
                }
                updateRegistration(1, vmNoticeAdapter);
                if (vmNoticeAdapter != null) {
                    vmNoticeAdapterGet = vmNoticeAdapter.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (vm != null) {
                    vmContent = vm.content;
                }
                updateRegistration(2, vmContent);
                if (vmContent != null) {
                    vmContentGet = vmContent.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (vm != null) {
                    vmVisibilityTitles = vm.visibilityTitles;
                }
                updateRegistration(3, vmVisibilityTitles);
                if (vmVisibilityTitles != null) {
                    vmVisibilityTitlesGet = vmVisibilityTitles.get();
                }
            }
            // The close listener depends only on vm, so only the 0x10 and 0x20 bits refresh it.
            if ((dirtyFlags & 0x30L) != 0) {
                // With vm null the local stays null, and the button's listener is removed in the
                // second block.
                if (vm != null) {
                    // read vm::close
                    vmCloseAndroidViewViewOnClickListener = (((mVmCloseAndroidViewViewOnClickListener == null) ? (mVmCloseAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mVmCloseAndroidViewViewOnClickListener).setValue(vm));
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.noticeTitle, vmTitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // The adapter is set only when it differs, so rebinds that keep the same adapter do
            // not replace it and reload the list.
            if (this.noticeTitles.getAdapter() != vmNoticeAdapterGet) {
                this.noticeTitles.setAdapter(vmNoticeAdapterGet);
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.noticeContent, vmContentGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The int from visibilityTitles goes straight to setVisibility, so it must be
            // View.VISIBLE, INVISIBLE or GONE.
            this.noticeTitles.setVisibility(vmVisibilityTitlesGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            this.noticeClose.setOnClickListener(vmCloseAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private com.tencent.game.main.vm.NoticeDialogVM value;
        public OnClickListenerImpl setValue(com.tencent.game.main.vm.NoticeDialogVM value) {
            this.value = value;
            // Returning null for a null view model lets the caller clear the listener within the
            // same expression.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the current vm's close.
            this.value.close(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
