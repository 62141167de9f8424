package com.selviro.nankasound.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.selviro.nankasound.base.BaseActivity;
import com.selviro.nankasound.base.BaseViewModel;

/**
 * Base of the Java screens: after BaseActivity's setup it exposes the binding as {@code binding}
 * and runs initView(), initData() and initListener() in that order.
 */
public abstract class BaseJavaActivity<VB extends ViewBinding> extends BaseActivity<VB, BaseViewModel> {

    protected VB binding;

    /** True between onResume and onPause; dialogs are shown only then. */
    protected boolean isVisible;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = getMBinding();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    protected void onPause() {
        isVisible = false;
        super.onPause();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
