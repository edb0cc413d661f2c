/*
 * Binds a view model of type LoanOrRepayFragmentVM to a layout of seven views and keeps them in
 * step through one long of dirty bits. Each observable on the view model has its own bit, set by
 * onFieldChange when it changes. Bit 0x80 is set when the view model itself is replaced, and bit
 * 0x100 when everything is invalidated. executeBindings takes and clears these bits, reads only
 * the values whose masks match, and pushes them into the views. Text typed into `et` flows back
 * through etandroidTextAttrChanged into vm.etText, which makes that one field two-way.
 */
package com.tencent.game.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class FragmentLoanRepayBindingImpl extends FragmentLoanRepayBinding  {

    /**
     * Both stay null, so mapBindings finds no included layouts and no views that carry only an id;
     * every view it maps has a binding expression.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The bindings array gives each view its role: mboundView1 shows tvText, and mboundView3 runs
     * borrowAll. mboundView4 shows alarmText under visibilityAlarm. mboundView5 shows btText and
     * runs confirm, and mboundView6 runs loanRecord under visibilityLoanRecord.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.Button mboundView5;
    @NonNull
    private final android.widget.Button mboundView6;
    // listeners
    private OnClickListenerImpl mVmLoanRecordAndroidViewViewOnClickListener;
    /**
     * Each listener object is made once, on the first binding pass with a non-null view model, and
     * is then reused with a new target via setValue.
     */
    private OnClickListenerImpl1 mVmBorrowAllAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mVmConfirmAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener etandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the text in `et` changes and copies the current string into vm.etText; that
        // set makes the observable fire, which marks bit 0x10 and writes the same text back on the
        // next pass.
        @Override
        public void onChange() {
            // Inverse of vm.etText.get()
            //         is vm.etText.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(et);
            // vm.etText
            ObservableField<java.lang.String> vmEtText = null;
            // vm != null
            boolean vmJavaLangObjectNull = false;
            // vm.etText != null
            boolean vmEtTextJavaLangObjectNull = false;
            // vm
            com.tencent.game.main.vm.LoanOrRepayFragmentVM vm = mVm;

            // With no view model, or with etText null, the typed text is dropped and nothing is
            // stored.
            vmJavaLangObjectNull = (vm) != (null);
            if (vmJavaLangObjectNull) {


                vmEtText = vm.etText;

                vmEtTextJavaLangObjectNull = (vmEtText) != (null);
                if (vmEtTextJavaLangObjectNull) {




                    vmEtText.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    /**
     * mapBindings walks the inflated root and fills a seven-slot array of views, which the private
     * constructor then unpacks by index.
     */
    public FragmentLoanRepayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Index 2 goes to the superclass as `et`, and the other six indices become the mboundView
     * fields here.
     */
    private FragmentLoanRepayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
            , (android.widget.EditText) bindings[2]
            );
        // Tags on the bound views are cleared once mapping is done.
        this.et.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.Button) bindings[6];
        this.mboundView6.setTag(null);
        // The final invalidateAll sets bit 0x100, so the first pass sets every view and also
        // installs the text watcher.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which discards the all-ones start value of mDirtyFlags.
                // Bit 0x100 appears in every mask checked in executeBindings, so this single bit
                // triggers every update.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Any dirty bit counts, including one left over from a change that arrived after the last pass
     * took its snapshot.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 28 is accepted, and its value must be a LoanOrRepayFragmentVM or null. Any
     * other id returns false, so the caller knows the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (28 == variableId) {
            setVm((com.tencent.game.main.vm.LoanOrRepayFragmentVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.tencent.game.main.vm.LoanOrRepayFragmentVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x80 is part of every mask except the watcher's 0x100 alone. A new view model
            // therefore rereads all seven observables, rebinds all three click listeners, and
            // moves each observer registration to the new fields.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * localFieldId matches the first argument given to updateRegistration in executeBindings, so
     * ids 0 to 6 map to tvText, alarmText, visibilityAlarm, btText, etText, etHint and
     * visibilityLoanRecord. An unknown id returns false and marks nothing dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmTvText((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmAlarmText((ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmVisibilityAlarm((ObservableInt) object, fieldId);
            case 3 :
                return onChangeVmBtText((ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmEtText((ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmEtHint((ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVmVisibilityLoanRecord((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the bit and returns true; any other fieldId is ignored and returns
     * false. The six handlers below follow the same pattern, each with its own bit from 0x2 up to
     * 0x40.
     */
    private boolean onChangeVmTvText(ObservableField<java.lang.String> VmTvText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmAlarmText(ObservableField<java.lang.String> VmAlarmText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmVisibilityAlarm(ObservableInt VmVisibilityAlarm, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmBtText(ObservableField<java.lang.String> VmBtText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmEtText(ObservableField<java.lang.String> VmEtText, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmEtHint(ObservableField<java.lang.String> VmEtHint, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeVmVisibilityLoanRecord(ObservableInt VmVisibilityLoanRecord, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs one pass that updates only the views whose inputs changed since the last pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared in one locked step, and the values are read after
            // the lock is released. A change that lands during the pass sets a fresh bit, so it is
            // handled by the next pass and not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field list
        java.lang.String vmTvTextGet = null;
        java.lang.String vmEtTextGet = null;
        java.lang.String vmEtHintGet = null;
        int vmVisibilityLoanRecordGet = 0;
        java.lang.String vmBtTextGet = null;
        ObservableInt vmVisibilityAlarm = null;
        java.lang.String vmAlarmTextGet = null;
        com.tencent.game.main.vm.LoanOrRepayFragmentVM vm = mVm;
        android.view.View.OnClickListener vmBorrowAllAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener vmLoanRecordAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener vmConfirmAndroidViewViewOnClickListener = null;
        ObservableInt vmVisibilityLoanRecord = null;
        ObservableField<java.lang.String> vmTvText = null;
        int vmVisibilityAlarmGet = 0;
        ObservableField<java.lang.String> vmEtHint = null;
        ObservableField<java.lang.String> vmEtText = null;
        ObservableField<java.lang.String> vmBtText = null;
        ObservableField<java.lang.String> vmAlarmText = null;

        // 0x1ff covers all nine bits; with none set, every read is skipped and every setter below
        // stays untouched.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (vm != null) {
                        // read vm.tvText
                        vmTvText = vm.tvText;
                    }
                    // Registers field 0 for change callbacks, so a later change arrives at
                    // onFieldChange with id 0. When vm is null, null is passed here and the view
                    // gets a null text.
                    updateRegistration(0, vmTvText);


                    if (vmTvText != null) {
                        // read vm.tvText.get()
                        vmTvTextGet = vmTvText.get();
                    }
            }
            // For example, a change to alarmText enters onFieldChange with id 1 and sets bit 0x2.
            // In the next pass, 0x2 & 0x182 is non-zero, so alarmText is reread and set on
            // mboundView4. Since 0x2 & 0x184 is 0, that view's visibility is left alone.
            if ((dirtyFlags & 0x182L) != 0) {

                    if (vm != null) {
                        // read vm.alarmText
                        vmAlarmText = vm.alarmText;
                    }
                    updateRegistration(1, vmAlarmText);


                    if (vmAlarmText != null) {
                        // read vm.alarmText.get()
                        vmAlarmTextGet = vmAlarmText.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (vm != null) {
                        // read vm.visibilityAlarm
                        vmVisibilityAlarm = vm.visibilityAlarm;
                    }
                    updateRegistration(2, vmVisibilityAlarm);


                    if (vmVisibilityAlarm != null) {
                        // read vm.visibilityAlarm.get()
                        vmVisibilityAlarmGet = vmVisibilityAlarm.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (vm != null) {
                        // read vm.btText
                        vmBtText = vm.btText;
                    }
                    updateRegistration(3, vmBtText);


                    if (vmBtText != null) {
                        // read vm.btText.get()
                        vmBtTextGet = vmBtText.get();
                    }
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (vm != null) {
                        // read vm.etText
                        vmEtText = vm.etText;
                    }
                    updateRegistration(4, vmEtText);


                    if (vmEtText != null) {
                        // read vm.etText.get()
                        vmEtTextGet = vmEtText.get();
                    }
            }
            // Listeners depend only on which view model is bound, so they refresh only on 0x80 or
            // 0x100, never on a field change.
            if ((dirtyFlags & 0x180L) != 0) {



                    // setValue returns the listener itself for a non-null view model. When vm is
                    // null these locals stay null, so the buttons lose their click handlers.
                    if (vm != null) {
                        // read vm::loanRecord
                        vmLoanRecordAndroidViewViewOnClickListener = (((mVmLoanRecordAndroidViewViewOnClickListener == null) ? (mVmLoanRecordAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mVmLoanRecordAndroidViewViewOnClickListener).setValue(vm));
                        // read vm::borrowAll
                        vmBorrowAllAndroidViewViewOnClickListener = (((mVmBorrowAllAndroidViewViewOnClickListener == null) ? (mVmBorrowAllAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mVmBorrowAllAndroidViewViewOnClickListener).setValue(vm));
                        // read vm::confirm
                        vmConfirmAndroidViewViewOnClickListener = (((mVmConfirmAndroidViewViewOnClickListener == null) ? (mVmConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mVmConfirmAndroidViewViewOnClickListener).setValue(vm));
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (vm != null) {
                        // read vm.etHint
                        vmEtHint = vm.etHint;
                    }
                    updateRegistration(5, vmEtHint);


                    if (vmEtHint != null) {
                        // read vm.etHint.get()
                        vmEtHintGet = vmEtHint.get();
                    }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (vm != null) {
                        // read vm.visibilityLoanRecord
                        vmVisibilityLoanRecord = vm.visibilityLoanRecord;
                    }
                    updateRegistration(6, vmVisibilityLoanRecord);


                    if (vmVisibilityLoanRecord != null) {
                        // read vm.visibilityLoanRecord.get()
                        vmVisibilityLoanRecordGet = vmVisibilityLoanRecord.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.et.setHint(vmEtHintGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            TextViewBindingAdapter.setText(this.et, vmEtTextGet);
        }
        // The watcher is installed only on a full invalidation, normally once after construction,
        // so re-binding a view model never stacks a second watcher on `et`.
        if ((dirtyFlags & 0x100L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.et, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, etandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, vmTvTextGet);
        }
        // mboundView3 runs borrowAll, mboundView5 runs confirm, and mboundView6 runs loanRecord.
        if ((dirtyFlags & 0x180L) != 0) {

            this.mboundView3.setOnClickListener(vmBorrowAllAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(vmConfirmAndroidViewViewOnClickListener);
            this.mboundView6.setOnClickListener(vmLoanRecordAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, vmAlarmTextGet);
        }
        // The int from visibilityAlarm is passed straight to setVisibility; when the view model or
        // field is null, the default of 0 is used.
        if ((dirtyFlags & 0x184L) != 0) {

            this.mboundView4.setVisibility(vmVisibilityAlarmGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, vmBtTextGet);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            this.mboundView6.setVisibility(vmVisibilityLoanRecordGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * Holds the view model that the click is forwarded to, and it is replaced on each call to
         * setValue.
         */
        private com.tencent.game.main.vm.LoanOrRepayFragmentVM value;
        public OnClickListenerImpl setValue(com.tencent.game.main.vm.LoanOrRepayFragmentVM value) {
            this.value = value;
            // A null value gives back null instead of this, so the caller ends up with no click
            // listener to set on the view.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to loanRecord on the view model that was stored most
            // recently.
            this.value.loanRecord(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private com.tencent.game.main.vm.LoanOrRepayFragmentVM value;
        public OnClickListenerImpl1 setValue(com.tencent.game.main.vm.LoanOrRepayFragmentVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.borrowAll(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private com.tencent.game.main.vm.LoanOrRepayFragmentVM value;
        public OnClickListenerImpl2 setValue(com.tencent.game.main.vm.LoanOrRepayFragmentVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.confirm(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
