/*
 * Declares the data binding of the item_me row layout. It holds the row's arrow image and root
 * layout and the MeInfo bound to them, while ItemMeBindingImpl supplies setInfo and does the
 * binding. inflate inflates item_me and wraps the result in that implementation.
 */
package com.solrovan.szbaxiang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.solrovan.szbaxiang.R;
import com.solrovan.szbaxiang.layer.clayer.me.join.MeInfo;

/** The data binding of layout item_me, as the data binding compiler makes it; ItemMeBindingImpl binds the views. */
public abstract class ItemMeBinding extends ViewDataBinding {
    @NonNull
    public final ImageView enter;
    @NonNull
    public final LinearLayout root;
    /**
     * Null until setInfo is called; the implementation's setInfo stores it here and getInfo reads
     * it back.
     */
    @Bindable
    protected MeInfo mInfo;

    /**
     * The first three arguments go unchanged to ViewDataBinding; the two views are the ones the
     * implementation found in the inflated layout.
     */
    protected ItemMeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView enter, LinearLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.enter = enter;
        this.root = root;
    }

    public abstract void setInfo(@Nullable MeInfo info);

    @Nullable
    public MeInfo getInfo() {
        return mInfo;
    }

    @NonNull
    public static ItemMeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // No DataBindingComponent is passed, so the implementation gets none.
        return new ItemMeBindingImpl(null, inflater.inflate(R.layout.item_me, root, attachToRoot));
    }
}
