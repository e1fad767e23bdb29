/*
 * Binds one MeInfo item onto a row layout: its icon goes into an ImageView, and its title and
 * value go into two TextViews. The constructor maps five views from the root and calls
 * invalidateAll, which marks flag 0x2 and requests a rebind. setInfo, or setVariable with id 1,
 * stores the item, sets flag 0x1 and also requests a rebind. executeBindings later takes and
 * clears mDirtyFlags under the lock, reads the item when either flag is set and pushes its fields
 * to the views, so mDirtyFlags is the state shared between the setters and the binding pass.
 */
package com.solrovan.szbaxiang.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.solrovan.szbaxiang.R;

public class ItemMeBindingImpl extends ItemMeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The separator is found by its id and placed in slot 4 of the bindings array, but it
        // never receives data.
        sViewsWithIds.put(R.id.seperateLine, 4);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ItemMeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of binding slots: the root at 0, the three data-bound views at 1 to 3,
        // and the separator at 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending bits, but 0x2 still passes the 0x3 mask in
                // executeBindings, so all three views are rewritten.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The read takes the same lock as the writers, so a flag set by a concurrent setInfo
            // is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the same id that setInfo passes to notifyPropertyChanged; any other id leaves the
        // binding unchanged and returns false.
        if (1 == variableId) {
            setInfo((com.solrovan.szbaxiang.layer.clayer.me.join.MeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(@Nullable com.solrovan.szbaxiang.layer.clayer.me.join.MeInfo Info) {
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // The views are not updated here; requestRebind schedules executeBindings for later, so
        // several setInfo calls can share one pass.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a setInfo that lands after
            // this line sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.solrovan.szbaxiang.layer.clayer.me.join.MeInfo Info = mInfo;
        java.lang.String infoValue = null;
        // A null item leaves these defaults in place, so the image gets resource 0 and both labels
        // get null text.
        int infoIconResId = 0;
        java.lang.String infoTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {



                if (Info != null) {
                    // read info.iconResId
                    infoIconResId = Info.getIconResId();
                    // read info.value
                    infoValue = Info.getValue();
                    // read info.title
                    infoTitle = Info.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView1.setImageResource(infoIconResId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, infoTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, infoValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): null
    flag mapping end*/
}
